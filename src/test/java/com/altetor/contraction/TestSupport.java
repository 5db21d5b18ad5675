package com.altetor.contraction;

import com.altetor.contraction.data.DaoFactory;

import java.lang.reflect.Field;

/** Robolectric gives every test a new database: forget the session DaoFactory keeps. */
public final class TestSupport {

    public static void resetDatabase() throws Exception {
        Field session = DaoFactory.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
    }
}
