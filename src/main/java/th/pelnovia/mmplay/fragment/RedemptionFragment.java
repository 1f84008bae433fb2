/*
 * Hosts the redemption screen. A two-tab header switches a child container between a catalogue
 * list and the user's own rewards, and a point total read from MyPreferences sits above both. The
 * flag isCataloguePage records which tab is active, and the swipe-to-refresh handler reloads the
 * points and the list for that tab. Selecting a reward in either list calls onRewardSelected,
 * which adds a detail child fragment over fl_container or refills the one already there. After a
 * successful redemption the detail is removed, the points are re-read and the hosting MainActivity
 * is told through RedeemCallbackListener.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;

import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.AndroidUtilities;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.adapter.VerticalCatalogContentAdapter;
import th.pelnovia.mmplay.adapter.VerticalRewardContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;

public class RedemptionFragment extends Fragment implements FullScreenDialogContent, View.OnClickListener, VerticalRewardContentAdapter.RewardSelectedCallback, VerticalCatalogContentAdapter.RewardSelectedCallback, RedemptionDetailFragment.RedeemSuccessCallback {
    /**
     * Bundle key under which newInstance stores the index it is given.
     */
    static String ARGUMENT_ID = "argument_id";
    private Context mContext;
    private RewardFragment rewardFragment;
    private CatalogueFragment catalogFragment;
    private RedemptionDetailFragment detailFragment;
    private ImageView imvBg;
    private LinearLayout llCatalogue, llMyReward;
    private TextView txtProfilePoint;
    private View view_catalogue, view_myreward;
    /**
     * True while the catalogue tab is showing; it starts true, so the first view opens on the
     * catalogue.
     */
    private boolean isCataloguePage = true;
    /**
     * Promotion id handed to CatalogueFragment.newInstance. setId sets it, and it is reset to an
     * empty string when the user taps back to the catalogue tab, so a manual switch does not reuse
     * an earlier id.
     */
    private String promotionId = "";
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The hosting activity, which is told after each successful redemption.
     */
    private RedeemCallbackListener callbackListener;

    private String TAG = "RedemptionDetailFragment";
    /**
     * Tag under which the detail fragment is added to the child fragment manager.
     */
    private String TAG_DETAIL_FRAGMENT = "detailFragment";

    public static RedemptionFragment newInstance(int index) {
        RedemptionFragment fragment = new RedemptionFragment();
        Bundle b = new Bundle();
        b.putInt(ARGUMENT_ID, index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redemption, container, false);
        mContext = getActivity();
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        callbackListener = (MainActivity) mContext;
        imvBg = view.findViewById(R.id.imv_bg);
        llCatalogue = view.findViewById(R.id.ll_catalogue);
        llMyReward = view.findViewById(R.id.ll_myReward);
        view_catalogue = view.findViewById(R.id.view_catalogue);
        view_myreward = view.findViewById(R.id.view_myreward);
        txtProfilePoint = view.findViewById(R.id.txtProfilePoint);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        llCatalogue.setOnClickListener(this);
        llMyReward.setOnClickListener(this);

        rewardPointUpdate();
        setBackground();

        // Rebuilds the tab recorded in isCataloguePage, so a recreated view returns to the last
        // chosen tab rather than always to the catalogue.
        if (isCataloguePage)
            setCatalogueFragment();
        else
            setMyRewardFragment();

        swipeRefresh.setOnRefreshListener(() -> {
            Logger.e("swipeRefresh", "isCataloguePage: " + isCataloguePage);
            // The indicator is cleared right away instead of waiting for the reloads below.
            swipeRefresh.setRefreshing(false);
            rewardPointUpdate();
            if (isCataloguePage) {
                if (catalogFragment != null) {
                    catalogFragment.getReward();
                }
            } else {
                if (catalogFragment != null) {
                    rewardFragment.getMyReward();
                }
            }
        });

        return view;
    }
    /**
     * Writes the stored point total into the header. The null check lets callers such as
     * onRedeemSuccess run before onCreateView has found the view.
     */
    public void rewardPointUpdate() {
        if (txtProfilePoint != null) {
            txtProfilePoint.setText(MyPreferences.getPoint(mContext) + "");
        }
    }

    private void setBackground() {
        // Glide is bound to the application context rather than to this fragment, so the load is
        // not tied to the fragment's lifecycle. skipMemoryCache makes it decode again each time.
        Glide.with(FacebookSdk.getApplicationContext())
                .load(R.drawable.bg_white)
                .apply(new RequestOptions()
                        .placeholder(R.color.colorPlaceholder)
                        .error(R.drawable.placeholder)
                        .dontAnimate()
                        .skipMemoryCache(true))
                .into(imvBg);
    }

    @Override
    public void onClick(View view) {
        // A tap on the tab that is already active does nothing, so its child fragment is not
        // rebuilt.
        if (view.getId() == llMyReward.getId()) {
            if (isCataloguePage) {
                setMyRewardFragment();
            }
        } else if (view.getId() == llCatalogue.getId()) {
            if (!isCataloguePage) {
                promotionId = "";
                setCatalogueFragment();
            }
        }
    }

    @Override
    public void onRewardSelected(JSONObject contents) {
        if (detailFragment != null) {
            detailFragment.prepareData(contents);
            detailFragment.getSumPoints(getActivity());
        } else {
            detailFragment = RedemptionDetailFragment.newInstance(contents, this);
            // commit() only schedules the transaction, so getSumPoints below runs before the
            // fragment has been attached.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, detailFragment, TAG_DETAIL_FRAGMENT).commit();
            detailFragment.getSumPoints(getActivity());
        }
    }

    /**
     * Removes the open detail, resets the static RedemptionDetailFragment.isRedeemDetail flag and
     * drops the reference, so the next selection builds a new detail. If commit() throws
     * IllegalStateException after the host's state is saved, the exception is logged and
     * detailFragment stays set.
     */
    public void removeRedemptionDetailFragment() {
        try {
            if (detailFragment != null) {
                getChildFragmentManager().beginTransaction().remove(detailFragment).commit();
                RedemptionDetailFragment.isRedeemDetail = false;
                detailFragment = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedeemSuccess() {
        removeRedemptionDetailFragment();
        rewardPointUpdate();
        callbackListener.addPointSuccess();
    }

    @Override
    public boolean onConfirmClick(FullScreenDialogController dialog) {
        return false;
    }

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialog) {
        return false;
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialog) { }

    /**
     * Implemented by the host activity; addPointSuccess is called once for each successful
     * redemption.
     */
    public interface RedeemCallbackListener {
        void addPointSuccess();
    }

    /**
     * Only stores the id. It takes effect the next time setCatalogueFragment builds a catalogue,
     * not on a catalogue already shown.
     */
    public void setId(String id) {
        promotionId = id;
    }

    /**
     * Each call builds a new CatalogueFragment with the current promotionId and swaps it into
     * rl_content. The assignment inside the call keeps catalogFragment pointing at the instance on
     * screen.
     */
    private void setCatalogueFragment() {
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, catalogFragment = CatalogueFragment.newInstance(this, promotionId)).commit();
        setStateOnClickMenu(true);
    }

    private void setMyRewardFragment() {
        // RewardFragment.newInstance returns its shared instance and makes this fragment its
        // selection callback, so repeated switches to this tab reuse the same object while it
        // lives.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, rewardFragment = RewardFragment.newInstance(this)).commit();
        setStateOnClickMenu(false);
    }

    /**
     * Records the active tab and draws its marker: the active tab gets a 5dp bar in the primary
     * text colour and the other tab a 2dp separator-coloured line.
     */
    private void setStateOnClickMenu(boolean isCatalogue) {
        isCataloguePage = isCatalogue;
        if (isCatalogue) {
            view_catalogue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(5)));
            view_catalogue.setBackgroundResource(R.color.colorPrimaryText);
            view_myreward.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(2)));
            view_myreward.setBackgroundResource(R.color.colorSeparateLine);
        } else {
            view_myreward.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(5)));
            view_myreward.setBackgroundResource(R.color.colorPrimaryText);
            view_catalogue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(2)));
            view_catalogue.setBackgroundResource(R.color.colorSeparateLine);
        }
    }

    /**
     * Passes the reward id to the catalogue last created. If no catalogue has been created yet,
     * the call is ignored.
     */
    public void openRedeemFromBanner(String rewardId) {
        if (catalogFragment != null) {
            catalogFragment.openRedeemFromBanner(rewardId);
        }
    }
}
