/*
 * Sends log entries to the Aliyun log service, writes them to local files and posts statistics to
 * the app server. Construction starts an asynchronous lookup whose result IPHandler stores in
 * sourceIP, which tags uploaded entries; "no ip" is used until it arrives. Uploads need a token
 * from the server's token API, cached after the first fetch and cleared when an upload fails, so
 * the next send fetches a fresh one. File work is delegated to LogFile and runs on the RxJava io
 * scheduler.
 */
package com.minevo.xchat_android_core.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.a.b;
import com.aliyun.sls.android.sdk.a_2;
import com.aliyun.sls.android.sdk.b_2;
import com.aliyun.sls.android.sdk.core.a.e;
import com.aliyun.sls.android.sdk.d.d;
import com.aliyun.sls.android.sdk.d_2;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.DeviceUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.AppUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

class LogModel {
    private static final String SERVICE_ERROR = "服务器异常";
    private final String endpoint = "https://cn-qingdao.log.aliyuncs.com";
    private final String project = "example-log";
    private final String logStore = "example-log";
    /**
     * Set only by IPHandler and null until its message arrives; readers substitute "no ip" while
     * it is empty.
     */
    private String sourceIP;
    /**
     * Cached upload token, set on every upload attempt and reset to null by a failed upload.
     */
    private AliyunLogToken mAliyunLogToken;


    LogModel() {
        IPHandler handler = new IPHandler(this);
        // sourceIP changes only if a message with the expected what code is later delivered to
        // this handler.
        d.a().a("https://api.ipify.org?format=text", handler);
    }


