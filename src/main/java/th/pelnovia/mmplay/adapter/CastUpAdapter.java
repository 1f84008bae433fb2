/*
 * Shows a list of LiveEntity channels, each row with a logo, a title and a favorite toggle, and
 * sizes every row from the screen width. onCreateViewHolder inflates each row and resizes it, and
 * onBindViewHolder fills it from liveEntityList. A tap on a row or on the toggle is passed to the
 * hosting StreamingActivity through SelectChannelCallbackListener. The adapter itself only flips
 * the entity's favorite flag. The activity can later re-draw or replace the list through
 * refreshFavoriteList.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.model.LiveEntity;

public class CastUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> itemsList;
    /**
     * Backing list for every row, held by reference. When it is null, getItemCount reports 0 rows,
     * and refreshFavoriteList(List) replaces it.
     */
    private List<LiveEntity> liveEntityList;
    private JSONArray contentList;
    /**
     * Receives row taps and favorite toggles; the constructor sets it to the activity.
     */
    private SelectChannelCallbackListener callbackListener;

    /**
     * The caller's list is stored as given, so later changes to it show up on the next notify.
     */
    public CastUpAdapter(StreamingActivity context, List<LiveEntity> liveEntityList) {
        this.mContext = context;
        this.itemsList = Arrays.asList(this.mContext.getResources().getStringArray(R.array.castup_arrays));
        this.liveEntityList = liveEntityList;
        // Assigning the cast result to SelectChannelCallbackListener only compiles because
        // StreamingActivity implements that interface.
        this.callbackListener = (StreamingActivity) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the default display's size in pixels, which drives every row dimension below.
        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int mWidth = size.x;
        int mHeight = size.y;
        // The logo width is the screen width divided by 3.2, truncated. For a width of 1080 this
        // is 337.5, stored as 337.
        int itemW = Double.valueOf(mWidth / 3.2).intValue();
        // Integer division runs before the multiply. With itemW 337, this gives 337/16 = 21 and
        // 21*9 = 189, so the height comes out slightly below an exact 16:9 ratio.
        int itemH = itemW / 16 * 9;
        int spaceW;
        // The spacing is a raw pixel count, not dp: 16 on screens wider than 720 pixels and 8
        // otherwise.
        if (mWidth > 720) {
            spaceW = 16;
        } else {
            spaceW = 8;
        }

        // The logo gets a fixed itemW by itemH box, while the row root stretches to the parent's
        // width at the same height.
        LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(itemW, itemH);
        LinearLayout.LayoutParams myContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemH);
        // The margins are on the left, top and right only, so rows are spaced by their top gap and
        // have no bottom margin.
        myContentParams.setMargins(spaceW, spaceW, spaceW, 0);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false);

        LinearLayout llRoot = mView.findViewById(R.id.llRootItem);
        llRoot.setLayoutParams(myContentParams);

        ImageView imvLogo = mView.findViewById(R.id.imvLogo);
        imvLogo.setLayoutParams(myParams);

        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveEntity entity = liveEntityList.get(position);
        ViewHolder myHolder = (ViewHolder) holder;

        // Both branches set the state explicitly because a recycled holder still carries the
        // checked state of the row it showed before.
        if (entity.isFavorite()) {
            myHolder.toggleFavorite.setChecked(true);
        } else {
            myHolder.toggleFavorite.setChecked(false);
        }

        GlobalMethod.setImageCenterInside(FacebookSdk.getApplicationContext(), entity.getImage(), myHolder.imvLogo);
        myHolder.tvTitle.setText(entity.getName());

        // The lambda captures the entity and its position from this bind and hands both to the
        // activity.
        myHolder.llRootItem.setOnClickListener((View v) -> {
            callbackListener.setChannel(entity, position);
        });

        // Flips the flag on the list element at the bound position, then passes the whole list and
        // that entity to the activity. Nothing is notified here; re-drawing goes through
        // refreshFavoriteList.
        myHolder.toggleFavorite.setOnClickListener(v -> {
            liveEntityList.get(position).setFavorite(!entity.isFavorite());
            callbackListener.setFavoriteCallback(liveEntityList, liveEntityList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return this.liveEntityList == null ? 0 : this.liveEntityList.size();
    }

    /**
     * Re-binds every row against the current list, for example after favorite flags were changed
     * in place.
     */
    public void refreshFavoriteList() {
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in a new backing list before re-binding. A null list leaves the view with zero rows.
     */
    public void refreshFavoriteList(List<LiveEntity> entities) {
        this.liveEntityList = entities;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row. toggleFavorite is the view with id
     * imvFavorite.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvLogo;
        TextView tvTitle, txtCastUpType, txtCastUpTime;
        ToggleButton toggleFavorite;
        LinearLayout llRootItem;

        ViewHolder(View itemView) {
            super(itemView);
            imvLogo = itemView.findViewById(R.id.imvLogo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llRootItem = itemView.findViewById(R.id.llRootItem);
            toggleFavorite = itemView.findViewById(R.id.imvFavorite);
        }
    }

    /**
     * The host supplies these two callbacks: one for a chosen channel with its adapter position,
     * and one that is told a favorite flag changed, along with the full list.
     */
    public interface SelectChannelCallbackListener {
        void setChannel(LiveEntity liveEntity, int position);
        void setFavoriteCallback(List<LiveEntity> liveEntityList, LiveEntity entity);
    }
}
