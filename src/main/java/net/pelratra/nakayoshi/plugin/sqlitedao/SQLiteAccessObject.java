/*
 * Creates one SQLiteOpenHelper per object through the static factory and hands out its writable
 * database, keeping that reference so it can be closed later. close shuts only the database and
 * may be repeated. dispose also closes the helper and drops it, so the object cannot open a
 * database afterwards. The create DDL runs when the database is first created; the upgrade DDL is
 * only stored.
 */
package net.pelratra.nakayoshi.plugin.sqlitedao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelperを生成して保持する。( 1 SQLiteAccessObject = 1 SQLiteOpenHelper )
 * <pre>(1)SQLiteOpenHelperに関する処理は、このオブジェクトを使ってアクセスする事。</pre>
 * <pre>(2)SQLiteDatabase#closeは呼び出されても大丈夫(重複対策)だが、disposeが呼ばれるまで参照は残る。</pre>
 *
 */
public class SQLiteAccessObject {

	/** SQLiteOpenHelperに指定するクラス */
	private static class DatabaseAccessHelper extends SQLiteOpenHelper {
		/** onCreateで実行するDDL */
		private String ddlCreate_;
		/** onUpgrade用のDDL(現在は実行されない) */
		private String ddlUpdate_;
		private String databaseName_;
		private int databaseVersion_;
		public DatabaseAccessHelper(Context context, String dbName, int dbVersion, String ddlCreate, String ddlUpdate) {
			// A null cursor factory makes queries use the default cursor.
			super(context, dbName, null, dbVersion);
			databaseName_ = dbName;
			databaseVersion_ = dbVersion;
			ddlCreate_ = ddlCreate;
			ddlUpdate_ = ddlUpdate;
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// With no create DDL the new database starts empty; execSQL runs a single statement,
			// so ddlCreate_ holds one statement.
			if (ddlCreate_ == null) {
				return;
			}
			db.execSQL(ddlCreate_);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (ddlUpdate_ == null) {
				return;
			}
		}
	}

	/** DDL実行処理などを集約したSQLiteOpenHelper */
	protected DatabaseAccessHelper dbHelper_;

	/** 本クラスが返すSQLiteDatabaseを保持する */
	protected SQLiteDatabase db_;

	/**
	 * このクラスを生成する。
	 * @param context
	 * @param databaseName
	 * @param databaseVersion
	 * @param ddlCreate DBが新規作成される時に実行されるDDL
	 * @param ddlUpdate DBの更新時用のDDL(現在は実行されない)
	 * @return
	 */
	public static SQLiteAccessObject getSQLiteOpenHelper(Context context, String databaseName, int databaseVersion, String ddlCreate, String ddlUpdate) {
		SQLiteAccessObject dao = new SQLiteAccessObject();
		dao.dbHelper_ = new DatabaseAccessHelper(context, databaseName, databaseVersion, ddlCreate, ddlUpdate);
		return dao;
	}

	/**
	 * SQLiteOpenHelper#getWritableDatabase()のラッパー
	 * @return
	 */
	public SQLiteDatabase getWritableDatabase() {
		// Each call overwrites db_, so close acts on the most recently returned database.
		db_ = dbHelper_.getWritableDatabase();
		return db_;
	}

	/**
	 * SQLiteDatabaseのクローズ
	 */
	public void close() {
		if (db_ != null) {
			db_.close();
		}
		// Cleared even when already null, so a second close does nothing.
		db_ = null;
	}

	/**
	 * SQLiteDatabaseのクローズ と SQLiteOpenHelperのクローズ
	 */
	public void dispose() {
		close();
		if (dbHelper_ != null) {
			dbHelper_.close();
		}
		// With the helper gone, getWritableDatabase can no longer be used on this object.
		dbHelper_ = null;
	}
}
