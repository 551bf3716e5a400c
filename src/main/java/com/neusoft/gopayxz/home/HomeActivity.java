/*
 * Hosts the home screen: three pages (main, service, mine) in a pager that cannot be swiped, tied
 * to a tab bar, and it sends menu taps, scan results and account broadcasts to those pages.
 * Network calls use Retrofit interfaces built by NRestAdapter and answer through NCallback. The
 * activity then fetches the live fragment with instantiateItem and pushes the data into it. The
 * shared list diyEntryList is treated as "not loaded" while empty, so login, logout and result
 * handlers clear or replace it before the fragments redraw. initView must run before initEvent,
 * and the receiver registered in initEvent is released in onDestroy.
 */
package com.neusoft.gopayxz.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.appoint.data.HisRegisterEntity;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.update.helper.UpdateHelper;
import com.neusoft.gopayxz.base.utils.BadgeUtil;
import com.neusoft.gopayxz.base.utils.BusProvider;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StatusBarUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.data.AreaEntity;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.v4.SiFragmentActivity;
import com.neusoft.gopayxz.core.ui.view.NonSwipeableViewPager;
import com.neusoft.gopayxz.ecard.data.ECardSignDto;
import com.neusoft.gopayxz.ecard.net.EcardNetOperate;
import com.neusoft.gopayxz.ecard.util.ECardAgent;
import com.neusoft.gopayxz.function.account.LoginAgent;
import com.neusoft.gopayxz.function.account.LoginManager;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.pagination.PaginationEntity;
import com.neusoft.gopayxz.getoffer.GetOfferListActivity;
import com.neusoft.gopayxz.home.adapter.HomeFragmentPagerAdapter;
import com.neusoft.gopayxz.home.data.ButtonRequest;
import com.neusoft.gopayxz.home.data.HomePageResponseDto;
import com.neusoft.gopayxz.home.data.MainEntryModel;
import com.neusoft.gopayxz.home.fragments.MainFragment;
import com.neusoft.gopayxz.home.fragments.MineFragment;
import com.neusoft.gopayxz.home.fragments.ServiceFragment;
import com.neusoft.gopayxz.hospital.HospitalListActivity;
import com.neusoft.gopayxz.hrss.NetCertifyActivity;
import com.neusoft.gopayxz.hrss.SkillUpActivity;
import com.neusoft.gopayxz.hrss.UnemployDealActivity;
import com.neusoft.gopayxz.hrss.net.HrssNetOperate;
import com.neusoft.gopayxz.inhospital.InHosMainActivity;
import com.neusoft.gopayxz.insurance.InsuranceAuthInfoActivity;
import com.neusoft.gopayxz.insurance.InsuranceQrListActivity;
import com.neusoft.gopayxz.insurance.data.AgentEvent;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.utils.DefaultInsuranceAgent;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopayxz.orderscan.OrderScanActivity;
import com.neusoft.gopayxz.orderscan.ScannerActivity;
import com.neusoft.gopayxz.orderscan.data.MedStoreOrderEntity;
import com.neusoft.gopayxz.orderscan.data.QrCodeDto;
import com.neusoft.gopayxz.orderscan.data.QrResult;
import com.neusoft.gopayxz.orderscan.net.OrderScanNetOperate;
import com.neusoft.gopayxz.paycost.clinic.ClinicPaymentListActivity;
import com.neusoft.gopayxz.paycost.clinic.data.HisBalanceInfoEntity;
import com.neusoft.gopayxz.report.ReportListActivity;
import com.neusoft.gopayxz.waiting.IntelligentWaitingActivity;
import com.neusoft.gopayxz.ytj.YtjLoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

@SuppressWarnings({"unchecked", "AlibabaAvoidInnerClassCreation"})
public class HomeActivity extends SiFragmentActivity {

    // Page positions in the pager. They must match the adapter's page order, because every
    // instantiateItem lookup casts the page at these positions to MainFragment, ServiceFragment or
    // MineFragment, and a mismatch would fail at the cast.
    public static final int MAIN_TAB_POS_MAIN = 0;
    public static final int MAIN_TAB_POS_SERVICE = 1;
    public static final int MAIN_TAB_POS_MINE = 2;

    public static final int RESULT_CODE_MAIN_ORDER_REG = 1;
    // Despite the names, these are used as request codes. SCAN goes to startActivityForResult for
    // the scanner and is matched in onActivityResult. DIY is matched in onActivityResult and in
    // onAgentEvent.
    public static final int RESULT_CODE_MAIN_SCAN = 11;
    public static final int RESULT_CODE_MAIN_DIY = 12;

    private RelativeLayout layoutMain, layoutMid;

    private NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;
    private HomeFragmentPagerAdapter fragmentPagerAdapter;

    // Replaced with a freshly inflated layout on every showNeedAuthAlert call, while the
    // PopupWindow itself is created once and reused.
    private RelativeLayout popView;
    private PopupWindow popupWindowNeedAuth;
    // Window attributes captured when the auth popup is shown. The dismiss listener writes alpha
    // 1.0 back through this same object, and it can only run after a show, so by then lp has been
    // set.
    private WindowManager.LayoutParams lp;
    private DrugLoadingDialog loadingDialog;

    // Value returned by statusBarLightMode, kept so the mine tab can hand it to statusBarDarkMode.
    // It is taken again whenever the main or service tab is selected.
    private int sysType;

    // Last selected page, written only by the tab listener in initEvent.
    private int curTab = MAIN_TAB_POS_MAIN;

    private Toast toast;
    // True for two seconds after a back press; a second press in that window leaves the app. See
    // onBackPressed.
    private boolean doubleBackToExitPressedOnce = false;

