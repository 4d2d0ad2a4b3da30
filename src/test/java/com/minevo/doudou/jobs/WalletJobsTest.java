/*
 * Robolectric tests for the wallet, charging, CD keys, giving gold, exchanging diamonds and
 * withdrawing, each driven from a screen through the intents it starts. The static Backend b, set
 * once for the class, lets tests set and read balances directly. purse(uid)[0] is the gold the
 * wallet shows, and purse(uid)[1] is the diamonds that exchange and withdrawal spend. Helpers
 * chain screens with next(), press views by their text with click(), and fill the payment-password
 * dialog with the password payPwd() sets. Several tests read or write static fields by reflection
 * (ClickUtils' click clock, a backend flag, the WeChat SDK's signature) so that app and SDK checks
 * pass under the test.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.bills.activities.GiveGoldBillActivity;
import com.minevo.doudou.bills.activities.TotalBillsActivity;
import com.minevo.doudou.ui.find.InviteAwardActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.wallet.RedPacketWithdrawActivity;
import com.minevo.doudou.ui.widget.RedPacketDialog;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.NobleBillListInfo;
import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.income.activity.WithdrawAgreementActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.doudou.ui.withdraw.WithdrawActivity;
import com.minevo.doudou.ui.pay.CDKEYChargeActivity;
import com.minevo.doudou.ui.pay.ChargeResultDialog;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.pay.activity.GiveGoldActivity;
import com.minevo.doudou.ui.pay.activity.GiveGoldSuccessActivity;
import com.minevo.doudou.ui.pay.activity.GiveGoldToUserActivity;
import com.minevo.doudou.ui.pay.password.GivePasswordDialog;
import com.minevo.doudou.ui.wallet.activity.MyWalletActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.pay.PaymentActivity;
import com.minevo.xchat_android_core.pay.bean.PaymentResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.codec.DESUtils;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

/** Charge, CD keys, the wallet, giving gold, exchanging diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Shared by every test in the class; tests read and write users, purses and sms codes on it
     * directly.
     */
    static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
    }

    /** Calls a backend route as an operator or the pay channel would; answers its JSON. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Takes the next intent the screen started and fails with the screen's name if there is
        // none. It then checks the target class, builds that screen and settles its loads.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    /** Clicks the visible view showing the text (title bar actions, dialog buttons). */
    static boolean click(View root, String text) {
        // Depth-first: the first TextView whose text equals the string is clicked, and a match
        // counts as found whether or not the view handled the click, which ends the search.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick() || true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Logs in and waits for the app to cache the user's info. */
    static long login(String phone) throws Exception {
        long uid = TestSupport.login(phone, "secret1");
        // Waits at most 20 settles for the cached user info, and returns the uid even if it never
        // arrives.
        for (int i = 0; i < 20 && UserModel.get().getCacheLoginUserInfo() == null; i++) TestSupport.settle();
        return uid;
    }

    /** Gives the user the payment password 123456, as the app's password screen would. */
    static void payPwd(long uid) throws Exception {
        // The new password goes through DESUtils before sending and is URL-encoded so the
        // encrypted value survives the query string.
        call("user/paymentPasswd/reset?uid=" + uid + "&newPasswd=" + URLEncoder.encode(DESUtils.encrypt("123456"), "UTF-8"));
    }

    static MyWalletActivity wallet() throws Exception {
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TestSupport.settle();
        return w;
    }

    @Test
    public void chargeWithAlipayUnpaidReportsCancelled() throws Exception {
        long uid = TestSupport.login("13900000301", "secret1");
        // Sets the gold to 12 on the backend before the wallet loads, so the wallet shows 12.00.
        b.purse(uid)[0] = 12;
        MyWalletActivity w = wallet();
        assertEquals("12.00", ((TextView) w.findViewById(R.id.tv_wallet_gold_num)).getText().toString());
        w.findViewById(R.id.tv_wanna_charge).performClick();
        ChargeActivity charge = next(w, ChargeActivity.class);
        // The charge screen lists 6 tiers.
        assertEquals(6, ((RecyclerView) charge.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        charge.findViewById(R.id.tv_go_pay).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // Paying opens a choice dialog; choosing Alipay starts PaymentActivity.
        assertTrue(click(options.getWindow().getDecorView(), charge.getString(R.string.charge_alipay)));
        Intent payIntent = shadowOf(charge).getNextStartedActivity();
        // With no payment made, the payment screen finishes at once. Its result intent, passed
        // back to the charge screen by hand, gives the cancelled toast, and the 12 stays
        // untouched.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
        TestSupport.settle();
        assertTrue(pay.isFinishing());
        shadowOf(charge).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals("已取消充值", ShadowToast.getTextOfLatestToast());
        assertEquals(12.0, b.purse(uid)[0], 0);
    }

    @Test
    public void chargeWithWeChatCancelledThenPaid() throws Exception {
        long uid = TestSupport.login("13900000310", "secret1");
        installWeChat();
        ActivityController<ChargeActivity> c = Robolectric.buildActivity(ChargeActivity.class).setup();
        ChargeActivity charge = c.get();
        TestSupport.settle();
        // First round: the user cancels in WeChat, and after the pause and resume cycle the screen
        // still shows 0.00.
        weChatAnswers(weChatPay(charge), false);
        c.pause().resume();
        TestSupport.settle();
        assertEquals("0.00", ((TextView) charge.findViewById(R.id.tv_gold)).getText().toString());
        // Second round: the order is marked paid on the backend before WeChat answers, and the
        // tier selected by default credits 480.
        weChatAnswers(weChatPay(charge), true);
        c.pause().resume();
        TestSupport.settle();
        assertEquals("480.00", ((TextView) charge.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(480.0, b.purse(uid)[0], 0);
    }

    /** A WeChat with app pay on the device (the SDK checks its signature and build info). */
    static void installWeChat() throws Exception {
        // The package info carries the signature the SDK itself expects, read from its private
        // constant, so the SDK's signature check passes.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // The meta-data gives the SDK an open-SDK version and a pay entry class name; the version
        // number is used as given.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Registers the package with Robolectric's package manager so the SDK's lookups find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Pays the selected tier with WeChat; answers the prepay id of the order the app hands to WeChat. */
    static String weChatPay(ChargeActivity charge) throws Exception {
        charge.findViewById(R.id.tv_go_pay).performClick();
        // Chooses WeChat in the pay dialog; PaymentActivity then hands off to WeChat and finishes
        // itself.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), charge.getString(R.string.charge_webchat)));
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(charge).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        assertTrue(pay.isFinishing());
        Intent toWeChat = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The prepay id extra on the intent to WeChat is what weChatAnswers uses as the order
        // number.
        return toWeChat.getStringExtra("_wxapi_payreq_prepayid");
    }

    /**
     * WeChat's answer through the app's pay entry: paid (the test says so) tells the backend the
     * order is paid, as WeChat's server would, and reports errCode 0; otherwise the user cancelled.
     */
    static void weChatAnswers(String order, boolean paid) throws Exception {
        // The backend is told first, so the order is already paid when the app checks it after
        // WeChat's answer.
        if (paid) call("charge/notify?orderNo=" + order);
        Intent entry = new Intent().setClassName("com.minevo.doudou", "com.minevo.doudou.wxapi.WXPayEntryActivity");
        // The pay entry class name resolves to an alias whose target is PaymentActivity, so
        // WeChat's answer lands in that activity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(entry, 0);
        assertEquals(PaymentActivity.class.getName(), target.activityInfo.targetActivity);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, entry).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = order;
        // onResp is called directly with the built response, as the SDK would after WeChat
        // returns.
        pay.onResp(resp);
        assertTrue(pay.isFinishing());
        PaymentResult result = shadowOf(pay).getResultIntent().getParcelableExtra(PaymentActivity.KEY_PAY_RESULT);
        // The result carries the error code as a string: the OK code when paid, the user-cancel
        // code otherwise.
        assertEquals(String.valueOf(resp.errCode), result.getCode());
    }

    @Test
    public void cdKeyRedeemsOnceFromTheChargeScreen() throws Exception {
        long uid = TestSupport.login("13900000302", "secret1");
        // The admin route creates a code worth 300 gold, and the regex keeps only the data field's
        // value of capital letters and digits from the JSON reply.
        String code = call("admin/redeemcode/create?gold=300").replaceAll(".*\"data\":\"([A-Z0-9]+)\".*", "$1");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The code entry is reached by its visible text on the charge screen.
        assertTrue(click(charge.getWindow().getDecorView(), "兑换码"));
        CDKEYChargeActivity cd = next(charge, CDKEYChargeActivity.class);
        EditText input = cd.findViewById(R.id.cd_key_edit);
        // An empty code is refused locally with a toast.
        cd.findViewById(R.id.btn_charge).performClick();
        assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
        input.setText(code);
        cd.findViewById(R.id.btn_charge).performClick();
        TestSupport.settle();
        // A valid code shows the result dialog and credits 300 to the purse.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeResultDialog);
        assertEquals(300.0, b.purse(uid)[0], 0);
        input.setText(code);
        // Redeeming the same code again is refused, so a code works once.
        cd.findViewById(R.id.btn_charge).performClick();
        TestSupport.settle();
        assertEquals("兑换码无效或已被使用", ShadowToast.getTextOfLatestToast());
        TotalBillsActivity bills = bills();
        // The bills screen first shows its empty text; its charge-record tab then lists exactly
        // the one redemption.
        assertNotNull(RoomJobsTest.text(bills.findViewById(R.id.recycler_view), "暂无数据"));
        assertTrue(click(bills.getWindow().getDecorView(), "充值记录"));
        TestSupport.settle();
        assertEquals(1, ((RecyclerView) bills.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** The noble bills asked for by uid come from the backend's noble/record/get. */
    @Test
    public void nobleBillsByUid() throws Exception {
        long uid = login("13900000319");
        AtomicReference<Object> box = new AtomicReference<>();
        // Loads page 1 of the user's noble bills up to now; both outcomes are stored, and only a
        // NobleBillListInfo passes.
        BillModel.get().loadNobleBillRecords(uid, System.currentTimeMillis(), 1).subscribe(box::set, box::set);
        assertTrue(TestSupport.await(box) instanceof NobleBillListInfo);
    }

    /** The bills screen, from the wallet's title bar. */
    static TotalBillsActivity bills() throws Exception {
        MyWalletActivity w = wallet();
        // The bills action on the wallet's title bar is found by its string resource text.
        assertTrue(click(w.getWindow().getDecorView(), w.getString(R.string.bill_title)));
        return next(w, TotalBillsActivity.class);
    }

    @Test
    public void giveGoldNeedsABoundPhone() throws Exception {
        login("13900000303");
        MyWalletActivity w = wallet();
        w.findViewById(R.id.rl_give_gold).performClick();
        // With no bound phone set on the backend, the give-gold row sends the user to phone
        // binding.
        assertEquals(BinderPhoneActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giveGoldWithThePaymentPassword() throws Exception {
        long uid = TestSupport.login("13900000304", "secret1");
        // Marks the giver as phone-bound and funds 100 gold on the backend before the app loads
        // the user.
        b.user(uid).put("bindPhone", true);
        b.purse(uid)[0] = 100;
        payPwd(uid);
        long to = TestSupport.login("13900000305", "secret1");
        // Logs in as the giver again, since the recipient's login came last.
        login("13900000304");
        MyWalletActivity w = wallet();
        w.findViewById(R.id.rl_give_gold).performClick();
        assertEquals(GiveGoldActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        UserInfo target = new UserInfo();
        target.setUid(to);
        target.setNick("小明");
        // GiveGoldToUserActivity is built directly with the recipient under the "user" extra, not
        // picked through the list screen.
        GiveGoldToUserActivity give = Robolectric.buildActivity(GiveGoldToUserActivity.class,
                new Intent().putExtra("user", target)).setup().get();
        ((EditText) give.findViewById(R.id.editGold)).setText("30");
        give.findViewById(R.id.tvSure).performClick();
        TestSupport.settle();
        // Confirming opens the password dialog fragment; typing six digits into the first child of
        // its password view submits it.
        GivePasswordDialog dialog = (GivePasswordDialog) give.getSupportFragmentManager().findFragmentByTag("GiveGoldPassWordFragment");
        EditText psw = (EditText) dialog.getPasswordView().getPswView().getChildAt(0);
        // A wrong password is refused. The right one moves 30 gold, leaving 70 with the giver and
        // 30 with the recipient, and opens the success screen.
        psw.setText("654321");
        TestSupport.settle();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        psw.setText("123456");
        TestSupport.settle();
        assertEquals(70.0, b.purse(uid)[0], 0);
        assertEquals(30.0, b.purse(to)[0], 0);
        assertEquals(GiveGoldSuccessActivity.class.getName(), shadowOf(give).getNextStartedActivity().getComponent().getClassName());
        TotalBillsActivity bills = bills();
        // The transfer appears in the bills' transfer-record list.
        assertTrue(click(bills.getWindow().getDecorView(), "转赠记录"));
        GiveGoldBillActivity history = next(bills, GiveGoldBillActivity.class);
        assertTrue(((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void exchangeDiamondsFromIncome() throws Exception {
        long uid = TestSupport.login("13900000306", "secret1");
        b.user(uid).put("bindPhone", true);
        payPwd(uid);
        // Funds 50 diamonds.
        b.purse(uid)[1] = 50;
        login("13900000306");
        MyWalletActivity w = wallet();
        w.findViewById(R.id.rl_my_wallet_earnings).performClick();
        MyIncomeActivity income = next(w, MyIncomeActivity.class);
        income.findViewById(R.id.btn_my_income_exchange_gold).performClick();
        ExchangeGoldActivity ex = next(income, ExchangeGoldActivity.class);
        EditText amount = ex.findViewById(R.id.et_exchange_gold_diamond_amount);
        // The exchange checks run locally: 15 is not a multiple of 10, 60 is more than the 50
        // held, and 40 passes.
        amount.setText("15");
        ex.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        assertEquals("兑换数量须为10的倍数", ShadowToast.getTextOfLatestToast());
        amount.setText("60");
        ex.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        assertEquals("钻石不足", ShadowToast.getTextOfLatestToast());
        amount.setText("40");
        ex.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        TestSupport.settle();
        // The password dialog is found by its tag; typing into the first child of its grid submits
        // the exchange, leaving 50 − 40 = 10 diamonds.
        DialogFragment dialog = (DialogFragment) ex.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        ((EditText) ((ViewGroup) dialog.getView().findViewById(R.id.grid_password)).getChildAt(0)).setText("123456");
        TestSupport.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, b.purse(uid)[1], 0);
    }

    @Test
    public void chargeRefusedForWantOfRealNameOffersCertification() throws Exception {
        TestSupport.login("13900000307", "secret1");
        // Turns on the backend's real-name requirement for charges through its static flag; the
        // finally block turns it off again, since the flag would otherwise reach later tests.
        Field realName = Class.forName("server.MiscRoutes").getDeclaredField("chargeNeedsRealName");
        realName.setAccessible(true);
        realName.set(null, true);
        try {
            ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
            TestSupport.settle();
            charge.findViewById(R.id.tv_go_pay).performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), charge.getString(R.string.charge_alipay));
            Intent payIntent = shadowOf(charge).getNextStartedActivity();
            PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payIntent).setup().get();
            TestSupport.settle();
            // The payment screen's result, returned by hand, makes the charge screen offer
            // certification through a dialog button.
            shadowOf(charge).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), charge.getString(R.string.go_to_certification)));
        } finally {
            realName.set(null, false);
        }
    }

    /** The app drops taps too close to the last one (its clock restarts with every test). */
    static void pause() throws Exception {
        // Resets ClickUtils' last-click time to 0, so the next tap counts as far from the previous
        // one and is not dropped.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** The sms code last sent to the phone, once the request has arrived. */
    static String smsCode(String phone) throws Exception {
        // Waits at most 20 settles for the backend to record a code for the phone; the result may
        // still be null.
        for (int i = 0; i < 20 && b.smsCodes.get(phone) == null; i++) TestSupport.settle();
        return b.smsCodes.get(phone);
    }

    static void clickAfterPause(Activity a, int id) throws Exception {
        // The withdraw taps in the test below come in quick succession, so each needs this reset
        // first.
        pause();
        a.findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    public void withdrawAfterAgreementReviewAndAlipayBinding() throws Exception {
        long uid = TestSupport.login("13900000308", "secret1");
        b.user(uid).put("bindPhone", true);
        payPwd(uid);
        b.purse(uid)[1] = 200;
        login("13900000308");
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // Uncertified, the withdraw button opens a web view screen.
        clickAfterPause(income, R.id.btn_my_income_withdraw);
        next(income, CommonWebViewActivity.class);
        // Once certified, the button opens the withdraw agreement.
        b.user(uid).put("certified", true);
        clickAfterPause(income, R.id.btn_my_income_withdraw);
        WithdrawAgreementActivity agree = next(income, WithdrawAgreementActivity.class);
        // Committing without ticking the box is refused with a toast; ticking it lets the commit
        // finish the screen.
        agree.findViewById(R.id.tvCommit).performClick();
        assertEquals("请同意《收益提现协议条款》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agree.findViewById(R.id.cbAgree)).setChecked(true);
        agree.findViewById(R.id.tvCommit).performClick();
        TestSupport.settle();
        assertTrue(agree.isFinishing());
        clickAfterPause(income, R.id.btn_my_income_withdraw);
        // Right after agreeing, the button starts nothing; only once withdrawPrtl is 2 on the
        // backend does it open the withdraw screen.
        assertEquals(null, shadowOf(income).getNextStartedActivity());
        b.user(uid).put("withdrawPrtl", 2);
        clickAfterPause(income, R.id.btn_my_income_withdraw);
        WithdrawActivity w = next(income, WithdrawActivity.class);
        RecyclerView list = w.findViewById(R.id.recyclerView);
        // Tier 1 with no Alipay account bound is refused with a toast.
        pick(list, 1);
        w.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请先绑定支付宝帐号", ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.rly_binder).performClick();
        BinderAlipayActivity bind = next(w, BinderAlipayActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("pay@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("Li");
        // Requesting a code makes the backend record it for the user's phone; smsCode waits for it
        // and it is typed in.
        bind.findViewById(R.id.btn_get_code).performClick();
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(smsCode("13900000308"));
        bind.findViewById(R.id.btn_binder_request).performClick();
        TestSupport.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Tier 0, with a bound account and the right password, succeeds and takes 100 of the 200
        // diamonds.
        pick(list, 0);
        withdrawWithPassword(w, "123456");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100.0, b.purse(uid)[1], 0);
    }

    /** Taps the list's row (laid out first, as the screen would show it). */
    static void pick(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 1920 so the position has a view holder; an
        // unlaid-out position would give null here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps withdraw, confirms and types the payment password. */
    static void withdrawWithPassword(FragmentActivity a, String pwd) throws Exception {
        a.findViewById(R.id.btn_withdraw).performClick();
        // The confirmation dialog's button is found by its text; the password dialog then appears
        // under the tag PassWordFragment.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestSupport.settle();
        // Typing into the first child of the password grid submits; the settle lets the request
        // and its toast finish.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PassWordFragment");
        ((EditText) ((ViewGroup) dialog.getView().findViewById(R.id.grid_password)).getChildAt(0)).setText(pwd);
        TestSupport.settle();
    }

    @Test
    public void inviteRewardsWithdrawnFromTheRedPacketPopup() throws Exception {
        long uid = TestSupport.login("13900000309", "secret1");
        // The admin route credits 35 to the user's red packet on the backend.
        call("admin/redpacket/add?uid=" + uid + "&amount=35");
        login("13900000309");
        MyWalletActivity host = wallet();
        // Shows the red packet popup over the wallet with a null second argument; its open button
        // leads to the invite reward screen.
        RedPacketDialog.start(host, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        InviteAwardActivity invite = next(host, InviteAwardActivity.class);
        assertEquals("35.0", ((TextView) invite.findViewById(R.id.tv_packet_num)).getText().toString());
        // The share code is DD followed by uid + 100000, so uid 7 would show DD100007.
        assertEquals("DD" + (uid + 100000), ((TextView) invite.findViewById(R.id.tv_share_code)).getText().toString());
        // With no payment password set, withdrawing starts the password screen instead.
        invite.findViewById(R.id.img_withdraw).performClick();
        TestSupport.settle();
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        payPwd(uid);
        login("13900000309");
        // Waits at most 20 settles until the cached user reports a bound payment password.
        for (int i = 0; i < 20 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd(); i++) TestSupport.settle();
        invite.findViewById(R.id.img_withdraw).performClick();
        TestSupport.settle();
        RedPacketWithdrawActivity w = next(invite, RedPacketWithdrawActivity.class);
        RecyclerView list = w.findViewById(R.id.recyclerView);
        // Selecting tier 3 shows the btn_withdraw_un button; tier 0 is selected after that.
        pick(list, 3);
        assertEquals(View.VISIBLE, w.findViewById(R.id.btn_withdraw_un).getVisibility());
        pick(list, 0);
        w.findViewById(R.id.btn_withdraw).performClick();
        // With no Alipay account bound, the withdraw is refused with the bind tip.
        assertEquals(w.getString(R.string.bind_your_alipay), ShadowToast.getTextOfLatestToast());
        // Binds an account through the backend routes, using the code the backend recorded. It
        // then posts RefreshInfo on the event bus before settling, so the screen reloads the
        // binding.
        call("withDraw/verification/code?uid=" + uid);
        call("withDraw/bound?uid=" + uid + "&alipayAccount=pay2@example.com&alipayAccountName=Wu&code=" + b.smsCodes.get("13900000309"));
        EventBus.getDefault().post(new RefreshInfo());
        TestSupport.settle();
        // A wrong password is refused; the right one withdraws tier 0, leaving 25.00 of the 35.
        withdrawWithPassword(w, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        withdrawWithPassword(w, "123456");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("25.00", ((TextView) w.findViewById(R.id.tv_red_num)).getText().toString());
    }
}
