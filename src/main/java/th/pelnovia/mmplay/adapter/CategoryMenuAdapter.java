/*
 * Builds a two-level, expandable category menu from a JSONArray using the sectioned RecyclerView
 * library. Each top-level object is a section header, and its subcategory array supplies the
 * items. Counts, icons and localized titles are read from the JSON on every call. JSON errors are
 * caught and logged, so a malformed row shows as empty or unchanged instead of crashing. MainVH
 * handles clicks: a header with items toggles and animates its caret, while a header without items
 * or a subcategory row reports a selection. All reports go to the context, which must implement
 * CategoryMenuSelectedCallback.
 */
package th.pelnovia.mmplay.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.network.Constants;

public class CategoryMenuAdapter extends SectionedRecyclerViewAdapter<CategoryMenuAdapter.MainVH> {
    /**
     * Holds the category tree, which is also handed to every MainVH. A null value means zero
     * sections.
     */
    private JSONArray data = null;
    private Context context;
    private CategoryMenuSelectedCallback callback;

    public CategoryMenuAdapter(Context context, JSONArray data) {
        super();
        this.context = context;
        this.data = data;
        // The cast throws ClassCastException unless the context implements
        // CategoryMenuSelectedCallback.
        this.callback = (CategoryMenuSelectedCallback) context;
    }

    /**
     * section is the header index and pos is the item index within it. A directly selected header
     * reports pos 0 and an empty category_id.
     */
    public interface CategoryMenuSelectedCallback {
        public void onCategoryMenuSelected(int section, int pos, String category_id);
        public void onToggleCategory(int section, boolean isExpanded);
    }

    /**
     * One holder type serves headers, footers and subcategory rows, each inflated from the layout
     * chosen in onCreateViewHolder. An id missing from that layout leaves the matching field null.
     */
    class MainVH extends SectionedViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;
        ImageView caret;
        CategoryMenuAdapter adapter;
        JSONArray data = null;

        MainVH(View itemView, CategoryMenuAdapter adapter, JSONArray data) {
            super(itemView);
            image = itemView.findViewById(R.id.imvCatImage);
            title = itemView.findViewById(R.id.txtTitle);
            caret = itemView.findViewById(R.id.imvCaret);
            this.adapter = adapter;
            this.data = data;
            itemView.setOnClickListener(this);
        }

