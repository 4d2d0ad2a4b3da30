package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.login;
import static com.minevo.doudou.TestSupport.settle;
import static com.minevo.doudou.jobs.ChatJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.ui.find.InviteAwardActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.webview.WebViewJsBridge;
import com.minevo.doudou.ui.widget.LevelUpDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.level.event.LevelUpEvent;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.netease.nimlib.NimServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Public chat hall, reward pop-ups, web pages and the JS bridge (issue 24). */
// Its own sandbox (graphics mode picks it): the hall's state lives in process-wide singletons that
// other job tests' logins leave behind.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HallAndWebJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    private static WebViewJsBridge bridge(Activity web) {
        return (WebViewJsBridge) shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
    }

    @Test
    public void webPageBridgeAnswersAndJumps() throws Exception {
        login("13900000201", "pwd123");
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", TestSupport.backend().url() + "/help")).setup().get();
        WebViewJsBridge bridge = bridge(web);
        assertEquals(AuthModel.get().getTicket(), bridge.getTicket());
        assertEquals("android", JSONObject.parseObject(bridge.getDeviceInfo()).getString("os"));
        bridge.openChargePage();
        assertEquals(ChargeActivity.class.getName(), next(web).getComponent().getClassName());
        bridge.jumpAppointPage("{\"routerType\":15}");
        assertEquals(PublicChatHallHomeActivity.class.getName(), next(web).getComponent().getClassName());
        bridge.jumpAppointPage("{\"routerType\":13}");
        assertEquals("不支持的跳转类型，请升级app再试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardPopUpsFromMainActivityEvents() throws Exception {
        login("13900000211", "pwd123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RedPacketInfoV2 packet = new RedPacketInfoV2();
        packet.setNeedAlert(true);
        EventBus.getDefault().post(packet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_open).performClick();
        assertEquals(InviteAwardActivity.class.getName(), next(main).getComponent().getClassName());

        EventBus.getDefault().post(new LevelUpEvent("青铜"));
        Activity level = Robolectric.buildActivity(LevelUpDialog.class, next(main)).setup().get();
        assertEquals("— 恭喜您，升级为青铜 —", ((TextView) level.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void chatHallSendsAndRefusesFastSpeech() throws Exception {
        long other = login("13900000222", "pwd123");
        login("13900000221", "pwd123");
        Activity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        settle();
        EditText input = hall.findViewById(R.id.et_input);
        input.setText("大家好");
        hall.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("大家好", NimServer.chatRoomHistory("1").get(NimServer.chatRoomHistory("1").size() - 1).getContent());
        input.setText("再来一句");
        hall.findViewById(R.id.btn_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("秒"));
    }
}
