/*
 * Tests CacheDao against the app's SQLite storage, whose rows are read from the table datas.
 * Upserting a path adds one row and later only refreshes its lastUpdateTime. Empty and null paths
 * add nothing. Recent files come newest first, capped by the limit, and rows whose file is gone
 * are removed. The test reads the table directly through DatabaseUtils to count rows and read
 * timestamps.
 */
package app.storage.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bramerel.collage.maker.app.App;

import app.storage.model.CachedFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {
    private SQLiteDatabase db;

    @Before
    public void openStorage() {
        // App.storage is cleared before getStorage(), so each test is expected to work on storage
        // opened afresh.
        App.storage = null;
        db = App.getStorage().getWritableDatabase();
    }

    private String newFile(String name) throws Exception {
        // Real files are created in the cache directory, because recent-file reads are expected to
        // drop paths whose file no longer exists.
        File file = new File(App.instance.getCacheDir(), name);
        file.createNewFile();
        return file.getPath();
    }

    private long lastUpdate() {
        // Assumes a single row, since longForQuery reads the first column of the first row.
        return DatabaseUtils.longForQuery(db, "select lastUpdateTime from datas", null);
    }

    @Test
    public void upsertAddsOneRowThenUpdatesIt() throws Exception {
        String path = newFile("a.jpg");
        CacheDao.upsertPath(path);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "datas"));
        long first = lastUpdate();
        // A short sleep keeps the second upsert's timestamp strictly larger than the first, as
        // checked below.
        Thread.sleep(5);
        CacheDao.upsertPath(path);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "datas"));
        assertTrue(lastUpdate() > first);
    }

    @Test
    public void emptyPathIsIgnored() {
        CacheDao.upsertPath("");
        CacheDao.upsertPath(null);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "datas"));
    }

    @Test
    public void recentFilesAreNewestFirstLimitedAndPruned() throws Exception {
        // a and b are stored within the same few milliseconds, then c, then a again. That makes a
        // the newest and c the next. b is deleted before the read.
        String a = newFile("a.jpg"), b = newFile("b.jpg"), c = newFile("c.jpg");
        CacheDao.upsertPath(a);
        CacheDao.upsertPath(b);
        Thread.sleep(5);
        CacheDao.upsertPath(c);
        Thread.sleep(5);
        CacheDao.upsertPath(a);
        new File(b).delete();
        // Asking for 5 returns only 2, because b's file is gone. The row count of 2 right after
        // shows b's row was deleted as well.
        List<CachedFile> recent = CacheDao.getRecentFiles(5);
        assertEquals(2, recent.size());
        assertEquals(a, recent.get(0).path);
        assertEquals(c, recent.get(1).path);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "datas"));
        // The limit caps the result, so 1 returns only the newest entry.
        assertEquals(1, CacheDao.getRecentFiles(1).size());
    }
}
