package com.lanletix.zaychiki.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanletix.zaychiki.model.Good;

import java.util.LinkedList;
import java.util.List;

/**
 * Product catalogue in table goods of the GoodDB file: name, code, barcode, price and stock, all
 * stored as TEXT.
 */
public class SQLiteGoodsHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "GoodDB";
    private static final String TABLE_GOODS = "goods";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CODE = "code";
    private static final String KEY_BARCODE = "barcode";
    private static final String KEY_STOCK = "stock";
    private static final String KEY_PRICE = "price";

    /**
     * COLUMNS lists price before stock, and the cursor indices below depend on that order.
     */
    private static final String[] COLUMNS = {KEY_ID,KEY_NAME,KEY_CODE, KEY_BARCODE,KEY_PRICE,KEY_STOCK};

    public SQLiteGoodsHelper(Context context) {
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
        // onCreate is empty, so after any version bump goods is gone until initdb recreates it.
        db.execSQL("DROP TABLE IF EXISTS goods");
        this.onCreate(db);
    }

    /**
     * Only place the goods table is created; it must run before the other methods, and running it
     * again erases the catalogue.
     */
    public void initdb()
    {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // 2. delete old table if exists
        db.execSQL("DROP TABLE IF EXISTS goods");
        // 3. create fresh goods table
        // SQL statement to create goods table
        String CREATE_GOOD_TABLE = "CREATE TABLE goods ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, "+
                "code TEXT, "+
                "barcode TEXT, "+
                "price TEXT, "+
                "stock TEXT )";

        // create goods table
        db.execSQL(CREATE_GOOD_TABLE);
    };

    // Add a new row to the database
    public void addGood(Good good){
        //for logging
        Log.d("addGood", good.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // id is omitted so SQLite assigns it.
        values.put(KEY_NAME, good.getName()); // get name
        values.put(KEY_CODE, good.getCode()); // get code
        values.put(KEY_BARCODE, good.getBarcode()); // get barcode
        values.put(KEY_PRICE, good.getPrice()); // get price
        values.put(KEY_STOCK, good.getStock()); // get qty

        Log.d("step1", good.getName());
        // 3. insert
        db.insert(TABLE_GOODS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }

    /**
     * With no row for this id, moveToFirst fails and the getString calls throw; callers must pass
     * an existing id.
     */
    public Good getGood(int id) {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_GOODS, // a. table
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

        // 4. build good object
        Good good = new Good();
        good.setId(Integer.parseInt(cursor.getString(0)));
        good.setName(cursor.getString(1));
        good.setCode(cursor.getString(2));
        good.setBarcode(cursor.getString(3));
        // Index 5 is stock and 4 is price because COLUMNS puts price before stock. Reordering
        // COLUMNS would swap the two values.
        good.setStock(cursor.getString(5));
        good.setPrice(cursor.getString(4));

        cursor.close();
        //log
        Log.d("getGood("+id+")", good.toString());

        // 5. return good
        return good;
    }
    /**
     * Returns a Good with default fields, not null, when the code is absent; with duplicate codes
     * only the first row is used.
     */
    public Good getGoodbyCode(String code){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Good good = new Good();
        Log.d("getGoodCode1", code);
        // 2. build query
        Cursor cursor =
                db.query(TABLE_GOODS, // a. table
                        null, // b. column names
                        " code = ?", // c. selections
                        new String[]{code}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null && cursor.moveToFirst()) {
            good.setId(Integer.parseInt(cursor.getString(0)));
            good.setName(cursor.getString(1));
            good.setCode(cursor.getString(2));
            good.setBarcode(cursor.getString(3));
            // A null column list gives table order id, name, code, barcode, price, stock, so stock
            // is 5 and price is 4, as in getGood.
            good.setStock(cursor.getString(5));
            good.setPrice(cursor.getString(4));
        }
        cursor.close();
        Log.d("getGoodCode2", good.toString());
        return good;
    }
    /**
     * Barcode lookup with the same empty-result and first-match rules as getGoodbyCode.
     */
    public Good getGoodbyBarcode(String code){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Good good = new Good();
        Log.d("getGoodCode1", code);
        // 2. build query
        Cursor cursor =
                db.query(TABLE_GOODS, // a. table
                        null, // b. column names
                        " barcode = ?", // c. selections
                        new String[]{code}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null && cursor.moveToFirst()) {
            good.setId(Integer.parseInt(cursor.getString(0)));
            good.setName(cursor.getString(1));
            good.setCode(cursor.getString(2));
            good.setBarcode(cursor.getString(3));
            good.setStock(cursor.getString(5));
            good.setPrice(cursor.getString(4));
        }
        cursor.close();
        Log.d("getGoodCode2", good.toString());
        return good;
    }

    // Get all goods
    public List<Good> getAllGoods() {
        List<Good> goods = new LinkedList<Good>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_GOODS;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build good and add it to list
        Good good = null;
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                good = new Good();
                good.setId(Integer.parseInt(cursor.getString(0)));
                good.setName(cursor.getString(1));
                good.setCode(cursor.getString(2));
                good.setBarcode(cursor.getString(3));
                good.setStock(cursor.getString(5));
                good.setPrice(cursor.getString(4));
                Log.d("bunny", cursor.getString(1));

                // Add good to goods
                goods.add(good);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d("getAllBooks()", goods.toString());

        return goods;
    }

    // Updating single good
    public int updateGood(Good good) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // Rows are matched by id, so only the row with getId() is rewritten; the return is the
        // number of rows changed, 0 if that id is absent.
        values.put(KEY_NAME, good.getName()); // get name
        values.put(KEY_CODE, good.getCode()); // get code
        values.put(KEY_BARCODE, good.getBarcode()); // get barcode
        values.put(KEY_STOCK, good.getStock()); // get stock
        values.put(KEY_PRICE, good.getPrice()); // get price

        // 3. updating row
        int i = db.update(TABLE_GOODS, //table
                values, // column/value
                KEY_ID+" = ?", // selections
                new String[] { String.valueOf(good.getId()) }); //selection arg

        // 4. close
        db.close();

        return i;
    }

    // Deleting single good
    public void deleteGood(Good good) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_GOODS,
                KEY_ID+" = ?",
                new String[] { String.valueOf(good.getId()) });

        // 3. close
        db.close();

        Log.d("deleteGood", good.toString());
    }
}
