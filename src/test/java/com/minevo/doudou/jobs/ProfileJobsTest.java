/*
 * Exercises profile features under Robolectric against the shared Backend: viewing another user's
 * profile (gifts, cars, follow, chat), editing one's own nick, description, album and voice intro,
 * and the Me tab's recommend-card and real-name entries. Screens that the app starts are picked up
 * from the shadow application's queue by next(), or from getNextStartedActivityForResult, and
 * built by hand. Results are passed back with receiveResult so that each step can continue. Grid
 * taps go through real touch events in tapFeature, because that grid reads a touch listener, and
 * find and photoCell locate views by text or position after a manual layout pass.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.audio.AudioRecordActivity;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.recommend.UseRecommendCardActivity;
import com.minevo.doudou.ui.user.ModifyInfoActivity;
import com.minevo.doudou.ui.user.UserInfoModifyActivity;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.xchat_android_core.public_chat_hall.bean.MeFeaturesInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import android.webkit.WebView;
import com.alibaba.security.rp.RPSDK;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.webview.WebViewJsBridge;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import server.Backend;

/** A profile, editing one's own, the Me tab and its recommend cards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Only the backend is needed; each test logs in with its own phone number, so accounts
        // never collide.
        TestSupport.backend();
    }

    /**
     * Drains the application's started-activity queue until an intent for the given class appears.
     * Intents met before it are consumed and lost, so callers must ask in the order the activities
     * were started, and intents without a component are skipped. An empty queue throws.
     */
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
        // The second login leaves me as the current user; star is only the profile being viewed.
        long me = TestSupport.login("13900000922", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserProfileLauncher.openUserInfo(main, star);
        // Index 0 of the purse is set before each paid call, so the three gifts of id 2 and car 1
        // are affordable; those three gifts appear later as "(3)".
        TestSupport.backend().purse(me)[0] = 100;
        TestSupport.call("gift/v2/send?uid=" + me + "&targetUid=" + star + "&giftId=2&giftNum=3&type=2");
        TestSupport.backend().purse(star)[0] = 2000;
        TestSupport.call("car/purse?uid=" + star + "&carId=1");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();
        TestSupport.settle();
        assertEquals("用户" + star, ((TextView) profile.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals("TA收到的礼物  (3)", ((TextView) profile.findViewById(R.id.gift_number)).getText().toString());
        // The first car row offers to give the shown user a car from the store.
        RecyclerView cars = profile.findViewById(R.id.car_recycler_view);
        // A manual measure and layout pass is what gives the RecyclerView child rows to reach.
        cars.measure(0, 0);
        cars.layout(0, 0, 1080, 1920);
        TextView give = cars.getChildAt(0).findViewById(R.id.tv_car_send);
        assertEquals("赠送TA", give.getText().toString());
        give.performClick();
        // The store is opened for the shown user, whose id travels in the userId extra.
        assertEquals(star, next(DecorationStoreActivity.class).getLongExtra("userId", 0));
        profile.findViewById(R.id.iv_attention).performClick();
        TestSupport.settle();
        // The follow is checked at the backend rather than on screen.
        assertTrue(TestSupport.call("fans/islike?uid=" + me + "&isLikeUid=" + star).contains("\"data\":true"));
        // 私聊 opens the chat, titled with the user's nick from the IM.
        profile.findViewById(R.id.iv_message).performClick();
        assertEquals("用户" + star, chatTitle(next(NimP2PMessageActivity.class)));
    }

    private static String chatTitle(Intent chat) throws Exception {
        // Builds the chat screen from the intent and settles, so the IM lookup has filled the
        // toolbar title before it is read.
        Activity a = Robolectric.buildActivity(NimP2PMessageActivity.class, chat).setup().get();
        TestSupport.settle();
        return ((TextView) a.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    @Test
    public void editNickAndDescription() throws Exception {
        long me = TestSupport.login("13900000923", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 4 is the Me fragment, fetched through HomeJobsTest.tab by its tag.
        HomeJobsTest.tab(main, 4, "MeFragment").getView().findViewById(R.id.rl_user_info).performClick();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next(UserInfoActivity.class)).setup().get();
        TestSupport.settle();
        profile.findViewById(R.id.iv_edit).performClick();
        UserInfoModifyActivity modify = Robolectric.buildActivity(UserInfoModifyActivity.class, next(UserInfoModifyActivity.class)).setup().get();
        TestSupport.settle();

        modify.findViewById(R.id.layout_nick).performClick();
        // The editor is started for a result, so that result must be handed back by hand with
        // receiveResult below.
        ShadowActivity.IntentForResult edit = shadowOf(modify).getNextStartedActivityForResult();
        ModifyInfoActivity nick = Robolectric.buildActivity(ModifyInfoActivity.class, edit.intent).setup().get();
        EditText text = nick.findViewById(R.id.et_content);
        assertEquals("用户" + me, text.getText().toString());
        // A single space counts as empty: the text is trimmed before the blank check, and the save
        // is refused with a toast.
        text.setText(" ");
        find(nick.findViewById(R.id.title_bar), "完成").performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The trailing newline is trimmed as well, so the backend stores 小豆 alone.
        text.setText("小豆\n");
        find(nick.findViewById(R.id.title_bar), "完成").performClick();
        TestSupport.settle();
        assertEquals("小豆", TestSupport.backend().users.get(me).get("nick"));
        // Delivering the editor's result is what updates the nick shown on the modify screen.
        shadowOf(modify).receiveResult(edit.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小豆", ((TextView) modify.findViewById(R.id.tv_nick)).getText().toString());

        modify.findViewById(R.id.layout_desc).performClick();
        edit = shadowOf(modify).getNextStartedActivityForResult();
        // Type 4 marks this editor as the description editor.
        assertEquals(4, edit.intent.getIntExtra("type", 0));
        ModifyInfoActivity desc = Robolectric.buildActivity(ModifyInfoActivity.class, edit.intent).setup().get();
        ((EditText) desc.findViewById(R.id.et_content)).setText("爱唱歌");
        find(desc.findViewById(R.id.title_bar), "完成").performClick();
        shadowOf(modify).receiveResult(edit.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        // The backend is checked only after both the result delivery and settle, so the save may
        // come from either screen.
        TestSupport.settle();
        assertEquals("爱唱歌", TestSupport.backend().users.get(me).get("userDesc"));
        // The IM knows the new nick: another user's chat with this one is titled with it.
        TestSupport.login("13900000924", "123456");
        NimP2PMessageActivity.start(modify, String.valueOf(me));
        assertEquals("小豆", chatTitle(next(NimP2PMessageActivity.class)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadAndDeleteAlbumPhoto() throws Exception {
        long me = TestSupport.login("13900000926", "123456");
        Backend b = TestSupport.backend();
        b.users.get(me).put("avatar", b.url() + "files/avatar.png");
        UserInfoModifyActivity modify = Robolectric.buildActivity(UserInfoModifyActivity.class, new Intent().putExtra("userId", me)).setup().get();
        TestSupport.settle();
        // Cell 0 opens the photo source choice, where 本地相册 picks the gallery.
        photoCell(modify, 0).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/9");
        // The resolver shadow serves these three bytes for the picked URI, and they are what gets
        // uploaded.
        shadowOf(modify.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(modify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        TestSupport.settle();
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> photos = (List<Map<String, Object>>) b.users.get(me).get("privatePhoto");
        String url = (String) photos.get(0).get("photoUrl");
        // The stored file is looked up by the last path segment of the saved photoUrl and must
        // match byte for byte.
        assertArrayEquals(new byte[]{1, 2, 3}, b.files.get(url.substring(url.lastIndexOf('/') + 1)));
        // The refreshed album shows the photo after the add button; a tap on it offers to delete it.
        photoCell(modify, 1).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        TestSupport.settle();
        // The assert relies on the backend removing the entry from this same list object read
        // before the delete.
        assertTrue(photos.isEmpty());
    }

    @Test
    public void recordVoiceIntro() throws Exception {
        long me = TestSupport.login("13900000927", "123456");
        // RECORD_AUDIO is granted up front, so the record screen starts without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        UserInfoModifyActivity modify = Robolectric.buildActivity(UserInfoModifyActivity.class, new Intent().putExtra("userId", me)).setup().get();
        modify.findViewById(R.id.layout_audiorecord).performClick();
        Intent start = shadowOf(modify).getNextStartedActivityForResult().intent;
        AudioRecordActivity record = Robolectric.buildActivity(AudioRecordActivity.class, start).setup().get();
        View screen = record.getWindow().getDecorView();
        find(screen, "开始录音").performClick();
        // Two seconds of shadow clock is under the 3-second minimum, so the save is refused with a
        // toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        find(screen, "停止").performClick();
        find(screen, "保存").performClick();
        assertEquals("请先录一段3秒以上的声音", ShadowToast.getTextOfLatestToast());
        find(screen, "重新录音").performClick();
        // Five seconds passes the minimum; this is the value later stored as voiceDura 5.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        find(screen, "停止").performClick();
        // What the microphone gave (the recorder's shadow writes no file).
        Files.write(new File(record.getCacheDir(), "voice_intro.mp4").toPath(), new byte[]{4, 5, 6});
        find(screen, "保存").performClick();
        TestSupport.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        Map<String, Object> user = TestSupport.backend().users.get(me);
        assertEquals(5, user.get("voiceDura"));
        String url = (String) user.get("userVoice");
        // The uploaded voice is found by the last segment of the userVoice URL and must hold the
        // written bytes.
        assertArrayEquals(new byte[]{4, 5, 6}, TestSupport.backend().files.get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void meTabRecommendCard() throws Exception {
        long me = TestSupport.login("13900000924", "123456");
        // The admin grant gives this user 2 cards lasting 3 days, so the list has a card to tap.
        TestSupport.call("admin/recommend/grant?uid=" + me + "&count=2&days=3");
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
        // A card tap starts UseRecommendCardActivity for a result, which is built from that
        // intent.
        Intent use = shadowOf(cards).getNextStartedActivityForResult().intent;
        UseRecommendCardActivity apply = Robolectric.buildActivity(UseRecommendCardActivity.class, use).setup().get();
        TestSupport.settle();
        apply.findViewById(R.id.stv_commit).performClick();
        TestSupport.settle();
        assertEquals("使用推荐卡成功!", ShadowToast.getTextOfLatestToast());
        // A successful use closes the apply screen.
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
        // Only the path suffix is checked, so the host from the backend URL does not matter.
        assertTrue(page.getStringExtra("url").endsWith("/pimento/modules/identity/new.html"));
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        // The bridge is taken from the WebView shadow under the name androidJsObj, and its methods
        // are called directly, without any page script.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
        Results listener = new Results();
        List<CertificationResultEvent> results = listener.events;
        // The listener is registered before both checks, so both results are recorded in posting
        // order.
        EventBus.getDefault().register(listener);
        // Queues the verdict for the next face check: first a fail, then a pass.
        RPSDK.answerNext(RPSDK.AUDIT.AUDIT_FAIL);
        bridge.openFaceLiveness("token");
        TestSupport.settle();
        RPSDK.answerNext(RPSDK.AUDIT.AUDIT_PASS);
        bridge.openFaceLiveness("token");
        TestSupport.settle();
        // Unregistering keeps this listener from collecting events in later tests.
        EventBus.getDefault().unregister(listener);
        assertEquals(1, results.get(0).getStatus());
        // A failed check posts status 1 and a passed one status 2.
        assertEquals(2, results.get(1).getStatus());
    }

    public static class Results {
        final List<CertificationResultEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CertificationResultEvent event) {
            events.add(event);
        }
    }

    /** Taps the Me tab's feature of that name, as the grid's touch listener reads it. */
    private static void tapFeature(Fragment mine, String name) {
        // ClickUtils keeps the last tap's time across tests, while each test's clock starts again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        RecyclerView features = mine.getView().findViewById(R.id.rv_me_features);
        // An exact width of 1080 and a height of at most 1920 give the grid's rows real positions
        // for the touch below.
        features.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        features.layout(0, 0, 1080, features.getMeasuredHeight());
        List<?> items = ((BaseQuickAdapter<?, ?>) features.getAdapter()).getData();
        int position = -1;
        // The last item whose name matches wins; with no match, position stays -1,
        // findViewByPosition returns null and the next line throws.
        for (int i = 0; i < items.size(); i++) if (name.equals(((MeFeaturesInfo) items.get(i)).getName())) position = i;
        View row = features.getLayoutManager().findViewByPosition(position);
        // The touch lands on the row's centre in RecyclerView coordinates, because the grid reads
        // taps from its touch listener and performClick would bypass it.
        tap(features, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** The tap target of the album's cell at that position. */
    private static View photoCell(UserInfoModifyActivity modify, int position) {
        RecyclerView photos = modify.findViewById(R.id.rv_photos);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1920);
        // The same measure and layout pass runs before each lookup, so it also sees cells added by
        // a refresh.
        return photos.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_user_photo);
    }

    /**
     * Depth-first, root first: returns the first TextView whose text equals the given string
     * exactly, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart and sharing down time t, make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
