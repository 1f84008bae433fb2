/*
 * Loads the rewards of the user stored in MyPreferences from MY_REWARD plus that user's id, and
 * lists them in a vertical RecyclerView whose adapter receives the selection callback. One static
 * instance is shared: both newInstance overloads return it while it exists, the second also
 * replaces its callback, and onDestroy clears it. onCreateView starts a load right away, and
 * getMyReward can be called again from outside to reload. While a request runs, a progress bar
 * replaces the content root.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.VerticalRewardContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.network.Constants;

public class RewardFragment  extends Fragment {
    private Context context;
    private RelativeLayout rlRoot, rl_container;
    private ProgressBar progress;
    private RecyclerView rvRewardLists;
    private TextView txtNoData;
    /**
     * A single shared instance: every newInstance call returns this same object until it is
     * destroyed.
     */
    public static RewardFragment fragment = null;
    /**
     * Handed to each adapter built in getMyReward, so replacing it affects only lists built
     * afterwards.
     */
    public VerticalRewardContentAdapter.RewardSelectedCallback callback;

    /**
     * Returns the shared instance without touching its callback, so any callback set earlier stays
     * in place.
     */
    public static RewardFragment newInstance() {
        if (fragment == null) {
            fragment = new RewardFragment();
        }
        return fragment;
    }

    public static RewardFragment newInstance(VerticalRewardContentAdapter.RewardSelectedCallback callback) {
        if (fragment == null) {
            fragment = new RewardFragment();
        }
        // Also runs on a reused instance, so the latest caller becomes the receiver of selections.
        fragment.setCallback(callback);
        return fragment;
    }

    private void setCallback(VerticalRewardContentAdapter.RewardSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);
        txtNoData = view.findViewById(R.id.txtNoData);
        rvRewardLists = view.findViewById(R.id.rvRewardLists);
        rl_container = view.findViewById(R.id.rl_container);
        progress = view.findViewById(R.id.progress);
        rlRoot = view.findViewById(R.id.rl_root);
        // context must be set before getMyReward, which reads preferences and builds the adapter
        // with it.
        context = getActivity();
        getMyReward();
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

    public void getMyReward() {
        // With no stored user info the request is skipped and the content root is shown as it is.
        if (MyPreferences.getPrefUserInfo(context) == null) {
            setVisibilityProgress(false);
            return;
        }
        setVisibilityProgress(true);
        AsyncHttpClient client = new AsyncHttpClient();
        String userId = "";
        try {
            // If the stored info is not valid JSON, userId stays empty and the request goes to
            // MY_REWARD alone.
            JSONObject userInfoObject = new JSONObject(MyPreferences.getPrefUserInfo(context));
            userId = userInfoObject.optString(DataKey.ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.get(getActivity(), Constants.MY_REWARD + userId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                setVisibilityProgress(false);
                try {
                    // Success requires the status field to match Status.SUCCESS, ignoring case;
                    // any other status clears the list.
                    if (obj.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.SUCCESS.getValue())) {
                        txtNoData.setVisibility(View.INVISIBLE);
                        JSONArray ja_content = obj.optJSONArray(DataKey.ITEMS_KEY);
                        // optJSONArray returns null when items is missing or not an array, so
                        // length() throws and the catch below clears the list.
                        if (ja_content.length() > 0) {
                            // Each load builds a new layout manager and adapter instead of
                            // updating the previous adapter.
                            rvRewardLists.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            rvRewardLists.setLayoutManager(layoutManager);
                            VerticalRewardContentAdapter verticalRewardContentAdapter = new VerticalRewardContentAdapter(context, ja_content);
                            verticalRewardContentAdapter.setCallback(callback);
                            rvRewardLists.setAdapter(verticalRewardContentAdapter);
                            rvRewardLists.setNestedScrollingEnabled(false);
                            verticalRewardContentAdapter.notifyDataSetChanged();
                        } else {
                            rvRewardLists.setAdapter(null);
                        }
                    } else {
                        rvRewardLists.setAdapter(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rvRewardLists.setAdapter(null);
                }
            }
            // All three failure forms of the handler (JSON object, JSON array or raw string body)
            // end the same way: the spinner is hidden and the list is left as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                setVisibilityProgress(false);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                setVisibilityProgress(false);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                setVisibilityProgress(false);
            }
        });
    }

    /**
     * The progress bar and the content root are never visible together: loading hides rlRoot, and
     * finishing shows it again.
     */
    private void setVisibilityProgress(boolean isLoading) {
        if (isLoading) {
            progress.setVisibility(View.VISIBLE);
            rlRoot.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            rlRoot.setVisibility(View.VISIBLE);
        }
    }
}
