/*
 * Runs the account flows against the shared backend one screen at a time. Each test opens the
 * activities it needs, clicks their views, settles the looper, then checks toasts, the next
 * started screen and the backend's user maps. Each test uses its own phone numbers, because the
 * backend keeps its data across tests and classes. Before each test the app is logged out, and
 * afterwards every opened activity is torn down.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.other.activity.SplashActivity;
import com.minevo.doudou.ui.login.AddUserInfoActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.login.ForgetPswActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.login.RegisterActivity;
import com.minevo.doudou.ui.login.SelectGenderActivity;
import com.minevo.doudou.ui.login.ThirdLoginBinderActivity;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.netease.nimlib.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import server.Backend;

/** Start-up, logins, register, forgotten password, profile completion, bind phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The same server TestSupport shares, so accounts made by earlier tests are still in it.
     */
    private static Backend b;
    /**
     * Every controller opened in the current test, kept so close can end their lifecycles.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
    }

    @Before
    public void signedOut() throws Exception {
        // Each test starts signed out, and settle lets the logout's follow-up work run first.
        AuthModel.get().logout();
        TestSupport.settle();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            try {
                // Each controller is closed on its own and its errors are swallowed, so one
                // failing teardown neither skips the rest nor fails the test.
                c.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    @Test
    public void startUpAsksAgreementThenShowsSplash() throws Exception {
        // On the first launch, refusing the terms finishes the splash.
        SplashActivity refused = open(SplashActivity.class, null);
        refused.findViewById(R.id.tv_refuse).performClick();
        assertTrue(refused.isFinishing());

        // Agreeing goes straight to the main screen.
        open(SplashActivity.class, null).findViewById(R.id.tv_agreement).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());

        // Once agreed, a later launch shows no agreement view and starts the main screen after a
        // delay that 1600 ms of looper time passes.
        SplashActivity later = open(SplashActivity.class, null);
        assertNull(later.findViewById(R.id.tv_agreement));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void mainScreenLogsInWithSavedTokenElseOpensLogin() throws Exception {
        // A saved login is made first, so the main screen has a token to log in with.
        loggedIn("13800000001", "secret1");
        String ticket = AuthModel.get().getTicket();
        open(MainActivity.class, null);
        TestSupport.settle();
        // A new ticket shows the main screen logged in again with the saved token, and isImLogin
        // shows the IM login followed.
        assertNotEquals(ticket, AuthModel.get().getTicket());
        assertTrue(AuthModel.get().isImLogin());
        // No screen is started for a logged-in user.
        assertNull(nextScreen());

        AuthModel.get().logout();
        TestSupport.settle();
        while (nextScreen() != null) ;
        open(MainActivity.class, null);
        TestSupport.settle();
        // With no saved login the main screen sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void phoneLoginRefusesEmptyPhoneWrongPasswordAndBannedAccount() throws Exception {
        // account creates the user and logs out again, leaving a known uid and password.
        long uid = account("13800000002", "secret2");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.stv_login).performClick();
        // The empty-phone check happens before any request, so no settle is needed.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong22");
        login.findViewById(R.id.stv_login).performClick();
        TestSupport.settle();
        // A wrong password reaches the backend and comes back as an error toast.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        // A banned field on the backend's record makes the next login end in the ban dialog with
        // nobody logged in.
        b.users.get(uid).put("banned", "违规");
        login.findViewById(R.id.stv_login).performClick();
        TestSupport.settle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您被封号了"));
        // Uid 0 means nobody is logged in.
        assertEquals(0, AuthModel.get().getCurrentUid());

        // With the ban lifted, the same screen logs in, finishes, and the IM login follows.
        b.users.get(uid).remove("banned");
        login.findViewById(R.id.stv_login).performClick();
        TestSupport.settle();
        assertTrue(login.isFinishing());
        assertEquals(uid, AuthModel.get().getCurrentUid());
        assertTrue(AuthModel.get().isImLogin());
    }

    @Test
    public void qqLoginNeedsASignedInUser() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // With no identity queued, the QQ sign-in ends as cancelled.
        login.findViewById(R.id.iv_qq_login).performClick();
        TestSupport.settle();
        assertEquals("QQ登录取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AuthModel.get().getCurrentUid());

        // signInNext queues the profile the next QQ sign-in returns, and the login then leaves a
        // backend user for it.
        ShareSDK.signInNext(QQ.NAME, "qq-open-3", "qq-union-3", "小Q");
        login.findViewById(R.id.iv_qq_login).performClick();
        TestSupport.settle();
        assertTrue(login.isFinishing());
        assertNotNull(b.users.get(AuthModel.get().getCurrentUid()));
        // The third-party nick is kept on AuthModel.
        assertEquals("小Q", AuthModel.get().getThirdUserInfo().getUserName());
        assertTrue(AuthModel.get().isImLogin());
    }

    @Test
    public void registerNeedsTheSmsCode() throws Exception {
        open(LoginActivity.class, null).findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen());
        RegisterActivity reg = open(RegisterActivity.class, null);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13800000004");
        ((EditText) reg.findViewById(R.id.et_password)).setText("secret4");
        // With no code typed the register screen refuses before any request.
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        // The issued code is read from the backend's smsCodes map, as a user would read the sms.
        String code = b.smsCodes.get("13800000004");
        ((EditText) reg.findViewById(R.id.et_code)).setText(wrong(code));
        // wrong(code) gives a six-digit code different from the real one.
        reg.findViewById(R.id.btn_regist).performClick();
        TestSupport.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.et_code)).setText(code);
        reg.findViewById(R.id.btn_regist).performClick();
        TestSupport.settle();
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // The app is logged in as the uid the backend recorded for the new phone.
        assertEquals((long) b.uidByPhone.get("13800000004"), AuthModel.get().getCurrentUid());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // The account exists with the old password before the reset.
        account("13800000005", "oldpwd5");
        open(LoginActivity.class, null).findViewById(R.id.tv_forgetPwd).performClick();
        assertEquals(ForgetPswActivity.class.getName(), nextScreen());
        ForgetPswActivity forget = open(ForgetPswActivity.class, null);
        forget.findViewById(R.id.btn_get_code).performClick();
        // With no phone typed the code request is refused.
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000005");
        forget.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        String code = b.smsCodes.get("13800000005");
        ((EditText) forget.findViewById(R.id.et_code)).setText(wrong(code));
        ((EditText) forget.findViewById(R.id.et_password)).setText("newpwd5");
        forget.findViewById(R.id.btn_confirm).performClick();
        TestSupport.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.et_code)).setText(code);
        forget.findViewById(R.id.btn_confirm).performClick();
        TestSupport.settle();
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // The account already exists, so TestSupport.login does not recreate it and only succeeds
        // if the backend took the new password.
        TestSupport.login("13800000005", "newpwd5");
    }

    @Test
    public void firstWechatLoginBindsPhoneAndCompletesProfile() throws Exception {
        // Opening the main screen while signed out queues the login screen. nextScreen drops it so
        // later checks see only what this flow starts.
        open(MainActivity.class, null);
        TestSupport.settle();
        nextScreen();
        LoginActivity login = open(LoginActivity.class, null);
        // Queues a new WeChat identity, so the login makes a user without a phone and goes on to
        // the binder screen.
        ShareSDK.signInNext(Wechat.NAME, "wx-open-6", "wx-union-6", "微信新人");
        login.findViewById(R.id.iv_wechat_login).performClick();
        TestSupport.settle();
        assertEquals(ThirdLoginBinderActivity.class.getName(), nextScreen());

        ThirdLoginBinderActivity bind = open(ThirdLoginBinderActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000006");
        bind.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(b.smsCodes.get("13800000006"));
        // Binding the phone with the right code moves on to the gender choice.
        bind.findViewById(R.id.btn_regist).performClick();
        TestSupport.settle();
        assertEquals(SelectGenderActivity.class.getName(), nextScreen());

        SelectGenderActivity gender = open(SelectGenderActivity.class, null);
        gender.findViewById(R.id.rb_woman).performClick();
        // Runs the click's queued main-thread work before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        gender.findViewById(R.id.stv_next).performClick();
        // The Intent is kept and passed on, so the profile screen gets what the gender screen put
        // in it.
        Intent toInfo = nextIntent();
        AddUserInfoActivity info = open(AddUserInfoActivity.class, toInfo);
        info.findViewById(R.id.civ_avatar).performClick();
        // The avatar sheet's local album entry starts a picker for a result, which is answered
        // below with a registered image URI.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/6");
        shadowOf(info.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        info.findViewById(R.id.ok_btn).performClick();
        TestSupport.settle();
        // The latest toast is the assertion message, so a failed save shows its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), info.isFinishing());
        Map<String, Object> user = b.users.get(AuthModel.get().getCurrentUid());
        assertEquals("13800000006", user.get("phone"));
        assertEquals("微信新人", user.get("nick"));
        // The backend stores 2 for the rb_woman choice made above.
        assertEquals(2, user.get("gender"));
        assertNotNull(user.get("avatar"));
    }

    @Test
    public void bindPhoneFromSettings() throws Exception {
        // A QQ user without a phone is made through AuthModel directly, without the login screen.
        ShareSDK.signInNext(QQ.NAME, "qq-open-7", "qq-union-7", "无手机");
        AtomicReference<Object> done = new AtomicReference<>();
        AuthModel.get().qqLogin().subscribe(done::set, done::set);
        TestSupport.await(done);
        long uid = AuthModel.get().getCurrentUid();
        // A nick and avatar are set on the backend record, and settle lets any refresh finish.
        b.users.get(uid).put("nick", "无手机");
        b.users.get(uid).put("avatar", "a.png");
        TestSupport.settle();

        // For a user without a phone, the login password row opens the bind phone screen.
        open(SettingActivity.class, null).findViewById(R.id.rly_login_pwd).performClick();
        assertEquals(BinderPhoneActivity.class.getName(), nextScreen());
        BinderPhoneActivity bind = open(BinderPhoneActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1380000");
        bind.findViewById(R.id.btn_get_code).performClick();
        // A seven-digit number is refused before any request.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000007");
        bind.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(b.smsCodes.get("13800000007"));
        bind.findViewById(R.id.btn_binder_request).performClick();
        TestSupport.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The backend record now carries the bound phone.
        assertEquals("13800000007", b.users.get(uid).get("phone"));
    }

    @Test
    public void logoutAndKickOutOpenLogin() throws Exception {
        loggedIn("13800000008", "secret8");
        open(MainActivity.class, null);
        TestSupport.settle();
        SettingActivity setting = open(SettingActivity.class, null);
        // Logging out from settings finishes that screen, opens login and clears the uid.
        setting.findViewById(R.id.btn_login_out).performClick();
        TestSupport.settle();
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertEquals(0, AuthModel.get().getCurrentUid());

        // Logs back in so the IM kick-out path can be checked.
        TestSupport.login("13800000008", "secret8");
        // After kickOut the app shows the kick-out toast, clears the login and opens the login
        // screen.
        NimServer.kickOut(16);
        TestSupport.settle();
        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through to resumed and visible, and the controller is recorded
        // so close can tear it down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The class of the next screen started, skipping permission requests; null when none. */
    private static String nextScreen() {
        // nextIntent already skips Intents without a component, so getComponent is never null
        // here.
        Intent next = nextIntent();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Intent nextIntent() {
        // Pops queued Intents off the application until one names a component. Skipped Intents are
        // gone afterwards.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    private static long account(String phone, String password) throws Exception {
        // login reuses an existing account, so calling account twice with one phone keeps the
        // first password.
        long uid = TestSupport.login(phone, password);
        AuthModel.get().logout();
        TestSupport.settle();
        return uid;
    }

    /** A logged-in user whose profile is complete. */
    private static void loggedIn(String phone, String password) throws Exception {
        b.users.get(TestSupport.login(phone, password)).put("avatar", "a.png");
    }

    private static String wrong(String code) {
        // Always a six-digit value different from code: 111111, or 222222 when code is 111111.
        return "111111".equals(code) ? "222222" : "111111";
    }

    private static View find(View view, String text) {
        // contentEquals compares characters whatever CharSequence type the text is, such as a
        // Spanned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // Depth-first, so the first match in child order wins. The result is null when no
                // TextView in the tree has exactly this text.
                if (found != null) return found;
            }
        }
        return null;
    }
}
