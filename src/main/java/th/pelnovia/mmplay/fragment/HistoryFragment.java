/*
 * Shows the viewing history saved in preferences as a vertical list, with a progress bar, a
 * no-data view and a server-error view with a retry button over the content. onCreateView builds
 * the empty-list callback, binds the views in initView, then calls loadHistory. loadHistory
 * flattens the stored JSON object into an array for a VerticalHistoryContentAdapter, or shows the
 * no-data view when nothing is stored. Swipe-to-refresh and the retry button both call loadHistory
 * again. loadFeed and setAdapter form a second path that pages history from the server into a
 * HistoryAdapter.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.HistoryAdapter;
import th.pelnovia.mmplay.adapter.VerticalHistoryContentAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.model.History;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class HistoryFragment extends Fragment {

        static String ARGUMENT_ID = "argument_id";

        /**
         * Tag shared by loadFeed's request and onDestroy's clearQueue, so both refer to the same
         * queued requests.
         */
        String TAG_REQUEST = "json_obj_history";

        List<History> itemsList = null;
        /**
         * Stays null until the first setAdapter; loadFeed reads its item count as the next paging
         * offset.
         */
        HistoryAdapter adapter = null;
        MyRequest myRequest;
        /**
         * Built in onCreateView and handed to every VerticalHistoryContentAdapter, so the adapter
         * can switch this fragment to the no-data view.
         */
        private HistoryEmptyCallback callback;

        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefresh;
        LinearLayout viewNoServer,viewNoData;
        ProgressBar progress;
        RelativeLayout rootContent;
        Button btnRetry;
        TextView tvConnect;

        public HistoryFragment() {
        }

        // newInstance constructor for creating fragment with arguments
        public static HistoryFragment newInstance(int id) {
            HistoryFragment fragmentFirst = new HistoryFragment();
            Bundle args = new Bundle();
            args.putInt(ARGUMENT_ID, id);
            fragmentFirst.setArguments(args);
            return fragmentFirst;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            myRequest = new MyRequest(getContext());
            itemsList = new ArrayList<>();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_favorite, container, false);
            // Must be assigned before loadHistory runs below, because loadHistory passes it into
            // the adapter.
            callback = new HistoryEmptyCallback() {
                @Override
                public void onHistoryEmpty() {
                    showNoData();
                }
            };
            // initView comes first because loadHistory uses recyclerView and the status views it
            // binds.
            initView(view);
            loadHistory();
            return view;
        }

        private void initView(View view) {
            recyclerView = view.findViewById(R.id.recyclerView);
            swipeRefresh = view.findViewById(R.id.swipeRefresh);
            viewNoServer = view.findViewById(R.id.viewNoServer);
            tvConnect = view.findViewById(R.id.tvConnect);
            btnRetry = view.findViewById(R.id.btnRetry);
            progress = view.findViewById(R.id.progress);
            rootContent = view.findViewById(R.id.rootContent);

            btnRetry.setOnClickListener(onBtSendClickListener);

            viewNoData = view.findViewById(R.id.viewNoData);


            // The spinner is cleared at once because loadHistory reads preferences and finishes
            // within this call; there is no later response to wait for.
            swipeRefresh.setOnRefreshListener(() -> {
                swipeRefresh.setRefreshing(false);
                loadHistory();
            });
        }
        public void loadHistory() {
            try {
            // Each value in the stored object is one history entry; its keys are used only to
            // reach the values.
            JSONObject jsonObject = MyPreferences.getHistory(getActivity());
            JSONArray jsonArray = new JSONArray();
            Iterator<String> iterators = jsonObject.keys();
            while (iterators.hasNext()) {
                // For example {"a":{...},"b":{...}} becomes an array of two objects; a value that
                // is not an object throws, and the catch below leaves the views as they were.
                jsonArray.put(jsonObject.getJSONObject(iterators.next()));
            }
            if(jsonArray.length()>0) {
                // A fresh adapter on every call means a reload replaces the list instead of
                // appending to it.
                VerticalHistoryContentAdapter adapter1 = new VerticalHistoryContentAdapter(getActivity(), callback, jsonArray, false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();

                // Both overlays are hidden because hideInternetConnection leaves viewNoData alone
                // and hideNoData leaves viewNoServer alone.
                hideInternetConnection();
                hideNoData();
            }else{
                // viewNoServer is hidden first, in case a server-error view is still showing.
                hideInternetConnection();
                showNoData();
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Implemented in onCreateView so that the no-data view is shown.
     */
    public interface HistoryEmptyCallback {
        void onHistoryEmpty();
    }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            try {
                // The result goes to the adapter class's static callbackManager; any exception
                // from it is ignored so the fragment carries on.
                VerticalHistoryContentAdapter.callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }

        /**
         * Pages through the server's history: with 20 items already in the adapter the request
         * asks for offset=20&limit=100, and with no adapter it starts at 0.
         */
        private void loadFeed() {
            int offset = 0;
            if (adapter != null) {
                offset = adapter.getItemCount();
            }

            // making volley's json request
            String url = Constants.GET_HISTORY + MyPreferences.getPrefUser(getContext()) + "&offset=" + offset + "&limit=" + 100;
            myRequest.getJSONObj(url, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("contents");
                        // Each call replaces itemsList with the newly parsed list.
                        itemsList = GlobalMethod.toList(jsonArray.toString(), History.class);
                        // An empty response shows load_fail in the server-error view; a missing
                        // "contents" array shows no_server instead.
                        if (itemsList.size() > 0) {
                            setAdapter();
                        } else {
                            // *** Not found data ****//
                            showInternetConnection(getResources().getString(R.string.load_fail));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showInternetConnection(getResources().getString(R.string.no_server));
                    }
                }

                @Override
                public void onFail(String failReason) {
                    showInternetConnection(getResources().getString(R.string.no_server));
                }
            }, false);

        }

        /**
         * The first call creates the adapter and layout manager; later calls only notify the
         * existing adapter.
         */
        private void setAdapter() {

            if (adapter == null) {
                adapter = new HistoryAdapter(getContext(), itemsList, "ประวัติการเข้าชม");
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                hideInternetConnection();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        View.OnClickListener onBtSendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory();
            }
        };

        /**
         * progress is hidden by all four helpers, and each one toggles rootContent opposite to its
         * overlay.
         */
        private void hideInternetConnection() {
            progress.setVisibility(View.GONE);
            viewNoServer.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);
        }

        private void showInternetConnection(CharSequence message) {
            progress.setVisibility(View.GONE);
            tvConnect.setText(message);
            viewNoServer.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }

        private void showNoData() {
            progress.setVisibility(View.GONE);
            viewNoData.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }

        private void hideNoData() {
            progress.setVisibility(View.GONE);
            viewNoData.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the queued requests under TAG_REQUEST when the fragment is destroyed.
            myRequest.clearQueue(TAG_REQUEST);
        }
    }
