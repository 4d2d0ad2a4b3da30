/*
 * Tests the KTV feature: the KTV room list, switching KTV mode on and off, picking and reordering
 * queued songs, deleting one, and song search. Rooms are made on the backend through call(...) or
 * made current by setting AvRoomDataManager directly. The tests then drive HomePartyPresenter and
 * the KtvMusicManager.INSTANCE singleton. Async Singles are unwrapped by the local await/ok
 * helpers, and results are checked against the backend's KTV routes, the app's lists and
 * NimServer's chat history.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.ktv.KtvMusicManager;
import com.minevo.doudou.avroom.ktv.KtvRoomListActivity;
import com.minevo.doudou.avroom.ktv.KtvSelectSongActivity;
import com.minevo.doudou.avroom.ktv.KtvSongListActivity;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import io.reactivex.Single;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.widget.EditText;
import android.view.ViewGroup;
import com.minevo.doudou.avroom.ktv.KtvSearchSongActivity;
import java.util.List;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.Backend;

/** KTV. */
@RunWith(RobolectricTestRunner.class)
public class KtvJobsTest {
    /**
     * Set once in the class setup and read by the static helpers.
     */
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
        // Also runs RoomJobsTest's class setup.
        RoomJobsTest.backend();
    }

    @After
    public void leave() {
        // After every test, the room left by that test is left through RoomJobsTest.
        new RoomJobsTest().leave();
    }

    /** An owner (not logged in here) whose room is opened through the backend. */
    private static long room(String title, boolean ktv) throws Exception {
        // Makes an owner with a fresh id and a minimal user record (uid and nick), then opens the
        // room through the backend route. With ktv true, it also turns KTV mode on as that owner.
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("nick", "房主" + uid);
        b.users.put(uid, u);
        call("room/open?type=3&uid=" + uid + "&title=" + title);
        if (ktv) call("ktv/mode?state=1&uid=" + uid + "&roomUid=" + uid);
        return uid;
    }

    /** The app drops taps too close to the last one, and its clock restarts with every test. */
    @Before
    public void pastTapDebounce() throws Exception {
        WalletJobsTest.pause();
    }

    @Test
    public void ktvRoomListOpensTheRoom() throws Exception {
        // Of the two rooms, only the KTV one must show in the KTV list.
        TestSupport.login("13800057001", "pw57");
        room("plain", false);
        long ktv = room("sing", true);
        KtvRoomListActivity list = Robolectric.buildActivity(KtvRoomListActivity.class).setup().get();
        TestSupport.settle();
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, "sing", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        ArrayList<View> plain = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(plain, "plain", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, plain.size());
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ktv, next.getLongExtra("ROOM_UID", 0));
    }

    /** The logged-in user's own room, opened on the backend and made the app's current room. */
    private static long myRoom(String phone) throws Exception {
        // The room is opened on the backend, but the app's current room is a RoomInfo holding only
        // the uid; the presenter and song manager work from that.
        long me = TestSupport.login(phone, "pwktv");
        call("room/open?type=3&uid=" + me);
        RoomInfo room = new RoomInfo();
        room.setUid(me);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        return me;
    }

    private static Object await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // The BiConsumer stores the value, or the error when the value is null, so await returns
        // whichever came.
        single.subscribe((v, t) -> box.set(v != null ? v : t));
        return TestSupport.await(box);
    }

    private static void ok(Single<?> single) throws InterruptedException {
        Object v = await(single);
        // Fails the test when the Single produced no value or an error.
        if (v == null || v instanceof Throwable) throw new AssertionError("failed: " + v);
    }

    private static RecyclerView firstList(View v) {
        // Depth-first search that returns the first RecyclerView under the view, or null if there
        // is none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static MusicInfo song(int id) {
        // Only the music id is set; that is all the queue calls here use.
        MusicInfo m = new MusicInfo();
        m.setMusicId(id);
        return m;
    }

    @Test
    public void ktvModeOnAndOffByTheOwnerOnly() throws Exception {
        long me = myRoom("13800053001");
        HomePartyPresenter presenter = new HomePartyPresenter();
        ok(presenter.openKtv());
        // The backend's KTV room list contains the room while KTV mode is on and drops it after
        // closeKtv.
        String list = call("ktv/room/list?type=1");
        assertTrue(list, list.contains("\"roomUid\":" + me));
        ok(presenter.closeKtv());
        assertFalse(call("ktv/room/list?type=1").contains("\"roomUid\":" + me));
        RoomInfo other = new RoomInfo();
        other.setUid(room("other", false));
        // Making another owner's room current turns the next openKtv into an error whose message
        // is checked.
        AvRoomDataManager.get().mCurrentRoomInfo = other;
        assertEquals("没有权限", ((Throwable) await(presenter.openKtv())).getMessage());
    }

    @Test
    public void pickSongsThenMoveOneToTheTopOfTheQueue() throws Exception {
        myRoom("13800054001");
        await(new HomePartyPresenter().openKtv());
        KtvSelectSongActivity select = Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView songs = firstList(select.getWindow().getDecorView());
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 2000);
        // Tapping the first song in the pick screen opens a dialog.
        songs.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null);
        for (int id = 1; id <= 3; id++) ok(KtvMusicManager.INSTANCE.addMusic(song(id)));
        // Adding song 3 a second time fails with the already-picked message instead of queueing it
        // twice.
        assertEquals("你已经点过这首歌了", ((Throwable) await(KtvMusicManager.INSTANCE.addMusic(song(3)))).getMessage());
        KtvSongListActivity queue = Robolectric.buildActivity(KtvSongListActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView list = queue.findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        // The third row's top button moves song 3 up. In the backend's queue, song 3 then appears
        // before song 2, compared by the last occurrence of each id.
        list.getChildAt(2).findViewById(R.id.stv_top).performClick();
        TestSupport.settle();
        String queued = call("ktv/room/music?roomUid=" + SessionUtils.getRoomUid());
        assertTrue(queued, queued.lastIndexOf("\"musicId\":3") < queued.lastIndexOf("\"musicId\":2"));
    }

    @Test
    public void deleteASongFromTheQueueTellsTheRoom() throws Exception {
        // Logs in and enters the room through RoomJobsTest, so the current room carries a room id
        // for the chat history read below.
        long me = RoomJobsTest.login("13800055001");
        call("room/open?type=3&uid=" + me);
        RoomJobsTest.enter(me);
        ok(new HomePartyPresenter().openKtv());
        for (int id = 1; id <= 3; id++) ok(KtvMusicManager.INSTANCE.addMusic(song(id)));
        KtvSongListActivity queue = Robolectric.buildActivity(KtvSongListActivity.class).setup().get();
        TestSupport.settle();
        RecyclerView list = queue.findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Deletes the second row. The list and the backend queue both lose song 2, and the room's
        // newest chat message carries a custom attachment with second code 272.
        list.getChildAt(1).findViewById(R.id.stv_delete).performClick();
        TestSupport.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(call("ktv/room/music?roomUid=" + me).contains("\"musicId\":2"));
        List<ChatRoomMessage> said = NimServer.chatRoomHistory(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        assertEquals(272, ((CustomAttachment) said.get(said.size() - 1).getAttachment()).getSecond());
    }

    @Test
    public void searchSongsByNameOrSinger() throws Exception {
        myRoom("13800054002");
        KtvSelectSongActivity select = Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get();
        select.findViewById(R.id.tv_search).performClick();
        // The search screen is built from the intent the pick screen started.
        KtvSearchSongActivity search = Robolectric.buildActivity(KtvSearchSongActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // An empty search only shows a toast.
        assertEquals("请输入搜索关键字~", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_input)).setText("朴树");
        search.findViewById(R.id.tv_search).performClick();
        TestSupport.settle();
        RecyclerView results = firstList(search.getWindow().getDecorView());
        List<?> found = ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData();
        // The one match for the search term is checked by its song name.
        assertEquals(1, found.size());
        assertEquals("平凡之路", ((MusicInfo) found.get(0)).getMusicName());
    }
}
