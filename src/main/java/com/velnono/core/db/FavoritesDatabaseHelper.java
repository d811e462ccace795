/*
 * Keeps the ids of liked explore objects in one SQLite table keyed by id, storing each object's
 * type beside it so a row can be rebuilt into an object. Liking and unliking first query whether
 * the id is present, so liking a present id or unliking an absent one returns false without
 * writing. Listing reads every row and asks the shared data manager for the matching object,
 * dropping rows it cannot resolve. A schema upgrade drops and recreates the table, discarding
 * stored favorites.
 */
package com.velnono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;

import java.util.ArrayList;

public class FavoritesDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run, which wipes all stored favorites.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "favorites.sqlite";

	public FavoritesDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	// Favorites table contract
    public class Favorite {

        public static final String TABLE_NAME = "favorites";

        // Table Columns names
        public static final String COLUMN_ID = "_id";
        /**
         * Holds the type's toString() text, turned back into a type through
         * ExploreType.getExploreType when reading rows.
         */
        public static final String COLUMN_TYPE = "type";

    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDatabase(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		resetDatabase(db);
	}

    public void createDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        createDatabase(db);
        db.close();
    }

	public void createDatabase(SQLiteDatabase db) {
		// The id is the primary key, so a second row with the same id cannot be inserted.
		String CREATE_FAVORITES_TABLE = "CREATE TABLE " + Favorite.TABLE_NAME + " ("
                + Favorite.COLUMN_ID + " VARCHAR(24) PRIMARY KEY,"
				+ Favorite.COLUMN_TYPE + " VARCHAR(24)" + ")";
		db.execSQL(CREATE_FAVORITES_TABLE);
	}

	public void dropDatabase(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + Favorite.TABLE_NAME);
	}

	public void resetDatabase(SQLiteDatabase db) {
		dropDatabase(db);
		// Recreates the table on the same connection passed in, through onCreate and
		// createDatabase(db).
		onCreate(db);
	}

    public boolean likeExploreObject(ExploreObject exploreObject) {

        boolean success = false;

        // Checking first makes a repeated like return false instead of attempting an insert that
        // would collide with the existing primary key.
        if(!isExploreObjectLiked(exploreObject)) {
            SQLiteDatabase db = this.getWritableDatabase();
            // insert() returns -1 on failure
            success = db.insert(Favorite.TABLE_NAME,null, getContentValues(exploreObject)) != -1;
        }

        return success;

    }

    public boolean unlikeExploreObject(ExploreObject exploreObject) {

        boolean success = false;

        if(isExploreObjectLiked(exploreObject)) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Matches on id alone, whatever type is stored; true only when at least one row was
            // removed.
            success = db.delete(Favorite.TABLE_NAME, Favorite.COLUMN_ID + "=?",
                    new String[]{String.valueOf(exploreObject.getId())}) > 0;
        }

        return success;

    }

    public boolean isExploreObjectLiked(ExploreObject exploreObject) {
        String selectQuery = "SELECT * FROM " + Favorite.TABLE_NAME + " WHERE " + Favorite.COLUMN_ID + " = "
                + "? " + "LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(exploreObject.getId())});
        // True only when at least one row matched the id.
        boolean liked = cursor.moveToFirst();
        cursor.close();
        return liked;
    }

    public ArrayList<ExploreObject> getAllFavorites() {

        ArrayList<ExploreObject> favorites = new ArrayList<ExploreObject>();

        String selectQuery = "SELECT * FROM " + Favorite.TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {

            ExploreObject exploreObject = exploreObjectFromCursor(cursor);
            // Rows the data manager does not map to an object are skipped, so the list can be
            // shorter than the table.
            if(exploreObject != null) {
                favorites.add(exploreObject);
            }

        }

        db.close();

        return favorites;

    }

    private static ContentValues getContentValues(ExploreObject exploreObject) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Favorite.COLUMN_ID, exploreObject.getId());
        contentValues.put(Favorite.COLUMN_TYPE, exploreObject.getExploreType().toString());

        return contentValues;

    }

    private static ExploreObject exploreObjectFromCursor(Cursor cursor) {

        // Columns are found by name, so their order in SELECT * does not matter.
        ExploreType exploreType = ExploreType.getExploreType(cursor.getString(cursor.getColumnIndex(Favorite.COLUMN_TYPE)));
        String id = cursor.getString(cursor.getColumnIndex(Favorite.COLUMN_ID));
        return DataManager.getInstance().getExploreObjectForExploreType(exploreType, id);

    }



}
