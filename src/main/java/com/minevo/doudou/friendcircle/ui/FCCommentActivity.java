/*
 * Comment screen for one WorksInfo passed through start. It pages the comments into a list 20 at a
 * time and sends new comments or replies, with an optional picked image, from a bottom input
 * panel. A tap, or "回复" in the long-press menu, stores the reply target, reply type, position and
 * replies adapter in fields. sendComment reads those fields, and onCommentSent resets them to
 * reply-to-work after a successful send. CommentMenu reports keyboard height changes. Those change
 * the message bar's bottom padding, the dim layer and the send button's visibility. Every request
 * is tied to the activity lifecycle except delete.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.friendcircle.helper.CommentInputHelper;
import com.minevo.doudou.friendcircle.adapter.CommentAdapter;
import com.minevo.doudou.friendcircle.adapter.CommentRepliesAdapter;
import com.minevo.doudou.friendcircle.widget.CommentInputPanel;
import com.minevo.doudou.friendcircle.widget.CommentMenu;
import com.minevo.doudou.friendcircle.widget.MessageSendListener;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.friendscircle.CommentInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FCCommentActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, CommentInputPanel.OnCommentSendListener,
        CommentInputPanel.KeyboardHeightListener, MessageSendListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.iv_danmuku)
    ImageView ivDanmuku;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;
    @BindView(R.id.buttonSendMessage)
    ImageButton buttonSendMessage;
    @BindView(R.id.view_dim)
    View viewDim;
    @BindView(R.id.view_line)
    View viewLine;

    private WorksInfo worksInfo;

    /**
     * Wraps the comment adapter, the empty view and the paging, and receives each page's result or
     * error.
     */
    private RecyclerViewHelper<CommentInfo> commentListHelper;
    /**
     * One-based page number. It goes up before each load-more request and back down when that
     * request fails.
     */
    private int page = 1;
    private final int pageSize = 20;

    private CommentInputPanel inputPanel;
    private CommentInputHelper pickerHelper;
    private CommentMenu keyboardWatcher;

    private CommentAdapter commentAdapter;
    private CommentRepliesAdapter repliesAdapter;
    /**
     * The comment being replied to, or null when the next send comments on the work itself.
     */
    private CommentInfo replyTarget;
    private int replyType = 1; //评论方式: 2.评论评论 3.评论回复

    /**
     * Changed only when a tap lands on the top-level comment list; onCommentSent uses it to redraw
     * that row after a nested reply is added.
     */
    private int replyPosition; //如果是评论别人的评论,评论的父评论position

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    public static void start(Context context, WorksInfo worksInfo) {
        Intent intent = new Intent(context, FCCommentActivity.class);
        // The cast selects the Parcelable overload of putExtra, which matches getParcelableExtra
        // in onCreate.
        intent.putExtra("worksInfo", (Parcelable) worksInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_comment);
        ButterKnife.bind(this);

        //初始化数据
        worksInfo = getIntent().getParcelableExtra("worksInfo");

        //初始化列表
        commentListHelper = new RecyclerViewHelper.Builder<CommentInfo>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setRecyclerView(recyclerView)
                .setPageSize(pageSize)
                .setEmptyView(createEmptyView())
                .setAdapter(commentAdapter = new CommentAdapter())
                .build();
        // Without an item animator, rows updated by notifyItemChanged after a reply redraw in
        // place.
        recyclerView.setItemAnimator(null);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemLongClickListener(this);

        //inputPanel
        pickerHelper = new CommentInputHelper();
        // The helper is initialised before it is attached to the panel and before the panel takes
        // its picker content.
        pickerHelper.init();
        inputPanel = new CommentInputPanel(rootView);
        pickerHelper.attach(inputPanel);
        inputPanel.setPickerContent(pickerHelper.getPickerContent());
        inputPanel.setKeyboardHeightListener(this);
        // Relies on worksInfo from the intent; a missing extra fails here with a null pointer.
        tvRecommendCount.setText(worksInfo.getCommentCount() + "条评论");
        inputPanel.setOnCommentSendListener(this);

        keyboardWatcher = new CommentMenu(this);
        keyboardWatcher.setListener(this);

        // Posting defers the keyboard watcher until the message layout's queued work runs, instead
        // of starting it in the middle of onCreate.
        layoutMessage.post(this::showKeyboardPanel);

        // The barrage icon starts from the stored setting, and onClick keeps the two in step.
        ivDanmuku.setImageResource(DemoCache.readDanmakuSetting() ? R.drawable.ic_fc_barrage_open : R.drawable.ic_fc_barrage_close);

        loadComments();
    }

    private void showKeyboardPanel() {
        keyboardWatcher.start();
    }

    @SuppressLint("CheckResult")
    private void loadComments() {
        // Always loads the current value of page, so onLoadMoreRequested has to change it first.
        FCModel.get().getCommentList(worksInfo.getId(), page, pageSize)
                .compose(bindToLifecycle()) // here, bindToLifecycle() help to dispose RxJava when Activity is destroyed.
                .subscribe(this::showComments, this::showLoadError);
    }

    private void showComments(List<CommentInfo> uiList) throws Exception {
        // The flag is true only for page 1, so the helper can tell a first page from a later one.
        commentListHelper.updateData(uiList, page == 1);
    }

    private void showLoadError(Throwable throwable) throws Exception {
        // Rolling back lets the next load-more request the same page again. For example, a failure
        // on page 3 sets page to 2, and the next load-more asks for 3 again. A failure on page 1
        // leaves page at 1.
        commentListHelper.showLoadResult(page == 1);
        if (page > 1)
            page--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are released when the activity is destroyed.
        pickerHelper.release();
        keyboardWatcher.close();
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button and view_click share one case, so both close the screen.
            case R.id.ib_close://关闭
            case R.id.view_click:
                finish();
                break;
            case R.id.iv_danmuku: //弹幕
                if (DemoCache.readDanmakuSetting()) {
                    ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_close);
                    DemoCache.saveDanmakuSetting(false);
                } else {
                    ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_open);
                    DemoCache.saveDanmakuSetting(true);
                }
                break;
            case R.id.view_dim: //点击外部关闭输入框
                inputPanel.dismiss(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker helper, which handles the images chosen from the
        // input panel.
        pickerHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadComments();
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendComment(String content) {
        // Replies always attach to a top-level comment. For a target with id "B" and parentId "A",
        // the id is "A". For a top-level target with id "A" and an empty parentId, it is also "A".
        // For a comment on the work, the id stays null.
        String commentId = null;
        if (replyTarget != null)
            commentId = TextUtils.isEmpty(replyTarget.getParentId()) ? replyTarget.getId() : replyTarget.getParentId();

        // The last argument is the uid that receives the comment: the work's author when there is
        // no target, otherwise the target comment's author.
        FCModel.get().saveComment(worksInfo.getId(),
                commentId,
                content,
                pickerHelper.getSelectedImage(),
                replyType,
                replyTarget == null ? worksInfo.getUid() : replyTarget.getUid())
                .compose(bindToLifecycle())
                .subscribe(this::onCommentSent, FCCommentActivity::showSendError);
    }

    private void onCommentSent(CommentInfo replyInfo) throws Exception {
        ToastUtils.show("评论成功");

        //收起所有面板，清空数据
        hideIME();
        inputPanel.collapse();
        inputPanel.reset(true);
        pickerHelper.clear();

        if (replyTarget == null) { //评论动态
            // An empty adapter gets a new one-item list; otherwise the new comment is inserted at
            // the top, which is then scrolled into view.
            if (commentAdapter.getItemCount() == 0) {
                List<CommentInfo> mData = new ArrayList<>();
                mData.add(replyInfo);
                commentAdapter.setNewData(mData);
            } else {
                commentAdapter.addData(0, replyInfo);
            }
            recyclerView.scrollToPosition(0);
        } else {  //回复别人的评论
            // repliesAdapter is set only when the tap came from a replies list. The reply is then
            // appended to that list directly.
            if (repliesAdapter != null) {
                repliesAdapter.addData(replyInfo);
            } else {  //回复列表或是回复回复
                if (replyTarget.getReplies() == null)
                    replyTarget.setReplies(new ArrayList<>());
                // Without a replies adapter, the reply goes to the front of the target's own
                // replies list and its count grows by one. The row at replyPosition is then
                // redrawn from that data.
                replyTarget.getReplies().add(0, replyInfo);
                replyTarget.setReplyCount(replyTarget.getReplyCount() + 1);

                commentAdapter.notifyItemChanged(replyPosition);
            }
        }

        // Resetting the target makes the next send a comment on the work, unless a new tap picks a
        // target.
        replyTarget = null;
        repliesAdapter = null;
        replyType = 1;
    }

    private static void showSendError(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter may be the comment list or a replies list; rememberClickedItem records which
        // one before the reply starts.
        CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
        if (commentInfo != null) {
            rememberClickedItem(adapter, position);
            startReply(commentInfo);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showItemMenu(adapter, position);
        // Returning true marks the long press as handled.
        return true;
    }

    private void rememberClickedItem(BaseQuickAdapter adapter, int position) {
        // A replies adapter leaves replyPosition at its last value, which onCommentSent uses when
        // no replies adapter is stored. An adapter of any other type changes nothing.
        if (adapter instanceof CommentAdapter) {
            replyType = 2;
            replyPosition = position;
            repliesAdapter = null;
        } else if (adapter instanceof CommentRepliesAdapter) {
            replyType = 3;
            repliesAdapter = (CommentRepliesAdapter) adapter;
        }
    }

    private void showItemMenu(BaseQuickAdapter adapter, int position) {
        CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
        if (commentInfo != null) {
            OperationItem btn1 = new OperationItem("回复", () -> replyFromMenu(adapter, position, commentInfo));
            OperationItem btn2 = new OperationItem("复制", () -> copyComment(commentInfo));
            OperationItem btn3 = new OperationItem("删除", () -> deleteComment(commentInfo, adapter, position));
            List<OperationItem> dialogButtonEntityList = new ArrayList<>();
            dialogButtonEntityList.add(btn1);
            dialogButtonEntityList.add(btn2);
            // Only the comment's own author gets the delete option; reply and copy are always
            // offered.
            if (SessionUtils.getCurrentUid() == commentInfo.getUid())
                dialogButtonEntityList.add(btn3);
            getDialogManager().showOptionsDialog(dialogButtonEntityList, "取消", false);
        }
    }

    private void replyFromMenu(BaseQuickAdapter adapter, int position, CommentInfo commentInfo) {
        rememberClickedItem(adapter, position);
        // The reply opens 200 ms later through a post on the input field, not directly inside the
        // menu callback.
        editTextMessage.postDelayed(() -> openReply(commentInfo), 200L);
    }

    private void openReply(CommentInfo commentInfo) {
        startReply(commentInfo);
    }

    private void copyComment(CommentInfo commentInfo) {
        ClipboardUtil.copyToClipboard(this, commentInfo.getContent());
    }

    private static void deleteComment(CommentInfo commentInfo, BaseQuickAdapter adapter, int position) {
        // Not tied to the activity lifecycle. On success it removes the row at the position
        // captured when the menu was shown, from whichever adapter was long-pressed.
        FCModel.get().delComment(commentInfo.getUid(), commentInfo.getId())
                .subscribe(s -> onCommentDeleted(adapter, position, s), FCCommentActivity::showSendError);
    }

    private static void onCommentDeleted(BaseQuickAdapter adapter, int position, String s) throws Exception {
        ToastUtils.show("删除成功！");
        adapter.remove(position);
    }

    //输入框发起回复
    public void startReply(CommentInfo commentInfo) {
        // Focuses the field and opens the keyboard before recording the target. The sub-panel is
        // then hidden so the keyboard is the only open panel.
        if (!editTextMessage.isFocused())
            editTextMessage.requestFocus();
        showIME(editTextMessage);
        this.replyTarget = commentInfo;
        inputPanel.hideSubPanel();
        editTextMessage.setText("");
        editTextMessage.setHint("回复" + commentInfo.getNick() + ":");
    }

    private View createEmptyView() {
        TextView textView = new TextView(this);
        textView.setText("暂无评论,快来抢沙发吧!");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // Fills the list area so the centred white text sits in the middle of the empty list.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded input panel; only a second press leaves the screen.
        if (inputPanel.isExpanded()) {
            inputPanel.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPanelToggled(boolean isVisible) {
        setMessageViewsVisible(isVisible);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        LogUtil2.print("---------onKeyboardHeightChanged---------height=" + height);
        // When the keyboard shows, the bar is padded by its height plus 25 dp. For example, a 600
        // px keyboard at density 3 gives 600 + 75 = 675 px. A height of 0 removes the padding.
        layoutMessage.setPadding(0, 0, 0, height == 0 ? 0 : ScreenUtil.dip2px(25) + height);
        if (height > 0) {
            // The keyboard and the picker sub-panel are not shown together.
            inputPanel.hideSubPanel();
        }
        setMessageViewsVisible(height > 0);
    }

    private void setMessageViewsVisible(boolean keyboardVisible) {
        if (keyboardVisible) {
            viewDim.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            buttonSendMessage.setVisibility(View.VISIBLE);
            // About 80% black while typing, against about 40% black when idle.
            layoutMessage.setBackgroundColor(0xcc000000);
        } else {
            viewDim.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            buttonSendMessage.setVisibility(View.GONE);
            layoutMessage.setBackgroundColor(0x66000000);
        }
    }
}
