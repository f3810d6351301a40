/*
 * Static helpers that send form POSTs, GETs and image uploads through CommonOkHttpClient and turn
 * each reply into a call on an HttpCallBack. Every request method except doUpload first checks
 * connectivity; when offline it calls noNetWork and stops. Otherwise, and only while mHttpType is
 * 1, it builds a request from one of the shared base-address fields and the caller's map. Replies
 * are parsed by fastjson into a BaseRespBean: the string code "200" leads to doSuccess, and any
 * other code leads to doFailed with the desc text. Transport failures, and exceptions thrown while
 * building, sending or parsing, also end in doFailed. The two upload methods first compress images
 * with Luban and send only from its completion callback.
 */
package com.telvitia.signporgect.commonlib.utils;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.okhttp.CommonOkHttpClient;
import com.telvitia.signporgect.commonlib.okhttp.bean.BaseRespBean;
import com.telvitia.signporgect.commonlib.okhttp.exception.OkHttpException;
import com.telvitia.signporgect.commonlib.okhttp.listener.DisposeDataHandle;
import com.telvitia.signporgect.commonlib.okhttp.listener.DisposeDataListener;
import com.telvitia.signporgect.commonlib.okhttp.request.CommonRequest;
import com.telvitia.signporgect.commonlib.okhttp.request.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CommonHttpUtils {
    /**
     * The class name serves as the log tag and is also passed as the first argument to every
     * CommonRequest builder call.
     */
    private static String TAG = CommonHttpUtils.class.getName();
    public static String basHost = "https://api-j.host.example/";
    public static String basurlHost = "https://wx.host.example/";
    /**
     * Base address read only by postByPaipan. It includes an explicit port, so a path is appended
     * after "8081/".
     */
    public static String basPaipanUrl = "https://api-p.host.example:8081/";
    public static String basH5Host = "https://h5.app.example/";
    public static String recommendUrl;
    public static String shareUrl;
    public static String teacherAnswerUrl;
    public static String chatListUrl;
    public static String chatDetailUrl;
    /**
     * Every method except doUpload checks this mode flag. Only the value 1 sends a request; with
     * any other value those methods return after the network check without calling the callback at
     * all. The flag is private and starts at 1.
     */
    private static int mHttpType = 1;

    /**
     * Posts the map as form parameters to path and reports the outcome through callBack. callBack
     * may be null because every call on it is guarded; in that case the request is still sent and
     * its result is dropped.
     */
    public static void post(String path, Map<String, String> map, HttpCallBack callBack) {
        // The offline check runs before any request is built, so when offline nothing is sent and
        // doFailed is not called; noNetWork is the only outcome.
        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            try {
                // Entries are written straight into urlParams, as in the other POST methods. A
                // null map sends a request with no parameters.
                RequestParams requestParams = new RequestParams();
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        requestParams.urlParams.put(entry.getKey(), entry.getValue());
                        // Each pair is logged as key, six dashes, then value, for example
                        // "phone------123".
                        LogD.d(TAG, entry.getKey() + "------" + entry.getValue());

                    }
                }
                if (!path.startsWith("http")) {
                    path = basHost + path;
                }
                // getHeadParams supplies the common headers. DisposeDataHandle wraps the anonymous
                // listener, whose methods below receive the reply or the failure.
                CommonOkHttpClient.post(CommonRequest.createPostRequest(TAG, path, CommonRequest.getHeadParams(), requestParams), new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            // The reply is converted to text and parsed by fastjson. Malformed
                            // JSON, or an exception while reading fields, is caught below and
                            // reported through doFailed.
                            BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                            // The constant is compared first, so a missing code counts as a
                            // failure instead of throwing.
                            if ("200".equals(baseRespBean.getCode())) {
                                if (callBack != null) {
                                    // Only the data field reaches the caller; the code and desc
                                    // are dropped on success.
                                    callBack.doSuccess(baseRespBean.getData());
                                }
                            } else {
                                if (callBack != null) {
                                    // The server's desc text becomes the failure message and may
                                    // be null if the reply has none.
                                    callBack.doFailed(baseRespBean.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is logged and then reported, so a malformed body never
                            // reaches doSuccess.
                            LogD.e(TAG, e.getMessage(), e);
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        try {
                            // The failure object is cast to OkHttpException. Any other type throws
                            // ClassCastException, which the catch below reports through doFailed
                            // with that exception's message.
                            OkHttpException okHttpException = (OkHttpException) reasonObj;
                            // Because it starts as an empty string, a failure without emsg still
                            // reaches doFailed with "" rather than null.
                            String emsg = "";
                            if (okHttpException.getEmsg() != null) {
                                emsg = okHttpException.getEmsg().toString();
                            }
                            if (callBack != null) {
                                callBack.doFailed(emsg);
                            }
                        } catch (Exception e) {
                            LogD.e(TAG, e.getMessage(), e);
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }


                        }
                    }

                    @Override
                    public void onCommonResponse(Object responseObj) {
                        // Only logs the raw reply; no callback method is called from here.
                        LogD.d(TAG, responseObj.toString());
                    }
                }));
            } catch (Exception ex) {

                // Catches exceptions thrown while the request is being built or handed to
                // CommonOkHttpClient. Outcomes that arrive later come through the listener methods
                // instead.
                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }
            }
        }
    }

    /**
     * Sends the map as parameters of a GET request to basHost + path, then handles the reply the
     * same way post does.
     */
    public static void get(String path, Map<String, String> map, HttpCallBack callBack) {
        // Logging happens before the offline check, so the URL is logged even when nothing is
        // sent.
        LogD.d(TAG, "=======" + basHost + path);
        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            RequestParams requestParams = new RequestParams();
            try {
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {

                        // Parameters are added through requestParams.put, not by writing urlParams
                        // directly as the POST methods do.
                        requestParams.put(entry.getKey(), entry.getValue());
                        LogD.d(TAG, entry.getKey() + "------" + entry.getValue());

                    }
                }
                CommonOkHttpClient.get(CommonRequest.createGetRequest(TAG, basHost + path, CommonRequest.getHeadParams(), requestParams), new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {

                            BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                            // As in post, only the string code "200" counts as success, and the
                            // data field goes to doSuccess.
                            if ("200".equals(baseRespBean.getCode())) {
                                if (callBack != null) {
                                    callBack.doSuccess(baseRespBean.getData());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.doFailed(baseRespBean.getDesc());
                                }


                            }
                        } catch (Exception ex) {
                            // A parse failure is logged and reported as doFailed with the
                            // exception message, which may be null.
                            LogD.e(TAG, ex.getMessage(), ex);
                            if (callBack != null) {
                                callBack.doFailed(ex.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                        try {
                            // The same cast rule as post applies: any failure object that is not
                            // an OkHttpException ends in the catch below.
                            OkHttpException okHttpException = (OkHttpException) reasonObj;
                            String emsg = "";
                            if (okHttpException.getEmsg() != null) {
                                // A non-null emsg is converted with toString; otherwise the empty
                                // message set above is sent.
                                emsg = okHttpException.getEmsg().toString();
                            }

                            if (callBack != null) {
                                callBack.doFailed(emsg);
                            }
                        } catch (Exception ex) {
                            LogD.e(TAG, ex.getMessage(), ex);
                            if (callBack != null) {
                                callBack.doFailed(ex.getMessage());
                            }


                        }


                    }

                    @Override
                    public void onCommonResponse(Object responseObj) {
                        LogD.d(TAG, responseObj.toString());
                    }
                }));

            } catch (Exception ex) {

                // This catch handles only synchronous errors from building the GET request. A null
                // path does not fail earlier: string concatenation turns it into the text "null".
                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }

            }

        }
    }

    /**
     * Compresses every file in files with Luban and then uploads all the outputs in one multipart
     * POST to basHost + url; the reply is handled as in post. The method returns before the upload
     * happens, because the upload starts only from Luban's listener.
     */
    public static void postFile(String url, final List<File> files, HttpCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            try {
                // Collects the compressed outputs. Comparing its size with files.size() is the
                // only sign that every file has finished.
                final List<File> postfiles = new ArrayList<>();
                // ignoreBy(100) sets Luban's minimum size for compressing, so smaller files pass
                // through unchanged. setFocusAlpha(true) keeps transparency. launch() starts the
                // work.
                Luban.with(OriginalSDK.mContext)
                        .load(files)
                        .ignoreBy(100)
                        .setFocusAlpha(true)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Outputs are added in the order Luban reports them, and that
                                // order becomes the order of the parts in the upload.
                                postfiles.add(file);
                                // upload only once every file has been compressed
                                if (files.size() == postfiles.size()) {
                                    // The upload starts at the exact moment the count matches;
                                    // with three input files, it starts on the third onSuccess. If
                                    // any file fails, that file never reaches onSuccess, the count
                                    // stays short, and nothing is uploaded. This request includes
                                    // the getHeadParams headers, unlike doUpload.
                                    CommonOkHttpClient.post(CommonRequest.createMultiPostRequest(TAG, basHost + url, CommonRequest.getHeadParams(), postfiles),
                                            new DisposeDataHandle(new DisposeDataListener() {
                                                @Override
                                                public void onSuccess(Object responseObj) {
                                                    try {
                                                        BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                                                        // Server replies are handled the same way as in the
                                                        // other methods: code "200" sends data to doSuccess,
                                                        // and any other code sends desc to doFailed.
                                                        if ("200".equals(baseRespBean.getCode())) {
                                                            if (callBack != null) {
                                                                callBack.doSuccess(baseRespBean.getData());
                                                            }
                                                        } else {
                                                            if (callBack != null) {
                                                                callBack.doFailed(baseRespBean.getDesc());
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        LogD.e(TAG, e.getMessage(), e);
                                                        if (callBack != null) {
                                                            callBack.doFailed(e.getMessage());
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Object reasonObj) {
                                                    try {
                                                        // A transport failure during the upload is reported
                                                        // the same way as in post, with emsg or an empty
                                                        // string.
                                                        OkHttpException okHttpException = (OkHttpException) reasonObj;

                                                        String emsg = "";
                                                        if (okHttpException.getEmsg() != null) {
                                                            emsg = okHttpException.getEmsg().toString();
                                                        }

                                                        if (callBack != null) {
                                                            callBack.doFailed(emsg);
                                                        }
                                                    } catch (Exception ex) {
                                                        LogD.e(TAG, ex.getMessage(), ex);
                                                        if (callBack != null) {
                                                            callBack.doFailed(ex.getMessage());
                                                        }

                                                    }

                                                }

                                                @Override
                                                public void onCommonResponse(Object responseObj) {
                                                    LogD.d(TAG, responseObj.toString());
                                                }
                                            }));
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                // This is called for each compression error Luban reports, so one
                                // call can lead to several doFailed calls. The error goes to the
                                // debug log, not the error log.
                                LogD.d(TAG, "--------" + e.getMessage());
                                if (callBack != null) {
                                    callBack.doFailed(e.getMessage());
                                }

                            }
                        }).launch();

            } catch (Exception ex) {

                // Covers only exceptions thrown while Luban is set up and launched; later
                // compression errors arrive in onError.
                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }

            }

        }
    }


    /**
     * Works like post, except that basHost is always prepended and a successful reply passes the
     * desc field to doSuccess instead of data. The caller therefore gets the server message on
     * both success and failure and can tell them apart only by which method was called.
     */
    public static void postGetDesc(String path, Map<String, String> map, HttpCallBack callBack) {


        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            try {

                RequestParams requestParams = new RequestParams();

                // The map is handled as in post: a null map sends no parameters, and every entry
                // goes into urlParams.
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        requestParams.urlParams.put(entry.getKey(), entry.getValue());
                        LogD.d(TAG, entry.getKey() + "------" + entry.getValue());

                    }
                }

                CommonOkHttpClient.post(CommonRequest.createPostRequest(TAG, basHost + path, CommonRequest.getHeadParams(), requestParams), new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                            if ("200".equals(baseRespBean.getCode())) {
                                if (callBack != null) {
                                    // The desc field, not data, is delivered on success.
                                    callBack.doSuccess(baseRespBean.getDesc());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.doFailed(baseRespBean.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            LogD.e(TAG, e.getMessage(), e);
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        try {
                            // A failure is converted to text as in post; a missing emsg becomes an
                            // empty string.
                            OkHttpException okHttpException = (OkHttpException) reasonObj;
                            String emsg = "";
                            if (okHttpException.getEmsg() != null) {
                                emsg = okHttpException.getEmsg().toString();
                            }

                            if (callBack != null) {
                                callBack.doFailed(emsg);
                            }
                        } catch (Exception ex) {
                            LogD.e(TAG, ex.getMessage(), ex);
                            if (callBack != null) {
                                callBack.doFailed(ex.getMessage());
                            }

                        }


                    }

                    @Override
                    public void onCommonResponse(Object responseObj) {
                        LogD.d(TAG, responseObj.toString());
                    }
                }));

            } catch (Exception ex) {

                // Synchronous errors while building the request are logged and reported as
                // doFailed.
                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }
            }
        }
    }

    /**
     * Same steps as postGetDesc except that doSuccess receives the data field. It differs from
     * post only in always prepending basHost, with no check for absolute URLs.
     */
    public static void postGetDesc1(String path, Map<String, String> map, HttpCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            try {

                RequestParams requestParams = new RequestParams();

                // Entries go into urlParams, and a null map sends an empty form.
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        requestParams.urlParams.put(entry.getKey(), entry.getValue());
                        LogD.d(TAG, entry.getKey() + "------" + entry.getValue());

                    }
                }

                CommonOkHttpClient.post(CommonRequest.createPostRequest(TAG, basHost + path, CommonRequest.getHeadParams(), requestParams), new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                            if ("200".equals(baseRespBean.getCode())) {
                                if (callBack != null) {
                                    // Success delivers the data field, as post and get do.
                                    callBack.doSuccess(baseRespBean.getData());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.doFailed(baseRespBean.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            LogD.e(TAG, e.getMessage(), e);
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        try {
                            // A failure object that is not an OkHttpException is caught and
                            // reported with the cast exception's message.
                            OkHttpException okHttpException = (OkHttpException) reasonObj;
                            String emsg = "";
                            if (okHttpException.getEmsg() != null) {
                                emsg = okHttpException.getEmsg().toString();
                            }

                            if (callBack != null) {
                                callBack.doFailed(emsg);
                            }
                        } catch (Exception ex) {
                            LogD.e(TAG, ex.getMessage(), ex);
                            if (callBack != null) {
                                callBack.doFailed(ex.getMessage());
                            }

                        }


                    }

                    @Override
                    public void onCommonResponse(Object responseObj) {
                        LogD.d(TAG, responseObj.toString());
                    }
                }));

            } catch (Exception ex) {

                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }
            }
        }
    }

    public static void postByPaipan(String path, Map<String, String> map, HttpCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected(OriginalSDK.mContext)) {
            if (callBack != null) {
                callBack.noNetWork();
            }
            return;
        }

        if (mHttpType == 1) {
            try {
                RequestParams requestParams = new RequestParams();
                // Parameters are built the same way as in the other POST methods.
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        requestParams.urlParams.put(entry.getKey(), entry.getValue());
                        LogD.d(TAG, entry.getKey() + "------" + entry.getValue());

                    }
                }

                // The relative path is always prefixed; there is no absolute-URL check here.
                CommonOkHttpClient.post(CommonRequest.createPostRequest(TAG, basPaipanUrl + path, CommonRequest.getHeadParams(), requestParams), new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                            if ("200".equals(baseRespBean.getCode())) {
                                if (callBack != null) {
                                    callBack.doSuccess(baseRespBean.getData());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.doFailed(baseRespBean.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            LogD.e(TAG, e.getMessage(), e);
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        try {
                            OkHttpException okHttpException = (OkHttpException) reasonObj;
                            String emsg = "";
                            if (okHttpException.getEmsg() != null) {
                                emsg = okHttpException.getEmsg().toString();
                            }

                            if (callBack != null) {
                                callBack.doFailed(emsg);
                            }
                        } catch (Exception ex) {
                            LogD.e(TAG, ex.getMessage(), ex);
                            if (callBack != null) {
                                callBack.doFailed(ex.getMessage());
                            }

                        }


                    }

                    @Override
                    public void onCommonResponse(Object responseObj) {
                        LogD.d(TAG, responseObj.toString());
                    }
                }));
            } catch (Exception ex) {

                LogD.e(TAG, "ERROR", ex);
                if (callBack != null) {
                    callBack.doFailed(ex.getMessage());
                }
            }
        }
    }

    /**
     * Compresses the single image at path, then posts it as multipart data with each map entry as
     * an extra text field to basHost + url. There is no connectivity check and no mHttpType gate,
     * so an offline send fails through onFailure and doFailed rather than noNetWork. map must not
     * be null, because entrySet is called on it without a check inside the compression callback.
     */
    public static void doUpload(String path, final String url, final Map<String, String> map, final HttpCallBack callBack) {
        try {
            Luban.with(OriginalSDK.mContext)
                    .load(new File(path))
                    .ignoreBy(100)
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            // The file part is labelled with the media type "multipart/form-data;
                            // charset=utf-8".
                            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);
                            // The compressed file is sent under the field name "photo", with the
                            // compressed file's own name as the filename.
                            builder.addFormDataPart("photo", file.getName(), body);
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                // Each map entry becomes a plain form field after the photo part;
                                // a Map holds each key only once, so no field name repeats.
                                builder.addFormDataPart(entry.getKey(), entry.getValue());
                            }
                            MultipartBody requestBody = builder.build();
                            // The request is built directly with Request.Builder, so the
                            // getHeadParams headers used by the other methods are not added and
                            // TAG is not passed.
                            CommonOkHttpClient.post(new Request.Builder().url(basHost + url).post(requestBody).build(), new DisposeDataHandle(new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    try {
                                        BaseRespBean baseRespBean = JSON.parseObject(responseObj.toString(), BaseRespBean.class);
                                        if ("200".equals(baseRespBean.getCode())) {
                                            if (callBack != null) {
                                                // Any data in the reply is discarded; success only
                                                // signals that the upload finished, and doSuccess
                                                // receives null.
                                                callBack.doSuccess(null);
                                            }
                                        } else {
                                            if (callBack != null) {
                                                callBack.doFailed(baseRespBean.getDesc());
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogD.e(TAG, e.getMessage(), e);
                                        if (callBack != null) {
                                            callBack.doFailed(e.getMessage());
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    try {
                                        // Failure handling matches the other methods: emsg text,
                                        // an empty string, or the cast exception's message.
                                        OkHttpException okHttpException = (OkHttpException) reasonObj;
                                        String emsg = "";
                                        if (okHttpException.getEmsg() != null) {
                                            emsg = okHttpException.getEmsg().toString();
                                        }

                                        if (callBack != null) {
                                            callBack.doFailed(emsg);
                                        }
                                    } catch (Exception ex) {
                                        LogD.e(TAG, ex.getMessage(), ex);
                                        if (callBack != null) {
                                            callBack.doFailed(ex.getMessage());
                                        }

                                    }


                                }

                                @Override
                                public void onCommonResponse(Object responseObj) {
                                    LogD.d(TAG, responseObj.toString());
                                }
                            }));


                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error is reported through doFailed and nothing is
                            // uploaded. Unlike postFile, this path logs nothing.
                            if (callBack != null) {
                                callBack.doFailed(e.getMessage());
                            }

                        }
                    }).launch();

        } catch (Exception exception) {
            // Catches only exceptions raised before launch returns, such as errors from Luban
            // setup. Unlike the other outer catches, it does not log.
            if (callBack != null) {
                callBack.doFailed(exception.getMessage());
            }

        }
    }


    /**
     * Receives the outcome of every request method above. noNetWork comes only from the pre-send
     * connectivity check. doFailed carries the server desc, an emsg text or an exception message,
     * and any of these may be null or empty. doSuccess receives data, desc or null depending on
     * the method. postFile can call doFailed more than once.
     */
    public interface HttpCallBack {
        void noNetWork();

        void doFailed(String msg);

        void doSuccess(String data);
    }


}
