/*
 * Shows a list of songs in one of two modes, chosen by the launching intent. When the intent
 * carries an "ActivityType" extra, the list is built from rows kept in the local Database, and it
 * is rebuilt from them again in onRestart. Otherwise the movie id is added to the endpoint and the
 * list is fetched over the network with Volley. The steps run in order: onPreExecute shows a
 * progress dialog, sendHttpRequest queues the request, and then either onPostExecute or onError
 * dismisses the dialog. The moviesList field and the adapter share one list, and init creates both
 * together.
 */
package app.garrora.com;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.garrora.com.adapter.MovieSongListAdapter;
import app.garrora.com.database.Database;
import app.garrora.com.gettersetter.GSDatabase;
import app.garrora.com.gettersetter.GSmoviesonglist;
import app.garrora.com.support.AppController;
import app.garrora.com.support.EndlessRecyclerOnScrollListener;
import app.garrora.com.support.JSONParser;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MovieSongsSaved extends AppCompatActivity {
    /**
     * Base endpoint without a value; onCreate appends the movie id once, so for id "42" the
     * request goes to ...movie_id=42.
     */
    String URL="https://songs.example/lyrics_api/movie_songs.php?movie_id=";
    private ArrayList<GSmoviesonglist> moviesList;
    private ProgressDialog pDialog;
    LinearLayoutManager mLayoutManager ;
    ImageView bannerimage;
    ProgressBar progressbar;
    MovieSongListAdapter movieSongListAdapter;
    Database database;
/**
 * Empty until the intent supplies a type; init passes the current value to the adapter, so init
 * has to run again after this is set.
 */
String ActivityType="";
    View viewnew;
    private Snackbar snackbar;
    private RecyclerView recyclermovie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_songs_saved);
        /* For setting tool bar on our activity */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getIntent().getStringExtra("movietitle"));
        viewnew = findViewById(R.id.viewnew);
        // setStatusBarColor exists only from Lollipop, so on older devices the status bar keeps
        // its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }
        // Runs before the extras are read, because the database, the banner image and the list
        // views are needed on both paths below.
        init();
        // An intent with this extra shows local data only and makes no network request; an intent
        // without it loads the movie's songs from the server.
        if (getIntent().hasExtra("ActivityType"))
        {
            Bundle bundle = getIntent().getExtras();
            if (!bundle.getString("ActivityType").equals(null))
            {
                  /* For setting tool bar on our activity */
                Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
                // The second toolbar takes over as the action bar, so the "Saved Lyrics" title
                // below appears on it rather than on the first toolbar.
                setSupportActionBar(toolbar2);
                toolbar2.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
                toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                    ActivityType=bundle.getString("ActivityType");
                    // The first init built the adapter with an empty ActivityType. Calling it
                    // again creates a new list and adapter that get the extra's value, and drops
                    // the earlier empty list.
                    init();
                // Only "saved" fills the list; any other value leaves the screen with an empty
                // list under the second toolbar.
                if (ActivityType.equals("saved"))
                {
                    getSupportActionBar().setTitle("Saved Lyrics");
                    bannerimage.setImageResource(R.drawable.side_nav_bar);
                    // Each saved row becomes one list item with its id, image URL, singers and
                    // name copied over; an empty table gives an empty list and no error.
                    ArrayList<GSDatabase> savedLyrics=database.getGarrora();
                    for (int i=0;i<savedLyrics.size();i++)
                    {
                        GSDatabase gsDatabase=savedLyrics.get(i);
                        GSmoviesonglist gSmoviesonglist=new GSmoviesonglist();
                        gSmoviesonglist.setID(gsDatabase.getKEY_SONG_ID());
                        gSmoviesonglist.setImage(gsDatabase.getKEY_SONG_IMGURL());
                        gSmoviesonglist.setSinger(gsDatabase.getKEY_SONG_SINGERS());
                        gSmoviesonglist.setPost_title(gsDatabase.getKEY_SONG_NAME());
                        moviesList.add(gSmoviesonglist);
                    }
                    // The adapter is refreshed once after the loop instead of once for each row
                    // added.
                    movieSongListAdapter.notifyDataSetChanged();
                }
            }
        }
        else
        {
            URL=URL+getIntent().getStringExtra("movieid");
            setBannerimage();
            Log.d("DEBUGURL",URL);
            // When there is no connection, no request is queued and the retry snackbar takes its
            // place.
            if (isNetworkAvailable())
            {
                sendHttpRequest();
            }
            else
            {
                showSnackbar();
            }
        }
    }
    /**
     * Creates a new list and adapter on each call, so any songs from before are discarded. The
     * adapter keeps a reference to this list, which is why the items are added to moviesList and
     * then followed by notifyDataSetChanged.
     */
    void init()
    {
        moviesList=new ArrayList<>();
        database=new Database(this);
        recyclermovie=(RecyclerView)findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclermovie.setLayoutManager(mLayoutManager);

        movieSongListAdapter=new MovieSongListAdapter(this,moviesList,ActivityType);
        recyclermovie.setAdapter(movieSongListAdapter);
        bannerimage=(ImageView)findViewById(R.id.bannerimage);
        progressbar=(ProgressBar)findViewById(R.id.progressbar);
        // The load-more hook has an empty body, so scrolling to the end of this list never fetches
        // anything more.
        recyclermovie.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

            }
        });
    }

    /**
     * This must run before the request is queued, because both onPostExecute and onError dismiss
     * this dialog.
     */
    void onPreExecute() {
        // showing refresh animation before making http call
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
    }

    /**
     * Dismisses the dialog that onPreExecute opened, then appends the songs parsed from the
     * response and refreshes the adapter.
     */
    void onPostExecute(JSONObject jsonObject) {
        pDialog.dismiss();
        Log.d("RESULT", "" + jsonObject.toString());
        if (jsonObject != null) {
            JSONParser jsonParser = new JSONParser(this);
            moviesList.addAll(jsonParser.jsonMovieSongList(jsonObject));
            movieSongListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed request only dismisses the dialog and shows a toast; it is not retried on its own.
     */
    void onError(VolleyError volleyError) {
        pDialog.dismiss();
        VolleyLog.d("Error", "Error: " + volleyError.getMessage());
        Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
    }
    /**
     * Volley delivers the response or the error on the main thread, so both callbacks can touch
     * the dialog and the adapter directly.
     */
    private void sendHttpRequest() {
        onPreExecute();
        // making fresh volley request and getting json
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onPostExecute(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Authentication with username & password start with basic
                headers.put("Authorization", "Basic "+Base64.encodeToString(("API_USER:API_PASSWORD").getBytes(), Base64.NO_WRAP));
                return headers;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq, "tag_json_obj");
    }
    /**
     * An empty "image" extra shows the bundled placeholder and hides the progress bar. Any other
     * value is loaded by Picasso, which shows the same placeholder while loading and again if the
     * load fails.
     */
    void setBannerimage()
    {
        if (getIntent().getStringExtra("image").equals(""))
        {
            bannerimage.setImageResource(R.drawable.ic_paceholder);
            progressbar.setVisibility(View.GONE);
        }
        else
        {
            Picasso.with(this)
                    .load(getIntent().getStringExtra("image"))
                    .placeholder(R.drawable.ic_paceholder)
                    .error(R.drawable.ic_paceholder)
                    .into(bannerimage);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen comes back into view in saved mode, init discards the old list and the
        // rows are read again, so changes made elsewhere appear and no row is added twice. Without
        // the extra, nothing is reloaded.
        if (getIntent().hasExtra("ActivityType"))
        {
            Bundle bundle = getIntent().getExtras();
            if (!bundle.getString("ActivityType").equals(null))
            {
                ActivityType = bundle.getString("ActivityType");
                init();
                if (ActivityType.equals("saved"))
                {
                    ArrayList<GSDatabase> savedLyrics=database.getGarrora();
                    for (int i=0;i<savedLyrics.size();i++)
                    {
                        GSDatabase gsDatabase=savedLyrics.get(i);
                        GSmoviesonglist gSmoviesonglist=new GSmoviesonglist();
                        gSmoviesonglist.setID(gsDatabase.getKEY_SONG_ID());
                        gSmoviesonglist.setImage(gsDatabase.getKEY_SONG_IMGURL());
                        gSmoviesonglist.setSinger(gsDatabase.getKEY_SONG_SINGERS());
                        gSmoviesonglist.setPost_title(gsDatabase.getKEY_SONG_NAME());
                        moviesList.add(gSmoviesonglist);
                    }
                    movieSongListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * A null active network, as in airplane mode, counts as offline, the same as a network that
     * exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }
    /**
     * The snackbar stays until the user acts. RETRY checks the connection again and either sends
     * the request or shows a new snackbar, so the offer repeats until a request goes out.
     */
    private void showSnackbar() {

        snackbar = Snackbar.make(recyclermovie, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        if (isNetworkAvailable())
                        {
                            sendHttpRequest();
                        }
                        else
                        {
                            showSnackbar();
                        }
                    }
                });
        // Changing action button text color
        snackbar.setActionTextColor(Color.WHITE);

        // Changing background and message text color
        View sbView = snackbar.getView();
        // The background uses the app's primary colour and the message text is made white so it
        // stays readable on that colour.
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
