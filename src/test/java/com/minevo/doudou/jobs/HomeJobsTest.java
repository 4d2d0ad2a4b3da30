/*
 * Drives the home screen under Robolectric against the test backend. Each test logs in phone
 * accounts, builds MainActivity, clicks views on the rooms, square or discover tab, the floating
 * room avatar or search, then asserts which activity was started, with which extras, and sometimes
 * reads state back from the backend. Accounts that only supply data log in first and the viewing
 * account logs in last, just before main(). The helper next consumes the started-activity queue,
 * so intents it skips are gone for later calls.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.OpenRoomActivity;
import com.minevo.doudou.family.view.activity.FamilyPlazaActivity;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.support.v4.app.DialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.minevo.xchat_android_core.home.bean.HomeRoom;

/** The rooms tab, one's own room, a new room, search, square, discover. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs once before any test in the class; the returned backend is ignored here, while
     * squareFiltersByGenderAndOpensProfile calls TestSupport.backend() again to reach its users
     * map.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    /** Logs in the phone's owner and opens a room titled as given; returns the uid. */
    static long openRoom(String phone, String title) throws Exception {
        long uid = TestSupport.login(phone, "123456");
        AtomicReference<Object> box = new AtomicReference<>();
        // Success and error are both stored in box, so await returns on whichever arrives and the
        // value is not checked before the uid is returned.
        AvRoomModel.get().openRoom(uid, 3, title, "", "", null).subscribe(box::set, box::set);
        TestSupport.await(box);
        return uid;
    }

    static MainActivity main() throws Exception {
        // setup() takes the activity through create, start and resume, and settle then lets
        // pending work finish before callers inspect views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * The tab argument is a child index of main_tab_layout (tests use 3 for discover and 5 for
     * square); the lookup returns null if no fragment carries the tag.
     */
    static Fragment tab(MainActivity main, int tab, String tag) throws Exception {
        ((android.view.ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(tab).performClick();
        TestSupport.settle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Intent next(Activity activity, Class<?> type) {
        Intent next;
        // Intents come out in start order and each one read is removed, so a non-matching intent
        // is dropped for good.
        while ((next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        // Reached once the queue is empty without a match, which fails the calling test.
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    @Test
    public void browseRoomsAndEnterOne() throws Exception {
        // The owner's room must exist before a second account logs in and opens the home screen.
        long owner = openRoom("13900000901", "夜聊");
        TestSupport.login("13900000902", "123456");
        MainActivity main = main();
        Fragment rooms = main.getSupportFragmentManager().findFragmentByTag("RoomFragment");
        assertNotNull(rooms);
        RecyclerView list = rooms.getView().findViewById(R.id.vp_room).findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create child rows;
        // without it getChildAt(0) below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The adapter's backing list, in display order, so shown.get(0) matches the first laid-out
        // row.
        List<HomeRoom> shown = ((BaseQuickAdapter<HomeRoom, ?>) list.getAdapter()).getData();
        assertTrue(shown.stream().anyMatch(room -> room.getUid() == owner));
        list.getChildAt(0).performClick();
        // getLongExtra defaults to 0, so a missing ROOM_UID fails unless the first room's uid were
        // 0.
        assertEquals(shown.get(0).getUid(), next(main, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void openOwnRoomFromRoomsTab() throws Exception {
        long me = TestSupport.login("13900000903", "123456");
        MainActivity main = main();
        Fragment rooms = main.getSupportFragmentManager().findFragmentByTag("RoomFragment");
        // The toolbar home icon is expected to open the caller's own room, hence the comparison
        // with the logged-in uid me.
        rooms.getView().findViewById(R.id.iv_toolbar_room_pager_home).performClick();
        TestSupport.settle();
        assertEquals(me, next(main, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void createRoomByType() throws Exception {
        long me = TestSupport.login("13900000904", "123456");
        // Permissions are granted before MainActivity is built, so the fab flow runs with them
        // already held.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = main();
        assertTrue(main.findViewById(R.id.fab).isShown());
        main.findViewById(R.id.fab).performClick();
        // The latest dialog is the one the fab click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_chat_light_layout).performClick();
        TestSupport.settle();
        Intent intent = next(main, OpenRoomActivity.class);
        // A default of 0 distinguishes a missing type extra from the expected 2.
        assertEquals(2, intent.getIntExtra("type", 0));
        OpenRoomActivity open = Robolectric.buildActivity(OpenRoomActivity.class, intent).setup().get();
        RoomInfo known = new RoomInfo();
        known.setTitle("旧房间");
        // A RoomInfo posted on the default EventBus is expected to fill the title field of the
        // open OpenRoomActivity without closing it.
        org.greenrobot.eventbus.EventBus.getDefault().post(known);
        assertEquals("旧房间", ((EditText) open.findViewById(R.id.et_title)).getText().toString());
        assertFalse(open.isFinishing());
        ((EditText) open.findViewById(R.id.et_title)).setText("新房间");
        open.findViewById(R.id.btn_open_room).performClick();
        TestSupport.settle();
        assertEquals(me, next(open, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        // Reading the room back from the backend confirms that the typed title and type 2 were
        // saved, not just shown.
        AtomicReference<Object> box = new AtomicReference<>();
        AvRoomModel.get().requestRoomInfo(String.valueOf(me)).subscribe(box::set, box::set);
        RoomInfo room = (RoomInfo) TestSupport.await(box);
        assertEquals("新房间", room.getTitle());
        assertEquals(2, room.getType());
    }

    @Test
    public void auctionRoomNeedsPermission() throws Exception {
        TestSupport.login("13900000906", "123456");
        MainActivity main = main();
        main.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_auction_layout).performClick();
        // The toast text is read straight after the click, with no settle in between.
        assertEquals("您暂无权限开竞拍房", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void squareFiltersByGenderAndOpensProfile() throws Exception {
        long man = TestSupport.login("13900000907", "123456");
        long woman = TestSupport.login("13900000908", "123456");
        // Genders are written directly into the backend's user maps, 1 for man and 2 for woman,
        // before anyone browses.
        TestSupport.backend().users.get(man).put("gender", 1);
        TestSupport.backend().users.get(woman).put("gender", 2);
        // A third account views the square, so neither filtered user is the viewer.
        TestSupport.login("13900000909", "123456");
        MainActivity main = main();
        Fragment square = tab(main, 5, "SquareFragment");
        square.getView().findViewById(R.id.iv_filter).performClick();
        TestSupport.settle();
        DialogFragment filter = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterSquareDialogFragment");
        filter.getDialog().findViewById(R.id.rb_woman).performClick();
        filter.getDialog().findViewById(R.id.tv_commit).performClick();
        TestSupport.settle();
        RecyclerView list = square.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Every entry left after choosing rb_woman must have gender 2; an empty list passes this
        // loop but then fails at getChildAt(0).
        for (Object u : adapter.getData()) assertEquals(2, ((UserInfo) u).getGender());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The profile opened from the first row is expected to be the woman's, passed as the
        // userId extra.
        assertEquals(woman, next(main, UserInfoActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void discoverOpensFamilyPlaza() throws Exception {
        TestSupport.login("13900000910", "123456");
        MainActivity main = main();
        Fragment find = tab(main, 3, "FindFragment");
        assertEquals(View.VISIBLE, find.getView().findViewById(R.id.layout_panels).getVisibility());
        find.getView().findViewById(R.id.tv_family_plaza).performClick();
        next(main, FamilyPlazaActivity.class);
    }

    @Test
    public void floatingAvatarReturnsToRoomAndCloses() throws Exception {
        long owner = openRoom("13900000911", "浮窗");
        TestSupport.login("13900000912", "123456");
        AtomicReference<Object> box = new AtomicReference<>();
        AvRoomModel.get().requestRoomInfo(String.valueOf(owner)).subscribe(box::set, box::set);
        // Storing the room in AvRoomDataManager before main() is what makes the floating avatar
        // visible at startup.
        AvRoomDataManager.get().mCurrentRoomInfo = (RoomInfo) TestSupport.await(box);
        MainActivity main = main();
        View avatar = main.findViewById(R.id.avatar_image_layout);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        avatar.performClick();
        assertEquals(owner, next(main, AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        main.findViewById(R.id.avatar_close_image).performClick();
        TestSupport.settle();
        // Closing the avatar must clear the stored current room as well as hide the view.
        assertEquals(null, AvRoomDataManager.get().mCurrentRoomInfo);
        assertTrue(avatar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void searchFindsRoomByTitle() throws Exception {
        // No second login follows, so the room's owner is the one searching.
        openRoom("13900000905", "寻找星星");
        MainActivity main = main();
        main.getSupportFragmentManager().findFragmentByTag("RoomFragment").getView().findViewById(R.id.tv_toolbar_room_pager_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("星星");
        TestSupport.settle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Exactly one match for the title fragment is expected; another room whose title contains
        // it would change the count.
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.search_edit)).setText("月亮");
        TestSupport.settle();
        // With no match, the empty-state text must be present somewhere in the search window's
        // view tree.
        assertNotNull(RoomJobsTest.text(search.getWindow().getDecorView(), "没有找到相关结果"));
    }
}
