/*
 * Loads a reward catalogue from Constants.REWARD and shows it in a vertical RecyclerView, with a
 * progress bar while the request runs. newInstance hands out one shared static instance and sets
 * its promotionId and callback. onCreateView binds the views and calls getReward, which hides the
 * content and sends an async GET. On success it builds a VerticalCatalogContentAdapter over the
 * "items" array, passes it the callback, and can auto-open one promotion. An empty result, a
 * status other than 1, or any exception shows txtNoData, while failed requests only restore the
 * content area.
 */
package th.pelnovia.mmplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.adapter.VerticalCatalogContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.network.Constants;

public class CatalogueFragment extends Fragment {
    /**
     * Shared by every caller of newInstance and cleared in onDestroy only while it still points to
     * the instance being destroyed.
     */
    public static CatalogueFragment fragment;
    /**
     * An empty string means nothing is auto-opened after a load. A null value makes the success
     * handler throw at the equalsIgnoreCase check, and the catch then shows the no-data state.
     */
    private String promotionId = "";

    public CatalogueFragment() {
        // Required empty public constructor
    }

    /**
     * Reuses one static instance until it is destroyed. Each call overwrites promotionId and
     * callback on that same object, so the last caller's values apply to every holder of it.
     */
    public static CatalogueFragment newInstance(VerticalCatalogContentAdapter.RewardSelectedCallback callback, String promotionId) {
        if (fragment == null) {
            fragment = new CatalogueFragment();
        }
        fragment.setId(promotionId);
        fragment.setCallback(callback);
        return fragment;
    }

    private VerticalCatalogContentAdapter.RewardSelectedCallback callback;
    private RecyclerView rvRewardLists;
    private TextView txtNoData;
    private VerticalCatalogContentAdapter verticalCatalogContentAdapter;
    private ProgressBar progress;
    private RelativeLayout rlRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        txtNoData = view.findViewById(R.id.txtNoData);
        rvRewardLists = view.findViewById(R.id.rvRewardLists);
        progress = view.findViewById(R.id.progress);
        rlRoot = view.findViewById(R.id.rlRoot);
        // The views must be bound above before this call, because getReward immediately toggles
        // progress and rlRoot. Each new view therefore fetches the catalogue again.
        getReward();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed instance, with its views and activity, is not kept for the next host.
        if (fragment == this) {
            fragment = null;
        }
    }

    public void getReward() {
        // Progress is visible and content is gone until one of the handlers below calls
        // setHideAndGone(false).
        setHideAndGone(true);
        AsyncHttpClient client = new AsyncHttpClient();
        GlobalMethod.initSSL(client);
        // The handlers run later, after getReward has returned, and they change views directly.
        client.get(getActivity(), Constants.REWARD, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                setHideAndGone(false);
                try {
                    Logger.e("getReward", "response: " + new Gson().toJson(response));
                    // Only status 1 counts as success. Any other value leads to the no-data state,
                    // and a missing status key makes getInt throw, which the catch also turns into
                    // that state.
                    if (response.getInt("status") == 1) {
                        // optJSONArray gives null when "items" is absent or is not an array, so
                        // reward.length() throws and the catch shows the no-data state.
                        final JSONArray reward = response.optJSONArray("items");
                        if (reward.length() > 0) {
                            txtNoData.setVisibility(View.INVISIBLE);
                            rvRewardLists.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rvRewardLists.setLayoutManager(linearLayoutManager);
                            // A new adapter is built for each successful load, and the callback is
                            // handed to it before it is attached.
                            verticalCatalogContentAdapter = new VerticalCatalogContentAdapter(getActivity(), reward);
                            verticalCatalogContentAdapter.setCallback(callback);
                            rvRewardLists.setAdapter(verticalCatalogContentAdapter);
                            // Turning off nested scrolling leaves scroll gestures to any scrolling
                            // parent that holds this list.
                            rvRewardLists.setNestedScrollingEnabled(false);
                            verticalCatalogContentAdapter.notifyDataSetChanged();
                            // For example, newInstance(cb, "") skips this step, while
                            // newInstance(cb, "42") asks the adapter to open promotion 42 as soon
                            // as the list is bound.
                            if (!promotionId.equalsIgnoreCase("")) {
                                verticalCatalogContentAdapter.autoOpenPromotionDetail(promotionId);
                            }
                            if (getArguments() != null && getArguments().getString("id") != null) {
                                // If an "id" argument exists, findReward runs 100 ms later over
                                // the same items array.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        findReward(getArguments()
                                                .getString("id"), reward);
                                    }
                                }, 100L);
                            }
                        } else {
                            // Clearing the adapter removes rows from any earlier load before the
                            // message is shown.
                            rvRewardLists.setAdapter(null);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvRewardLists.setAdapter(null);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rvRewardLists.setAdapter(null);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }

            // The failure handlers only show the content area again. txtNoData and any earlier
            // adapter keep their current state.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                setHideAndGone(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                setHideAndGone(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                setHideAndGone(false);
            }
        });


    }

    /**
     * true shows only the spinner, and false shows only the content. Both views are bound in
     * onCreateView, so that method must run first.
     */
    private void setHideAndGone(boolean isLoading) {
        if (isLoading) {
            progress.setVisibility(View.VISIBLE);
            rlRoot.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans in order and returns the first element whose product_id matches id ignoring case, or
     * null if none matches or the array is empty. An element that is not an object gives null, and
     * the optString call on it then throws.
     */
    private JSONObject findReward(String id, JSONArray rewards) {
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.optJSONObject(i);
            if (reward.optString("product_id").equalsIgnoreCase(id)) {
                return reward;
            }
        }
        return null;
    }

    /**
     * Read only when a load succeeds, at which point it is handed to the new adapter.
     */
    public void setCallback(VerticalCatalogContentAdapter.RewardSelectedCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the promotion id. getReward reads it only when a load succeeds, so a change made
     * after the list is shown opens nothing until the next load.
     */
    public void setId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Opens nothing until a load has succeeded, since verticalCatalogContentAdapter is null then.
     */
    public void openRedeemFromBanner(String promotionId) {
        try {
            if (verticalCatalogContentAdapter != null) {
                // This call can throw JSONException, which is printed and then dropped.
                verticalCatalogContentAdapter.autoOpenPromotionDetail(promotionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
