/*
 * Open helper for the app database; on an upgrade it only creates the tables that do not yet
 * exist.
 */
package com.altetor.contraction.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class ContractionOpenHelper extends DaoMaster.OpenHelper {

    ContractionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passing true adds IF NOT EXISTS, so tables that already exist, and their rows, are left
        // as they are across a version bump.
        DaoMaster.createAllTables(db, true);
    }
}
