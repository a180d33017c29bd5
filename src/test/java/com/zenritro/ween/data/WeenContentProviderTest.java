/*
 * Checks WeenContentProvider directly through the application's ContentResolver, covering insert,
 * query, update and delete on the table URIs and on single-row URIs with an id. The small helpers
 * assert that every insert returns the table URI with the new id appended. twice() inserts a
 * duplicate row so that lookups by id must pick out one row among equal values. The last test
 * fixes which URI and operation combinations are rejected and which exception each one throws.
 */
package com.zenritro.ween.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenritro.ween.TestSupport.insertActivity;
import static com.zenritro.ween.data.WeenContentProvider.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WeenContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds ContentValues from alternating column names and values; the argument count must be
     * even.
     */
    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        return v;
    }

    /**
     * The returned URI must equal the table URI with its own id appended, so parseId also checks
     * that the last path segment is numeric.
     */
    private Uri insert(Uri table, ContentValues v) {
        Uri uri = resolver.insert(table, v);
        assertEquals(ContentUris.withAppendedId(table, ContentUris.parseId(uri)), uri);
        return uri;
    }

    /**
     * Two identical rows are inserted, and the second's URI comes back; a lookup by that id must
     * still return exactly one row.
     */
    private Uri twice(Uri table, ContentValues v) {
        insert(table, v);
        return insert(table, v);
    }

    /** The only row at uri (selection ANDed), its columns 0, 2, 3 (and 4 when present). */
    private String row(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            // Returns a count such as "0 rows" instead of failing, so a test can assert that
            // nothing matched.
            if (c.getCount() != 1) return c.getCount() + " rows";
            c.moveToFirst();
            String s = c.getString(0) + "|" + c.getString(2) + "|" + c.getString(3);
            // Column 1 is always skipped. For the quote table the result reads id|quote|author,
            // which shows that the stored column order differs from the order the values were put
            // in.
            return c.getColumnCount() > 4 ? s + "|" + c.getString(4) : s;
        }
    }

    private int count(Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertsIntoEachTableAndReadsBackInTheScreensColumnOrder() {
        Uri activity = insertActivity("3", "normal", "Wed Activity", "Run", null, null, null);
        insertActivity("3", "normal", "Other", "Swim", null, null, null);
        // Only the first activity row matches, and the fifth column (the title-like "Run") is
        // included because the activity table has more than four columns.
        assertEquals(ContentUris.parseId(activity) + "|normal|Wed Activity|Run", row(activity, null));
        Uri bible = twice(CONTENT_URI_BIBLE, values("scriptureTimestamp", "1", "verseReference", "John 3:16", "verseText", "For God so loved"));
        assertEquals(ContentUris.parseId(bible) + "|John 3:16|For God so loved", row(bible, null));
        Uri quote = twice(CONTENT_URI_QUOTE, values("quoteTimestamp", "1", "quoteAuthor", "Seneca", "quote", "Luck is..."));
        assertEquals(ContentUris.parseId(quote) + "|Luck is...|Seneca", row(quote, null));
        Uri tip = twice(CONTENT_URI_TIP, values("title", "Sleep", "author", "Me", "detail", "Eight hours"));
        assertEquals(ContentUris.parseId(tip) + "|Me|Eight hours", row(tip, null));
        Uri fact = twice(CONTENT_URI_FACTS, values("factTitle", "Sun", "factDetail", "Hot"));
        // Facts are read with an explicit projection, so their values are checked by name instead
        // of by position.
        try (Cursor c = resolver.query(fact, new String[]{"factTitle", "factDetail"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Sun|Hot", c.getString(0) + "|" + c.getString(1));
        }
    }

    @Test
    public void queryAndUpdateTouchOnlyTheMatchingRow() {
        Uri a = insertActivity("2", "normal", "A", "a", null, null, null);
        Uri b = insertActivity("2", "normal", "B", "b", null, null, null);
        String idA = a.getLastPathSegment(), idB = b.getLastPathSegment();
        assertEquals(idA + "|normal|A|a", row(a, "weekDayID=?", "2"));
        // The selection is ANDed with the id from the URI: the row exists, but not with weekDayID
        // 5, so nothing matches.
        assertEquals("0 rows", row(a, "weekDayID=?", "5"));

        // An update on the table URI needs its own selection to reach a single row.
        assertEquals(1, resolver.update(CONTENT_URI_ACTIVITY, values("activityDetail", "a2"), "activityID =?", new String[]{idA}));
        assertEquals(1, resolver.update(b, values("activityTitle", "B2"), null, null));
        // On a single-row URI a non-matching selection changes nothing, so the id and the
        // selection must both match.
        assertEquals(0, resolver.update(b, values("activityTitle", "X"), "weekDayID=?", new String[]{"5"}));
        assertEquals(idA + "|normal|A|a2", row(a, null));
        assertEquals(idB + "|normal|B2|b", row(b, null));
    }

    @Test
    public void deletesOnlyTheChosenRows() {
        Uri a = insertActivity("1", "normal", "A", "a", null, null, null);
        Uri b = insertActivity("1", "normal", "B", "b", null, null, null);
        // A delete through a single-row URI needs no selection and removes only that row.
        assertEquals(1, resolver.delete(a, null, null));
        assertEquals("0 rows", row(a, null));
        assertEquals(1, count(CONTENT_URI_ACTIVITY));

        Uri v1 = insert(CONTENT_URI_BIBLE, values("verseText", "Gen 1:1"));
        insert(CONTENT_URI_BIBLE, values("verseText", "Gen 1:2"));
        // A table-URI delete uses the selection; scriptureID is the key column of the bible table.
        assertEquals(1, resolver.delete(CONTENT_URI_BIBLE, "scriptureID=?", new String[]{v1.getLastPathSegment()}));
        assertEquals(1, count(CONTENT_URI_BIBLE));
        Uri q = insert(CONTENT_URI_QUOTE, values("quote", "Q"));
        insert(CONTENT_URI_QUOTE, values("quote", "R"));
        assertEquals(1, resolver.delete(q, null, null));
        assertEquals(1, count(CONTENT_URI_QUOTE));
        // Row b outlives every delete above, including those on other tables.
        assertEquals(b.getLastPathSegment() + "|normal|B|b", row(b, null));
    }

    @Test
    public void otherUrisThrow() {
        Uri unknown = Uri.parse("content://com.xaexia.ween.data.WeenContentProvider/Nothing");
        Uri activityId = ContentUris.withAppendedId(CONTENT_URI_ACTIVITY, 1);
        // Inserting into a single-row URI or an unknown path must throw SQLException.
        for (Uri uri : new Uri[]{activityId, unknown}) {
            try {
                resolver.insert(uri, values("activityTitle", "x"));
                fail("insert " + uri);
            } catch (SQLException expected) {
            }
        }
        // Tips can't be deleted as a whole table and facts can't be deleted by id; both, like
        // querying or updating an unknown path, must throw IllegalArgumentException.
        Runnable[] illegal = {
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.update(unknown, values("x", "y"), null, null),
                () -> resolver.delete(CONTENT_URI_TIP, null, null),
                () -> resolver.delete(ContentUris.withAppendedId(CONTENT_URI_FACTS, 1), null, null)};
        for (Runnable r : illegal) {
            try {
                r.run();
                // fail() throws an AssertionError, which this catch doesn't take, so a call that
                // doesn't throw fails the test.
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
