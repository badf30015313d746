/*
 * Stores exercise results in one SQLite table and maps its rows to MyData objects. The constructor
 * opens a writable database through the nested helper, which creates the table on first use and
 * rebuilds it on a version change. Every other method then runs on that one open handle. Inserts
 * leave the date to the column default, and reads order rows by that date. Rows are read by
 * position, so the numeric column constants must follow the order in which onCreate declares the
 * columns.
 */
package com.example.lex.dom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBConnector {

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Declares the columns in the order _id, ExName, Result, Measure, Date, giving them
            // positions 0 to 4, which the NUM_COLUMN_ constants rely on. Date is filled with the
            // current timestamp when an insert gives no value.
            final String query = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID

                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "

                    + COLUMN_EXNAME + " TEXT, " + COLUMN_RESULT + " TEXT, " + COLUMN_MEASURE + " TEXT, " + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP); ";
            db.execSQL(query) ;
            
        }
        

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Stored results are discarded on an upgrade: the table is dropped and rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

            onCreate(db);

        }

    }


    private SQLiteDatabase mDataBase;

    private static final String DATABASE_NAME = "results.db";

    private static final String TABLE_NAME = "results";

    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_EXNAME = "ExName";

    private static final String COLUMN_RESULT = "Result";

    private static final String COLUMN_DATE = "Date";

    private static final String COLUMN_MEASURE = "Measure";

    /**
     * Positions in a query that returns all columns. Measure is 3 and Date is 4 because onCreate
     * declares Measure before Date.
     */
    private static final int NUM_COLUMN_ID = 0;

    private static final int NUM_COLUMN_EXNAME = 1;

    private static final int NUM_COLUMN_RESULT = 2;

    private static final int NUM_COLUMN_DATE=4;

    private static final int NUM_COLUMN_MEASURE=3;

    public DBConnector(Context mContext) {
        OpenHelper mOpenHelper = new OpenHelper(mContext);

        mDataBase = mOpenHelper.getWritableDatabase();
    }
    public long insert(MyData md) {
        ContentValues cv=new ContentValues();
        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        cv.put(COLUMN_MEASURE, md.getMeasure());
        // Date is not put, so the column default stamps the row. The return is the new row id, or
        // -1 if the insert fails.
        return mDataBase.insert(TABLE_NAME, null, cv);
    }
    public int update(MyData md) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        cv.put(COLUMN_DATE,md.getDate());
        cv.put(COLUMN_MEASURE, md.getMeasure());


        // Rewrites all four data columns of the row whose _id equals md's id. Returns how many
        // rows changed, which is 0 when no such id exists.
        return mDataBase.update(TABLE_NAME, cv, COLUMN_ID + " = ?",
                new String[] { String.valueOf(md.getID()) });
    }
    public int deleteAll(){
        return  mDataBase.delete(TABLE_NAME, null, null);
    }
    public void delete(long id) {
        mDataBase.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    public MyData select(long id) {
        // Expects a row with this id to exist, since the cursor is read straight after
        // moveToFirst.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_ID + " = ?",
                new String[] { String.valueOf(id) }, null, null, COLUMN_DATE);
        mCursor.moveToFirst();
        String exName = mCursor.getString(NUM_COLUMN_EXNAME);
        String result = mCursor.getString(NUM_COLUMN_RESULT);
        String date=mCursor.getString(NUM_COLUMN_DATE);
        String measure=mCursor.getString(NUM_COLUMN_MEASURE);

        mCursor.close();
        return new MyData(id, exName, result, date, measure);
    }
    public ArrayList<MyData> selectAll() {
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, null, null, null,
                null, COLUMN_DATE);
        ArrayList<MyData> arr = new ArrayList<>();
        MyData md;
        // On an empty table, moveToFirst leaves the cursor after the last row, so the check skips
        // the loop and an empty list is returned. Otherwise rows come oldest date first.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                long id = mCursor.getLong(NUM_COLUMN_ID);
                String exName = mCursor.getString(NUM_COLUMN_EXNAME);
                String result = mCursor.getString(NUM_COLUMN_RESULT);
                String date=mCursor.getString(NUM_COLUMN_DATE);
                String measure=mCursor.getString(NUM_COLUMN_MEASURE);
                md = new MyData(id, exName, result, date, measure);
                arr.add(md);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return arr;
    }
    public ArrayList<MyData> selectExercise(String ExName){
        // Same row mapping as selectAll, limited to rows whose ExName equals the argument exactly,
        // oldest first. Callers index from the end of the list to reach the newest row.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_EXNAME+" = ?",
                new String[] { String.valueOf(ExName) }, null, null, COLUMN_DATE);


        ArrayList<MyData> arr = new ArrayList<>();
        MyData md;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                long id = mCursor.getLong(NUM_COLUMN_ID);
                String exName = mCursor.getString(NUM_COLUMN_EXNAME);
                String result = mCursor.getString(NUM_COLUMN_RESULT);
                String date=mCursor.getString(NUM_COLUMN_DATE);
                String measure=mCursor.getString(NUM_COLUMN_MEASURE);
                md = new MyData(id, exName, result, date, measure);
                arr.add(md);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return arr;
    }

}
