/*
 * Drives one KTV session end to end under Robolectric against the in-process Backend. Through the
 * backend, an owner's room is switched to KTV mode, a user enters it, and a song is added through
 * KtvMusicManager. The test then works the KTV panel's play, accompaniment, volume, error-report
 * and switch controls, checking RtcEngineManager after each. Setup borrows RoomJobsTest's login,
 * owner and enter helpers, and each test ends by releasing AvRoomDataManager and calling
 * WalletJobsTest.pause. The ok helper turns a Single into a blocking assertion, and panel reopens
 * the status panel whenever a tap has hidden it.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.ktv.KtvMusicManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

/** Singing in a KTV room entered as the app does (its own JVM: the KTV and RTC managers are process-wide). */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomJobsTest {
    /**
     * Shared backend for the class; its url() builds the song address the media shadow is taught
     * below.
     */
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
        // RoomJobsTest's static helpers read RoomJobsTest's own Backend field, so its backend()
        // must run as well or that field stays null.
        RoomJobsTest.backend();
    }

    @After
    public void leave() throws Exception {
        // The room managers are process-wide, so releasing the room state here keeps this room
        // from leaking into a later test.
        AvRoomDataManager.get().release();
        WalletJobsTest.pause();
    }

    private static void ok(io.reactivex.Single<?> single) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // The BiConsumer gets a value on success and a throwable on error, so the box ends up
        // holding exactly one of the two.
        single.subscribe((v, t) -> box.set(v != null ? v : t));
        Object v = TestSupport.await(box);
        // A null or a Throwable fails the test, so an error emission can never pass as success.
        if (v == null || v instanceof Throwable) throw new AssertionError("failed: " + v);
    }

    private static MusicInfo song(int id) {
        // Only the id is set; the title checked later on the panel comes from elsewhere, since
        // this object carries no name.
        MusicInfo m = new MusicInfo();
        m.setMusicId(id);
        return m;
    }

    /** The KTV view's panel, opened by a tap when none shows. */
    private static View panel(View ktv) {
        View panel = ktv.findViewById(R.id.status_container);
        // A tap on the KTV view toggles the panel, so it is tapped only while the panel is hidden;
        // otherwise an open panel would be closed.
        if (panel.getVisibility() != View.VISIBLE) ktv.performClick();
        return panel;
    }

    @Test
    public void singPauseAccompanyVolumeReportAndSwitch() throws Exception {
        RoomJobsTest.login("13900005601");
        long owner = RoomJobsTest.owner(null);
        // State 1 puts the owner's room in KTV mode before anyone enters, so the KTV view is
        // already visible on arrival.
        call("ktv/mode?state=1&uid=" + owner + "&roomUid=" + owner);
        View ktv = RoomJobsTest.enter(owner).get().findViewById(R.id.view_ktv);
        assertEquals(View.VISIBLE, ktv.getVisibility());
        TestSupport.settle();
        // The song's media, as the song server would hand it to the player.
        ShadowMediaMetadataRetriever.addMetadata(b.url() + "ktv/song/4.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "240000");
        ok(KtvMusicManager.INSTANCE.addMusic(song(4)));
        // The room is told the song; after a 3 second countdown this device sings it.
        for (int i = 0; i < 20 && !(RtcEngineManager.get().isPush() && ktv.findViewById(R.id.status_container).getVisibility() != View.VISIBLE); i++) {
            TestSupport.settle();
        }
        assertTrue(RtcEngineManager.get().isPlaying());
        assertEquals("平凡之路", ((TextView) panel(ktv).findViewById(R.id.tv_song_name)).getText().toString());
        // Each control is reached through panel() again, because the previous click may have
        // hidden the panel.
        panel(ktv).findViewById(R.id.iv_play_or_pause).performClick();
        assertFalse(RtcEngineManager.get().isPlaying());
        panel(ktv).findViewById(R.id.tv_change_audio).performClick();
        assertTrue(RtcEngineManager.get().isAccompany());
        ((SeekBar) panel(ktv).findViewById(R.id.sb_accompany_voice)).setProgress(40);
        // Progress 40 reads back as 0.4, so the seek bar value is divided by 100 to give the
        // accompaniment volume.
        assertEquals(0.4, RtcEngineManager.get().getAccompanyVoice(), 0.001);
        panel(ktv).findViewById(R.id.tv_commit_err).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // With no option checked, the submit is refused with a toast, as the next assert shows.
        report.findViewById(R.id.tv_sure).performClick();
        assertEquals("请至少选择一种错误!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ((ViewGroup) report.findViewById(R.id.options_layout)).getChildAt(6)).setChecked(true);
        report.findViewById(R.id.tv_sure).performClick();
        TestSupport.settle();
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        panel(ktv).findViewById(R.id.iv_switch_song).performClick();
        TestSupport.settle();
        // Switching the song ends this device's turn, so it stops pushing audio.
        assertFalse(RtcEngineManager.get().isPush());
    }
}
