/*
 * Builds the home tab: a pull-to-refresh page with an auto-cycling banner slider, a paged menu
 * grid with dot indicators, two fixed entry grids, and a toolbar that fades in as the page
 * scrolls. onCreateView binds views, starts background tasks that build the grids, wires
 * listeners, then asks the host activity to load home data, which is applied through initMain.
 * Each grid is built in two steps: an AsyncTask's doInBackground fills and pads a model list held
 * in a field, and its onPostExecute wraps that list in GridView pages for a ViewPager. Every data
 * request casts getActivity() to HomeActivity, so the fragment must be hosted by that activity.
 */
package com.neusoft.gopayxz.home.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.david.gradientuilibrary.GradientIconView;
import com.david.gradientuilibrary.GradientTextView;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.ui.ObservableScrollView;
import com.neusoft.gopayxz.core.ui.activity.v4.SiHomeFragment;
import com.neusoft.gopayxz.core.ui.view.AutoScrollTextView;
import com.neusoft.gopayxz.core.ui.view.swipetoload.header.TwitterRefreshHeaderView;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.main.ComBannerEntity;
import com.neusoft.gopayxz.home.HomeActivity;
import com.neusoft.gopayxz.home.adapter.HomeEntryGridViewAdapter;
import com.neusoft.gopayxz.home.adapter.HomeMenuGridViewAdapter;
import com.neusoft.gopayxz.home.adapter.HomeMenuViewPagerAdapter;
import com.neusoft.gopayxz.home.data.HomePageResponseDto;
import com.neusoft.gopayxz.home.data.MainEntryModel;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopayxz.main.AdContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The isInit and isLoad flags set in onCreateView and the lazyLoad hook come from SiHomeFragment.
 */
public class MainFragment extends SiHomeFragment {

    private SwipeToLoadLayout swipeLoadView;

    private TwitterRefreshHeaderView twitterRefreshHeaderView;
    private ObservableScrollView observableScrollView;

    private SliderLayout slider;
    private PagerIndicator sliderIndicator;

    /**
     * Holds the banners currently shown in the slider. It starts empty and is never reassigned, so
     * initMain can compare it with each response and skip rebuilding the slider when nothing
     * changed.
     */
    private List<ComBannerEntity> bannerList = new ArrayList<>();

    private View mView;
    private RelativeLayout frameLayoutAd;
    private LinearLayout menuIndicator;
    /**
     * Filled on a worker thread by MainInitAsyncTask with cloned entries plus blank padding, then
     * read on the main thread by every menu page's adapter.
     */
    private List<MainEntryModel> menuModelList;
    private List<GridView> menuGridViewList;
    /**
     * Entries per menu page; each page's adapter receives this together with its page index.
     */
    private final int menuPageSize = 8;
    /**
     * Computed from the real entry count before padding, for example 11 entries give 2 pages; it
     * sets how many GridViews and dots are created.
     */
    private int menuPageCount;
    /**
     * Index of the dot that is currently blue; onPageSelected greys this dot before marking the
     * new one. It is not reset when the menu is rebuilt.
     */
    private int menuPageCurrentPageIndex = 0;

    private RelativeLayout layoutHeaderIns;
    private ViewPager viewPagerIns;
    private List<MainEntryModel> insEntryList;
    private List<GridView> insGridViewList;
    /**
     * Used only as a modulus to pad insEntryList; with 2 entries the remainder is 0 and nothing is
     * added.
     */
    private final int insPageSize = 2;

    private RelativeLayout layoutHeaderMulti;
    private ViewPager viewPagerMulti;
    private List<MainEntryModel> multiEntryList;
    private List<GridView> multiGridViewList;
    /**
     * Used only as a modulus to pad multiEntryList; 5 entries leave a remainder of 1, so one blank
     * model is appended.
     */
    private final int multiPageSize = 2;

    private RelativeLayout layoutReadme;
    private AutoScrollTextView textViewReadme;
    private ImageView imageViewReadme;


    private ViewPager viewPagerMenu;
    private LayoutInflater inflater;
    private ImageView imageViewMultiSearch;
    private Toolbar toolbar;
    private GradientIconView toolbarHomeMsg;
    private GradientIconView toolbarHomeScan;

    /**
     * Scroll distance over which the toolbar goes from transparent to opaque; it is set once,
     * after the slider's first layout.
     */
    private int moveHeight;

