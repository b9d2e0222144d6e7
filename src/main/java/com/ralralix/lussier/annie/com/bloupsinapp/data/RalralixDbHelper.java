/*
 * Creates and opens the SQLite file behind the content provider. The first time the database is
 * opened and no file exists yet, onCreate builds four tables, players, levels, subLevels and
 * progression, from the contract's names, so the column names used here and in every query stay in
 * step. Players, levels and sub-levels get autoincrement _id keys; progression has none and
 * instead carries a unique (levelId, playerId) pair, which the provider relies on to turn a
 * repeated insert into an update.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RalralixDbHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory; changing it makes the app start again from an
     * empty database.
     */
    public static final String DATABASE_NAME = "ralralix.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file when it opens it and
     * calls onUpgrade only when this value is higher; onCreate never runs again for a file that
     * already exists.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Opening is lazy: nothing touches the file until getReadableDatabase or getWritableDatabase
     * is first called.
     */
    public RalralixDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // AUTOINCREMENT stops SQLite from handing a new player the id of a deleted one.
        String CREATE_PLAYER_TABLE = ("CREATE TABLE IF NOT EXISTS " +
                        RalralixContract.PlayerEntry.TABLE_NAME + " (" +
                        RalralixContract.PlayerEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        RalralixContract.PlayerEntry.COLUMN_NAME + " TEXT NOT NULL, " +
                        RalralixContract.PlayerEntry.COLUMN_DISPLAY_STOP_WATCH + " INTEGER NOT NULL" +
                        ")");

        // Every column is NOT NULL, so a level insert that lacks any of them fails and the
        // provider's plain insert reports -1 for that row.
        String CREATE_LEVEL_TABLE = ("CREATE TABLE IF NOT EXISTS " +
                        RalralixContract.LevelEntry.TABLE_NAME + " (" +
                        RalralixContract.LevelEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        RalralixContract.LevelEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_PRODUCT_IDENTIFIER + " INTEGER NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_ORDER + " INTEGER NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_IMAGE + " TEXT NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_BACKGROUND_COLOR_R + " INTEGER NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_BACKGROUND_COLOR_G + " INTEGER NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_BACKGROUND_COLOR_B + " INTEGER NOT NULL, " +
                        RalralixContract.LevelEntry.COLUMN_GAME_TYPE + " INTEGER NOT NULL" +
                        ")" );

        String CREATE_SUB_LEVEL_TABLE = ("CREATE TABLE IF NOT EXISTS " +
                        RalralixContract.SubLevelEntry.TABLE_NAME + " (" +
                        RalralixContract.SubLevelEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        RalralixContract.SubLevelEntry.COLUMN_LEVEL_ID + " INTEGER NOT NULL, " +
                        RalralixContract.SubLevelEntry.COLUMN_ORDER + " INTEGER NOT NULL, " +
                        RalralixContract.SubLevelEntry.COLUMN_ANSWER + " INTEGER NOT NULL," +
                        RalralixContract.SubLevelEntry.COLUMN_WORDS + " STRING NOT NULL" +
                        ")");

        // levelId may be null here; SQLite treats nulls in a UNIQUE pair as distinct, so rows with
        // a null levelId never conflict and are never merged by the provider's insert-or-update.
        String CREATE_PROGRESSION_TABLE = ("CREATE TABLE IF NOT EXISTS " +
                        RalralixContract.ProgressionEntry.TABLE_NAME +   " (" +
                        RalralixContract.ProgressionEntry.COLUMN_PLAYER_ID + " INTEGER NOT NULL, " +
                        RalralixContract.ProgressionEntry.COLUMN_LEVEL_ID + " INTEGER, " +
                        RalralixContract.ProgressionEntry.COLUMN_BEST_TIME + " INTEGER, " +
                        RalralixContract.ProgressionEntry.COLUMN_COMPLETED + " INTEGER, " +
                        RalralixContract.ProgressionEntry.COLUMN_SUB_LEVEL_ID + " INTEGER NOT NULL, " +
                        RalralixContract.ProgressionEntry.COLUMN_ELAPSED_TIME + " INTEGER NOT NULL, " +
                        "CONSTRAINT UC_PlayerLevel UNIQUE (" + RalralixContract.ProgressionEntry.COLUMN_LEVEL_ID
                        + "," + RalralixContract.ProgressionEntry.COLUMN_PLAYER_ID + ")" +
                        ")");

        // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements fails
        // none of the tables is kept.
        sQLiteDatabase.execSQL(CREATE_PLAYER_TABLE);
        sQLiteDatabase.execSQL(CREATE_LEVEL_TABLE);
        sQLiteDatabase.execSQL(CREATE_SUB_LEVEL_TABLE);
        sQLiteDatabase.execSQL(CREATE_PROGRESSION_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
