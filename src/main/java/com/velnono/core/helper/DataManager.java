/*
 * Holds the parsed models of three JSON documents as a process-wide singleton: the build content
 * (app, hotel, explore objects, neighborhoods, vouchers and more), the today feed and the
 * per-language strings. init starts a loader thread that parses all three and then opens the
 * latch, and every getter that calls waitLoaded blocks until then. The parse methods are
 * synchronized on the instance and assign freshly built lists and maps to the fields. Today
 * categories and items go into TodayDatabaseHelper's database, and only the weather list is kept
 * in a field. A reload fetches one document through GFIAPIClient, rebuilds its models, writes the
 * document to the files directory and notifies the caller on the UI thread.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velnono.core.beacon.GFIBeacons;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.App;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.DayWeather;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSection;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.GalleryItem;
import com.velnono.core.model.GetStarted;
import com.velnono.core.model.GoodToKnow;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.Icon;
import com.velnono.core.model.Neighborhood;
import com.velnono.core.model.NeighborhoodCategory;
import com.velnono.core.model.Nightlife;
import com.velnono.core.model.Restaurant;
import com.velnono.core.model.Shopping;
import com.velnono.core.model.ShoppingCategory;
import com.velnono.core.model.Sightseeing;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.model.Voucher;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.JSONHTTPResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.parser.ParseException;

import org.json.JSONException;

/**
 * The app's data store. The build, today and strings documents are read from the files directory,
 * else from the bundled assets, and replaced there by each successful reload from the server.
 */
public class DataManager {

    /**
     * Log tag, also used as the name of the loader thread.
     */
    private static final String TAG = DataManager.class.getSimpleName();

    /**
     * Names of the three documents: FileUtil.openJSONFile reads them under these names, and
     * writeFile stores downloaded copies under the same names.
     */
    public static final String HOTEL_FILENAME = "content_vi.json";
    public static final String TODAY_FILENAME = "today_vi.json";
    public static final String STRINGS_FILENAME = "strings_vi.json";

    /**
     * Set by init and null before it, so getInstance called before init returns null.
     */
    private static DataManager sInstance;

    /**
     * Application context, so the singleton holds no activity; it is used for files, the databases
     * and the model constructors.
     */
    private final Context mContext;
    // Opened once the first load is over; getters wait for it, so the models are never half built.
    private final CountDownLatch mLoaded = new CountDownLatch(1);
    /**
     * Thread started by init; waitLoaded compares against it so that code running on this thread
     * never waits on a latch that only this thread can open.
     */
    private Thread mLoader;

