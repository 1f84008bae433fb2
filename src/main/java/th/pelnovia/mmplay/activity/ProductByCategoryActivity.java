/*
 * Lists the products of one category in a vertical RecyclerView. onCreate reads the "category_id"
 * and "category_name" extras, sets the name as the toolbar title, binds the views through initView
 * and calls loadFeed. A response with a non-empty items array is handed to setAdapter, which
 * builds an AllProductAdapter and reveals the content. Every failure goes through
 * showInternetConnection with a message, and that message also decides whether the error panel
 * appears. Pull-to-refresh only stops its own spinner; the retry button is what reruns loadFeed.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.AllProductAdapter;
import th.pelnovia.mmplay.adapter.MyPlaylistAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.model.ProductList;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class ProductByCategoryActivity extends AppCompatActivity {
    /**
     * Obtained by casting the application context, so the app's Application class must be
     * AppController or the cast throws ClassCastException.
     */
    AppController controller;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    MyPlaylistAdapter adapter = null;
    /**
     * category_id is appended to Constants.GET_PRODUCT_LIST; its initial "" is replaced by the
     * Intent extra in onCreate.
     */
    String category_id = "", category_name = "";
    MyRequest myRequest;
    LinearLayout viewNoServer;
    ProgressBar progress;
    Button btnRetry;
    RelativeLayout rootContent;
    TextView tvConnect;

    String TAG_REQUEST = "json_obj_product_list";

    /**
     * Replaced on each successful load; setAdapter passes this list to a new adapter.
     */
    List<ProductList> itemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_by_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(category_name);
        }

        // Must run before loadFeed, because the offline branch calls showInternetConnection right
        // away and that touches the views bound here.
        initView();

        controller = (AppController) getApplicationContext();
        // The request helper gets the application context rather than the activity.
        myRequest = new MyRequest(getApplicationContext());
        loadFeed();
    }

    /**
     * Initialize View Widget
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        viewNoServer = findViewById(R.id.viewNoServer);
        tvConnect = findViewById(R.id.tvConnect);
        btnRetry = findViewById(R.id.btnRetry);
        progress = findViewById(R.id.progress);
        rootContent = findViewById(R.id.rootContent);

        /**
         * btnRetry event click
         */
        btnRetry.setOnClickListener(onBtSendClickListener);

        // Pulling to refresh only clears the refresh indicator; no request is made.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Retry button event method, reloads the feed
     */
    View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadFeed();
        }
    };

    /**
     * Json call method for get product list
     */
    private void loadFeed() {
        // Follows the same flow as the product detail screen: offline gives no_connect, a failed
        // request gives no_server, and empty or malformed items give no_content.
        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.GET_PRODUCT_LIST + category_id, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.i("loadFeed ", result.toString());
                    JSONArray jsonArray;
                    try {
                        // A missing or non-array ITEMS_KEY throws JSONException, which the catch
                        // below turns into no_content.
                        jsonArray = result.getJSONArray(DataKey.ITEMS_KEY);
                        itemsList = GlobalMethod.toList(jsonArray.toString(), ProductList.class);
                        if (itemsList.size() > 0) {
                            setAdapter();
                        } else {
                            showInternetConnection(getResources().getString(R.string.no_content));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showInternetConnection(getResources().getString(R.string.no_content));
                    }

                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onFail(String error) {
                    showInternetConnection(getResources().getString(R.string.no_server));
                }
            }, false);
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * Set product list to RecyclerView Adapter
     */
    private void setAdapter() {
        // Each call creates a new adapter and a new layout manager; this local adapter is separate
        // from the adapter field.
        AllProductAdapter adapter = new AllProductAdapter(this, itemsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Runs after the adapter is attached, then the content is revealed.
        adapter.notifyDataSetChanged();
        hideInternetConnection();
    }

    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        // The panel is shown or hidden by comparing the message text with the no_content string.
        // For an empty items array, the progress bar, the error panel and the content are all
        // hidden, so the area below the toolbar is blank. For no_server or no_connect, the panel
        // appears with the message and the retry button.
        viewNoServer.setVisibility(message.toString().equals(getString(R.string.no_content)) ? View.GONE : View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen; the call still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wrap the base context with ViewPump
     *
     * @param newBase Context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated in this activity pass through ViewPump's
        // inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
