/*
 * Lists the prepayments made for one hospital stay, identified by the hosid and inHosNo intent
 * extras, loading on open and on each pull-down. onCreate calls initView, initData and initEvent
 * in order; initEvent wires the adapter to hisList and triggers the first getHistory. getHistory
 * builds a fresh service, shows the loading dialog, sends the request, and on success clears and
 * refills hisList in place so the adapter that holds the same list redraws. On both success and
 * failure it stops the refresh spinner and hides the dialog.
 */
package com.neusoft.gopayxz.inhospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.core.ui.view.pull2fresh.PullToRefreshBase;
import com.neusoft.gopayxz.core.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.inhospital.adapter.InHosPayHistoryAdapter;
import com.neusoft.gopayxz.inhospital.data.PrePay;
import com.neusoft.gopayxz.inhospital.data.QueryInPrePayResponse;
import com.neusoft.gopayxz.inhospital.net.InHosNetOperate;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;

public class InHosPayHistoryActivity extends SiActivity {

    // 数据列表
    private PullToRefreshListView hisListView;
    private ListView realListView;

    // 空数据
    private RelativeLayout emptyView;

    // 数据列表Adapter
    private InHosPayHistoryAdapter hisListAdapter;

    // 数据源
    private List<PrePay> hisList;

    // Loading框
    private DrugLoadingDialog loadingDialog;

    // 前一页面传过来数据
    private String hosid; // 医院编号
    /**
     * Both values are passed as the two identifying arguments of getPayHistory; if either extra is
     * missing the activity finishes.
     */
    private String inHosNo; // 住院号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inhos_history);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {

        hisListView = (PullToRefreshListView) findViewById(R.id.hisListView);
        realListView = hisListView.getRefreshableView();

        // Only pulling down from the top reloads; the whole history comes from one request with no
        // paging.
        hisListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hisListView.setScrollingWhileRefreshingEnabled(true);

        emptyView = (RelativeLayout) findViewById(R.id.emptyView);

        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {

        getIntentData();

        // 初始化带返回的标题栏
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InHosPayHistoryActivity.this.onBackPressed();
            }

        }, getResources().getString(R.string.activity_inhos_history_title));

        // 初始化数据
        hisList = new ArrayList<PrePay>();
    }

    @Override
    protected void initEvent() {

        // 初始化适配器
        hisListAdapter = new InHosPayHistoryAdapter(InHosPayHistoryActivity.this, hisList);
        // The adapter holds hisList itself, which is why getHistory refills that list instead of
        // replacing it.
        hisListView.setAdapter(hisListAdapter);

        // 下拉刷新
        hisListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHistory();
            }
        });

        // 获取缴费历史数据
        getHistory();
    }

    private void getIntentData() {

        // 数据
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        hosid = intent.getStringExtra("hosid");
        inHosNo = intent.getStringExtra("inHosNo");

        // Ending the screen here avoids showing a history with no stay to query.
        if (null == hosid || null == inHosNo) {
            // 连接过来的页面没传hosid、inHosNo则退出当前页面
            InHosPayHistoryActivity.this.finish();
        }
    }

    /**
     * 获取缴费历史数据
     */
    private void getHistory() {

        // A new cookie store and REST adapter are built on every request.
        PersistentCookieStore cookie = new PersistentCookieStore(this);

        final InHosNetOperate helper = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InHosNetOperate.class).setCookie(cookie).create();

        // If no service can be created, the spinner is stopped and nothing is loaded.
        if (null == helper) {
            hisListView.onRefreshComplete();
            return;
        }

        // The check avoids showing the dialog twice when a pull-down starts while it is still
        // visible.
        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The response is parsed by class here, whereas the detail screen passes a TypeReference.
        helper.getPayHistory(hosid, inHosNo, new NCallback<QueryInPrePayResponse>(this, QueryInPrePayResponse.class) {

            @Override
            public void onSuccess(int statusCode, List<Header> headers, QueryInPrePayResponse response) {

                // Clearing first means a response with no list shows an empty history, not the
                // previous one.
                hisList.clear();
                if (null != response && null != response.getListPrePayList()) {
                    hisList.addAll(response.getListPrePayList());
                }
                hisListAdapter.notifyDataSetChanged();

                // 完成刷新
                hisListView.onRefreshComplete();

                // 刷新完成之后，设置空数据的显示
                if (hisList.isEmpty()) {
                    // 当数据为空时，显示无数据的视图
                    realListView.setEmptyView(emptyView);
                }

                // The dialog is hidden after the list and empty view are updated, on success as on
                // failure.
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errCode, String errMsg, Throwable e) {

                // 错误码在-9到9之间时提示错误信息
                if (errCode > -10 && errCode < 10 && StrUtil.isNotEmpty(errMsg)) {
                    // Only codes -9 through 9 with a non-empty message reach the user, as a long
                    // toast; every failure is logged below.
                    Toast.makeText(InHosPayHistoryActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }

                LogUtil.e(InHosPayHistoryActivity.class.getSimpleName(), errMsg);
                hisListView.onRefreshComplete();
                if (null != loadingDialog && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

}
