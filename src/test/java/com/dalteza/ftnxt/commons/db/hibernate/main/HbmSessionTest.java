package com.dalteza.ftnxt.commons.db.hibernate.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalteza.ftnxt.commons.db.hibernate.example.ItemFacade;
import com.dalteza.ftnxt.commons.db.hibernate.exceptions.DBException;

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

        HbmSession.releaseFactory();
        try {
            new ItemFacade().selectAll(false);
            fail("the factory is closed");
        } catch (DBException expected) {
        }
    }
}
