/*
 * Hosts one web page in a TenWebView, with an optional title bar above it, and answers the page's
 * "Native.*" bridge calls with native work. The work covers HTTP requests, file upload and
 * download, key-value storage in ACache, two speech engines, PDF and video screens, QR scanning,
 * opening a browser and broadcasts between pages. Each handler parses the JSON text it receives
 * and reports back by loading a "javascript:J2C.<callback>(...)" URL into the same web view.
 * Asynchronous replies carry the caller's serialNum so the page can match each reply to its
 * request. Construction runs initView, which builds the layout, registers every handler and then
 * loads url, followed by initData, which rewrites param into JSON. The context is cast to Activity
 * and TenBaseSiWebViewActivity in many places, so this view only works inside such an activity,
 * and activity results reach the page only through tenOnActivityResult.
 */
package com.neusoft.si.j2clib.webview.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.po.PolyvViewerInfo;
import com.hyy.jsbridge.HyyBridgeHandler;
import com.hyy.jsbridge.HyyCallBackFunction;
import com.iflytek.cloud.SpeechError;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadFileEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.http2.inters.UploadAsyncCallback;
import com.neusoft.si.j2clib.base.http2.thread.SerialDownloadGetTask;
import com.neusoft.si.j2clib.base.http2.thread.SerialUploadTask;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.pdf.Pdf2Activity;
import com.neusoft.si.j2clib.base.pdf.manager.PdfWithVidManager;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.base.util.OnXunFeiListener;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.base.util.Utility;
import com.neusoft.si.j2clib.base.util.XunFeiManager;
import com.neusoft.si.j2clib.bdspeech.core.exception.BdspeechException;
import com.neusoft.si.j2clib.bdspeech.manager.BdSpeechManager;
import com.neusoft.si.j2clib.bdspeech.manager.IBdSpeechStatusListener;
import com.neusoft.si.j2clib.polyv.manager.PolyvAgent;
import com.neusoft.si.j2clib.polyv.manager.PolyvManager;
import com.neusoft.si.j2clib.polyv.manager.ReportBean;
import com.neusoft.si.j2clib.shortvideo.myshortvideolib.activity.CameraActivity;
import com.neusoft.si.j2clib.webview.BaseQrcodeActivity;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.bean.ACache;
import com.neusoft.si.j2clib.webview.bean.ParamResult;
import com.neusoft.si.j2clib.webview.bean.StatusObjDTO;
import com.neusoft.si.j2clib.webview.inters.RequestNetInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds a single child, the inflated container lwv, which in turn holds the title bar (unless
 * hidden) and the web view, both stacked vertically and filling the width.
 */
public class TenView extends LinearLayout {

    /**
     * Assigned in every constructor before init runs; the casts to Activity and
     * TenBaseSiWebViewActivity further down require it to be that activity, not an application
     * context.
     */
    Context mContext;
    /**
     * Loaded once at the end of initView; only the seven-argument constructor assigns it before
     * init, so the other constructors pass null to loadUrl.
     */
    public String url;
    /**
     * After initData this always holds JSON object text containing a pageId key, because
     * callJsFetchParamResult and the custom back action splice it unquoted into script calls.
     */
    public String param;//传递的参数
    public String id_2;
    public String titleName;
    public int opentype;
    /**
     * Read by initView: when true the title bar is still inflated and ivBack still wired, but the
     * bar is not added to the layout.
     */
    public boolean hiddenTitle;


    private LayoutInflater inflater;
    private LinearLayout lwv;
    /**
     * Inflated with a null root, so initView gives it explicit layout params of full width and 50
     * dp height.
     */
    private View titleView;
    /**
     * Public so the host can reach it; every reply to the page is a loadUrl call on this instance.
     */
    public TenWebView tenWebView;
    /**
     * Kept as a field so callJsReplaceBackResult can later swap its click listener; it is set only
     * inside genAndInitTitleView.
     */
    private ImageView ivBack;
    private static final String TAG ="Tenview";
    public static final int TYPE_LOAD_URL_NORMAL = 0;
    /**
     * The four method names are compared with case-sensitive equals in doCommonRequestNet, so a
     * requestMethod such as "post" matches none and nothing is sent or answered.
     */
    private final String REQUEST_POST = "POST";
    private final String REQUEST_GET = "GET";
    private final String REQUEST_PUT = "PUT";
    private final String REQUEST_DELETE = "DELETE";
    /**
     * Becomes true once the page calls Native.replaceBackBtnAction and is never set back to false
     * in this class; it is public so the host can check it.
     */
    public boolean BACK_REPLACE_FLAG = false;
    /**
     * Seconds, applied to connect, write and read on the new OkHttpClient that each of doGet,
     * doPost, doPut and doDelete builds.
     */
    private final long DEFAULT_TIMEOUT = 60;
    
    /**
     * Keyed by the "feature" value of each Native.registerBroadcast call; a second registration
     * with the same feature replaces the stored JSON, and this class only writes to the map.
     */
    public Map<String,JSONObject> broadcastStore = new HashMap<>();

    public TenView(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }
    public TenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    /**
     * The three framework constructors pass attrs and defStyleAttr to init, but init does not use
     * them.
     */
    public TenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    /**
     * The fields are assigned before init() on purpose: initView reads url, titleName and
     * hiddenTitle, and initData reads param, so calling init first would load a null URL and
     * always show the title.
     */
    public TenView(Context context, String url, String id, String param, int opentype,String titleName, boolean hiddenTitle) {
        super(context);
        mContext = context;
        this.opentype = opentype;
        this.url = url;
        this.id_2 = id;
        this.param = param;
        this.titleName = titleName;
        this.hiddenTitle = hiddenTitle;
        init(null, 0);
    }


    /**
     * initView must run first because it creates tenWebView and registers the handlers; initData
     * then normalizes param, and the handlers read the field when they are invoked, so they see
     * the rewritten value.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        initView();
        initData();
        initEvent();
    }
    /*
    *  解决Back键问题
    * */
    public  void tellBackPressed(){
        ((TenBaseSiWebViewActivity)getmContext()).handleBackProcess();
    }

    public TenWebView getTenWebView() {
        return tenWebView;
    }

    /**
     * The ten* methods from here on each pass one lifecycle or navigation call straight to
     * tenWebView, so the web view follows the host activity's state.
     */
    public void tenOnPause() {
        tenWebView.onPause();
    }

    public void tenOnResume() {
        tenWebView.onResume();
    }

    public void tenPauseTimers() {
        tenWebView.pauseTimers();
    }

    public void tenResumeTimers() {
        tenWebView.resumeTimers();
    }

    public void tenReload() {
        tenWebView.reload();
    }

    public void loadTenURL(String url) {
        tenWebView.loadUrl(url);
    }

    public void postTenURL() {
    }
    public void loadTenWithHtml(){
    }

    public void tenDestroy() {
        tenWebView.destroy();
    }

