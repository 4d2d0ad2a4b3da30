/*
 * Exercises the gold box lottery through GoldBoxActivity, its key-shortage dialog, the room's
 * heat-rank gift sheet and OpenBoxService, against the backend prepared by RoomJobsTest. Keys are
 * bought with BoxModel or earned through heat-rank gifts, and draws are then started from the
 * activity. Each test checks the key count shown in `tv_key_num`. `leave()` reuses RoomJobsTest's
 * cleanup, so no room stays current between tests.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.gift.RankGiftDialog;
import com.minevo.doudou.avroom.goldbox.GoldBoxActivity;
import com.minevo.doudou.avroom.goldbox.KeyDeficiencyDialog;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.box.BoxModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

/** The gold box lottery. */
@RunWith(RobolectricTestRunner.class)
public class GoldBoxJobsTest {

    /**
     * Only RoomJobsTest's setup is needed: it prepares the backend and room helpers that the
     * shortage-to-draw path uses.
     */
    @BeforeClass
    public static void backend() throws Exception {
        RoomJobsTest.backend();
    }

    @After
    public void leave() {
        new RoomJobsTest().leave();
    }

    private GoldBoxActivity open(int boxType) throws Exception {
        // `boxType` picks the box the activity draws from; the tests use 1 and 3.
        Intent intent = new Intent(RuntimeEnvironment.application, GoldBoxActivity.class).putExtra("boxType", boxType);
        GoldBoxActivity activity = Robolectric.buildActivity(GoldBoxActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String text(GoldBoxActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTenWithBoughtKeysAndShowsTheRecords() throws Exception {
        long uid = TestSupport.login("13800058001", "pw58");
        Backend b = TestSupport.backend();
        b.purse(uid)[0] = 1000;
        AtomicReference<Object> bought = new AtomicReference<>();
        // Buying 12 keys up front charges the gold before the activity opens, so the activity
        // shows 12.
        BoxModel.get().buyKey(12).subscribe((k, t) -> bought.set(k != null ? k : t));
        TestSupport.await(bought);
        GoldBoxActivity a = open(1);
        assertEquals("12", text(a, R.id.tv_key_num));
        a.findViewById(R.id.rb_open_ten).performClick();
        a.findViewById(R.id.tv_open).performClick();
        TestSupport.settle();
        TestSupport.settle();
        // Ten draws use ten of the 12 keys and leave 2.
        assertEquals("2", text(a, R.id.tv_key_num));
        // The lower bound is 1000 − 12 × 20 + 10 × 5 = 810, so the balance after buying and ten
        // draws must be at least that.
        assertTrue(b.purse(uid)[0] >= 1000 - 12 * 20 + 10 * 5);
        a.findViewById(R.id.stv_record).performClick();
        TestSupport.settle();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.view_pager).getVisibility());
    }

    /**
     * Too few keys show the key dialog; its 去购买 opens the room's heat-rank gift sheet, whose gifts
     * award keys (shown on the sheet), and the sheet's 去开箱 leads to the gold box and a draw.
     */
    @Test
    public void tooFewKeysLeadThroughHeatRankGiftsToADraw() throws Exception {
        long uid = TestSupport.login("13800058002", "pw58");
        TestSupport.backend().purse(uid)[0] = 100;
        // The wallet as the app knows it after the login's own query, which may have answered first.
        FriendCircleJobsTest.call(PayModel.get().getMyRemoteWalletInfo());
        AVRoomActivity room = RoomJobsTest.enter(RoomJobsTest.owner(null)).get();
        GoldBoxActivity a = open(3);
        a.findViewById(R.id.tv_open).performClick();
        TestSupport.settle();
        // The key dialog is a fragment, not a Dialog, so it is looked up in the activity's
        // fragment manager.
        Fragment shortage = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof KeyDeficiencyDialog).findFirst().orElse(null);
        shortage.getView().findViewById(R.id.stvBuy).performClick();
        TestSupport.settle();
        // 去购买 closes the gold box activity before the room's gift sheet opens.
        assertTrue(a.isFinishing());
        RankGiftDialog sheet = (RankGiftDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnSend).performClick();
        TextView keyNum = sheet.findViewById(R.id.tvKeyNum);
        // The awarded key count reaches the sheet asynchronously, so the test polls until it reads
        // 1.
        TestSupport.until(() -> "1".contentEquals(keyNum.getText()));
        assertEquals("1", keyNum.getText().toString());
        sheet.findViewById(R.id.stvGotoOpenBox).performClick();
        TestSupport.settle();
        // 去开箱 opens the box picker as the room fragment tagged "SelectBoxDialog"; its gold box
        // item starts GoldBoxActivity from the room.
        room.getSupportFragmentManager().findFragmentByTag("SelectBoxDialog").getView().findViewById(R.id.llGoldBox).performClick();
        Intent box = shadowOf(room).getNextStartedActivity();
        GoldBoxActivity gold = Robolectric.buildActivity(GoldBoxActivity.class, box).setup().get();
        TestSupport.until(() -> "1".equals(text(gold, R.id.tv_key_num)));
        assertEquals("1", text(gold, R.id.tv_key_num));
        gold.findViewById(R.id.tv_open).performClick();
        // One draw spends the single earned key, leaving 0.
        TestSupport.until(() -> "0".equals(text(gold, R.id.tv_key_num)));
        assertEquals("0", text(gold, R.id.tv_key_num));
    }

    @Test
    public void autoOpenDrawsThroughTheServiceUntilStopped() throws Exception {
        long uid = TestSupport.login("13800058003", "pw58");
        TestSupport.backend().purse(uid)[0] = 100;
        AtomicReference<Object> bought = new AtomicReference<>();
        BoxModel.get().buyKey(3).subscribe((k, t) -> bought.set(k != null ? k : t));
        TestSupport.await(bought);
        GoldBoxActivity a = open(1);
        a.findViewById(R.id.rb_auto_open).performClick();
        a.findViewById(R.id.tv_open).performClick();
        TestSupport.settle();
        // Robolectric only records the service start, so the test builds and starts OpenBoxService
        // itself from the recorded intent.
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(OpenBoxService.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<OpenBoxService> service = Robolectric.buildService(OpenBoxService.class, started).create().startCommand(0, 1);
        TestSupport.settle();
        assertTrue(OpenBoxService.isAutoOpening);
        // One automatic draw takes 3 keys down to 2.
        assertEquals("2", text(a, R.id.tv_key_num));
        // A second tap on the open button stops auto-opening, restores its label and records a
        // service stop.
        a.findViewById(R.id.tv_open).performClick();
        TestSupport.settle();
        assertEquals("试试运气", text(a, R.id.tv_open));
        assertEquals(OpenBoxService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service clears the static `isAutoOpening` flag that other code reads.
        assertFalse(OpenBoxService.isAutoOpening);
    }
}
