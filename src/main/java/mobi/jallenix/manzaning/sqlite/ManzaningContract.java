/*
 * Holds the fixed table and column names for the two local SQLite tables, businesses and their
 * products, plus the CREATE and DROP statements built from them. The column order in each CREATE
 * statement sets the positions that ManzaningDbHelper reads by index, so reordering columns here
 * shifts those reads. Products point to a business only through text columns holding its id and
 * name.
 */
package mobi.jallenix.manzaning.sqlite;

import android.provider.BaseColumns;

public final class ManzaningContract {
    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private ManzaningContract() {}

    /* Inner class that defines the table contents */
    public static class ManzaningBusiness implements BaseColumns {
        public static final String TABLE_NAME = "business";
        public static final String COLUMN_NAME_BUSINESS_ID = "business_id";
        public static final String COLUMN_NAME_BUSINESS_NAME = "business_name";
        public static final String COLUMN_NAME_BUSINESS_DESC = "business_desc";
        public static final String COLUMN_NAME_BUSINESS_IMAGE = "business_image";
        /**
         * Holds the name with non-ASCII characters stripped; the search queries filter and rank on
         * this column, not on the display name.
         */
        public static final String COLUMN_NAME_BUSINESS_NAME_ASCII = "business_name_ascii";

        /**
         * Column order here fixes cursor positions: business_id is 1, business_name 2,
         * business_desc 3, business_image 4 and the ASCII name 5, and the helper's getString calls
         * rely on these numbers.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID+"INTEGER PRIMARY KEY," +
                        COLUMN_NAME_BUSINESS_ID + " TEXT," +
                        COLUMN_NAME_BUSINESS_NAME + " TEXT," +
                        COLUMN_NAME_BUSINESS_DESC + " TEXT," +
                        COLUMN_NAME_BUSINESS_IMAGE + " TEXT," +
                        COLUMN_NAME_BUSINESS_NAME_ASCII +
                        ")";

        /**
         * Run on every version change; IF EXISTS keeps it from failing when the table is not
         * there.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS "+TABLE_NAME;
    }

    public static class ManzaningBusinessProduct implements BaseColumns {
        public static final String TABLE_NAME = "business_products";
        public static final String COLUMN_NAME_PRODUCT_ID = "business_product_id";
        public static final String COLUMN_NAME_PRODUCT_NAME = "business_product_name";
        public static final String COLUMN_NAME_PRODUCT_DESC = "business_product_desc";
        public static final String COLUMN_NAME_PRODUCT_IMAGE = "business_product_image";
        /**
         * Stores the owning business's business_id as plain text; no foreign key or index is
         * declared.
         */
        public static final String COLUMN_NAME_PRODUCT_BUSINESS_ID = "business_product_business_id";
        /**
         * A copy of the business name kept in each product row, which lets product reads fill the
         * shop name without querying the business table.
         */
        public static final String COLUMN_NAME_PRODUCT_BUSINESS_NAME = "business_product_business_name";
        public static final String COLUMN_NAME_PRODUCT_NAME_ASCII = "business_product_name_ascii";

        /**
         * Positions: product id 1, name 2, desc 3, image 4, business id 5, business name 6, ASCII
         * name 7; the product reads use 1, 2, 4, 5 and 6.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID+"INTEGER PRIMARY KEY," +
                        COLUMN_NAME_PRODUCT_ID + " TEXT," +
                        COLUMN_NAME_PRODUCT_NAME + " TEXT," +
                        COLUMN_NAME_PRODUCT_DESC + " TEXT," +
                        COLUMN_NAME_PRODUCT_IMAGE + " TEXT," +
                        COLUMN_NAME_PRODUCT_BUSINESS_ID + " TEXT," +
                        COLUMN_NAME_PRODUCT_BUSINESS_NAME + " TEXT," +
                        COLUMN_NAME_PRODUCT_NAME_ASCII+
                        ")";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS "+TABLE_NAME;
    }

}
