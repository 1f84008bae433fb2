/*
 * Turns a mixed feed into RecyclerView rows: an optional banner row, section headers, music-video
 * tiles and loading placeholders. getItemViewType decides each row's kind from the itemsList entry
 * at the position minus bannerRowCount, and onCreateViewHolder and onBindViewHolder both switch on
 * that kind. getItemCount adds the banner row to the list size, so every position maps back to
 * exactly one list entry or to the banner. Tapping a tile checks the login requirement and then
 * starts MusicVideoActivity through openPlayer.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.holder.BannerDataHolderView;
import th.pelnovia.mmplay.holder.HeaderViewHolder;
import th.pelnovia.mmplay.holder.LoadingViewHolder;
import th.pelnovia.mmplay.holder.PromoteViewHolder;
import th.pelnovia.mmplay.holder.ViewHolder;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.BannerData;
import th.pelnovia.mmplay.model.Items;

public class MusicVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * bannerRowCount is 1 when a non-empty banner list was supplied and 0 otherwise. It is also the
     * offset between an adapter position and an itemsList index.
     */
    private int typePromote = 0, typeHeader = 1, typeContent = 2, typeLoading = 3, bannerRowCount;
    private List<AllContent> itemsList;
    private List<BannerData> bannerList;
    private boolean isMore = true;

    /**
     * The lists are kept by reference, not copied, so the caller must call the notify methods
     * after changing itemsList; isMore decides whether header rows can show their "more" arrow.
     */
    public MusicVideoAdapter(Context mContext, List<AllContent> itemsList, boolean isMore, List<BannerData> bannerList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
        this.isMore = isMore;
        this.bannerList = bannerList;
        // A list with at least one banner reserves position 0 for the banner row.
        this.bannerRowCount = bannerList != null && !bannerList.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typePromote) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_promote, parent, false);
            return new PromoteViewHolder(view);
        } else if (viewType == typeHeader) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == typeLoading) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_video, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is worked out again from the position rather than from the holder, so the
        // casts below depend on getItemViewType returning the same answer it gave when the holder
        // was created.
        int type = getItemViewType(position);
        L.i("total = " + getItemCount() + ", onBindViewHolder = " + position + " type = " + type);
        if (type == typePromote) {
            PromoteViewHolder vh = (PromoteViewHolder) holder;
            // This row exists only when bannerList has at least one entry, so index 0 is always
            // valid. Two or more banners fill the paging carousel with page dots; exactly one
            // hides the carousel and shows a single tappable image instead.
            if (bannerList.size() > 1) {
                vh.banner.setPages(new CBViewHolderCreator<BannerDataHolderView>() {
                    @Override
                    public BannerDataHolderView createHolder() {
                        return new BannerDataHolderView();
                    }
                }, bannerList)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            } else {
                vh.banner.setVisibility(View.GONE);
                vh.imvBanner.setVisibility(View.VISIBLE);
                GlobalMethod.setImage(mContext, bannerList.get(0).getImg_file(), vh.imvBanner);
                vh.imvBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalMethod.linkBanner(mContext, bannerList.get(0), false);
                    }
                });
            }
        } else if (type == typeContent) {
            // Subtract the banner offset to reach the list index: with a banner, position 3 reads
            // itemsList.get(2); without one it reads itemsList.get(3).
            final Items contents = itemsList.get(position - bannerRowCount).getContents();
            ViewHolder vh = (ViewHolder) holder;
            String name = LocalUtils.getLanguage(mContext).equals("th") ? contents.getName_th() : contents.getName_en();
            vh.tvTitle.setText(name);
            GlobalMethod.setImage(mContext, contents.getThumbnail(), vh.imvCover);
            vh.viewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content flagged as needing login shows a toast when no user is stored in
                    // preferences; otherwise, and for content that needs no login, the player
                    // opens.
                    if (contents.getRequired_login().isView_content_detail()) {
                        if (MyPreferences.getPrefUser(mContext) == null) {
                            Toast.makeText(mContext, mContext.getString(R.string.no_login), Toast.LENGTH_SHORT).show();
                        } else {
                            openPlayer(contents.getContent_season_id(), contents.getName_th(), contents.getThumbnail());
                        }
                    } else {
                        openPlayer(contents.getContent_season_id(), contents.getName_th(), contents.getThumbnail());
                    }
                }
            });
        } else if (type == typeHeader) {
            final AllContent content = itemsList.get(position - bannerRowCount);
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            String name = LocalUtils.getLanguage(mContext).equals("th") ? content.getName_th() : content.getName_en();
            vh.tvTitle.setText(name);
            // The "more" arrow is hidden for the whole adapter when isMore is false, and for the
            // header whose id is "22" in any case. Otherwise the arrow's view id is set to the
            // header id parsed as an integer, so a non-numeric id throws NumberFormatException
            // here.
            if (isMore == false) {
                vh.imvMore.setVisibility(View.GONE);
            } else {
                if (content.getId().equals("22")) {
                    vh.imvMore.setVisibility(View.GONE);
                } else {
                    vh.imvMore.setId(Integer.parseInt(content.getId()));
                    vh.imvMore.setVisibility(View.VISIBLE);
                }
            }
            vh.imvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Starts MusicVideoActivity with the season id, the name and the thumbnail URL as extras;
     * callers pass the Thai name whatever the display language.
     */
    private void openPlayer(String id, String name, String coverUrl) {
        L.e("mContext " + mContext.getClass().getName());
        Intent intent = new Intent(mContext, MusicVideoActivity.class);
        intent.putExtra("content_season_id", id);
        intent.putExtra("artist", name);
        intent.putExtra("thumbnail", coverUrl);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && bannerRowCount > 0) {
            return typePromote;
        } else {
            if (itemsList.get(position - bannerRowCount) == null) {
                return typeLoading;
            } else if (itemsList.get(position - bannerRowCount).getContents() != null) {
                return typeContent;
            }
        }
        return typeHeader;
    }

    @Override
    public int getItemCount() {
        // One more than the list size when a banner is present, for example 3 entries plus a
        // banner gives 4 rows.
        return itemsList.size() + bannerRowCount;
    }

    /**
     * True for every row that is not a content tile, meaning the banner, headers and loading rows.
     */
    public boolean isMerge(int position) {
        int type = getItemViewType(position);
        return type != typeContent;
    }

}
