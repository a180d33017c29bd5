/*
 * Shows a scripture card and a quote card. Each card is filled by an asynchronous Retrofit call to
 * one of two services, picked at random on every fetch. onCreate binds the views, picks fonts,
 * registers the accelerometer listener and builds the four service clients, and only then starts
 * the first two fetches, because the fetch methods dereference those client fields. Each callback
 * hides the card's spinners and brings back its "more" control and bookmark icon, so a tap on
 * "more" swaps the control for a spinner until the next response or failure. A tap on a card opens
 * a popup whose copy and share actions read the shared popupCard field, and the bookmark icons
 * insert the card's text through the content resolver.
 */
package com.zenritro.ween.activities;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.retrofit.api.WeenService;
import com.zenritro.ween.retrofit.models.Details;
import com.zenritro.ween.retrofit.models.LabsModel;
import com.zenritro.ween.retrofit.models.QuotesOnDesignModel;
import com.zenritro.ween.retrofit.models.RandomQuote;
import com.zenritro.ween.retrofit.models.Verse;
import com.zenritro.ween.retrofit.models.VerseObject;
import com.zenritro.ween.utilities.Roboto;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener, accelerometer listener and cursor-loader callback, so
 * all of these events land in the methods below and share the same view fields; the Retrofit
 * callbacks also run on the main thread, so they can touch views directly.
 */
