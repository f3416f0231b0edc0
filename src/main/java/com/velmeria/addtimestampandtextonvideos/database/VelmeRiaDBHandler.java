/*
 * Keeps one shared handle to a private SQLite database opened through
 * Context.openOrCreateDatabase, and records image paths with integer pending, done, fired, date,
 * sign and gps values. Callers get the instance from getDatabaseConn, then must call
 * openConnection before any query, since db starts null. createTable wipes and rebuilds the table,
 * addImage and updateImage write rows, and getDone and getImageCount read rows marked done.
 */
package com.velmeria.addtimestampandtextonvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velmeria.addtimestampandtextonvideos.model.ImageGetSet;

public class VelmeRiaDBHandler {

    private static final String DATABASE_NAME = "LVS";
    private static final int DATABASE_MODE = Context.MODE_PRIVATE;

    /**
     * Null until openConnection runs; every other method uses it directly.
     */
    private SQLiteDatabase db;

    private static final String TABLE_VIDEO = "table_video";

    // Table Columns names
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_DONE = "done";
    private static final String KEY_FIRED = "fired";
    private static final String KEY_DATE = "date";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_GPS = "gps";

    /**
     * Shared instance handed out by getDatabaseConn; the private constructor leaves creation to
     * that method.
     */
    private static VelmeRiaDBHandler ASDB = null;

    private VelmeRiaDBHandler() {

    }

    public static VelmeRiaDBHandler getDatabaseConn() {
        if (ASDB == null) {
            ASDB = new VelmeRiaDBHandler();
        }
        return ASDB;
    }


    /**
     * Opens on the first call, and again after close(); otherwise the open handle is kept.
     */
    public void openConnection(Context con) {
        if (db == null || !db.isOpen()) {
            db = con.openOrCreateDatabase(DATABASE_NAME,
                    DATABASE_MODE, null);
        }
    }

    public void open() {
    }

    /**
     * Requires openConnection to have run first, as db starts null.
     */
    public boolean isOpen() {
        return db.isOpen();
    }

    /**
     * To Close The Opened Database Connection
     */
    public void close() {
        // Closes the handle for every user of the singleton; a later openConnection opens a new
        // one.
        db.close();
    }

    /**
     * Drops any existing table before creating it, so each call empties all stored rows. Column
     * order fixes the indices getDone reads: 0 path, 1 pending, 2 done, 3 fired, 4 date, 5 sign, 6
     * gps.
     */
    public void createTable() {

        String CREATE_VIDEO_TABLE = "CREATE TABLE " + TABLE_VIDEO +
                "(" + KEY_IMG_PATH + " TEXT PRIMARY KEY NOT NULL," + KEY_PENDING + " INTEGER NOT NULL," + KEY_DONE + " INTEGER NOT NULL,"
                + KEY_FIRED + " INTEGER NOT NULL," + KEY_DATE + " INTEGER NOT NULL," + KEY_SIGN + " INTEGER NOT NULL,"
                + KEY_GPS + " INTEGER NOT NULL)";

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);

        db.execSQL(CREATE_VIDEO_TABLE);
    }

    // Add new image, unless its path is already stored; true only when the row was added
    public boolean addImage(String path, int pending, int done, int fired, int date, int sign, int gps) {
        // Any exception, including one from checkImage, is caught below and leaves status false.
        boolean status = false;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_IMG_PATH, path);
            values.put(KEY_PENDING, pending);
            values.put(KEY_DONE, done);
            values.put(KEY_FIRED, fired);
            values.put(KEY_DATE, date);
            values.put(KEY_SIGN, sign);
            values.put(KEY_GPS, gps);


            // checkImage only matches rows with done=1, so a path stored with done=0 is not caught
            // here and the insert hits the primary key instead: then nothing is added and false is
            // returned.
            if (!checkImage(path)) {
                // Inserting Row
                status = db.insert(TABLE_VIDEO, null, values) != -1;
            }
        } catch (Exception e) {

        }
        return status;

    }



    /**
     * True only when the path is stored with done equal to 1; a row with done 0, or no row, gives
     * false.
     */
    private boolean checkImage(String path) {

        boolean isAvailable = false;

        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_VIDEO, new String[]{KEY_IMG_PATH}, KEY_IMG_PATH + " =? AND " + KEY_DONE + "=1",
                    new String[]{path}, null, null, null);
            if (cursor.getCount() > 0) {
                isAvailable = true;
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAvailable;
    }

    /**
     * Returns the first row with pending 0 and done 1, or null when no row matches; with no ORDER
     * BY, SQLite decides which matching row comes first.
     */
    public ImageGetSet getDone() {

        String sQuery = "SELECT * FROM " + TABLE_VIDEO + " WHERE " + KEY_PENDING + " = 0 AND " + KEY_DONE + " = 1";
        Cursor cursor = null;
        ImageGetSet imageGetSet = null;
        try {
            cursor = db.rawQuery(sQuery, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                imageGetSet = new ImageGetSet(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
            }
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageGetSet;
    }


    /**
     * Updates pending and done for a path already stored, done or not, returning the updated row
     * count; otherwise the else branch runs and 0 is returned.
     */
    public int updateImage(String path, int isPending, int isDone) {

        ContentValues values = new ContentValues();

        // The path is the primary key, so this count is 0 or 1 and the update changes at most one
        // row.
        if (DatabaseUtils.queryNumEntries(db, TABLE_VIDEO, KEY_IMG_PATH + " = ?", new String[]{path}) > 0) {
            values.put(KEY_PENDING, isPending);
            values.put(KEY_DONE, isDone);
            return db.update(TABLE_VIDEO, values, KEY_IMG_PATH + " = ?",
                    new String[]{String.valueOf(path)});
        } else {
            values.put(KEY_PENDING, 1);
            values.put(KEY_DONE, 0);
            db.insert(TABLE_VIDEO, null, values);
            return 0;
        }
    }

    /**
     * Counts only rows with done equal to 1, by loading their paths into a cursor and taking its
     * size.
     */
    public int getImageCount() {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_VIDEO, new String[]{KEY_IMG_PATH}, KEY_DONE + "=1", null, null, null, null);
            int cnt = cursor.getCount();
            cursor.close();
            return cnt;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
}
