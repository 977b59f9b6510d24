/*
 * Opens one SQLite table, DATA_LIST_1, with rows of a child name, a phone number and a text column
 * SmshisNum, keyed by an autoincrement _id. Callers pass whole SQL statements to insert, update
 * and delete, and readers fetch one column of a row by _id. The readers use select *, so they pick
 * columns by position: 1 for the name, 2 for the phone, 3 for SmshisNum. Each method gets its own
 * database handle; some close it when done and some leave it open. print_List_Save_Data also fills
 * three shared lists in VariableHandler.
 */
package kr.bridera.dywushucom;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper{

    public DBManager(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version
    ) {
        // name is the database file name, and a change of version makes the helper call onUpgrade
        // on open.
        super(context, name, factory, version);
        //name : DB name
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created; later schema changes go through
        // onUpgrade or createTable.
        db.execSQL(  "CREATE TABLE DATA_LIST_1(" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " childName TEXT," +
                " phoneNumber TEXT," +
                " SmshisNum TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion
    ) {
        // Every row is dropped on any version change, whatever the old and new numbers are, and an
        // empty table is made again.
        String sql = "DROP TABLE DATA_LIST_1";
        db.execSQL(sql);
        onCreate(db);
    }

    public void createTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // IF NOT EXISTS makes this a no-op when the table is already there. Its columns must match
        // onCreate for the readers' positions to hold.
        db.execSQL(  "CREATE TABLE IF NOT EXISTS DATA_LIST_1(" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " childName TEXT," +
                " phoneNumber TEXT," +
                " SmshisNum TEXT);");
        db.close();
    }

    public void insert(String query)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Runs whatever single statement is passed; the method name does not limit its kind, and a
        // bad statement throws SQLException.
        db.execSQL(query);
        db.close();

    }

    public void update(String query)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void delete(String query)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public String select_Phone_Data(int index)
    {
        SQLiteDatabase db = getWritableDatabase();
        String result;

        // Columns are read by position, so this depends on select * returning them in CREATE TABLE
        // order.
        String sql = "select * from DATA_LIST_1 where _id = " + index + ";";
        Cursor cursor = db.rawQuery(sql, null);
        // A missing id gives "". A NULL phone column gives null, not "".
        if(cursor.moveToFirst()==true)
            result = cursor.getString(2);
        else
            result = "";

        cursor.close();

        return result;
    }

    public String select_Child_Data(int index)
    {
        SQLiteDatabase db = getWritableDatabase();
        String result;

        String sql = "select * from DATA_LIST_1 where _id = " + index + ";";
        Cursor cursor = db.rawQuery(sql, null);
        // Same as select_Phone_Data but returns column 1, the child name.
        if(cursor.moveToFirst()==true)
            result = cursor.getString(1);
        else
            result = "";

        cursor.close();

        return result;
    }

    public String get_count()
    {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select count(*) from DATA_LIST_1";
        Cursor cursor = db.rawQuery(sql, null);
        // Returns the count as text, such as "3", and "" only if the cursor has no row.
        String countStr = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return countStr;
    }


    /**
     * Returns the row count, not the highest id. AUTOINCREMENT never reuses ids, so rows with ids
     * 1, 2 and 5 give 3.
     */
    public int get_index()
    {

        SQLiteDatabase db = getReadableDatabase();
        String sql = "select count(*) from DATA_LIST_1";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);

        cursor.close();
        db.close();
        return count;
    }

    public String select_smshis_Data(int index)
    {
        SQLiteDatabase db = getReadableDatabase();
        String result = "";

        String sql = "select * from DATA_LIST_1 where _id = " + index + ";";
        Cursor cursor = db.rawQuery(sql, null);
        // _id is the primary key, so at most one row is appended. A missing id gives "", and a
        // NULL column is appended as the text "null".
        while (cursor.moveToNext()) {
            result += cursor.getString(3);
        }
        cursor.close();
        db.close();
        return result;
    }

    public String select_phone_Data(int index)
    {
        SQLiteDatabase db = getReadableDatabase();
        String result = "";

        // Differs from select_Phone_Data in using a read handle, closing it, and turning a NULL
        // column into "null".
        String sql = "select * from DATA_LIST_1 where _id = " + index + ";";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result += cursor.getString(2);
        }
        cursor.close();
        db.close();
        return result;
    }

    public String select_child_Data(int index)
    {
        SQLiteDatabase db = getReadableDatabase();
        String result = "";

        String sql = "select * from DATA_LIST_1 where _id = " + index + ";";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result += cursor.getString(1);
        }
        cursor.close();
        db.close();
        return result;
    }

    public String print_List_Save_Data()
    {

        SQLiteDatabase db = getReadableDatabase();
        String result = "";

        String sql = "select * from DATA_LIST_1";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            // Each row becomes one line, such as "1 : childName = a, phoneNumber = b, SmshisNum =
            // c" ending in a newline.
            result += cursor.getInt(0)
                    + " : childName = " + cursor.getString(1)
                    + ", phoneNumber = " + cursor.getString(2)
                    + ", SmshisNum = " + cursor.getString(3) + "\n";

            System.out.print("_____cursor1:" + cursor.getString(1));
            System.out.print("_____cursor2:" + cursor.getString(2));
            System.out.print("_____cursor3:" + cursor.getString(3));

            // Rows are appended without clearing the lists first, so a second call lists every row
            // twice unless the caller empties them.
            VariableHandler.smschil_dblist.add(cursor.getString(1));
            VariableHandler.phoneNumber_dblist.add(cursor.getString(2));
            VariableHandler.smshisNum_dblist.add(cursor.getString(3));
        }

        cursor.close();
        db.close();
        return result;
    }

}
