/*
 * Fetches the insurance types of the stored city once on start, lists their names, and returns the
 * tapped SITypeEntity with RESULT_OK. The nested SitypeOperation interface is the Retrofit
 * declaration for that single call. The types field drives both the rows and the tap lookup, and
 * only a non-null answer replaces it.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.city.utils.CityUtils;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.data.SITypeEntity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.global.Urls;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * 选择参保类型: lists the insurance types of the current city; a tap returns the type as
 * "SITypeEntity".
 */
public class InsuranceSiTypeListActivity extends SiActivity {

    /**
     * Insurance types of a city; own "0" asks for all of them.
     */
    public interface SitypeOperation {
        /**
         * cityid and own fill placeholders of the URL constant by name; a name missing from the
         * URL makes Retrofit reject the method.
         */
        @POST(Urls.url_insu_cityid_fetch_2)
        void getList(@Path("cityid") String cityId, @Path("own") String own, NCallback<List<SITypeEntity>> callback);
    }

    private ListView listView;
    private DrugLoadingDialog loadingDialog;
    /**
     * Empty at first, so the name loop runs when the answer is null; no adapter exists before the
     * answer, so no tap can come earlier.
     */
    private List<SITypeEntity> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.textViewEmpty));
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_sitype_list_title));
        // Runs after initView, because the callback uses the dialog and list created there.
        getSiTypes();
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("SITypeEntity", types.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getSiTypes() {
        // Built per fetch without a cookie store, unlike the person and password screens; a null
        // proxy ends the fetch silently.
        SitypeOperation operate = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), SitypeOperation.class).create();
        if (operate == null) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // The city id comes from CityUtils and "0" is sent for own; the TypeReference keeps the
        // list element type for parsing.
        operate.getList(CityUtils.getCityId(this), "0", new NCallback<List<SITypeEntity>>(this, new TypeReference<List<SITypeEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<SITypeEntity> response) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // Null keeps the previous types; an empty list shows the empty view.
                if (response != null) {
                    types = response;
                }
                List<String> names = new ArrayList<>();
                // Names are added in types order, so a tap position maps straight back to its
                // type.
                for (SITypeEntity type : types) {
                    names.add(type.getName());
                }
                listView.setAdapter(new ArrayAdapter<>(InsuranceSiTypeListActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                // Codes -9 to 9 with text reach a toast; every failure is logged and the dialog
                // closed.
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(InsuranceSiTypeListActivity.this, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(InsuranceSiTypeListActivity.class, message);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }
}