    private App mApp;
    private Hotel mHotel;
    /**
     * ChildrenElements grouped by their parent key, each group in document order.
     */
    private HashMap<String, ArrayList<ChildrenElement>> mChildrens = new HashMap<>();
    private ArrayList<Restaurant> mRestaurants = new ArrayList<>();
    private ArrayList<Nightlife> mNightlife = new ArrayList<>();
    private ArrayList<Shopping> mShopping = new ArrayList<>();
    private ArrayList<Sightseeing> mSightseeing = new ArrayList<>();
    private ArrayList<GalleryItem> mGalleryItems = new ArrayList<>();
    /**
     * Indexes keyed by getId, filled in the same pass as the lists; when two objects share an id,
     * the map keeps the later one while the list keeps both.
     */
    private HashMap<String, Restaurant> mRestaurantIndex = new HashMap<>();
    private HashMap<String, Nightlife> mNightlifeIndex = new HashMap<>();
    private HashMap<String, Shopping> mShoppingIndex = new HashMap<>();
    private HashMap<String, Sightseeing> mSightseeingIndex = new HashMap<>();
    private HashMap<String, GalleryItem> mGalleryIndex = new HashMap<>();
    private ArrayList<ShoppingCategory> mShoppingCategories = new ArrayList<>();
    /**
     * Shopping items grouped by integer category id.
     */
    private HashMap<Integer, ArrayList<Shopping>> mShoppingByCategoryIndex = new HashMap<>();
    private ArrayList<Neighborhood> mNeighborhoods = new ArrayList<>();
    private ArrayList<NeighborhoodCategory> mNeighborhoodCategories = new ArrayList<>();
    private HashMap<String, NeighborhoodCategory> mNeighborhoodCategoryIndex = new HashMap<>();
    /**
     * Neighborhoods grouped by their getCategory value.
     */
    private HashMap<String, ArrayList<Neighborhood>> mNeighborhoodsByCategory = new HashMap<>();
    private ArrayList<GoodToKnow> mGoodToKnow = new ArrayList<>();
    private HashMap<String, GoodToKnow> mGoodToKnowIndex = new HashMap<>();
    private ExploreSection mExploreSection;
    /**
     * Placeholder built from null until the first build document is parsed.
     */
    private GetStarted mGetStarted = new GetStarted(null);
    private List<Voucher> mVouchers = new ArrayList<>();
    /**
     * Null when the build document has no "beacons" key.
     */
    private GFIBeacons mBeacons;
    private String mAssetRoot;
    /**
     * Image id to manifest value, always held as text; empty until a build is parsed.
     */
    private HashMap<String, String> mCacheManifest = new HashMap<>();
    /**
     * True only when "hotelOverview" is the JSON boolean true.
     */
    private boolean mHotelOverviewVisible;
    private ArrayList<DayWeather> mDaysWeather = new ArrayList<>();
    /**
     * Language key to a map of string key to text; null until the strings document has been
     * parsed.
     */
    private HashMap<String, HashMap<String, String>> mLangStrings;

    /**
     * Runs on the UI thread once a reload has ended, whether it succeeded or failed.
     */
    public interface OnReloadFinishedCallback {
        void reloadFinished();
    }

