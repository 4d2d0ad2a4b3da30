package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.recommend.UseRecommendCardActivity;
import com.minevo.doudou.ui.user.UserInfoModifyActivity;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.public_chat_hall.bean.MeFeaturesInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import android.webkit.WebView;
import com.alibaba.security.rp.RPSDK;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.webview.WebViewJsBridge;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Issue 22: a profile, editing one's own, the Me tab and its recommend cards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    static Intent next(Class<?> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.application).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    @Test
    public void viewProfileAndFollow() throws Exception {
        long star = TestSupport.login("13900000921", "123456");
        long me = TestSupport.login("13900000922", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserProfileLauncher.openUserInfo(main, star);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();
        TestSupport.settle();
        assertEquals("用户" + star, ((TextView) profile.findViewById(R.id.tv_user_nick)).getText().toString());
        profile.findViewById(R.id.iv_attention).performClick();
        TestSupport.settle();
        assertTrue(get("fans/islike?uid=" + me + "&isLikeUid=" + star).contains("\"data\":true"));
    }

    @Test
    public void editOwnDescription() throws Exception {
        long me = TestSupport.login("13900000923", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeJobsTest.tab(main, 4, "MeFragment").getView().findViewById(R.id.rl_user_info).performClick();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();
        TestSupport.settle();
        profile.findViewById(R.id.iv_edit).performClick();
        UserInfoModifyActivity modify = Robolectric.buildActivity(UserInfoModifyActivity.class, next(UserInfoModifyActivity.class)).setup().get();
        TestSupport.settle();
        modify.findViewById(R.id.layout_desc).performClick();
        Intent edit = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(4, edit.getIntExtra("type", 0));
        shadowOf(modify).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", "爱唱歌"));
        TestSupport.settle();
        assertEquals("爱唱歌", TestSupport.backend().users.get(me).get("userDesc"));
    }

    @Test
    public void meTabRecommendCard() throws Exception {
        long me = TestSupport.login("13900000924", "123456");
        get("admin/recommend/grant?uid=" + me + "&count=2&days=3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        Fragment mine = HomeJobsTest.tab(main, 4, "MeFragment");
        tapFeature(mine, "我的推荐位");
        MyRecommendActivity cards = Robolectric.buildActivity(MyRecommendActivity.class, next(MyRecommendActivity.class)).setup().get();
        TestSupport.settle();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent use = shadowOf(cards).getNextStartedActivityForResult().intent;
        UseRecommendCardActivity apply = Robolectric.buildActivity(UseRecommendCardActivity.class, use).setup().get();
        TestSupport.settle();
        apply.findViewById(R.id.stv_commit).performClick();
        TestSupport.settle();
        assertEquals("使用推荐卡成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void realNameVerification() throws Exception {
        TestSupport.login("13900000925", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        Fragment mine = HomeJobsTest.tab(main, 4, "MeFragment");
        tapFeature(mine, "实名认证");
        Intent page = next(CommonWebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/pimento/modules/identity/new.html"));
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
        Results listener = new Results();
        List<CertificationResultEvent> results = listener.events;
        EventBus.getDefault().register(listener);
        RPSDK.answerNext(RPSDK.AUDIT.AUDIT_FAIL);
        bridge.openFaceLiveness("token");
        TestSupport.settle();
        RPSDK.answerNext(RPSDK.AUDIT.AUDIT_PASS);
        bridge.openFaceLiveness("token");
        TestSupport.settle();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, results.get(0).getStatus());
        assertEquals(2, results.get(1).getStatus());
    }

    public static class Results {
        final List<CertificationResultEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CertificationResultEvent event) {
            events.add(event);
        }
    }

    /** A request to the backend stand-in, as an operator or another client makes it. */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(TestSupport.backend().url() + path).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Taps the Me tab's feature of that name, as the grid's touch listener reads it. */
    private static void tapFeature(Fragment mine, String name) {
        // ClickUtils keeps the last tap's time across tests, while each test's clock starts again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        RecyclerView features = mine.getView().findViewById(R.id.rv_me_features);
        features.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        features.layout(0, 0, 1080, features.getMeasuredHeight());
        List<?> items = ((BaseQuickAdapter<?, ?>) features.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < items.size(); i++) if (name.equals(((MeFeaturesInfo) items.get(i)).getName())) position = i;
        View row = features.getLayoutManager().findViewByPosition(position);
        tap(features, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
