/*
 * Lists the comma-separated entries stored in preferences for the logged-in user. They are
 * reloaded each time the fragment resumes, and also on retry and pull-to-refresh. No network is
 * involved: loadData reads MyPreferences, builds a new MyRewardAdapter over the split strings and
 * switches between the list and the message panel.
 */
package th.pelnovia.mmplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.MyRewardAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;

public class MyProductFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;
    RecyclerView recyclerView;

    MyRewardAdapter adapter = null;

    public MyProductFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_product, container, false);

        initView(view);

        return view;
    }

    /**
     * The widgets must be bound here before onResume calls loadData, which uses recyclerView and
     * the panel views. Fragment creation calls onCreateView before onResume.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        viewNoServer = view.findViewById(R.id.viewNoServer);
        tvConnect = view.findViewById(R.id.tvConnect);
        btnRetry = view.findViewById(R.id.btnRetry);
        progress = view.findViewById(R.id.progress);
        rootContent = view.findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner can be cleared at once because loadData finishes synchronously.
                swipeRefresh.setRefreshing(false);
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume also picks up entries saved while another screen was in front.
        loadData();
    }

    /**
     * A missing user shows no_login before the entries are read, and an empty string shows
     * no_content. Otherwise the value is split on commas, so a,b,c gives three rows. String.split
     * drops trailing empty pieces, so a,b, gives two rows, but an empty piece in the middle stays
     * as a row.
     */
    private void loadData() {
        if (MyPreferences.getPrefUser(getContext()) != null) {
            ArrayList<String> items = new ArrayList<>();
            String strPoint = MyPreferences.getItemPoint(getContext());

            if (!strPoint.equals("")) {
                Collections.addAll(items, strPoint.split(","));
                adapter = new MyRewardAdapter(getContext(), items);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();

                hideInternetConnection();
            } else {
                showInternetConnection(getResources().getString(R.string.no_content));
            }
        } else {
            showInternetConnection(getResources().getString(R.string.no_login));
        }
    }

    /**
     * progress is hidden in both states because nothing in this fragment shows loading.
     */
    private void showInternetConnection(CharSequence text) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(text);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }

}
