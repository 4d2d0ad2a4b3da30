/*
 * Maps a jump type and a string extra to a destination screen. jumpTo covers the main types, among
 * them rooms, web pages, profiles, recharge, decorations, family pages, team chat, the public chat
 * hall, withdrawal, phone checks, password change, recommendations, the gold box and works pages;
 * jumpToSecondary uses its own smaller numbering. The extra's meaning depends on the type, such as
 * a room id, URL or selector. Types with no case show a toast asking the user to upgrade the app.
 */
package com.minevo.doudou.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.goldbox.BoxVisibilityChecker;
import com.minevo.doudou.avroom.goldbox.GoldBoxActivity;
import com.minevo.doudou.avroom.ktv.KtvRoomListActivity;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.family.view.activity.FamilyCurrencyActivity;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.friendcircle.ui.FCWorksActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.team.view.NimTeamMessageActivity;
import com.minevo.doudou.ui.find.InviteAwardActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ImJumpHelper {

    /**
     * The extra is read per case: as a long id for 1 and 6, as an integer for 7, 8, 12 and 20, and
     * as a raw string for 2, 10, 11, 23 and 24; the other cases ignore it.
     */
    public static void jumpTo(Context context, int jumpType, String extra) {
        switch (jumpType) {
            case 1:
                AVRoomActivity.start(context, AccountUtils.toLong(extra));
                break;
            case 2:
                CommonWebViewActivity.startWithUrl(context, extra);
                break;
            case 3:
            // Types 3 and 4 share one destination.
            case 4:
                UserProfileLauncher.startMyProfile(context);
                break;
            case 5:
                ChargeActivity.start(context);
                break;
            case 6:
                UserProfileLauncher.openUserInfo(context, AccountUtils.toLong(extra));
                break;
            case 7:
                // Extra 0 opens the decoration store for the current uid, any other value the
                // user's own decorations; cases 8 and 12 repeat this passing 1 and 2, where this
                // case passes none to the store and 0 to MyDecorationActivity.
                if (AccountUtils.toInteger(extra) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;
            case 8:
                if (AccountUtils.toInteger(extra) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            case 9:
                FamilyCurrencyActivity.start(context);
                break;
            case 10:
                FamilyHomeActivity.start(context, extra);
                break;
            case 11:
                NimTeamMessageActivity.start(context, extra);
                break;
            case 12:
                if (AccountUtils.toInteger(extra) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid(), 2);
                } else {
                    MyDecorationActivity.start(context, 2);
                }
                break;
            case 15:
                PublicChatHallHomeActivity.start(context);
                break;
            case 16:
                // Navigation waits for the withdraw info and is done in jumpToWithdraw; errors are
                // only printed, so the user sees no screen.
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(withdrawInfo -> jumpToWithdraw(context, withdrawInfo),
                                Throwable::printStackTrace);
                break;
            case 17:
                // Success opens phone verification, with the returned value cast to String and
                // unused; an error opens phone binding.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object phone) {
                        startVerifyPhone((String) phone);
                    }

                    public void startVerifyPhone(String maskedPhone) {
                        context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }
                });
                break;
            case 18:
                // Reads the cached login user synchronously, unlike case 17.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;
            case 20:
                MyRecommendActivity.start(context, AccountUtils.toInteger(extra));
                break;
            case 21:
                GoldBoxActivity.startWithFind(context, true);
                break;
            case 23:
            case 24:
                // When called from an Activity, that Activity finishes before the works page
                // starts, so back navigation skips past it.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                FCWorksActivity.start(context, extra);
                break;
            default:
                // Types 13, 14, 19 and 22, and any others without a case, land here.
                ToastUtils.show("不支持的跳转类型，请升级app再试~");
                break;
        }
    }

    /**
     * Does nothing for null info; with a bound phone it opens the Alipay binding screen carrying
     * the info as a Serializable under "withdrawInfo", otherwise it sends the user to bind a phone
     * first.
     */
    private static void jumpToWithdraw(Context context, WithdrawInfo withdrawInfo) throws Exception {
        if (withdrawInfo != null) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                Intent intent = new Intent(context, BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, BinderPhoneActivity.class));
            }
        }
    }

    /**
     * Uses its own numbering: here 2 is a room and 3 a web page, where jumpTo uses 1 and 2.
     */
    public static void jumpToSecondary(Context context, int jumpType, String extra) {
        switch (jumpType) {
            case 1:
                // Extra "1" opens the gold box unless BoxVisibilityChecker reports it disabled,
                // "2" opens invite awards and "3" the KTV room list; other extras do nothing.
                if ("1".equals(extra)) {
                    if (BoxVisibilityChecker.isBoxDisabled()) {
                        ToastUtils.show("等级不足,暂时无法使用此功能哦~~");
                    } else {
                        GoldBoxActivity.startWithFind(context, true);
                    }
                } else if ("2".equals(extra)) {
                    InviteAwardActivity.start(context);
                } else if ("3".equals(extra)) {
                    KtvRoomListActivity.start(context);
                }
                break;
            case 2:
                // Long.parseLong throws NumberFormatException on a null or non-numeric extra.
                AVRoomActivity.start(context, Long.parseLong(extra));
                break;
            case 3:
                CommonWebViewActivity.startWithUrl(context, extra);
                break;
            default:
                ToastUtils.show("不支持跳转类型，请升级app");
                break;
        }
    }

}
