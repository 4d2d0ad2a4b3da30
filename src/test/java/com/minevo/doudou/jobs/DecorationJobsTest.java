/*
 * Exercises the decoration store and the user's own decorations under Robolectric, checking the
 * dialogs and the gold balance that TestSupport's backend keeps in purse(uid)[0]. store() opens a
 * store for a given owner and selects its first car, then buyCar and sendCarToFriend tap buy or
 * send and confirm through ok(). FriendCircleJobsTest supplies call() to run model requests
 * directly and clickItem() to tap list rows. Each test logs in fresh phones, and the last login is
 * the acting account.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.decoration.view.CarShopFragment;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.decoration.view.HeadWearFragment;
import com.minevo.doudou.decoration.view.MyCarFragment;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.home.fragment.AttentionFragment;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.praise.PraiseModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Decorations. */
@RunWith(RobolectricTestRunner.class)
public class DecorationJobsTest {

    /**
     * Starts the backend once before the tests run.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    /**
     * Unlike ChatJobsTest.ok, this settles after the tap, so the dialog that message() reads
     * already shows the outcome.
     */
    private static void ok() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    /**
     * Message of the latest AlertDialog. String.valueOf turns a missing message into "null"
     * instead of throwing.
     */
    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Depth-first search for the first RecyclerView at or under v; returns null when there is
     * none.
     */
    private static RecyclerView recycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Opens the store with owner as the userId extra and taps row 0 of each CarShopFragment's
     * list, so buy and send act on the first car.
     */
    private static FragmentActivity store(long owner) throws Exception {
        FragmentActivity store = Robolectric.buildActivity(DecorationStoreActivity.class, new Intent().putExtra("userId", owner)).setup().get();
        TestSupport.settle();
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarShopFragment) FriendCircleJobsTest.clickItem(recycler(f.getView()), 0, 0);
        }
        return store;
    }

    /** Buy the first car of the store; with too little gold the charge offer shows. */
    @Test
    public void buyCar() throws Exception {
        long me = TestSupport.login("13800005901", "123456");
        FragmentActivity store = store(me);
        store.findViewById(R.id.tv_buy).performClick();
        ok();
        // A new account cannot afford the car, so confirming the purchase offers a top-up instead.
        assertEquals("余额不足，是否充值？", message());
        // With 1500 gold the purchase succeeds and leaves 500, so the first car costs 1000.
        TestSupport.backend().purse(me)[0] = 1500;
        store.findViewById(R.id.tv_buy).performClick();
        ok();
        assertEquals("购买成功", message());
        assertEquals(500, TestSupport.backend().purse(me)[0], 0);
    }

    /** From the store, pick a followed user and give the car; too little gold refuses a gift. */
    @Test
    public void sendCarToFriend() throws Exception {
        // me logs in last and follows friend. The store opened for friend offers sending, and with
        // no gold the send confirmation offers a top-up.
        long friend = TestSupport.login("13800006001", "123456");
        long me = TestSupport.login("13800006002", "123456");
        FriendCircleJobsTest.call(PraiseModel.get().praise(friend, true));
        FragmentActivity friendStore = store(friend);
        friendStore.findViewById(R.id.tv_send).performClick();
        ok();
        assertEquals("余额不足，是否充值？", message());

        // 1000 gold is exactly one car, so giving it to the followed user leaves 0.
        TestSupport.backend().purse(me)[0] = 1000;
        FragmentActivity store = store(me);
        // tv_go_send starts SelectFriendActivity. Page 1 of its pager is the follows list, and
        // only an AttentionFragment that has a view is used.
        store.findViewById(R.id.tv_go_send).performClick();
        Intent pick = shadowOf(store).getNextStartedActivity();
        FragmentActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        ((ViewPager) select.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.settle();
        RecyclerView follows = null;
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            if (f instanceof AttentionFragment && f.getView() != null) follows = f.getView().findViewById(R.id.user_live_recyclerView);
        }
        FriendCircleJobsTest.clickItem(follows, 0, R.id.tv_send);
        ok();
        assertEquals("赠送成功", message());
        assertEquals(0, TestSupport.backend().purse(me)[0], 0);
    }

    /** My cars still load after the system recreates the screen, e.g. on rotation. */
    @Test
    public void myCarsAfterRecreate() throws Exception {
        long me = TestSupport.login("13800006201", "123456");
        TestSupport.backend().purse(me)[0] = 1000;
        // One car is bought through CarModel before the screen opens. After recreate(), the
        // MyCarFragment found by type must still list exactly that car; an absent fragment fails
        // with NullPointerException.
        FriendCircleJobsTest.call(CarModel.get().buyThisCar(1));
        ActivityController<MyDecorationActivity> mine = Robolectric.buildActivity(MyDecorationActivity.class).setup();
        TestSupport.settle();
        mine.recreate();
        TestSupport.settle();
        MyCarFragment cars = null;
        for (Fragment f : mine.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCarFragment) cars = (MyCarFragment) f;
        }
        assertEquals(1, cars.getAdapter().getCarList().size());
    }

    /** My headwear: wear another one, then renew it. */
    @Test
    public void useAndRenewHeadwear() throws Exception {
        long me = TestSupport.login("13800006101", "123456");
        TestSupport.backend().purse(me)[0] = 2000;
        // Two headwears are bought directly, and position 1 in the Intent opens the headwear page.
        FriendCircleJobsTest.call(HeadwearModel.get().buyHeadWear(1, "1"));
        FriendCircleJobsTest.call(HeadwearModel.get().buyHeadWear(2, "1"));
        FragmentActivity mine = Robolectric.buildActivity(MyDecorationActivity.class, new Intent().putExtra("position", 1)).setup().get();
        TestSupport.settle();
        RecyclerView list = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeadWearFragment) list = recycler(f.getView());
        }
        // Tapping row 1 wears the second headwear, which the backend must record as headwearId 2.
        FriendCircleJobsTest.clickItem(list, 1, 0);
        TestSupport.settle();
        assertEquals(2, ((Number) ((Map<?, ?>) TestSupport.backend().user(me).get("userHeadwear")).get("headwearId")).intValue());
        mine.findViewById(R.id.tv_buy).performClick();
        ok();
        assertEquals("续费成功", message());
        // Three charges come off the 2000 set above, for the two purchases and the renewal,
        // leaving 600.
        assertEquals(2000 - 300 - 600 - 500, TestSupport.backend().purse(me)[0], 0);
    }
}