    /**
     * Private: instances come only from init.
     */
    private DataManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Sets the instance, then loads the local documents off the main thread.
     */
    public static void init(Context context) {
        final DataManager dataManager = new DataManager(context);
        // Assigned before the thread starts, so getInstance returns the instance at once while its
        // getters block on the latch.
        sInstance = dataManager;
        dataManager.mLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                dataManager.loadLocalFiles();
                // loadLocalFiles catches its own exceptions, so the latch opens even when a
                // document cannot be parsed; the models of that document and any parsed after it
                // then keep their initial values.
                dataManager.mLoaded.countDown();
            }
        }, TAG);
        dataManager.mLoader.start();
    }

    /**
     * Does not wait for loading; the getters do that.
     */
    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Parses the local documents again, e.g. once the locale has changed. Blocks: not for the main
     * thread.
     */
    public static DataManager getInstance(boolean reload) {
        if (reload && sInstance != null) {
            // Waiting first makes this reparse follow the initial load instead of competing with
            // it for the lock.
            sInstance.waitLoaded();
            sInstance.loadLocalFiles();
        }
        return sInstance;
    }

    /**
     * Returns at once on the loader thread and blocks any other thread until the latch opens.
     */
    private void waitLoaded() {
        if (Thread.currentThread() == mLoader) {
            return;
        }
        try {
            mLoaded.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the calling getter then returns whatever the field
            // holds, possibly null or empty.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Order is strings, build, then today, and the first exception stops the rest: if the build
     * document fails to parse, the today database is not reset and the weather list keeps its
     * earlier value.
     */
    private synchronized void loadLocalFiles() {
        try {
            resetStringsData();
            resetHotelData();
            resetTodayData(true);
        } catch (Exception e) {
            Log.e(TAG, "Cannot load the local documents", e);
        }
    }

    /**
     * Writes the bytes as UTF-8 to a sibling ".tmp" file, for example "today_vi.json.tmp", and
     * then renames it onto the target, so the target is replaced only by a completely written
     * file. When the rename fails, an IOException is thrown and the temporary file is left in
     * place.
     */
    public static void writeFile(Context context, String name, String content) throws IOException {
        File file = new File(context.getFilesDir(), name);
        File temp = new File(context.getFilesDir(), name + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot replace " + file);
        }
    }

    // -------------------------
    // Reload from the server
    // -------------------------

    public void reloadHotelContent(Context context, final OnReloadFinishedCallback callback) {
        // The context argument is used only to reach GFIAPIClient; the models are built with
        // mContext.
        GFIAPIClient.getInstance(context).getHotelContent(new ReloadResult(HOTEL_FILENAME, callback) {
            @Override
            void apply(Object json) throws Exception {
                resetHotelDataModel(mContext, (JSONObject) json);
            }
        });
    }

    public void reloadTodayContent(Context context, final OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(context).getTodayContent(new ReloadResult(TODAY_FILENAME, callback) {
            @Override
            void apply(Object json) throws Exception {
                // resetDb is true, so the today database is emptied before the downloaded
                // categories and items are added.
                resetTodayDataModel((JSONObject) json, true);
            }
        });
    }

    public void reloadStringsContent(Context context, final OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(context).getAppDataFeedContent(new ReloadResult(STRINGS_FILENAME, callback) {
            @Override
            void apply(Object json) throws Exception {
                resetStringsDataModel((JSONObject) json);
            }
        });
    }

    /**
     * A downloaded document replaces the local one only once its models are built; a failure
     * reparses the local document, so the data loaded before stays.
     */
    private abstract class ReloadResult extends JSONHTTPResult {
        private final String mFilename;
        private final OnReloadFinishedCallback mCallback;

        ReloadResult(String filename, OnReloadFinishedCallback callback) {
            mFilename = filename;
            mCallback = callback;
        }

        /**
         * Builds the models from the downloaded JSON; an exception here keeps the document from
         * being written.
         */
        abstract void apply(Object json) throws Exception;

        @Override
        public void onSuccess(HttpRequest request, int httpStatus, Object result) {
            // A response can arrive before the initial load has finished, so this waits for it and
            // then takes the instance lock, so apply never interleaves with another parse.
            waitLoaded();
            synchronized (DataManager.this) {
                try {
                    apply(result);
                    // Runs only after apply has succeeded, so a document that fails to parse never
                    // replaces the local file; a result that is not a JSONObject fails the cast
                    // and takes the same catch path.
                    writeFile(mContext, mFilename, ((JSONObject) result).toJSONString());
                } catch (Exception e) {
                    Log.e(TAG, "Reload of " + mFilename + " failed", e);
                    // apply may have replaced some fields before failing (mApp and mHotel are
                    // assigned first), so all three local documents are parsed again to restore
                    // consistent models.
                    loadLocalFiles();
                }
            }
            // Called outside the lock on both paths, so the callback never runs while the lock is
            // held.
            finished();
        }

        @Override
        public void onFailed(HttpRequest request, int httpStatus, Exception e) {
            // The models and the local file are left untouched.
            Log.e(TAG, "Reload of " + mFilename + " failed: " + httpStatus, e);
            finished();
        }

        /**
         * Posts to the UI thread, where mCallback is called directly, so a reload needs a non-null
         * callback.
         */
        private void finished() {
            UIHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.reloadFinished();
                }
            });
        }
    }

    // -------------------------
    // Parse
    // -------------------------

    public synchronized void resetHotelData() throws IOException, ParseException {
        // The document's root must be a JSON object; any other type fails the cast.
        resetHotelDataModel(mContext, (JSONObject) FileUtil.openJSONFile(mContext, HOTEL_FILENAME));
    }

    /**
     * With resetDb false, the parsed rows are added to those already in the database instead of
     * replacing them.
     */
    public synchronized void resetTodayData(boolean resetDb) throws IOException, ParseException, JSONException {
        resetTodayDataModel((JSONObject) FileUtil.openJSONFile(mContext, TODAY_FILENAME), resetDb);
    }

    public synchronized void resetStringsData() throws IOException, ParseException {
        resetStringsDataModel((JSONObject) FileUtil.openJSONFile(mContext, STRINGS_FILENAME));
    }

    /**
     * Each top-level key is a language whose value must be an object of strings, converted with
     * Gson through StringMapTypeToken; for example {"en":{"title":"Hi"}} becomes en → {title →
     * Hi}. The field is assigned only after every language has been converted, so a failure keeps
     * the previous map.
     */
    private void resetStringsDataModel(JSONObject json) {
        HashMap<String, HashMap<String, String>> langStrings = new HashMap<>();
        Gson gson = new Gson();
        for (Map.Entry<String, Object> lang : json.entrySet()) {
            HashMap<String, String> strings = gson.fromJson(((JSONObject) lang.getValue()).toJSONString(), new StringMapTypeToken().getType());
            langStrings.put(lang.getKey(), strings);
        }
        mLangStrings = langStrings;
    }

    private void resetTodayDataModel(JSONObject json, boolean resetDb) {
        TodayDatabaseHelper db = TodayDatabaseHelper.getInstance(mContext);
        if (resetDb) {
            // Emptied before adding, so with resetDb true the database holds only this document's
            // categories and items.
            db.resetDatabase();
        }
        db.getCategory().addCategories((JSONArray) json.get("categories"));
        db.getToday().addItems((JSONArray) json.get("items"));
        ArrayList<DayWeather> daysWeather = new ArrayList<>();
        // A missing "weather" key gives an empty list.
        for (Object day : array(json, "weather")) {
            daysWeather.add(new DayWeather((JSONObject) day));
        }
        mDaysWeather = daysWeather;
    }

    /**
     * Also called from ReloadResult.apply while that thread already holds the lock, which Java's
     * reentrant monitors allow. App and hotel are built first and each section is reassigned in
     * turn, so an exception partway leaves the earlier fields new and the later ones old.
     */
    public synchronized void resetHotelDataModel(Context context, JSONObject build) {
        mApp = new App(context, (JSONObject) build.get("app"));
        mHotel = new Hotel((JSONObject) build.get("hotel"));

        // Grouped in a local map and assigned when complete, whereas the lists below are assigned
        // empty and filled in place.
        HashMap<String, ArrayList<ChildrenElement>> childrens = new HashMap<>();
        for (Object object : array(build, "children")) {
            ChildrenElement child = new ChildrenElement(context, (JSONObject) object);
            if (!childrens.containsKey(child.getParent())) {
                childrens.put(child.getParent(), new ArrayList<ChildrenElement>());
            }
            childrens.get(child.getParent()).add(child);
        }
        mChildrens = childrens;

        mRestaurants = new ArrayList<>();
        mRestaurantIndex = new HashMap<>();
        // Missing arrays give empty lists and indexes through array(), so a sparse document clears
        // those sections.
        for (Object object : array(build, "restaurants")) {
            Restaurant item = new Restaurant((JSONObject) object);
            mRestaurants.add(item);
            mRestaurantIndex.put(item.getId(), item);
        }
        mNightlife = new ArrayList<>();
        mNightlifeIndex = new HashMap<>();
        for (Object object : array(build, "nightlife")) {
            Nightlife item = new Nightlife((JSONObject) object);
            mNightlife.add(item);
            mNightlifeIndex.put(item.getId(), item);
        }
        mShopping = new ArrayList<>();
        mShoppingIndex = new HashMap<>();
        mShoppingByCategoryIndex = new HashMap<>();
        for (Object object : array(build, "shopping")) {
            Shopping item = new Shopping((JSONObject) object);
            mShopping.add(item);
            mShoppingIndex.put(item.getId(), item);
            // For example, items with category ids 3, 3 and 5 give {3: [first, second], 5:
            // [third]}.
            if (!mShoppingByCategoryIndex.containsKey(item.getCategoryId())) {
                mShoppingByCategoryIndex.put(item.getCategoryId(), new ArrayList<Shopping>());
            }
            mShoppingByCategoryIndex.get(item.getCategoryId()).add(item);
        }
        mSightseeing = new ArrayList<>();
        mSightseeingIndex = new HashMap<>();
        for (Object object : array(build, "sightseeing")) {
            Sightseeing item = new Sightseeing((JSONObject) object);
            mSightseeing.add(item);
            mSightseeingIndex.put(item.getId(), item);
        }
        mGalleryItems = new ArrayList<>();
        mGalleryIndex = new HashMap<>();
        for (Object object : array(build, "gallery")) {
            GalleryItem item = new GalleryItem((JSONObject) object);
            mGalleryItems.add(item);
            mGalleryIndex.put(item.getId(), item);
        }

        mShoppingCategories = new ArrayList<>();
        for (Object object : array(build, "shoppingCategories")) {
            mShoppingCategories.add(new ShoppingCategory((JSONObject) object));
        }
        mNeighborhoodCategories = new ArrayList<>();
        mNeighborhoodCategoryIndex = new HashMap<>();
        for (Object object : array(build, "neighborhoodCategories")) {
            NeighborhoodCategory category = new NeighborhoodCategory((JSONObject) object);
            mNeighborhoodCategories.add(category);
            mNeighborhoodCategoryIndex.put(category.getId(), category);
        }
        mNeighborhoods = new ArrayList<>();
        mNeighborhoodsByCategory = new HashMap<>();
        for (Object object : array(build, "neighborhoods")) {
            Neighborhood neighborhood = new Neighborhood((JSONObject) object);
            mNeighborhoods.add(neighborhood);
            if (!mNeighborhoodsByCategory.containsKey(neighborhood.getCategory())) {
                mNeighborhoodsByCategory.put(neighborhood.getCategory(), new ArrayList<Neighborhood>());
            }
            mNeighborhoodsByCategory.get(neighborhood.getCategory()).add(neighborhood);
        }
        mGoodToKnow = new ArrayList<>();
        mGoodToKnowIndex = new HashMap<>();
        for (Object object : array(build, "goodToKnow")) {
            GoodToKnow goodToKnow = new GoodToKnow((JSONObject) object);
            mGoodToKnow.add(goodToKnow);
            mGoodToKnowIndex.put(goodToKnow.getId(), goodToKnow);
        }

        // Last: custom sections look their objects up in the indexes above.
        JSONObject references = (JSONObject) build.get("references");
        // A missing "references" object is replaced by an empty one, so ExploreSection always
        // receives an object.
        mExploreSection = new ExploreSection((JSONObject) build.get("exploreSections"), references != null ? references : new JSONObject());

        mGetStarted = new GetStarted((JSONObject) build.get("getStarted"));
        ArrayList<Voucher> vouchers = new ArrayList<>();
        for (Object object : array(build, "vouchers")) {
            Voucher voucher = new Voucher((JSONObject) object);
            // Only vouchers whose isValid holds are kept; the rest are dropped at parse time.
            if (voucher.isValid()) {
                vouchers.add(voucher);
            }
        }
        mVouchers = vouchers;
        Object beacons = build.get("beacons");
        // The object is turned back into JSON text so that Gson can map it onto GFIBeacons.
        mBeacons = beacons != null ? new Gson().fromJson(((JSONObject) beacons).toJSONString(), GFIBeacons.class) : null;
        // Null when the key is absent.
        mAssetRoot = build.getAsString("assetRoot");
        HashMap<String, String> cacheManifest = new HashMap<>();
        JSONObject manifest = (JSONObject) build.get("cacheManifest");
        if (manifest != null) {
            for (Map.Entry<String, Object> entry : manifest.entrySet()) {
                // Every value is stored as text: 12 becomes "12", and a JSON null becomes "null".
                cacheManifest.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        mCacheManifest = cacheManifest;
        // Boolean.TRUE.equals gives false when the key is absent and for values such as the string
        // "true" or the number 1.
        mHotelOverviewVisible = Boolean.TRUE.equals(build.get("hotelOverview"));
    }

    /**
     * A missing key gives an empty array, so the parse loops run zero times; a value that is not
     * an array fails the cast.
     */
    private static JSONArray array(JSONObject json, String key) {
        JSONArray array = (JSONArray) json.get(key);
        return array != null ? array : new JSONArray();
    }

    // -------------------------
    // Getters
    // -------------------------

    public App getApp() {
        waitLoaded();
        return mApp;
    }

    public Hotel getHotel() {
        waitLoaded();
        return mHotel;
    }

    /**
     * Null when there is no app or it has no design; getApp waits for the load.
     */
    public Icon getIcons() {
        return getApp() != null && mApp.getDesign() != null ? mApp.getDesign().getIcons() : null;
    }

    /**
     * These menu getters call getIcons twice, each call waiting and walking app → design → icons
     * again.
     */
    public String getMenuGetStartedIcon() {
        return getIcons() != null ? getIcons().getMenuGetStartedIcon() : null;
    }

    public String getMenuHotelIcon() {
        return getIcons() != null ? getIcons().getMenuHotelIcon() : null;
    }

    public String getMenuExploreIcon() {
        return getIcons() != null ? getIcons().getMenuExploreIcon() : null;
    }

    public String getMenuMapIcon() {
        return getIcons() != null ? getIcons().getMenuMapIcon() : null;
    }

    public String getMenuTodayIcon() {
        return getIcons() != null ? getIcons().getMenuTodayIcon() : null;
    }

    public HashMap<String, ArrayList<ChildrenElement>> getChildrens() {
        waitLoaded();
        return mChildrens;
    }

    public ExploreSection get_exploreSection() {
        waitLoaded();
        return mExploreSection;
    }

    /**
     * Maps the category text through ExploreType.getExploreType and returns the first section of
     * that type; null for a null or unknown category, or when no section has that type.
     */
    public ExploreSectionItem getExploreSectionItemByType(String category) {
        ExploreType type = category != null ? ExploreType.getExploreType(category) : null;
        if (type != null && get_exploreSection() != null && mExploreSection.get_sections() != null) {
            for (ExploreSectionItem item : mExploreSection.get_sections()) {
                if (item.get_type() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Tries the types in enum order and returns the first whose index holds the id; types without
     * an index, such as FAVORITES, give null and are skipped. If an id is in two indexes, the
     * earlier enum constant wins.
     */
    public ExploreType getExploreTypeForExploreId(String id) {
        for (ExploreType type : ExploreType.values()) {
            HashMap<String, ? extends ExploreObject> index = getExploreObjectIndexForExploreType(type);
            if (index != null && index.containsKey(id)) {
                return type;
            }
        }
        return null;
    }

    public ArrayList<? extends ExploreObject> getExploreObjectsForExploreType(ExploreType type) {
        if (type == null) {
            return null;
        }
        waitLoaded();
        switch (type) {
            case RESTAURANT:
                return mRestaurants;
            case NIGHTLIFE:
                return mNightlife;
            case SHOPPING:
                return mShopping;
            case SIGHTSEEING:
                return mSightseeing;
            case GALLERY:
                return mGalleryItems;
            case FAVORITES:
                // Builds a new helper and queries the favorites database on each call, whereas the
                // other cases return the field lists themselves.
                return new FavoritesDatabaseHelper(mContext).getAllFavorites();
            default:
                return null;
        }
    }

    /**
     * Only the five content types have an index; FAVORITES and any other type give null.
     */
    public HashMap<String, ? extends ExploreObject> getExploreObjectIndexForExploreType(ExploreType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case RESTAURANT:
                return mRestaurantIndex;
            case NIGHTLIFE:
                return mNightlifeIndex;
            case SHOPPING:
                return mShoppingIndex;
            case SIGHTSEEING:
                return mSightseeingIndex;
            case GALLERY:
                return mGalleryIndex;
            default:
                return null;
        }
    }

    public ExploreObject getExploreObjectForExploreType(ExploreType type, String id) {
        waitLoaded();
        HashMap<String, ? extends ExploreObject> index = getExploreObjectIndexForExploreType(type);
        // Null both for an unknown id and for a type without an index.
        return index != null ? index.get(id) : null;
    }

    /**
     * These getters return the fields themselves, not copies; because a later parse assigns new
     * collections, a reference kept by a caller goes on holding the old data.
     */
    public ArrayList<Restaurant> getRestaurants() {
        waitLoaded();
        return mRestaurants;
    }

    public ArrayList<Nightlife> getNightlife() {
        waitLoaded();
        return mNightlife;
    }

    public ArrayList<Shopping> getShopping() {
        waitLoaded();
        return mShopping;
    }

    public ArrayList<Sightseeing> getSightseeing() {
        waitLoaded();
        return mSightseeing;
    }

    public ArrayList<Neighborhood> getNeighborhoods() {
        waitLoaded();
        return mNeighborhoods;
    }

    public ArrayList<GalleryItem> getGalleryItems() {
        waitLoaded();
        return mGalleryItems;
    }

    public ArrayList<ShoppingCategory> getShoppingCategories() {
        waitLoaded();
        return mShoppingCategories;
    }

    public HashMap<Integer, ArrayList<Shopping>> getShoppingByCategoryIndex() {
        waitLoaded();
        return mShoppingByCategoryIndex;
    }

    public ArrayList<NeighborhoodCategory> getNeighborhoodCategories() {
        waitLoaded();
        return mNeighborhoodCategories;
    }

    public HashMap<String, NeighborhoodCategory> getNeighborhoodCategoryIndex() {
        waitLoaded();
        return mNeighborhoodCategoryIndex;
    }

    public HashMap<String, ArrayList<Neighborhood>> getNeighborhoodsByCategory() {
        waitLoaded();
        return mNeighborhoodsByCategory;
    }

    public ArrayList<GoodToKnow> getGoodToKnow() {
        waitLoaded();
        return mGoodToKnow;
    }

    public HashMap<String, GoodToKnow> getGoodToKnowIndex() {
        waitLoaded();
        return mGoodToKnowIndex;
    }

    public GetStarted getGetStarted() {
        waitLoaded();
        return mGetStarted;
    }

    public List<Voucher> getVouchers() {
        waitLoaded();
        return mVouchers;
    }

    public GFIBeacons getBeacons() {
        waitLoaded();
        return mBeacons;
    }

    public String getGeneralReservationURL() {
        // Null when there is no app.
        return getApp() != null ? mApp.getGeneralReservationURL() : null;
    }

    public boolean getDisableToday() {
        // False unless the app and its flags exist and the flag is set.
        return getApp() != null && mApp.getFlags() != null && mApp.getFlags().getDisableToday();
    }

    public boolean isHotelOverviewVisible() {
        waitLoaded();
        return mHotelOverviewVisible;
    }

    public ArrayList<DayWeather> getDaysWeather() {
        waitLoaded();
        return mDaysWeather;
    }

    public HashMap<String, HashMap<String, String>> getLangStrings() {
        waitLoaded();
        return mLangStrings;
    }

    public String getAssetRoot() {
        waitLoaded();
        return mAssetRoot;
    }

    public String getCacheManifestForImageId(String imageId) {
        // Null when the image id is not in the manifest.
        return mCacheManifest.get(imageId);
    }

    public TodayCategory getTodayCategoryById(String id) {
        waitLoaded();
        // Today data is read from the database on each call, so it reflects the latest reset or
        // reload.
        return TodayDatabaseHelper.getInstance(mContext).getCategory().getTodayCategoryById(id);
    }

    public ArrayList<TodayItem> getAllTodayItems() {
        waitLoaded();
        return TodayDatabaseHelper.getInstance(mContext).getToday().getAllTodayItems();
    }

    public ArrayList<TodayItem> getAllItemsFromCategory(String categoryId) {
        waitLoaded();
        return TodayDatabaseHelper.getInstance(mContext).getToday().getAllItemsFromCategory(categoryId);
    }
}
