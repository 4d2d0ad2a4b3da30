/*
 * Hosts a single work, identified by the worksId argument, with a bottom comment box, and posts
 * typed comments for that work. The helper, input panel and comment menu are built in initiate.
 * The work is then loaded with retries, bound, and optionally followed by opening the comment
 * screen. Keyboard-height and visibility callbacks from the panel drive one shared routine that
 * shows or hides the dim overlay, divider and send button together. Sending is refused until the
 * work has loaded, because the author uid comes from it. The menu is closed with the view, and the
 * helper is released with the fragment.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.helper.CommentInputHelper;
import com.minevo.doudou.friendcircle.widget.CommentInputPanel;
import com.minevo.doudou.friendcircle.widget.MessageSendListener;
import com.minevo.doudou.friendcircle.widget.CommentMenu;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.CommentInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_library.rxjava.RetryWithDelay;
import com.minevo.xchat_android_library.utils.ToastUtils;

public class FCCommentMainFragment extends FCMainFragment
        implements CommentInputPanel.OnCommentSendListener, CommentInputPanel.KeyboardHeightListener,MessageSendListener {

    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;
    @BindView(R.id.view_dim)
    View viewDim;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.buttonSendMessage)
    ImageButton buttonSendMessage;

    private String worksId;
    private CommentInputHelper commentPresenter;
    private CommentInputPanel commentInput;//底部评论输入框
    private CommentMenu commentMenu;
    private boolean openComment;

    /**
     * The two values travel in the arguments Bundle, so they survive fragment re-creation and are
     * read back in onInitArguments.
     */
    public static FCCommentMainFragment newInstance(String worksId,boolean openComment) {
        Bundle bundle = new Bundle();
        FCCommentMainFragment fragment = new FCCommentMainFragment();
        bundle.putString("worksId", worksId);
        bundle.putBoolean("openComment", openComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // With no bundle, worksId stays null; with a bundle lacking the key it becomes the empty
        // string, and openComment defaults to false.
        if (bundle != null) {
            worksId = bundle.getString("worksId", "");
            openComment=bundle.getBoolean("openComment");
        }
    }



    @Override
    public void initiate() {
        super.initiate();
        commentPresenter = new CommentInputHelper();
        commentPresenter.init();

        // The panel is built on the inflated root view, so it must come after super.initiate();
        // the helper is bound first so it can supply the panel's input source.
        commentInput = new CommentInputPanel(mView);
        commentPresenter.bindInputPanel(commentInput);
        commentInput.setInputSource(commentPresenter.getInputSource());
        commentInput.setKeyboardHeightListener((CommentInputPanel.KeyboardHeightListener) this);
        commentInput.setOnCommentSendListener((CommentInputPanel.OnCommentSendListener) this);

        commentMenu = new CommentMenu(getActivity());
        commentMenu.setListener(this);

        // Posting to the root view's queue means commentMenu.start runs after initiate has
        // returned, not during it.
        mView.post(() -> loadBarrage());
    }

    private void loadBarrage() {
        commentMenu.start();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadWorks() {
        // A failed load is retried through RetryWithDelay before any error reaches showError;
        // bindToLifecycle ties the request to this fragment's lifecycle.
        FCModel.get().worksGet(worksId)
                .compose(bindToLifecycle())
                .retryWhen(new RetryWithDelay(5, 3000))
                .subscribe(info -> onWorksLoaded(info), error -> showError(error));
    }


    /**
     * The work is bound before the comment screen opens and playback starts, so both see the
     * loaded data; openComment makes the comment screen open once on each successful load.
     */
    private void onWorksLoaded(WorksInfo info) throws Exception {
        bindWorks(info);
        if(openComment){
            FCCommentActivity.start(mContext,info);
        }
        startPlayback();
    }

    @Override
    public void onSetListener() {
        // Tapping the dim overlay first closes an open comment panel; if the panel is already
        // closed, it only dismisses the soft keyboard.
        viewDim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commentInput.isShowing()){
                    commentInput.hide();
                }else{
                    getBaseActivity().hideIME();
                }
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_comment_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only to close a showing comment panel; otherwise the parent decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentInput.isShowing()) {
            commentInput.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendComment(String content) {
        // Without loaded work info there is no author uid to pass to saveComment, so the send is
        // rejected with a toast.
        if(worksInfo==null){
            ToastUtils.show("数据加载中,请稍后再试~");
            return;
        }
        FCModel.get()
                .saveComment(worksId, null, content, commentPresenter.getCommentExtra(), 1, worksInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe(info -> showDanmaku(info), error -> showError(error));
    }

    /**
     * On success the keyboard and panel are closed, and both the panel text and the helper's extra
     * data are reset, so the next comment starts empty.
     */
    private void showDanmaku(CommentInfo info) throws Exception {
        ToastUtils.show("评论成功");
        getBaseActivity().hideIME();
        commentInput.hide();
        commentInput.reset(true);
        commentPresenter.reset();
    }

    private static void showError(Throwable error) throws Exception {
        ToastUtils.show(error.getMessage());
    }

    @Override
    public void onKeyboardHeightChanged(int height, int notchScreenHeight) {
        LogUtil2.print("---------onKeyboardHeightChanged---------height="+height);
        // When the keyboard is closed there is no bottom padding; otherwise the padding is the
        // keyboard height plus 25dp. For example, if 25dp converts to 75px, height 600 gives
        // 675px.
        layoutMessage.setPadding(0,0,0,(height ==0?0: ScreenUtil.dip2px(25))+height);
        if(height>0){
            commentInput.onKeyboardShown();
        }
        // The overlay tracks the keyboard: any positive height shows it and zero hides it.
        setInputVisible(height>0);
    }

    @Override
    public void onDestroyView() {
        // The menu is closed before the superclass tears the view down, while its views still
        // exist.
        commentMenu.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentPresenter.release();
    }

    @Override
    public void showShareDialog(){
        if(worksInfo!=null){
            shareDialog = new ShareDialog(mContext);
            // The author of the work may delete it but not report it; every other user may report
            // it but not delete it.
            if(worksInfo.getUid()== AuthModel.get().getCurrentUid()){
                shareDialog.setReportable(false);
                shareDialog.setDeletable(true);
            }else{
                shareDialog.setReportable(true);
                shareDialog.setDeletable(false);
            }
            shareDialog.setShareListener(this);
            shareDialog.show();
        }
    }

    @Override
    public void onInputVisibilityChanged(boolean visible) {
        setInputVisible(visible);
    }

    /**
     * One flag drives all four views, so the overlay, divider, send button and dark background
     * always appear and disappear together. The background is translucent black when shown and
     * transparent when hidden.
     */
    private void setInputVisible(boolean visible){
        int visible2=visible?View.VISIBLE:View.GONE;
        viewDim.setVisibility(visible2);
        viewLine.setVisibility(visible2);
        buttonSendMessage.setVisibility(visible2);
        layoutMessage.setBackgroundColor(visible?0xcc000000:Color.TRANSPARENT);
    }
}
