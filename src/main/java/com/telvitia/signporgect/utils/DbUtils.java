/*
 * Opens or creates the local SQLite database once and keeps a single DAO session in a static field
 * that every caller shares.
 */
package com.telvitia.signporgect.utils;

import android.content.Context;

import com.telvitia.signporgect.greendao.dao.DaoMaster;
import com.telvitia.signporgect.greendao.dao.DaoSession;

/**
 * Holds the app's one greenDAO session over "signporgect.db". init must run before any screen
 * reads the local database.
 */
public class DbUtils {
    public static final String DB_NAME = "signporgect.db";

    /**
     * Stays null until init runs; each later call to init replaces it with a fresh session.
     */
    public static DaoSession daoSession;

    public static void init(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }
}