    private ImageView toolbarMsgBadge;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework.
        mView = inflater.inflate(R.layout.fragment_home_main, container, false);

        // initView must come first: initData and initEvent dereference the bound views, and the
        // tasks' onPostExecute uses the inflater field set there.
        initView();
        initData();
        initEvent();

        isInit = true;

        // Logged-in and anonymous users use separate activity loaders. The argument true is passed
        // here and on pull-to-refresh, while onResume and lazyLoad pass false.
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(true);
        } else {
            ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(true);
        }

        // Runs on the main looper 200 ms after creation, after the home data request above has
        // been issued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((HomeActivity) getActivity()).loadDiyFunc();
            }
        }, 200);

        isLoad = true;

        // Cycling starts 100 ms after creation, waiting 8 s before the first turn and 8 s between
        // turns.
        if (slider != null) {
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slider.startAutoCycle(8000, 8000, true);
                }
            }, 100);
        }

        return mView;

    }

    @Override
    protected void initView() {
        // swipe_target and swipe_refresh_header are the ids SwipeToLoadLayout looks up for its
        // content view and its header.
        swipeLoadView = mView.findViewById(R.id.swipeLoadView);
        twitterRefreshHeaderView = mView.findViewById(R.id.swipe_refresh_header);
        observableScrollView = mView.findViewById(R.id.swipe_target);

        slider = mView.findViewById(R.id.slider);
        sliderIndicator = mView.findViewById(R.id.slider_indicator);

        menuIndicator = mView.findViewById(R.id.menu_indicator);
        viewPagerMenu = mView.findViewById(R.id.viewPagerMenu);

        frameLayoutAd = mView.findViewById(R.id.frameLayoutAd);

        layoutHeaderIns = mView.findViewById(R.id.layoutHeaderIns);
        viewPagerIns = mView.findViewById(R.id.viewPagerIns);

        layoutHeaderMulti = mView.findViewById(R.id.layoutHeaderMulti);
        viewPagerMulti = mView.findViewById(R.id.viewPagerMulti);

        imageViewMultiSearch = mView.findViewById(R.id.imageViewMultiSearch);

        toolbar = mView.findViewById(R.id.toolbar);
        toolbarHomeMsg = mView.findViewById(R.id.toolbarHomeMsg);
        toolbarHomeScan = mView.findViewById(R.id.toolbarHomeScan);
        toolbarMsgBadge = mView.findViewById(R.id.toolbarMsgBadge);

        layoutReadme = mView.findViewById(R.id.layoutReadme);
        imageViewReadme = mView.findViewById(R.id.imageViewReadme);
        textViewReadme = mView.findViewById(R.id.textViewReadme);

        // This field is separate from the onCreateView parameter of the same name, which shadows
        // it; the async tasks inflate their pages through this field.
        inflater = LayoutInflater.from(getActivity());

        // The custom indicator set two lines below replaces the preset position chosen here.
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        slider.setDuration(7000);
        slider.setCustomIndicator(sliderIndicator);

        // Only pull-to-refresh is offered; the page has no load-more footer.
        swipeLoadView.setLoadMoreEnabled(false);
        swipeLoadView.setRefreshEnabled(true);

        // Runs last because it needs the toolbar, slider, scroll view and refresh header already
        // bound.
        initToolbarListener();

    }

    @Override
    protected void initData() {
        // The three builds run as independent tasks. initMenus returns early when the activity has
        // no entries yet, and the refresh listener retries it later.
        initMenus();
        initHolderIns();
        initHolderMulti();
    }

    @Override
    protected void initEvent() {

        // A refresh reloads the data, then rebuilds only the grids that were never built or came
        // out empty. The spinner is cleared in initMain or when the tab is hidden.
        swipeLoadView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (LoginModel.hasLogin()) {
                    ((HomeActivity) getActivity()).loadHomeDatas(true);
                } else {
                    ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(true);
                }

                ((HomeActivity) getActivity()).loadDiyFunc();

                // This is true, for example, when initMenus returned early at creation because the
                // activity's entry list was still empty.
                if (menuModelList == null || menuModelList.isEmpty() || menuGridViewList == null || menuGridViewList.isEmpty()) {
                    initMenus();
                }

                if (insEntryList == null || insEntryList.isEmpty() || insGridViewList == null || insGridViewList.isEmpty()) {
                    initHolderIns();
                }

                if (multiEntryList == null || multiEntryList.isEmpty() || multiGridViewList == null || multiGridViewList.isEmpty()) {
                    initHolderMulti();
                }
            }
        });

        imageViewMultiSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page in a web activity: a fixed page path is appended to the
                // base URL from HttpHelper, with a fixed title.
                AppSiWebViewActivity.startJ2CActivity(getActivity(), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/zonghelan.html", "搜索", false);
            }
        });
    }

    /**
     * The framework calls this when the tab's visibility changes, which can happen before
     * onCreateView, so every view is null-checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (slider != null) {
                slider.startAutoCycle(8000, 8000, true);
            }

        } else {
            // Hiding the tab stops the banner cycling and drops any refresh spinner still showing.
            if (slider != null) {
                slider.stopAutoCycle();
            }

            if (swipeLoadView != null) {
                swipeLoadView.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Only logged-in users reload on resume, passing false; anonymous data is loaded at
        // creation, on refresh and in lazyLoad.
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(false);
        }

        super.onResume();
    }

    /**
     * Repeats the data requests of a refresh with false and without rebuilding any grid.
     */
    @Override
    protected void lazyLoad() {
        if (LoginModel.hasLogin()) {
            ((HomeActivity) getActivity()).loadHomeDatas(false);
        } else {
            ((HomeActivity) getActivity()).loadHomeDatasWithoutLogin(false);
        }

        ((HomeActivity) getActivity()).loadDiyFunc();

    }

    /**
     * Applies a home response. A null response shows the placeholder banner background and hides
     * the badge. The refresh spinner is cleared in every case.
     */
    public void initMain(HomePageResponseDto responseDto, boolean refreshAd) {
        if (responseDto != null) {
            // Banners are rebuilt only when refreshAd is true and the new list differs
            // element by element (List.equals); otherwise the current sliders and their cycling
            // stay as they are.
            if (refreshAd && !bannerList.equals(responseDto.getBannerList())) {
                // The list is refilled in place, so the field stays non-null. If the new list is
                // empty, the previous sliders stay on screen while bannerList is empty.
                bannerList.clear();
                bannerList.addAll(responseDto.getBannerList());
                if (bannerList != null && bannerList.size() > 0) {

                    // Cycling is stopped while the sliders are replaced, and it is restarted below
                    // only when there is more than one banner.
                    slider.stopAutoCycle();
                    slider.removeAllSliders();
                    // Clears the placeholder background set when an earlier response was null, so
                    // it does not show behind the new images.
                    frameLayoutAd.setBackgroundResource(0);

                    // comBannerEntity is final, so each click listener keeps its own banner's
                    // detail URL and title.
                    for (final ComBannerEntity comBannerEntity : bannerList) {
                        DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                        sliderView
                                .setOnImageLoadListener(new BaseSliderView.ImageLoadListener() {
                                    @Override
                                    public void onStart(BaseSliderView target) {
                                        // Shows the loading drawable while the banner's image URL
                                        // is being fetched.
                                        target.image(R.drawable.pic_ad_loading);
                                    }

                                    @Override
                                    public void onEnd(boolean result, BaseSliderView target) {

                                    }
                                });
                        sliderView.image(comBannerEntity.getImageUrl())
                                .setScaleType(BaseSliderView.ScaleType.Fit);

                        sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Intent intent = new Intent();
                                intent.putExtra("AdContentUrl", comBannerEntity.getDetailUrl());
                                intent.putExtra("title", comBannerEntity.getTitle());
                                intent.setClass(getActivity(), AdContentActivity.class);
                                startActivity(intent);
                            }
                        });
                        // A missing or failed image falls back to the same home banner drawable.
                        sliderView.empty(R.drawable.banner_home);
                        sliderView.error(R.drawable.banner_home);

                        slider.addSlider(sliderView);
                    }
                    slider.stopAutoCycle();
                    // A single banner is shown without cycling. With two or more, cycling restarts
                    // after 1 s, and slider is checked again when the runnable fires.
                    if (bannerList.size() > 1) {
                        slider.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (slider != null) {
                                    slider.startAutoCycle(8000, 8000, true);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            if (toolbarMsgBadge != null) {
                if (LoginModel.hasLogin()) {
                    // The badge shows only for a logged-in user with unread messages, for example
                    // 3 unread makes it visible and 0 hides it.
                    toolbarMsgBadge.setVisibility(responseDto.getUnReadMsgCnt() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    toolbarMsgBadge.setVisibility(View.GONE);
                }
            }

        } else {
            if (frameLayoutAd != null) {
                frameLayoutAd.setBackgroundResource(R.drawable.banner_home);
            }
            if (toolbarMsgBadge != null) {
                toolbarMsgBadge.setVisibility(View.GONE);
            }
        }

        if (swipeLoadView != null) {
            swipeLoadView.setRefreshing(false);
        }
    }

    /**
     * Builds the menu from the activity's entry list. A null or empty list returns before anything
     * is cleared, so an existing menu stays as it is.
     */
    public void initMenus() {
        List<MainEntryModel> mainEntryModels = ((HomeActivity) getActivity()).getDiyEntryList();
        if (mainEntryModels == null || mainEntryModels.size() <= 0) {
            return;
        }

        if (viewPagerMenu != null) {
            viewPagerMenu.removeAllViews();
        }
        if (menuIndicator != null) {
            menuIndicator.removeAllViews();
        }

        // The activity's list is passed as the task's single parameter; the task clones each
        // entry, so later changes to that list do not reach the pages.
        new MainInitAsyncTask().execute(mainEntryModels);
    }

    /**
     * Clears the pager and rebuilds the fixed insurance entries on a background task.
     */
    private void initHolderIns() {
        if (viewPagerIns != null) {
            viewPagerIns.removeAllViews();
        }
        new MainInitAsyncTaskIns().execute();

    }

    /**
     * Clears the pager and rebuilds the fixed multi-service entries on a background task.
     */
    private void initHolderMulti() {
        if (viewPagerMulti != null) {
            viewPagerMulti.removeAllViews();
        }
        new MainInitAsyncTaskMulti().execute();
    }

    private void initToolbarListener() {
        if (toolbar == null) {
            return;
        }

        // Hands the toolbar to the refresh header view.
        twitterRefreshHeaderView.setTitleView(toolbar);

        final RelativeLayout layoutLine = toolbar.findViewById(R.id.layoutLine);
        final GradientTextView textViewTitle = toolbar.findViewById(R.id.textViewTitle);
        final GradientIconView imageViewMsg = toolbar.findViewById(R.id.toolbarHomeMsg);
        final GradientIconView imageViewScan = toolbar.findViewById(R.id.toolbarHomeScan);

        // Waits for the slider to be measured, because its height is needed for moveHeight. The
        // listener removes itself first, so the setup runs only once.
        slider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                slider.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //一张banner图高度
                moveHeight = slider.getHeight() - toolbar.getHeight() - 50;

                // The scroll listener is installed only after moveHeight is known, so the fade
                // never uses an unset height.
                observableScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // At the top the toolbar is fully transparent, and the divider line, title
                        // and icons are hidden through alpha 0.
                        if (y <= 0) {   //设置标题的背景颜色
                            toolbar.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb(0, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(0);
                            imageViewMsg.setIconAlpha(0);
                            imageViewScan.setIconAlpha(0);
                        } else if (y > 0 && y <= moveHeight) { //滑动过程中渐变
                            toolbar.setVisibility(View.VISIBLE);
                            // For y = 100 and moveHeight = 400, scale is 0.25 and alpha is 63.75,
                            // cast to 63. If moveHeight is 0 or less, no positive y reaches this
                            // branch, so there is no division by zero and the toolbar jumps
                            // straight to opaque.
                            float scale = (float) y / moveHeight;
                            float alpha = (255 * scale);

                            toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb((int) alpha, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(scale);
                            imageViewMsg.setIconAlpha(scale);
                            imageViewScan.setIconAlpha(scale);
                        } else {    //过顶部后不再变化
                            toolbar.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            layoutLine.setBackgroundColor(Color.argb(255, 221, 221, 221));
                            textViewTitle.setTextViewAlpha(1);
                            imageViewMsg.setIconAlpha(1);
                            imageViewScan.setIconAlpha(1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fields written in doInBackground are read in onPostExecute; AsyncTask runs the second on the
     * main thread after the first finishes. onProgressUpdate is not overridden, so the
     * publishProgress calls have no visible effect.
     */
    @SuppressLint("StaticFieldLeak")
    class MainInitAsyncTask extends AsyncTask<List<MainEntryModel>, Integer, Void> {
        @Override
        protected Void doInBackground(List<MainEntryModel>... params) {
            publishProgress(0);

            menuModelList = new ArrayList<>();

            int listSize = params[0].size();

            for (int i = 0; i < listSize; i++) {
                // Each entry is cloned and cast back, so the pages hold copies and not the
                // activity's objects.
                menuModelList.add((MainEntryModel) params[0].get(i).clone());
            }

            // Examples: 3 entries give ceil(0.375) = 1 page, and 11 entries give ceil(1.375) = 2
            // pages.
            menuPageCount = (int) Math.ceil(menuModelList.size() * 1.0 / menuPageSize);

            int nullCount;
            // With four or fewer entries the list is padded with blank models up to 4, so 3
            // entries get 1 blank. More entries are padded to fill the last page.
            if (menuModelList.size() <= 4) {
                nullCount = 4 - menuModelList.size();
            } else {
                // For example, 11 entries across 2 pages need 16 - 11 = 5 blanks, and 6 entries on
                // 1 page need 2.
                nullCount = menuPageSize * menuPageCount - menuModelList.size();
            }
            //补充空实体项
            if (nullCount > 0) {
                for (int i = 0; i < nullCount; i++) {
                    MainEntryModel entryModel = new MainEntryModel();
                    menuModelList.add(entryModel);
                }
            }

            publishProgress(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            GridView gridViewMenu;
            HomeMenuGridViewAdapter homeMenuGridViewAdapter;

            menuGridViewList = new ArrayList<>();

            // One GridView is created per page. Dots are added only when there are at least two
            // pages, so a single page gets no indicator.
            for (int i = 0; i < menuPageCount; i++) {
                gridViewMenu = (GridView) inflater.inflate(R.layout.view_home_menu_gridview, viewPagerMenu, false);
                // Every page's adapter gets the whole padded list, along with its own page index
                // and the page size.
                homeMenuGridViewAdapter = new HomeMenuGridViewAdapter(getActivity(), menuModelList, i, menuPageSize);
                gridViewMenu.setAdapter(homeMenuGridViewAdapter);
                menuGridViewList.add(gridViewMenu);

                if (menuPageCount > 1) {
                    menuIndicator.addView(inflater.inflate(R.layout.view_home_menu_indicator, null));
                }
            }

            ViewGroup.LayoutParams layoutParams = viewPagerMenu.getLayoutParams();
            // After padding, the size is 4 or less only when there were at most 4 real entries,
            // which gives one row of height. Otherwise the height is two rows, for example 6
            // entries padded to 8.
            if (menuModelList.size() <= 4) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.main_menu_item_height);
            } else {
                layoutParams.height = (int) (getResources().getDimension(R.dimen.main_menu_item_height) * 2);
            }
            viewPagerMenu.setLayoutParams(layoutParams);

            viewPagerMenu.setAdapter(new HomeMenuViewPagerAdapter(menuGridViewList));

            // More than one child means more than one page. The first dot starts blue to match
            // page 0.
            if (menuIndicator.getChildCount() > 1) {
                menuIndicator.setVisibility(View.VISIBLE);
                menuIndicator.getChildAt(0).findViewById(R.id.imageView).setBackgroundResource(R.drawable.ico_circle_blue);
                viewPagerMenu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // getChildAt returns null for an index outside the current dots, hence the
                        // null checks on both dots.
                        View previousDot = menuIndicator.getChildAt(menuPageCurrentPageIndex);
                        if (previousDot != null) {
                            previousDot.findViewById(R.id.imageView).setBackgroundResource(R.drawable.ico_circle_gray);
                        }
                        View selectedDot = menuIndicator.getChildAt(position);
                        if (selectedDot != null) {
                            selectedDot.findViewById(R.id.imageView).setBackgroundResource(R.drawable.ico_circle_blue);
                        }
                        menuPageCurrentPageIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                menuIndicator.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class MainInitAsyncTaskIns extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(0);
            insEntryList = new ArrayList<>();
            insEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_hrmain), getString(R.string.main_entry_hrmain_desp), "1000", getString(R.string.main_title_ins), "http://portal.example:8090/lrs/ww/app/percenter.html", "2d", 1));
            insEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_siservice), getString(R.string.main_entry_siservice_desp), "1000", getString(R.string.main_title_ins), HttpHelper.loadCmclHttpUrl(getActivity()) + "/hudong/view/social_security_index.html", "3y", 2));

            // 2 % 2 = 0, so the list gets no padding.
            int nullCount = insEntryList.size() % insPageSize;
            //补充空实体项
            if (nullCount > 0) {
                for (int i = 0; i < nullCount; i++) {
                    MainEntryModel entryModel = new MainEntryModel();
                    insEntryList.add(entryModel);
                }
            }
            publishProgress(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            GridView gridViewIns;
            HomeEntryGridViewAdapter homeEntryGridViewAdapter;

            insGridViewList = new ArrayList<>();
            // All entries go into one GridView, so the pager has exactly one page.
            gridViewIns = (GridView) inflater.inflate(R.layout.view_home_entry_gridview, viewPagerIns, false);
            homeEntryGridViewAdapter = new HomeEntryGridViewAdapter(getActivity(), insEntryList, false);
            gridViewIns.setAdapter(homeEntryGridViewAdapter);
            insGridViewList.add(gridViewIns);

            viewPagerIns.setAdapter(new HomeMenuViewPagerAdapter(insGridViewList));
        }
    }


    @SuppressLint("StaticFieldLeak")
    class MainInitAsyncTaskMulti extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(0);
            multiEntryList = new ArrayList<>();
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_notice), getString(R.string.main_entry_notice_desp), "1000", getString(R.string.main_title_multi), "http://203.0.113.10:8081/mobile/static/html/hudong/view/informations.html", "3y", 1));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_guide), getString(R.string.main_entry_guide_desp), "1003", getString(R.string.main_title_multi), "http://203.0.113.10:8081/mobile/static/html/hudong/view/guides.html", "3y", 2));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_rank), getString(R.string.main_entry_rank_desp), "1005", getString(R.string.main_title_multi), "http://203.0.113.10:8081/mobile/static/html/newQuery/fuwuPingjia.html", "3y", 3));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_law), getString(R.string.main_entry_law_desp), "1004", getString(R.string.main_title_multi), "http://203.0.113.10:8081/mobile/static/html/hudong/view/laws_regulations.html", "3y", 4));
            multiEntryList.add(new MainEntryModel(getActivity(), getString(R.string.main_entry_search), getString(R.string.main_entry_search_desp), "1001", getString(R.string.main_title_multi), "http://203.0.113.10:8081/mobile/static/html/hudong/view/livelihood_hot.html", "3y", 5));

            // 5 % 2 = 1, so one blank model is appended and the list ends with 6 items.
            int nullCount = multiEntryList.size() % multiPageSize;
            //补充空实体项
            if (nullCount > 0) {
                for (int i = 0; i < nullCount; i++) {
                    MainEntryModel entryModel = new MainEntryModel();
                    multiEntryList.add(entryModel);
                }
            }
            publishProgress(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            GridView gridViewMulti;
            HomeEntryGridViewAdapter homeEntryGridViewAdapter;

            multiGridViewList = new ArrayList<>();
            // As with the insurance grid, a single GridView holds every entry on one page.
            gridViewMulti = (GridView) inflater.inflate(R.layout.view_home_entry_gridview, viewPagerMulti, false);
            homeEntryGridViewAdapter = new HomeEntryGridViewAdapter(getActivity(), multiEntryList);
            gridViewMulti.setAdapter(homeEntryGridViewAdapter);
            multiGridViewList.add(gridViewMulti);

            viewPagerMulti.setAdapter(new HomeMenuViewPagerAdapter(multiGridViewList));
        }
    }


    /**
     * After 500 ms it shows a fixed notice text through showReadme on the main thread.
     */
    private void getReadmeByVersion() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showReadme("一二三四五六七八九十廿廿廿廿廿廿廿廿廿廿仨仨仨仨仨仨仨仨仨仨");
            }
        }, 500);
    }

    /**
     * Shows the notice strip and scrolls its text. init must receive the window manager before
     * startScroll. The close icon stops the scroll and hides the strip, and its listener is set
     * again on each call.
     */
    private void showReadme(String content) {
        layoutReadme.setVisibility(View.VISIBLE);
        textViewReadme.setText(content);
        textViewReadme.init(getActivity().getWindowManager());
        textViewReadme.startScroll();
        imageViewReadme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewReadme.stopScroll();
                layoutReadme.setVisibility(View.GONE);
            }
        });
    }
}
