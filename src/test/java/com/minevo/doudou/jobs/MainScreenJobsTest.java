/*
 * Checks MainActivity's floating room avatar and the intents it answers, under Robolectric and the
 * shared backend. The first test enters a room from the main screen and checks that DaemonService
 * starts. A tap on the avatar gives an intent back to the room carrying ROOM_UID, and the close
 * button clears the current room and hides the avatar. The second test feeds newIntent extras for
 * a P2P chat jump and for quitting, then reads the next started activity. Setup and teardown reuse
 * RoomJobsTest's backend() and leave().
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.service.DaemonService;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.netease.nimlib.NimServer;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen: the floating avatar of the room one is in, and the intents it answers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Fills the Backend that RoomJobsTest's static login, owner and enter helpers read.
        RoomJobsTest.backend();
    }

    @After
    public void leave() {
        // A fresh RoomJobsTest serves only to run its leave(), which tears down the opened room
        // screen and releases AvRoomDataManager.
        new RoomJobsTest().leave();
    }

    @Test
    public void roomAvatarReturnsToTheRoomAndClosesIt() throws Exception {
        RoomJobsTest.login("13900002701");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long owner = RoomJobsTest.owner(null);
        NimServer.peer(String.valueOf(owner));
        RoomJobsTest.enter(owner);
        TestSupport.settle();
        // Entering a room makes the main activity start DaemonService, and it must be the next
        // service started.
        assertEquals(DaemonService.class.getName(), shadowOf(main.get()).getNextStartedService().getComponent().getClassName());
        View avatar = main.get().findViewById(R.id.avatar_image_layout);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        avatar.performClick();
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        // 0 is only the default, so an intent without ROOM_UID fails this match.
        assertEquals(owner, back.getLongExtra("ROOM_UID", 0));
        main.get().findViewById(R.id.avatar_close_image).performClick();
        TestSupport.settle();
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        // Closing the room hides the avatar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, avatar.getVisibility());
    }

    @Test
    public void intentsOpenAChatAndQuitTheApp() throws Exception {
        RoomJobsTest.login("13900002702");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The chat account sits inside a second Intent under the data extra, nested the way
        // MainActivity reads it.
        main.newIntent(new Intent().putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", "10009")));
        Intent chat = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        main.newIntent(new Intent().putExtra("APP_QUIT", true));
        // APP_QUIT sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
