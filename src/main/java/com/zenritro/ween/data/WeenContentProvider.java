/*
 * Serves five SQLite tables (activities, bible verses, quotes, tips and facts) through content
 * URIs. A UriMatcher maps each request to a table, and to one row when the URI ends in a numeric
 * id. query, insert, update and delete then run against the database opened from WeenSqliteHelper.
 * Each successful write calls notifyChange, and query registers its cursor on the requested URI,
 * so observers of that URI reload after writes. The table names here equal the DATABASE_TABLE
 * constants in WeenContract.
 */
package com.zenritro.ween.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenritro.ween.data.WeenContract.Bible;
import com.zenritro.ween.data.WeenContract.InterestingFacts;
import com.zenritro.ween.data.WeenContract.Quotes;
import com.zenritro.ween.data.WeenContract.Tips;

import static com.zenritro.ween.data.WeenContract.Activity.KEY_ACTIVITY_ID;

public class WeenContentProvider extends ContentProvider {

	/**
	 * Set in onCreate from getContext() and passed to the database helper.
	 */
	Context context;

	//AUTHORITY
	private static final String WEEN_AUTHORITY = "com.xaexia.ween.data.WeenContentProvider";

	//TABLE NAMES
	public static final String activityTable = "ActivityTable";
	public static final String bibleTable = "Bible";
	public static final String quoteTable = "Quote";
	public static final String tipsTable = "Tip";
	public static final String factsTable = "InterestingFacts";

	//CONTENT URI'S
	public static final Uri CONTENT_URI_ACTIVITY = Uri.parse("content://" + WEEN_AUTHORITY + "/" + activityTable);
	public static final Uri CONTENT_URI_BIBLE = Uri.parse("content://" + WEEN_AUTHORITY + "/" + bibleTable);
	public static final Uri CONTENT_URI_QUOTE = Uri.parse("content://" + WEEN_AUTHORITY + "/" + quoteTable);
	public static final Uri CONTENT_URI_TIP = Uri.parse("content://" + WEEN_AUTHORITY + "/" + tipsTable);
	public static final Uri CONTENT_URI_FACTS = Uri.parse("content://" + WEEN_AUTHORITY + "/" + factsTable);

	//MATCHER
	private static final UriMatcher myUriMatcher;

	//URI MATCHERS
	public static final int activitys = 1;
	public static final int bible = 2;
	public static final int quote = 3;
	public static final int tip = 4;
	public static final int fact = 5;
	/**
	 * Single-row codes add 10 to their table's code: 1 to 5 stand for whole tables, 11 to 15 for
	 * one row.
	 */
	public static final int activityID = 11;
	public static final int bibleID = 12;
	public static final int quoteID = 13;
	public static final int tipID = 14;
	public static final int factID = 15;

	static {
		// URIs that were not registered match NO_MATCH, which every method below turns into an
		// exception.
		myUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		myUriMatcher.addURI(WEEN_AUTHORITY, activityTable, activitys);
		// "#" matches one numeric path segment, so ActivityTable/7 gives activityID while
		// ActivityTable/abc gives no match.
		myUriMatcher.addURI(WEEN_AUTHORITY, activityTable + "/#", activityID);
		myUriMatcher.addURI(WEEN_AUTHORITY, bibleTable, bible);
		myUriMatcher.addURI(WEEN_AUTHORITY, bibleTable + "/#", bibleID);
		myUriMatcher.addURI(WEEN_AUTHORITY, quoteTable, quote);
		myUriMatcher.addURI(WEEN_AUTHORITY, quoteTable + "/#", quoteID);
		myUriMatcher.addURI(WEEN_AUTHORITY, tipsTable, tip);
		myUriMatcher.addURI(WEEN_AUTHORITY, tipsTable + "/#", tipID);
		myUriMatcher.addURI(WEEN_AUTHORITY, factsTable, fact);
		myUriMatcher.addURI(WEEN_AUTHORITY, factsTable + "/#", factID);
	}

	//DATABASE
	WeenSqliteHelper dbHelper;

	@Override
	public boolean onCreate() {
		// get access to the database helper
		context = getContext();
		dbHelper = new WeenSqliteHelper(context);
		// The database itself is opened by the first getReadableDatabase or getWritableDatabase
		// call in the methods below.
		return dbHelper != null;
	}

	@Override
	@Nullable
	public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase mDB = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		//If getting a single item, restrict the query to its id
		int uriType = myUriMatcher.match(uri);
		switch (uriType) {
			case activityID:
				qb.setTables(activityTable);
				// SQLiteQueryBuilder ANDs this clause with the caller's selection. So
				// ActivityTable/7 with selection "activityType=?" reads only rows where activityID
				// is 7 and activityType matches.
				qb.appendWhere("activityID=" + uri.getLastPathSegment());
				break;
			case bibleID:
				qb.setTables(bibleTable);
				qb.appendWhere("scriptureID=" + uri.getLastPathSegment());
				break;
			case quoteID:
				qb.setTables(quoteTable);
				qb.appendWhere("quoteID=" + uri.getLastPathSegment());
				break;
			case tipID:
				qb.setTables(tipsTable);
				qb.appendWhere("tipID=" + uri.getLastPathSegment());
				break;
			case factID:
				qb.setTables(factsTable);
				qb.appendWhere("factID=" + uri.getLastPathSegment());
				break;
			case activitys:
				qb.setTables(activityTable);
				break;
			case bible:
				qb.setTables(bibleTable);
				break;
			case quote:
				qb.setTables(quoteTable);
				break;
			case tip:
				qb.setTables(tipsTable);
				break;
			case fact:
				qb.setTables(factsTable);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI");
		}