    // Custom menu entries shared by the main and service pages. loadDiyFunc fetches only while the
    // list is empty, so clearing it forces the next call to reload. RESULT_CODE_MAIN_DIY swaps in
    // a whole new list.
    private List<MainEntryModel> diyEntryList = new ArrayList<MainEntryModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
//首页状态栏处理
        sysType = StatusBarUtil.statusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        // The event bus is used only below API 21, and onDestroy unregisters under the same check,
        // so the calls stay paired. Otto delivers onAgentEvent only while the activity is
        // registered.
        if (Build.VERSION.SDK_INT < 21) {
            BusProvider.getInstance().register(this);
        }

        // Order matters: initEvent attaches listeners to tabLayout and looks up fragments through
        // viewPager, and both are created in initView.
        initView();
        initData();
        initEvent();

        //版本更新
        checkPkgUpdate();
    }

    @Override
    protected void initView() {
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Swiping is turned off, so the page changes only through tab taps, switchPage or other
        // setCurrentItem calls.
        viewPager.setPagingEnabled(false);

        fragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(fragmentPagerAdapter);

        // Builds one tab per adapter page. The loop below relies on that count to give each tab
        // its custom view.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps every page alive: with 3 pages the limit is 2. That is what lets
        // instantiateItem(viewPager, MAIN_TAB_POS_...) elsewhere return the fragment already on screen, so
        // calls like initMain or setData reach the visible page.
        viewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount() - 1);
        // Keeps the selected tab in step when the page is changed in code, for example by
        // switchPage.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The custom views come from the adapter. toggleTabBadge later looks up the tab_badge view
        // inside them, so a tab left without one simply ignores badge calls.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(fragmentPagerAdapter.getTabView(i));
            }
        }

        // One loading dialog shared by startHrssFee and loadH5CheckPwdBu. Each of them checks
        // isShow before showing or hiding it.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        //设置西藏自治区为默认城市
        AreaEntity areaEntity = new AreaEntity();
        // Saves a fixed default city on every launch, before any request reads
        // CityUtils.getCityId. Those requests parse the id with Long.parseLong, Long.valueOf or
        // Integer.parseInt, so the saved code must stay numeric.
        areaEntity.setCode("540000");
        areaEntity.setName("西藏自治区");
        CityUtils.saveCity(this, areaEntity);

        //清理角标
        BadgeUtil.resetBadgeCount(this, R.drawable.ico_red_circle);

        // Captures the window brightness once. Every tab selection writes this value back through
        // setLight.
        normalLight = getLight(this);

    }
    // Window brightness scaled by getLight to a 0–255 style integer. It can also be negative when
    // the window uses the platform default.
    private int normalLight;

    @Override
    protected void initEvent() {
        // Selecting a tab sets the page and the status bar. The main and service tabs share a
        // light bar on black, and the mine tab uses a dark bar on blue_button and then asks the
        // adapter to refresh the mine page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case MAIN_TAB_POS_MAIN:
                        curTab = MAIN_TAB_POS_MAIN;
                        viewPager.setCurrentItem(tab.getPosition());
                       //首页状态栏处理
                        sysType = StatusBarUtil.statusBarLightMode(HomeActivity.this);
                        StatusBarUtil.setStatusBarColor(HomeActivity.this, R.color.black);
                        // Undoes any brightness change another part of the app may have made to
                        // this window, using the value saved in initData.
                        setLight(HomeActivity.this,normalLight);
                        break;
                    case MAIN_TAB_POS_SERVICE:
                        curTab = MAIN_TAB_POS_SERVICE;
                        viewPager.setCurrentItem(tab.getPosition());
                        //首页状态栏处理
                        sysType = StatusBarUtil.statusBarLightMode(HomeActivity.this);
                        StatusBarUtil.setStatusBarColor(HomeActivity.this, R.color.black);
                        setLight(HomeActivity.this,normalLight);
                        break;
                    case MAIN_TAB_POS_MINE:
                        curTab = MAIN_TAB_POS_MINE;
                        viewPager.setCurrentItem(tab.getPosition());

                        //首页状态栏处理
                        StatusBarUtil.statusBarDarkMode(HomeActivity.this, sysType);
                        // statusBarDarkMode receives the sysType stored by the last light-mode
                        // call, which is why that value is kept in a field.
                        StatusBarUtil.setStatusBarColor(HomeActivity.this, R.color.blue_button);

                           setLight(HomeActivity.this,normalLight);

                        // 更新__UI
                        fragmentPagerAdapter.update(MAIN_TAB_POS_MINE);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 注册广播接收
        IntentFilter filter = new IntentFilter();
        // The receiver compares incoming actions against these exact strings, so a sender must use
        // the same spelling.
        filter.addAction("MAINACTIVITY_LOGIN_ACTION");
        filter.addAction("MAINACTIVITY_LOGOUT_ACTION");
        filter.addAction("MAINACTIVITY_MODIFY_PERSONINFO");
        filter.addAction("MAINACTIVITY_NEW_ORDER");
        // Registered without a handler, so onReceive runs on the main thread. The Handlers it
        // creates therefore post back to the main looper.
        this.registerReceiver(broadcastReceiver, filter);

        //获取默认绑定
        getDefaultMember();
    }

    // Used by the "0" menu entry in executeFunc. The page change also selects the matching tab
    // through TabLayoutOnPageChangeListener, so onTabSelected applies its status bar styling.
    public void switchPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    // 调用接口，加载数据
    public void loadHomeDatasWithoutLogin(boolean refreshAd) {
        //初始化retrofit
        HomeDataFetchUnify dataFetch = new NRestAdapter<HomeDataFetchUnify>(this, HttpHelper.loadBaseHttpUrl(this),
                HomeDataFetchUnify.class).create();
        // If the adapter cannot be built, this returns without touching MainFragment.
        // loadHomeDatas instead still calls initMain with null in that case.
        if (dataFetch == null) {
            return;
        }

        //请求接口
        dataFetch.loadDataWithoutLogin(Long.parseLong(CityUtils.getCityId(this)),
                new NCallback<HomePageResponseDto>(this,
                        new TypeReference<HomePageResponseDto>() {
                        }) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, HomePageResponseDto data) {
                        // The pager keeps all pages alive, so instantiateItem hands back the
                        // existing MainFragment rather than a new one, and initMain reaches the
                        // visible page.
                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        mainFragment.initMain(data, refreshAd);

                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                        // A toast appears only for result codes from -9 to 9 with a non-empty
                        // message. For example 5 shows the message, while 10 or -10 only logs it.
                        if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                            Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(HomeActivity.class.getSimpleName(), errMsg);

                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        // On failure initMain still runs with null data, so the main page always
                        // receives a call with the same refreshAd flag.
                        mainFragment.initMain(null, refreshAd);
                    }
                });
    }

    // 调用接口，加载数据
    public void loadHomeDatas(boolean refreshAd) {

        // Unlike loadHomeDatasWithoutLogin, this attaches the persisted cookies and calls the
        // loadData path instead of loadDataWithoutLogin.
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        //初始化retrofit
        HomeDataFetchUnify dataFetch = new NRestAdapter<HomeDataFetchUnify>(this, HttpHelper.loadBaseHttpUrl(this),
                HomeDataFetchUnify.class).setCookie(cookieStore).create();
        // If the adapter cannot be built, MainFragment still gets initMain(null), so the page gets
        // a call even with no request.
        if (dataFetch == null) {
            MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
            mainFragment.initMain(null, refreshAd);
            return;
        }

        //请求接口
        dataFetch.loadData(Long.parseLong(CityUtils.getCityId(this)),
                new NCallback<HomePageResponseDto>(this,
                        new TypeReference<HomePageResponseDto>() {
                        }) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, HomePageResponseDto data) {
                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        mainFragment.initMain(data, refreshAd);

                        //消息处理
                        MineFragment mineFragment = (MineFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MINE);
                        // Only the logged-in response feeds the mine page's message badge with the
                        // unread count.
                        mineFragment.setMsgBadge(data.getUnReadMsgCnt());
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                        if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                            Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(HomeActivity.class.getSimpleName(), errMsg);

                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        mainFragment.initMain(null, refreshAd);
                    }
                });
    }

    //获取默认绑定
    public void getDefaultMember() {
        // Runs only for a logged-in user. Both callbacks are empty, so any lasting effect comes
        // from DefaultInsuranceAgent.getData itself.
        if (LoginModel.hasLogin()) {
            new DefaultInsuranceAgent(this) {
                @Override
                protected void onGetDataSuccess(PersonInfoEntity personInfo) {

                }

                @Override
                protected void onGetDataError(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {

                }
            }.getData();
        }
    }

    // 调用接口，加载数据
    public void loadDiyFunc() {
        // Returns early when the list already holds entries. Callers must clear diyEntryList, as
        // the login and logout broadcasts do, before a reload happens.
        if (diyEntryList == null || diyEntryList.size() > 0) {
            return;
        }

        // Guests get the built-in defaults with no network call, and both pages that show menus
        // are refreshed.
        if (!LoginModel.hasLogin()) {
            if (diyEntryList != null) {
                diyEntryList.clear();
            }
            diyEntryList.addAll(generateDefEntryList());

            MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
            mainFragment.initMenus();

            //服务
            ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
            serviceFragment.diyListNotifyDataSetChanged();

            return;
        }

        // Logged-in users fetch their custom list with cookies. An empty reply or a failure falls
        // back to generateDefEntryList, so the list is never left empty once a response arrives.
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        //初始化retrofit
        HomeDataFetchUnify dataFetch = new NRestAdapter<HomeDataFetchUnify>(this, HttpHelper.loadBaseHttpUrl(this),
                HomeDataFetchUnify.class).setCookie(cookieStore).create();
        if (dataFetch == null) {
            return;
        }

        //请求接口
        dataFetch.getDiyEntryList(CityUtils.getCityId(this),
                new NCallback<List<MainEntryModel>>(this,
                        new TypeReference<List<MainEntryModel>>() {
                        }) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, List<MainEntryModel> data) {
                        if (diyEntryList != null) {
                            diyEntryList.clear();
                        }
                        // Treats a null or empty reply like a failure and uses the defaults. After
                        // this, both fragments redraw from the refilled list.
                        if (data != null && data.size() > 0) {
                            diyEntryList.addAll(data);
                        } else {
                            diyEntryList.addAll(generateDefEntryList());
                        }

                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        mainFragment.initMenus();

                        //服务
                        ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
                        serviceFragment.diyListNotifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                        if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                            Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(HomeActivity.class.getSimpleName(), errMsg);
                        // On failure the error toast rule applies, and the defaults still fill the
                        // list so the menus are never blank.
                        if (diyEntryList != null) {
                            diyEntryList.clear();
                        }
                        diyEntryList.addAll(generateDefEntryList());

                        MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                        mainFragment.initMenus();

                        //服务
                        ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
                        serviceFragment.diyListNotifyDataSetChanged();
                    }
                });
    }

    // Builds the eight fallback entries from parallel arrays read at the same index, so every
    // array must be at least title.length long. Entry 0 (type "1", content "9") opens
    // InsuranceQrListActivity after login. Entry 7 (type "1", content "0") switches to the service
    // page. Entries 1–6 use type "3", which opens login-gated web pages through executeFunc.
    private List<MainEntryModel> generateDefEntryList() {
        String title[] = { "电子社保卡", "养老信息查询",
                "养老待遇查询", "养老账户查询",
                "养老缴费明细", "养老保险个人\n参保信息",
                "退休人员养老\n待遇信息", "更多"
        };
        String subTitile[] = { "我的电子社保卡", "养老人员信息查询",
                "养老待遇享受\n信息查询", "养老账户查询",
                "养老人员缴费\n明细查询", "养老保险个人\n参保信息",
                "退休人员养老\n待遇信息", "更多"
        };
        String id[] = {"9", "60",
                "66", "65",
                "61", "81",
                "83", "999"};
        String icon[] = {"9", "30",
                "34", "33",
                "36", "35",
                "32", "0"};
        String domain[] = {"社保卡服务", "职工养老保险",
                "职工养老保险", "职工养老保险",
                "职工养老保险", "职工养老保险",
                "职工养老保险", "更多"
        };
        String eventContent[] = new String[8];
        eventContent[0] = "9";
        // Web addresses are built on loadCmclHttpUrl, so they follow that configured host rather
        // than the base API host.
        eventContent[1] = HttpHelper.loadCmclHttpUrl(this) + "/yanglaoshiyeView/yanglaoryxx.html";
        eventContent[2] = HttpHelper.loadCmclHttpUrl(this) + "/yanglaoshiyeView/yanglaodyff.html";
        eventContent[3] = HttpHelper.loadCmclHttpUrl(this) + "/yanglaoshiyeView/yanglaozhxx.html";
        eventContent[4] = HttpHelper.loadCmclHttpUrl(this) + "/yanglaoshiyeView/yanglaojfmx.html";
        eventContent[5] = HttpHelper.loadCmclHttpUrl(this) + "/printQuery/pensionInsured.html";
        eventContent[6] = HttpHelper.loadCmclHttpUrl(this) + "/printQuery/pensionTreatment.html";
        eventContent[7] = "0";

        String eventType[] = {"1", "3",
                "3", "3",
                "3", "3",
                "3", "1"
        };
        List<MainEntryModel> data = new ArrayList<MainEntryModel>();
        for (int i = 0; i < title.length; i++) {
            MainEntryModel mainEntryModel = new MainEntryModel();
            mainEntryModel.setId(id[i]);
            mainEntryModel.setTitle(title[i]);
            mainEntryModel.setSubtitle(subTitile[i]);
            mainEntryModel.setIcon(icon[i]);
            mainEntryModel.setDomains(domain[i]);
            mainEntryModel.setEventContent(eventContent[i]);
            mainEntryModel.setEventType(eventType[i]);
            // Position in the list, 0 to 7, stored as the entry's order.
            mainEntryModel.setOrders(i);
            // The city id is parsed once per entry. A non-numeric id throws NumberFormatException
            // here.
            mainEntryModel.setCityId(Long.valueOf(CityUtils.getCityId(this)));
            data.add(mainEntryModel);
        }
        return data;
    }

    // Uses the custom view set in initView. INVISIBLE rather than GONE keeps the badge's space, so
    // hiding it does not shift the tab layout.
    public void toggleTabBadge(int tabIndex, boolean showState) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            View badge = tab.getCustomView().findViewById(R.id.tab_badge);
            if (badge != null) {
                badge.setVisibility(showState ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    // Passes the whole scanned string, prefix included, to YtjLoginActivity as ytjCode. It goes
    // through LoginManager.run like the other login-gated entries.
    private void ytjLogin(final String code) {
        LoginManager.run(HomeActivity.this, new LoginAgent() {
            @Override
            public void execute() {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, YtjLoginActivity.class);
                intent.putExtra("ytjCode", code);
                startActivity(intent);
            }
        });
    }

    // Sends the raw scan text to queryCode. A non-null result opens OrderScanActivity with the
    // returned order under the "MedStoreOrderEntity" key, while a null result does nothing.
    private void orderByScan(String code) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        //初始化retrofit
        OrderScanNetOperate netOperate = new NRestAdapter<OrderScanNetOperate>(this,
                HttpHelper.loadBaseHttpUrl(this), OrderScanNetOperate.class)
                .setCookie(cookieStore).create();
        if (netOperate == null) {
            return;
        }

        QrCodeDto dto = new QrCodeDto();
        dto.setQrCodeStr(code);

        //请求接口
        netOperate.queryCode(dto, new NCallback<QrResult>(this, QrResult.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers,
                                  QrResult result) {
                if (result != null) {
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, OrderScanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedStoreOrderEntity", result.getMedStoreOrderEntity());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers,
                                  int resultCode, String errMsg, Throwable e) {
                if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(MineFragment.class.getSimpleName(), errMsg);
            }
        });
    }

    // Builds the popup only on its first use, and later calls reuse that instance with the new
    // content. The width is 4/5 of the visible frame's right edge, so 1080 px gives 864 px.
    private void showNeedAuthAlert(String bindMsg, final PersonInfoEntity personInfo) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated again on each call and set as the content view below, so the note text and the
        // okay button always belong to the current call's message and person.
        popView = (RelativeLayout) inflater.inflate(R.layout.view_insurance_auth_need_popup, null);

        // The popup's settings and listeners are fixed at creation, so only the content changes
        // between calls.
        if (popupWindowNeedAuth == null) {
            popupWindowNeedAuth = new PopupWindow(popView);
            popupWindowNeedAuth.setWidth(caculateScreenWidth() * 4 / 5);
            popupWindowNeedAuth.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindowNeedAuth.update();

            popupWindowNeedAuth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindowNeedAuth.setOutsideTouchable(false);
            popupWindowNeedAuth.setAnimationStyle(R.style.PopupAnimation);
            popupWindowNeedAuth.setFocusable(true);

            // Touches outside the popup are consumed, so tapping outside does not close it. The
            // okay button dismisses it, and dismissing restores the window's alpha.
            popupWindowNeedAuth.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }

                    return false;
                }
            });

            popupWindowNeedAuth.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
        }
        popupWindowNeedAuth.setContentView(popView);

        TextView tvNote = (TextView) popView.findViewById(R.id.textViewNote);
        tvNote.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvNote.setText(bindMsg);

        // Dismisses first, then runs ECardAgent's check. In the local flow,
        // InsuranceAuthInfoActivity opens with request code 333. Its result comes back through
        // onActivityResult or onAgentEvent, which reopen this popup if the person is still not
        // authenticated.
        popView.findViewById(R.id.buttonOkay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindowNeedAuth.dismiss();

                new ECardAgent(HomeActivity.this, personInfo) {
                    @Override
                    protected void onLocalFlow() {
                        Intent intent = new Intent();
                        intent.setClass(HomeActivity.this, InsuranceAuthInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("personInfoEntity", personInfo);
                        bundle.putBoolean("directSelect", false);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 333);
                    }

                    @Override
                    protected void onApplySuccess(PersonInfoEntity personInfo) {
                    }

                    @Override
                    protected void onApplyError(int statusCode, List<Header> headers,
                                                int resultCode, String errMsg, Throwable e) {
                    }
                }.startCheck();
            }
        });

        // Dims the activity window to 0.3 alpha only when the popup is not already visible, so
        // repeated calls do not stack dimming. The dismiss listener sets it back to 1.0.
        if (popupWindowNeedAuth != null && !popupWindowNeedAuth.isShowing()) {
            lp = getWindow().getAttributes();
            lp.alpha = 0.3f;
            getWindow().setAttributes(lp);

            popupWindowNeedAuth.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
        }
    }

    // Both update callbacks are empty, so the update flow is fully handled inside
    // UpdateHelper.checkUpdate.
    private void checkPkgUpdate() {
        UpdateHelper helper = new UpdateHelper(this);
        helper.setCallback(new UpdateHelper.IUpdateCallback() {
            @Override
            public void onUptoLatest() {

            }

            @Override
            public void onDismissUpdate() {

            }
        });
        helper.checkUpdate();
    }

    // 注册广播接收
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("MAINACTIVITY_LOGIN_ACTION".equals(intent.getAction())) {
                // Work runs after 10 ms on the main thread, not inside onReceive. Clearing
                // diyEntryList lets the next loadDiyFunc fetch the new user's menus, and setData
                // redraws the mine page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //清空自定义菜单
                        if (diyEntryList != null) {
                            diyEntryList.clear();
                        }

                        //获取默认绑定
                        getDefaultMember();

                        MineFragment mineFragment = (MineFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MINE);
                        mineFragment.setData();
                    }
                }, 10);
            }

            // Logout also clears the cached insurance data before the mine page redraws, so no
            // previous user's person info stays cached.
            if ("MAINACTIVITY_LOGOUT_ACTION".equals(intent.getAction())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //清空自定义菜单
                        if (diyEntryList != null) {
                            diyEntryList.clear();
                        }

                        InsuranceUtils.clearInsuranceCache(HomeActivity.this);

                        MineFragment mineFragment = (MineFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MINE);
                        mineFragment.setData();
                    }
                }, 10);
            }

            // A profile change only redraws the mine page, with a longer 50 ms delay than login
            // and logout.
            if ("MAINACTIVITY_MODIFY_PERSONINFO".equals(intent.getAction())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MineFragment mineFragment = (MineFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MINE);
                        mineFragment.setData();
                    }
                }, 50);
            }

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initEvent. A later broadcast cannot reach fragments of a
        // destroyed activity.
        unregisterReceiver(broadcastReceiver);

        if (Build.VERSION.SDK_INT < 21) {
            BusProvider.getInstance().unregister(this);
        }
    }

    // 双击退出程序
    @Override
    public void onBackPressed() {
        // A second press within two seconds broadcasts SIMOBILE_EXIT_ACTION, clears the image
        // memory cache and finishes through super. The code below still runs, but it shows no
        // toast because the flag is already true.
        if (this.doubleBackToExitPressedOnce) {
            Intent intent = new Intent();
            intent.setAction("SIMOBILE_EXIT_ACTION");
            ImageLoader.getInstance().clearMemoryCache();
            sendBroadcast(intent);
            super.onBackPressed();
        }

        toast = Toast.makeText(HomeActivity.this,
                getResources().getString(R.string.action_exit),
                Toast.LENGTH_LONG);

        if (!this.doubleBackToExitPressedOnce)
            toast.show();

        // Worked timing: a press at 0 s shows the toast, a press at 1.5 s exits, and a first press
        // at 2.5 s counts as a new first press because the delayed reset has cleared the flag.
        this.doubleBackToExitPressedOnce = true;

        // 双击退出实现
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private int caculateScreenWidth() {
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The right edge of the visible frame, which equals its width in pixels when the frame
        // starts at x = 0.
        return rect.right;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 333 is the request code from the auth popup's local flow. A returned person who is
            // still not authenticated brings the popup back with insurance_addmod_auth_req filled
            // with their name.
            case 333:
                if (resultCode == RESULT_OK) {
                    PersonInfoEntity personInfoEntity = (PersonInfoEntity) data.getSerializableExtra("personInfoEntity");

                    if (!personInfoEntity.isAuth()) {
                        showNeedAuthAlert(MessageFormat.format(getString(R.string.insurance_addmod_auth_req), personInfoEntity.getName()), personInfoEntity);
                        return;
                    }
                }
                break;
            case RESULT_CODE_MAIN_SCAN:
                if (resultCode == RESULT_OK) {
                    // The scanner returns its text under "value". Text starting with "YTJ$$" goes
                    // to ytjLogin, and any other text, such as "ABC123", goes to orderByScan. A
                    // null value is ignored.
                    String code = data.getStringExtra("value");
                    if (code != null) {
                        if (code.startsWith("YTJ$$")) {
                            ytjLogin(code);
                        } else {
                            orderByScan(code);
                        }
                    }
                }
                break;
            case RESULT_CODE_MAIN_DIY:
                if (resultCode == RESULT_OK) {
                    // Replaces the list object itself. getDiyEntryList then returns the new list,
                    // and both fragments are told to redraw.
                    diyEntryList = (List<MainEntryModel>) data.getSerializableExtra("diyEntryList");
                    MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                    mainFragment.initMenus();

                    //服务
                    ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
                    serviceFragment.diyListNotifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onAgentEvent(AgentEvent event) {
        // Same handling as onActivityResult for the 333 and DIY codes, for results delivered over
        // the event bus, which is registered only below API 21. Scan results are not handled on
        // this path.
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();

        switch (requestCode) {
            case 333:
                if (resultCode == RESULT_OK) {
                    PersonInfoEntity personInfoEntity = (PersonInfoEntity) data.getSerializableExtra("personInfoEntity");

                    if (!personInfoEntity.isAuth()) {
                        showNeedAuthAlert(MessageFormat.format(getString(R.string.insurance_addmod_auth_req), personInfoEntity.getName()), personInfoEntity);
                        return;
                    }
                }
                break;
            case RESULT_CODE_MAIN_DIY:
                if (resultCode == RESULT_OK) {
                    diyEntryList = (List<MainEntryModel>) data.getSerializableExtra("diyEntryList");
                    MainFragment mainFragment = (MainFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_MAIN);
                    mainFragment.initMenus();

                    //服务
                    ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
                    serviceFragment.diyListNotifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    //社保费缴纳
    private void startHrssFee(final Context context, String trueName, String phone, String identityNo) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);

        //初始化retrofit
        HrssNetOperate netOperate = new NRestAdapter<HrssNetOperate>(this, HttpHelper.loadBaseHttpUrl(this),
                HrssNetOperate.class).setCookie(cookieStore).create();

        if (netOperate == null) {
            return;
        }

        // The loading dialog is shown before the request and hidden in both callbacks, so it does
        // not stay on screen after either outcome.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        //请求接口
        netOperate.payFee(identityNo, trueName, phone, new NCallback<String>(this, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String data) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A non-null reply is used as the URL of a web page opened from the given context
                // with a fixed title and an empty id.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, AppSiWebViewActivity.class);
                    intent.putExtra("INTENT_PARAM_URL", data);
                    intent.putExtra("INTENT_PARAM_TITLE", "西藏掌上社保统一缴费平台");
                    intent.putExtra("INTENT_PARAM_ID", "");
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(HomeActivity.class.getSimpleName(), errMsg);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * 校验密码后打开H5页面
     */
    private void loadH5CheckPwdBu(final String eventContent, final String title, PersonInfoEntity personInfoEntity) {
        // An unauthenticated person gets the auth popup with insurance_addmod_auth_req2 instead of
        // the password check, and no request is made.
        if (!personInfoEntity.isAuth()) {
            showNeedAuthAlert(MessageFormat.format(getString(R.string.insurance_addmod_auth_req2), personInfoEntity.getName()), personInfoEntity);
            return;
        }
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);

        //初始化retrofit
        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(this,
                HttpHelper.loadBaseHttpUrl(this), EcardNetOperate.class)
                .setCookie(cookieStore).create();
        if (netOperate == null) {
            return;
        }
        final String cityId = CityUtils.getCityId(this);
        // The person's city id is set from the saved city, and Integer.parseInt throws if that id
        // is not numeric. The sign request carries the city, ID number, name and mgwId.
        personInfoEntity.setCityId(Integer.parseInt(cityId));
        ECardSignDto dto = new ECardSignDto();
        dto.setCityId(cityId);
        dto.setIdNo(personInfoEntity.getIdCardNo());
        dto.setName(personInfoEntity.getName());
        dto.setSignNo(personInfoEntity.getMgwId());
        //显示进度条
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        //请求接口
        netOperate.getSign("5", "1", dto, new NCallback<String>(this, String.class) {

            @Override
            public void onSuccess(int statusCode, List<Header> headers, String data) {
                //隐藏进度条
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // The URL is Biap's password-validation address, then "?", then the signature
                // string returned by the server. An empty reply only hides the loader.
                if (StrUtil.isNotEmpty(data)) {
                    EsscSDK.getInstance().startSdk(HomeActivity.this,
                            Biap.getInstance().getPwdValidate() + "?" + data, new ESSCCallBack() {
                                @Override
                                public void onESSCResult(String result) {
                                    // The SDK result is parsed as JSON. Only actionType "009"
                                    // closes the SDK and opens the target page. Any other value
                                    // leaves the SDK open.
                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                    String actionType = jsonObject.getString("actionType");
                                    if ("009".equals(actionType)) {
                                        EsscSDK.getInstance().closeSDK();
                                        AppSiWebViewActivity.startJ2CActivity(HomeActivity.this, eventContent, title, false);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {
                if (resultCode > -10 && resultCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    Toast.makeText(HomeActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(HomeActivity.class, errMsg);
                //隐藏进度条
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * 打开微信
     */
    public void openWechat() {
        //启动微信
        if (isWeixinAvilible(this)) {
            // Starts the launcher activity of the com.tencent.mm package in a new task, and shows
            // settings_wechat_not_install when isWeixinAvilible finds no such package.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } else {
            //未安装微信
            Toast.makeText(this, R.string.settings_wechat_not_install, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断是否安装微信
     */
    private boolean isWeixinAvilible(Context context) {
        // Scans every installed package name for an exact match, returning true at the first hit
        // and false for a null or unmatched list.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                // 获取包名
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取屏幕当前的亮度
    private int getLight(Activity activity) {
        // Scales the window's 0–1 brightness to 0–255, truncating. For example 0.5 becomes 127.
        // The platform default of -1 becomes -255.
        float screenBrightness = activity.getWindow().getAttributes().screenBrightness;
        return (int) (screenBrightness * 255);
    }

    //设置屏幕亮度
    private void setLight(Activity activity, int light) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Reverses getLight. 127 gives about 0.498, and -255 maps back to about -1, the platform
        // default.
        attributes.screenBrightness = light * (1f / 255);
        activity.getWindow().setAttributes(attributes);

    }

    // 获取自定义配置菜单（列表）
    public List<MainEntryModel> getDiyEntryList() {
        // Returns the field itself, not a copy. A caller holding it sees later clear and addAll
        // calls, but not a list swapped in by RESULT_CODE_MAIN_DIY.
        return diyEntryList;
    }

    // 获取全部菜单（列表）
    public List<MainEntryModel> getTotalEntryList() {
        // The full menu list comes from the live ServiceFragment, found through the same
        // instantiateItem lookup.
        ServiceFragment serviceFragment = (ServiceFragment) viewPager.getAdapter().instantiateItem(viewPager, MAIN_TAB_POS_SERVICE);
        return serviceFragment.getTotalEntryList();
    }

    //进行相应的功能操作
    public void executeFunc(final String eventType, final String eventContent, final String title) {
        // Every menu tap goes through here. An empty type or content shows main_title_not_open and
        // stops. Types "1", "2", "2d", "3y", "3" and "3p" are routed below, and any other type
        // does nothing.
        if (StrUtil.isEmpty(eventType) || StrUtil.isEmpty(eventContent)) {
            Toast.makeText(this, R.string.main_title_not_open, Toast.LENGTH_SHORT).show();
            return;
        }
        // Type "1" opens native screens chosen by eventContent. Except for "0", "1" and the
        // 106–109 codes, each is wrapped in LoginManager.run, so it needs a login first.
        if ("1".equals(eventType)) {
            Intent intent = new Intent();

            switch (eventContent) {
                case "0":
                    // "0" is the "更多" default entry and switches to the service page instead of
                    // opening an activity.
                    switchPage(MAIN_TAB_POS_SERVICE);

                    break;
                case "1":

                    intent.setClass(HomeActivity.this, HospitalListActivity.class);
                    intent.putExtra("from", "REG");
                    intent.putExtra("title", getString(R.string.register_hospital_title));
                    startActivity(intent);
                    break;
                case "2":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, IntelligentWaitingActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "3":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, ClinicPaymentListActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "4":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, ReportListActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "5":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, InHosMainActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "6":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, OrderManagementActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "7":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, ScannerActivity.class);
                            // Started for a result, so the scanned text comes back to
                            // onActivityResult under RESULT_CODE_MAIN_SCAN.
                            startActivityForResult(intent, RESULT_CODE_MAIN_SCAN);
                        }
                    });
                    break;
                case "8":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, GetOfferListActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "9":
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, InsuranceQrListActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "11"://待遇申请
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, NetCertifyActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "12"://技能提升补贴申领
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, SkillUpActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "13"://返岗补助申报
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, UnemployDealActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "14"://社保费缴纳
                    LoginManager.run(HomeActivity.this, new LoginAgent() {
                        @Override
                        public void execute() {
                            // Uses the cached self person when there is one. Otherwise it loads it
                            // through DefaultInsuranceAgent and reads the cache again. Either way,
                            // payment needs both isAuth and isSitype to be true, or the auth popup
                            // is shown instead.
                            if (InsuranceUtils.getSelf(HomeActivity.this) != null) {
                                PersonInfoEntity personInfoEntity = InsuranceUtils.getSelf(HomeActivity.this);
                                if (personInfoEntity != null) {
                                    if (!personInfoEntity.isAuth() || !personInfoEntity.isSitype()) {
                                        showNeedAuthAlert(MessageFormat.format(getString(R.string.insurance_addmod_auth_req2), personInfoEntity.getName()), personInfoEntity);
                                        return;
                                    }

                                    startHrssFee(HomeActivity.this, personInfoEntity.getName(), personInfoEntity.getPhone(), personInfoEntity.getIdCardNo());
                                }
                            } else {
                                new DefaultInsuranceAgent(HomeActivity.this) {
                                    @Override
                                    protected void onGetDataSuccess(PersonInfoEntity personInfoEntity) {
                                        PersonInfoEntity self = InsuranceUtils.getSelf(HomeActivity.this);
                                        if (self != null) {
                                            if (!self.isAuth() || !self.isSitype()) {
                                                showNeedAuthAlert(MessageFormat.format(getString(R.string.insurance_addmod_auth_req2), self.getName()), self);
                                                return;
                                            }

                                            startHrssFee(HomeActivity.this, self.getName(), self.getPhone(), self.getIdCardNo());
                                        }
                                    }

                                    @Override
                                    protected void onGetDataError(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {

                                    }
                                }.getData();
                            }
                        }
                    });
                    break;
                // Copies the app name to the clipboard, then calls openWechat. The dialog cannot
                // be cancelled and closes only through its two buttons.
                case "106":
                    new MaterialDialog.Builder(this)
                            .title(R.string.settings_wechat_title)
                            .content(R.string.settings_wechat_hint)
                            .positiveText(R.string.settings_wechat_goto)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.app_name)));
                                    openWechat();
                                }
                            })
                            .negativeText(R.string.action_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(false)
                            .show();
                    break;
                case "107":
                    // Codes 107–109 only show a message and do not navigate.
                    Toast.makeText(HomeActivity.this, getString(R.string.main_menu_wechat2), Toast.LENGTH_LONG).show();
                    break;
                case "108":
                    Toast.makeText(HomeActivity.this, getString(R.string.main_menu_wechat3), Toast.LENGTH_LONG).show();
                    break;
                case "109":
                    Toast.makeText(HomeActivity.this, getString(R.string.main_menu_wechat4), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        } else if ("2".equals(eventType)) {

            // Type "2" opens the web page directly, with no login and the last flag false.
            AppSiWebViewActivity.startActivityWithParams(HomeActivity.this, eventContent, title, false);

        } else if ("2d".equals(eventType)) {

            // Type "2d" needs a login and an insurance record. If none is cached, it is loaded
            // first, and the page opens only on success with the last flag true. A load error
            // leaves the tap with no effect.
            LoginManager.run(HomeActivity.this, new LoginAgent() {
                @Override
                public void execute() {
                    if (InsuranceUtils.getInsurance(HomeActivity.this) != null) {
                        AppSiWebViewActivity.startActivityWithParams(HomeActivity.this, eventContent, title, true);
                    } else {
                        new DefaultInsuranceAgent(HomeActivity.this) {
                            @Override
                            protected void onGetDataSuccess(PersonInfoEntity personInfoEntity) {
                                AppSiWebViewActivity.startActivityWithParams(HomeActivity.this, eventContent, title, true);
                            }

                            @Override
                            protected void onGetDataError(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {

                            }
                        }.getData();
                    }

                }
            });

        } else if ("3y".equals(eventType)) {

            // Type "3y" opens the J2C web page without a login, while type "3" below opens the
            // same kind of page after LoginManager.run.
            AppSiWebViewActivity.startJ2CActivity(HomeActivity.this, eventContent, title, false);

        } else if ("3".equals(eventType)) {

            LoginManager.run(HomeActivity.this, new LoginAgent() {
                @Override
                public void execute() {
                    AppSiWebViewActivity.startJ2CActivity(HomeActivity.this, eventContent, title, false);
                }
            });

        } else if ("3p".equals(eventType)) {

            // Type "3p" needs a login and the self person, cached or freshly loaded, and then goes
            // through loadH5CheckPwdBu's auth and password checks before the page opens.
            LoginManager.run(HomeActivity.this, new LoginAgent() {
                @Override
                public void execute() {
                    if (InsuranceUtils.getSelf(HomeActivity.this) != null) {
                        PersonInfoEntity personInfoEntity = InsuranceUtils.getSelf(HomeActivity.this);
                        if (personInfoEntity != null) {
                            loadH5CheckPwdBu(eventContent, title, personInfoEntity);
                        }
                    } else {
                        new DefaultInsuranceAgent(HomeActivity.this) {
                            @Override
                            protected void onGetDataSuccess(PersonInfoEntity personInfoEntity) {
                                PersonInfoEntity self = InsuranceUtils.getSelf(HomeActivity.this);
                                if (self != null) {
                                    loadH5CheckPwdBu(eventContent, title, self);
                                }
                            }

                            @Override
                            protected void onGetDataError(int statusCode, List<Header> headers, int resultCode, String errMsg, Throwable e) {

                            }
                        }.getData();
                    }
                }
            });

        }
    }

    // 调用接口，加载数据
    public interface HomeDataFetchUnify {

        /**
         * Retrofit interface whose methods take a callback as their last argument, so each call
         * returns at once and reports through NCallback. Path values are substituted into the URL,
         * so city id 540000 gives "/page/v1.0/home/540000.action".
         */
        @POST("/page/v1.0/home/{cityid}.action")
        void loadDataWithoutLogin(@Path("cityid") Long cityId,
                                  NCallback<HomePageResponseDto> callback);

        /**
         * Same page as above on the ".do" path. loadHomeDatas calls it with the persisted cookie
         * store attached.
         */
        @POST("/page/v1.0/home/{cityid}.do")
        void loadData(@Path("cityid") Long cityId,
                      NCallback<HomePageResponseDto> callback);

        @POST("/homebutton/v1.0/list/{cityId}.action")
        void getAllEntryList(@Path("cityId") String cityId, NCallback<List<MainEntryModel>> callback);

        /**
         * Called by loadDiyFunc with the city id as a string, after a login check.
         */
        @POST("/homebutton/v1.0/custom/{cityId}.do")
        void getDiyEntryList(@Path("cityId") String cityId, NCallback<List<MainEntryModel>> callback);

        /**
         * Sends the ButtonRequest as the JSON body for the given city.
         */
        @POST("/homebutton/v1.0/put/{cityId}.do")
        void setDiyEntryList(@Path("cityId") String cityId, @Body ButtonRequest entity, NCallback<String> callback);

        /**
         * The page number is placed in the URL path as a string.
         */
        @POST("/balanceinfo/v1.0/getPageList/{pageno}.do")
        void loadDataOrderClinic(@Path("pageno") String pageno,
                                 NCallback<PaginationEntity<HisBalanceInfoEntity>> callback);

        @POST("/register/v1.0/getPageList/{pageno}.do")
        void loadDataOrderReg(@Path("pageno") String pageno,
                              NCallback<PaginationEntity<HisRegisterEntity>> callback);

        @POST("/scan/medicine/v1.0/getPageList/{pageno}.do")
        void loadDataOrderScan(@Path("pageno") String pageno,
                               NCallback<PaginationEntity<MedStoreOrderEntity>> callback);

    }

}
