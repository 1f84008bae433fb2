/*
 * Builds the home screen's tab pager from a category list fetched from the server. onViewCreated
 * calls getCategory. On success it calls setupViewPager, which puts the recommend page at position
 * 0, then appends one CategoryFragment per category and rebuilds the tabs before restyling their
 * fonts. Category pages load their content on first selection, guarded by each page's load flag.
 * viewPager and pagerAdapter are static, so setFocusTab and other instances reach the pager built
 * most recently.
 */
package th.pelnovia.mmplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class HomeFragment extends Fragment {

    static String ARGUMENT_ID = "argument_id";
    String TAG_REQUEST = "json_obj_category";
    private TabLayout tabs;
    /**
     * Static, so each setupViewPager call replaces the value seen by every instance and by
     * setFocusTab.
     */
    public static ViewPager viewPager;
    /**
     * Set in setupViewPager and replaced in instantiateItem by the page the pager really shows.
     */
    private RecommendFragment recommendFragment;
    MyRequest myRequest;
    public static FragmentAdapter pagerAdapter;
    /**
     * Set in onViewCreated; used to choose the category name language and to load tab fonts.
     */
    private Context context;

    public HomeFragment() {
    }

    // newInstance constructor for creating fragment with arguments
    public static HomeFragment newInstance(int id) {
        HomeFragment fragmentFirst = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_ID, id);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myRequest = new MyRequest(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The view is passed on because the pager is looked up inside it only once the category
        // response arrives.
        getCategory(view);

    }

    private void setupViewPager(View view, int maxTabs) {

        viewPager = view.findViewById(R.id.container);
        tabs = view.findViewById(R.id.tabs);

        // Check Fragment is Adding to Activity
        if (!isAdded()) return;

        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        recommendFragment = RecommendFragment.newInstance();

        // The recommend page is given id "0", so category ids are matched from position 1 onward.
        pagerAdapter.addFragment(recommendFragment, "0", getString(R.string.tab_home));
        viewPager.setAdapter(pagerAdapter);

        // offscreen fragment
        viewPager.setOffscreenPageLimit(maxTabs + 1);
        // Give the TabLayout the ViewPager
        tabs.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the recommend page, so only later positions are treated as
                // CategoryFragment.
                if (position != 0) {
                    CategoryFragment categoryFragment = (CategoryFragment) pagerAdapter.getFragment(position);
                    // The flag makes each category page load once, however often it is selected.
                    if (!categoryFragment.getFlagLoad()) {
                        categoryFragment.setFlagLoad(true);
                        categoryFragment.loadContent();
                    }
                }
            }
        });
    }

    public void refreshContinueWatching() {
        if (recommendFragment != null) {
            recommendFragment.refreshHistory();
        }
    }

    /**
     * Moves to page viewpageId, then reloads that category page: the catId "99" calls loadCategory
     * and any other id calls loadSubCategory. A NullPointerException, e.g. from a pager not yet
     * built, is logged and nothing else happens.
     */
    public void refreshData(int viewpageId, String catId) {
        try {
            if (viewPager != null) {
                viewPager.setCurrentItem(viewpageId, true);
            }
            // Loading Refresh Content
            CategoryFragment categoryFragment = (CategoryFragment) pagerAdapter.getFragment(viewpageId);
            if (catId.equalsIgnoreCase("99")) {
                categoryFragment.loadCategory();
            } else {
                categoryFragment.loadSubCategory(catId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Three parallel lists indexed by page position; addFragment appends to all three so a
     * position picks the fragment, its id and its title together.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        ArrayList<String> mFragmentID = new ArrayList<>();
        ArrayList<String> mFragmentTitle = new ArrayList<>();

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String id, String title) {
            mFragmentList.add(fragment);
            mFragmentID.add(id);
            mFragmentTitle.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return FontUtils.setText(mFragmentTitle.get(position));
        }

        /**
         * Returns the position of the matching id string, or -1 when there is none; with ids
         * ["0","12","15"], getPosition(15) gives 2.
         */
        int getPosition(int id) {
            return mFragmentID.indexOf(String.valueOf(id));
        }

        /**
         * Gives null for an empty list or a position at or past the end, instead of throwing.
         */
        Fragment getFragment(int position) {
            if (mFragmentList.size() > 0 && position < mFragmentList.size()) {
                return mFragmentList.get(position);
            }
            return null;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * The pager shows a child fragment that the framework restored by tag instead of the one
         * added here, so the list (and recommendFragment) take the one shown.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            if (position == 0) recommendFragment = (RecommendFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Scans the ids in order and falls back to 0, the recommend page, when no id matches.
         */
        public int getPositionTabById(String ID) {
            try {
                if (mFragmentID != null) {
                    for (int i = 0; i < mFragmentID.size(); i++) {
                        if (mFragmentID.get(i) != null) {
                            if (mFragmentID.get(i).equals(ID))
                                return i;
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return 0;
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void getCategory(View view) {
        // Check for network connectivity
        boolean connectionToInternet = myRequest.isConnection();

        // Without a connection nothing is requested and no tabs are built; onFail also leaves the
        // screen as it is.
        if (connectionToInternet) {
            //making volley's json request
            myRequest.getJSONObj(Constants.CATEGORY, TAG_REQUEST, new MyRequest.VolleyJSONObjCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONArray items = response.getJSONArray(DataKey.ITEMS_KEY);
                        int num_tab = items.length();
                        // Called before the loop so that the adapter already holds the recommend
                        // page, which puts category i at page i+1.
                        setupViewPager(view, num_tab);

                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            String id = item.getString(DataKey.ID_KEY);

                            JSONObject nameObj = item.getJSONObject(DataKey.NAME_KEY);
                            String nameCate = "";
                            boolean loadNow = true;
                            // Only the first four categories (i = 0 to 3) get loadNow = true.
                            if (i > 3)
                                loadNow = false;

                            // The MY language reads the MM_KEY name, and every other language
                            // reads EN_KEY.
                            if (LocalUtils.getLanguage(context).equals(Language.MY.getName())) {
                                nameCate = nameObj.getString(DataKey.MM_KEY);
                            } else {
                                nameCate = nameObj.getString(DataKey.EN_KEY);
                            }

                            JSONArray subcat = item.getJSONArray(DataKey.SUBCATEGORIES_KEY);

                            // The category id is used both as the tab id for getPosition and
                            // getPositionTabById and as the fragment's own id.
                            pagerAdapter.addFragment(CategoryFragment.newInstance(id, subcat, loadNow), id, nameCate);
                        }
                        // Notifying once after all adds rebuilds the tabs. changeTabsFont must
                        // follow, because the tab views exist only after that. A parse error stops
                        // the loop before this; the catch then notifies the pages added so far.
                        pagerAdapter.notifyDataSetChanged();
                        changeTabsFont();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFail(String failReason) {

                }
            }, false);


        }
    }

    /**
     * Goes through the TabLayout's first child, one ViewGroup per tab, and gives each TextView in
     * it Padauk when FontUtils reports Unicode, otherwise Smart Zawgyi Pro.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);

                if (tabViewChild instanceof TextView) {
                    if (FontUtils.isUnicode()) {
                        ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(context, R.font.padauk_regular));
                    } else {
                        ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(context, R.font.smart_zawgyi_pro));
                    }

                }
            }
        }
    }


    /**
     * Turns a category id into a page position through the static adapter; an id with no match
     * gives -1, which ViewPager clamps to the first page. Any exception is only logged.
     */
    public static void setFocusTab(int id) {
        try {
            viewPager.setCurrentItem(pagerAdapter.getPosition(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here id is a page position, not a category id as in setFocusTab.
     */
    public void setCurrentSection(int id) {
        try {
            viewPager.setCurrentItem(id, true);    // 0 is position tab
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setScrollToSection(String id) {
        // Waits 500 ms before reading the current page. Only a category page is told; the recommend
        // page is left as it is. Handler() posts to the calling thread's looper.
        new Handler().postDelayed(() -> {
            int current = viewPager.getCurrentItem();
            Fragment fragment = pagerAdapter.getFragment(current);
            if (fragment instanceof CategoryFragment) {
                ((CategoryFragment) fragment).selectCurrentCategory(id);
            }

        }, 500);
    }

}
