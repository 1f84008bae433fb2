/*
 * Builds a home-feed list that can start with a banner row at position 0, followed by one row per
 * AllContent entry. getItemViewType chooses each row's kind from whether the entry is null,
 * whether it has contents, and its id, and it shifts positions by bannerRowCount to index
 * itemsList. onCreateViewHolder inflates a layout for that kind. onBindViewHolder fills the row
 * and attaches click handlers that start the player, the streaming screen or the TV list, or that
 * refocus a home tab. getSpanSize returns span widths per row for a grid layout manager.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.activity.TVDigitalActivity;
import th.pelnovia.mmplay.activity.WebviewActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.holder.BannerDataHolderView;
import th.pelnovia.mmplay.holder.DigitalTVViewHolder;
import th.pelnovia.mmplay.holder.HeaderViewHolder;
import th.pelnovia.mmplay.holder.LoadingViewHolder;
import th.pelnovia.mmplay.holder.PosterViewHolder;
import th.pelnovia.mmplay.holder.PromoteViewHolder;
import th.pelnovia.mmplay.holder.TVMoreViewHolder;
import th.pelnovia.mmplay.holder.ViewHolder;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.BannerData;
import th.pelnovia.mmplay.model.Items;

public class AllContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AllContent> itemsList;
    private List<BannerData> bannerList;

    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder has no explicit branch for
     * typeContent, so that type (and any unmatched code) falls to the video-card layout.
     */
    private int typePromote = 0;
    private int typeHeader = 1;
    private int typeContent = 2;
    private int typeLoading = 3;
    private int typeDigitalTV = 4;
    private int typePoster = 5;
    private int typeTVMore = 6;
    /**
     * 1 when a non-empty banner list is set, else 0. Adapter positions sit this far ahead of
     * itemsList indices.
     */
    private int bannerRowCount;
    /**
     * When false, header rows hide their "more" icon whatever their id.
     */
    private boolean isMore = true;
    /**
     * Chooses the special video-card layout and turns on the profile, detail and tag-icon handling
     * in onBindViewHolder. Only the context-only constructor sets it to true.
     */
    private boolean isSpecial = false;
    private boolean isTag = false;

    /**
     * Leaves itemsList null and bannerRowCount at 0. getItemCount dereferences itemsList, so
     * setContent must supply a list before the adapter is asked for its count.
     */
    public AllContentAdapter(Context context) {
        this.mContext = context;
        this.isSpecial = true;
    }

    public AllContentAdapter(Context context, List<AllContent> list, boolean isMore, List<BannerData> listBanner) {
        this.mContext = context;
        this.itemsList = list;
        this.isMore = isMore;

        this.bannerList = listBanner;
        // A banner list with at least one entry reserves position 0 for the promote row.
        bannerRowCount = (listBanner != null && !listBanner.isEmpty()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == typePromote) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_promote, parent, false);
            viewHolder = new PromoteViewHolder(view);
        } else if (viewType == typeHeader) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == typeDigitalTV) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_digital_tv, parent, false);
            viewHolder = new DigitalTVViewHolder(view);
        } else if (viewType == typePoster) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_movie_trailer, parent, false);
            viewHolder = new PosterViewHolder(view);
        } else if (viewType == typeTVMore) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_tv_more, parent, false);
            viewHolder = new TVMoreViewHolder(view);
        } else if (viewType == typeLoading) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            View view;
            if (isSpecial)
                view = LayoutInflater.from(mContext).inflate(R.layout.item_video_spacial, parent, false);
            else
                view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
            viewHolder = new ViewHolder(view, isSpecial);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position, so binding applies the same rules and offset as
        // getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == typePromote) {
            PromoteViewHolder mHolder = (PromoteViewHolder) holder;
            // Two or more banners become a paged carousel. Otherwise a single static image shows
            // index 0; the row exists only for a list with at least one entry.
            if (bannerList.size() > 1) {
                // Each page gets a new BannerDataHolderView from the supplier. The two indicator
                // drawables are the normal dot and the focused dot.
                mHolder.banner.setPages(() -> new BannerDataHolderView(), bannerList)
                        .setPageIndicator(new int[]{
                                R.drawable.ic_page_indicator,
                                R.drawable.ic_page_indicator_focused,});
            }
            else {
                mHolder.banner.setVisibility(View.GONE);
                mHolder.imvBanner.setVisibility(View.VISIBLE);
                GlobalMethod.setImage(mContext, bannerList.get(0).getImg_file(), mHolder.imvBanner);
                // Tapping the single banner passes entry 0 to GlobalMethod.linkBanner with false.
                mHolder.imvBanner.setOnClickListener(v -> GlobalMethod.linkBanner(mContext, bannerList.get(0), false));
            }
        } else if (viewType == typeContent) {
            // Positions are shifted back by the banner offset. With a banner present, position 3
            // reads itemsList index 2; without one, it reads index 3.
            AllContent mItem = itemsList.get(position - bannerRowCount);
            final Items contents = mItem.getContents();
            ViewHolder mHolder = (ViewHolder) holder;
            // A language code of "th" shows the Thai name; any other code shows the English name.
            mHolder.tvTitle.setText(LocalUtils.getLanguage(mContext).equals("th") ? contents.getName_th() : contents.getName_en());
            GlobalMethod.setImage(mContext, contents.getThumbnail(), mHolder.imvCover);
            if (isSpecial) {
                // Music-video rows hide the profile image and detail text. Only the
                // "music-video-head" variant also hides the detail strip.
                if (mItem.getId().equals("music-video-head") || mItem.getId().equals("music-video")) {
                    mHolder.imvProfile.setVisibility(View.GONE);
                    mHolder.tvDetail.setVisibility(View.GONE);
                    if (mItem.getId().equals("music-video-head")) {
                        mHolder.viewDetail.setVisibility(View.GONE);
                    } else {
                        mHolder.viewDetail.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHolder.imvProfile.setVisibility(View.VISIBLE);
                    mHolder.tvDetail.setVisibility(View.VISIBLE);
                    mHolder.viewDetail.setVisibility(View.VISIBLE);
                    GlobalMethod.setImage(mContext, contents.getThumbnail(), mHolder.imvProfile);
                    // The detail line is fixed text, chosen only by language.
                    mHolder.tvDetail.setText(LocalUtils.getLanguage(mContext).equals("th") ? "วันที่ 12ก.พ.2559 | EP.01 ตอนที่ 1/5" : "12 July 2017 | EP.01 [1/5]");
                }

                if (mItem.isTag()) {
                    // Tagged rows alternate icons by adapter position, which includes the banner
                    // offset: even positions show the hot icon and odd ones the gift icon. With a
                    // banner, itemsList index 1 sits at position 2 and shows hot.
                    if (position % 2 == 0) {
                        mHolder.imvIconHot.setVisibility(View.VISIBLE);
                        mHolder.imvIconGift.setVisibility(View.GONE);
                    } else {
                        mHolder.imvIconHot.setVisibility(View.GONE);
                        mHolder.imvIconGift.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHolder.imvIconHot.setVisibility(View.GONE);
                    mHolder.imvIconGift.setVisibility(View.GONE);
                }
            }
            // When the content requires login for its detail view, the player opens only if a
            // stored user exists; otherwise the tap does nothing. Without that requirement it
            // always opens. Every opening path passes the content season id to openPlayer.
            mHolder.viewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contents.getRequired_login().isView_content_detail()) {
                        if (MyPreferences.getPrefUser(mContext) != null) {
                            if (mItem.getId().equals("music-video-head") || mItem.getId().equals("music-video"))
                                openPlayer(contents.getContent_season_id());
                            else
                                openPlayer(contents.getContent_season_id());
                        }
                    } else {
                        if (mItem.getId().equals("music-video-head") || mItem.getId().equals("music-video"))
                            openPlayer(contents.getContent_season_id());
                        else
                            openPlayer(contents.getContent_season_id());
                    }
                }
            });
        } else if (viewType == typePoster) {
            PosterViewHolder mHolder = (PosterViewHolder) holder;
            final Items contents = itemsList.get(position - bannerRowCount).getContents();
            // Poster rows always show the Thai name, whatever the language.
            mHolder.tvTitle.setText(contents.getName_th());
            GlobalMethod.setImage(mContext, contents.getThumbnail(), mHolder.imvCover);
            // Uses the same login rule as video cards before opening the player.
            mHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contents.getRequired_login().isView_content_detail()) {
                        if (MyPreferences.getPrefUser(mContext) != null) {
                            openPlayer(contents.getContent_season_id());
                        }
                    } else {
                        openPlayer(contents.getContent_season_id());
                    }
                }
            });
        } else if (viewType == typeHeader) {
            AllContent mItem = itemsList.get(position - bannerRowCount);
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            mHolder.tvTitle.setText(LocalUtils.getLanguage(mContext).equals("th") ? mItem.getName_th() : mItem.getName_en());
            // The icon shows only when isMore is true and the id is neither "22" nor "tv-digital".
            // In that case the id is parsed into the view's id, so id "5" makes the later tap call
            // setFocusTab(5). A non-numeric id reaching parseInt throws NumberFormatException.
            if (!isMore) {
                mHolder.imvMore.setVisibility(View.GONE);
            } else {
                if (!mItem.getId().equals("22") && !mItem.getId().equals("tv-digital")) {
                    mHolder.imvMore.setId(Integer.parseInt(mItem.getId()));
                    mHolder.imvMore.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imvMore.setVisibility(View.GONE);
                }
            }
            // The listener is attached even when the icon is hidden. It reads the view id that was
            // set above.
            mHolder.imvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.setFocusTab(mHolder.imvMore.getId());
                }
            });
        } else if (viewType == typeDigitalTV) {
            final AllContent mItem = itemsList.get(position - bannerRowCount);
            DigitalTVViewHolder mHolder = (DigitalTVViewHolder) holder;
            GlobalMethod.setImage(mContext, mItem.getIcon(), mHolder.imvCover);
            mHolder.tvTitle.setText(mItem.getName_th());
            // Both the tile and its cover start StreamingActivity, using the English name as title
            // and as description and icon_touch as the stream url.
            mHolder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StreamingActivity.class);
                    intent.putExtra("title", mItem.getName_en());
                    intent.putExtra("desc", mItem.getName_en());
                    intent.putExtra("url", mItem.getIcon_touch());
                    mContext.startActivity(intent);
                }
            });
            mHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StreamingActivity.class);
                    intent.putExtra("title", mItem.getName_en());
                    intent.putExtra("desc", mItem.getName_en());
                    intent.putExtra("url", mItem.getIcon_touch());
                    mContext.startActivity(intent);
                }
            });
        } else if (viewType == typeTVMore) {
            TVMoreViewHolder mHolder = (TVMoreViewHolder) holder;
            // The TV-more row only opens the full digital TV screen.
            mHolder.viewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, TVDigitalActivity.class));
                }
            });
        }
    }

    /**
     * Starts WebviewActivity with title and url extras.
     */
    private void openWebview(String title, String url) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Starts ExoPlayerActivity with the season id as its only extra.
     */
    private void openPlayer(String contentSeasonId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.putExtra("content_season_id", contentSeasonId);
        mContext.startActivity(intent);
    }

    /**
     * Starts MusicVideoActivity with the season id, the artist and the thumbnail as extras.
     */
    private void openMusic(String contentSeasonId, String artist, String thum) {
        Intent intent = new Intent(mContext, MusicVideoActivity.class);
        intent.putExtra("content_season_id", contentSeasonId);
        intent.putExtra("artist", artist);
        intent.putExtra("thumbnail", thum);

        mContext.startActivity(intent);
    }

    /**
     * Swaps the data and recomputes the banner offset the same way as the constructor. It does not
     * notify the adapter, so the caller must refresh the list afterwards.
     */
    public void setContent(List<AllContent> list, boolean isMore, List<BannerData> listBanner) {
        this.itemsList = list;
        this.isMore = isMore;

        this.bannerList = listBanner;
        bannerRowCount = (listBanner != null && !listBanner.isEmpty()) ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks are made in order: banner at position 0, a null entry as the loading row, then
        // entries with contents (poster for "movie-trailers", otherwise a video card), then
        // entries without contents ("tv-channel", "tv-more", otherwise a header).
        if (position == 0 && bannerRowCount > 0) {
            return typePromote;
        } else {
            if (itemsList.get(position - bannerRowCount) == null) {
                return typeLoading;
            } else {
                AllContent item = itemsList.get(position - bannerRowCount);
                if (item.getContents() != null) {
                    if (item.getId().equals("movie-trailers"))
                        return typePoster;
                    else
                        return typeContent;
                } else {
                    if (item.getId().equals("tv-channel"))
                        return typeDigitalTV;
                    else if (item.getId().equals("tv-more"))
                        return typeTVMore;
                    else
                        return typeHeader;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted when a banner is present, matching the offset used in every
        // lookup.
        return itemsList.size() + bannerRowCount;
    }

    /**
     * Gives 6 by default (banner, header, loading, TV-more and most video cards), 2 for digital TV
     * and poster rows, and 3 for video cards whose id is "music-video" or "movie-trailers".
     */
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        int span = 6;
        if (viewType == typeDigitalTV || viewType == typePoster) {
            span = 2;
        } else if (viewType == typeContent) {
            AllContent item = itemsList.get(position - bannerRowCount);
            if (item.getId().equals("music-video") || item.getId().equals("movie-trailers"))
                span = 3;
        }
        return span;
    }
}