public class TipOQuotes extends AppCompatActivity implements View.OnClickListener, SensorEventListener,
LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * 0 means no card is chosen. onClick sets it to 1 or 2 just before showing the popup, and the
     * popup's item listener reads it only when an item is clicked.
     */
    int popupCard = 0;
    Toolbar toolbar;
    /**
     * Four proxies of the same WeenService interface, each bound to a different base host. Each
     * fetch method calls one endpoint on its own proxy, so the proxy and the endpoint must match.
     */
    WeenService quotesOnDesignService;
    WeenService ourMannaService;
    WeenService labsService;
    WeenService randomQuoteService;
    TextView scripture;
    TextView quote;
    TextView tip;
    TextView s_more;
    TextView q_more;
    TextView t_more;
    ImageView bookmark_verse;
    ImageView bookmark_quote;
    ImageView bookmark_tip;
    TextView scripture_detail;
    TextView quote_detail;
    TextView tip_detail;
    /**
     * Tappable frames that hold the "more" text; onClick matches their ids to refetch the
     * scripture or quote card.
     */
    FrameLayout s_m;
    FrameLayout q_m;
    FrameLayout t_m;
    LinearLayout root;
    /**
     * Small spinners shown in place of the "more" control while a refetch is in flight.
     */
    ProgressBar progressBarV;
    ProgressBar progressBarQ;
    ProgressBar progressBarT;
    /**
     * Full-size load bars that cover the first fetch started from onCreate, while the card text is
     * still hidden.
     */
    ProgressBar progressBarVerseLoad;
    ProgressBar progressBarQuoteLoad;
    ProgressBar progressBarTipLoad;
    RelativeLayout clicked_bookmark_layout;
    RelativeLayout clicked_quotes_layout;
    RelativeLayout clicked_tips_layout;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Previous accelerometer reading per axis, used to measure the change between consecutive
     * sensor events.
     */
    private float lastX, lastY, lastZ;
    /**
     * Minimum change on an axis, in the accelerometer's m/s² units, that counts as movement;
     * smaller x and y changes are zeroed as jitter.
     */
    private static final float NOISE = 7.0f;
    /**
     * false until the first sensor event seeds lastX, lastY and lastZ, so that first event yields
     * no difference at all.
     */
    private boolean init;
    /**
     * Starts at 1 and is raised by onSensorChanged on each horizontal shake, up to a ceiling of 6.
     */
    int count = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_and_quotes);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("TipsOQuotes");

        }
        initialiseViews();
        setRandomFont();

        // Initialize accelerometer
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Reset before registering, so the first event after creation only seeds the baseline
        // instead of comparing against zeros.
        init = false;
        mAccelerometer =  mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        //initialise rest service
        initializeWeenQuoteService();
        initializeWeenLabs();
        initializeWeenOurManna();
        initializeWeenRandom();

        // Both requests are only enqueued here, so the visibility changes that follow run before
        // either callback, and each callback then reverses them for its own card.
        getBibleRandomly();
        getQuotesRandomly();

        // Card text stays hidden and the full-size load bars show until the first response or
        // failure arrives.
        scripture_detail.setVisibility(View.GONE);
        quote_detail.setVisibility(View.GONE);
        scripture.setVisibility(View.GONE);
        quote.setVisibility(View.GONE);
        progressBarVerseLoad.setVisibility(View.VISIBLE);
        progressBarQuoteLoad.setVisibility(View.VISIBLE);
    }

    /**
     * nextInt(2) + 1 yields 1 or 2 with equal odds. A 1 uses the single-verse source and a 2 uses
     * the list-returning source, and the default branch is never reached with this range.
     */
    public void getBibleRandomly(){
        int randomNumbers = new Random().nextInt(2) + 1;
        switch (randomNumbers){
            case 1: getBible();
                break;
            case 2: getBibleFromLabs();
                break;
            default: getBible();
                break;
        }
    }

    /**
     * Same coin flip as getBibleRandomly: a 1 uses the list-returning quote source and a 2 uses
     * the single-object quote source.
     */
    public void getQuotesRandomly(){
        int randomNumbers = new Random().nextInt(2) + 1;
        switch (randomNumbers){
            case 1: getRandomQuote();
                break;
            case 2: getRandomQuoteFromGenerator();
                break;
            default: getRandomQuote();
                break;
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Every
     * listener is the activity itself, and onClick dispatches by view id.
     */
    public void initialiseViews(){
        scripture = findViewById(R.id.scripture_title);
        quote = findViewById(R.id.titles_quotes);
        s_more = findViewById(R.id.more_scriptures);
        q_more = findViewById(R.id.more_quotes);
        scripture_detail= findViewById(R.id.detail);
        quote_detail = findViewById(R.id.detail_qutoes);
        s_m = findViewById(R.id.s_m);
        q_m = findViewById(R.id.q_m);

        progressBarV = findViewById(R.id.progressbarScripture);
        progressBarQ = findViewById(R.id.progressbarQuote);
        progressBarVerseLoad = findViewById(R.id.progressbar);
        progressBarQuoteLoad = findViewById(R.id.progressbar_quote);

        clicked_bookmark_layout = findViewById(R.id.clicked_bookmark_layout);
        clicked_quotes_layout = findViewById(R.id.clicked_quotes_layout);

        root = findViewById(R.id.root);

        s_m.setOnClickListener(this);
        q_m.setOnClickListener(this);
        clicked_bookmark_layout.setOnClickListener(this);
        clicked_quotes_layout.setOnClickListener(this);

        bookmark_quote = findViewById(R.id.bookmark_quote);
        bookmark_verse = findViewById(R.id.bookmark_scripture);

        bookmark_quote.setOnClickListener(this);
        bookmark_verse.setOnClickListener(this);
    }

    /**
     * Lenient Gson accepts slightly malformed JSON. The 60-second read and connect timeouts bound
     * how long a card's spinner can wait before onFailure is called.
     */
    public void initializeWeenQuoteService(){
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60,TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://quotesondesign.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        quotesOnDesignService = retrofit.create(WeenService.class);
    }
    /**
     * Same builder setup as initializeWeenQuoteService; only the base host and the target field
     * differ.
     */
    public void initializeWeenOurManna(){
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60,TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.ourmanna.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        ourMannaService = retrofit.create(WeenService.class);
    }
    /**
     * Same builder setup again, bound to the host whose endpoint returns a list of verse objects.
     */
    public void initializeWeenLabs(){
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60,TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://labs.bible.org")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        labsService = retrofit.create(WeenService.class);
    }
    /**
     * Same builder setup again, but over HTTPS; it backs the single-object quote call.
     */
    public void initializeWeenRandom(){
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60,TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://random-quote-generator.herokuapp.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        randomQuoteService = retrofit.create(WeenService.class);
    }

    /**
     * Registers again after onPause unregistered the listener, so sensor events arrive only while
     * the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * Compares each reading with the previous one. After the noise floor is applied, a change in x
     * larger than the change in y counts as one horizontal shake. Example: a previous x of 0 and a
     * new x of 9 with a y change of 3 gives diffX 9 and diffY 0 (3 is below 7), and since 9 > 0
     * the count goes up. diffZ is computed, but the comparison uses x and y only.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The first event only records a baseline and returns without any comparison.
        if (!init) {
            lastX = x;
            lastY = y;
            lastZ = z;
            init = true;
        } else {
            float diffX = Math.abs(lastX - x);
            float diffY = Math.abs(lastY - y);
            float diffZ = Math.abs(lastZ - z);

            //Handling ACCELEROMETER Noise Aka eliminate jitter
            if (diffX < NOISE) { diffX = 0.0f; }
            if (diffY < NOISE) { diffY = 0.0f; }

            //Horizontal shake ; diffY > diffX makes it a vertical shake
            lastX = x;
            lastY = y;
            lastZ = z;
            // When both differences were zeroed by the noise check, 0 > 0 is false and nothing is
            // counted. The ceiling check keeps count at 6 once reached.
            if (diffX > diffY) {
                if (count < 6) { count++;}
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    /**
     * Uses a new Random on each call, so the font pairing is chosen anew whenever the activity is
     * created.
     */
    public void setRandomFont(){
        // nextInt(199) + 1 gives a position from 1 to 199. Every range except 50 to 99 pairs
        // WalkWay titles with ExoRegular details; 50 to 99 swaps them.
        int position = new Random().nextInt(199) + 1;
        // Built from the application context, so the typefaces it hands out are not tied to this
        // activity instance.
        Roboto roboto = new Roboto(getApplicationContext());
        if (position < 50){
            scripture.setTypeface(roboto.getWalkWay());
            scripture_detail.setTypeface(roboto.getExoRegular());
            quote.setTypeface(roboto.getWalkWay());
            quote_detail.setTypeface(roboto.getExoRegular());
        }
        else if (position >= 50 && position < 100){
            scripture.setTypeface(roboto.getExoRegular());
            scripture_detail.setTypeface(roboto.getWalkWay());
            quote.setTypeface(roboto.getExoRegular());
            quote_detail.setTypeface(roboto.getWalkWay());
        }
        else if (position >= 100 && position < 150){
            scripture.setTypeface(roboto.getWalkWay());
            scripture_detail.setTypeface(roboto.getExoRegular());
            quote.setTypeface(roboto.getWalkWay());
            quote_detail.setTypeface(roboto.getExoRegular());
        }
        else if (position >= 150 && position < 200){
            scripture.setTypeface(roboto.getWalkWay());
            scripture_detail.setTypeface(roboto.getExoRegular());
            quote.setTypeface(roboto.getWalkWay());
            quote_detail.setTypeface(roboto.getExoRegular());
        }
    }

    /**
     * Queries the scripture bookmark URI with null projection, selection, arguments and sort
     * order: no filter, no column list and no requested order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, WeenContentProvider.CONTENT_URI_BIBLE,
                null,null,null,null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor.moveToFirst()){
            while (cursor.moveToNext()){

            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Handles a list-shaped response. The loop writes every element into the same two views, so
     * only the last element stays shown. The title goes to the heading and the content to the
     * body, and both are parsed as HTML.
     */
    public void getRandomQuote(){
        Call<List<QuotesOnDesignModel>> vCall = quotesOnDesignService.getQuotesOnDesign();
        // Serialises the outgoing request with Gson and prints it to standard output before the
        // call is enqueued.
        System.out.println("Request is "+ new Gson().toJson(vCall.request()));
        vCall.enqueue(new Callback<List<QuotesOnDesignModel>>() {
            @Override
            public void onResponse(Call<List<QuotesOnDesignModel>> call, Response<List<QuotesOnDesignModel>> response) {
                quote_detail.setVisibility(View.VISIBLE);
                quote.setVisibility(View.VISIBLE);
                bookmark_quote.setVisibility(View.VISIBLE);
                progressBarQuoteLoad.setVisibility(View.GONE);
                progressBarQ.setVisibility(View.GONE);
                q_more.setVisibility(View.VISIBLE);
                // isSuccessful is true only for 2xx codes. body() is read only on that path, and
                // errorBody, headers and message are logged otherwise.
                if (response.isSuccessful()){
                    for (int i = 0; i < response.body().size(); i++){
                        QuotesOnDesignModel quotesOnDesignModel = response.body().get(i);
                        quote.setText(Html.fromHtml(quotesOnDesignModel.getTitle()));
                        quote_detail.setText(Html.fromHtml(quotesOnDesignModel.getContent()));
                        Log.d("Quote.on design......",response.body().get(i).getContent());
                    }
                }
                else {
                    Log.d("status",  response.errorBody().toString());
                    Log.d("status",  response.headers().toString());
                    Log.d("status", response.message());
                }
            }

            // Runs on network, timeout or conversion errors. If this was the first load, the card
            // text stays hidden; the bookmark icon is made INVISIBLE, so it keeps its space, and a
            // short toast reports the failure.
            @Override
            public void onFailure(Call<List<QuotesOnDesignModel>> call, Throwable t) {
                progressBarQ.setVisibility(View.GONE);
                q_more.setVisibility(View.VISIBLE);
                progressBarQuoteLoad.setVisibility(View.GONE);
                bookmark_quote.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),
                        "Failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Handles a single-object response. The author goes to the heading as plain text, and only the
     * quote body is parsed as HTML.
     */
    public void getRandomQuoteFromGenerator(){
        Call<RandomQuote> rCall = randomQuoteService.getRandomQuotes();
        System.out.println("Request is "+ new Gson().toJson(rCall.request()));
        rCall.enqueue(new Callback<RandomQuote>() {
            @Override
            public void onResponse(Call<RandomQuote> call, Response<RandomQuote> response) {
                quote_detail.setVisibility(View.VISIBLE);
                quote.setVisibility(View.VISIBLE);
                progressBarQuoteLoad.setVisibility(View.GONE);
                bookmark_quote.setVisibility(View.VISIBLE);
                progressBarQ.setVisibility(View.GONE);
                q_more.setVisibility(View.VISIBLE);
                // On success the author fills the heading and the quote fills the body; other
                // codes only log, leaving the earlier text on screen.
                if (response.isSuccessful()){
                    Log.d("random quotes.........", response.body().getQuote());
                    quote.setText(response.body().getAuthor());
                    quote_detail.setText(Html.fromHtml(response.body().getQuote()));
                }else {
                    Log.d("status",  response.errorBody().toString());
                    Log.d("status",  response.headers().toString());
                    Log.d("status", response.message());
                }
            }

            @Override
            public void onFailure(Call<RandomQuote> call, Throwable t) {
                progressBarQ.setVisibility(View.GONE);
                q_more.setVisibility(View.VISIBLE);
                progressBarQuoteLoad.setVisibility(View.GONE);
                bookmark_quote.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),
                        "Failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads verse and then details from the response body. The reference fills the heading and the
     * verse text fills the body, both as plain text.
     */
    public void getBible() {
        Call<VerseObject> mCall = ourMannaService.getVersesOurManna();
        System.out.println("Request is "+ new Gson().toJson(mCall.request()));
        mCall.enqueue(new Callback<VerseObject>() {
            @Override
            public void onResponse(Call<VerseObject> call, Response<VerseObject> response) {
                scripture.setVisibility(View.VISIBLE);
                scripture_detail.setVisibility(View.VISIBLE);
                progressBarVerseLoad.setVisibility(View.GONE);
                bookmark_verse.setVisibility(View.VISIBLE);
                progressBarV.setVisibility(View.GONE);
                s_more.setVisibility(View.VISIBLE);
                // Like the quote callbacks, a non-2xx response only logs and keeps whatever verse
                // text the card already held.
                if (response.isSuccessful()){
                    Verse verse = response.body().getVerse();
                    Details details = verse.getDetails();
                    scripture.setText(details.getReference());
                    scripture_detail.setText(details.getText());
                    Log.d("Our manna...........",response.body().getVerse().getDetails().getText());
                }
                else {
                    Log.d("status",  response.errorBody().toString());
                    Log.d("status",  response.headers().toString());
                    Log.d("status", response.message());
                }
            }

            @Override
            public void onFailure(Call<VerseObject> call, Throwable t) {
                progressBarV.setVisibility(View.GONE);
                s_more.setVisibility(View.VISIBLE);
                progressBarVerseLoad.setVisibility(View.GONE);
                bookmark_verse.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),
                        "Failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds each heading as book, space, chapter, colon, verse. For example, book "John", chapter
     * 3 and verse 16 give "John 3:16". As with the quote list, only the last element remains on
     * screen.
     */
    public void getBibleFromLabs(){
        Call<List<LabsModel>> nCall = labsService.getVersesLabs();
        System.out.println("Request is "+ new Gson().toJson(nCall.request()));
        nCall.enqueue(new Callback<List<LabsModel>>() {
            @Override
            public void onResponse(Call<List<LabsModel>> call, Response<List<LabsModel>> response) {
                // As in the other three callbacks, views are restored before success is checked,
                // so an HTTP error still stops the spinners and brings back the "more" control.
                scripture_detail.setVisibility(View.VISIBLE);
                scripture.setVisibility(View.VISIBLE);
                progressBarVerseLoad.setVisibility(View.GONE);
                bookmark_verse.setVisibility(View.VISIBLE);
                progressBarV.setVisibility(View.GONE);
                s_more.setVisibility(View.VISIBLE);
                if (response.isSuccessful()){
                    for (int i = 0; i < response.body().size(); i++){
                        Log.d("labs...........", response.body().get(i).getText());
                        LabsModel labsModel = response.body().get(i);
                        String ref = labsModel.getBookname()
                                +" "
                                + labsModel.getChapter()
                                 +":"+
                                labsModel.getVerse();
                        scripture.setText(ref);
                        scripture_detail.setText(response.body().get(i).getText());
                    }
                }else {
                    Log.d("status",  response.errorBody().toString());
                    Log.d("status",  response.headers().toString());
                    Log.d("status", response.message());
                }
            }

            @Override
            public void onFailure(Call<List<LabsModel>> call, Throwable t) {
                progressBarV.setVisibility(View.GONE);
                s_more.setVisibility(View.VISIBLE);
                bookmark_verse.setVisibility(View.INVISIBLE);
                progressBarVerseLoad.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "Failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. "more" taps refetch a card, card taps open the popup,
     * and bookmark taps store the card's current text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.s_m:
                // INVISIBLE keeps the control's layout space while the small spinner shows; the
                // fetch callback makes the control visible again.
                s_more.setVisibility(View.INVISIBLE);
                progressBarV.setVisibility(View.VISIBLE);
                getBibleRandomly();
                break;
            case R.id.q_m:
                q_more.setVisibility(View.INVISIBLE);
                progressBarQ.setVisibility(View.VISIBLE);
                getQuotesRandomly();
                break;
            case R.id.clicked_quotes_layout:
                // popupCard records which card opened the popup (1 the scripture card, 2 the quote
                // card); the copy and share handlers read it and later reset it to 0.
                popupCard = 2;
                showPopUpMenuForExtraActions(v);
                break;
            case R.id.clicked_bookmark_layout:
                popupCard = 1;
                showPopUpMenuForExtraActions(v);
                break;
            // Table code 1 is quotes. The heading text is passed as the author and the body as the
            // quote, and the verse arguments are null.
            case R.id.bookmark_quote:
                sendToDB(v,1,quote.getText().toString(),quote_detail.getText().toString(),null,
                        null);
                break;
            // Table code 2 is scripture. The body is passed as the verse text and the heading as
            // the reference, with the quote arguments null.
            case R.id.bookmark_scripture:
                sendToDB(v,2,null,null,scripture_detail.getText().toString(),
                        scripture.getText().toString());
                break;
        }
    }
    /**
     * Plays the shake animation on the tapped icon, then builds one row with a millisecond
     * timestamp for the chosen table, inserts it and notifies observers of that URI. A table code
     * other than 1 or 2 only animates. The shown code does not check for an existing row, so each
     * tap calls insert again with the same text.
     */
    public void sendToDB(View v, int whichTable, String author, String quote, String verse,String verseReference){
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        v.startAnimation(shake);
        ContentValues contentValues = new ContentValues();
        if (whichTable == 1){
            contentValues.put("quoteTimestamp",System.currentTimeMillis());
            contentValues.put("quoteAuthor",author);
            contentValues.put("quote",quote);
            // The column keys must match the names the content provider expects for this URI;
            // quote rows use the quote prefix keys and scripture rows use their own.
            getContentResolver().insert(WeenContentProvider.CONTENT_URI_QUOTE, contentValues);
            getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_QUOTE, null);
            Snackbar.make(root,"Bookmarked",Snackbar.LENGTH_LONG).show();
        }else if (whichTable == 2){
            contentValues.put("scriptureTimestamp",System.currentTimeMillis());
            contentValues.put("verseReference",verseReference);
            contentValues.put("verseText",verse);
            getContentResolver().insert(WeenContentProvider.CONTENT_URI_BIBLE, contentValues);
            getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_BIBLE, null);
            Snackbar.make(root,"Bookmarked",Snackbar.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a fresh menu on each tap, anchored to the tapped card. The item listener chooses the
     * card text from popupCard at click time, not when the menu opens.
     */
    public void showPopUpMenuForExtraActions(View view){
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.tips_quotes_menu,popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int _id = item.getItemId();

                // Copy needs popupCard to be 1 or 2; with any other value the click does nothing
                // and still returns true.
                if (_id == R.id.action_copy){
                    boolean copied = false;
                    if (popupCard == 1){
                        // Heading and body are joined by a newline, the same format the share
                        // branch sends.
                        String DATA = scripture.getText().toString()+"\n"+scripture_detail.getText().toString();
                        // copyToClipboard clears popupCard itself, and the snackbar shows only
                        // when the copy returned true.
                        copied = copyToClipboard(getApplicationContext(), DATA);
                        if (copied){
                            Snackbar.make(root, "Copied to clip board", Snackbar.LENGTH_SHORT).show();
                        }
                    }else if(popupCard == 2){
                        String DATA = quote.getText().toString()+"\n"+quote_detail.getText().toString();
                        copied = copyToClipboard(getApplicationContext(), DATA);
                        if (copied){
                            Snackbar.make(root, "Copied to clip board", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }else if (_id == R.id.action_share){
                    // If popupCard is neither 1 nor 2, the share intent is sent with empty text.
                    String toClip= "";
                    if (popupCard == 1){
                        toClip = scripture.getText().toString()+"\n"+scripture_detail.getText().toString();
                    }
                    else if(popupCard == 2){
                        toClip = quote.getText().toString()+"\n"+quote_detail.getText().toString();
                    }
                    // Sends plain text through a chooser, so the user picks the receiving app each
                    // time; the subject is a fixed label.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ween Data");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, toClip);
                    startActivity(Intent.createChooser(shareIntent,"Share using"));
                    // Cleared after the chooser starts, just as copy clears it inside
                    // copyToClipboard, so the next popup needs a fresh card tap.
                    popupCard = 0;
                }
                // Returning true marks the item click as handled for every item, including ones
                // neither branch matches.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true only when the clipboard call completes without throwing; any exception is
     * swallowed and reported as false. popupCard is cleared before the copy, whatever the outcome.
     */
    public boolean copyToClipboard(Context context, String data) {
        boolean copied = false;
        this.popupCard = 0;
        try {
            // Below Honeycomb only the older text clipboard exists. Later versions wrap the text
            // in a ClipData whose label comes from a string resource.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(data);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.copy),
                        data);
                clipboard.setPrimaryClip(clip);
            }
            // Reached only when neither clipboard branch threw.
            copied = true;
        } catch (Exception e) {
        }
        return copied;
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then calls finish on the activity.
        super.onBackPressed();
        finish();
    }

}
