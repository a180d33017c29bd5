/*
 * Runs Robolectric tests on two screens: the tips screen, with its web services pointed at a local
 * MockWebServer, and the bookmarks screen, backed by WeenContentProvider. Each test gets a fresh
 * server from serve(), and stop() shuts it down afterwards. start() sets how the server answers
 * before it builds the activity, because the activity sends requests during setup. The helpers
 * turn views, the clipboard, share intents and provider rows into plain strings so that each
 * assertion is a single string comparison.
 */
package com.zenritro.ween.activities;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.retrofit.api.WeenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.os.Looper.getMainLooper;
import static com.zenritro.ween.TestSupport.pickPopupItem;
import static com.zenritro.ween.TestSupport.row;
import static com.zenritro.ween.TestSupport.tapRow;
import static com.zenritro.ween.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsAndBookmarksTest {

    /**
     * Static because LocalTips.local() is static and runs while Robolectric builds the activity,
     * before the test holds the instance; serve() sets it before any activity is built.
     */
    static String base;
    private MockWebServer server;

    /** TipOQuotes with its four web services pointed at the local server. */
    public static class LocalTips extends TipOQuotes {
        /**
         * Every service shares the server root as its base URL, so only answer() tells the
         * endpoints apart. Callbacks are posted through a main-looper Handler, so results reach
         * the views only when that looper is run.
         */
        private static WeenService local() {
            return new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(WeenService.class);
        }
        /**
         * Each override replaces the service the activity would otherwise build; the activity's
         * own initialize calls install the local client.
         */
        @Override public void initializeWeenQuoteService() { quotesOnDesignService = local(); }
        @Override public void initializeWeenOurManna() { ourMannaService = local(); }
        @Override public void initializeWeenLabs() { labsService = local(); }
        @Override public void initializeWeenRandom() { randomQuoteService = local(); }
    }

    /**
     * Picks a canned JSON body by path prefix, and anything unmatched gets the random-quote body.
     * For example, a labs request whose path starts with "/api/?passage" gets book "Romans",
     * chapter "8", verse "28", which the screen shows as the title "Romans 8:28".
     */
    private static MockResponse answer(RecordedRequest r) {
        String p = r.getPath();
        return new MockResponse().setBody(p.startsWith("/wp-json/posts") ? "[{\"ID\":1,\"title\":\"Ada\",\"content\":\"<p>Be brave</p>\"}]"
                : p.startsWith("/verses/api/get") ? "{\"verse\":{\"details\":{\"text\":\"For God so loved\",\"reference\":\"John 3:16\"}}}"
                : p.startsWith("/api/?passage") ? "[{\"bookname\":\"Romans\",\"chapter\":\"8\",\"verse\":\"28\",\"text\":\"All things work\"}]"
                : "{\"id\":1,\"quote\":\"Stay curious\",\"author\":\"Bo\"}");
    }

    /**
     * When ok is false, every request, including those sent during setup, gets a bare 500 with no
     * body.
     */
    private TipOQuotes start(boolean ok) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                return ok ? answer(r) : new MockResponse().setResponseCode(500);
            }
        });
        // setup() takes the activity through create/start/resume, so the initial verse and quote
        // requests are already sent when this returns.
        return Robolectric.buildActivity(LocalTips.class).setup().get();
    }

    @Before
    public void serve() throws Exception {
        server = new MockWebServer();
        server.start();
        // The trailing slash matters to Retrofit: a base URL must end in "/" or build() rejects
        // it.
        base = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void load(Runnable call, TextView title, String expected) throws Exception {
        // Clearing the title first stops the wait from passing on text left by an earlier load
        // that happens to match the expected value.
        title.setText("");
        call.run();
        waitUntil(() -> title.getText().toString().equals(expected));
    }

    /**
     * Trimmed because the quote body arrives as HTML ("<p>Be brave</p>"), and the rendered text
     * can carry trailing whitespace.
     */
    private static String text(TextView v) {
        return v.getText().toString().trim();
    }

    /**
     * Searches depth-first for a TextView showing exactly this text, which finds transient
     * messages anywhere in the window's view tree.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // The instanceof test in the loop condition means a non-group view runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Returns the text of the first clip item; the test only calls it after a copy action.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Checks that the app wrapped an ACTION_SEND in a chooser, then returns the shared text from
     * the inner intent.
     */
    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Joins the first two projected columns as "a|b;" for each row, in cursor order; an empty
     * table gives "".
     */
    private static String rows(Uri uri, String... columns) {
        StringBuilder s = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, columns, null, null, null)) {
            while (c.moveToNext()) s.append(c.getString(0)).append('|').append(c.getString(1)).append(';');
        }
        return s.toString();
    }

    @Test
    public void loadsVersesAndQuotesBookmarksAndCopiesFromTheirOwnCard() throws Exception {
        TipOQuotes tips = start(true);
        // Both progress bars going away means the two requests sent during setup have finished.
        waitUntil(() -> tips.progressBarVerseLoad.getVisibility() == View.GONE && tips.progressBarQuoteLoad.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tips.bookmark_verse.getVisibility());
        assertEquals(View.VISIBLE, tips.bookmark_quote.getVisibility());

        tips.s_m.performClick();
        tips.q_m.performClick();
        assertEquals(View.VISIBLE, tips.progressBarV.getVisibility());
        waitUntil(() -> tips.progressBarV.getVisibility() == View.GONE && tips.progressBarQ.getVisibility() == View.GONE);
        // Four counts the two setup requests plus one for each click. The error test's total of
        // six (two plus four direct calls) agrees with this.
        assertEquals(4, server.getRequestCount());

        // Each load targets a different endpoint, alternating between the verse card and the quote
        // card. The last two loads set what the bookmark buttons save below.
        load(tips::getBibleFromLabs, tips.scripture, "Romans 8:28");
        assertEquals("All things work", text(tips.scripture_detail));
        load(tips::getRandomQuote, tips.quote, "Ada");
        assertEquals("Be brave", text(tips.quote_detail));
        load(tips::getBible, tips.scripture, "John 3:16");
        assertEquals("For God so loved", text(tips.scripture_detail));
        load(tips::getRandomQuoteFromGenerator, tips.quote, "Bo");
        assertEquals("Stay curious", text(tips.quote_detail));

        // The bookmarks store what is on screen now: the verse from the get API and the quote from
        // the generator, not the earlier labs and posts results.
        tips.bookmark_verse.performClick();
        tips.bookmark_quote.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(tips.getWindow().getDecorView(), "Bookmarked"));
        assertEquals("John 3:16|For God so loved;", rows(WeenContentProvider.CONTENT_URI_BIBLE, "verseReference", "verseText"));
        assertEquals("Bo|Stay curious;", rows(WeenContentProvider.CONTENT_URI_QUOTE, "quoteAuthor", "quote"));

        tips.clicked_quotes_layout.performClick();
        // Popup item 0 copies, item 1 shares and item 2 deletes; the bookmark dialog uses the same
        // order.
        pickPopupItem(0);
        // Copied text is the card title, a newline, then the card body.
        assertEquals("Bo\nStay curious", clip());
        assertTrue(shows(tips.getWindow().getDecorView(), "Copied to clip board"));
        tips.clicked_bookmark_layout.performClick();
        pickPopupItem(1);
        assertEquals("John 3:16\nFor God so loved", shared(shadowOf(tips).getNextStartedActivity()));
    }

    @Test
    public void serverErrorsAndAnUnreachableServerLeaveTheScreenUsable() throws Exception {
        // Every request fails with a 500, including the two sent during setup.
        TipOQuotes tips = start(false);
        tips.getBible();
        tips.getBibleFromLabs();
        tips.getRandomQuote();
        tips.getRandomQuoteFromGenerator();
        // Waiting for six requests makes sure all four direct calls reached the server before the
        // progress bars are checked.
        waitUntil(() -> server.getRequestCount() == 6 && tips.progressBarVerseLoad.getVisibility() == View.GONE
                && tips.progressBarQuoteLoad.getVisibility() == View.GONE);
        // Recreates the state of a pending "more" request, so the check below can see the error
        // path hide progressBarV and bring s_more back.
        tips.s_more.setVisibility(View.INVISIBLE);
        tips.progressBarV.setVisibility(View.VISIBLE);
        tips.getBibleFromLabs();
        waitUntil(() -> tips.progressBarV.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tips.s_more.getVisibility());

        // After shutdown, connections are refused, so the calls below take the network-failure
        // path instead of getting an error status.
        server.shutdown();
        tips.s_m.performClick();
        tips.q_m.performClick();
        waitUntil(() -> tips.progressBarV.getVisibility() == View.GONE && tips.progressBarQ.getVisibility() == View.GONE);
        // Only a connection failure is asserted to show the "Failed" toast.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tips.s_more.getVisibility());
        assertEquals(View.VISIBLE, tips.q_more.getVisibility());
        // The bookmark buttons stay hidden because no verse or quote ever loaded.
        assertEquals(View.INVISIBLE, tips.bookmark_verse.getVisibility());
        assertEquals(View.INVISIBLE, tips.bookmark_quote.getVisibility());
    }

    /**
     * Takes alternating column names and values; the argument count must be even.
     */
    private static void insert(Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /**
     * Opens the bookmarks through the main menu, then builds BookmarkActivity from the intent
     * MainActivity started, so the test also checks that menu wiring.
     */
    private static BookmarkActivity openBookmarks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_bookmarks));
        return Robolectric.buildActivity(BookmarkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void bookmarksShowCountsListAndDelete() throws Exception {
        BookmarkActivity empty = openBookmarks();
        // The empty-state check is only valid once the loaders have finished; before that the
        // headers could still be in their initial state.
        waitUntil(() -> !empty.getSupportLoaderManager().hasRunningLoaders());
        View none = empty.findViewById(R.id.roots);
        // With no rows, the headers show no count in brackets.
        assertEquals("Scriptures|Quotes", shown(none, R.id.bible) + "|" + shown(none, R.id.quote));

        insert(WeenContentProvider.CONTENT_URI_BIBLE, "verseReference", "John 3:16", "verseText", "For God so loved");
        insert(WeenContentProvider.CONTENT_URI_BIBLE, "verseReference", "Romans 8:28", "verseText", "All things work");
        insert(WeenContentProvider.CONTENT_URI_QUOTE, "quoteAuthor", "Ada", "quote", "Be brave");
        insert(WeenContentProvider.CONTENT_URI_QUOTE, "quoteAuthor", "Grace", "quote", "Keep going");
        BookmarkActivity marks = openBookmarks();
        View page = marks.findViewById(R.id.roots);
        // Builds a new activity after the inserts, so its loaders read all four rows. Each header
        // then shows its row count, and the page previews the first inserted row of each table.
        waitUntil(() -> shown(page, R.id.bible).equals("Scriptures (2)") && shown(page, R.id.quote).equals("Quotes (2)"));
        assertEquals("John 3:16|For God so loved|Ada|Be brave", String.join("|", shown(page, R.id.scripture_title),
                shown(page, R.id.detail), shown(page, R.id.titles_quotes), shown(page, R.id.detail_qutoes)));

        marks.findViewById(R.id.bible).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.bookmark_activity_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second inserted verse, so the dialog list follows insertion order.
        assertEquals("Romans 8:28", shown(row(list, 1), R.id.titles));
        tapRow(list, 0);
        pickPopupItem(0);
        assertEquals("John 3:16\nFor God so loved", clip());
        assertTrue(shows(page.getRootView(), "Copied to clip board"));
        tapRow(list, 0);
        // Item 2 deletes the tapped row. The header count and the list both update later through
        // the loaders, which is why the checks after this wait.
        pickPopupItem(2);
        assertTrue(shows(dialog.getWindow().getDecorView(), "Deleted"));
        waitUntil(() -> shown(page, R.id.bible).equals("Scriptures (1)"));
        assertEquals("Romans 8:28|All things work;", rows(WeenContentProvider.CONTENT_URI_BIBLE, "verseReference", "verseText"));
        // Copied into a new local because list is reassigned below, so it can't be captured by the
        // lambda.
        RecyclerView verses = list;
        waitUntil(() -> verses.getChildCount() == 1 && shown(row(verses, 0), R.id.titles).equals("Romans 8:28"));
        tapRow(list, 0);
        pickPopupItem(0);
        assertEquals("Romans 8:28\nAll things work", clip());

        marks.findViewById(R.id.quote).performClick();
        shadowOf(getMainLooper()).idle();
        // Opening the quote header shows a new dialog, so the list is looked up again from the
        // latest dialog.
        list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bookmark_activity_list);
        tapRow(list, 0);
        pickPopupItem(1);
        // The share goes out through the bookmarks activity, so its next started intent is the
        // chooser.
        assertEquals("Ada\nBe brave", shared(shadowOf(marks).getNextStartedActivity()));
        tapRow(list, 0);
        pickPopupItem(2);
        RecyclerView quotes = list;
        waitUntil(() -> quotes.getChildCount() == 1 && shown(row(quotes, 0), R.id.titles).equals("Grace"));
        tapRow(list, 0);
        pickPopupItem(2);
        // Deleting the last remaining quote leaves the quote table empty.
        assertEquals("", rows(WeenContentProvider.CONTENT_URI_QUOTE, "quoteAuthor", "quote"));
    }
}
