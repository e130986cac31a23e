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
 * Rows of table collected in the shared GoodDB file: name, code, barcode and collected count, all
 * TEXT. Uses the same Collected model as SQLiteCollectedHelper, but a different table.
 */
public class SQLiteGoodsCollectedHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "GoodDB";
    private static final String TABLE_COLLECTED = "collected";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CODE = "code";
    private static final String KEY_BARCODE = "barcode";
    private static final String KEY_COLLECTED = "collected";

    private static final String[] COLUMNS = {KEY_ID, KEY_NAME,KEY_CODE, KEY_BARCODE,KEY_COLLECTED};

    public SQLiteGoodsCollectedHelper(Context context) {
        // Same name and version as the other helpers, so all three open one database file.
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
        // onCreate creates nothing, so the collected table is missing after an upgrade until
        // initdb is called.
        db.execSQL("DROP TABLE IF EXISTS collected");
        this.onCreate(db);
    }

    /**
     * Only place the collected table is created; calling it again drops all of its rows.
     */
    public void initdb()
    {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. delete old table if exists
        db.execSQL("DROP TABLE IF EXISTS collected");
        // 3. create fresh collected table
        // SQL statement to create collected table
        String CREATE_COLLECTED_TABLE = "CREATE TABLE collected ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, "+
                "code TEXT, "+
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
        // id is left out so SQLite assigns the next AUTOINCREMENT value.
        values.put(KEY_NAME, collected.getName()); // get name
        values.put(KEY_CODE, collected.getCode()); // get code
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
     * The caller must pass an existing id: the moveToFirst result is not checked, so with no match
     * the getString calls throw.
     */
    public Collected getCollected(int id) {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_COLLECTED, // a. table
                        COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null)
            cursor.moveToFirst();

        // 4. build collected object
        Collected collected = new Collected();
        // Indices follow COLUMNS: 0 id, 1 name, 2 code, 3 barcode, 4 collected.
        collected.setId(Integer.parseInt(cursor.getString(0)));
        collected.setName(cursor.getString(1));
        collected.setCode(cursor.getString(2));
        collected.setBarcode(cursor.getString(3));
        collected.setCollected(cursor.getString(4));

        cursor.close();
        //log
        Log.d("getGood("+id+")", collected.toString());

        // 5. return collected object
        return collected;
    }

    /**
     * Returns an empty Collected, never null, when no row has this code; with duplicate codes only
     * the first row is read.
     */
    public Collected getCollectedbyCode(String code){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Collected collected = new Collected();
        Log.d("getGoodCode1", code);
        // 2. build query
        Cursor cursor =
                db.query(TABLE_COLLECTED, // a. table
                        null, // b. column names
                        " code = ?", // c. selections
                        new String[]{code}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null && cursor.moveToFirst()) {
            // A null column list gives table order, which matches COLUMNS here, so the same
            // indices apply.
            collected.setId(Integer.parseInt(cursor.getString(0)));
            collected.setName(cursor.getString(1));
            collected.setCode(cursor.getString(2));
            collected.setBarcode(cursor.getString(3));
            collected.setCollected(cursor.getString(4));

        }
        cursor.close();
        Log.d("getGoodCode2", collected.toString());
        return collected;
    }
    /**
     * Same as getCollectedbyCode but matched on barcode, with the same empty-result and
     * first-match rules.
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
            collected.setId(Integer.parseInt(cursor.getString(0)));
            collected.setName(cursor.getString(1));
            collected.setCode(cursor.getString(2));
            collected.setBarcode(cursor.getString(3));
            collected.setCollected(cursor.getString(4));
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
                collected.setName(cursor.getString(1));
                collected.setCode(cursor.getString(2));
                collected.setBarcode(cursor.getString(3));
                collected.setCollected(cursor.getString(4));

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
        // Rows are matched by code, so every row sharing this code gets all four values; the
        // return is the number of rows changed, 0 when the code is absent.
        values.put(KEY_NAME, collected.getName()); // get name
        values.put(KEY_CODE, collected.getCode()); // get code
        values.put(KEY_BARCODE, collected.getBarcode()); // get barcode
        values.put(KEY_COLLECTED, collected.getCollected()); // get collected

        // 3. updating row
        int i = db.update(TABLE_COLLECTED, //table
                values, // column/value
                KEY_CODE+" = ?", // selections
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
     * Deletes all rows with this code.
     */
    public void DeleteCollectedbyCode(String code){
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_COLLECTED,
                KEY_CODE+" = ?",
                new String[] {code });

        // 3. close
        db.close();

        Log.d("deleteGood",code);
    };
}