        /**
         * Rotates the caret from -90 to 0 degrees over 300 ms at a constant speed.
         */
        private void iconAnimateExpanded(View v, int section) {
            ValueAnimator anim = ValueAnimator.ofFloat(-90f, 0f);
            anim.addUpdateListener(valueAnimator -> {
                try {
                    float ang = (float) valueAnimator.getAnimatedValue();
                    caret.setRotation(ang);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            anim.start();
        }

        /**
         * Mirrors the expand animation, rotating from 0 back to -90 degrees over 300 ms.
         */
        private void iconAnimateCollapse(View v, int section) {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, -90f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        float ang = (float) valueAnimator.getAnimatedValue();
                        caret.setRotation(ang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            anim.start();
        }

        @Override
        public void onClick(View v) {
            // Footer clicks are ignored, and onBindFooterViewHolder binds nothing.
            if (isFooter()) return;
            if (isHeader()) {
                int section = getRelativePosition().section();
                // a category without subcategories is selected directly
                if (adapter.getItemCount(section) == 0) {
                    adapter.setCategoryMenuSelectedCallback(section, 0, "");
                } else {
                    // The section is toggled first, so isSectionExpanded already reports the new
                    // state. A collapsed section becomes expanded, the caret animates to 0, and
                    // the callback receives true.
                    adapter.toggleSectionExpanded(section);
                    if (adapter.isSectionExpanded(section)) {
                        iconAnimateExpanded(v, section);
                    } else {
                        iconAnimateCollapse(v, section);
                    }
                    setToggleCategoryCallback(section, adapter.isSectionExpanded(section));
                }
            } else {
                int section = getRelativePosition().section();
                int relate = getRelativePosition().relativePos();
                // The subcategory id comes from the tag that onBindViewHolder put on txtTitle, so
                // this relies on that bind having reached setTag.
                String catID = v.findViewById(R.id.txtTitle).getTag().toString();
                adapter.setCategoryMenuSelectedCallback(section, relate, catID);
            }
        }
    }

    @Override
    public int getSectionCount() {
        // Returns the number of top-level objects, or 0 when data is null.
        int size = 0;
        try {
            if (data != null) {
                size = data.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public int getItemCount(int section) {
        // Returns the length of the section's subcategory array. It stays 0 when the row has no
        // id, when its id matches CATE_MUSIC_ID (ignoring case), or when the subcategory array is
        // missing, since getJSONArray then throws and the exception is caught.
        int size = 0;
        try {
            if (data != null) {
                JSONObject row = data.getJSONObject(section);
                if (row.has(DataKey.ID_KEY)) {
                    /* "Music" is shown without sub-categories */
                    if (!row.optString(DataKey.ID_KEY).equalsIgnoreCase(Constants.CATE_MUSIC_ID)) {
                        size = row.getJSONArray(DataKey.SUBCATEGORIES_KEY).length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {
        try {
            JSONObject row = data.getJSONObject(section);

            String category_id = "";
            String category_name = "";

            if (row.has(DataKey.ID_KEY)) {
                category_id = row.getString(DataKey.ID_KEY);
            }
            if (row.has(DataKey.NAME_KEY)) {
                JSONObject row_name = row.getJSONObject(DataKey.NAME_KEY);
                // The name is an object keyed by language. MM_KEY is used when the app language
                // equals Language.MY's name, and EN_KEY otherwise.
                category_name = row_name.getString((LocalUtils.getLanguage(context).equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY);
            }

            // Picks the header icon by exact category id, ignoring case. Any other id leaves the
            // ImageView holding whatever drawable it had.
            if (category_id.equalsIgnoreCase("59b64386f1699f335525ca03")) {
                holder.image.setImageResource(R.drawable.series);
            } else if (category_id.equalsIgnoreCase("59bdd03569399c472b4a22f0")) {
                holder.image.setImageResource(R.drawable.music);
            } else if (category_id.equalsIgnoreCase("59c3b9e969399c472b4a2371")) {
                holder.image.setImageResource(R.drawable.variety);
            } else if (category_id.equalsIgnoreCase("59c3ba1969399c472b4a2372")) {
                holder.image.setImageResource(R.drawable.movie);
            } else if (category_id.equalsIgnoreCase("59c3ba4369399c472b4a2373")) {
                holder.image.setImageResource(R.drawable.sport);
            } else if (category_id.equalsIgnoreCase("59c3ba5869399c472b4a2376")) {
                holder.image.setImageResource(R.drawable.live);
            } else if (category_id.equalsIgnoreCase("59c3ba7569399c472b4a2375")) {
                holder.image.setImageResource(R.drawable.kid);
            }

            holder.title.setText(category_name);
            holder.caret.setTag(section);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        try {
            JSONObject row = data.getJSONObject(section);
            String category_id = row.getString(DataKey.ID_KEY);
            String category_name = row.getJSONObject(DataKey.NAME_KEY).getString((LocalUtils.getLanguage(context).equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY);

            JSONArray arr_subCat = row.getJSONArray(DataKey.SUBCATEGORIES_KEY);
            JSONObject row_subCat = arr_subCat.getJSONObject(relativePosition);
            String subCat_id = row_subCat.getString(DataKey.ID_KEY);
            String subCat_name = row_subCat.getJSONObject(DataKey.NAME_KEY).getString((LocalUtils.getLanguage(context).equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY);

            holder.title.setText(subCat_name);
            holder.title.setTag(subCat_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers share the header layout, and every other view type uses the subitem
        // layout.
        int layout = viewType == VIEW_TYPE_FOOTER || viewType == VIEW_TYPE_HEADER
                ? R.layout.cat_menu_header : R.layout.cat_menu_subitem;
        View v = LayoutInflater.from(context).inflate(layout, parent, false);
        return new MainVH(v, this, data);
    }

    /**
     * Forwards a selection unchanged to the context's callback.
     */
    public void setCategoryMenuSelectedCallback(int section, int pos, String category_id) {
        callback.onCategoryMenuSelected(section, pos, category_id);
    }

    /**
     * Forwards the new expanded state of a section to the context's callback.
     */
    public void setToggleCategoryCallback(int section, boolean expanded) {
        callback.onToggleCategory(section, expanded);
    }
}
