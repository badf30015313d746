/*
 * Stores each saved exercise result as a row in a local SQLite table and reads rows back as
 * MyData. The constructor opens a writable database through the inner helper, which creates the
 * table on first use, and every method then works on that one handle. Rows are keyed by an
 * autoincrement id, and Date is filled by the table default when insert leaves it out. Reads order
 * rows by Date ascending and map columns by fixed index.
 */
package gto.gto.lex.GTO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBConnector {

    // параметры БД
    private static final String DATABASE_NAME = "results.db"; // название бд
    /**
     * Raising this makes onUpgrade drop and recreate the table, which deletes every stored result.
     */
    private static final int DATABASE_VERSION = 1; // версия базы данных
    private static final String TABLE_NAME = "results"; // название таблицы в бд

    // названия столбцов
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_EXNAME = "ExName";
    private static final String COLUMN_RESULT = "Result";
    private static final String COLUMN_DATE = "Date";
    private static final String COLUMN_MEASURE = "Measure";

    // номера столбцов
    private static final int NUM_COLUMN_ID = 0;
    private static final int NUM_COLUMN_EXNAME = 1;
    private static final int NUM_COLUMN_RESULT = 2;
    private static final int NUM_COLUMN_DATE = 4;
    private static final int NUM_COLUMN_MEASURE = 3;

    private SQLiteDatabase mDataBase;

    public DBConnector(Context context) {
        OpenHelper mOpenHelper = new OpenHelper(context);
        // getWritableDatabase creates the file and runs onCreate the first time, and runs
        // onUpgrade when the stored version is lower.
        mDataBase = mOpenHelper.getWritableDatabase();
    }

    // добавление результата
    public long insert(MyData md) {
        // No Date value is put, so the column default CURRENT_TIMESTAMP supplies it; the return is
        // the new row id, or -1 on failure.
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        cv.put(COLUMN_MEASURE, md.getMeasure());

        return mDataBase.insert(TABLE_NAME, null, cv);
    }

    // обновление результата по id
    public int update(MyData md) {
        // Rewrites all four data columns, Date included, of the row whose id matches md; returns
        // the number of rows changed, 0 for an unknown id.
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        cv.put(COLUMN_DATE, md.getDate());
        cv.put(COLUMN_MEASURE, md.getMeasure());

        return mDataBase.update(TABLE_NAME, cv, COLUMN_ID + " = ?",
                new String[] { String.valueOf(md.getID()) });
    }

    // удаление всех элементов
    public int deleteAll() {
        // A null where clause removes every row and returns how many were removed.
        return mDataBase.delete(TABLE_NAME, null, null);
    }

    // удаление элемента по id
    public void delete(long id) {
        mDataBase.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    // открытие результата
    public MyData select(long id) {
        // Assumes a row with this id exists, since the values are read straight from the first
        // cursor row.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_ID + " = ?",
                new String[] { String.valueOf(id) }, null, null,COLUMN_DATE);
        mCursor.moveToFirst();

        String exName = mCursor.getString(NUM_COLUMN_EXNAME);
        String result = mCursor.getString(NUM_COLUMN_RESULT);
        String date = mCursor.getString(NUM_COLUMN_DATE);
        String measure = mCursor.getString(NUM_COLUMN_MEASURE);

        // закрываем курсор
        mCursor.close();

        return new MyData(id, exName, result, date, measure);
    }

    // метод для получения всех элементов
    public ArrayList<MyData> selectAll() {
        Cursor mCursor = mDataBase.query(TABLE_NAME, null,
                null, null, null, null,COLUMN_DATE);

        ArrayList<MyData> arr = new ArrayList<MyData>();

        mCursor.moveToFirst();

        // On an empty result moveToFirst leaves the cursor after the last row, so no row is read
        // and an empty list is returned.
        if (!mCursor.isAfterLast()) {
            do {
                long id = mCursor.getLong(NUM_COLUMN_ID);
                String exName = mCursor.getString(NUM_COLUMN_EXNAME);
                String result = mCursor.getString(NUM_COLUMN_RESULT);
                String date = mCursor.getString(NUM_COLUMN_DATE);
                String measure = mCursor.getString(NUM_COLUMN_MEASURE);

                arr.add(new MyData(id, exName, result, date, measure));
            } while (mCursor.moveToNext());
        }

        // закрываем курсор
        mCursor.close();
        return arr;
    }

    // метод для получения всех элементов для определенного
    // упр-я
    public ArrayList<MyData> selectExercise(String ExName) {
        // Matches the exercise name exactly; results come back oldest first, which callers may
        // reverse.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null,
                COLUMN_EXNAME + " = ?",
                new String[] { String.valueOf(ExName) }, null,
                null,COLUMN_DATE);

        ArrayList<MyData> arr = new ArrayList<MyData>();

        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                long id = mCursor.getLong(NUM_COLUMN_ID);
                String exName = mCursor.getString(NUM_COLUMN_EXNAME);
                String result = mCursor.getString(NUM_COLUMN_RESULT);
                String date = mCursor.getString(NUM_COLUMN_DATE);
                String measure = mCursor.getString(NUM_COLUMN_MEASURE);

                arr.add(new MyData(id, exName, result, date, measure));
            } while (mCursor.moveToNext());
        }

        // закрываем курсор
        mCursor.close();

        return arr;
    }

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            String query = "CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_EXNAME + " TEXT, " + COLUMN_RESULT
                    + " TEXT, " + COLUMN_MEASURE + " TEXT, " + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP); ";

            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // The table is dropped and built again from onCreate, so all stored results are lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);

        }
    }
}
