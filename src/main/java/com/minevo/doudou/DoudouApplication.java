/*
 * Sets up process-wide state once, in an order the later steps depend on: the app context and
 * logging first, then the fallback RxJava error handler, the backend address and the IM UI kit.
 * Last come the model singletons that must exist before any screen.
 */
package com.minevo.doudou;

import android.app.Application;

import com.minevo.xchat_android_core.Env;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's process: its settings, the backend's address and the IM UI kit, before any screen.
 */
public class DoudouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because the next steps read BasicConfig, for example isDebuggable when
        // choosing the test or product URI setting.
        BasicConfig.INSTANCE.setAppContext(this);
        // The adapter is added before the RxJava handler below, so errors sent to Logger.e are
        // printed from the start.
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Callers handle their errors in doOnError and then subscribe bare: what reaches RxJava is logged.
        RxJavaPlugins.setErrorHandler(e -> Logger.e(e, "RxJava"));
        // The backend's address is a setting: the system property doudou.server, else server_url.
        UriProvider.init(BasicConfig.INSTANCE.isDebuggable() ? Env.UriSetting.Test : Env.UriSetting.Product,
                System.getProperty("doudou.server", getString(R.string.server_url)));
        NimUIKit.init(this);
        // The models that follow login or load the gift catalogue from their constructors are made now,
        // before the first login and before any screen needs them.
        UserModel.get();
        PayModel.get();
        PublicChatHallModel.get();
        GiftModel.get();
    }
}
