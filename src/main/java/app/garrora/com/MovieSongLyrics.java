/*
 * Shows the lyrics of one song, taken either from a JSON string stored in the local database (when
 * the launching intent's ActivityType is "saved") or from a GET request made with Basic
 * authentication. Both paths parse the JSON into gsGarrora with JSONParse and then call
 * dataUpdate, which fills the text views and builds one tappable link per singer in a FlowLayout.
 * JSONData keeps the raw JSON so the save menu action can store it unchanged. init must run before
 * either path, because it creates the database, the parser, the singer lists and the view
 * references that everything later uses. The options menu saves or deletes the song locally,
 * shares a link, or copies the lyrics.
 */
package app.garrora.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.garrora.com.database.Database;
import app.garrora.com.gettersetter.GSDatabase;
import app.garrora.com.gettersetter.GSGarrora;
import app.garrora.com.gettersetter.GSSinger;
import app.garrora.com.support.AppController;
import app.garrora.com.support.FlowLayout;
import app.garrora.com.support.JSONParse;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieSongLyrics extends AppCompatActivity {

    /**
     * Base endpoint; onCreate appends the song id only once, so a Snackbar retry sends the request
     * to the same full URL.
     */
    String URL = "https://songtexts.example/songtexts_api/single_song.php?song_id=";
    private static final String TAG = "Movie Song Lyrics";
    //define all view
    ImageView bannerimage;
    /**
     * postslug holds the slug used by the share action; txtdivider stays hidden until dataUpdate
     * makes it visible.
     */
    TextView txtsinger, txtlyrics, txtdirector, txtmovietitle, txtlyricsdetail, postslug, txtlyricstext, txtdirectortext, txtdivider;

    /**
     * Bold italic face set in init and reused by dataUpdate for each separator view.
     */
    Typeface face;

    Database database;
    JSONParse jsonParse;
    GSGarrora gsGarrora;
    /**
     * JSONData stays null until a load succeeds, and the save action checks that before storing.
     * ActivityType starts empty and only changes when the intent carries that extra.
     */
    String JSONData, ActivityType="";

    Menu menu;

    /**
     * Singer names and ids are filled in pairs by dataUpdate, so the same index in both lists
     * refers to the same singer.
     */
    ArrayList<String> arrayListSingers;
    ArrayList<String> arrayListSingerIds;

    FlowLayout flowLayout;

    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_song_lyrics);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // get the action bar
        ActionBar actionBar = getSupportActionBar();

        // The title comes from the launching intent, so it shows before any data has loaded.
        actionBar.setTitle(getIntent().getStringExtra("title"));

        // Must come before the load below, which needs database, jsonParse and the views to exist.
        init();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }

        // The banner uses the intent's image URL, not the loaded JSON, so it can start loading
        // while the lyrics are still being fetched.
        Picasso.with(this)
                .load(getIntent().getStringExtra("image"))
                .placeholder(R.drawable.ic_paceholder)
                .error(R.drawable.ic_paceholder).into(bannerimage);

        // saved lyrics come from the database, all others are requested over http
        if (getIntent().hasExtra("ActivityType")) {

            Bundle bundle=getIntent().getExtras();

            if(!bundle.getString("ActivityType").equals(null)){

                ActivityType = bundle.getString("ActivityType");

                // A saved song is read from the database with no network check, so it also opens
                // offline.
                if(ActivityType.equals("saved")){
                    try {
                        // The stored value is the raw JSON that the save action wrote, so it goes
                        // through the same parser as a network response.
                        JSONData = database.getGarroraByID(getIntent().getStringExtra("songID").toString());

                        JSONObject jsonObject = new JSONObject(JSONData);

                        gsGarrora = jsonParse.parseGarrora(jsonObject);

                        dataUpdate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any ActivityType other than "saved" takes the same network path as an intent
                    // without that extra.
                    URL += getIntent().getStringExtra("songID");
                    if (isNetworkAvailable()) {
                        httpDataRequest();
                    }else{
                        showSnackbar();
                    }
                }
            }

        } else {
            URL += getIntent().getStringExtra("songID");
            if (isNetworkAvailable()) {
                httpDataRequest();
            }else{
                showSnackbar();
            }
        }

    }

    /**
     * Creates the helpers and finds every view; the values are filled in later by dataUpdate.
     */
    void init() {

        arrayListSingers = new ArrayList<String>();
        arrayListSingerIds = new ArrayList<String>();
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        bannerimage = (ImageView) findViewById(R.id.bannerimage);

        database = new Database(MovieSongLyrics.this);
        jsonParse = new JSONParse(MovieSongLyrics.this);

        // Empty placeholder so that onCreateOptionsMenu can call getID before any data has
        // arrived.
        gsGarrora = new GSGarrora();

        txtsinger = (TextView) findViewById(R.id.txtsinger);
        txtlyrics = (TextView) findViewById(R.id.txtlyrics);
        txtdirector = (TextView) findViewById(R.id.txtdirector);
        txtmovietitle = (TextView) findViewById(R.id.txtmovietitle);

        txtdivider = (TextView) findViewById(R.id.txtdivider);

        postslug = (TextView) findViewById(R.id.postslug);
        txtlyricstext = (TextView) findViewById(R.id.txtlyricstext);
        txtdirectortext = (TextView) findViewById(R.id.txtdirectortext);

        // Each createFromAsset call reads the font file from the APK assets.
        face = Typeface.createFromAsset(getAssets(), "font/roboto.black-italic.ttf");

        txtsinger.setTypeface(face);
        txtlyrics.setTypeface(face);
        txtdirector.setTypeface(face);

        txtlyricsdetail = (TextView) findViewById(R.id.txtlyricsdetail);

        Typeface detailfont = Typeface.createFromAsset(getAssets(), "font/roboto.regular.ttf");
        txtlyricsdetail.setTypeface(detailfont);

        Typeface normalfont = Typeface.createFromAsset(getAssets(), "font/Roboto-LightItalic.ttf");
        txtlyricstext.setTypeface(normalfont);
        txtdirectortext.setTypeface(normalfont);

        Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/roboto.black.ttf");
        txtmovietitle.setTypeface(tfBold);

    }

    /**
     * Shows a blocking progress dialog and queues an authenticated GET; the listeners run later,
     * after onCreate has returned.
     */
    void httpDataRequest() {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());

                // The dialog is dismissed on both success and error, so it never stays on screen
                // after the request ends.
                pDialog.dismiss();

                // Saved before parsing so that the save action can store the exact response text.
                JSONData = response.toString();

                gsGarrora = jsonParse.parseGarrora(response);
                dataUpdate();

                // The icon is set again here because onCreateOptionsMenu may have run while
                // gsGarrora was still the empty instance from init.
                if (!database.checkIfExistGarrora(gsGarrora.getID())) {
                    menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_save_white);
                } else {
                    menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_delete_lyrics);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is shown except the closing dialog; the views keep their
                // layout defaults and JSONData stays null.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
            }
        }) {


            // Volley calls this when it sends the request, so every attempt, retries included,
            // carries the Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();

                String creds = String.format("%s:%s", "YOUR_API_USER", "YOUR_API_PASSWORD");
                // The header value is "Basic " plus the Base64 of "user:password"; NO_WRAP stops a
                // line break from being added inside the header value.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

                headers.put("Authorization", auth);

                return headers;

            }
        };

        // The timeout is 10 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }

    /**
     * Keeps the menu in a field so that the response listener and the save action can change the
     * save icon later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_song_lyrics, menu);
        this.menu = menu;

        // The icon shows the action that a tap will perform: the save icon when the id is not
        // stored, the delete icon when it is.
        if (!database.checkIfExistGarrora(gsGarrora.getID())) {
            menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_save_white);
        } else {
            menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_delete_lyrics);
        }

        return true;
    }

    /**
     * Handles the toolbar home button and the three actions of menu_song_lyrics.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_order_saved:

                // The save item toggles: a song that is already stored gets deleted, any other
                // song gets saved.
                if (database.checkIfExistGarrora(gsGarrora.getID())) {

                    database.deleteGarrora(gsGarrora.getID());

                    Toast.makeText(MovieSongLyrics.this, "Deleted lyrics.", Toast.LENGTH_SHORT).show();

                } else {

                    // Joins the singer names with ", " and then cuts at the last comma. For
                    // example, ["A","B"] gives "A, B, ", the last comma is at index 4, and the
                    // result is "A, B". An empty list stays "".
                    String SINGER = "";

                    // Saving needs the loaded JSON; before a response arrives, JSONData is null
                    // and only the toast below appears.
                    if (JSONData != null && !JSONData.isEmpty()) {
                        for (int i = 0; i < arrayListSingers.size(); i++) {
                            SINGER += arrayListSingers.get(i);
                            SINGER += ", ";
                        }
                        int lastComma = SINGER.lastIndexOf(",");
                        if (lastComma >= 0) {
                            SINGER = SINGER.substring(0, lastComma);
                        }

                        GSDatabase gsDatabase = new GSDatabase();


                        // One row stores the song id, the raw JSON, the joined singers, the banner
                        // URL and the title; the saved path in onCreate later reads it back by the
                        // same id.
                        gsDatabase.setKEY_SONG_ID(gsGarrora.getID());
                        gsDatabase.setKEY_SONG_JSONDATA(JSONData.toString());
                        gsDatabase.setKEY_SONG_SINGERS(SINGER);
                        gsDatabase.setKEY_SONG_IMGURL(getIntent().getStringExtra("image").toString());
                        gsDatabase.setKEY_SONG_NAME(gsGarrora.getPost_title());

                        // The toast shows whatever addGarrora returns.
                        Toast.makeText(MovieSongLyrics.this, " " + database.addGarrora(gsDatabase), Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(MovieSongLyrics.this, "Can`t save lyrics before loading..", Toast.LENGTH_SHORT).show();
                    }

                }

                // Asks the database again rather than trusting the branch above, so the icon
                // matches what was actually stored or deleted.
                if (database.checkIfExistGarrora(gsGarrora.getID())) {
                    menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_delete_lyrics);
                } else {
                    menu.findItem(R.id.action_order_saved).setIcon(R.mipmap.ic_save_white);
                }

                return true;

            // The shared text is the title on one line and, on the next, the site address followed
            // by the slug from postslug.
            case R.id.action_share:
                String sharebody = txtmovietitle.getText().toString() + "\n" +
                        "https://songtexts.example/" + postslug.getText().toString();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GarroRa app");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharebody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                return true;
            case R.id.action_copy:

                // Below Honeycomb only the older android.text clipboard exists. Both branches copy
                // the same "Song Name / Song Lyrics" text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                    android.text.ClipboardManager clipBoard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipBoard.setText("Song Name: \n" + txtmovietitle.getText().toString() + "\nSong Lyrics: \n" + txtlyricsdetail.getText().toString());

                } else {

                    android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label", "Song Name: \n" + txtmovietitle.getText().toString() + "\nSong Lyrics: \n" + txtlyricsdetail.getText().toString());
                    clipBoard.setPrimaryClip(clip);
                }
                Toast.makeText(getApplicationContext(), "Lyrics copied for pasting", Toast.LENGTH_SHORT).show();
                return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies gsGarrora into the views and builds one tappable link per singer. Callers must
     * assign gsGarrora first.
     */
    void dataUpdate() {
        //set data
        txtdivider.setVisibility(View.VISIBLE);
        txtsinger.setText("Singers: ");
        txtlyrics.setText("Lyricist: ");
        txtdirector.setText("Music Director: ");
        txtmovietitle.setText(gsGarrora.getPost_title());
        // The post content is HTML, so it is rendered with Html.fromHtml rather than shown as raw
        // markup.
        txtlyricsdetail.setText((Html.fromHtml(gsGarrora.getPost_content())));
        postslug.setText(gsGarrora.getPost_slug());
        txtlyricstext.setText(gsGarrora.getLyrics());
        txtdirectortext.setText(gsGarrora.getMusic());

        // Text becomes selectable on the first long press. Returning false leaves the event
        // unconsumed, so normal long-press handling still runs.
        txtlyricsdetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                txtlyricsdetail.setFocusable(true);
                txtlyricsdetail.setFocusableInTouchMode(true);
                txtlyricsdetail.setTextIsSelectable(true);
                return false;
            }
        });

        // printing all Singers coming with this Garrora Post
        ArrayList<GSSinger> singerArrayList = new ArrayList<GSSinger>();
        // Copied into a new list; the names and ids are appended to the activity's lists, which
        // the click handler below reads.
        singerArrayList.addAll(gsGarrora.getSinger());
        for (int i = 0; i < singerArrayList.size(); i++) {
            GSSinger gsSinger = singerArrayList.get(i);
            arrayListSingers.add(gsSinger.getName());
            arrayListSingerIds.add(gsSinger.getId());
        }

        // Adds two views per singer, a name and a separator. With three singers the order is A, ",
        // ", B, ", ", C and an empty view, because only non-last separators get text.
        for (int i = 0; i < arrayListSingers.size(); i++) {
            final TextView singerName = new TextView(this);
            final TextView separator = new TextView(this);
            singerName.setTextAppearance(this, android.R.style.TextAppearance_Medium);

            /**Set the Text on View */
            singerName.setText(android.text.Html.fromHtml(arrayListSingers.get(i)));
            /**Set the padding on View */
            singerName.setPadding(0, 0, 0, 0);

            // Loaded again from assets on each pass; it is the same font that init already applied
            // to txtlyricstext.
            Typeface normalfont = Typeface.createFromAsset(getAssets(), "font/Roboto-LightItalic.ttf");
            singerName.setTypeface(normalfont);
            singerName.setTextColor(getResources().getColor(R.color.colorPrimary));
            singerName.setPaintFlags(singerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            singerName.setTextSize(16);
            //text comma after singer
            separator.setTypeface(face);
            separator.setTextColor(getResources().getColor(R.color.colorPrimary));
            separator.setTextSize(16);

            // The handler finds the singer by text instead of capturing i. It compares the shown
            // text with each stored name rendered through Html.fromHtml, and the first match wins,
            // so two singers with the same name both open the first one's id.
            singerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // open the song list of the singer whose name was tapped
                    for (int i = 0; i < arrayListSingerIds.size(); i++) {

                        if (singerName.getText().toString().equals(android.text.Html.fromHtml(arrayListSingers.get(i)).toString())) {

                            Intent intent = new Intent(getApplicationContext(), SingerSong.class);
                            // The singer's id travels under the key "songID" to SingerSong.
                            intent.putExtra("songID", arrayListSingerIds.get(i));
                            intent.putExtra("singerName", arrayListSingers.get(i));
                            startActivity(intent);
                            break;
                        }

                    }

                }
            });

            if (i < (arrayListSingers.size()) - 1) {
                separator.setText(", ");
            }

            // FlowLayout wraps the views onto new lines, so a long singer list stays within the
            // screen width.
            flowLayout.addView(singerName);
            flowLayout.addView(separator);

        }


    }


    /**
     * Debug helper that logs "title : value" under the MovieSongLyrics tag.
     */
    void showLog(String title, String value) {

        Log.d("MovieSongLyrics", title + " : " + value);

    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Showing the snackbar
    private void showSnackbar() {

        // Snackbar with indefinite time will stay visible until user clicks Retry
        snackbar = Snackbar.make(bannerimage, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Dismiss the Snackbar when retry button is clicked
                        snackbar.dismiss();

                        // Retry checks the network again; if it is still down, showSnackbar builds
                        // and shows a fresh Snackbar, so this loops until a connection is found.
                        if (isNetworkAvailable()) {

                            httpDataRequest();

                        } else {

                            showSnackbar();

                        }

                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.WHITE);

        // Changing message text color and background color
        View sbView = snackbar.getView();
        // The background uses the primary color, and the message text is then found by the support
        // library's snackbar_text id and made white.
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }


}
