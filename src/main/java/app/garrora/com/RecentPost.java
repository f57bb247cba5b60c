/*
 * Fetches the list of recent songs once from a fixed endpoint and shows it in a RecyclerView. In
 * onCreate, init sets up the list and the adapter; then either a request is sent or, when offline,
 * a snackbar with RETRY is shown. The request runs in the order onPreExecute, Volley GET with a
 * Basic auth header, then onPostExecute or onError, which both dismiss the progress dialog. Parsed
 * songs are appended to the list that the adapter holds.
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

import app.garrora.com.adapter.MovieSongListAdapter;
import app.garrora.com.gettersetter.GSmoviesonglist;
import app.garrora.com.support.AppController;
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

import org.json.JSONObject;

public class RecentPost extends AppCompatActivity {
    /**
     * Has no query parameters, and this screen has no paging, so this is the only request made.
     */
    String URL = "https://songs.example/lyrics_api/recent_songs.php";

    private ArrayList<GSmoviesonglist> moviesList;
    private ProgressDialog pDialog;
    LinearLayoutManager mLayoutManager;
    MovieSongListAdapter movieSongListAdapter;
    private Snackbar snackbar;
    private RecyclerView recyclermovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_post);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }
        // Must run before the network check, because showSnackbar anchors to the RecyclerView that
        // init looks up.
        init();
        if (isNetworkAvailable()) {
            sendHttpRequest();
        }
        else {
            showSnackbar();
        }

    }

    void init() {
        moviesList = new ArrayList<>();
        recyclermovie = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclermovie.setLayoutManager(mLayoutManager);

        // The "recentpost" mode string tells the shared adapter which screen it is showing.
        movieSongListAdapter = new MovieSongListAdapter(this, moviesList,"recentpost");
        recyclermovie.setAdapter(movieSongListAdapter);
    }

    /**
     * The dialog is created only while the list is empty. The list starts empty and grows only on
     * success, and a retry is offered only while nothing has loaded, so every request here shows
     * the dialog.
     */
    void onPreExecute() {
        // showing refresh animation before making http call
        if(moviesList.size()<=0) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }
    }

    void onPostExecute(JSONObject jsonObject) {
        pDialog.dismiss();
        Log.d("RESULT", "" + jsonObject.toString());
        if (jsonObject != null) {
            JSONParser jsonParser = new JSONParser(this);
            // This uses the recent-songs parser, not the movie-song parser used by the other list
            // screens.
            moviesList.addAll(jsonParser.jsonRecentMovieSongList(jsonObject));
            movieSongListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failure leaves the list empty and shows a short toast; the RETRY snackbar is offered only
     * for a missing connection.
     */
    void onError(VolleyError volleyError) {
        pDialog.dismiss();
        VolleyLog.d("Error", "Error: " + volleyError.getMessage());
        Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
    }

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
     * Reports offline when there is no active network, or when the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }
    private void showSnackbar() {

        // RETRY dismisses this snackbar and checks again; if still offline, it shows a new one, so
        // the user can keep trying.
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
}
