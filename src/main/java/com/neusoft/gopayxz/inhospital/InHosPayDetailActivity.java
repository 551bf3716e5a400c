/*
 * Shows one inpatient stay's fee items for a single day, with a running total, and lets the user
 * step a day back or forward, pick a date, or pull to reload. onCreate calls initView, initData
 * and initEvent in that order, and initEvent ends with the first load. displayDate is the shared
 * state: every date control rewrites it, updates the label, then calls getDataList. getDataList
 * queries that whole day and refills dataList in place, so the adapter holding the same list sees
 * the change. Header, footer and empty-view visibility are then set by whether the result came
 * back empty.
 */
package com.neusoft.gopayxz.inhospital;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DateGrabDialogSingle;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.DateUtil;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.core.ui.view.pull2fresh.PullToRefreshBase;
import com.neusoft.gopayxz.core.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.inhospital.adapter.InHosPayDetailAdapter;
import com.neusoft.gopayxz.inhospital.data.InFeeDetail;
import com.neusoft.gopayxz.inhospital.data.QueryInHosDetailRequest;
import com.neusoft.gopayxz.inhospital.data.QueryInHosDetailResponse;
import com.neusoft.gopayxz.inhospital.net.InHosNetOperate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit.client.Header;

public class InHosPayDetailActivity extends SiActivity {

    /**
     * Day format sent to the server; getDataList appends time digits to it to form the start and
     * end bounds of the queried day.
     */
    private static final String IN_HOS_DATE_FORMAT = "yyyyMMdd";
    /**
     * Label format shows only month and day, so moving across a year boundary shows no year on
     * screen.
     */
    private static final String IN_HOS_DATE_DISPLAY = "MM月dd日";

    // 上一天、日期、下一天
    private TextView textViewUp;
    private TextView textViewDate;
    private TextView textViewDown;

    // 数据列表
    private PullToRefreshListView pullListView;
    private ListView realListView;

    // 头部、底部
    private View header;
    private RelativeLayout footer;
    private TextView textViewTotal;

    // 空数据
    private RelativeLayout emptyView;

    // 数据列表Adapter
    private InHosPayDetailAdapter pullListAdapter;

    // 数据源
    private List<InFeeDetail> dataList;

    // Loading框
    private DrugLoadingDialog loadingDialog;

    // 前一页面传过来数据
    private String hosid; // 医院编号
    /**
     * Both values are read from the intent extras and go into every request; if either extra is
     * missing the activity finishes.
     */
    private String inHosNo; // 住院号

    // 日期选择框
    private Dialog dialogDate;

