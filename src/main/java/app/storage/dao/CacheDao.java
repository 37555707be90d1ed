/*
 * Tracks file paths in the "datas" table of the app's SQLite store. upsertPath records a path or
 * refreshes its lastUpdateTime. getRecentFiles first prunes rows whose file is gone from disk,
 * then returns the newest rows. Both methods catch every exception and print it, so callers see no
 * errors thrown.
 */
package app.storage.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bramerel.collage.maker.app.App;

import app.storage.model.CachedFile;
import common.ids.IdGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheDao {
    /**
     * The argument i caps how many rows come back; the result is newest first, or null if the
     * query fails.
     */
    public static final List<CachedFile> getRecentFiles(int i) {
        // Drop rows whose file no longer exists on disk
        try {
            SQLiteDatabase writableDatabase = App.getStorage().getWritableDatabase();
            Cursor rawQuery = writableDatabase.rawQuery("select id,path from datas", null);
            ArrayList<String> ids = new ArrayList<>();
            // Ids are collected while the cursor is open and deleted only after it closes, so rows
            // are not removed during iteration.
            while (rawQuery.moveToNext()) {
                String str = rawQuery.getString(rawQuery.getColumnIndex("path"));
                if (!new File(str).exists()) {
                    ids.add(rawQuery.getString(rawQuery.getColumnIndex("id")));
                }
            }
            rawQuery.close();
            Iterator<String> it = ids.iterator();
            while (it.hasNext()) {
                writableDatabase.delete("datas", "id=?", new String[]{it.next()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed prune does not stop the read below, which then may still list missing files.
        try {
            // SQLite's "limit 0,?" means skip 0 and take i rows, so i = 5 returns at most the five
            // most recently updated paths.
            Cursor rawQuery2 = App.getStorage().getWritableDatabase().rawQuery("select * from datas order by lastUpdateTime desc limit 0,?", new String[]{String.valueOf(i)});
            ArrayList<CachedFile> arrayList = new ArrayList<>();
            while (rawQuery2.moveToNext()) {
                CachedFile cacheFile = new CachedFile();
                rawQuery2.getString(rawQuery2.getColumnIndex("id"));
                rawQuery2.getLong(rawQuery2.getColumnIndex("createTime"));
                rawQuery2.getLong(rawQuery2.getColumnIndex("lastUpdateTime"));
                cacheFile.path = rawQuery2.getString(rawQuery2.getColumnIndex("path"));
                arrayList.add(cacheFile);
            }
            rawQuery2.close();
            return arrayList;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty paths are ignored; a known path only has its lastUpdateTime set to now, while
     * a new path gets a fresh id and equal create and update times.
     */
    public static final void upsertPath(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }

            SQLiteDatabase writableDatabase = App.getStorage().getWritableDatabase();
            Cursor rawQuery = writableDatabase.rawQuery("select * from datas where path=?", new String[]{str});
            boolean pathExists = false;
            if (rawQuery.moveToNext()) {
                pathExists = true;
            }
            rawQuery.close();
            ContentValues contentValues = new ContentValues();
            long currentTimeMillis = System.currentTimeMillis();
            contentValues.put("lastUpdateTime", Long.valueOf(currentTimeMillis));
            // The check and the write are separate statements, so two calls for one new path at
            // the same time could both take the insert branch.
            if (pathExists) {
                writableDatabase.update("datas", contentValues, "path=?", new String[]{str});
            } else {
                contentValues.put("id", IdGenerator.newId());
                contentValues.put("createTime", Long.valueOf(currentTimeMillis));
                contentValues.put("path", str);
                writableDatabase.insert("datas", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
