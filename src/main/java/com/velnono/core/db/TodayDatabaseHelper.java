/*
 * Keeps a local SQLite copy of content items, their categories, extra addresses and push triggers,
 * filled from JSON arrays and read back as model objects. One process-wide helper owns the
 * database, and four inner table classes share its connection; each is created lazily by a getter
 * and maps JSON to ContentValues, inserts rows and runs queries. Storing an item also writes its
 * addresses and push trigger through the sibling table classes, and reading an item back joins
 * them in by item id. Item reads are filtered by activated categories, whose flag is mirrored in
 * shared preferences so that it survives a rebuild of the tables.
 */
package com.velnono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Image;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.Triggers;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.json.JSONException;

public class TodayDatabaseHelper extends SQLiteOpenHelper {

    static private final String TAG = TodayDatabaseHelper.class.getName();

    // Database Version
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "today.sqlite";

    /**
     * Accessors for the four tables, built on first use by their getters and then reused; they
     * keep no state beyond the reference to this outer helper.
     */
    private Today _today;
    private Category _category;
    private Address _address;
    private Trigger mTriggers;
    private static TodayDatabaseHelper sInstance;

    /**
     * True only after this instance has run createDatabase in the current process and has not
     * dropped the tables since. When the file already exists at the current version, onCreate is
     * not called and this stays false.
     */
    private boolean mDBCreated = false;
    private TodayDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized keeps racing first calls from building two helpers. Once the instance exists,
     * the context argument of later calls is ignored.
     */
    public static synchronized TodayDatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new TodayDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same DATABASE_NAME,
    // this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDatabase(db);
    }

    // Called when the database needs to be upgraded.
    // This method will only be called if a database already exists on disk with the same DATABASE_NAME,
    // but the DATABASE_VERSION is different than the version of the database that exists on disk.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops all four tables and their rows and recreates them empty, so
        // content must be added again through addItems and addCategories. Category activation
        // still comes back because it is reread from shared preferences on insert.
        if (newVersion > oldVersion) {
            resetDatabase(db);
        }
    }

    /**
     * The cursor readers below read columns by position after SELECT *, so the column order here
     * is part of the contract. For example, opening_hour must stay at index 12 of today and type
     * at index 8 of category. A new column goes at the end, together with a DATABASE_VERSION bump,
     * which rebuilds every table.
     */
    public void createDatabase(SQLiteDatabase db) {
        // Create the table.
        String createToday = "CREATE TABLE IF NOT EXISTS "
                + Today.TABLE_NAME
                + " ("
                + Today.COLUMN_ID + " VARCHAR(24) PRIMARY KEY,"
                + Today.COLUMN_CATEGORY_ID + " VARCHAR(24), "
                + Today.COLUMN_TITLE + " TEXT,"
                + Today.COLUMN_INTRO + " TEXT,"
                + Today.COLUMN_BODY + " TEXT,"
                + Today.COLUMN_IMAGE + " TEXT,"
                + Today.COLUMN_LATITUDE + " REAL,"
                + Today.COLUMN_LONGITUDE + " REAL,"
                + Today.COLUMN_ADDRESS + " TEXT,"
                + Today.COLUMN_DATE + " TEXT,"
                + Today.COLUMN_TICKET + " TEXT,"
                + Today.COLUMN_VIDEO + " TEXT,"
                + Today.COLUMN_OPENING_HOUR + " TEXT"
                + ")";
        db.execSQL(createToday);

        // Creates index category_id_idx to back the IN-list lookup by category. Dropping the today
        // table removes this index as well, which lets resetDatabase run this statement again.
        String idxCategoryID = "CREATE INDEX " + Today.COLUMN_CATEGORY_ID + "_idx ON " + Today.TABLE_NAME + "(" + Today.COLUMN_CATEGORY_ID + ")";
        db.execSQL(idxCategoryID);

        // Create the table.
        String createAddress = "CREATE TABLE IF NOT EXISTS "
                + Address.TABLE_NAME
                + " ("
                + Address.COLUMN_ID + " VARCHAR(24) PRIMARY KEY,"
                + Address.COLUMN_TODAY_ID + " VARCHAR(24), "
                + Address.COLUMN_STREET + " TEXT,"
                + Address.COLUMN_LATITUDE + " REAL,"
                + Address.COLUMN_LONGITUDE + " REAL,"
                + Address.COLUMN_ADDRESS + " TEXT"
                + ")";
        db.execSQL(createAddress);

        // Create the table.
        String createCategory = "CREATE TABLE IF NOT EXISTS "
                + Category.TABLE_NAME + " ("
                + Category.COLUMN_ID + " VARCHAR(24) PRIMARY KEY,"
                + Category.COLUMN_TITLE + " TEXT,"
                + Category.COLUMN_NAME + " TEXT,"
                + Category.COLUMN_DESCRIPTION + " TEXT,"
                + Category.COLUMN_SLOT + " TINYINT,"
                + Category.COLUMN_IMAGE_ID + " TEXT,"
                + Category.COLUMN_COLOR + " VARCHAR(9),"
                + Category.COLUMN_ACTIVATED + " TINYINT,"
                + Category.COLUMN_TYPE + " TEXT"
                + ")";
        db.execSQL(createCategory);

        String createPushTriggers = "CREATE TABLE IF NOT EXISTS "
                + Trigger.TABLE_NAME + " ("
                + Trigger.COLUMN_ID + " VARCHAR(24) PRIMARY KEY, "
                + Trigger.COLUMN_OF_TYPE + " TINYINT, "
                + Trigger.COLUMN_SECTION + " VARCHAR(24), "
                + Trigger.COLUMN_ITEM + " VARCHAR(24), "
                + Trigger.COLUMN_DELAY + " INT, "
                + Trigger.COLUMN_ENABLED + " TINYINT"
                + ")";
        db.execSQL(createPushTriggers);
        // Set only after all four tables exist. dropDatabase clears it again.
        mDBCreated = true;
    }

    /**
     * No foreign keys are declared, so the drop order does not matter. All stored rows are lost.
     */
    public void dropDatabase(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Today.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Address.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Category.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Trigger.TABLE_NAME);

        mDBCreated = false;
    }

    public void resetDatabase() {
        resetDatabase(getWritableDatabase());
    }

    /**
     * onCreate runs createDatabase, so after a reset the tables are empty and isCreated returns
     * true.
     */
    public void resetDatabase(SQLiteDatabase db) {
        dropDatabase(db);
        onCreate(db);
    }

    /**
     * The cursor must sit on a row from SELECT * on the today table, and indexes 0 to 12 follow
     * the CREATE order. Each call also runs two more queries, one for the item's addresses and one
     * for its trigger, through the accessors passed in. A timetable that fails to parse is logged
     * and left unset, and the item is still returned.
     */
    static public TodayItem getTodayItemFromCursor(Cursor cursor, Address addresses, Trigger triggers) {

        TodayItem item = new TodayItem();

        item.setId(cursor.getString(0));
        item.setAddresses(addresses.getAddressesForItem(item.getId()));

        item.setCategoryId(cursor.getString(1));
        item.setTitle(cursor.getString(2));
        item.setIntro(cursor.getString(3));
        item.setBody(cursor.getString(4));

        // The image column holds the text written by image.toJSONString() in
        // Today.getContentValuesForJson, and parsing turns it back into an object.
        JSONObject image = (JSONObject) JSONValue.parse(cursor.getString(5));
        item.setImage(new Image(image));
        item.setLatitude(cursor.getDouble(6));
        item.setLongitude(cursor.getDouble(7));
        item.setAddress(cursor.getString(8));
        item.setDate(cursor.getString(9));
        item.setTicketUrl(cursor.getString(10));
        item.setVideo(cursor.getString(11));

        Triggers trigger = triggers.getTriggerForItem(item.getId());
        // Only the first trigger row whose item column equals this id is wrapped. With no such row
        // the push trigger is set to null.
        item.setPushTrigger(trigger != null ? new PushTriggers(trigger) : null);

        try {
            // Items stored without openAt hold an empty string. org.json rejects that as an array,
            // so those items go through the catch and get no timetable.
            item.setTimetable(Timetable.Factory.fromJSON(new org.json.JSONArray(cursor.getString(12))));
        }catch (JSONException e){
            Log.e(TAG, "getTodayItemFromCursor", e);
        }
        return item;
    }

    /**
     * Indexes 0 to 8 follow the category CREATE order. Activated is true only when the stored
     * value is exactly 1; booleans are written through ContentValues as 1 or 0.
     */
    static public TodayCategory getTodayCategoryFromCursor(Cursor cursor) {

        TodayCategory item = new TodayCategory();

        item.setId(cursor.getString(0));
        item.setTitle(cursor.getString(1));
        item.setName(cursor.getString(2));
        item.setDescription(cursor.getString(3));
        item.setSlot(cursor.getInt(4));
        item.setImageId(cursor.getString(5));
        item.setColor(cursor.getString(6));
        item.setActivated(cursor.getInt(7) == 1 ? true : false);
        item.setType(cursor.getString(8));

        return item;
    }

    /**
     * Reads from index 2 onward and skips _id (0) and today_id (1), so the returned model has no
     * id or owner set.
     */
    static public com.velnono.core.model.Address getAddressFromCursor(Cursor cursor) {

        com.velnono.core.model.Address item = new com.velnono.core.model.Address();

        item.setStreet(cursor.getString(2));
        item.setLatitude(cursor.getDouble(3));
        item.setLongitude(cursor.getDouble(4));
        item.setAddress(cursor.getString(5));

        return item;
    }

    public Today getToday() {
        if (_today == null)
            _today = new Today();
        return _today;
    }

    public Category getCategory() {
        if (_category == null)
            _category = new Category();
        return _category;
    }

    public Address getAddress() {
        if (_address == null)
            _address = new Address();
        return _address;
    }

    public Trigger getTriggers(){
        if(mTriggers == null){
            mTriggers = new Trigger();
        }

        return mTriggers;
    }

    public boolean isCreated(){
        return mDBCreated;
    }


    /**
     * Each push trigger row is keyed by its own _id and tied to an item through the item column.
     */
    public class Trigger {

        public static final String TABLE_NAME = "triggers";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_OF_TYPE = "ofType";
        public static final String COLUMN_SECTION = "section";
        public static final String COLUMN_ITEM = "item";
        public static final String COLUMN_DELAY = "delay";
        public static final String COLUMN_ENABLED = "enabled";

        /**
         * The JSON is parsed by Triggers.Factory first, and each column is then filled from the
         * model's getters. The enabled flag is stored as 1 or 0.
         */
        public ContentValues getContentValuesForJson(JSONObject item) {
            Triggers triggers = Triggers.Factory.fromJSON(item);

            ContentValues c = new ContentValues();

            c.put(COLUMN_ID, triggers.getId());
            c.put(COLUMN_OF_TYPE, triggers.getOfType());
            c.put(COLUMN_SECTION, triggers.getSection());
            c.put(COLUMN_ITEM, triggers.getItem());
            c.put(COLUMN_DELAY, triggers.getDelay());
            c.put(COLUMN_ENABLED, triggers.isEnabled());

            return c;
        }

        /**
         * Returns the first matching row, or null when there is none. There is no ORDER BY, so
         * with several triggers per item, which one comes first is not fixed. String.valueOf turns
         * a null id into the text "null", which is then used as the bind value.
         */
        public Triggers getTriggerForItem(String item){
            Triggers trigger = null;
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ITEM + " = ?";
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(item)});
                if (cursor.moveToFirst())
                {
                    trigger = Triggers.Factory.fromCursor(cursor);
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return trigger;
        }
        /**
         * A row with an _id that already exists violates the primary key. SQLiteDatabase.insert
         * then returns -1, the old row stays, and that result is not checked here.
         */
        public void addItem(JSONObject item) {
            ContentValues c = getContentValuesForJson(item);
            SQLiteDatabase db = getWritableDatabase();
            db.insert(TABLE_NAME, null, c);
        }
    }

    /**
     * Holds one row per content item. category_id links to the category table, and the addresses
     * and triggers tables point back to _id.
     */
    public class Today {

        public static final String TABLE_NAME = "today";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_INTRO = "intro";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_ADDRESS = "address";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_TICKET = "ticket_url";
        public static final String COLUMN_VIDEO = "video";
        public static final String COLUMN_OPENING_HOUR = "opening_hour";



        /**
         * Building these values already writes to other tables. Entries under addresses go to the
         * addresses table and a pushTrigger goes to the triggers table, before the caller inserts
         * the today row. Missing optional fields become empty strings for ticket, video and
         * opening hour. Latitude and longitude are simply left out when no usable coordinates
         * exist.
         */
        public ContentValues getContentValuesForJson(JSONObject item) {
            ContentValues c = new ContentValues();

            c.put(COLUMN_ID, (String)item.get("_id") );
            c.put(COLUMN_CATEGORY_ID, (String)item.get("category"));
            c.put(COLUMN_TITLE, I18n.valueForKey("title", item, true));
            c.put(COLUMN_INTRO, I18n.valueForKey("intro", item, true));
            c.put(COLUMN_BODY, I18n.valueForKey("body", item, true));

            JSONObject image = ImageUtil.imageNodeFromJson(item);
            if(image != null)
                c.put(COLUMN_IMAGE, image.toJSONString() );


            // Coordinates are read as [latitude, longitude]. For example, [48.85, 2.35] stores
            // 48.85 and 2.35. Whole numbers such as [48, 2] fail the Double cast and come out of
            // the Number path as 48.0 and 2.0. The address text is stored even when coordinates
            // are absent.
            if(item.containsKey("address")) {
                JSONObject address = (JSONObject)item.get("address");

                if(address.containsKey("coordinates")) {
                    JSONArray coordinates = (JSONArray)address.get("coordinates");
                    if(coordinates != null && coordinates.size() > 1) {

                        // The JSON parser may hand back numbers as Double, BigDecimal, Integer or
                        // Long. Double is tried first, then any other Number. If both fail the
                        // columns stay unset and read back later as 0.0.
                        boolean fail = false;
                       try{
                           c.put(COLUMN_LATITUDE, (Double) coordinates.get(0));
                           c.put(COLUMN_LONGITUDE, (Double) coordinates.get(1));
                       }catch (Exception e){
                           fail = true;
                       }
                        if(fail){
                            try{
                                c.put(COLUMN_LATITUDE, ((Number) coordinates.get(0)).doubleValue());
                                c.put(COLUMN_LONGITUDE, ((Number) coordinates.get(1)).doubleValue());
                            }catch (Exception e){

                            }
                        }



                    }
                }
                c.put(COLUMN_ADDRESS, (String)address.get("address"));
            }

            // Each entry is stored against this item's _id and read back by getAddressesForItem
            // when the item is loaded.
            JSONArray addressArray  = (JSONArray)item.get("addresses");
            if(addressArray != null && addressArray.size() > 0) {
                getAddress().addItems((String) item.get("_id"), addressArray);
            }

            // The visible_from text is what the item queries order by, through SQLite's
            // datetime().
            c.put(COLUMN_DATE, (String)item.get("visible_from"));
            // An empty string when the key is absent. A key present with a null value stores null.
            c.put(COLUMN_TICKET, item.containsKey("ticket_url") ? (String)item.get("ticket_url") : "");
            // Only the url of the first video entry is kept. Any later videos are dropped.
            if(item.containsKey("video")) {
                JSONArray videosJSON = (JSONArray) item.get("video");
                if(videosJSON != null && videosJSON.size() > 0){
                    JSONObject video = (JSONObject)videosJSON.get(0);
                    if(video != null && video.containsKey("url")){
                        c.put(COLUMN_VIDEO,(String)video.get("url"));
                    }
                }
            }
            // Guarantees the column is never left unset when the key is missing, the array is
            // empty or the first entry has no url.
            if(!c.containsKey(COLUMN_VIDEO))
                c.put(COLUMN_VIDEO, "");

            // The trigger row is inserted right away, independent of whether the today row insert
            // later succeeds.
            if(item.containsKey("pushTrigger")){
                getTriggers().addItem((JSONObject) item.get("pushTrigger"));
            }

            String openAt = "";
            if(item.containsKey("openAt")){
                openAt = item.getAsString("openAt");
            }

            // Stored as text and parsed back as a JSON array by getTodayItemFromCursor. An empty
            // string there yields no timetable.
            c.put(COLUMN_OPENING_HOUR, openAt);

            return c;
        }

        /**
         * Every element must be a JSONObject or the cast throws. Each item is inserted on its own
         * with no transaction, so a failure partway leaves the earlier rows stored. Duplicate ids
         * keep the old row, while their address and trigger side effects have still been
         * attempted.
         */
        public void addItems(JSONArray items){
            for(Object itemObject : items) {
                JSONObject item = (JSONObject)itemObject;
                ContentValues c = getContentValuesForJson(item);
                SQLiteDatabase db = getWritableDatabase();
                db.insert(TABLE_NAME, null, c);
            }
        }

        /**
         * Only items whose category passes three tests are returned: the category is not of type
         * weather, has at least one item, and is activated. With no activated category the IN list
         * is empty and the result is an empty list. Order is newest date first, as set by
         * getTodayItemsWithCategories.
         */
        public ArrayList<TodayItem> getAllTodayItems() {

            ArrayList<TodayItem> items = new ArrayList<TodayItem>();

            ArrayList<TodayCategory> categories = getCategory().getAllCategories();
            ArrayList<String> activatedCategories = new ArrayList<String>();
            int objectsCount = categories != null ? categories.size() : 0;

            for (int i = 0; i < objectsCount; i++) {
                TodayCategory item = categories.get(i);
                if (item.isActivated()) {
                    activatedCategories.add(item.getId());
                }
            }

            Cursor cursor = null;
            try {
                cursor = getTodayItemsWithCategories(activatedCategories);
                if (cursor.moveToFirst()) {
                    do {
                        TodayItem item = getTodayItemFromCursor(cursor, TodayDatabaseHelper.this.getAddress(), getTriggers());
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return items;

        }

        /**
         * Unlike getAllTodayItems, this applies no activation or type filter. An unknown id yields
         * an empty list.
         */
        public ArrayList<TodayItem> getAllItemsFromCategory(String categoryId) {
            ArrayList<String> categories = new ArrayList<String>();
            categories.add(categoryId);
            ArrayList<TodayItem> items = new ArrayList<TodayItem>();
            Cursor cursor = null;
            try {
                cursor = getTodayItemsWithCategories(categories);
                if (cursor.moveToFirst()) {
                    do {
                        TodayItem item = getTodayItemFromCursor(cursor, TodayDatabaseHelper.this.getAddress(), getTriggers());
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return items;
        }

        /**
         * Counts by stepping through every matching row. The result is 0 when the id matches
         * nothing.
         */
        public int getAllItemsCountFromCategory(String categoryId) {
            int objectsCount = 0;
            ArrayList<String> categories = new ArrayList<String>();
            categories.add(categoryId);
            Cursor cursor = null;
            try
            {
                cursor = getTodayItemsWithCategories(categories);
                if (cursor.moveToFirst()) {
                    do {
                        objectsCount++;

                    } while (cursor.moveToNext());
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return objectsCount;
        }

        /**
         * Builds one placeholder per id and binds the ids as arguments. For example, ["a","b"]
         * becomes IN (?,?) with args {"a","b"}, and the trailing comma is removed by deleteCharAt.
         * An empty list gives IN (), which SQLite accepts and which matches no rows. Rows sort by
         * datetime(date) descending, and dates SQLite cannot parse become NULL, which sorts after
         * all other values. The caller owns the returned cursor and must close it.
         */
        public Cursor getTodayItemsWithCategories(ArrayList<String> categoryIds) {
            Cursor cursor;
            String inList = "";
            String[] args = new String[categoryIds.size()];
            if (categoryIds.size() > 0) {

                StringBuilder builder = new StringBuilder();
                int i = 0;
                for( String categoryId : categoryIds) {
                    builder.append("?,");
                    args[i++] = String.valueOf(categoryId);
                }
                builder.deleteCharAt( builder.length() -1 );
                inList = builder.toString();
            }
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_CATEGORY_ID + " IN (" + inList + ") ORDER BY datetime(" + COLUMN_DATE + ") DESC";
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(selectQuery, args);
            return cursor;
        }

        /**
         * Returns null when no row has this id. Otherwise the item comes back with its addresses
         * and trigger loaded.
         */
        public TodayItem getTodayItemById(String id) {
            TodayItem todayItem = null;
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?";
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
                if (cursor.moveToFirst())
                {
                    todayItem = getTodayItemFromCursor(cursor, TodayDatabaseHelper.this.getAddress(), getTriggers());
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return todayItem;
        }
    }

    /**
     * Holds one row per category. activated is the only column changed after insert, through
     * updateTodayCategoryById.
     */
    public class Category {
        public static final String TABLE_NAME = "category";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_SLOT = "slot";
        public static final String COLUMN_IMAGE_ID = "imageId";
        public static final String COLUMN_COLOR =  "color";
        public static final String COLUMN_ACTIVATED = "activated";
        public static final String COLUMN_TYPE = "type";

        /**
         * activated is not taken from the JSON. It comes from the preference "<id>_activated" and
         * defaults to true, so a new category starts activated and a choice the user made earlier
         * is applied again after a rebuild. slot must be an Integer in the JSON or the cast
         * throws.
         */
        public ContentValues getContentValuesForJson(JSONObject item) {
            String imageId = I18n.imageIdValueForJSONObject(item);

            ContentValues c = new ContentValues();

            c.put(COLUMN_ID, (String)item.get("_id"));
            c.put(COLUMN_TITLE, I18n.valueForKey("title", item, true));
            c.put(COLUMN_NAME, (String)item.get("name"));
            c.put(COLUMN_DESCRIPTION, I18n.valueForKey("description", item, true));
            c.put(COLUMN_SLOT, (Integer)item.get("slot"));
            c.put(COLUMN_IMAGE_ID, imageId != null && imageId.length() > 0 ? imageId : "");

            c.put(COLUMN_COLOR, (String)item.get("color"));
            boolean activated = GFISharedPreferencesHelper.getBoolean(String.format("%s_activated", item.get("_id"))
                    , true);
            c.put(COLUMN_ACTIVATED, activated);

            c.put(COLUMN_TYPE, (String)item.get("type"));

            return c;
        }

        /**
         * A null array stores nothing. Each category is inserted separately, and a duplicate _id
         * keeps the existing row.
         */
        public void addCategories(JSONArray items){
            int objectsCount = items != null ? items.size() : 0;

            for (int i = 0; i < objectsCount; i++) {
                JSONObject item = (JSONObject)items.get(i);

                ContentValues c = getContentValuesForJson(item);
                SQLiteDatabase db = getWritableDatabase();

                db.insert(TABLE_NAME, null, c);
            }
        }

        /**
         * Categories of type weather are excluded. Rows with a NULL type are excluded too, because
         * NULL <> 'weather' is not true in SQL. A category with zero items is also left out, which
         * costs one item query per category.
         */
        public ArrayList<TodayCategory> getAllCategories() {
            ArrayList<TodayCategory> categories = new ArrayList<TodayCategory>();
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_TYPE + " <> 'weather'";
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        TodayCategory item = getTodayCategoryFromCursor(cursor);
                        if(TodayDatabaseHelper.this.getToday().getAllItemsCountFromCategory(item.getId()) != 0)
                            categories.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return categories;
        }

        /**
         * Activated categories with items count
         *
         */
        public int getActivatedCategoriesCount() {
            // Uses the same weather and NULL-type exclusion as getAllCategories, plus activated =
            // 1, and counts only categories that currently have items.
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_TYPE + " <> 'weather'"  + " AND " + COLUMN_ACTIVATED + " = 1";
            int activatedCategoriesCount = 0;
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        TodayCategory item = getTodayCategoryFromCursor(cursor);
                        if(TodayDatabaseHelper.this.getToday().getAllItemsCountFromCategory(item.getId()) != 0)
                            activatedCategoriesCount++;
                    } while (cursor.moveToNext());
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return activatedCategoriesCount;
        }

        /**
         * Returns null when the id is unknown. No weather or item-count filter is applied.
         */
        public TodayCategory getTodayCategoryById(String id) {
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?";
            TodayCategory todayCategory = null;
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
                if (cursor.moveToFirst())
                {
                    todayCategory = getTodayCategoryFromCursor(cursor);
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return todayCategory;
        }

        public void updateTodayCategoryById(String id, boolean isActivated) {

            // The preference is written first because it is what survives a table rebuild. The row
            // update keeps the current table in step. An unknown id changes no row but still
            // stores the preference.
            GFISharedPreferencesHelper.putBoolean(String.format("%s_activated", id), isActivated);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVATED, isActivated);
            String whereClause = COLUMN_ID + " = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.update(TABLE_NAME, values, whereClause, new String[]{String.valueOf(id)});
        }
    }


    /**
     * Extra locations of an item, linked through today_id to the today row's _id.
     */
    public class Address {
        public static final String TABLE_NAME = "addresses";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TODAY_ID = "today_id";
        public static final String COLUMN_STREET = "street";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_ADDRESS = "address";


        /**
         * Uses the same [latitude, longitude] order and the same Double-then-Number fallback as
         * the today mapping. Coordinates that fail both casts leave the two columns unset.
         */
        public ContentValues getContentValuesForJson(String todayId, JSONObject address) {
            ContentValues c = new ContentValues();
            c.put(COLUMN_ID, (String)address.get("_id") );
            c.put(COLUMN_TODAY_ID, todayId);
            c.put(COLUMN_ADDRESS, (String)address.get("address"));
            c.put(COLUMN_STREET,(String)address.get("street"));

            if(address.containsKey("coordinates")) {
                JSONArray coordinates = (JSONArray)address.get("coordinates");
                if(coordinates != null && coordinates.size() > 1) {

                    boolean fail = false;
                    try{
                        c.put(COLUMN_LATITUDE, (Double) coordinates.get(0));
                        c.put(COLUMN_LONGITUDE, (Double) coordinates.get(1));
                    }catch (Exception e){
                        fail = true;
                    }
                    if(fail){
                        try{
                            c.put(COLUMN_LATITUDE, ((Number) coordinates.get(0)).doubleValue());
                            c.put(COLUMN_LONGITUDE, ((Number) coordinates.get(1)).doubleValue());
                        }catch (Exception e){

                        }
                    }



                }
            }

            return c;
        }

        /**
         * items must be non-null. Today.getContentValuesForJson calls this only with a non-empty
         * array. Each address is inserted separately, and a duplicate _id keeps the existing row.
         */
        public void addItems(String todayID, JSONArray items) {
            for(Object itemObject : items) {
                JSONObject item = (JSONObject)itemObject;
                ContentValues c = getContentValuesForJson(todayID, item);
                SQLiteDatabase db = getWritableDatabase();
                db.insert(TABLE_NAME, null, c);
            }
        }

        /**
         * Returns an empty list, not null, when the item has no extra addresses. Without an ORDER
         * BY the row order is not guaranteed.
         */
        public List<com.velnono.core.model.Address> getAddressesForItem(String todayId){
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_TODAY_ID + " = ?";

            Cursor cursor = null;
            List<com.velnono.core.model.Address> addresses = new ArrayList<com.velnono.core.model.Address>();
            try {
                SQLiteDatabase db = getWritableDatabase();
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(todayId)});
                if (cursor.moveToFirst()) {
                    do {
                        com.velnono.core.model.Address address = getAddressFromCursor(cursor);

                        addresses.add(address);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return addresses;
        }

    }
}
