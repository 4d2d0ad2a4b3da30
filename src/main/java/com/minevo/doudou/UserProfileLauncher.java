/*
 * Gathers static entry points that start the profile, account, wallet, room, help and
 * official-chat screens, each building its own Intent or calling the target screen's start method.
 * The methods share no state; apart from the current uid read from AuthModel and the web base URL
 * from UriProvider, everything comes from the arguments.
 */
package com.minevo.doudou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minevo.config.AppConstants;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.login.ForgetPswActivity;
import com.minevo.doudou.ui.login.RegisterActivity;
import com.minevo.doudou.ui.login.SelectGenderActivity;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.doudou.ui.user.ModifyInfoActivity;
import com.minevo.doudou.ui.user.UserInfoModifyActivity;
import com.minevo.doudou.ui.wallet.activity.MyWalletActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;

/**
 * Opens the profile and account screens from anywhere.
 */
public class UserProfileLauncher {

    /**
     * The profile of the user uid.
     */
    public static void openUserInfo(Context context, long uid) {
        UserInfoActivity.Launcher.start(context, uid);
    }

    public static void startMyProfile(Context context) {
        // Reads the signed-in uid at call time and shows it through the same profile screen used
        // for other users.
        openUserInfo(context, AuthModel.get().getCurrentUid());
    }

    public static void startEditUserInfo(Context context, long uid) {
        // The uid travels as the long extra userId.
        context.startActivity(new Intent(context, UserInfoModifyActivity.class).putExtra("userId", uid));
    }

    /**
     * Edits one text of the profile; the result (requestCode type: 3 nick, 4 description)
     * comes back as "contentNick" or "content".
     */
    public static void startEditActivity(Activity activity, int type, String title) {
        // The type is also the request code, so the caller's onActivityResult can tell a nick edit
        // from a description edit without unpacking the intent.
        activity.startActivityForResult(new Intent(activity, ModifyInfoActivity.class)
                .putExtra("type", type).putExtra("title", title), type);
    }

    /**
     * Profile completion after a first sign-in: gender first, then nick and avatar.
     */
    public static void openCompleteInfo(Context context) {
        SelectGenderActivity.start(context);
    }

    public static void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void startForgetPassword(Context context) {
        context.startActivity(new Intent(context, ForgetPswActivity.class));
    }

    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openWallet(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    /**
     * The room owned by uid.
     */
    public static void openRoom(Context context, long uid) {
        AVRoomActivity.start(context, uid);
    }

    public static void openHelp(Context context) {
        // The fixed help path is appended to UriProvider.JAVA_WEB_URL as read at call time.
        CommonWebViewActivity.startWithUrl(context, UriProvider.JAVA_WEB_URL + "/pimento/modules/help/index.html");
    }

    /**
     * A private chat with the official helper account.
     */
    public static void openContactOfficial(Context context) {
        // The chat session id is the secretary uid as a decimal string, here "10001".
        NimP2PMessageActivity.start(context, String.valueOf(AppConstants.SECRETARY_UID));
    }
}
