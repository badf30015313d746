/*
 * Stores exercise results in one SQLite table and turns rows into MyData objects. The constructor
 * opens a writable database through the inner helper, which creates the table on first use, and
 * every method then shares that one connection. Rows are matched by _id or by exercise name, and
 * SQLite fills the Date column itself when a row is inserted.
 */
package GTO.GTO.lex.GTO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBConnector {
    private static final String DATABASE_NAME = "results.db";
    /**
     * Raising this version makes onUpgrade drop the table, losing all stored results.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "results";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_EXNAME = "ExName";
    private static final String COLUMN_RESULT = "Result";
    private static final String COLUMN_MEASURE = "Measure";
    private static final String COLUMN_DATE = "Date";

    /**
     * Cursor indexes used for reads. Queries pass a null column list, so these must follow the
     * column order of the CREATE TABLE statement.
     */
    private static final int NUM_COLUMN_ID = 0;
    private static final int NUM_COLUMN_EXNAME = 1;
    private static final int NUM_COLUMN_RESULT = 2;
    private static final int NUM_COLUMN_MEASURE = 3;
    private static final int NUM_COLUMN_DATE = 4;

    private SQLiteDatabase mDataBase;


    public DBConnector(Context context){
        OpenHelper mOpenHelper = new OpenHelper(context);
        // getWritableDatabase creates or upgrades the file when needed, so constructing a
        // DBConnector may do disk work on the calling thread.
        mDataBase = mOpenHelper.getWritableDatabase();
    }

    // Добавление новой записи
    public long insert(MyData md) {
        // No Date is put, so the column default stamps the row. The return is the new row id, or
        // -1 if the insert fails.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        cv.put(COLUMN_MEASURE, md.getMeasure());
        return mDataBase.insert(TABLE_NAME, null, cv);
    }
    // Обновляем запись
    public int update(MyData md) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EXNAME, md.getExName());
        cv.put(COLUMN_RESULT, md.getResult());
        // Unlike insert, update overwrites Date with md's value. It matches on md's id and returns
        // the number of rows changed, which is 0 for an unknown id.
        cv.put(COLUMN_DATE, md.getDate());
        cv.put(COLUMN_MEASURE, md.getMeasure());
        return mDataBase.update(TABLE_NAME, cv, COLUMN_ID + " = ?", new String[]{String.valueOf(md.getID())});
    }

    // Удаляем все записи
    public int deleteAll() {
        return mDataBase.delete(TABLE_NAME, null, null);
    }
    // Удаляем запись
    public void delete(long id){
        mDataBase.delete(TABLE_NAME, COLUMN_ID + " = ?",new String[]{String.valueOf(id)});
    }

    // Получаем конкретную запись
    public MyData select(long id) {
        // Precondition: a row with this id exists, since its fields are read straight after
        // moveToFirst.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, COLUMN_DATE);
        mCursor.moveToFirst();
        String exName = mCursor.getString(NUM_COLUMN_EXNAME);
        String result = mCursor.getString(NUM_COLUMN_RESULT);
        String date = mCursor.getString(NUM_COLUMN_DATE);
        String measure = mCursor.getString(NUM_COLUMN_MEASURE);
        mCursor.close();
        return new MyData(id, exName, result, date, measure);
    }

    // Получаем данные из бд в виде списка
    public ArrayList<MyData> selectAll() {
        // Ordered by Date ascending; CURRENT_TIMESTAMP text sorts in time order, so the oldest row
        // comes first.
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, null, null, null, null, COLUMN_DATE);
        ArrayList<MyData> arr = new ArrayList<MyData>();
        mCursor.moveToFirst();
        // An empty cursor reports isAfterLast, so the loop is skipped and an empty list is
        // returned.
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
        mCursor.close();
        return arr;
    }

    public ArrayList<MyData> selectExercise(String ExName) {
        // Works like selectAll but keeps only rows whose ExName equals the argument exactly.
        // String.valueOf turns a null name into the text "null".
        Cursor mCursor = mDataBase.query(TABLE_NAME, null, COLUMN_EXNAME + " = ?", new String[]{String.valueOf(ExName)}, null, null, COLUMN_DATE);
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
        mCursor.close();
        return arr;
    }


    // Класс по созданию и управлению БД
    private class OpenHelper extends SQLiteOpenHelper{

        OpenHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db){
            String query = "CREATE TABLE " + TABLE_NAME + " (";
            query += COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
            query += COLUMN_EXNAME + " TEXT, ";
            query += COLUMN_RESULT + " TEXT, ";
            query += COLUMN_MEASURE + " TEXT, ";
            // Date defaults to CURRENT_TIMESTAMP, a UTC text of the form YYYY-MM-DD HH:MM:SS.
            query += COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP); ";

            db.execSQL(query);}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            // Drops the table with every stored result, then rebuilds it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
