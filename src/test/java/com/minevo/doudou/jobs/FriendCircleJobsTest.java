/*
 * Robolectric tests for the friend circle: the tab-2 feed, a works page, recording and publishing,
 * comments, notices, the following feed, in-app sharing and background-music downloads, all run
 * against the TestSupport backend. works saves a works as the acting user through FCModel and can
 * publish it through an admin review call, and later tests read back what it saved. call
 * subscribes to a Single and returns either its value or its Throwable, so callers tell success
 * apart with instanceof. row and clickItem lay out a RecyclerView at phone size before reaching a
 * holder. Accounts switch with TestSupport.login, and the latest login acts.
 */
package com.minevo.doudou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.friendcircle.ui.FCAddBgmActivity;
import com.minevo.doudou.friendcircle.ui.FCAttentionActivity;
import com.minevo.doudou.friendcircle.ui.FCCommentActivity;
import com.minevo.doudou.friendcircle.ui.FCFragment;
import com.minevo.doudou.friendcircle.ui.FCMainFragment;
import com.minevo.doudou.friendcircle.ui.FCPublishActivity;
import com.minevo.doudou.friendcircle.ui.FCRecordActivity;
import com.minevo.doudou.friendcircle.ui.FCSubBgmActivity;
import com.minevo.doudou.friendcircle.ui.FCWorksActivity;
import com.minevo.doudou.ui.im.avtivity.MsgListActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** The friend circle, and its notices. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts or fetches the backend before any test runs.
        TestSupport.backend();
    }

    static <T> Object call(io.reactivex.Single<T> single) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        // Value and error land in the same box, which is why the return type is Object and not T.
        single.subscribe(box::set, box::set);
        return TestSupport.await(box);
    }

    /** A works saved through FCModel by the logged-in user; published by the operator when asked. */
    private static String works(boolean publish) throws Exception {
        // The works is saved for the acting user; its id is then read back from that user's own
        // list.
        long me = AuthModel.get().getCurrentUid();
        // Fails here if the save answers with an error. Later steps rely on the saved works
        // existing.
        assertFalse(call(FCModel.get().worksSave("http://x/c.png", "http://x/v.wav", 8, null, true, null, null, "听我唱", true)) instanceof Throwable);
        String id = ((java.util.List<com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo>)
                call(FCModel.get().getWorksList(me, me, 1, 1, AuthModel.get().getTicket(), true))).get(0).getId();
        // Without this review call the works stays under review, which deleteOwnWorks relies on to
        // have sharing refused.
        if (publish) TestSupport.call("admin/works/review?status=3&worksId=" + id);
        return id;
    }

    /** The friend circle tab of the main screen and its visible page. */
    private static FCMainFragment fcTab(FragmentActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        // Tab 2 is the friend-circle tab. Its pages live in the child fragment manager of the
        // fragment tagged "FCFindFragment", and the page whose user-visible hint is set is the one
        // on screen.
        TestSupport.settle();
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("FCFindFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof FCMainFragment && f.getUserVisibleHint()) return (FCMainFragment) f;
        }
        // Reached when no FCMainFragment page is visible, so the test fails here rather than later
        // with a null.
        throw new AssertionError("no page");
    }

    private static FragmentActivity main() throws Exception {
        // guideImageUrls is static and survives earlier tests in the same run. It is cleared
        // before the screen loads, so index 0 belongs to this screen's feed.
        FCFragment.guideImageUrls.clear();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return main;
    }

    /** The row at the position, once the list is laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        // EXACTLY specs of 1080×1920 make the list bind rows as a phone screen would.
        // findViewHolderForAdapterPosition returns null for a position outside that area, and the
        // next call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickItem(RecyclerView list, int position, int child) {
        View item = row(list, position);
        (child == 0 ? item : item.findViewById(child)).performClick();
    }

    /** Tab 2 plays a works; like it, follow its author, report it. */
    @Test
    public void listenLikeFollowReport() throws Exception {
        TestSupport.login("13800004801", "123456");
        // The author's works is published so that it reaches the feed of the second user, who logs
        // in next.
        works(true);
        TestSupport.login("13800004802", "123456");
        FragmentActivity main = main();
        View v = fcTab(main).getView();
        assertTrue(((TextView) v.findViewById(R.id.tv_nickname)).getText().length() > 0);
        // iv_find_him stays hidden on this page.
        assertEquals(View.GONE, v.findViewById(R.id.iv_find_him).getVisibility());
        v.findViewById(R.id.iv_like).performClick();
        TestSupport.settle();
        v.findViewById(R.id.iv_attention).performClick();
        TestSupport.settle();
        // After the like, the count reads "1"; the server's record of the shown works must also
        // have like and follow set.
        assertEquals("1", ((TextView) v.findViewById(R.id.tv_like_count)).getText().toString());
        // The first entry of FCFragment.guideImageUrls is passed to worksGet as the id of the
        // works shown on the page.
        WorksInfo shown = (WorksInfo) call(FCModel.get().worksGet(FCFragment.guideImageUrls.get(0)));
        assertTrue(shown.isLike());
        assertTrue(shown.isFollow());

        v.findViewById(R.id.iv_share).performClick();
        // Report in the share dialog opens CommonWebViewActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), report.getComponent().getClassName());
    }

    /** The author deletes an own works from its page; a works under review is not shared. */
    @Test
    public void deleteOwnWorks() throws Exception {
        TestSupport.login("13800004803", "123456");
        // Saved without publishing, so the works is still under review when its page opens.
        String id = works(false);
        Activity page = Robolectric.buildActivity(FCWorksActivity.class,
                new Intent().putExtra("worksId", id)).setup().get();
        TestSupport.settle();
        page.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing to WeChat is refused with a toast while the works is under review. The same
        // dialog's delete then removes it, finishing the page, after which worksGet answers with
        // an error.
        share.findViewById(R.id.tv_weixin).performClick();
        assertEquals("作品审核中，暂时无法分享哦~", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.tv_delete).performClick();
        TestSupport.settle();
        assertTrue(page.isFinishing());
        assertTrue(call(FCModel.get().worksGet(id)) instanceof Throwable);
    }

    /** Publishing a recording (the host's WAV) uploads it and saves the works. */
    @Test
    public void publishVoice() throws Exception {
        long me = TestSupport.login("13800004901", "123456");
        FragmentActivity main = main();
        // The first tap only selects tab 2. Tapping it again while selected starts
        // FCRecordActivity, as asserted below.
        fcTab(main);
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        TestSupport.settle();
        assertEquals(FCRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity record = Robolectric.buildActivity(FCRecordActivity.class).setup().get();
        // Starting and at once stopping the recording gives a take under the 5-second minimum,
        // which the toast reports.
        record.findViewById(R.id.ib_record).performClick();
        TestSupport.settle();
        record.findViewById(R.id.ib_record).performClick();
        TestSupport.settle();
        assertEquals("录音时长不能低于5S哦~", ShadowToast.getTextOfLatestToast());

        File wav = new File(record.getCacheDir(), "take.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // Writes 44 bytes, the size of a canonical WAV header, followed by 8000 zero bytes.
            // The file path goes in as "composeVoiceUrl" with a duration of 8000.
            out.write(new byte[44 + 8000]);
        }
        Activity publish = Robolectric.buildActivity(FCPublishActivity.class, new Intent()
                .putExtra("duration", 8000).putExtra("composeVoiceUrl", wav.getPath()).putExtra("coverUrl", "http://x/c.png")).setup().get();
        ((EditText) publish.findViewById(R.id.edit_content)).setText("第一首");
        publish.findViewById(R.id.fl_publish).performClick();
        TestSupport.settle();
        // On success the screen toasts, finishes itself, and the newest works on the user's own
        // list carries the text that was typed.
        assertEquals("提交成功，可到个人主页去查看发布状态！", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        assertEquals("第一首", ((java.util.List<com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo>)
                call(FCModel.get().getWorksList(me, me, 1, 1, AuthModel.get().getTicket(), true))).get(0).getContent());
    }

    /** Comment on a works; an empty comment is refused. */
    @Test
    public void comment() throws Exception {
        TestSupport.login("13800005001", "123456");
        // The author publishes and fetches the works, and a second user then comments on it. The
        // WorksInfo is cast to Parcelable to pick the Parcelable overload of putExtra.
        String id = works(true);
        WorksInfo info = (WorksInfo) call(FCModel.get().worksGet(id));
        TestSupport.login("13800005002", "123456");
        Activity page = Robolectric.buildActivity(FCCommentActivity.class, new Intent().putExtra("worksInfo", (android.os.Parcelable) info)).setup().get();
        TestSupport.settle();
        // Sending with an empty input only toasts and stores nothing. Only the later send with
        // text raises the comment count to 1.
        page.findViewById(R.id.buttonSendMessage).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.editTextMessage)).setText("好听");
        page.findViewById(R.id.buttonSendMessage).performClick();
        TestSupport.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((WorksInfo) call(FCModel.get().worksGet(id))).getCommentCount());
    }

    /** After a reply to a comment, the next comment goes on the works itself again. */
    @Test
    public void commentAfterReply() throws Exception {
        long author = TestSupport.login("13800005003", "123456");
        String id = works(true);
        // The author comments first, giving the page a row to reply to.
        call(FCModel.get().saveComment(id, null, "好听", null, 1, author));
        WorksInfo info = (WorksInfo) call(FCModel.get().worksGet(id));
        TestSupport.login("13800005004", "123456");
        Activity page = Robolectric.buildActivity(FCCommentActivity.class, new Intent().putExtra("worksInfo", (android.os.Parcelable) info)).setup().get();
        TestSupport.settle();
        // Tapping that comment row sets the input to reply mode, and "谢谢" goes out as a reply.
        clickItem(page.findViewById(R.id.recycler_view), 0, 0);
        ((EditText) page.findViewById(R.id.editTextMessage)).setText("谢谢");
        page.findViewById(R.id.buttonSendMessage).performClick();
        TestSupport.settle();
        ((EditText) page.findViewById(R.id.editTextMessage)).setText("再听一遍");
        page.findViewById(R.id.buttonSendMessage).performClick();
        TestSupport.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        int type = 0;
        for (com.minevo.xchat_android_core.friendscircle.CommentInfo c : (java.util.List<com.minevo.xchat_android_core.friendscircle.CommentInfo>)
                call(FCModel.get().getCommentList(id, 1, 20))) {
            if ("再听一遍".equals(c.getContent())) type = c.getType();
        }
        assertEquals(1, type);
    }

    /** The author's notices list the like and the comment on a works; a row opens the works, or a toast once it is deleted. */
    @Test
    public void noticesOfLikesAndComments() throws Exception {
        long author = TestSupport.login("13800004301", "123456");
        String id = works(true);
        // The fan likes and comments as the acting user; the author then logs back in to read the
        // notices.
        long fan = TestSupport.login("13800004302", "123456");
        call(FCModel.get().worksLike(id));
        call(FCModel.get().saveComment(id, null, "好听", null, 1, author));
        TestSupport.login("13800004301", "123456");
        // With no extra, MsgListActivity lists likes. Type 3 lists comments and type 2 lists
        // mentions.
        org.robolectric.android.controller.ActivityController<MsgListActivity> likes = Robolectric.buildActivity(MsgListActivity.class).setup();
        TestSupport.settle();
        RecyclerView list = likes.get().findViewById(R.id.recycler_view);
        assertEquals("赞了你的作品", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_hint)).getText().toString());
        clickItem(list, 0, 0);
        assertEquals(id, shadowOf(likes.get()).getNextStartedActivity().getStringExtra("worksId"));
        // The avatar in a notice row opens the profile of the user who liked, so "userId" equals
        // fan.
        clickItem(list, 0, R.id.iv_user_avatar);
        assertEquals(fan, shadowOf(likes.get()).getNextStartedActivity().getLongExtra("userId", 0));

        Activity comments = Robolectric.buildActivity(MsgListActivity.class, new Intent().putExtra("msg_list_type", 3)).setup().get();
        TestSupport.settle();
        list = comments.findViewById(R.id.recycler_view);
        assertEquals("评论了你的作品", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_hint)).getText().toString());
        clickItem(list, 0, 0);
        // A comment notice opens the works with "openComment" set.
        assertTrue(shadowOf(comments).getNextStartedActivity().getBooleanExtra("openComment", false));

        Activity ats = Robolectric.buildActivity(MsgListActivity.class, new Intent().putExtra("msg_list_type", 2)).setup().get();
        TestSupport.settle();
        // With no mentions the empty hint shows; it is the second child of swipe_refresh's parent.
        assertEquals("暂时没有被@哦", ((TextView) ((ViewGroup) ats.findViewById(R.id.swipe_refresh).getParent()).getChildAt(1)).getText().toString());

        // The works is deleted while the likes screen stays open; the activity is then taken
        // through pause, stop, start and resume, as on leaving and returning, before its row is
        // tapped again.
        call(FCModel.get().deleteWork(id, author, AuthModel.get().getTicket()));
        likes.pause().stop().start().resume();
        TestSupport.settle();
        clickItem(likes.get().findViewById(R.id.recycler_view), 0, 0);
        assertEquals("该内容已被删除~", ShadowToast.getTextOfLatestToast());
    }

    /** With nobody followed the feed offers users, all followed at one tap. */
    @Test
    public void followingFeed() throws Exception {
        // A fresh account follows nobody, so the empty fragment with its offered users is shown.
        long me = TestSupport.login("13800005102", "123456");
        FragmentActivity feed = Robolectric.buildActivity(FCAttentionActivity.class).setup().get();
        TestSupport.settle();
        Fragment empty = feed.getSupportFragmentManager().findFragmentByTag("FCAttentionEmptyFragment");
        int offered = ((RecyclerView) empty.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
        assertTrue(offered > 0);
        // Butterknife's click guard is static: a click whose re-enabling post died with an earlier test would drop this one.
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        feed.findViewById(R.id.tv_attention_all).performClick();
        TestSupport.settle();
        // Page 1 holds up to 20 follows, so this equality holds only while no more than 20 users
        // are offered.
        assertEquals(offered, ((java.util.List<?>) call(com.minevo.xchat_android_core.user.AttentionModel.get().getAttentionList(me, 1, 20))).size());
    }
    /** Share the works of tab 2 in app to a followed user, who gets it as a message; the works counts the share. */
    @Test
    public void shareInApp() throws Exception {
        // friend publishes the works; the sharer logs in next and follows friend, which places
        // friend in the follows page of the picker.
        long friend = TestSupport.login("13800005201", "123456");
        String id = works(true);
        TestSupport.login("13800005202", "123456");
        call(com.minevo.xchat_android_core.praise.PraiseModel.get().praise(friend, true));
        FragmentActivity main = main();
        View v = fcTab(main).getView();
        v.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_in_app_share).performClick();
        // In-app share is started for a result, and the same intent is later used to return the
        // picked user.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.minevo.doudou.decoration.view.SelectFriendActivity.class.getName(), pick.intent.getComponent().getClassName());

        FragmentActivity select = Robolectric.buildActivity(com.minevo.doudou.decoration.view.SelectFriendActivity.class, pick.intent).setup().get();
        TestSupport.settle();
        ((android.support.v4.view.ViewPager) select.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestSupport.settle();
        RecyclerView follows = null;
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.minevo.doudou.home.fragment.AttentionFragment) follows = f.getView().findViewById(R.id.user_live_recyclerView);
        }
        // Tapping rly in the first follow row asks for confirmation; confirming finishes the
        // picker with a result intent.
        clickItem(follows, 0, R.id.rly);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(select.isFinishing());
        int before = com.netease.nimlib.NimServer.messages(String.valueOf(friend)).size();
        // That result goes back to the main screen, which sends the works as one message to friend
        // and adds one share to the works.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestSupport.settle();
        assertEquals(before + 1, com.netease.nimlib.NimServer.messages(String.valueOf(friend)).size());
        assertEquals(1, ((WorksInfo) call(FCModel.get().worksGet(id))).getShareCount());
    }

    /** A music download that fails closes its progress and says so, on both music screens. */
    @Test
    public void failedMusicDownload() throws Exception {
        TestSupport.login("13800005301", "123456");
        // The track is removed from the backend's files so that its download fails; it is put back
        // at the end for the tests that follow.
        byte[] track = TestSupport.backend().files.remove("bgm-2-2.wav");
        Activity catalog = Robolectric.buildActivity(FCSubBgmActivity.class, new Intent().putExtra("id", "2")).setup().get();
        TestSupport.settle();
        // Pressing "use" on the first track starts the download, and until waits for the failure
        // toast. The progress dialog must be closed by then.
        clickItem(catalog.findViewById(R.id.recycler_view), 0, R.id.stv_use);
        TestSupport.until(() -> "背景音乐下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears the first screen's toast, so the second wait cannot pass on it.
        ShadowToast.reset();
        Activity groups = Robolectric.buildActivity(FCAddBgmActivity.class).setup().get();
        TestSupport.settle();
        // FCAddBgmActivity nests lists: row 1 of the outer list holds its own recycler_view, whose
        // first row's "use" button is pressed.
        clickItem(row(groups.findViewById(R.id.recycler_view), 1).findViewById(R.id.recycler_view), 0, R.id.stv_use);
        TestSupport.until(() -> "背景音乐下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the removed track under the same name.
        TestSupport.backend().files.put("bgm-2-2.wav", track);
    }
}
