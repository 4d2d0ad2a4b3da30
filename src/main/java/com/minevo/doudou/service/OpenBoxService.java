/*
 * Keeps opening boxes in a started service. onStartCommand stores boxType from the intent and
 * replaces any running timer with a 2-second interval that calls BoxModel.openBox(1, showNotice,
 * boxType). On Android O and later it also shows a foreground notification whose tap sends a
 * broadcast to BoxClickReceiver. Each result updates the cached wallet's gold count and is posted
 * on the EventBus. The first error broadcasts ACTION_AUTO_OPEN_BOX_FAILED, stops the service and
 * shows the error message.
 */
package com.minevo.doudou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.reciever.BoxClickReceiver;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 前台Service
 */
public class OpenBoxService extends Service {

    private Disposable timer; // 自动开宝箱的定时任务
    /**
     * Set to true in onCreate and to false in onDestroy; it is static, so other classes can read
     * it without a reference to the service.
     */
    public static boolean isAutoOpening; // service是否执行
    /**
     * Read on every tick, so a change takes effect with the next request.
     */
    public static boolean showNotice; // 是否是自动开启
    public static int boxType; // 开宝箱的类型

    /**
     * 开始自动开宝箱
     *
     * @param context
     */
    public static void start(Context context, int boxType) {
        Intent intent = new Intent(context, OpenBoxService.class);
        intent.putExtra("boxType", boxType);
        // On Android O and later this starts the service in the foreground state, which requires
        // the service to call startForeground shortly afterwards; onStartCommand does so.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * 停止自动开宝箱
     *
     * @param context
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenBoxService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isAutoOpening = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a START_STICKY service it passes a null intent; with no box
        // type available, the service stops itself instead.
        if (intent == null) {
            stopSelf();
            return START_STICKY;
        }
        boxType = intent.getIntExtra("boxType", 1);
        // Disposing the old subscription keeps repeated start() calls from running two timers at
        // once.
        if (timer != null) {
            timer.dispose();
        }
        // The first tick fires at once, then one fires every 2 seconds. flatMap does not wait for
        // the previous request to finish, and the empty error consumer stops an error from
        // reaching RxJava's global handler after doOnError has run.
        timer = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) aLong -> BoxModel.get().openBox(1, showNotice, boxType).toObservable())
                .doOnError(this::onOpenFailed)
                .subscribe(OpenBoxService::onBoxOpened, throwable -> {
                });
        // 适配安卓8.0，设置为前台Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String packageName = getPackageName();
            String newPackageName = packageName + "2";
            Notification.Builder builder = new Notification.Builder(this, newPackageName);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setContentTitle("正在自动开宝箱");
            builder.setContentText("点击关闭自动开宝箱");
            builder.setTicker("正在自动开宝箱");
            Intent sendIntent = new Intent(this, BoxClickReceiver.class);
            PendingIntent intent1 = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(intent1);
            NotificationChannel channel = new NotificationChannel(newPackageName, "自动开宝箱通知", NotificationManager.IMPORTANCE_HIGH);
            // A null sound keeps notifications on this high-importance channel silent.
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(10086, builder.build());
        }
        return START_STICKY;
    }

    private void onOpenFailed(Throwable throwable) throws Exception {
        sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
        stopSelf();
        ToastUtils.show(throwable.getMessage());
    }

    private static void onBoxOpened(OpenBoxResult result) throws Exception {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(result.getGoldNum());
        }
        EventBus.get().post(result);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAutoOpening = false;
        if (timer != null) {
            timer.dispose();
        }
    }
}
