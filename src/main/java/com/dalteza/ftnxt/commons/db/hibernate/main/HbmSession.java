/*
 * Gives each instance its own Hibernate Session, opened from one SessionFactory shared by the
 * whole class and built when the class loads from the default Hibernate configuration. Callers use
 * getSession, then releaseSession to flush and close the session. releaseFactory closes the shared
 * factory, after which new instances cannot open sessions.
 */
package com.dalteza.ftnxt.commons.db.hibernate.main;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;

public class HbmSession {

    private static final SessionFactory SESSION_FACTORY = buildSessionFactory();
    private final Session session;

    private static SessionFactory buildSessionFactory() {
        SessionFactory sessionFactory = null;
        Configuration config = new Configuration();
        if (config != null) {
            config.configure();
            ServiceRegistry serviceRegistry = new StandardServiceRegistryBuilder().applySettings(
                    config.getProperties()).build();
            sessionFactory = config.buildSessionFactory(serviceRegistry);
        }
        return sessionFactory;
    }

    {// instance initializer: every new object opens its own session
        session = SESSION_FACTORY.openSession();
    }

    public Session getSession() throws HibernateException {
        return session;
    }

    public void releaseSession() throws HibernateException {
        if (session != null) {
            try {
                // The finally block closes the session even when the flush throws, and the flush
                // error still reaches the caller.
                session.flush();
            } finally {
                session.close();
            }
        }
    }

    public static void releaseFactory() {
        if (SESSION_FACTORY != null) {
            SESSION_FACTORY.close();
        }
    }
}
