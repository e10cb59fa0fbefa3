/*
 * SQLite helper for the analytics event store, which holds one table, analyticsEvents, with json
 * and timestamp columns. A fresh install creates that table. An upgrade from any older version
 * drops all five first-version tables and recreates the one table, so rows stored before the
 * upgrade are discarded. close() closes the database handed to onCreate, if any, before the
 * helper's own close.
 */
package com.garvevo.mobilesdk.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;

class AnalyticsDatabase extends SQLiteOpenHelper {
	
	private static final SDKLogger LOGGER = SDKLogger.getInstance(AnalyticsDatabase.class);
	
	private static final String DATABASE_NAME = "analytics_events.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops and recreates
	 * everything.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private static final String SQL_CREATE_ANALYTICS_EVENTS_TABLE = "CREATE TABLE analyticsEvents (json TEXT, timestamp LONG);";
	
	/**
	 * The list includes analyticsEvents itself, so it is dropped before being recreated; DROP
	 * TABLE IF EXISTS tolerates tables that were never created.
	 */
	private String[] firstVersionTableNames = {"analyticsEvents", "deviceProperties", "deviceState", "eventConfigurations", "keyValuePairs"};
	
	private SQLiteDatabase database;
	
	public AnalyticsDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
			LOGGER.d("onCreate() called.");
		}
		database = db;
		createNewTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
			LOGGER.d("onUpgrade() called.");
		}
		deleteOldTables(db);
		createNewTables(db);
	}

	@Override
	public synchronized void close() {
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
			LOGGER.d("close() called.");
		}
		// only set when onCreate() ran in this process
		if (database != null) {
			database.close();
		}
		super.close();
	}

	private void createNewTables(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ANALYTICS_EVENTS_TABLE);
		
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
			LOGGER.d("Created table: analyticsEvents");
		}
	}
	
	private void deleteOldTables(SQLiteDatabase db) {
		
		int len = firstVersionTableNames.length;
		for (int i = 0; i<len; i++) {
			db.execSQL("DROP TABLE IF EXISTS " + firstVersionTableNames[i]);
		}

		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
			LOGGER.d("Deleted old tables");
		}
	}
	
}
