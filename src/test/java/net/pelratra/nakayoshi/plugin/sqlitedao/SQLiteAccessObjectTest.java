/*
 * Checks SQLiteAccessObject under Robolectric. The DDL given to getSQLiteOpenHelper creates the
 * schema, and a null DDL leaves the file without tables. Rows written before close are still there
 * on reopen, and dispose closes the database.
 */
package net.pelratra.nakayoshi.plugin.sqlitedao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLiteAccessObjectTest {

	private static final String DDL = "CREATE TABLE friend (name TEXT)";

	/**
	 * Each call builds a fresh activity and opens version 1 of the named file, with null as the
	 * last argument.
	 */
	private static SQLiteAccessObject open(String name, String ddl) {
		return SQLiteAccessObject.getSQLiteOpenHelper(Robolectric.setupActivity(Activity.class), name, 1, ddl, null);
	}

	private static long count(SQLiteDatabase db, String sql, String... args) {
		return DatabaseUtils.longForQuery(db, sql, args);
	}

	@Test
	public void createsTableFromDdlOnlyWhenGiven() {
		SQLiteDatabase db = open("test.db", DDL).getWritableDatabase();
		db.execSQL("INSERT INTO friend (name) VALUES (?)", new Object[] { "a" });
		assertEquals(1, count(db, "SELECT COUNT(*) FROM friend WHERE name = ?", "a"));

		// Android creates android_metadata in each database it opens, so that table is excluded
		// and any other table could only come from the DDL.
		assertEquals(0, count(open("empty.db", null).getWritableDatabase(), "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name <> ?", "table", "android_metadata"));
	}

	@Test
	public void closeReopenAndDispose() {
		SQLiteAccessObject dao = open("test.db", DDL);
		SQLiteDatabase db = dao.getWritableDatabase();
		db.execSQL("INSERT INTO friend (name) VALUES (?)", new Object[] { "a" });
		dao.close();
		assertFalse(db.isOpen());
		// A second close on an already closed helper must not throw.
		dao.close();

		// Reopening through the same helper sees the earlier row, so close leaves the file and its
		// data in place.
		db = dao.getWritableDatabase();
		assertEquals(1, count(db, "SELECT COUNT(*) FROM friend"));
		dao.dispose();
		assertFalse(db.isOpen());
	}
}
