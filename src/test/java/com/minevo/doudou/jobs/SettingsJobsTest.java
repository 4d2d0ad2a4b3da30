/*
 * Drives the settings screens end to end: login and payment passwords, the bound phone, privacy,
 * feedback, about, the version check and the lab server switch. settings() makes a user whose
 * login password is "secret1", flags a bound phone and password on the backend, logs in and opens
 * SettingActivity. Next screens are taken with WalletJobsTest.next, and its login, SMS-code and
 * payment-password helpers work on the same backend, because the class setup hands both classes
 * one instance. Most checks read the latest toast or the backend's user record after
 * TestSupport.settle().
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.jobs.WalletJobsTest.click;
import static com.minevo.doudou.jobs.WalletJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.ui.setting.FeedbackActivity;
import com.minevo.doudou.ui.setting.LabActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.setting.PrivacySettingActivity;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;
import com.minevo.doudou.ui.user.AboutActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.pref.SharedPreferenceUtils;
import com.minevo.doudou.ui.widget.PwdInputView;
import com.minevo.xchat_android_library.utils.codec.DESUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Login and payment passwords, the bound phone, privacy, feedback, about and lab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        // One backend is stored in both classes so that WalletJobsTest's static helpers see the
        // users created here.
        b = WalletJobsTest.b = TestSupport.backend();
    }

    static SettingActivity settings(String phone) throws Exception {
        // The password "secret1" set here is the old password that loginPasswordModify must type
        // to succeed.
        long uid = TestSupport.login(phone, "secret1");
        // The bound-phone and bound-password flags are set before the client logs in, so the
        // settings screen opens already seeing them.
        b.user(uid).put("bindPhone", true);
        b.user(uid).put("bindPasswd", true);
        WalletJobsTest.login(phone);
        // Settling after setup lets the screen's first loads finish before a test clicks anything.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.settle();
        return s;
    }

    /**
     * A PwdInputView holds its own EditText; the text goes into that inner field.
     */
    static void type(ModifyPwdActivity m, int id, String text) {
        ((PwdInputView) m.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Returns the newest toast, which may be an older one if the click shows none.
     */
    static String submit(ModifyPwdActivity m) throws Exception {
        m.findViewById(R.id.btn_commit).performClick();
        TestSupport.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginPasswordModify() throws Exception {
        SettingActivity s = settings("13900000401");
        long uid = b.uidByPhone.get("13900000401");
        s.findViewById(R.id.rly_login_pwd).performClick();
        ModifyPwdActivity m = next(s, ModifyPwdActivity.class);
        // Checks run in a fixed order: empty new password, then mismatch ("secret2" against
        // "secret3"), then a wrong old password, and only then success.
        assertEquals("密码不能为空", submit(m));
        type(m, R.id.et_new_pwd, "secret2");
        type(m, R.id.et_confirm_pwd, "secret3");
        assertEquals("两次密码不一致", submit(m));
        type(m, R.id.et_confirm_pwd, "secret2");
        type(m, R.id.et_old_pwd, "wrong11");
        assertEquals("原密码错误", submit(m));
        type(m, R.id.et_old_pwd, "secret1");
        assertEquals("修改成功", submit(m));
        // The backend keeps the DES-encrypted form, so the stored value equals DESUtils.encrypt of
        // the new password.
        assertEquals(DESUtils.encrypt("secret2"), b.passwords.get(uid));
    }

    @Test
    public void paymentPasswordIsSetWithSixDigits() throws Exception {
        SettingActivity s = settings("13900000402");
        long uid = b.uidByPhone.get("13900000402");
        s.findViewById(R.id.rly_pay_pwd).performClick();
        ModifyPwdActivity m = next(s, ModifyPwdActivity.class);
        type(m, R.id.et_new_pwd, "1234");
        type(m, R.id.et_confirm_pwd, "1234");
        // Four digits are rejected for a payment password; six are accepted, and no old password
        // is typed at all.
        assertEquals("密码长度必须为6位", submit(m));
        type(m, R.id.et_new_pwd, "123456");
        type(m, R.id.et_confirm_pwd, "123456");
        assertEquals("修改成功", submit(m));
        // Success is seen on the backend as the bindPaymentPwd flag on the user.
        assertEquals(true, b.user(uid).get("bindPaymentPwd"));
    }

    @Test
    public void feedbackNeedsContentAndContact() throws Exception {
        SettingActivity s = settings("13900000403");
        s.findViewById(R.id.rly_content).performClick();
        FeedbackActivity f = next(s, FeedbackActivity.class);
        ((EditText) f.findViewById(R.id.edt_content)).setText("房间里听不到声音");
        click(f.getWindow().getDecorView(), "提交");
        TestSupport.settle();
        // With content but no contact, submit shows no toast at all, so the latest toast is still
        // null.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edt_contact)).setText("13900000403");
        click(f.getWindow().getDecorView(), "提交");
        TestSupport.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacySwitchIsSaved() throws Exception {
        SettingActivity s = settings("13900000404");
        long uid = b.uidByPhone.get("13900000404");
        s.findViewById(R.id.rly_privacy).performClick();
        PrivacySettingActivity p = next(s, PrivacySettingActivity.class);
        ((Switch) p.findViewById(R.id.switch_privacy)).performClick();
        TestSupport.settle();
        // A single click turns the switch on, and the backend records privacy as true.
        assertEquals(true, b.user(uid).get("privacy"));
    }

    @Test
    public void boundPhoneIsChangedAfterVerifyingTheOldOne() throws Exception {
        SettingActivity s = settings("13900000405");
        long uid = b.uidByPhone.get("13900000405");
        s.findViewById(R.id.rly_binder).performClick();
        VerifyPhoneActivity v = next(s, VerifyPhoneActivity.class);
        EditText phone = v.findViewById(R.id.et_phone), code = v.findViewById(R.id.et_code);
        // The phone field opens filled with the bound number.
        assertEquals("13900000405", phone.getText().toString());
        // Submitting before a code is requested fails at once on the empty code, with no settle
        // needed.
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        code.setText(WalletJobsTest.smsCode("13900000405"));
        v.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
        // Verifying the old number clears the phone field; the same screen then takes and verifies
        // the new number.
        assertEquals("", phone.getText().toString());
        phone.setText("13900000499");
        v.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        code.setText(WalletJobsTest.smsCode("13900000499"));
        v.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only the second verification changes the phone, seen in the backend record.
        assertEquals("13900000499", b.user(uid).get("phone"));
    }

    @Test
    public void forgottenPaymentPasswordIsResetThroughTheBoundPhone() throws Exception {
        SettingActivity s = settings("13900000406");
        long uid = b.uidByPhone.get("13900000406");
        // A payment password is set on the backend first and the client logs in again, so the
        // pay-password screen offers the forgotten-password path.
        WalletJobsTest.payPwd(uid);
        WalletJobsTest.login("13900000406");
        s.findViewById(R.id.rly_pay_pwd).performClick();
        ModifyPwdActivity m = next(s, ModifyPwdActivity.class);
        m.findViewById(R.id.btn_forget).performClick();
        VerifyPhoneActivity v = next(m, VerifyPhoneActivity.class);
        v.findViewById(R.id.btn_get_code).performClick();
        TestSupport.settle();
        ((EditText) v.findViewById(R.id.et_code)).setText(WalletJobsTest.smsCode("13900000406"));
        v.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
        // After phone verification a fresh ModifyPwdActivity opens from the verify screen, and the
        // new six-digit password is set there.
        ModifyPwdActivity set = next(v, ModifyPwdActivity.class);
        type(set, R.id.et_new_pwd, "654321");
        type(set, R.id.et_confirm_pwd, "654321");
        assertEquals("修改成功", submit(set));
    }

    @Test
    public void upgradeCheckAboutAndCommunityNormsFromSettings() throws Exception {
        SettingActivity s = settings("13900000407");
        assertEquals("V1.0.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        s.findViewById(R.id.rly_check).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // The rly_update row opens AboutActivity, which shows the version as "版本 1.0.0" while
        // settings shows "V1.0.0".
        s.findViewById(R.id.rly_update).performClick();
        AboutActivity about = next(s, AboutActivity.class);
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.versions)).getText().toString());
        // The community-norms row is clicked through WalletJobsTest.clickAfterPause, and the web
        // view launch is then read from the started-activity queue.
        WalletJobsTest.clickAfterPause(s, R.id.rly_community_norms);
        Intent norms = shadowOf(s).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), norms.getComponent().getClassName());
    }

    @Test
    public void labSwitchesTheServerAndLogsOut() throws Exception {
        SettingActivity s = settings("13900000408");
        s.findViewById(R.id.rly_lab).performClick();
        LabActivity lab = next(s, LabActivity.class);
        ((RadioButton) lab.findViewById(R.id.test)).setChecked(true);
        // Checking the test radio writes 1 under "enviroment", logs out so the current uid becomes
        // 0, and finishes the lab screen, all without a settle.
        assertEquals(1, SharedPreferenceUtils.getInstance().getInt("enviroment"));
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertTrue(lab.isFinishing());
    }
}
