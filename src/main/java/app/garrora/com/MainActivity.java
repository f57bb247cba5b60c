/*
 * Shows a list of movies and a drawer of categories, both filled from JSON GET requests sent
 * through AppController's shared Volley queue. onCreate first adds a cat_id query to the movie URL
 * when the intent carries one. It then runs init, which builds both empty lists and their
 * adapters, and only after that sends the requests, because the response listeners append into
 * those lists. When there is no network, nothing is sent and a snackbar with a RETRY action checks
 * again. The options menu opens the search, recent and saved screens, and the saved item's title
 * is rebuilt from the database count on each resume.
 */
package app.garrora.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.garrora.com.adapter.CategoryAdapter;
import app.garrora.com.adapter.MovieListAdapter;
import app.garrora.com.database.Database;
import app.garrora.com.gettersetter.GSCategory;
import app.garrora.com.gettersetter.GSmovieList;
import app.garrora.com.support.AppController;
import app.garrora.com.support.JSONParse;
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

/**
 * The main screen: the movies (all of them, or one category's when started with "cat_id"), the
 * categories in a drawer, and toolbar actions for search, the recent songs and the saved lyrics.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Not final, because onCreate may append a query before any request is built. For example, a
     * cat_id extra of "7" makes the request go to movies.php?cat_id=7.
     */
    String URL = "https://songs.example/lyrics_api/movies.php";
    String CATEGORY_URL = "https://songs.example/lyrics_api/category.php";

    /**
     * The same list object is handed to MovieListAdapter in init. Responses are added into it in
     * place and the adapter is only notified, so pointing this field at a new list would leave the
     * adapter showing the old one.
     */
    private ArrayList<GSmovieList> moviesList;
    private ArrayList<GSCategory> categoryList;
    /**
     * Created by onPreExecute and dismissed by onPostExecute or onError, whichever listener Volley
     * calls.
     */
    private ProgressDialog pDialog;
    LinearLayoutManager mLayoutManager;
    MovieListAdapter movieListAdapter;
    CategoryAdapter categoryAdapter;
    Database database;
    /**
     * Kept in a field so that the RETRY click handler can dismiss the snackbar that holds it.
     */
    private Snackbar snackbar;
    private RecyclerView recyclermovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#e3358c"));
        }
        // A category's movies, when a category row opened this screen.
        if (getIntent().hasExtra("cat_id")) {
            URL = URL + "?cat_id=" + getIntent().getStringExtra("cat_id");
        }
        // init must run before the requests, since both response listeners write into the lists
        // and adapters it creates.
        init();
        if (isNetworkAvailable()) {
            sendHttpRequest();
        } else {
            showSnackbar();
        }
    }

    void init() {
        database = new Database(this);
        moviesList = new ArrayList<>();
        recyclermovie = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclermovie.setLayoutManager(mLayoutManager);
        movieListAdapter = new MovieListAdapter(this, moviesList);
        recyclermovie.setAdapter(movieListAdapter);

        categoryList = new ArrayList<>();
        RecyclerView recyclercategory = (RecyclerView) findViewById(R.id.recycler_category);
        recyclercategory.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(this, categoryList);
        recyclercategory.setAdapter(categoryAdapter);
    }

    /**
     * Called by sendHttpRequest before anything is queued, and it makes a new dialog on each call,
     * so every retry shows its own dialog.
     */
    void onPreExecute() {
        // showing refresh animation before making http call
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
    }

    /**
     * Volley delivers the response on the main thread, so the adapter can be notified directly.
     * Parsed movies are appended after whatever the list already holds rather than replacing it.
     */
    void onPostExecute(JSONObject jsonObject) {
        pDialog.dismiss();
        Log.d("RESULT", "" + jsonObject.toString());
        moviesList.addAll(new JSONParser(this).jsonMovieList(jsonObject));
        movieListAdapter.notifyDataSetChanged();
    }

    /**
     * Both requests share this error path, so a failure of either one dismisses the dialog and
     * shows the toast.
     */
    void onError(VolleyError volleyError) {
        pDialog.dismiss();
        VolleyLog.d("Error", "Error: " + volleyError.getMessage());
        Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Queues the movie list and the category list.
     */
    private void sendHttpRequest() {
        onPreExecute();
        AppController.getInstance().addToRequestQueue(jsonRequest(URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onPostExecute(response);
            }
        }), "tag_json_obj");
        // The category request neither opens nor closes the dialog when it succeeds, so only the
        // movie answer ends the loading state on success.
        AppController.getInstance().addToRequestQueue(jsonRequest(CATEGORY_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                categoryList.addAll(new JSONParse(MainActivity.this).parseCategory(response));
                categoryAdapter.notifyDataSetChanged();
            }
        }), "tag_json_obj");
    }

    /**
     * Builds a GET request with no body and sends its errors to onError. getHeaders is overridden
     * so that every request made here carries HTTP Basic authorization.
     */
    private JsonObjectRequest jsonRequest(String url, Response.Listener<JSONObject> listener) {
        return new JsonObjectRequest(Request.Method.GET, url, null, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // NO_WRAP keeps the encoded value on one line; Base64.DEFAULT would end it with a
                // newline, which does not belong inside a header value.
                headers.put("Authorization", "Basic " + Base64.encodeToString(("API_USER:API_PASSWORD").getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Submitting a query opens SearchResultActvity with the text in the "searchtext" extra.
        // onQueryTextChange returns false, so typing leaves the SearchView's default handling in
        // place.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchResultActvity.class);
                intent.putExtra("searchtext", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    /**
     * The saved action tells how many songs are saved. onResume asks for this again, so the count
     * follows saves and deletes made on other screens.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_saved).setTitle("Saved lyrics (" + database.countGarrora() + ")");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_recent:
                startActivity(new Intent(this, RecentPost.class));
                return true;
            case R.id.action_saved:
                Intent intent = new Intent(this, MovieSongsSaved.class);
                intent.putExtra("ActivityType", "saved");
                startActivity(intent);
                return true;
        }
        // Ids not handled above, such as the drawer toggle's home button, fall through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showSnackbar() {
        snackbar = Snackbar.make(recyclermovie, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The old snackbar is dismissed first. When still offline, showSnackbar
                        // makes a new one and stores it in the field, so each tap replaces the
                        // snackbar that is shown.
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
        // The message view is found by the support design library's own id so that its text can be
        // recolored white against the primary-color background.
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
