package com.lanletix.zaychiki.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanletix.zaychiki.model.Collected;

import java.util.LinkedList;
import java.util.List;

/**
 * Barcode and collected-count pairs in table collected2, both stored as TEXT. The database file
 * GoodDB is opened under the same name and version by SQLiteGoodsHelper and
 * SQLiteGoodsCollectedHelper.
 */
public class SQLiteCollectedHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "GoodDB";
    private static final String TABLE_COLLECTED = "collected2";

    private static final String KEY_ID = "id";
    private static final String KEY_BARCODE = "barcode";
    private static final String KEY_COLLECTED = "collected";

    private static final String[] COLUMNS = {KEY_ID, KEY_BARCODE, KEY_COLLECTED};

    public SQLiteCollectedHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which drops collected2.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // Method is called during an upgrade of the database,
    // e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // onCreate adds nothing back, so after an upgrade collected2 stays absent until initdb
        // runs.
        db.execSQL("DROP TABLE IF EXISTS collected2");
        this.onCreate(db);
    }

    /**
     * No other path creates collected2, so this must run before the other methods; calling it
     * again erases every stored row.
     */
    public void initdb()
    {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. delete old table if exists
        db.execSQL("DROP TABLE IF EXISTS collected2");
        // 3. create fresh collected table
        // SQL statement to create collected table
        String CREATE_COLLECTED_TABLE = "CREATE TABLE collected2 ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "barcode TEXT, "+
                "collected TEXT )";

        // create collected table
        db.execSQL(CREATE_COLLECTED_TABLE);
    };

    // Add a new row to the database
    public void addCollected(Collected collected){
        //for logging
        Log.d("addGood", collected.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Only barcode and collected are stored; the id comes from AUTOINCREMENT.
        values.put(KEY_BARCODE, collected.getBarcode()); // get barcode
        values.put(KEY_COLLECTED, collected.getCollected()); // get collected

        Log.d("step1", collected.getName());
        // 3. insert
        db.insert(TABLE_COLLECTED, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }

    /**
     * Never returns null: with no matching row the new Collected is returned with its default
     * field values. With several matches only the first row is read.
     */
    public Collected getCollectedbyBarcode(String code){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Collected collected = new Collected();
        Log.d("getGoodCode1", code);
        // 2. build query
        Cursor cursor =
                db.query(TABLE_COLLECTED, // a. table
                        null, // b. column names
                        " barcode = ?", // c. selections
                        new String[]{code}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null && cursor.moveToFirst()) {
            // The column list is null, so the cursor holds all columns in table order: 0 id, 1
            // barcode, 2 collected.
            collected.setId(Integer.parseInt(cursor.getString(0)));
            collected.setBarcode(cursor.getString(1));
            collected.setCollected(cursor.getString(2));
        }
        cursor.close();
        Log.d("getGoodCode2", collected.toString());
        return collected;
    }

    // Get all collected rows
    public List<Collected> getAllCollected() {
        List<Collected> collecteds = new LinkedList<Collected>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_COLLECTED;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build collected item and add it to list
        Collected collected = null;
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                collected = new Collected();
                collected.setId(Integer.parseInt(cursor.getString(0)));
                // keep only the digits
                String barcode = cursor.getString(1).replaceAll("[^\\d]", "");
                // Both values keep digits only, e.g. " 12 pcs" becomes "12". replaceAll is called
                // on the getString result, so both columns must be non-NULL.
                String collectedcnt = cursor.getString(2).replaceAll("[^\\d]", "");
                collected.setBarcode(barcode);
                collected.setCollected(collectedcnt);


                // Add item to list
                collecteds.add(collected);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d("getAllBooks()", collecteds.toString());

        return collecteds;
    }

    // Updating single collected row
    public int updateCollected(Collected collected) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Every row whose barcode equals getCode() gets these two values; the return is the number
        // of rows changed, 0 when none match.
        values.put(KEY_BARCODE, collected.getBarcode()); // get barcode
        values.put(KEY_COLLECTED, collected.getCollected()); // get collected

        // 3. updating row
        int i = db.update(TABLE_COLLECTED, //table
                values, // column/value
                KEY_BARCODE+" = ?", // selections
                new String[] { collected.getCode() }); //selection arg

        // 4. close
        db.close();

        return i;
    }

    // Deleting single collected row
    public void deleteCollected(Collected collected) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_COLLECTED,
                KEY_ID+" = ?",
                new String[] { String.valueOf(collected.getId()) });

        // 3. close
        db.close();

        Log.d("deleteGood", collected.toString());
    }

    /**
     * Removes every row with this barcode, not just the first.
     */
    public void DeleteCollectedbyBarCode(String code){
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_COLLECTED,
                KEY_BARCODE+" = ?",
                new String[] {code });

        // 3. close
        db.close();

        Log.d("deleteGood",code);
    };
}