    public boolean tenCanGoBack() {
        return tenWebView.canGoBack();
    }

    public void tenGoBack() {
        tenWebView.goBack();
    }

    /**
     * Branches are tested in order: RESULT_OK with request code 233 or 666 (photo picker),
     * RESULT_OK with REQUEST_FILE_CHOOSER, RESULT_OK with REQUEST_CODE_VIDEO, RESULT_CANCELED by
     * request code, and finally the QR branch, which is keyed on resultCode alone and ignores
     * requestCode.
     */
    public void tenOnActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        Log.e(TAG, "tenOnActivityResult invoked");
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            handleOAResultPhotoPicker(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == TenWebView.REQUEST_FILE_CHOOSER) {
            Uri selectedResult;
            if (tenWebView.mUploadMessage != null) {
                if (resultCode == Activity.RESULT_OK && requestCode == TenWebView.REQUEST_FILE_CHOOSER) {
                    // The picker returns file paths under "SELECTED_PHOTOS"; the single-value
                    // callback only receives the first path, converted by getImageContentUri into
                    // a content URI, a file URI or null.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    selectedResult = getImageContentUri(mContext, new File(photos.get(0)));
                    tenWebView.mUploadMessage.onReceiveValue(selectedResult);
                    // Cleared after delivery so the same web view callback is not answered a
                    // second time by a later result.
                    tenWebView.mUploadMessage = null;
                } else {
                    tenWebView.mUploadMessage.onReceiveValue(null);
                }
            }

            if (tenWebView.mUploadMessages != null) {
                if (resultCode == Activity.RESULT_OK && requestCode == TenWebView.REQUEST_FILE_CHOOSER) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The array has one slot per returned path, converted in the same order, so
                    // the page sees its selections in picker order.
                    Uri[] selectedResults = new Uri[photos.size()];
                    for (int i = 0; i < photos.size(); i++) {
                        selectedResults[i] = getImageContentUri(mContext, new File(photos.get(i)));
                        Log.e("photos" + i, photos.get(i));
                        Log.e("selectedResults" + i, selectedResults[i].toString());
                    }
                    tenWebView.mUploadMessages.onReceiveValue(selectedResults);
                    tenWebView.mUploadMessages = null;
                } else {
                    tenWebView.mUploadMessages.onReceiveValue(null);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CameraActivity.REQUEST_CODE_VIDEO) {
            // 小视频拍摄成功, 调用拍摄过程的回调
            String filePath = data.getStringExtra("result");
            // Two scripts are sent in sequence: first onShotVideoShowCallback with an empty error,
            // then onShotVideoCallback with vid set to the recorded file path from the "result"
            // extra.
            JSONObject vsJson = new JSONObject();
            vsJson.put("error", "");
            String vsScript = "javascript:J2C.onShotVideoShowCallback(" + vsJson.toJSONString() + ")";
            tenWebView.loadUrl(vsScript);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "");
            jsonObject.put("vid",filePath);
            String script = "javascript:J2C.onShotVideoCallback(" + jsonObject.toJSONString() + ")";
            tenWebView.loadUrl(script);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel both pending file callbacks, whichever exist, receive null so the page's
            // file request finishes with no selection instead of staying open.
            if (requestCode == 233) {
                if (tenWebView.mUploadMessage != null) {
                    tenWebView.mUploadMessage.onReceiveValue(null);
                }
                if (tenWebView.mUploadMessages != null) {
                    tenWebView.mUploadMessages.onReceiveValue(null);
                }
            } else if (requestCode == TenWebView.REQUEST_FILE_CHOOSER) {
                if (tenWebView.mUploadMessage != null) {
                    tenWebView.mUploadMessage.onReceiveValue(null);
                }
                if (tenWebView.mUploadMessages != null) {
                    tenWebView.mUploadMessages.onReceiveValue(null);
                }
            } else if (requestCode == CameraActivity.REQUEST_CODE_VIDEO) {
                // A cancelled recording still sends the show callback with an empty error, then
                // onShotVideoCallback with error "cancel" and no vid, letting the page tell cancel
                // from success.
                JSONObject vpJson = new JSONObject();
                vpJson.put("error", "");
                String showScript = "javascript:J2C.onShotVideoShowCallback(" + vpJson.toJSONString() + ")";
                tenWebView.loadUrl(showScript);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "cancel");
                String script = "javascript:J2C.onShotVideoCallback(" + jsonObject.toJSONString() + ")";
                tenWebView.loadUrl(script);
            }
        } else if (resultCode == BaseQrcodeActivity.RESULT_CODE_QRCODE){
            // The QR screen puts the scanned text in the "result" extra; handleOAResultQrcode
            // wraps it for the page.
            handleOAResultQrcode(data);
        }
    }
    /**
     * Queries the external image table for a row whose DATA column equals the file's absolute
     * path; a match gives a content URI built from its _ID, no match gives a file URI if the file
     * exists, otherwise null.
     */
    public static Uri getImageContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Example: a path stored with _ID 42 yields the base image URI with "42" appended as
            // the last path segment.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both the found and not-found paths before returning.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                return Uri.fromFile(file);
            } else {
                return null;
            }
        }

    }


    private void initView(){

        // Steps run in this order: inflate the container, build the title and web view, give them
        // layout params, add them, register the bridge handlers, attach the container, and only
        // then load url.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载
        lwv = (LinearLayout) inflater.inflate(R.layout.j2clib_ten_view, null);
        titleView = genAndInitTitleView(inflater);
        tenWebView = genAndInitWebview(inflater);
        //初始化参数并加入布局
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utility.dp2px(getmContext(),50));
        titleView.setLayoutParams(titleParams);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        tenWebView.setLayoutParams(webViewParams);

        // Only the web view is added when hiddenTitle is true, so it then fills the whole
        // container.
        if(!hiddenTitle) {
            lwv.addView(titleView);
        }
        lwv.addView(tenWebView);
        // Handlers are registered before loadUrl below, so bridge calls made while the page first
        // loads already find their handlers.
        registerNativeMethod4J2C();
        LinearLayout.LayoutParams lwvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        lwv.setLayoutParams(lwvParams);
        this.addView(lwv);
        //Load
        tenWebView.loadUrl(url);


    }

    /**
     * Protected so a subclass can supply its own bar; whatever it returns, ivBack must still be
     * assigned, because callJsReplaceBackResult sets a listener on it.
     */
    protected View genAndInitTitleView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.j2clib_a1_title_and_back, null);
        ((TextView)view.findViewById(R.id.textViewTitle)).setText(this.titleName);
        ivBack = (ImageView)view.findViewById(R.id.imageViewBack);
        // This default back action goes to the host's handleBackProcess; callJsReplaceBackResult
        // can later replace it with a call into the page.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TenBaseSiWebViewActivity)getmContext()).handleBackProcess();
            }
        });
        ImageView ivClose = (ImageView)view.findViewById(R.id.imageViewClose);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先隐藏输入法
                hideInputKeyboard();
                ((TenBaseSiWebViewActivity)getmContext()).finish();
            }
        });
        return view;
    }

    /**
     * Uses this view's window token, so it only takes effect while the view is attached to a
     * window; a missing input method service is tolerated.
     */
    private void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getmContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Protected override point; the layout's root must be a TenWebView or the cast throws during
     * construction.
     */
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        return (TenWebView) inflater.inflate(R.layout.j2clib_ten_webview, null);
    }


    /**
     * Parses param and makes sure it has pageId. Example: param {"a":1} becomes
     * {"a":1,"pageId":""}; when parsing yields null the result is {"pageId":""}. A pageId key that
     * is present but null is also set to "".
     */
    private void initData() {
        JSONObject json = JSON.parseObject(this.param);
        if (json == null) {
            json = new JSONObject();
            json.put("pageId","");
        } else {
            if (json.get("pageId") == null) {
                json.put("pageId","");
            }
        }
        this.param = json.toJSONString();
    }

    private void initEvent() {

    }



    /**
     * Every handler receives the page's argument as a string. Most finish their synchronous work
     * and then call function.onCallBack(null), while results go back through J2C script calls.
     * Exceptions are caught and logged inside most handlers, so a bad argument leaves the page
     * without a reply rather than crashing the view.
     */
    protected void registerNativeMethod4J2C() {
        tenWebView.registerHandler("Native.registerJ2CReadyCallback", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // The argument is ignored; the page is told the native side is ready by calling
                // j2cReadyCallback with a fixed string, and function is not invoked.
                String script = "javascript:J2C.j2cReadyCallback('jtcReadyCallback')";
                tenWebView.loadUrl(script);
            }

        });

        // The parsed object goes to the host's receivedBroadcastSignal, which decides where it is
        // delivered; onSendBroadcastInovked below is the path back into a page.
        tenWebView.registerHandler("Native.sendBroadcast", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    sendBroadcast(jsonObject);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });
        
        // Stores the whole parsed object under its "feature" value in broadcastStore.
        tenWebView.registerHandler("Native.registerBroadcast", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    registerBroadcast(jsonObject);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });

        // Requires a "url" key; without it a toast reports the missing parameter, and function is
        // called back in both cases.
        tenWebView.registerHandler("Native.openInBrowser", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject.containsKey("url")) {
                        openBrowser(getmContext(),jsonObject.getString("url"));
                    } else {
                        Toast.makeText(mContext,"缺少必要参数，请检查！",Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });

        // Requires "toPageId", and the whole object goes to the host's receivedBackSignal so it
        // can pop back to that page.
        tenWebView.registerHandler("Native.backToPage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject.containsKey("toPageId")
                            ) {
                        ((TenBaseSiWebViewActivity)mContext).receivedBackSignal(jsonObject);
                    } else {
                        Toast.makeText(mContext,"缺少必要参数，请检查！",Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });
        // The argument is decoded into a ParamResult via JsonUtil, and its param text is shown as
        // a short toast.
        tenWebView.registerHandler("Native.showToast", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    ParamResult paramResult = JsonUtil.decode(data,ParamResult.class);
                    Toast.makeText(mContext,paramResult.getParam() ,Toast.LENGTH_SHORT).show();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });
        // Both "pageId" and "url" must be present before the host's receivedOpenSignal is asked to
        // open the new page; otherwise only a toast is shown.
        tenWebView.registerHandler("Native.createNewWebPage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject.containsKey("pageId")
                            && jsonObject.containsKey("url")
                            ) {
                        ((TenBaseSiWebViewActivity)mContext).receivedOpenSignal(jsonObject);
                    } else {
                        Toast.makeText(mContext,"缺少必要参数，请检查！",Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });

        // The argument is ignored; the reply is the normalized param delivered through
        // onFetchParamSuccessed.
        tenWebView.registerHandler("Native.fetchParam", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    callJsFetchParamResult();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });

        // No keys are checked here; the whole parsed object goes to the host's receivedSendSignal.
        tenWebView.registerHandler("Native.sendResultToOtherPage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    ((TenBaseSiWebViewActivity)mContext).receivedSendSignal(jsonObject);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }

            }

        });

        // Requests without "serialNum" are dropped silently, and function is never called back
        // here; the only reply is the later onRequestNetSuccessed script.
        tenWebView.registerHandler("Native.requestNet", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    if (jsonObject.containsKey("serialNum")) {
                        doCommonRequestNet(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        tenWebView.registerHandler("Native.saveNativeStorage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    saveNativeStorage(jsonObject);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }

        });

        // Accepts two argument formats: a JSON object with serialNum and key goes to
        // getNativeStorageNew, while text that makes the parser throw JSONException is treated as
        // the key itself and goes to getNativeStorage. function is called back after either path.
        tenWebView.registerHandler("Native.getNativeStorage", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String serialNum = jsonObject.getString("serialNum");
                    String key = jsonObject.getString("key");
                    getNativeStorageNew(key ,serialNum);
                } catch (com.alibaba.fastjson.JSONException e) {
                    getNativeStorage(data);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
                function.onCallBack(null);
            }

        });

        tenWebView.registerHandler("Native.startXunfeiYuYin", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // The raw argument text configures XunFeiManager.build; the listener turns each
                // engine event into an onstartXunfeiYuYined script whose "flag" is startCountDown,
                // state or endCountDown.
                XunFeiManager.build(mContext, data).startListening(new OnXunFeiListener() {
                    @Override
                    public void onError(SpeechError error) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "endCountDown");
                        jsonObject.put("error", error.getErrorDescription());
                        String script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                    }

                    @Override
                    public void onVolumeChange(int volume) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "state");
                        // Volume is sent as a string here, unlike the Baidu handler below, which
                        // sends it as a number.
                        jsonObject.put("vol", String.valueOf(volume));
                        String script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                    }

                    @Override
                    public void onTempResult(String result) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "state");
                        jsonObject.put("temresult", String.valueOf(result));
                        String script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                    }

                    // The final text is read from the XunFeiManager singleton's accumulated
                    // sentence, not from the result argument; without a singleton the page
                    // receives the literal token undefine.
                    @Override
                    public void onOver(String result) {
                        String sentence = "";
                        if (XunFeiManager.getSingleton(mContext) == null) {
                            sentence = "";
                        } else {
                            sentence = XunFeiManager.getSingleton(mContext).getResultSentence();
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", sentence);
                        jsonObject.put("flag", "endCountDown");
                        if (XunFeiManager.getSingleton(mContext) == null) {
                            tenWebView.loadUrl("javascript:J2C.onstartXunfeiYuYined(undefine)");
                            return;
                        }
                        // The sentence was read above before resetResultSentence clears it;
                        // swapping those steps would send an empty result.
                        XunFeiManager.getSingleton(mContext).stopListening();
                        XunFeiManager.getSingleton(mContext).resetResultSentence();
                        if (sentence != null) {
                            String script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                            tenWebView.loadUrl(script);
                        } else {
                            tenWebView.loadUrl("javascript:J2C.onstartXunfeiYuYined(undefine)");
                        }
                    }

                });
                // startCountDown is sent as soon as startListening returns, whereas the Baidu
                // handler waits for the engine's onReady event.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("flag", "startCountDown");
                String script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                tenWebView.loadUrl(script);
                function.onCallBack(null);
            }

        });

        tenWebView.registerHandler("Native.endXunfeiYuYin", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // Sets OVER_FLAG before stopping; no script is sent from this handler.
                    XunFeiManager.getSingleton(mContext).setOVER_FLAG(true);
                    XunFeiManager.getSingleton(mContext).stopListening();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }

        });

        // Cancels and clears the sentence, then sends endCountDown with no result; without a
        // singleton it sends the literal token undefine instead.
        tenWebView.registerHandler("Native.cancelXunfeiYuYin", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("flag", "endCountDown");
                    String script;
                    if (XunFeiManager.getSingleton(mContext) != null) {
                        XunFeiManager.getSingleton(mContext).cancelListening();
                        XunFeiManager.getSingleton(mContext).resetResultSentence();
                        script = "javascript:J2C.onstartXunfeiYuYined(" + jsonObject.toJSONString() + ")";
                    } else {
                        script = "javascript:J2C.onstartXunfeiYuYined(undefine)";
                    }
                    tenWebView.loadUrl(script);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }

        });

        // Opens the PDF screen through viewPdf; any failure inside viewPdf is printed there and
        // the page gets no error reply.
        tenWebView.registerHandler("Native.viewPdf", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    viewPdf(jsonObject);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }

        });

        // Switches the title bar's back button over to the page's own onCustomBackAction; see
        // callJsReplaceBackResult.
        tenWebView.registerHandler("Native.replaceBackBtnAction", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    callJsReplaceBackResult();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }

        });

        tenWebView.registerHandler("Native.startQRCode", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    startQrcodeScan();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        });
        // 百度语音等相关接口
        tenWebView.registerHandler("Native.startBaiduYuYin", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // Uses the shared BdSpeechManager instance. Events are reported through
                // onstartBaiduYuYined using the same flags as the XunFei handler, and function is
                // never called back.
                BdSpeechManager.getInstance(mContext).start(new IBdSpeechStatusListener() {
                    @Override
                    public void onError(String info) {
                        Log.i(TAG, "bdspeech onError: " + info);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "endCountDown");
                        jsonObject.put("error", info);
                        String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                        
                    }

                    @Override
                    public void onVolumeChange(int current) {
                        Log.i(TAG, "bdspeech onVolumeChange: " + current);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "state");
                        jsonObject.put("vol", current);
                        String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                    }

                    @Override
                    public void onTempResult(String result) {
                        Log.i(TAG, "bdspeech onTempResult: " + result);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "state");
                        jsonObject.put("temresult", String.valueOf(result));
                        String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                        
                    }

                    @Override
                    public void onOver(String result) {
                        Log.i(TAG, "bdspeech onOver: " + result);
                        JSONObject jsonObject = new JSONObject();
                        // Unlike the XunFei handler, the final text comes straight from the result
                        // argument; a null result sends the literal token undefine.
                        jsonObject.put("result", result);
                        jsonObject.put("flag", "endCountDown");
                        if (result != null) {
                            String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObject.toJSONString() + ")";
                            tenWebView.loadUrl(script);
                        } else {
                            tenWebView.loadUrl("javascript:J2C.onstartBaiduYuYined(undefine)");
                        }
                    }

                    @Override
                    public void onReady() {
                        Log.i(TAG, "bdspeech onReady: 引擎就绪");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("flag", "startCountDown");
                        // The countdown starts only when the engine reports it is ready.
                        String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObject.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                    }
                });
            }
        });

        tenWebView.registerHandler("Native.endBaiduYuYin", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // A BdspeechException from stop is reported to the page as endCountDown with
                    // the exception's description; a normal stop sends nothing from here.
                    BdSpeechManager.getInstance(mContext).stop();
                } catch (BdspeechException ex) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("flag","endCountDown");
                    jsonObj.put("error",ex.getDes());
                    String script = "javascript:J2C.onstartBaiduYuYined(" + jsonObj.toJSONString() + ")";
                    tenWebView.loadUrl(script);
                }
            }
        });

        tenWebView.registerHandler("Native.uploadFile", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // Requires requestUrl, formID, name and fileName; formData and requestHeaders are
                // optional and become empty maps when absent. The reply always has four arguments
                // (serialNum, status, body, headers), sent through onUploadFileNetSuccessed.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String serialNum = jsonObject.getString("serialNum");
                    String url = jsonObject.getString("requestUrl");
                    String formID = jsonObject.getString("formID");
                    String name = jsonObject.getString("name");
                    String fileName = jsonObject.getString("fileName");
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(formID) || TextUtils.isEmpty(name) ||
                            TextUtils.isEmpty(fileName)) {
                        JSONObject statusJson = new JSONObject();
                        statusJson.put("code",-1);
                        statusJson.put("errormsg","param missing");
                        // Example: with serialNum "7" and formID missing, the page receives
                        // onUploadFileNetSuccessed("7",{"code":-1,"errormsg":"param
                        // missing"},{},{}); a null serialNum serializes as null.
                        String result = JSON.toJSONString(serialNum) + ","
                                + statusJson.toJSONString()
                                + "," + "{}"
                                + "," + "{}";
                        String script = "javascript:J2C.onUploadFileNetSuccessed(" + result + ")";
                        tenWebView.loadUrl(script);
                        return;
                    }
                    JSONObject params = jsonObject.getJSONObject("formData");
                    JSONObject headerObj = jsonObject.getJSONObject("requestHeaders");

                    // Each map is serialized and then re-parsed as Map<String,String>, so it can
                    // be passed as string form fields or headers.
                    Map<String, String> paramMap = (params == null) ? new HashMap<String, String>() : JSONObject.parseObject(params.toJSONString(), new TypeReference<Map<String, String>>() {
                    });
                    Map<String, String> headerMap = (headerObj == null) ? new HashMap<String, String>() : JSONObject.parseObject(headerObj.toJSONString(), new TypeReference<Map<String, String>>() {
                    });
                    List<UploadFileEntity> fileuris = new ArrayList<UploadFileEntity>();
                    // Exactly one file entity is built from name, fileName and formID, so each
                    // call uploads a single file.
                    fileuris.add(new UploadFileEntity(name, fileName, formID));
                    UploadAsyncCallback uploadCallback = new UploadAsyncCallback() {
                        @Override
                        public void onResponse(String s, UploadResponseEntity uploadResponseEntity) {
                            String result = null;
                            if (!uploadResponseEntity.isError()) {
                                // On success the status, body and header strings from the entity
                                // are spliced in unquoted, so they must already be JSON text; an
                                // empty body becomes {} to keep four valid arguments.
                                String body = uploadResponseEntity.getResponseBodyStr();
                                if (TextUtils.isEmpty(body)) {
                                    body = "{}";
                                }
                                Log.d(TAG, "body: " + body);
                                String statusJson = uploadResponseEntity.getStatusStr();
                                Log.d(TAG, "status: " + statusJson);
                                String headers = uploadResponseEntity.getResponseHeadersStr();
                                Log.d(TAG, "headers: " + headers);
                                result = JSON.toJSONString(s) + "," + statusJson + "," + body + "," + headers;
                            } else {
                                // On failure the status is code -1 with the entity's error
                                // message, and both body and headers are sent as {}.
                                JSONObject statusJson = new JSONObject();
                                statusJson.put("code",-1);
                                statusJson.put("errormsg",uploadResponseEntity.getErrorMsg());

                                result = JSON.toJSONString(s) + ","
                                        + statusJson.toJSONString()
                                        + "," + "{}"
                                        + "," + "{}";
                            }
                            if (result != null) {
                                String script = "javascript:J2C.onUploadFileNetSuccessed(" + result + ")";
                                tenWebView.loadUrl(script);
                            }
                           
                        }
                    };
                    SerialUploadTask uploadTask = new SerialUploadTask(serialNum, url, fileuris, headerMap, paramMap, uploadCallback);
                    uploadTask.execute();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.openShotVideo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    Toast.makeText(mContext, jsonObject.toJSONString(), Toast.LENGTH_SHORT).show();
                    // getInteger returns a boxed value, so a missing maxTime makes this unboxing
                    // throw, and the outer catch then logs the error.
                    int maxTime = jsonObject.getInteger("maxTime");
                    String defPosition = jsonObject.getString("defPosition");
                    // The request is rejected only when defPosition is empty and maxTime is not
                    // positive at the same time.
                    if(TextUtils.isEmpty(defPosition) && maxTime <= 0){
                        Toast.makeText(mContext, "param missing!", Toast.LENGTH_SHORT).show();
                    } else {
                        // defPosition "1" selects camera index 0 and any other value, empty
                        // included, selects 1. Example: {"maxTime":10} launches with camera 1 and
                        // 10 as the time limit.
                        int camera = "1".equals(defPosition) ? 0 : 1;
                        // tenOnActivityResult handles CameraActivity.REQUEST_CODE_VIDEO results,
                        // which carry the recorded file path.
                        CameraActivity.lanuchForVideo((Activity)mContext, true, camera, maxTime, false);
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.openPolyvPlayer", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // This handler has no try/catch, so a missing or malformed argument throws out of
                // the handler itself.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String videoId = jsonObject.getString("vid");
                String videoTitle = jsonObject.getString("title");
                // viewerName is looked at only when a viewerId key is present, and the viewer id
                // is applied to the SDK client only when it is non-empty.
                if (jsonObject.containsKey("viewerId")) {
                    String viewerId = jsonObject.getString("viewerId");
                    if (!TextUtils.isEmpty(viewerId)) {
                        PolyvSDKClient.getInstance().setViewerId(viewerId);
                    }
                    if (jsonObject.containsKey("viewerName")) {
                        String viewerName = jsonObject.getString("viewerName");
                        if (!TextUtils.isEmpty(viewerName)) {
                            PolyvViewerInfo viewerInfo = new PolyvViewerInfo(viewerId, viewerName, "");
                            PolyvSDKClient.getInstance().setViewerInfo(viewerInfo);
                        }
                    }
                }
                // Defaults when keys are absent: start position 0, no auto-continue, speed control
                // shown, reports every 3 units of callbackGap.
                int lastPos = 0;
                boolean autoContinue = false;
                int callbackGap = 3;
                if (jsonObject.containsKey("continuePos")) {
                    lastPos = jsonObject.getInteger("continuePos");
                }
                if (jsonObject.containsKey("isplayed")) {
                    autoContinue = jsonObject.getBoolean("isplayed");
                }
                boolean isSpeedShow = true;
                if (jsonObject.containsKey("isSpeedShow")) {
                    isSpeedShow = jsonObject.getBoolean("isSpeedShow");
                }
                if (jsonObject.containsKey("callbackGap")) {
                    callbackGap = jsonObject.getInteger("callbackGap");
                }
                // Playback reports are forwarded as {curpos, vid, duration} to
                // onPolyvPlayerReported, and the end of playback to onPolyvPlayerFinished.
                PolyvAgent agent = new PolyvAgent() {
                    @Override
                    public void onReported(final ReportBean bean) {
                        int curPos = bean.getCurPos();
                        String vid = bean.getVid();
                        int duration = bean.getDuration();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("curpos", curPos);
                        jsonObject.put("vid", vid);
                        jsonObject.put("duration", duration);
                        tenWebView.loadUrl("javascript:J2C.onPolyvPlayerReported(" + jsonObject.toJSONString() + ")");
                    }

                    @Override
                    public void onFinished() {
                        tenWebView.loadUrl("javascript:J2C.onPolyvPlayerFinished()");
                    }
                };
                PolyvManager.run(mContext, agent, lastPos, videoTitle, videoId, autoContinue, isSpeedShow, callbackGap);

                function.onCallBack(null);
            }
        });

        tenWebView.registerHandler("Native.downloadFile", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    final String serialNum = jsonObject.getString("serialNum");
                    String url = jsonObject.getString("requestUrl");
                    String headerobj = jsonObject.getString("requestHeaders");

                    // requestHeaders is decoded with a Jackson TypeReference through JsonUtil,
                    // while the rest of this handler uses fastjson.
                    HashMap<String,String> headers = JsonUtil.decode(headerobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
                    DownloadGetAsyncCallback downloadCallback = new DownloadGetAsyncCallback() {
                        @Override
                        public void onResponse(String s, DownloadGetResponseEntity downloadGetResponseEntity) {
                            String result = null;
                            if (!downloadGetResponseEntity.isError()) {
                                JSONObject statusJson = new JSONObject();
                                statusJson.put("code",downloadGetResponseEntity.getCode());
                                statusJson.put("errormsg","");
                                String statusJsonStr = statusJson.toJSONString();
                                // Both outcomes send three arguments: serialNum, {code, errormsg}
                                // and the resource id as a quoted string. Example: serialNum "s1",
                                // code 200 and resource id 5 give
                                // onDownloadFileNetSuccessed("s1",{"code":200,"errormsg":""},"5").
                                result = JSON.toJSONString(serialNum) + "," + statusJsonStr + "," + JSON.toJSONString(String.valueOf(downloadGetResponseEntity.getResourceId()));
                            } else {
                                JSONObject statusJson = new JSONObject();
                                statusJson.put("code",downloadGetResponseEntity.getCode());
                                statusJson.put("errormsg",downloadGetResponseEntity.getErrorMsg());
                                String statusJsonStr = statusJson.toJSONString();
                                result = JSON.toJSONString(serialNum) + "," + statusJsonStr + "," + JSON.toJSONString(String.valueOf(downloadGetResponseEntity.getResourceId()));
                            }
                            if (result != null) {
                                final String jsonResponse = result;
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String script = "javascript:J2C.onDownloadFileNetSuccessed(" + jsonResponse + ")";
                                        tenWebView.loadUrl(script);
                                    }
                                });
                            }
                           
                        }
                    };
                    SerialDownloadGetTask downloadTask = new SerialDownloadGetTask(serialNum, url, headers, downloadCallback);
                    downloadTask.execute();
                } catch (Exception e) {
                    Log.e(TAG,e.getLocalizedMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.showPdfWithVid", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String titleName = jsonObject.getString("titleName");
                    String vid = jsonObject.getString("vid");
                    // rightName and naviStyle are optional and passed on as null when absent.
                    String rightName = jsonObject.containsKey("rightName") ? jsonObject.getString("rightName") : null;
                    HashMap<String, String> naviStyle = jsonObject.containsKey("naviStyle") ? JsonUtil.decode(jsonObject.getString("naviStyle"), new com.fasterxml.jackson.core.type.TypeReference<HashMap<String, String>>() {
                    }) : null;
                    // titleName and vid are required, and vid is used as a local file path that
                    // must exist; each failure is reported to onShowPdfWithVidCallBack with its
                    // own error text and nothing is opened.
                    if (TextUtils.isEmpty(titleName) || TextUtils.isEmpty(vid)) {
                        JSONObject statusJson = new JSONObject();
                        statusJson.put("error", "param missing");
                        String script = "javascript:J2C.onShowPdfWithVidCallBack(" + statusJson.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                        return;
                    }
                    File f = new File(vid);
                    if (!f.exists()) {
                        JSONObject statusJson = new JSONObject();
                        statusJson.put("error", "vid file not existing");
                        String script = "javascript:J2C.onShowPdfWithVidCallBack(" + statusJson.toJSONString() + ")";
                        tenWebView.loadUrl(script);
                        return;
                    }
                    // Success is reported with an empty error before the screen is started, so the
                    // page hears back even if that start fails afterwards.
                    JSONObject statusJson = new JSONObject();
                    statusJson.put("error", "");
                    String script = "javascript:J2C.onShowPdfWithVidCallBack(" + statusJson.toJSONString() + ")";
                    tenWebView.loadUrl(script);
                    PdfWithVidManager.getInstance(getmContext()).startPdfWithVidActivity(titleName, vid, rightName, naviStyle);

                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        });

    }


    public void startQrcodeScan() {
        Intent intent = new Intent();
        // Started with request code 12138, but tenOnActivityResult picks out the scan result by
        // BaseQrcodeActivity.RESULT_CODE_QRCODE rather than by this request code.
        intent.setClass(mContext, BaseQrcodeActivity.class);
        ((Activity)mContext).startActivityForResult(intent, 12138);
    }



    /**
     * After this runs, the title bar's back button calls onCustomBackAction(param) in the page
     * instead of the host's handleBackProcess; tellBackPressed still goes to the host, and nothing
     * here restores the old listener.
     */
    public void callJsReplaceBackResult() {
        BACK_REPLACE_FLAG = true;
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // param is read when the button is clicked, not when the listener is installed.
                tenWebView.loadUrl("javascript:J2C.onCustomBackAction("+ param +")");
            }
        });
    }

    public void callJsFetchParamResult(){
        // param is inserted unquoted, which works because initData leaves it as JSON object text.
        tenWebView.loadUrl("javascript:J2C.onFetchParamSuccessed(" + param + ")");
    }

    public void callJsReceiverResult(JSONObject object) {
        // The object is passed as a JSON literal argument to onReceiverResult.
        tenWebView.loadUrl("javascript:J2C.onReceiverResult(" + object.toJSONString() + ")");
    }


    /**
     * Chooses the HTTP method from requestMethod; a missing requestMethod makes getString return
     * null and the equals call throw, which the requestNet handler catches.
     */
    private void doCommonRequestNet(JSONObject jsonObject) {
        if (jsonObject.getString("requestMethod").equals(REQUEST_POST)) {
            doPost(jsonObject);
        } else if (jsonObject.getString("requestMethod").equals(REQUEST_GET)) {
            doGet(jsonObject);
        } else if (jsonObject.getString("requestMethod").equals(REQUEST_PUT)) {
            doPut(jsonObject);
        }  else if (jsonObject.getString("requestMethod").equals(REQUEST_DELETE)) {
            doDelete(jsonObject);
        }
    }

    /**
     * Uses the same steps as doGet, doPost and doPut. Retrofit gets only scheme, host and port
     * from castBaseUrl as its base, the full requestUrl goes to the interface method, and both
     * outcomes meet in the two shared handlers below.
     */
    private void doDelete(JSONObject jsonObject) {
        try {
            String baseUrl = castBaseUrl(jsonObject.getString("requestUrl"));
            String url = jsonObject.getString("requestUrl");
            String headerobj = jsonObject.getString("requestHeaders");
            HashMap<String,String> headers = JsonUtil.decode(headerobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            // serialNum is sent as an HTTP header so that the shared handlers can read it back
            // from call.request(); the server therefore receives it too.
            headers.put("serialNum",jsonObject.getString("serialNum"));
            // requestBody is sent as JSON text with charset utf-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.getString("requestBody"));
            // A new client is built for every request, each with the 60-second limits.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//连接超时设置
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//写出超时设置
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//读取超时设置
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();
            RequestNetInterface server = retrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = server.requestNetDelete(url,headers,requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            // A malformed requestUrl ends here, so no script reaches the page and it never hears
            // about that request.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * GET sends no body; requestQueries becomes the query map, and an empty map when it decodes to
     * null.
     */
    private void doGet(JSONObject jsonObject) {
        try {
            String baseUrl = castBaseUrl(jsonObject.getString("requestUrl"));
            String url = jsonObject.getString("requestUrl");
            String headerobj = jsonObject.getString("requestHeaders");
            HashMap<String,String> headers = JsonUtil.decode(headerobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            headers.put("serialNum",jsonObject.getString("serialNum"));
            String queriesobj = jsonObject.getString("requestQueries");
            HashMap<String,String> queries = JsonUtil.decode(queriesobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            if (queries == null) {
                queries = new HashMap<>();
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//连接超时设置
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//写出超时设置
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//读取超时设置
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();
            RequestNetInterface server = retrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = server.requestNetGet(url,headers,queries);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST follows the same steps as doDelete, with requestBody as the JSON body.
     */
    private void doPost(JSONObject jsonObject) {
        try {
            final String baseUrl = castBaseUrl(jsonObject.getString("requestUrl"));
            String url = jsonObject.getString("requestUrl");
            String headerobj = jsonObject.getString("requestHeaders");
            HashMap<String,String> headers = JsonUtil.decode(headerobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            headers.put("serialNum",jsonObject.getString("serialNum"));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.getString("requestBody"));
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//连接超时设置
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//写出超时设置
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//读取超时设置
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();
            RequestNetInterface server = retrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = server.requestNetPost(url,headers,requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PUT follows the same steps as doPost.
     */
    private void doPut(JSONObject jsonObject) {
        try {
            String baseUrl = castBaseUrl(jsonObject.getString("requestUrl"));
            String url = jsonObject.getString("requestUrl");
            String headerobj = jsonObject.getString("requestHeaders");
            HashMap<String,String> headers = JsonUtil.decode(headerobj, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            headers.put("serialNum",jsonObject.getString("serialNum"));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.getString("requestBody"));
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//连接超时设置
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//写出超时设置
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//读取超时设置
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();
            RequestNetInterface server = retrofit.create(RequestNetInterface.class);
            Call<ResponseBody> call = server.requestNetPut(url,headers,requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    doHandleBackwardBusiFail(call, t);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds four script arguments. serialNum comes from the request header, and the status holds
     * the HTTP code plus either the error body text or the reason message. The body is parsed as a
     * JSON object, then as an array, and otherwise quoted as a string; the headers become a JSON
     * object.
     */
    private void doHandleBackwardBusiResponse(Call call, Response<ResponseBody> responseBackend) {

        try {
            String result = null;
            String serialNum = call.request().header("serialNum");
            StatusObjDTO statusObjDTO = new StatusObjDTO();
            statusObjDTO.setCode(responseBackend.code());
            if (responseBackend.errorBody() != null) {
                // string() consumes the one-shot error body, which is why the body fallback below
                // reuses the stored errormsg instead of reading the stream again.
                statusObjDTO.setErrormsg(responseBackend.errorBody().string());
            } else {
                statusObjDTO.setErrormsg(responseBackend.message());
            }

            String headers = buildHeaderJsonStr(responseBackend.headers());
            String bodyResponseStr = "";
            if (responseBackend.body() != null) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                bodyResponseStr = new String(responseBackend.body().bytes());
            } else if (responseBackend.errorBody() != null) {
                bodyResponseStr = statusObjDTO.getErrormsg();
            }
            // An empty body is sent as {} so the page always gets a valid third argument.
            if (TextUtils.isEmpty(bodyResponseStr)) {
                bodyResponseStr = "{}";
            }
            String status = statusObjDTO.toString();
            try {
                JSONObject bodyObj = JSONObject.parseObject(bodyResponseStr);
                // Example: a body of [1,2] fails the object parse and is sent as the array [1,2];
                // a body of OK fails both parses and is sent as the quoted string "OK".
                result = JSON.toJSONString(serialNum) + "," + status + "," + bodyObj.toJSONString() +"," + headers;
            } catch (Exception e1) {
                try {
                    JSONArray bodyArr = JSONArray.parseArray(bodyResponseStr);
                    result = JSON.toJSONString(serialNum) + "," + status + "," + bodyArr.toJSONString() +"," + headers;
                } catch (Exception e2) {
                    // 非JSON响应体作为转义后的字符串传给页面
                    result = JSON.toJSONString(serialNum) + "," + status + "," + JSON.toJSONString(bodyResponseStr) +"," + headers;
                }
            }
            if (result != null) {
                String script = "javascript:J2C.onRequestNetSuccessed(" + result + ")";
                tenWebView.loadUrl(script);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transport failures use the same onRequestNetSuccessed callback with code 999 and the
     * throwable's message, so the page has to tell failure from success by the status code.
     */
    private void doHandleBackwardBusiFail(Call call, Throwable t) {
        try {
            String serialNum = call.request().header("serialNum");
            StatusObjDTO statusObjDTO = new StatusObjDTO();
            statusObjDTO.setCode(999);
            statusObjDTO.setErrormsg(t.getLocalizedMessage());
            String result = JSON.toJSONString(serialNum) + "," + statusObjDTO.toString() + "," + "{}" + "," + "{}";
            String script = "javascript:J2C.onRequestNetSuccessed(" + result + ")";
            tenWebView.loadUrl(script);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds a flat JSON object from the response headers; a name that repeats keeps only its last
     * value, so two Set-Cookie headers leave just the second.
     */
    private String buildHeaderJsonStr(Headers headers) {
        JSONObject headerJson = new JSONObject();
        int size = headers.size();
        for (int i = 0; i< size; i++) {
            try {
                headerJson.put(headers.name(i), headers.value(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return headerJson.toString();
    }

    /**
     * Returns scheme, host and port with no path; when the URL names no port, the protocol default
     * fills in, so https gives port 443 and http gives 80.
     */
    private String castBaseUrl(String fullUrl) throws MalformedURLException {
        URL url = new URL(fullUrl);
        return url.getProtocol() + "://" + url.getHost() + ":" + (url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
    }

    private String castPath(String fullUrl) throws MalformedURLException {
        URL url = new URL(fullUrl);
        return url.getPath();
    }

    private HashMap<String,String> castQueries(String fullUrl) throws MalformedURLException {
        URL url = new URL(fullUrl);
        HashMap<String,String> queries = new HashMap<String,String>();
        String queryStr = url.getQuery();
        if (StrUtil.isNotEmpty(queryStr)) {
            String[] pairStrs = queryStr.split("&");
            for (String pairStr : pairStrs) {
                String[] pair = pairStr.split("=");
                queries.put(pair[0], pair[1]);
            }
        }
        return queries;
    }
    
    public Context getmContext() {
        return mContext;
    }

    /**
     * Accepts two formats. An object with exactly the keys key and val stores one entry. Anything
     * else stores each top-level entry: strings as they are, objects and arrays as JSON text,
     * booleans as "1" or "0", and other types such as numbers or null as "". Example:
     * {"a":true,"b":5} stores a="1" and b="".
     */
    private void saveNativeStorage(JSONObject jsonObject) {
        ACache aCache = ACache.get(getmContext());
        // The size check matters: {"key":"k","val":"v","x":1} has three keys, so it is stored
        // entry by entry, giving key="k", val="v" and x="" as three separate entries.
        if (jsonObject.size() == 2 && jsonObject.containsKey("key") && jsonObject.containsKey("val")) {
            aCache.put(jsonObject.getString("key"), jsonObject.getString("val"));
        } else {
            Set<Map.Entry<String,Object>> entries = jsonObject.entrySet();
            for (Map.Entry<String,Object> entry : entries) {
                String key = entry.getKey();
                String value = "";
                try {
                    if (entry.getValue() instanceof String) {
                        value = (String)entry.getValue();
                    } else if (entry.getValue() instanceof JSONObject) {
                        JSONObject jObj = (JSONObject)entry.getValue();
                        value = jObj.toJSONString();
                    }else if (entry.getValue() instanceof Boolean) {
                        value = (boolean)entry.getValue() ? "1" : "0";
                    } else if (entry.getValue() instanceof JSONArray) {
                        JSONArray jArr = (JSONArray)entry.getValue();
                        value = jArr.toJSONString();
                    }
                } catch (Exception e) {
                    // Reached only if one of the casts above throws, in which case the value's
                    // string form is stored.
                    value = String.valueOf(entry.getValue());
                }
                aCache.put(key, value);
            }
        }
    }

    /**
     * A missing key is answered with an empty value, and the reply object pairs the caller's
     * serialNum with the value after CustomUtil.transJSONString.
     */
    private void getNativeStorageNew(String key,String serialNum) {
        ACache aCache = ACache.get(getmContext());
        String value = aCache.getAsString(key);
        value = value == null ? "" : value;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serialNum",serialNum);
        jsonObject.put("val",CustomUtil.transJSONString(value));
        String script = "javascript:J2C.onGetNativeStorageSuccessed(" + jsonObject.toJSONString() + ")";
        tenWebView.loadUrl(script);
    }

    /**
     *  旧版本缓存数据获取原生方法
     * */
    private void getNativeStorage(String key) {
        // Older reply format with no serialNum: a missing key sends undefined, stored JSON object
        // or array text is sent as that JSON, and other text is sent as a quoted string.
        ACache aCache = ACache.get(getmContext());
        String value = aCache.getAsString(key);
        String script = "";
        if (value == null) {
            script = "javascript:J2C.onGetNativeStorageSuccessed(undefined)";
            tenWebView.loadUrl(script);
            return;
        }
        try  {
            JSONObject jObj = JSON.parseObject(value);
            script = "javascript:J2C.onGetNativeStorageSuccessed(" + jObj.toJSONString() + ")";
        }catch (JSONException ex1) {
            // Only JSONException leads to the next fallback; any other exception goes up to the
            // handler's catch and no script is sent.
            try {
                JSONArray jArr = JSONObject.parseArray(value);
                script = "javascript:J2C.onGetNativeStorageSuccessed(" + jArr.toJSONString() + ")";
            }catch (JSONException ex2) {
                script = "javascript:J2C.onGetNativeStorageSuccessed(" + JSON.toJSONString(value) + ")";
            }
        }
        tenWebView.loadUrl(script);
    }


    /**
     *
     * 处理拍照/选取图片的结果
     *
     * */

    private void handleOAResultPhotoPicker(Intent data) {
        // Each picked photo is copied into the storage picture directory under its own file name.
        // For each one the page gets "use", the copied path, and "dis", a display URL made from
        // the current page URL and that path. Null data or a missing extra sends no script at all.
        JSONArray jArr = new JSONArray();
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
        if (photos!= null) {
            for (String photoPath : photos) {
                File file = new File(photoPath);
                String desPath = J2CInitManager.getInstance(mContext).getStoragePicPath() + File.separator + file.getName();
                //copy picture
                Log.e(TAG, photoPath);
                Log.e(TAG, desPath);
                FileStorageHelper.copyFile(photoPath, desPath);
                //rebuild disUrl
                String disUrl = CustomUtil.generateDisUrl(getTenWebView().getUrl(), desPath);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dis", disUrl);
                jsonObject.put("use", desPath);
                jArr.add(jsonObject);
            }
            String script = "javascript:J2C.onPickPhotosSuccessed(" + JSON.toJSONString(jArr) + ")";
            tenWebView.loadUrl(script);
        }
    }

    /**
     * 查看pdf文件方法实现
     * */
    private void viewPdf(JSONObject jsonObject) {
        try {
            String url = jsonObject.getString("url");
            String titleName = jsonObject.getString("titleName");
            String requestHeaders = jsonObject.getString("requestHeaders");
            String requestQueries = jsonObject.getString("requestQueries");
            // Headers and queries are decoded to HashMaps so they can be put into the Intent as
            // Serializable extras.
            HashMap<String,String> headers =  JsonUtil.decode(requestHeaders, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            HashMap<String,String> queries =  JsonUtil.decode(requestQueries, new com.fasterxml.jackson.core.type.TypeReference<HashMap<String,String>>(){});
            String rightName = jsonObject.containsKey("rightName") ? jsonObject.getString("rightName") : null;
            HashMap<String, String> naviStyle = null;
            if (jsonObject.containsKey("naviStyle")) {
                naviStyle = JsonUtil.decode(jsonObject.getString("naviStyle"), new com.fasterxml.jackson.core.type.TypeReference<HashMap<String, String>>() {
                });
            }
            Intent intent = new Intent();
            intent.setClass(getmContext(), Pdf2Activity.class);
            intent.putExtra("url",url);
            intent.putExtra("titleName",titleName);
            intent.putExtra("requestHeaders",headers);
            intent.putExtra("requestQueries",queries);
            // rightName and naviStyle are added only when present, so Pdf2Activity can tell when
            // they were not given.
            if (!TextUtils.isEmpty(rightName)) {
                intent.putExtra("rightName", rightName);
            }
            if (naviStyle != null) {
                intent.putExtra("naviStyle", naviStyle);
            }
            ((Activity)getmContext()).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动系统浏览器
     */
    public static void openBrowser(Context context, String url) {
        // Resolves an ACTION_VIEW intent for the URL; when some app can handle it a chooser is
        // shown, otherwise a toast asks the user to install a browser.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager()); // 打印Log
            Log.d("componentName = ", "" + componentName.getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     *
     * 二维码扫描结果处理
     *
     * */
    private void handleOAResultQrcode(Intent data) {
        // The scanned text goes to the page as {"qrResult":...}; a missing extra gives a null
        // value.
        JSONObject jObj = new JSONObject();
        String result = data.getStringExtra("result");
        jObj.put("qrResult",result);
        String script = "javascript:J2C.onstartQRCodeSuccessed(" + JSON.toJSONString(jObj) + ")";
        tenWebView.loadUrl(script);
    }

    /**
     * The whole registration object is stored; a missing feature becomes a null key, which HashMap
     * accepts.
     */
    private void registerBroadcast(JSONObject jsonObject) {
        String feature = jsonObject.getString("feature");
        broadcastStore.put(feature, jsonObject);
    }

    private void sendBroadcast(JSONObject jsonObject) {
        ((TenBaseSiWebViewActivity)getmContext()).receivedBroadcastSignal(jsonObject);
    }

    /**
     * The page receives two arguments, the quoted feature and the object. Example: feature
     * "refresh" with {"a":1} gives onBroadcastInvoked("refresh",{"a":1}).
     */
    public void onSendBroadcastInovked(String feature, JSONObject jsonObject) {
        String result = JSON.toJSONString(feature) + "," + jsonObject.toJSONString();
        String script = "javascript:J2C.onBroadcastInvoked(" + result + ")";
        tenWebView.loadUrl(script);
    }
}
