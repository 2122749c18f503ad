/*
 * Walks through both plugin helpers in one Robolectric run: it creates a database with one table,
 * inserts two names and prints each row, then makes the fake device look GCM-capable, registers,
 * and prints the project and registration ids.
 */
package net.pelratra.nakayoshi.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.pelratra.nakayoshi.plugin.gcmctrl.GCMUtil;
import net.pelratra.nakayoshi.plugin.sqlitedao.SQLiteAccessObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's part: run with mvn -B test -Dtest=PluginExample */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);

		SQLiteAccessObject dao = SQLiteAccessObject.getSQLiteOpenHelper(activity, "example.db", 1, "CREATE TABLE friend (name TEXT)", null);
		SQLiteDatabase db = dao.getWritableDatabase();
		for (String name : new String[] { "Aki", "Yuki" }) {
			// Bound arguments keep the names out of the SQL text, so no quoting is needed.
			db.execSQL("INSERT INTO friend (name) VALUES (?)", new Object[] { name });
		}
		// rowid is SQLite's implicit row key, so on a fresh database the rows print as 1 and 2 in
		// insert order.
		try (Cursor c = db.rawQuery("SELECT rowid, name FROM friend", null)) {
			while (c.moveToNext()) {
				System.out.println("row " + c.getLong(0) + ": " + c.getString(1));
			}
		}
		dao.dispose();

		// The device's stand-in: Google's services framework is installed.
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// Without this package, registGCMRegistrationId throws UnsupportedOperationException, as
		// GCMUtilTest checks.
		shadowOf(activity.getPackageManager()).installPackage(gsf);
		GCMUtil.registGCMRegistrationId(activity);
		System.out.println("GCM project id: " + GCMUtil.getGCMProjectID(activity));
		System.out.println("GCM registration id: " + GCMUtil.getRegistrationId(activity));
	}
}
