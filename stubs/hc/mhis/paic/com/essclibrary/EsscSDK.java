// Stand-in for the e-card SDK's EsscSDK (hc.mhis.paic.com.essclibrary, not served by any registry;
// the real one opens the e-card service's pages). Here a plain dialog offers the outcomes the
// callers handle and answers the JSON the SDK would.
package hc.mhis.paic.com.essclibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

/**
 * Shows the e-card outcomes for the sign data in the URL; a choice answers
 * {actionType, signNo, busiSeq} and leaves the dialog open until closeSDK().
 */
public class EsscSDK {

    private static final EsscSDK INSTANCE = new EsscSDK();

    private static final String[] ACTION_TYPES = {"001", "002", "003", "005", "006", "009"};
    private static final String[] ACTION_NAMES = {"绑卡", "关闭", "解绑卡", "自增绑卡", "自增签约", "密码校验通过"};

    private AlertDialog dialog;

    public static EsscSDK getInstance() {
        return INSTANCE;
    }

    public void startSdk(Context context, String url, final ESSCCallBack callback) {
        closeSDK();
        Uri uri = Uri.parse(url);
        final String signNo = uri.getQueryParameter("signNo");
        String seq = uri.getQueryParameter("busiSeq");
        final String busiSeq = seq != null ? seq : String.valueOf(System.currentTimeMillis());

        dialog = new AlertDialog.Builder(context)
                .setTitle("电子社保卡")
                .setItems(ACTION_NAMES, null)
                .create();
        dialog.show();
        // Replaces the list's dismissing listener: the SDK stays open until closeSDK().
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject result = new JSONObject();
                try {
                    result.put("actionType", ACTION_TYPES[position]);
                    result.put("signNo", signNo);
                    result.put("busiSeq", busiSeq);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onESSCResult(result.toString());
            }
        });
    }

    public void closeSDK() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
