package com.zenritro.ween.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.BookmarkAdapter;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.models.BookmarkVerses;
import com.zenritro.ween.retrofit.models.QuotesOnDesignModel;
import com.zenritro.ween.utilities.RecyclerViewItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ability to open a bookmark for scriptures and quotes and
 * loads the Scriptures or Quotes dependent on the choice of the user
 */
public class BookmarkActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{

    /**
     * Methods to be called upon creating the activity
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_layout);

        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        toolbar = findViewById(R.id.toolbar);

        // The title is set only when the layout provides a toolbar.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Bookmarks");
        }

        initialiseViews();

        loaderManager = getSupportLoaderManager();
        // Loader ids are fixed: 1 loads bookmarked scriptures and 2 loads bookmarked quotes.
        // onCreateLoader and onLoadFinished switch on these same numbers.
        loaderManager.initLoader(1,null,this);
        loaderManager.initLoader(2,null,this);

        bible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreItemsInDialog(verseList);
                // 2 selects the scripture table for a later delete. It is set before any list item
                // can be tapped, so the popup always sees the right value.
                whichTableToDeleteFrom = 2;
            }
        });

        quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMoreItemsInDialog(optionsForQuotes);
                // 1 selects the quote table for a later delete.
                whichTableToDeleteFrom = 1;

            }
        });

        one.setOnClickListener(this);
        two.setOnClickListener(this);


    }

    /**
     * Toolbar view in an instance of the activity
     */
    Toolbar toolbar;


    /**
     * Manages the cursor loaders of the activity
     */

    LoaderManager loaderManager;

    /**
     * TextViews declarations for displaying the details of the first view
     */
    TextView bible, quote, bible_title, quote_title, bible_details, quotes_details;


    /**
     * Linear layout for the root of the activity for custom snackbar
     */

    LinearLayout roots;

    /**
     * Card views for the first time bookmarks of quotes goes here
     */
    CardView one, two, three;

    /**
     * Container for snack bar messges
     */
    LinearLayout container;

    /**
     * Adapter of the open list dialog, told when its list is reloaded
     */
    BookmarkAdapter adapter;


    TextView tips, tips_details, tips_title;

    /**
     * counter variables
     */
    int bibleNumber = 0;
    int quotesNumber = 0;

    /**
     * Variable for determining which table is used
     */
    int whichTableToDeleteFrom = 0;


    /**
     * Initialise views
     *
     */
    public void initialiseViews(){
        bible = findViewById(R.id.bible);
        quote = findViewById(R.id.quote);
        roots = findViewById(R.id.roots);

        bible_title = findViewById(R.id.scripture_title);
        quote_title = findViewById(R.id.titles_quotes);

        bible_details = findViewById(R.id.detail);
        quotes_details = findViewById(R.id.detail_qutoes);

        one = findViewById(R.id.one);
        two  = findViewById(R.id.two);
    }

    /**
     * Creates a cursor loader for the bookmarked scriptures or quotes
     * @param id
     * the loader id, 1 for scriptures and 2 for quotes
     * @param args
     * instance of Bundle class
     * @return
     */


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only ids 1 and 2 produce a loader; any other id returns null.
        Loader loader = null;
        switch (id){
            case 1:
                // A null projection returns every column, so the positional reads in
                // populateVerses and populateQuotes depend on the table's column order.
                loader = new CursorLoader(this, WeenContentProvider.CONTENT_URI_BIBLE, null, null,null,null);
                break;

            case 2:
                loader = new CursorLoader(this, WeenContentProvider.CONTENT_URI_QUOTE,null, null,null, null);
                break;
        }

