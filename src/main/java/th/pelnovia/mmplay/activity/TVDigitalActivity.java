/*
 * Shows a toolbar with an up arrow and a three-column grid of channel entries built in code, each
 * with an id, two names, an image URL and a stream URL. A TVDigitalAdapter binds the list to the
 * RecyclerView. Content visibility is switched between the content view and a "no server" view by
 * two helpers that touch the same three views. loadFeed asks MyRequest for a JSON object only when
 * it reports a connection, and routes the result through loading, success and failure callbacks.
 * View inflation is wrapped through ViewPump in attachBaseContext.
 */
package th.pelnovia.mmplay.activity;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.adapter.TVDigitalAdapter;
import th.pelnovia.mmplay.model.TVDigital;
import th.pelnovia.mmplay.network.MyRequest;

public class TVDigitalActivity extends AppCompatActivity {

    /**
     * Passed as the tag argument of the request in loadFeed.
     */
    String TAG_REQUEST = "json_obj_tv_digital";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    MyRequest myRequest;
    LinearLayout viewNoServer;
    TextView tvConnect;
    Button btnRetry;
    ProgressBar progress;
    RelativeLayout rootContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_digital);

        // Created before initView so the request helper exists before anything can call loadFeed.
        myRequest = new MyRequest(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        viewNoServer = findViewById(R.id.viewNoServer);
        tvConnect = findViewById(R.id.tvConnect);
        btnRetry = findViewById(R.id.btnRetry);
        progress = findViewById(R.id.progress);
        rootContent = findViewById(R.id.rootContent);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once; the list is not rebuilt, so a pull changes
                // nothing shown.
                swipeRefresh.setRefreshing(false);
            }
        });

        // Entries show in the order they are added; each constructor takes id, two names, image
        // URL, then stream URL.
        List<TVDigital> items = new ArrayList<TVDigital>();

        items.add(new TVDigital("13",
                "ch3-family",
                "ช่อง 3 แฟมิลี่",
                "http://cms-streaming.truetv.tv/data_img/2014/03/p1a01pt51u3d0bp1ett180b1uiv5.png",
                "http://tvsedge227.truevisions.tv/liveedge_app/d48_th_m_auto.smil/playlist.m3u8?appid=YOUR_APP_ID&visitor=web&uid=YOUR_UID&mpass=YOUR_MPASS"));
        items.add(new TVDigital("4",
                "True4U",
                "ทรูโฟร์ยู",
                "http://cms-streaming.truetv.tv/data_img/2014/03/true4u.jpg",
                "http://tvsedge222.truevisions.tv/liveedge_app/207_th_m_auto.smil/playlist.m3u8?appid=YOUR_APP_ID&visitor=web&uid=YOUR_UID&mpass=YOUR_MPASS"));
        items.add(new TVDigital("16",
                "TNN24",
                "ทีเอ็นเอ็น 24",
                "http://cms-streaming.truetv.tv/data_img/2011/10/p1a0200vh68gj1mag141dv8vp7s5.png",
                "c"));
        items.add(new TVDigital("14",
                "เอ็มคอต แฟมิลี",
                "MCOT Family",
                "http://imgdynamic.tlcdn1.com/api/image/get?url=http://cms-streaming.truetv.tv/data_img/2014/03/p18ocblhps1j0skmm1tfu1dnbvd5.png&w=146&h=105",
                "http://tvsedge225.truevisions.tv/liveedge_app/d54_th_m_auto.smil/playlist.m3u8?appid=YOUR_APP_ID&visitor=web&uid=YOUR_UID&mpass=YOUR_MPASS"));

        items.add(new TVDigital("19",
                "สปริงนิวส์",
                "Spring News",
                "http://cms-streaming.truetv.tv/data_img/2014/03/spring-news-320x230-2017.png",
                "http://tvsedge225.truevisions.tv/liveedge_app/d13_th_m_auto.smil/playlist.m3u8?appid=YOUR_APP_ID&visitor=web&uid=YOUR_UID&mpass=YOUR_MPASS"));

        TVDigitalAdapter adapter = new TVDigitalAdapter(this, items);
        // Three spans per row, so these five entries fill one row of three and a second row of
        // two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // The list is local, so the content view is shown straight away with the progress and
        // error views hidden.
        hideInternetConnection();
    }

    private void loadFeed() {
        // With no connection, no request is made and no callback fires.
        if (myRequest.isConnection()) {
            myRequest.getJSONObj("URL_TV_DIGITAL", TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onFail(String message) {

                }
            }, false);
        }
    }

    /**
     * Progress is hidden in both helpers; they differ only in which of the content and error views
     * is visible.
     */
    private void hideInternetConnection() {
        progress.setVisibility(View.GONE);
        viewNoServer.setVisibility(View.GONE);
        rootContent.setVisibility(View.VISIBLE);
    }


    /**
     * The message goes into tvConnect before the error view is shown and the content hidden.
     */
    private void showInternetConnection(CharSequence message) {
        progress.setVisibility(View.GONE);
        tvConnect.setText(message);
        viewNoServer.setVisibility(View.VISIBLE);
        rootContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow closes this screen; the call still falls through to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
