/*
 * Search screen that sends a typed or spoken query to the video search endpoint and lists the
 * items that come back. onCreateOptionsMenu attaches the search view to the toolbar item and opens
 * it at once. Submitting a query does four things: it closes the view, sets the toolbar title,
 * stores the query as a suggestion and calls searchContent. searchContent checks connectivity,
 * URL-encodes the query and requests Constants.SEARCH_VIDEO followed by the encoded text, then
 * shows either the result list or the no-data view. Errors and the offline case raise a snackbar
 * whose retry action repeats the same query.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.CustomMaterialSearchView;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.adapter.VerticalSearchContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.model.Search;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class SearchActivity extends AppCompatActivity {

    Context mContext;

    ProgressBar progress;
    RecyclerView recyclerView;
    LinearLayout viewNoData;

    List<Search> searches = null;

    boolean isLoadMore = true;

    MyRequest mRequest;
    /**
     * Tag passed to MyRequest with every search request.
     */
    String TAG_REQUEST = "json_obj_search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorIcons));

        mContext = this;
        mRequest = new MyRequest(getApplication());

        initView();
    }

    /**
     * Assigned in initView. onCreateOptionsMenu, onBackPressed and setSuggestions use it, so they
     * rely on initView having run in onCreate.
     */
    CustomMaterialSearchView searchView;

    /**
     * Stores a non-empty query, then reloads the whole saved set into the view. Passing "" only
     * reloads, as initView does. The array handed to the view follows the set's iteration order.
     */
    private void setSuggestions(String query) {
        if (!query.equalsIgnoreCase("")) {
            MyPreferences.setSuggestions(this, query);
        }

        Set<String> set = MyPreferences.getSuggestions(this);
        Logger.e("setSuggestions", set.toString());

        searchView.setSuggestions(set.toArray(new String[set.size()]));
    }

    private void initView() {

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_activity_search));
        }

        progress = findViewById(R.id.progress);
        viewNoData = findViewById(R.id.viewNoData);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // With a fixed size, the list does not re-measure itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);

        searchView = findViewById(R.id.search_view);

        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.color_cursor);

        setSuggestions("");

        searchView.setSuggestionIcon(mContext.getResources().getDrawable(R.drawable.ic_search_gray_24dp));

        searchView.setSubmitOnClick(true);

        searchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                L.i("Search TextSubmit");

                // The toolbar title shows the last submitted query.
                actionBar.setTitle(query);

                searchView.closeSearch();

                setSuggestions(query);

                searchContent(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; only a submit searches.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // result of the voice search started by the search view
        if (requestCode == CustomMaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognizer match is used. An empty list or blank text leaves the
            // search view unchanged.
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);

                    L.i("Search onActivityResult");
                }
            }

            // Voice results are handled here and not passed on to super.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Encodes the text for a URL, so spaces become '+' and "a b&c" becomes "a+b%26c". A null input
     * returns null.
     */
    private String encodeQuery(String search) {
        if (search == null) {
            return null;
        }
        try {
            return URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void searchContent(String query) {
        // When offline, no request is made and a retry snackbar is shown instead.
        if (mRequest.isConnection()) {
            hideNoData();
            // hideNoData also hides the progress bar, so the bar is made visible after it.
            progress.setVisibility(View.VISIBLE);

            mRequest.getJSONObj(Constants.SEARCH_VIDEO + encodeQuery(query), TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    try {
                        // A response without the items array throws JSONException, which the catch
                        // below handles as "no content".
                        JSONArray dataSearch = response.getJSONArray(DataKey.ITEMS_KEY);

                        // An empty array shows the no-data view. showNoData and hideNoData both
                        // hide the spinner, so every success path ends with it hidden.
                        if (dataSearch.length() == 0) {
                            showNoData();
                        } else {
                            //prepare UI
                            VerticalSearchContentAdapter adapter = new VerticalSearchContentAdapter(mContext, dataSearch, false);
                            // A new adapter is built for each search, so it replaces the previous
                            // results instead of adding to them.
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            hideNoData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The snackbar keeps the query, so retry repeats exactly this search.
                        setSnackBar(false, query);

                        showNoData();
                    }


                }

                @Override
                public void onFail(String error) {
                    // Only the spinner is hidden here. hideNoData already ran, so any adapter from
                    // an earlier search stays visible.
                    progress.setVisibility(View.GONE);
                    setSnackBar(false, query);

                }

                @Override
                public void onLoading() {

                }
            }, false);
        } else {
            setSnackBar(true, query);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        // The search view opens as soon as the menu is built, so the screen starts ready for a
        // query.
        searchView.showSearch();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar up arrow goes through the same back logic as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open search view and the next back finishes the activity; super
        // is not called.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * isOffline chooses the message: true gives the no-connection text and false gives the
     * no-content text. Both offer a retry with the same query.
     */
    private void setSnackBar(boolean isOffline, String query) {
        int txt;
        if (isOffline) txt = R.string.no_connect;
        else txt = R.string.no_content;

        //show snackbarError
        Snackbar snack = Snackbar.make(findViewById(R.id.coordinator), txt,
                Snackbar.LENGTH_LONG).setAction(R.string.retry, view -> searchContent(query));
        snack.show();
    }

    /**
     * showNoData and hideNoData switch between the list and the no-data view, and both stop the
     * spinner.
     */
    private void showNoData() {
        progress.setVisibility(View.GONE);
        viewNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideNoData() {
        progress.setVisibility(View.GONE);
        viewNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

}
