/*
 * Builds the SQLite schema for the app's content provider. The helper opens ween.db, and only when
 * no such file exists does it run onCreate, which creates all five tables in one pass. Every
 * non-key column is TEXT, so progress, colour and reminder time all go in and come out as strings.
 */
package com.zenritro.ween.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenritro.ween.data.WeenContract.Activity;
import com.zenritro.ween.data.WeenContract.Bible;
import com.zenritro.ween.data.WeenContract.InterestingFacts;
import com.zenritro.ween.data.WeenContract.Quotes;
import com.zenritro.ween.data.WeenContract.Tips;

/**
 * Creates the five tables behind WeenContentProvider. The screens read some columns by position
 * (CreateDayPlanner 2, 3, 4 of ActivityTable; BookmarkActivity 0, 2, 3 of Bible and Quote), so
 * the column order here is fixed.
 */
public class WeenSqliteHelper extends SQLiteOpenHelper {

    /**
     * The file lives in the app's private databases directory.
     */
    private static final String DATABASE_NAME = "ween.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. Raising it makes
     * onUpgrade run on existing installs, while onCreate runs only for a new file, so changing a
     * CREATE statement alone never reaches an installed database.
     */
    private static final int DATABASE_VERSION = 1;

    public WeenSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row. The id is the
        // only INTEGER column in the table.
        db.execSQL("CREATE TABLE " + Activity.DATABASE_TABLE + " ("
                + Activity.KEY_ACTIVITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Activity.KEY_WEEK_DAY_ID + " TEXT, "
                + Activity.KEY_ACTIVITY_TYPE + " TEXT, "
                + Activity.KEY_ACTIVITY_TITLE + " TEXT, "
                + Activity.KEY_ACTIVITY_DETAIL + " TEXT, "
                + Activity.KEY_ACTIVITY_PROGRESS_STATUS + " TEXT, "
                + Activity.KEY_ACTIVITY_PRIORITY + " TEXT, "
                + Activity.KEY_ACTIVITY_COLOR + " TEXT, "
                + Activity.KEY_ACTIVITY_REMINDER_TIME + " TEXT, "
                + Activity.KEY_ACTIVITY_TIMESTAMP + " TEXT, "
                + Activity.KEY_ACTIVITY_RESOURCES + " TEXT)");
        // The column order places the id at 0, the reference at 2 and the verse text at 3.
        db.execSQL("CREATE TABLE " + Bible.DATABASE_TABLE + " ("
                + Bible.KEY_SCRIPTURE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Bible.KEY_SCRIPTURE_Timestamp + " TEXT, "
                + Bible.KEY_VERSE_REFERENCE + " TEXT, "
                + Bible.KEY_VERSE_TEXT + " TEXT)");
        // This table has the same layout as Bible: id 0, timestamp 1, quote 2, author 3.
        db.execSQL("CREATE TABLE " + Quotes.DATABASE_TABLE + " ("
                + Quotes.KEY_QUOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Quotes.KEY_QUOTE_TIMESTAMP + " TEXT, "
                + Quotes.KEY_QUOTE + " TEXT, "
                + Quotes.KEY_AUTHOR + " TEXT)");
        db.execSQL("CREATE TABLE " + Tips.DATABASE_TABLE + " ("
                + Tips.KEY_TIP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Tips.KEY_TITLE + " TEXT, "
                + Tips.KEY_AUTHOR + " TEXT, "
                + Tips.KEY_DETAIL + " TEXT)");
        db.execSQL("CREATE TABLE " + InterestingFacts.DATABASE_TABLE + " ("
                + InterestingFacts.KEY_FACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + InterestingFacts.KEY_FACT_TITLE + " TEXT, "
                + InterestingFacts.KEY_FACT_DETAIL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists; nothing to migrate.
    }
}
