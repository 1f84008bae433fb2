/*
 * Shows the details of one product fetched from the server and lets the user open a redeem dialog
 * for it. onCreate reads the "title" and "id" extras from the launching Intent, binds the views,
 * wires the retry button and calls loadFeed. loadFeed requests the detail URL built from id; when
 * the response's items array is non-empty, it fills the views from the first element. Every
 * failure path (no connection, request failure, empty or malformed items) goes through
 * showInternetConnection with its own message, and success calls hideInternetConnection. Both
 * helpers hide the progress bar and switch between the error panel and the content root.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.dialog.RedeemDialog;
import th.pelnovia.mmplay.model.ProductList;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class ProductActivity extends AppCompatActivity {
    /**
     * Set to the activity itself in onCreate and used as the context for the request helper, image
     * loading and the redeem dialog.
     */
    Context mContext;
    TextView tvTitle, tvDescription, tvPoint, tvDetail, tvWeight, tvCondition, tvConnect;
    ImageView imvProduct;
    Button btnExchange, btnRetry;
    /**
     * First element of the parsed items list; the exchange button's click listener reads it, and
     * that listener is only attached after this field is assigned.
     */
    ProductList product;
    /**
     * id is appended directly to Constants.GET_PRODUCT_DETAIL to form the request URL.
     */
    String title, id;
    MyRequest myRequest;
    LinearLayout viewNoServer;
    ProgressBar progress;
    RelativeLayout rootContent;

    String TAG_REQUEST = "json_obj_product_detail";

    /**
     * Replaced by a newly parsed list on every successful response.
     */
    List<ProductList> itemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must be assigned before MyRequest is built, because MyRequest receives it as its
        // context.
        mContext = ProductActivity.this;
        myRequest = new MyRequest(mContext);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvPoint = findViewById(R.id.tvPoint);
        imvProduct = findViewById(R.id.imvProduct);
        btnExchange = findViewById(R.id.btnExchange);
        tvDetail = findViewById(R.id.tvDetail);
        tvWeight = findViewById(R.id.tvWeight);
        tvCondition = findViewById(R.id.tvCondition);
        viewNoServer = findViewById(R.id.viewNoServer);
        tvConnect = findViewById(R.id.tvConnect);
        btnRetry = findViewById(R.id.btnRetry);
        progress = findViewById(R.id.progress);
        rootContent = findViewById(R.id.rootContent);
        // Retry reruns the whole loadFeed, so the connection check and the request both repeat.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeed();
            }
        });
        loadFeed();
    }

    /**
     * Json call method for get product detail
     */
    private void loadFeed() {
        // When offline, no request is sent and the no_connect message is shown straight away.
        if (myRequest.isConnection()) {
            myRequest.getJSONObj(Constants.GET_PRODUCT_DETAIL + id, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.i("loadFeed ", result.toString());
                    JSONArray jsonArray;
                    try {
                        // getJSONArray throws JSONException if ITEMS_KEY is absent or not an
                        // array; the catch below turns that into the no_content message.
                        jsonArray = result.getJSONArray(DataKey.ITEMS_KEY);
                        itemsList = GlobalMethod.toList(jsonArray.toString(), ProductList.class);
                        // Only the first item is displayed, so a response holding three items
                        // shows items[0].
                        if (itemsList.size() > 0) {
                            hideInternetConnection();
                            product = itemsList.get(0);
                            GlobalMethod.setImage(mContext, product.getImage(), imvProduct);
                            tvTitle.setText(product.getName());
                            // A type of exactly "1" selects the walk-in text; any other value,
                            // such as "2", selects the delivery text.
                            int resID = product.getProduct_get_type().equals("1") ? R.string.redeem_receive_walkin : R.string.redeem_receive_delivery;
                            tvDescription.setText(getString(resID));
                            // Coin and coin type are joined with a space, so "500" and "coins"
                            // give "500 coins". The same text is then inserted into the
                            // product_exchange format string for the button label.
                            tvPoint.setText(product.getCoin() + " " + product.getType_coin());
                            String coinText = product.getCoin() + " " + product.getType_coin();
                            btnExchange.setText(String.format(getString(R.string.product_exchange), coinText));
                            tvDetail.setText(product.getDescription());
                            tvWeight.setText(product.getWeight());
                            tvCondition.setText(product.getCondition());
                            // The listener is attached only after a successful load, so a tap
                            // before the data arrives has no handler.
                            btnExchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Integer.valueOf needs getId and getCoin to hold decimal
                                    // integer strings; any other value throws
                                    // NumberFormatException here.
                                    RedeemDialog.openDialog(mContext, Integer.valueOf(product.getId()), Integer.valueOf(product.getCoin()));
                                }
                            });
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
                    // A failed request shows no_server, which keeps it apart from no_connect, the
                    // message used when the device is offline.
                    showInternetConnection(getResources().getString(R.string.no_server));
                }
            }, false);
        } else {
            showInternetConnection(getResources().getString(R.string.no_connect));
        }
    }

    /**
     * Hide no Internet Connection View
     */
    private void hideInternetConnection() {
        // The progress bar is hidden in both helpers, so the spinner ends whichever way the load
        // finishes.
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

    /**
     * Show no Internet Connection View
     *
     * @param message String
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    /**
     * Back button event handle
     *
     * @param item MenuItem
     * @return boolean
     */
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
