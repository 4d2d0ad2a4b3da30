package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.fragment.MicRoomFragment;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;

import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.fragment.RoomPasswordDialog;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import com.minevo.xchat_android_library.utils.codec.DESUtils;

import server.Backend;

/** Jobs J16-J26: in a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
    }

    /** An account that is not logged in here; its room is opened through the backend. */
    static long owner(String query) throws Exception {
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("erbanNo", uid + 100000);
        u.put("nick", "房主" + uid);
        u.put("avatar", b.url() + "files/a.png");
        b.users.put(uid, u);
        call("room/open?type=3&uid=" + uid);
        if (query != null) call("room/update?uid=" + uid + "&" + query);
        return uid;
    }

    /** Logs in a user who, as the app asks at sign-up, has a nick and an avatar. */
    static long login(String phone) throws Exception {
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("erbanNo", uid + 100000);
        u.put("phone", phone);
        u.put("nick", "用户" + uid);
        u.put("avatar", b.url() + "files/a.png");
        u.put("defUser", 1);
        b.users.put(uid, u);
        b.uidByPhone.put(phone, uid);
        b.passwords.put(uid, DESUtils.encrypt("secret1"));
        return TestSupport.login(phone, "secret1");
    }

    static String call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Opens the room the way the home lists do, through AVRoomActivity.start. */
    static ActivityController<AVRoomActivity> enter(long roomUid) throws Exception {
        // The empty boss seat pulses its stars without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.application;
        AVRoomActivity.start(app, roomUid);
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivityController<AVRoomActivity> c = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        TestSupport.settle();
        return c;
    }

    @After
    public void leave() {
        AvRoomDataManager.get().release();
    }

    static void clickText(View v, String text) {
        View t = text(v, text);
        if (t == null) throw new AssertionError("no " + text);
        t.performClick();
    }

    static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void enterRoomWithPassword() throws Exception {
        login("13900001601");
        long owner = owner("roomPwd=1234");
        AVRoomActivity activity = enter(owner).get();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("pwdDialog");
        assertTrue(f instanceof RoomPasswordDialog);
        AlertDialog dialog = (AlertDialog) ((RoomPasswordDialog) f).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        find(dialog.getWindow().getDecorView(), EditText.class).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(owner, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MicRoomFragment);
        assertEquals(1, AvRoomDataManager.get().mCurrentRoomInfo.onlineNum);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.room_content).getVisibility());
    }

    @Test
    public void sendPublicScreenTextAndClosedScreen() throws Exception {
        login("13900001901");
        long owner = owner(null);
        AVRoomActivity activity = enter(owner).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        EditText input = activity.findViewById(R.id.input_edit);
        activity.findViewById(R.id.input_send).performClick();
        assertEquals("请输入要发送的内容哦~", ShadowToast.getTextOfLatestToast());
        input.setText("大家好");
        activity.findViewById(R.id.input_send).performClick();
        TestSupport.settle();
        assertEquals("大家好", NimServer.chatRoomHistory(roomId).get(NimServer.chatRoomHistory(roomId).size() - 1).getContent());
        call("room/closeScreen?uid=" + owner + "&roomId=" + roomId + "&closeScreen=true");
        TestSupport.settle();
        input.setText("还在吗");
        activity.findViewById(R.id.input_send).performClick();
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveRoomFromMoreMenu() throws Exception {
        long me = login("13900002601");
        long owner = owner(null);
        AVRoomActivity activity = enter(owner).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        activity.findViewById(R.id.room_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(text(sheet, "房间设置"));
        clickText(sheet, "退出房间");
        TestSupport.settle();
        assertTrue(activity.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertTrue(NIMClient.syncRequest(NimServer.fetchRoomMembers(roomId, Collections.singletonList(String.valueOf(me)))).data.isEmpty());
    }

    @Test
    public void takeSeatMuteAndLeaveSeat() throws Exception {
        long me = login("13900001701");
        AVRoomActivity activity = enter(owner(null)).get();
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image).performClick();
        TestSupport.settle();
        assertEquals(0, AvRoomDataManager.get().getMicPosition(me));
        assertFalse(RtcEngineManager.get().isAudienceRole);
        clickText(activity.findViewById(R.id.bottom_view), "麦:开");
        assertTrue(RtcEngineManager.get().isMute);
        clickText(activity.findViewById(R.id.bottom_view), "声音:开");
        assertTrue(RtcEngineManager.get().isRemoteMute);
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar).performClick();
        TestSupport.settle();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下麦").getParent()).performClick();
        TestSupport.settle();
        assertFalse(AvRoomDataManager.get().isOnMic(me));
        assertTrue(RtcEngineManager.get().isAudienceRole);
    }
}