    /**
     * 发送日志到阿里云
     *
     * @param logWrapper log wrapper
     */
    void sendAliyunLog(LogWrapper logWrapper) {
        if (mAliyunLogToken != null) {
            asyncUploadAliyunLog(mAliyunLogToken, logWrapper);
        } else {
            // No cached token: fetch one on io, drop a response with null data so the stream
            // completes without uploading, then upload on the main thread. Concurrent calls made
            // before a token is cached each fetch their own.
            HttpRequestBuilder.create(Api.class)
                    .getAliyunToken()
                    .subscribeOn(Schedulers.io())
                    .filter((Predicate<ServiceResult<AliyunLogToken>>) result -> result.getData() != null)
                    .map((Function<ServiceResult<AliyunLogToken>, AliyunLogToken>) ServiceResult::getData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(token -> asyncUploadAliyunLog(token, logWrapper), Throwable::printStackTrace);
        }
    }

    private void asyncUploadAliyunLog(AliyunLogToken token, LogWrapper logWrapper) {
        // Caching here makes every later sendAliyunLog skip the token request until onFailure
        // clears it.
        mAliyunLogToken = token;
        String accessKeyId = token.getAccessKeyId();
        String accessKeySecret = token.getAccessKeySecret();
        String securityToken = token.getSecurityToken();
        // The token's key id, secret and security token go into one credentials object, which with
        // the fixed settings on conf builds the client used for this single upload.
        e credentialProvider = new e(accessKeyId, accessKeySecret, securityToken);
        a_2 conf = new a_2();
        conf.c(15 * 1000);
        conf.b(15 * 1000);
        conf.a(5);
        conf.d(2);
        b_2 logClient = new b_2(endpoint, credentialProvider, conf);

        // The wrapper must already hold a KEY_TOPIC value, as LogFactory.create adds when given a
        // topic; otherwise get(...).toString() throws NullPointerException. The topic becomes the
        // group's first argument and is then removed so it is not sent again as a content field.
        final b logGroup = new b(logWrapper.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()).toString(),
                TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
        logWrapper.GetContent().remove(LogProtocol.CommonKey.KEY_TOPIC.getName());

        //所有收集的日志都需加上的字段
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_APP_VERSION.getName(),
                AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));
        // These puts change the caller's wrapper itself, so later use of the same object sees the
        // added fields and no topic.
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS.getName(), "android");
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_OS_VERSION.getName(), Build.VERSION.RELEASE);
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_DEVICE_ID.getName(), DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_PHONE_MODEL.getName(), NetworkUtils.getPhoneModel());
        logWrapper.PutContent(LogProtocol.CommonKey.KEY_IP.getName(), TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);

        logGroup.a(logWrapper);
        try {
            logClient.a(new com.aliyun.sls.android.sdk.b.a(project, logStore, logGroup),
                    new com.aliyun.sls.android.sdk.core.b.a<com.aliyun.sls.android.sdk.b.a, com.aliyun.sls.android.sdk.c.a>() {
                        @Override
                        public void onSuccess(com.aliyun.sls.android.sdk.b.a request,
                                              com.aliyun.sls.android.sdk.c.a result) {
                            // Only a result whose a() returns 200 is logged; other successes pass
                            // silently.
                            if (result.a() == 200) {
                                Logger.i("发送阿里云日志成功:" + result);
                            }
                        }

                        @Override
                        public void onFailure(com.aliyun.sls.android.sdk.b.a request, LogException exception) {
                            Logger.i("发送阿里云日志失败:" + exception);
                            // Dropping the cached token forces the next sendAliyunLog to request a
                            // new one.
                            mAliyunLogToken = null;
                            exception.printStackTrace();
                        }
                    });
        } catch (LogException e) {
            // An exception thrown while starting the send is only printed, and the token stays
            // cached.
            e.printStackTrace();
        }
    }

    private Single<Boolean> uploadAliyunLog(AliyunLogToken token, LogWrapper logWrapper, final String sourceIP) {
        return Single.create(emitter -> {
            String accessKeyId = token.getAccessKeyId();
            String accessKeySecret = token.getAccessKeySecret();
            String securityToken = token.getSecurityToken();
            e credentialProvider = new e(accessKeyId, accessKeySecret, securityToken);
            a_2 conf = new a_2();
            conf.c(15 * 1000);
            conf.b(15 * 1000);
            conf.a(5);
            conf.d(2);

            d_2.a();
            b_2 logClient = new b_2(endpoint, accessKeyId, accessKeySecret, project);

            final b logGroup = new b("enban_log", TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
            logGroup.a(logWrapper);
            try {
                logClient.a(logGroup, logStore);
                emitter.onSuccess(true);
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
    }


    void logToLocalFile(LogWrapper logWrapper) {
        // A null wrapper or one with no content writes nothing; otherwise fastjson serializes the
        // wrapper and the string overload writes it.
        if (logWrapper == null || logWrapper.GetContent().size() < 1) {
            return;
        }
        logToLocalFile(JSON.toJSONString(logWrapper));
    }

    /**
     * 记录日志到本地文件
     *
     * @param logItem log内容
     */
    void logToLocalFile(String logItem) {
        // The write runs on the io scheduler; an IOException is printed and never reaches the
        // caller.
        Single.create(e -> {
            try {
                LogFile.writeLog(logItem);
                Logger.d("写入日志成功:" + logItem);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    void sortLogFileByLastModified() {
        Single.create(e -> {
            LogFile.sortLogFileByLastModified();
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Cold Single: zipping starts only on subscription, runs on io and emits the path string
     * LogFile.zipLogFiles returns.
     */
    Single<String> zipLogFiles() {
        return Single.<String>create(e -> {
            e.onSuccess(LogFile.zipLogFiles());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits true only when a surplus file was actually deleted; nothing happens until subscribed.
     */
    Single<Boolean> deleteLogFiles() {
        return Single.<Boolean>create(e -> {
            e.onSuccess(LogFile.deleteLogFiles());
        }).subscribeOn(Schedulers.io());
    }

    Single<java.lang.Object> sendStatisticToService(Map<String, String> params) {
        // Null or empty params fail at once with an error Single and make no network call.
        if (params == null || params.size() == 0) {
            return Single.error(new Throwable("params == null"));
        }

        return AvRoomModel.get()
                .getmRoomService()
                .sendStatisticToService(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap((Function<ServiceResult<Object>, SingleSource<? extends Object>>) result -> {
                    // A null result becomes an error with SERVICE_ERROR and an unsuccessful one an
                    // error with the server's message; a success with null data emits the string
                    // "成功", otherwise its data.
                    if (result == null || !result.isSuccess()) {
                        return Single.error(new Throwable(result == null ? SERVICE_ERROR : result.getMessage()));
                    }
                    return Single.create(e -> e.onSuccess(result.getData() == null ? "成功" : result.getData()));
                });
    }

    private static class IPHandler extends Handler {
        /**
         * Weak reference, so a pending message does not keep the LogModel alive; once it is
         * cleared, messages do nothing.
         */
        private WeakReference<LogModel> mWeakReference;

        private IPHandler(LogModel logModel) {
            mWeakReference = new WeakReference<>(logModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other what codes are ignored, and msg.obj is cast to String, so messages with this
            // code must carry a string.
            if (msg.what == 1530101) {
                LogModel logModel = mWeakReference.get();
                if (logModel != null) {
                    logModel.sourceIP = (String) msg.obj;
                }
            }
        }
    }

    /**
     * Retrofit service that sendAliyunLog uses to fetch the upload token.
     */
    interface Api {

        @retrofit2.http.GET(value = "aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();
    }
}
