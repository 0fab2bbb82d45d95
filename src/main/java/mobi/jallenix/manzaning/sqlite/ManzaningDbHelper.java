/*
 * Opens the app's local SQLite database, creates and resets its two tables, and moves data between
 * them and the app's model objects. insertDataToDB replaces all rows in one transaction from a
 * DataIndexResponse, storing an ASCII-folded copy of each name. getAllBusiness and
 * getAllBusinessProducts read every row back into Shop and Product lists, and findInBusiness and
 * findInProducts run a substring search over the folded names. Reads map columns by position, so
 * they depend on the column order in ManzaningContract. Any version change, up or down, drops both
 * tables and recreates them empty.
 */
package mobi.jallenix.manzaning.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.text.Normalizer;
import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.api.model.responses.BusinessIndexResponse;
import mobi.jallenix.manzaning.api.model.responses.DataIndexResponse;
import mobi.jallenix.manzaning.api.model.responses.ProductIndexResponse;

public class ManzaningDbHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Manzaning.db";

    public ManzaningDbHelper(Context context) {
        // A null CursorFactory means default cursors; the file is not opened until the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(ManzaningContract.ManzaningBusiness.SQL_CREATE_ENTRIES);
        db.execSQL(ManzaningContract.ManzaningBusinessProduct.SQL_CREATE_ENTRIES);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is discarded here; the tables stay empty until the next insertDataToDB.
        db.execSQL(ManzaningContract.ManzaningBusiness.SQL_DELETE_ENTRIES);
        db.execSQL(ManzaningContract.ManzaningBusinessProduct.SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reuses the drop-and-recreate path; SQLiteOpenHelper's default onDowngrade would throw
        // instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    public ArrayList<Shop> getAllBusiness(){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Shop> shopList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + ManzaningContract.ManzaningBusiness.TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Reached only when moveToFirst found a row; an empty table skips the loop and returns
            // an empty list.
            do {
                Shop shop = new Shop();
                // Index 1 is business_id, 2 business_name, 4 business_image; the description (3)
                // and ASCII name (5) are not read.
                shop.setSid(cursor.getString(1));
                shop.setName(cursor.getString(2));
                shop.setImageUrl(cursor.getString(4));
                shopList.add(shop);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return shopList;
    }

    public ArrayList<Product> getAllBusinessProducts(){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Product> productList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + ManzaningContract.ManzaningBusinessProduct.TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Product productTemp = new Product();
                // Indexes follow the product CREATE order: 1 id, 2 name, 4 image, 5 business id, 6
                // business name; the description and ASCII name are not read.
                productTemp.setId(cursor.getString(1));
                productTemp.setName(cursor.getString(2));
                productTemp.setImage(cursor.getString(4));
                productTemp.setSid(cursor.getString(5));
                productTemp.setShop_name(cursor.getString(6));
                productList.add(productTemp);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return productList;
    }

    public void insertDataToDB(DataIndexResponse dataModel) {
        // May trigger onCreate or onUpgrade if the file is new or its version differs.
        SQLiteDatabase db = this.getWritableDatabase();

        // insert new data with transaction
        db.beginTransaction();
        try {
            // remove prev data
            db.delete(ManzaningContract.ManzaningBusiness.TABLE_NAME, null, null);
            db.delete(ManzaningContract.ManzaningBusinessProduct.TABLE_NAME, null, null);

            // table business
            ContentValues values_business = new ContentValues();
            String bizName = null;
            for (BusinessIndexResponse shop : dataModel.getBusinessList()){
                // NFD splits an accented letter into base letter plus combining mark, and the
                // regex then drops every non-ASCII character, e.g. "Café" becomes "Cafe";
                // characters with no ASCII base are removed entirely. A null name throws here and
                // rolls back the whole import.
                bizName = Normalizer.normalize(shop.getName(), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                values_business.put(ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_ID, shop.getSid());
                values_business.put(ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_NAME, shop.getName());
                values_business.put(ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_DESC, shop.getDescription());
                values_business.put(ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_IMAGE, shop.getImageUrl());
                values_business.put(ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_NAME_ASCII, bizName);
                // insert signals a failed row by returning -1 rather than throwing, so such a row
                // does not abort the transaction.
                db.insert(ManzaningContract.ManzaningBusiness.TABLE_NAME, null, values_business);
            }

            // table product
            ContentValues values_biz_product = new ContentValues();
            String proName = null;
            for (ProductIndexResponse product : dataModel.getProductsList()){
                proName = Normalizer.normalize(product.getName(), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_ID, product.getId());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_NAME, product.getName());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_DESC, product.getDesc());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_IMAGE, product.getImg());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_BUSINESS_ID, product.getSid());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_BUSINESS_NAME, product.getShop_name());
                values_biz_product.put(ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_NAME_ASCII, proName);
                db.insert(ManzaningContract.ManzaningBusinessProduct.TABLE_NAME, null, values_biz_product);
            }

            // Reached only when both loops finish without an exception; it marks the work for
            // commit.
            db.setTransactionSuccessful();
        } finally {
            // Commits if marked successful, otherwise undoes both deletes and all inserts.
            db.endTransaction();
        }
    }

    public ArrayList<Shop> findInBusiness(String searchWord){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Shop> shopList = new ArrayList<>();

        // Doubling single quotes keeps the word inside the SQL string literals it is pasted into,
        // e.g. O'Neil becomes O''Neil; % and _ are left as they are, so they still act as LIKE
        // wildcards.
        String escapedSearchWord = searchWord.replace("'","''");

        // Search query
        String selectQuery = "SELECT *" +
                // on Lollipop and later, rank results by match position
                ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)?"":
                ", INSTR(LOWER(" + ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_NAME_ASCII +
                "), " +
                "'" + escapedSearchWord.toLowerCase() +  "'" +
                ") AS order_number") +
                " FROM " + ManzaningContract.ManzaningBusiness.TABLE_NAME +
                " WHERE " + ManzaningContract.ManzaningBusiness.COLUMN_NAME_BUSINESS_NAME_ASCII +
                " LIKE " + "'%" + escapedSearchWord + "%'";

        // INSTR gives the 1-based position of the lowercased word in the lowercased ASCII name, so
        // earlier matches sort first: searching "bar" puts "Barista" (1) before "Crowbar" (6). The
        // same SDK check guards the SELECT list, so order_number exists whenever it is sorted on;
        // below Lollipop rows come back unranked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            selectQuery += " ORDER BY order_number ASC";
        }

        // order_number is appended after all table columns, so indexes 1 to 5 keep their meaning.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Shop shop = new Shop();
                // Same positions as getAllBusiness: 1 business_id, 2 name, 4 image.
                shop.setSid(cursor.getString(1));
                shop.setName(cursor.getString(2));
                shop.setImageUrl(cursor.getString(4));
                shopList.add(shop);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return shopList;
    }

    public ArrayList<Product> findInProducts(String searchWord){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Product> productList  = new ArrayList<>();

        // Same quote doubling as findInBusiness; a null searchWord throws before any query runs.
        String escapedSearchWord = searchWord.replace("'","''");

        // Search query
        String selectQuery = "SELECT *" +
                // on Lollipop and later, rank results by match position
                ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)?"":
                ", INSTR(LOWER(" + ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_NAME_ASCII +
                "), " +
                "'" + escapedSearchWord.toLowerCase() +  "'" +
                ") AS order_number") +
                " FROM " + ManzaningContract.ManzaningBusinessProduct.TABLE_NAME +
                " WHERE " + ManzaningContract.ManzaningBusinessProduct.COLUMN_NAME_PRODUCT_NAME_ASCII +
                " LIKE " + "'%" + escapedSearchWord + "%'";

        // Adds ranking by match position in the ASCII product name, only where the SELECT list
        // built order_number.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            selectQuery += " ORDER BY order_number ASC";
        }

        // Table columns keep indexes 0 to 7, and order_number, when present, follows them.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Product productTemp = new Product();
                // Same positions as getAllBusinessProducts: 1 id, 2 name, 4 image, 5 business id,
                // 6 business name.
                productTemp.setId(cursor.getString(1));
                productTemp.setName(cursor.getString(2));
                productTemp.setImage(cursor.getString(4));
                productTemp.setSid(cursor.getString(5));
                productTemp.setShop_name(cursor.getString(6));
                productList.add(productTemp);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return productList;
    }
}
