/*
 * Lazily created singleton in front of the app's analytics and logging. Page and event callbacks
 * go to StatisticModel; server statistics, local log files, log zipping and log upload go through
 * LogModel. Both models are built once in the private constructor, so the first Instance() call
 * also starts LogModel's IP lookup. Most methods subscribe internally and log failures instead of
 * passing them on; deleteLogFiles instead returns a Single the caller must subscribe to.
 */
package com.minevo.xchat_android_core.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Map;

@Keep
public class StatisticManager {

    private static final String TAG = "erban_log";

    /**
     * volatile lets the double-checked lock in Instance() hand other threads a fully built
     * instance.
     */
    private static volatile StatisticManager mInstance;
    private final StatisticModel mStatisticModel;
    private final LogModel mLogModel;

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
        mLogModel = new LogModel();
    }

    public static StatisticManager Instance() {
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    public void onPageStart(Context context, String pageName) {
        mStatisticModel.onPageStart(context, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        mStatisticModel.onPageEnd(context, pageName);
    }

    /**
     * eventId must be non-null, since its name is read before delegating; the same holds for
     * onEventStart and onEventEnd.
     */
    public void onEvent(Context context, StatisticsProtocol.Event eventId, String label, Map<String, String> param) {
        mStatisticModel.onEvent(context, eventId.getName(), label, param);
    }

    public void onEventStart(Context context, StatisticsProtocol.Event eventId, String label) {
        mStatisticModel.onEventStart(context, eventId.getName(), label);
    }

    public void onEventEnd(Context context, StatisticsProtocol.Event eventId, String label, Map<String, String> param) {
        mStatisticModel.onEventEnd(context, eventId.getName(), label, param);
    }

    @SuppressLint("CheckResult")
    public void sendStatisticToService(Map<String, String> params) {
        mLogModel.sendStatisticToService(params)
                .subscribe((o, throwable) -> {
                    // Errors, including the immediate error for null or empty params, end here as
                    // a log line and a stack trace.
                    if (throwable != null) {
                        Logger.e("向服务端发送日志失败....");
                        throwable.printStackTrace();
                    } else {
                        Logger.i("向服务端发送日志成功:%s", params.toString());
                    }
                });
    }

    public void logToLocalFile(String logItem) {
        mLogModel.logToLocalFile(logItem);
    }

    public void logToLocalFileAndSendAliyun(LogWrapper logWrapper) {
        // The local write is queued on the io scheduler and may finish after this method returns.
        mLogModel.logToLocalFile(logWrapper);
        sendAliyunLog(logWrapper);
    }

    public void sendAliyunLog(LogWrapper logWrapper) {
    }

    public void sortLogFileByLastModified() {
        mLogModel.sortLogFileByLastModified();
    }

    @SuppressLint("CheckResult")
    public void uploadLog2QiNiu() {
         // If zipping yields an empty or missing path, filter empties the Maybe and toSingle turns
         // that into a NoSuchElementException, printed with no upload; otherwise the path goes to
         // FileModel's uploadFile and the success handler receives the string it emits.
         mLogModel.zipLogFiles()
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s) && new File(s).exists())
                .toSingle()
                .flatMap((Function<String, SingleSource<String>>) s -> FileModel.get().uploadFile(s))
                .subscribe(s -> {
                            Logger.i("上传七牛日志成功回调：" + s);
                            // Deletes the file at the path string emitted by uploadFile, if one
                            // exists there.
                            File file = new File(s);
                            if (file.exists()) {
                                boolean isDelete = file.delete();
                                if (isDelete) {
                                    Logger.e("删除上传日志本地文件成功!");
                                }
                            }
                        },
                        Throwable::printStackTrace);
    }

    /**
     * Cold Single: nothing is deleted until the caller subscribes.
     */
    public Single<Boolean> deleteLogFiles() {
        return mLogModel.deleteLogFiles();
    }
}
