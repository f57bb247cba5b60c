/*
 * Shows the songs of one singer in a paged list fetched as JSON over HTTP. onCreate builds the
 * request URL from the "songID" extra. If a network is present it sends the first request;
 * otherwise it shows a retry snackbar. Each request goes through sendHttpRequest, which calls
 * onPreExecute to set isLoading, then hands the reply to onPostExecute or the failure to onError,
 * and both clear isLoading. onPostExecute copies per_page, current_page and total_song from the
 * reply and appends the parsed rows to moviesList, which the adapter shows. The scroll listener
 * reads those counters to decide when to ask for the next page.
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
import android.widget.TextView;
import android.widget.Toast;

import app.garrora.com.adapter.SingleSongAdapter;
import app.garrora.com.gettersetter.GSSinglemoviesonglist;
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

public class SingerSong extends AppCompatActivity {
    /**
     * URL is the address actually requested and is rewritten for each page. FIXEDURL keeps the
     * base with the singer id, so each page URL is built from it and page parameters never pile
     * up.
     */
    String URL = "https://songs.example/song_api/singer_movie.php?singer_id=";
    String FIXEDURL = "https://songs.example/song_api/singer_movie.php?singer_id=";
    private ProgressDialog pDialog;
    SingleSongAdapter singleSongAdapter;

    private RecyclerView recyclermovie;
    private ArrayList<GSSinglemoviesonglist> moviesList;
    LinearLayoutManager mLayoutManager;
    /**
     * These paging counters are overwritten by each reply. While total_song is 0, the check 0 > 10
     * * 1 fails, so paging stays off until the first reply arrives.
     */
    int per_page = 10;
    int current_page = 1;
    int total_song = 0;
    /**
     * Set just before a request is queued and cleared on its reply or error, so a scroll during a
     * load queues no second request.
     */
    Boolean isLoading = false;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_song);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getIntent().getStringExtra("singerName"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }
        // The same id goes on both strings, so the first request carries no page parameter and
        // gets whatever page the server returns by default.
        URL = URL + getIntent().getStringExtra("songID");
        FIXEDURL = FIXEDURL + getIntent().getStringExtra("songID");
        init();
        if (isNetworkAvailable()) {
            sendHttpRequest();
        } else {
            showSnackbar();
        }
    }

    void init() {
        moviesList = new ArrayList<>();
        recyclermovie = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclermovie.setLayoutManager(mLayoutManager);
        singleSongAdapter = new SingleSongAdapter(this, moviesList);
        recyclermovie.setAdapter(singleSongAdapter);
        recyclermovie.setNestedScrollingEnabled(false);
        recyclermovie.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Requests the next page only while the server total is more than the pages already
                // fetched. With total 25 and 10 per page, page 2 gives 25 > 20, so page 3 loads.
                // At page 3, 25 > 30 fails and paging stops. The child-count check blocks paging
                // before the first page has filled the list.
                if (total_song > (per_page * current_page) && recyclermovie.getChildCount() != 0) {
                    // The request names the next page. current_page moves only with the server's
                    // current_page from the response, so a page that wasn't fetched is asked again.
                    if (!isLoading) {
                        if (isNetworkAvailable()) {
                            URL = FIXEDURL + "&page=" + (current_page + 1);
                            sendHttpRequest();
                        }
                    }
                }
            }
        });
    }

    /**
     * The blocking dialog is shown only for the first load, while the list is empty. Later pages
     * load under the visible list with no dialog.
     */
    void onPreExecute() {
        if (moviesList.size() <= 0) {
            pDialog = new ProgressDialog(SingerSong.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }
        isLoading = true;
    }

    /**
     * The three paging fields are read as strings and parsed to ints. If one is missing, the
     * JSONException skips the assignments after it and those keep their old values, but the rows
     * are still parsed and appended.
     */
    void onPostExecute(JSONObject jObject) {
        isLoading = false;
        pDialog.dismiss();
        Log.d("RESULT", "" + jObject.toString());
        if (jObject != null) {
            try {
                this.per_page = Integer.parseInt(jObject.getString("per_page").toString());
                this.current_page = Integer.parseInt(jObject.getString("current_page").toString());
                this.total_song = Integer.parseInt(jObject.getString("total_song").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rows are appended, not replaced, so page 2 follows page 1 in the same list, and
            // notifyDataSetChanged redraws all of it.
            moviesList.addAll(new JSONParser(SingerSong.this).jsonSingerSongList(jObject));
            singleSongAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The paging counters are left as they were, so the next scroll to the end asks for the same
     * page again.
     */
    void onError(VolleyError error) {
        isLoading = false;
        pDialog.dismiss();
        VolleyLog.d("Error", "Error: " + error.getMessage());
        Toast.makeText(SingerSong.this, "Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a GET for the current URL and queues it on the shared request queue. Volley later
     * calls onPostExecute or onError through the listeners below.
     */
    private void sendHttpRequest() {
        onPreExecute();
        JsonObjectRequest movieReq = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        onPostExecute(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries HTTP Basic auth. The fixed user:password string is
                // Base64-encoded with NO_WRAP, so no line break ends up inside the header value.
                headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq, "tag_json_obj");
    }

    /**
     * The snackbar stays until its action is tapped. RETRY checks the network again and either
     * sends the request or shows a new snackbar, so this repeats until a connection is found.
     */
    private void showSnackbar() {
        snackbar = Snackbar
                .make(recyclermovie, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        if (isNetworkAvailable()) {
                            sendHttpRequest();
                        } else {
                            showSnackbar();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * True only when an active network exists and is connected. No active network gives null,
     * which yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
