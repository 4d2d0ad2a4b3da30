/*
 * Bottom dialog that lets the user pick a room type and then gets them into a room of that type.
 * The code labels type 1 as auction, 3 as home party and any other type as light chat. A click
 * sets roomType and shows a progress dialog. requestRoomInfo then fetches the current user's room,
 * and handleRoomInfo does one of three things: it enters a room of the same type, offers to close
 * a room of another type, or calls enterOrCreateRoom. Type 3 is created on the server here, while
 * types 1 and 2 hand off to OpenRoomActivity. Every step casts context to BaseMvpActivity to reach
 * its dialog manager and toasts, so the dialog must be built with such an activity.
 */
package com.minevo.doudou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.OpenRoomActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：房间类型选择dialog
 */
public class OpenRoomTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Type chosen by the last click. handleRoomInfo and enterOrCreateRoom both read it, so it must
     * be set before requestRoomInfo runs.
     */
    private int roomType;

    /**
     * Holds the open-room subscription so it can be cleared when the dialog leaves the window.
     */
    private CompositeDisposable openRoomDisposable = new CompositeDisposable();

    public OpenRoomTypeDialog(Context context) {
        super(context, R.style.BottomSelectDialogNotTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉title栏

        setContentView(R.layout.dialog_bottom_type_select);

        findViewById(R.id.open_chat_light_layout).setOnClickListener(this);
        findViewById(R.id.open_auction_layout).setOnClickListener(this);
        findViewById(R.id.open_home_party_layout).setOnClickListener(this);
        findViewById(R.id.close_image).setOnClickListener(this);

        setupBottomWindow(getContext(), this);

        // Registered here and unregistered in onDetachedFromWindow. The @Subscribe methods below
        // are also called directly by the request callbacks.
        EventBus.getDefault().register(this);
    }

    /**
     * Static and takes any Dialog, so it works on other dialogs too. It zeroes the decor padding,
     * makes the window full width with wrapped height, applies the slide animation style and pins
     * it to the bottom. It needs the dialog's window, so call it after setContentView.
     */
    public static void setupBottomWindow(Context context, Dialog dialog) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottom_dialog_anim_style;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        String waiting = context.getString(R.string.waiting_text);
        switch (v.getId()) {
            case R.id.open_chat_light_layout:
                roomType = 2;
                ((BaseMvpActivity)context).getDialogManager().showProgressDialog(context, waiting);
                requestRoomInfo();
                break;
            case R.id.open_auction_layout:
                // Only a cached user whose getDefUser() is 2 may open type 1; anyone else gets a
                // toast. With no cached user the click does nothing and no progress dialog
                // appears.
                UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                if (cacheLoginUserInfo != null){
                    if (cacheLoginUserInfo.getDefUser() == 2){
                        ((BaseMvpActivity)context).getDialogManager().showProgressDialog(context, waiting);
                        roomType = 1;
                        requestRoomInfo();
                    }else {
                        ((BaseMvpActivity)context).toast("您暂无权限开竞拍房");
                    }
                }
                break;
            case R.id.open_home_party_layout:
                ((BaseMvpActivity)context).getDialogManager().showProgressDialog(context, waiting);
                roomType = 3;
                requestRoomInfo();
                break;
            case R.id.close_image:
                dismiss();
                break;
        }

    }

    /**
     * 请求房间信息
     */
    private void requestRoomInfo() {
        // Asks the server for the room of the logged-in uid. Success goes to handleRoomInfo;
        // failure goes to onGetRoomInfoFail, which closes the progress dialog and toasts the
        // error.
        long uid = AuthModel.get().getCurrentUid();
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(uid), new RequestCallback2() {
            @Override
            public void onSuccess(Object data) {
                onRoomInfoReceived((RoomInfo) data);
            }

            public void onRoomInfoReceived(RoomInfo data) {
                handleRoomInfo(data);
            }

            @Override
            public void onFail(int code, String error) {
                onGetRoomInfoFail(error);
            }
        });
    }

    /**
     * 进房间 or 创建房间
     */
    private void enterOrCreateRoom() {
        // Type 3 is opened on the server. A throwable or a non-1500 error is toasted. Success
        // enters the returned room. Code 1500 means a room is already open, so it is quit and this
        // method runs again. A null result is reported as an unknown error.
        if (roomType == 3){
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            openRoomDisposable.add(AvRoomModel.get().openRoom(cacheLoginUserInfo.getUid(),
                    roomType,null,null,null,null)
                    .subscribe( (openRoom, throwable) -> {
                        if (throwable != null) {
                            onOpenRoomFail(throwable.getMessage());
                        } else {
                            if (openRoom != null && openRoom.isSuccess()) {
                                onOpenRoom(openRoom.getData());
                            } else if (openRoom != null && !openRoom.isSuccess()) {
                                // 已开房间
                                if (openRoom.getCode() == 1500) {
                                    onAlreadyOpenedRoom();
                                } else {
                                    onOpenRoomFail(openRoom.getError());
                                }
                            } else {
                                onOpenRoomFail("未知错误");
                            }
                        }
                    }));
        }else if (roomType == 1){
            ((BaseMvpActivity)context).getDialogManager().dismissDialog();
            // Types 1 and 2 are not created here: the progress dialog closes, OpenRoomActivity
            // takes over, and this dialog closes.
            OpenRoomActivity.launchType1(context);
            dismiss();
        }else {
            ((BaseMvpActivity)context).getDialogManager().dismissDialog();
            OpenRoomActivity.launchType2(context);
            dismiss();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() disposes the pending open-room call but keeps the container usable, so its
        // result no longer reaches this dialog after detaching.
        if (openRoomDisposable != null && !openRoomDisposable.isDisposed()) {
            openRoomDisposable.clear();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 对服务器返回的房间信息处理
     */
    public void handleRoomInfo(RoomInfo data) {

        // A null room and a room that is not valid both mean nothing is open, so both fall through
        // to enterOrCreateRoom.
        if (data != null) {
            if (data.isValid())// 已经开启房间
            {
                // 房间类型不同，询问是否关闭当前房间
                if (data.getType() != roomType) {
                    ((BaseMvpActivity)context).getDialogManager().dismissDialog();

                    // The label only names the existing room in the prompt.
                    String msg = "轻聊房";
                    if (data.getType() == 1) {
                        msg = "竞拍房";
                    } else if (data.getType() == 3) {
                        msg = "轰趴房";
                    } else {
                        msg = "轻聊房";
                    }
                    ((BaseMvpActivity)context).getDialogManager().showOkCancelDialog("当前正在" + msg + "中，是否关闭当前房间？", true, new CommonDialog.DialogCallback() {
                        // Confirming quits the current room, and on success onCloseRoomInfo
                        // continues with enterOrCreateRoom. Cancelling leaves this dialog open
                        // with the progress dialog already closed.
                        @Override
                        public void onOk() {
                            ((BaseMvpActivity)context).getDialogManager().showProgressDialog(context, "请稍后...");
                            quitCurrentRoom();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else {// 房间类型相同，开启房间
                    ((BaseMvpActivity)context).getDialogManager().dismissDialog();
                    // A room of the same type is already open, so the user enters it by its uid
                    // instead of creating another.
                    AVRoomActivity.start(context , data.getUid());
                    dismiss();
                }
            } else {
                // 没有进入过房间，可以创建房间
                this.enterOrCreateRoom();
            }
        } else {
            // 没有进入过房间，可以创建房间
            this.enterOrCreateRoom();
        }
    }

    /**
     * Used after the user confirms closing and after code 1500. Success ends in onCloseRoomInfo
     * and failure in onCloseRoomInfoFail.
     */
    private void quitCurrentRoom() {
        AvRoomModel.get().quitRoomForOurService(new RequestCallback2() {

            @Override
            public void onSuccess(Object data) {
                onCloseRoomSucceeded((String) data);
            }

            public void onCloseRoomSucceeded(String response) {
                onCloseRoomInfo();
            }

            @Override
            public void onFail(int code, String error) {
                onCloseRoomInfoFail(error);
            }
        });
    }

    // 获取房间信息失败后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfoFail(String error) {
        ((BaseMvpActivity)context).getDialogManager().dismissDialog();
        ((BaseMvpActivity)context).toast(error);
    }

    //关闭房间成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomInfo() {
        ((BaseMvpActivity)context).getDialogManager().dismissDialog();
        // Uses the roomType still set from the original click. For example, choosing 3 while a
        // type 1 room is open ends here and creates the type 3 room.
        enterOrCreateRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomInfoFail(String error) {
        ((BaseMvpActivity)context).getDialogManager().dismissDialog();
        ((BaseMvpActivity)context).toast(error);
    }

    // 服务器创建房间成功后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoom(RoomInfo data) {
        ((BaseMvpActivity)context).getDialogManager().dismissDialog();
        AVRoomActivity.start(context , data.getUid());
        dismiss();
    }

    // 服务器创建房间异常后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoomFail(String error) {
        ((BaseMvpActivity)context).getDialogManager().dismissDialog();
        ((BaseMvpActivity)context).toast(error);
    }

    /**
     * Reached on code 1500: the old room is quit under a progress dialog, then onCloseRoomInfo
     * retries enterOrCreateRoom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlreadyOpenedRoom() {
        ((BaseMvpActivity)context).getDialogManager().showProgressDialog(context, "请稍后...");
        quitCurrentRoom();
    }

}
