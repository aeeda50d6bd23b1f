/*
 * Checks the HbmSession lifecycle. Each instance opens its own session, releaseSession closes it,
 * a flush failure during release still leaves the session closed, and releaseFactory makes later
 * facade calls fail with DBException.
 */
package com.dalteza.ftnxt.commons.db.hibernate.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalteza.ftnxt.commons.db.hibernate.example.Item;
import com.dalteza.ftnxt.commons.db.hibernate.example.ItemFacade;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.Test;

public class HbmSessionTest {

    @Test
    public void opensOwnSessionsReleasesThemThenClosesTheFactory() throws Exception {
        HbmSession hbmSession = new HbmSession();
        Session session = hbmSession.getSession();
        HbmSession other = new HbmSession();
        assertTrue(session.isOpen());
        assertNotSame(session, other.getSession());
        hbmSession.releaseSession();
        other.releaseSession();
        assertFalse(session.isOpen());

        Item item = new Item();
        item.setId(1);
        HbmSession failing = new HbmSession();
        failing.getSession().save(item);
        // Changing the id of an item already saved in this session makes the flush on release
        // throw.
        item.setId(2);
        try {
            failing.releaseSession();
            fail("the id of a saved item was changed");
        } catch (HibernateException expected) {
        }
        // Release threw, yet the session is closed afterwards.
        assertFalse(failing.getSession().isOpen());

        HbmSession.releaseFactory();
        try {
            // The facade reaches the closed factory and reports the failure as DBException.
            new ItemFacade().selectAll(false);
            fail("the factory is closed");
        } catch (DBException expected) {
        }
    }
}
