/*
 * Stores signature strings in one SQLite table through SQLiteOpenHelper, keyed by the signature
 * text itself, so each string appears at most once. addNewSign inserts a row marked selected and
 * sets its deletable flag from the pattern flag. getAllCustomSign reads every row back into
 * SignatureModel objects in cursor order, while deleteSign, clearData and getSignatureCount remove
 * or count rows. onUpgrade keeps existing rows unless the table lacks the pattern column.
 */
package com.velmeria.addtimestampandtextonvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmeria.addtimestampandtextonvideos.model.SignatureModel;

import java.util.ArrayList;

public class SignatureDBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "videostampersignature";

    // Signature table name
    private static final String TABLE_SIGNATURE = "table_signature";

    // Signature Table Columns names
    private static final String KEY_SIGN = "signature";
    /**
     * Stored as 1 by addNewSign for every new row; getAllCustomSign never reads it.
     */
    private static final String KEY_SELECTED = "selected";
    /**
     * 0 for rows added as patterns, 1 otherwise; getAllCustomSign turns 0 into true for the
     * model's third argument.
     */
    private static final String KEY_DELETABLE = "deletable";
    private static final String KEY_PATTERN = "pattern";


    public SignatureDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indices getAllCustomSign reads: 0 signature, 1 selected, 2
        // deletable, 3 pattern. The primary key on the signature text makes a second insert of the
        // same string fail.
        String CREATE_SIGNATURE_TABLE = "CREATE TABLE " + TABLE_SIGNATURE + "(" + KEY_SIGN + " TEXT PRIMARY KEY NOT NULL, "
                + KEY_SELECTED + " INTEGER NOT NULL," + KEY_DELETABLE + " INTEGER NOT NULL,"+ KEY_PATTERN + " TEXT NOT NULL)";
        db.execSQL(CREATE_SIGNATURE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Cursor dbCursor = null;
        try {
            // Acts only on a version increase. Going from 1 to 2 with a table made before the
            // pattern column existed, the table is dropped and rebuilt empty, losing its rows; a
            // table that already has the column is left untouched.
            if (newVersion > oldVersion) {
                // Recreate the table if it lacks the pattern column
                dbCursor = db.rawQuery("SELECT * FROM " + TABLE_SIGNATURE + " LIMIT 0", null);
                // The LIMIT 0 query returns no rows but still exposes the column names, which is
                // all getColumnIndex needs; -1 means the column is absent.
                boolean isNotExist = false;
                if (dbCursor.getColumnIndex(KEY_PATTERN) != -1) {
                    isNotExist = false;
                } else {
                    isNotExist = true;
                }
                dbCursor.close();
                if (isNotExist) {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGNATURE);
                    onCreate(db);
                }
            }
        } finally {
            // Closes the cursor when an exception skipped the close above.
            if ((dbCursor != null) && !dbCursor.isClosed()) {
                dbCursor.close();
            }
        }
    }

    /**
     * Deletes every row but keeps the table, then closes the helper's database; later calls reopen
     * it through getWritableDatabase or getReadableDatabase.
     */
    public void clearData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_SIGNATURE);
        db.close();
    }

    /**
     * Returns true only when no row with the same signature exists and the insert is attempted; a
     * duplicate returns false and writes nothing.
     */
    public boolean addNewSign(String sign, boolean isPattern, String pattern) {
        boolean status = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values_insert = new ContentValues();
            values_insert.put(KEY_SIGN, sign);
            values_insert.put(KEY_SELECTED, 1);
            values_insert.put(KEY_PATTERN,pattern);
            if(isPattern){
                values_insert.put(KEY_DELETABLE, 0);
            }
            else{
                values_insert.put(KEY_DELETABLE, 1);
            }

            // Existence check before the insert; the database is closed only on the insert path.
            cursor = db.query(TABLE_SIGNATURE, new String[]{KEY_SIGN}, KEY_SIGN + " =?", new String[]{sign}, null, null, null);

            if (cursor.getCount() <= 0) {
                db.insert(TABLE_SIGNATURE, null, values_insert);
                db.close();
                status = true;
            }
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return status;

    }

    /**
     * The model's first argument is the row index as a string, so three rows get ids "0", "1" and
     * "2", which shift after a delete. An IllegalStateException ends the read and returns the rows
     * gathered so far.
     */
    public ArrayList<SignatureModel> getAllCustomSign() {
        ArrayList<SignatureModel> signatureModelArrayList = new ArrayList<SignatureModel>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String sQuery = "SELECT * FROM " + TABLE_SIGNATURE;
            cursor = db.rawQuery(sQuery, null);
            int i = 0;
            if (cursor != null) {
                if(cursor.moveToFirst()){
                    do {
                        // Column 2 is deletable, so rows stored by addNewSign with isPattern true
                        // (deletable 0) give true here.
                        signatureModelArrayList.add(new SignatureModel(""+i,cursor.getString(0),(cursor.getInt(2)==0),cursor.getString(3)));
                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (IllegalStateException e){
            return signatureModelArrayList;
        }
        finally {
            if ((cursor != null)) {
                cursor.close();
            }
        }

        return signatureModelArrayList;
    }

    /**
     * Returns the number of rows removed: 1 when the signature existed, 0 otherwise, since the
     * signature is the primary key.
     */
    public int deleteSign(String sign) {

        SQLiteDatabase db = this.getReadableDatabase();

        return db.delete(TABLE_SIGNATURE, KEY_SIGN + " = ?", new String[]{String.valueOf(sign)});
    }


    /**
     * True when a row with this signature exists, false when the query finds none.
     */
    private boolean checkSign(String sign) {

        String Query = "Select * from " + TABLE_SIGNATURE + " where " + KEY_SIGN + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(Query, new String[]{sign});
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            cursor.close();
        }
        return true;
    }

    /**
     * Counts by loading every row into a cursor and taking its size, then closes the database.
     */
    public int getSignatureCount() {
        String countQuery = "SELECT  * FROM " + TABLE_SIGNATURE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        // return count
        return count;
    }


}
