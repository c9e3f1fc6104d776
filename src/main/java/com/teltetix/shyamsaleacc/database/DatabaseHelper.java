/*
 * Keeps a local SQLite store of scanned products in two tables: barcodeinfo holds products as
 * scanned, and addedbarcodeinfo holds products picked against a mobile number, with quantity,
 * pricing, GST type, locations and a handover name. Callers insert rows through addBarcode or
 * addSelectedBarcode and can first test for a duplicate serial number with checkbarcode or
 * checkSelectedbarcode. Reads come back as lists of BarcodeProductModel, filtered by mobile and
 * GST type, by location pair, or by company and destination. Each model carries its row's
 * autoincrement id as sqlid, which the remove methods and UpdateSelectedBarcodeGst use to find
 * that exact row again. Pricing and tax values are declared VARCHAR, so they are stored and
 * returned as strings and this class does no arithmetic on them.
 */
package com.teltetix.shyamsaleacc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import java.util.ArrayList;

/**
 * Opens the database through SQLiteOpenHelper, which calls onCreate when the file does not yet
 * exist and onUpgrade when DB_VERSION is higher than the version stored in the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "attendance";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold
     * version 1.
     */
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "barcodeinfo";
    /**
     * Both table names are public, but checkbarcode, checkSelectedbarcode and onUpgrade also spell
     * them out as literals, so renaming a table means changing those strings as well.
     */
    public static final String TABLE_NAMEADDED = "addedbarcodeinfo";

    /**
     * Autoincrement primary key in both tables; it is read back with getString and handed to each
     * model as sqlid.
     */
    public static final String COLUMN_ID = "id";
    public static final String SERIALID = "serial_id";
    public static final String PCODE = "pcode";
    public static final String PNAME = "pname";
    public static final String SERIALNO = "serial_no";
    public static final String BATCH = "batch";
    public static final String CGST = "cgst";
    public static final String IGST = "igst";
    public static final String COMPANY = "company";
    public static final String RATE = "rate";
    public static final String STOCK = "stock";
    /**
     * QUANTITY, MOBILE and GSTTYPE appear only in the addedbarcodeinfo definition, which is why
     * getBarcodes does not read them.
     */
    public static final String QUANTITY = "quantity";
    public static final String MOBILE = "mobile";
    public static final String MOP = "mop";
    public static final String GSTRATE = "gstrate";
    public static final String DISCOUNT = "discount";
    public static final String SUBTOTAL = "subtotal";
    public static final String GST = "gst";
    public static final String GSTAMT = "gstamt";
    public static final String AMT = "amt";
    public static final String GSTTYPE = "gsttype";
    public static final String FROM_LOCATION = "from_location";
    public static final String TO_LOCATION = "to_location";
    public static final String HANDOVER_NAME = "handovername";
    public static final String BARCODE_NO = "barcode_no";
    public static final String BRANCH_NAME = "branch_name";

    /**
     * Table definition for barcodeinfo, executed only by onCreate; it has no quantity, mobile or
     * gsttype columns.
     */
    String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SERIALID + " VARCHAR, " + PCODE + " VARCHAR, " + PNAME + " VARCHAR, " + SERIALNO + " VARCHAR, " + BATCH + " VARCHAR, " + CGST + " VARCHAR, " + IGST + " VARCHAR, " + COMPANY + " VARCHAR, " + RATE + " VARCHAR, " + STOCK + " VARCHAR, " + MOP + " VARCHAR, " + GSTRATE + " VARCHAR, " + DISCOUNT + " VARCHAR, " + SUBTOTAL + " VARCHAR, " + GST + " VARCHAR, " + GSTAMT + " VARCHAR, " + AMT + " VARCHAR,"+FROM_LOCATION+"VARCHAR,"+TO_LOCATION+"VARCHAR,"+HANDOVER_NAME+"VARCHAR);";
    /**
     * Table definition for addedbarcodeinfo: the same product and pricing columns plus quantity,
     * mobile, gsttype, the two locations and handovername, which the filtered reads and both
     * update methods rely on.
     */
    String addedsql = "CREATE TABLE " + TABLE_NAMEADDED + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SERIALID + " VARCHAR, " + PCODE + " VARCHAR, " + PNAME + " VARCHAR, " + SERIALNO + " VARCHAR, " + BATCH + " VARCHAR, " + CGST + " VARCHAR, " + IGST + " VARCHAR, " + COMPANY + " VARCHAR, " + RATE + " VARCHAR, " + STOCK + " VARCHAR, " + QUANTITY + " VARCHAR, " + MOBILE + " VARCHAR, " + MOP + " VARCHAR, " + GSTRATE + " VARCHAR, " + DISCOUNT + " VARCHAR, " + SUBTOTAL + " VARCHAR, " + GST + " VARCHAR, " + GSTAMT + " VARCHAR, " + AMT + " VARCHAR, " + GSTTYPE + " VARCHAR, " + FROM_LOCATION + " VARCHAR, " + TO_LOCATION + " VARCHAR, " + HANDOVER_NAME + " VARCHAR);";


    /**
     * Passing a null cursor factory makes SQLite use its default cursor; the file is not opened
     * here but on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql);
        db.execSQL(addedsql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from throwing when a table is already missing.
        String sql = "DROP TABLE IF EXISTS barcodeinfo";
        String sql1 = "DROP TABLE IF EXISTS addedbarcodeinfo";

        db.execSQL(sql);
        db.execSQL(sql1);
    }



    /**
     * Inserts one scanned product into barcodeinfo. Duplicate serial numbers are not rejected
     * here; checkbarcode is the check a caller can run first. Any exception is printed and
     * swallowed, so a failed insert looks the same to the caller as a successful one.
     */
    public void addBarcode(String id,String pcode,String name, String serialno, String batch,String cgst,
                             String igst,String company, String rate,String stock) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SERIALID,id);
            contentValues.put(PCODE,pcode);
            contentValues.put(PNAME, name);
            contentValues.put(SERIALNO, serialno);
            contentValues.put(BATCH, batch);
            contentValues.put(CGST, cgst);
            contentValues.put(IGST, igst);
            contentValues.put(COMPANY, company);
            contentValues.put(RATE, rate);
            contentValues.put(STOCK, stock);
            // The pricing columns are given empty strings rather than left unset, so getBarcodes
            // fills the models with "" for them instead of null.
            contentValues.put(MOP, "");
            contentValues.put(GSTRATE, "");
            contentValues.put(DISCOUNT, "");
            contentValues.put(SUBTOTAL, "");
            contentValues.put(GST, "");
            contentValues.put(GSTAMT, "");
            contentValues.put(AMT, "");
            // insert returns the new row id, or -1 on failure, and that value is discarded here.
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every barcodeinfo row, in the order SQLite returns it, into a new list of models; the
     * list is never null.
     */
    public ArrayList<BarcodeProductModel> getBarcodes() {
        ArrayList<BarcodeProductModel> barcodeProductModels = new ArrayList<BarcodeProductModel>();

        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        // Uses the writable handle even for this read; the first such call may create the file and
        // run onCreate.
        SQLiteDatabase db = this.getWritableDatabase();
        // rawQuery sits outside the try, so a failure in the query itself reaches the caller,
        // while failures while reading rows are caught below.
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // moveToFirst is false on an empty table, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    BarcodeProductModel barcodeProductModel = new BarcodeProductModel();
                    // The id column goes in as sqlid so RemoveBarcode can later delete exactly
                    // this row.
                    barcodeProductModel.setSqlid(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                    barcodeProductModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    barcodeProductModel.setPcode(cursor.getString(cursor.getColumnIndex(PCODE)));
                    barcodeProductModel.setName(cursor.getString(cursor.getColumnIndex(PNAME)));
                    barcodeProductModel.setSerialno(cursor.getString(cursor.getColumnIndex(SERIALNO)));
                    barcodeProductModel.setBatch(cursor.getString(cursor.getColumnIndex(BATCH)));
                    barcodeProductModel.setCgst(cursor.getString(cursor.getColumnIndex(CGST)));
                    barcodeProductModel.setIgst(cursor.getString(cursor.getColumnIndex(IGST)));
                    barcodeProductModel.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                    barcodeProductModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    barcodeProductModel.setStock(cursor.getString(cursor.getColumnIndex(STOCK)));

                    // Pricing fields are read too; for rows written by addBarcode they hold the
                    // empty strings stored at insert time.
                    barcodeProductModel.setMop(cursor.getString(cursor.getColumnIndex(MOP)));
                    barcodeProductModel.setGstrate(cursor.getString(cursor.getColumnIndex(GSTRATE)));
                    barcodeProductModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    barcodeProductModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    barcodeProductModel.setGst(cursor.getString(cursor.getColumnIndex(GST)));
                    barcodeProductModel.setGstamt(cursor.getString(cursor.getColumnIndex(GSTAMT)));
                    barcodeProductModel.setAmt(cursor.getString(cursor.getColumnIndex(AMT)));


                    barcodeProductModels.add(barcodeProductModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // close follows the catch, so the cursor is closed even when a row read threw; in that
        // case the rows already collected are returned.
        cursor.close();
        return barcodeProductModels;
    }
    /**
     * Returns addedbarcodeinfo rows whose mobile and gsttype both equal the given values, each
     * mapped to a model with every column of that table.
     */
    public ArrayList<BarcodeProductModel> getSelectedBarcodes(String mobile,String gsttype,String fromlocation,String tolocation) {
        ArrayList<BarcodeProductModel> barcodeProductModels = new ArrayList<BarcodeProductModel>();

        // Both values bind through ? placeholders, so quote characters in them cannot alter the
        // SQL; = compares case-sensitively here, so "GST" and "gst" select different rows.
        String selectQuery = "SELECT * FROM " + TABLE_NAMEADDED+" WHERE "+MOBILE+" = ? AND "+GSTTYPE+" = ?;";
        Log.d("aaaaaasss",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null String gives the text "null", so a null mobile matches only
        // rows storing that literal text, never rows whose mobile is SQL NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobile), String.valueOf(gsttype)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    BarcodeProductModel barcodeProductModel = new BarcodeProductModel();
                    barcodeProductModel.setSqlid(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                    barcodeProductModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    barcodeProductModel.setPcode(cursor.getString(cursor.getColumnIndex(PCODE)));
                    barcodeProductModel.setName(cursor.getString(cursor.getColumnIndex(PNAME)));
                    barcodeProductModel.setSerialno(cursor.getString(cursor.getColumnIndex(SERIALNO)));
                    barcodeProductModel.setBatch(cursor.getString(cursor.getColumnIndex(BATCH)));
                    barcodeProductModel.setCgst(cursor.getString(cursor.getColumnIndex(CGST)));
                    barcodeProductModel.setIgst(cursor.getString(cursor.getColumnIndex(IGST)));
                    barcodeProductModel.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                    barcodeProductModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    barcodeProductModel.setStock(cursor.getString(cursor.getColumnIndex(STOCK)));
                    // Unlike getBarcodes, this also fills quantity, the two locations and handover
                    // name, which exist only in addedbarcodeinfo.
                    barcodeProductModel.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    barcodeProductModel.setMop(cursor.getString(cursor.getColumnIndex(MOP)));
                    barcodeProductModel.setGstrate(cursor.getString(cursor.getColumnIndex(GSTRATE)));
                    barcodeProductModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    barcodeProductModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    barcodeProductModel.setGst(cursor.getString(cursor.getColumnIndex(GST)));
                    barcodeProductModel.setGstamt(cursor.getString(cursor.getColumnIndex(GSTAMT)));
                    barcodeProductModel.setAmt(cursor.getString(cursor.getColumnIndex(AMT)));
                    barcodeProductModel.setFromlocation(cursor.getString(cursor.getColumnIndex(FROM_LOCATION)));
                    barcodeProductModel.setTolocation(cursor.getString(cursor.getColumnIndex(TO_LOCATION)));
                    barcodeProductModel.setHandovername(cursor.getString(cursor.getColumnIndex(HANDOVER_NAME)));



                    barcodeProductModels.add(barcodeProductModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return barcodeProductModels;
    }
    /**
     * Returns addedbarcodeinfo rows moved between one pair of locations, whatever their mobile or
     * GST type; the mapping into models is the same as in getSelectedBarcodes.
     */
    public ArrayList<BarcodeProductModel> getSelectedBarcodes1(String mobile,String gsttype,String fromlocation,String tolocation) {
        ArrayList<BarcodeProductModel> barcodeProductModels = new ArrayList<BarcodeProductModel>();

        String selectQuery = "SELECT * FROM "+TABLE_NAMEADDED+" WHERE "+FROM_LOCATION+" = ? AND "+TO_LOCATION+" = ?";
        Log.d("aaaaaasss",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // Direction matters: fromlocation "A" with tolocation "B" matches rows stored as A to B,
        // not rows stored as B to A.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fromlocation), String.valueOf(tolocation)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    BarcodeProductModel barcodeProductModel = new BarcodeProductModel();
                    barcodeProductModel.setSqlid(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                    barcodeProductModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    barcodeProductModel.setPcode(cursor.getString(cursor.getColumnIndex(PCODE)));
                    barcodeProductModel.setName(cursor.getString(cursor.getColumnIndex(PNAME)));
                    barcodeProductModel.setSerialno(cursor.getString(cursor.getColumnIndex(SERIALNO)));
                    barcodeProductModel.setBatch(cursor.getString(cursor.getColumnIndex(BATCH)));
                    barcodeProductModel.setCgst(cursor.getString(cursor.getColumnIndex(CGST)));
                    barcodeProductModel.setIgst(cursor.getString(cursor.getColumnIndex(IGST)));
                    barcodeProductModel.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                    barcodeProductModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    barcodeProductModel.setStock(cursor.getString(cursor.getColumnIndex(STOCK)));
                    barcodeProductModel.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    barcodeProductModel.setMop(cursor.getString(cursor.getColumnIndex(MOP)));
                    barcodeProductModel.setGstrate(cursor.getString(cursor.getColumnIndex(GSTRATE)));
                    barcodeProductModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    barcodeProductModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    barcodeProductModel.setGst(cursor.getString(cursor.getColumnIndex(GST)));
                    barcodeProductModel.setGstamt(cursor.getString(cursor.getColumnIndex(GSTAMT)));
                    barcodeProductModel.setAmt(cursor.getString(cursor.getColumnIndex(AMT)));
                    barcodeProductModel.setFromlocation(cursor.getString(cursor.getColumnIndex(FROM_LOCATION)));
                    barcodeProductModel.setTolocation(cursor.getString(cursor.getColumnIndex(TO_LOCATION)));
                    barcodeProductModel.setHandovername(cursor.getString(cursor.getColumnIndex(HANDOVER_NAME)));



                    barcodeProductModels.add(barcodeProductModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return barcodeProductModels;
    }
    /**
     * Returns addedbarcodeinfo rows for one company that are bound for one to_location, across
     * every mobile number and source location.
     */
    public ArrayList<BarcodeProductModel> getSelectedBarcodes2( String company,String tolocation) {
        ArrayList<BarcodeProductModel> barcodeProductModels = new ArrayList<BarcodeProductModel>();

        String selectQuery = "SELECT * FROM "+TABLE_NAMEADDED+" WHERE "+COMPANY+" = ? AND "+TO_LOCATION+" = ?";
        Log.d("aaaaaasss",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // Both arguments are bound as exact text, so a company stored with different case or
        // trailing spaces does not match.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(company), String.valueOf(tolocation)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    BarcodeProductModel barcodeProductModel = new BarcodeProductModel();
                    barcodeProductModel.setSqlid(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                    barcodeProductModel.setId(cursor.getString(cursor.getColumnIndex(SERIALID)));
                    barcodeProductModel.setPcode(cursor.getString(cursor.getColumnIndex(PCODE)));
                    barcodeProductModel.setName(cursor.getString(cursor.getColumnIndex(PNAME)));
                    barcodeProductModel.setSerialno(cursor.getString(cursor.getColumnIndex(SERIALNO)));
                    barcodeProductModel.setBatch(cursor.getString(cursor.getColumnIndex(BATCH)));
                    barcodeProductModel.setCgst(cursor.getString(cursor.getColumnIndex(CGST)));
                    barcodeProductModel.setIgst(cursor.getString(cursor.getColumnIndex(IGST)));
                    barcodeProductModel.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                    barcodeProductModel.setRate(cursor.getString(cursor.getColumnIndex(RATE)));
                    barcodeProductModel.setStock(cursor.getString(cursor.getColumnIndex(STOCK)));
                    barcodeProductModel.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    barcodeProductModel.setMop(cursor.getString(cursor.getColumnIndex(MOP)));
                    barcodeProductModel.setGstrate(cursor.getString(cursor.getColumnIndex(GSTRATE)));
                    barcodeProductModel.setDiscount(cursor.getString(cursor.getColumnIndex(DISCOUNT)));
                    barcodeProductModel.setSubtotal(cursor.getString(cursor.getColumnIndex(SUBTOTAL)));
                    barcodeProductModel.setGst(cursor.getString(cursor.getColumnIndex(GST)));
                    barcodeProductModel.setGstamt(cursor.getString(cursor.getColumnIndex(GSTAMT)));
                    barcodeProductModel.setAmt(cursor.getString(cursor.getColumnIndex(AMT)));
                    barcodeProductModel.setFromlocation(cursor.getString(cursor.getColumnIndex(FROM_LOCATION)));
                    barcodeProductModel.setTolocation(cursor.getString(cursor.getColumnIndex(TO_LOCATION)));
                    barcodeProductModel.setHandovername(cursor.getString(cursor.getColumnIndex(HANDOVER_NAME)));



                    barcodeProductModels.add(barcodeProductModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return barcodeProductModels;
    }

    /**
     * Reports whether barcodeinfo already holds the given serial number; the row contents are
     * never read, only the count.
     */
    public boolean checkbarcode(String serialno) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM barcodeinfo WHERE serial_no = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(serialno)});
        // getCount runs the query; two rows with the same serial give a count of 2 and still true,
        // and the cursor is closed on both branches before returning.
        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }
    /**
     * True when this serial number has already been selected for this mobile; the same serial
     * selected under a different mobile gives false. UpdateSelectedBarcode matches rows on the
     * same two columns.
     */
    public boolean checkSelectedbarcode(String serialno,String mobile,String fromlocation,String tolocation) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT * FROM addedbarcodeinfo WHERE serial_no = ? AND "+MOBILE+" = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(serialno), String.valueOf(mobile)});
        if (c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * Inserts one selected product into addedbarcodeinfo with all 23 values; number is stored in
     * the quantity column and grate in gstrate. No duplicate check is made here, so a caller can
     * use checkSelectedbarcode to choose between this and UpdateSelectedBarcode.
     */
    public void addSelectedBarcode(String id,String pcode,String name, String serialno, String batch,String cgst,
                             String igst,String company, String rate,String stock,String number,String mobile,String mop,String grate,String discount,String subtotal,String gst,String gstamt,String amt,String gsttype,String fromlocation,String tolocation,String handovername) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SERIALID,id);
            contentValues.put(PCODE,pcode);
            contentValues.put(PNAME, name);
            contentValues.put(SERIALNO, serialno);
            contentValues.put(BATCH, batch);
            contentValues.put(CGST, cgst);
            contentValues.put(IGST, igst);
            contentValues.put(COMPANY, company);
            contentValues.put(RATE, rate);
            contentValues.put(STOCK, stock);
            contentValues.put(QUANTITY, number);
            contentValues.put(MOBILE, mobile);
            contentValues.put(MOP, mop);
            contentValues.put(GSTRATE, grate);
            contentValues.put(DISCOUNT, discount);
            contentValues.put(SUBTOTAL, subtotal);
            contentValues.put(GST, gst);
            contentValues.put(GSTAMT, gstamt);
            contentValues.put(AMT, amt);
            contentValues.put(GSTTYPE, gsttype);
            contentValues.put(FROM_LOCATION, fromlocation);
            contentValues.put(TO_LOCATION, tolocation);
            contentValues.put(HANDOVER_NAME, handovername);
            // Errors are printed and swallowed, and insert's row id or -1 is discarded, so the
            // caller cannot tell whether the row was written.
            db.insert(TABLE_NAMEADDED, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rewrites the product and pricing columns of the row selected for this serial and mobile.
     * Any exception is printed and swallowed, so the caller cannot tell whether a row changed.
     */
    public void UpdateSelectedBarcode(String id,String pcode,String name, String serialno, String batch,String cgst,
                               String igst,String company, String rate,String stock,String number,String mobile,String mop,String grate,String discount,String subtotal,String gst,String gstamt,String amt) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // serial_id is overwritten with id; it is a separate column from the autoincrement id
            // that RemoveSelectedBarcode and UpdateSelectedBarcodeGst match on.
            contentValues.put(SERIALID,id);
            contentValues.put(PCODE,pcode);
            contentValues.put(PNAME, name);
            contentValues.put(BATCH, batch);
            contentValues.put(CGST, cgst);
            contentValues.put(IGST, igst);
            contentValues.put(COMPANY, company);
            contentValues.put(RATE, rate);
            contentValues.put(STOCK, stock);
            contentValues.put(QUANTITY, number);
            // mobile is written back with the same value used in the match, so the updated row is
            // still found by that mobile afterwards.
            contentValues.put(MOBILE, mobile);
            contentValues.put(MOP, mop);
            contentValues.put(GSTRATE, grate);
            contentValues.put(DISCOUNT, discount);
            contentValues.put(SUBTOTAL, subtotal);
            contentValues.put(GST, gst);
            contentValues.put(GSTAMT, gstamt);
            contentValues.put(AMT, amt);

            // Rows are matched by serial_no and mobile, not by id, so the same serial selected for
            // another customer is left alone. serial_no, gsttype, the locations and handovername
            // are left unchanged.
            db.update(TABLE_NAMEADDED, contentValues, SERIALNO + "=? AND " + MOBILE + "=?", new String[]{String.valueOf(serialno), String.valueOf(mobile)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the barcodeinfo row whose autoincrement id equals sqlid, the value getBarcodes put
     * into each model; an id with no row deletes nothing.
     */
    public void RemoveBarcode(String sqlid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "id=?";
        String[] whereArgs = new String[]{String.valueOf(sqlid)};
        // Not wrapped in a try, unlike the insert methods, so a database error here reaches the
        // caller.
        db.delete(TABLE_NAME,whereClause,whereArgs);
    }
    /**
     * Deletes one addedbarcodeinfo row by its autoincrement id, taken from a model returned by one
     * of the getSelectedBarcodes methods. Each table numbers its own rows, so an id read from
     * barcodeinfo must not be passed here.
     */
    public void RemoveSelectedBarcode(String sqlid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "id=?";
        String[] whereArgs = new String[]{String.valueOf(sqlid)};
        db.delete(TABLE_NAMEADDED,whereClause,whereArgs);
    }

    /**
     * Clears stored rows from both tables, either all of them or only those for one company.
     */
    public void DeleteAll(String company) {
        SQLiteDatabase db = this.getWritableDatabase();
        // equals is called on company, so the argument must not be null; the empty string is the
        // value that selects clearing both tables completely.
        if(company.equals("")){
            db.execSQL("delete from " + TABLE_NAME);
            db.execSQL("delete from " + TABLE_NAMEADDED);
        }else{
            // Any other value deletes only rows whose company equals it exactly, bound as an
            // argument rather than pasted into the SQL. The two deletes run as separate
            // statements, so if the second one throws, the first has already taken effect.
            db.execSQL("delete from " + TABLE_NAME+ " WHERE "+COMPANY+" =?", new Object[]{company});
            db.execSQL("delete from " + TABLE_NAMEADDED+ " WHERE "+COMPANY+" =?", new Object[]{company});

        }

    }




    /**
     * Rewrites the seven pricing columns of one addedbarcodeinfo row found by its autoincrement
     * id; product, quantity, mobile, GST type and location columns are left unchanged. Exceptions
     * are printed and swallowed.
     */
    public void UpdateSelectedBarcodeGst(String id,String rate,String grate,String discount,String subtotal,String gst,String gstamt,String amt) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MOP, rate);
            contentValues.put(GSTRATE, grate);
            contentValues.put(DISCOUNT, discount);
            contentValues.put(SUBTOTAL, subtotal);
            contentValues.put(GST, gst);
            contentValues.put(GSTAMT, gstamt);
            contentValues.put(AMT, amt);

            // id is the primary key, so this changes at most one row, whereas
            // UpdateSelectedBarcode can change every row sharing a serial number and mobile.
            db.update(TABLE_NAMEADDED, contentValues, COLUMN_ID + "=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