		// Group-by and having are both null. selectionArgs fill the ? marks in the caller's
		// selection.
		Cursor c = qb.query(mDB, projection,
				selection, selectionArgs, null, null, sortOrder);
		// register to watch a content URI for changes
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	@Nullable
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Override
	@Nullable
	public Uri insert(@NonNull Uri uri, ContentValues values) {
		Uri _uri = null;
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		long _ID = -1;
		switch (myUriMatcher.match(uri)) {
			case activitys:
				_ID = mDB.insert(activityTable, "", values);
				// insert returns -1 on failure, so a failed insert returns null and notifies no
				// one. On success the new row id is appended to the URI, giving for example
				// ActivityTable/12.
				if (_ID > 0) {
					_uri = ContentUris.withAppendedId(CONTENT_URI_ACTIVITY, _ID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case bible:
				_ID = mDB.insert(bibleTable, "", values);
				if (_ID > 0) {
					_uri = ContentUris.withAppendedId(CONTENT_URI_BIBLE, _ID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case quote:
				_ID = mDB.insert(quoteTable, "", values);
				if (_ID > 0) {
					_uri = ContentUris.withAppendedId(CONTENT_URI_QUOTE, _ID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case tip:
				_ID = mDB.insert(tipsTable, "", values);
				if (_ID > 0) {
					_uri = ContentUris.withAppendedId(CONTENT_URI_TIP, _ID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case fact:
				_ID = mDB.insert(factsTable, "", values);
				if (_ID > 0) {
					_uri = ContentUris.withAppendedId(CONTENT_URI_FACTS, _ID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			default:
				// Inserts accept only whole-table URIs; single-row and unknown URIs both land
				// here.
				throw new SQLException("Failed to insert row into " + uri);
		}
		return _uri;
	}

	@Override
	public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (myUriMatcher.match(uri)) {
			case activityID:
				String id = uri.getPathSegments().get(1);
				count = db.delete(activityTable, KEY_ACTIVITY_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
				break;
			case bibleID:
				String bid = uri.getPathSegments().get(1);
				count = db.delete(bibleTable, Bible.KEY_SCRIPTURE_ID + " = " + bid + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
				break;
			case quoteID:
				String qid = uri.getPathSegments().get(1);
				count = db.delete(quoteTable, Quotes.KEY_QUOTE_ID + " = " + qid + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
				break;
			case activitys:
				count = db.delete(activityTable, selection, selectionArgs);
				break;
			case bible:
				count = db.delete(bibleTable, selection, selectionArgs);
				break;
			case quote:
				count = db.delete(quoteTable, selection, selectionArgs);
				break;
			// Tip and fact URIs, in either form, reach this branch and throw.
			default:
				throw new IllegalArgumentException(
						"Unknown URI " + uri);
		}

		// Observers of the given URI are notified even when no row was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


	@Override
	public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();

		switch (myUriMatcher.match(uri)) {
			case activityID:
				// This follows the same pattern as delete: the id from the path is compared with
				// the table's key column and ANDed with any caller selection.
				count = mDB.update(activityTable, values, KEY_ACTIVITY_ID +
						" = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case bibleID:
				count = mDB.update(bibleTable, values, Bible.KEY_SCRIPTURE_ID +
						" = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case quoteID:
				count = mDB.update(quoteTable, values, Quotes.KEY_QUOTE_ID +
						" = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case tipID:
				count = mDB.update(tipsTable, values, Tips.KEY_TIP_ID +
						" = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case factID:
				count = mDB.update(factsTable, values, InterestingFacts.KEY_FACT_ID +
						" = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case quote:
				count = mDB.update(quoteTable, values, selection, selectionArgs);
				break;
			case tip:
				count = mDB.update(tipsTable, values, selection, selectionArgs);
				break;
			// The adapters' checklist saves arrive here because CONTENT_URI_ACTIVITY carries no
			// id. Their "activityID =?" selection limits which rows change.
			case activitys:
				count = mDB.update(activityTable, values, selection, selectionArgs);
				break;
			case bible:
				count = mDB.update(bibleTable, values, selection, selectionArgs);
				break;
			case fact:
				count = mDB.update(factsTable, values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI");
		}

		getContext().getContentResolver().notifyChange(uri, null);
		// count is the number of rows changed, as reported by SQLiteDatabase.update.
		return count;
	}

}