        return loader;
    }

    /**
     * Populate the views with cursor data
     * @param loader
     * an instance of the loader
     * @param data
     * Cursor data
     */

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
       switch (loader.getId()){
           case 1:
               populateVerses(data);
               break;

           case 2:
               populateQuotes(data);
               break;
       }

    }

    /**
     * Called when a loader is reset; nothing is released here
     * @param loader
     * an instance of the loader
     */

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * A list of containers for verse details
     */

    List<BookmarkVerses> verseList = new ArrayList<>();
    /**
     * Method for populating the bookmarked items with data
     * @param verseData
     * an instance of a cursor which holds data from the database
     */

    void populateVerses(Cursor verseData){

        // Each call rebuilds the list from the whole cursor, so earlier rows must be dropped
        // first.
        if (verseList!= null){
            verseList.clear();
        }

        // moveToFirst is false for an empty cursor; the list then stays empty and the views below
        // keep their previous text.
        if (verseData.moveToFirst()) {
            do {
                BookmarkVerses bookmarkVerse = new BookmarkVerses();

                // Columns are read by position: 0 is the id later used for delete, 3 is the verse
                // text and 2 its reference, shown as the title, and column 1 is never read.
                bookmarkVerse.setId(verseData.getString(0));
                bookmarkVerse.setVerse(verseData.getString(3));
                bookmarkVerse.setDetail(verseData.getString(2));

                verseList.add(bookmarkVerse);

            } while (verseData.moveToNext());
        }
        // The open list holds verseList itself, so it shows the reloaded rows.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

        Log.d("........", "" + verseList.size());
        if (verseList.size() > 0){
            BookmarkVerses bookmarkScripture = verseList.get(0);

            // For example, three bookmarked rows give "Scriptures (3)". The first row fills the
            // preview card.
            bible.setText("Scriptures ("+ verseList.size() + ")");

            bible_title.setText(bookmarkScripture.getDetail());
            bible_details.setText(bookmarkScripture.getVerse());
        }

    }

    /**
     * A list of quotes OnDesign Model classes
     */

    List<QuotesOnDesignModel> quotesOnDesignModelList = new ArrayList<>();

    /**
     * Method for populating the bookmarked items with data
     * @param quotedata
     * an instance of a cursor which holds data from the database
     */
    void populateQuotes(Cursor quotedata){

        if (quotesOnDesignModelList!= null){
            quotesOnDesignModelList.clear();
        }

        // Same rules as populateVerses: an empty cursor leaves the list empty and the quote views
        // unchanged.
        if (quotedata.moveToFirst()) {
            do {
                QuotesOnDesignModel bookmarkQuotes = new QuotesOnDesignModel();

                bookmarkQuotes.setId(quotedata.getString(0));
                bookmarkQuotes.setTitle(quotedata.getString(2));
                bookmarkQuotes.setContent(quotedata.getString(3));

                quotesOnDesignModelList.add(bookmarkQuotes);

            } while (quotedata.moveToNext());
        }

        // Cleared first so each load rebuilds the list instead of appending duplicates, and an
        // open quotes list follows a delete.
        optionsForQuotes.clear();
        for (int i = 0; i < quotesOnDesignModelList.size(); i ++){
            BookmarkVerses bookmarkVerses = new BookmarkVerses();
            bookmarkVerses.setId(quotesOnDesignModelList.get(i).getId());
            // Quote title goes into verse and content into detail, so the popup text reads
            // content, a newline, then title.
            bookmarkVerses.setVerse(quotesOnDesignModelList.get(i).getTitle());
            bookmarkVerses.setDetail(quotesOnDesignModelList.get(i).getContent());
            optionsForQuotes.add(bookmarkVerses);

        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

        Log.d("........", "" + verseList.size());
        if (quotesOnDesignModelList.size() > 0){
            QuotesOnDesignModel bookmarkQuotes = quotesOnDesignModelList.get(0);

            // For example, two bookmarked quotes give "Quotes (2)".
            quote.setText("Quotes (" + quotesOnDesignModelList.size()+")");

            quote_title.setText(bookmarkQuotes.getContent());
            quotes_details.setText(bookmarkQuotes.getTitle());
        }

    }


    /**
     * Method that shows data from the model class
     * @param list
     * A List of container for verse objects
     */
    public void showMoreItemsInDialog(final List<BookmarkVerses> list){

        AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View dialogLayout =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.recyclers, null);
        builder.setView(dialogLayout);

        RecyclerView recyclerView = dialogLayout.findViewById(R.id.bookmark_activity_list);

        // Kept in a field so the delete Snackbar attaches to the open dialog's layout. Each new
        // dialog replaces it.
        container = dialogLayout.findViewById(R.id.container);


        adapter = new BookmarkAdapter(getApplicationContext(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BookmarkActivity.this, LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        //Add click listener

        recyclerView.addOnItemTouchListener(new RecyclerViewItemClick(getApplicationContext(), new RecyclerViewItemClick.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes the list given to this dialog. For quotes that is
                // optionsForQuotes, which each load of the quotes rebuilds.
                BookmarkVerses bookmarkVerses = list.get(position);
                // The id is passed through so a delete can match the row in the table chosen by
                // whichTableToDeleteFrom.
                showPopUpMenuForExtraActions(view,bookmarkVerses.getDetail() + "\n" + bookmarkVerses.getVerse(), bookmarkVerses.getId());

            }
        }));


        final AlertDialog customAlertDialog =  builder.create();

        customAlertDialog.show();

        }

        public void showPopUpMenuForExtraActions(View view, final String data, final String id){
        PopupMenu popupMenu = new PopupMenu(BookmarkActivity.this, view);
        popupMenu.getMenuInflater().inflate(R.menu.bookmark_menu, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int _id = item.getItemId();

                    if (_id == R.id.action_copy){
                        // The Snackbar appears only when the copy did not throw.
                        if (copyToClipboard(getApplicationContext(), data)){
                        Snackbar.make(roots, "Copied to clip board", Snackbar.LENGTH_SHORT).show();
                    }

                    } else if(_id == R.id.action_share){
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ween Data");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                        // createChooser shows the app picker every time instead of using a default
                        // share target.
                        startActivity(Intent.createChooser(shareIntent, "Share using"));

                    }else if (_id == R.id.action_delete){
                        if (whichTableToDeleteFrom == 1){
                        // The table comes from the last list button tapped, and id is matched
                        // against that table's id column.
                        getContentResolver().delete(WeenContentProvider.CONTENT_URI_QUOTE, "quoteID=?", new String[] {id});
                        }else if (whichTableToDeleteFrom == 2){
                            getContentResolver().delete(WeenContentProvider.CONTENT_URI_BIBLE, "scriptureID=?", new String[] {id});

                        }
                        Snackbar.make(container, "Deleted", Snackbar.LENGTH_LONG).show();

                    }
                    // Every menu item is reported as handled.
                    return true;
                }
            });

        popupMenu.show();
    }

    /**
     * A method that copies data to the clip board
     * @param context
     * The resources of the application in the installed device
     * @param detail
     * The data to be copied
     * @return
     * returns a boolean true or false
     */
    public boolean copyToClipboard(Context context, String detail){
        try{
            // Below Honeycomb only the older android.text.ClipboardManager exists; newer versions
            // store a ClipData labelled with R.string.copy.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(detail);
            }else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.copy), detail);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        }catch (Exception e){

            // Any failure while copying is swallowed and reported as false, so the caller shows no
            // Snackbar.
            return false;
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A list of bookmark verses which is then appended with quotesOnDesignModel content
     */

    List<BookmarkVerses> optionsForQuotes = new ArrayList<>();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