    // 控件上显示的日期
    private String displayDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inhos_detail);
        // Views must exist before initData writes the date label, and initEvent needs the dataList
        // created in initData for its adapter.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {

        textViewUp = (TextView) findViewById(R.id.textViewUp);
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        textViewDown = (TextView) findViewById(R.id.textViewDown);

        pullListView = (PullToRefreshListView) findViewById(R.id.detailListView);
        // Header and empty view are attached to this inner ListView, not to the pull-to-refresh
        // wrapper.
        realListView = pullListView.getRefreshableView();

        // Only pulling down from the top triggers a reload; no load-more from the bottom is set
        // up, because one request fetches the whole day.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setScrollingWhileRefreshingEnabled(true);

        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        footer = (RelativeLayout) findViewById(R.id.footer);
        textViewTotal = (TextView) findViewById(R.id.textViewTotal);
        // Runs after pullListView and realListView are set, because the header is inflated against
        // the former and added to the latter.
        initHeaderView();

        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {

        getIntentData();

        // 初始化带返回的标题栏
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InHosPayDetailActivity.this.onBackPressed();
            }
        }, getResources().getString(R.string.activity_inhos_detail_title));

        // Created once and never replaced; the adapter keeps this reference, so refreshes clear
        // and refill it instead of assigning a new list.
        dataList = new ArrayList<InFeeDetail>();

        // Starts at the current time in the full date-time format, which every later offset, parse
        // and reformat of displayDate also uses.
        displayDate = DateUtil.getCurrentDate(DateUtil.dateFormatYMDHMS);
        textViewDate.setText(DateUtil.getStringByFormat(displayDate, IN_HOS_DATE_DISPLAY));
    }

    @Override
    protected void initEvent() {

        // 初始化适配器
        pullListAdapter = new InHosPayDetailAdapter(this, dataList);
        pullListView.setAdapter(pullListAdapter);

        // 下拉刷新
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the same day that displayDate already holds.
                getDataList();
            }
        });

        // 上一天
        textViewUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shift displayDate back one day in the same format, refresh the label first, then
                // reload so the list matches the label.
                displayDate = DateUtil.getStringByOffset(displayDate, DateUtil.dateFormatYMDHMS, Calendar.DAY_OF_MONTH, -1);
                textViewDate.setText(DateUtil.getStringByFormat(displayDate, IN_HOS_DATE_DISPLAY));
                getDataList();
            }
        });

        // 下一天
        textViewDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the previous-day step, with an offset of +1 day.
                displayDate = DateUtil.getStringByOffset(displayDate, DateUtil.dateFormatYMDHMS, Calendar.DAY_OF_MONTH, 1);
                textViewDate.setText(DateUtil.getStringByFormat(displayDate, IN_HOS_DATE_DISPLAY));
                getDataList();
            }
        });

        // 选择日期
        textViewDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // 获取初始化数据
        getDataList();
    }

    private void getIntentData() {

        // 数据
        Intent intent = getIntent();
        // With no intent, hosid and inHosNo stay null.
        if (null == intent) {
            return;
        }
        hosid = intent.getStringExtra("hosid");
        inHosNo = intent.getStringExtra("inHosNo");

        if (null == hosid || null == inHosNo) {
            // 连接过来的页面没传hosid、inHosNo则退出当前页面
            InHosPayDetailActivity.this.finish();
        }
    }

    private void initHeaderView() {

        // 添加ListItem中的LinearLayout在父容器中的布局参数
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        // 获取View对象和容器对象
        header = getLayoutInflater().inflate(R.layout.view_inhos_detail_header, pullListView, false);
        header.setLayoutParams(params);
        // An empty listener makes the header clickable, so taps on it are consumed there.
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // 将View插入到容器中
        LinearLayout container = new LinearLayout(this);
        container.addView(header);
        realListView.addHeaderView(container);

        // 当初始状态时隐藏头部
        header.setVisibility(View.GONE);
    }

    private void getDataList() {

        // A new cookie store and REST adapter are built on every load.
        PersistentCookieStore cookie = new PersistentCookieStore(this);

        final InHosNetOperate helper = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InHosNetOperate.class).setCookie(cookie).create();

        // If no service can be created, the refresh spinner is stopped so the list is not left in
        // the refreshing state.
        if (null == helper) {
            pullListView.onRefreshComplete();
            return;
        }

        // For example, a displayDate on the 5th of a month yields that day's yyyyMMdd string, and
        // then the bounds day+"000000" and day+"235959" cover the whole day.
        String day = DateUtil.getStringByFormat(displayDate, IN_HOS_DATE_FORMAT);

        final QueryInHosDetailRequest data = new QueryInHosDetailRequest();
        data.setInHosNo(inHosNo);
        data.setStartDate(day + "000000");
        data.setEndDate(day + "235959");
        // Only page 1 with size 999 is ever requested; no further pages are fetched.
        data.setPageNo("1");
        data.setPageSize("999");
        data.setHosId(hosid);

        // The check avoids showing the dialog a second time when a load starts while one is
        // already showing.
        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        helper.getCostDetail(data, new NCallback<QueryInHosDetailResponse>(InHosPayDetailActivity.this, new TypeReference<QueryInHosDetailResponse>() {
        }) {

            @Override
            public void onSuccess(int statusCode, List<Header> headers, QueryInHosDetailResponse res) {

                // 清空列表数据
                dataList.clear();
                if (null != res && null != res.getListInFeeDetail()) {
                    dataList.addAll(res.getListInFeeDetail());
                }

                // 设置底部相关数据
                if (!dataList.isEmpty()) {
                    // 当列表数据不为空时计算底部合计
                    putFooterData();
                }
                pullListAdapter.notifyDataSetChanged();

                // 完成刷新
                pullListView.onRefreshComplete();

                // 刷新完成之后，设置列表头尾的显示
                if (dataList.isEmpty()) {
                    // 当数据为空时隐藏头部和底部
                    header.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);

                    // 当数据为空时，显示无数据的视图
                    realListView.setEmptyView(emptyView);
                } else {
                    // 当有数据时，显示头部和底部
                    header.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                }

                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errCode, String errMsg, Throwable e) {

                // 错误码在-9到9之间时提示错误信息
                if (errCode > -10 && errCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    Toast.makeText(InHosPayDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }

                LogUtil.e(InHosPayDetailActivity.class, errMsg);
                pullListView.onRefreshComplete();
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    private void putFooterData() {

        // Returns early so a call before the views or list exist does nothing.
        if (null == dataList || null == textViewTotal) {
            return;
        }

        // 计算合计
        BigDecimal total = BigDecimal.ZERO;
        for (InFeeDetail temp : dataList) {
            // Amounts are summed with BigDecimal so decimals add exactly; for example, items of
            // 12.50 and 3.25 total 15.75.
            total = total.add(new BigDecimal(temp.getTotCost()));
        }
        textViewTotal.setText(StrUtil.getBigDecimalStringPrice(total));
    }

    /**
     * 操作日期弹框
     */
    private void showDateDialog() {

        // Defaults to now, so if displayDate cannot be parsed the picker opens on the current date
        // instead of failing.
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(DateUtil.getDateByFormat(displayDate, DateUtil.dateFormatYMDHMS));
        } catch (Exception e) {
            LogUtil.e(InHosPayDetailActivity.class, e.getMessage());
        }

        // A new dialog is built on each tap; a picked date goes through the same path as the day
        // buttons: set displayDate, update the label, reload.
        dialogDate = new DateGrabDialogSingle(this, calendar, new DateGrabDialogSingle.DialogListener() {

            @Override
            public void pickDateRange(Calendar cal) {

                // The picked date is stored back in the full date-time format so later offsets and
                // parsing of displayDate still work.
                displayDate = DateUtil.getStringByFormat(cal.getTime(), DateUtil.dateFormatYMDHMS);
                textViewDate.setText(DateUtil.getStringByFormat(displayDate, IN_HOS_DATE_DISPLAY));
                getDataList();
            }
        });

        ((TextView) dialogDate.findViewById(R.id.textViewReadme)).setText(getResources().getString(R.string.activity_inhos_detail_select));
        dialogDate.show();
    }

}
