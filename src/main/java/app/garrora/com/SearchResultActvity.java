/*
 * Searches songs by the text passed in the intent and shows the results page by page, loading more
 * as the user scrolls. The first request uses the encoded search URL without a page number. Later
 * pages are requested from the scroll listener by rebuilding URL from FIXEDURL with a page
 * parameter. After each response, per_page, current_page and total_song are updated from the
 * server's reply, and these three fields decide whether another page exists. isLoading is set in
 * onPreExecute and cleared in onPostExecute or onError, which allows only one request at a time.
 */
package app.garrora.com;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import app.garrora.com.adapter.MovieSongListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActvity extends AppCompatActivity {
    /**
     * Changed for each page request; it always holds the URL that the next sendHttpRequest will
     * fetch.
     */
    String URL="https://songs.example/lyrics_api/song_search.php?search=";
    /**
     * Keeps the search URL without a page number, so each page URL is built from it fresh and
     * "&page=" never repeats.
     */
    String FIXEDURL="https://songs.example/lyrics_api/song_search.php?search=";
    private ArrayList<GSmoviesonglist> moviesList;
    private ProgressDialog pDialog;
    LinearLayoutManager mLayoutManager ;
    MovieSongListAdapter movieSongListAdapter;
    private Snackbar snackbar;
    private RecyclerView recyclermovie;

    /**
     * Defaults until the first response arrives. With total_song 0, the load-more test fails, so
     * scrolling fetches nothing before the first page has been parsed.
     */
    int per_page=10;
    int current_page=1;
    int total_song=0;
    Boolean isLoading=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_actvity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /* For setting tool bar on our activity */
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The title shows the raw search text; only the URL gets the encoded form.
        getSupportActionBar().setTitle("Search: "+getIntent().getStringExtra("searchtext"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }
        // Uri.encode makes the text safe inside the query string; for example, "sad song" becomes
        // "sad%20song".
        URL=URL+Uri.encode(getIntent().getStringExtra("searchtext"));
        FIXEDURL=FIXEDURL+Uri.encode(getIntent().getStringExtra("searchtext"));
        init();
        if (isNetworkAvailable()) {
            sendHttpRequest();
        }
        else {
            showSnackbar();
        }
    }
    void init()
    {
        moviesList=new ArrayList<>();
        recyclermovie=(RecyclerView)findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclermovie.setLayoutManager(mLayoutManager);

        movieSongListAdapter=new MovieSongListAdapter(this,moviesList,"searchresult");
        recyclermovie.setAdapter(movieSongListAdapter);
        // The listener's own page argument is ignored; the next page comes only from current_page,
        // which is taken from the server's reply.
        recyclermovie.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // load the next page only while the server reports more songs
if (total_song>(per_page*current_page)&&recyclermovie.getChildCount()!=0)
{
    // Example: per_page 10, current_page 2, total_song 25. Since 25 > 20, page 3 is requested.
    // After page 3, 25 > 30 fails and loading stops.
            // isLoading stays true from onPreExecute until a response or an error arrives, so
            // scrolling cannot start a second request while one is pending. current_page moves
            // only with the server's answer, so a page that wasn't fetched is asked for again.
            if (isLoading==false)
            {
                if (isNetworkAvailable())
                {
                    // Rebuilt from the fixed base each time; with current_page 2, this requests
                    // "&page=3".
                    URL=FIXEDURL+"&page="+(current_page+1);

                    Log.d("DEBUG",""+URL);
                    sendHttpRequest();
                }
            }

}

            }
        });
    }

    /**
     * Only the first load, with an empty list, shows the blocking dialog; later pages are added in
     * the background while the user keeps scrolling.
     */
    void onPreExecute() {
        // showing refresh animation before making http call
        if(moviesList.size()<=0) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }
        isLoading=true;
    }

    void onPostExecute(JSONObject jsonObject) {
        isLoading=false;
        // On later pages no new dialog was shown, so this dismisses the first page's dialog again.
        pDialog.dismiss();
        Log.d("RESULT", "" + jsonObject.toString());
        if (jsonObject != null) {
            try {
                // The server's current_page is the page that was fetched.
                per_page=Integer.parseInt(jsonObject.getString("per_page").toString())  ;
                current_page=Integer.parseInt(jsonObject.getString("current_page").toString());
                total_song=Integer.parseInt(jsonObject.getString("total_song").toString())  ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONParser jsonParser = new JSONParser(this);
            // Appends rather than replaces, so each page's songs follow the songs already shown.
            moviesList.addAll(jsonParser.jsonMovieSongList(jsonObject));
            movieSongListAdapter.notifyDataSetChanged();
        }
    }

    void onError(VolleyError volleyError) {
        // Cleared here as well, so a later scroll can ask for the same page again after a failure.
        isLoading=false;
        pDialog.dismiss();
        VolleyLog.d("Error", "Error: " + volleyError.getMessage());
        Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
    }
    private void sendHttpRequest() {
        onPreExecute();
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
    private void showSnackbar() {

        // RETRY sends whatever URL holds, which before any success is the first-page search URL.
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
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Also checked before each page request, so scrolling while offline does nothing and shows no
     * snackbar.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }

}
