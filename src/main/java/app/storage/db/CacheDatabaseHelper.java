/*
 * Opens the "dh.db" SQLite file at schema version 1 and creates the "datas" table of id, times and
 * path on first open.
 */
package app.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    public CacheDatabaseHelper(Context context) {
        super(context, "dh.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // "if not exists" keeps a repeat call from failing when the table is already there.
            db.execSQL("create table if not exists datas (id text primary key,createTime integer,lastUpdateTime integer,path text)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
