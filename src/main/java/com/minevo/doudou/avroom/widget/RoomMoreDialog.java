/*
 * Shows a full-window bottom sheet of room actions and a grid of backgrounds for the current room
 * held by AvRoomDataManager. onCreate lays out the views, sets each entry's visibility from the
 * user's manager and mic state, and starts loading the backgrounds the room can use. The grid gets
 * one extra blank entry at its end, which opens the decoration store. Audio, KTV and gift value
 * taps are forwarded to the RoomMoreListener and close the sheet, while background taps call the
 * background model to apply or cancel a background. Every request subscription goes into one
 * CompositeDisposable, which onStop disposes.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomThemeAdapter;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.widget.LoadingDialog;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

/**
 * 房间更多弹窗
 */
@SuppressWarnings("FieldCanBeLocal")
public class RoomMoreDialog extends BottomSheetDialog {
    private LinearLayout menuLayout;
    private RecyclerView recyclerView;
    private TextView audioView;
    private TextView ktvView;
    private TextView timeView;
    private TextView themeView;
    private TextView giftValueView;

    /**
     * Backs the background grid. After loading succeeds, its last item is the blank entry added in
     * addDefaultBackground.
     */
    private RoomThemeAdapter themeAdapter;

    private boolean hasLoaded = false;

    /**
     * May stay null; the audio, KTV and gift value handlers then neither notify anyone nor
     * dismiss.
     */
    private RoomMoreListener listener;
    /**
     * Shared by the load, use and cancel requests. onStop disposes it and sets it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared by the use and cancel paths. Each subscription creates and shows a new one, and its
     * doFinally dismisses and clears it.
     */
    private LoadingDialog loadingDialog;

    public void setListener(RoomMoreListener listener) {
        this.listener = listener;
    }


    public RoomMoreDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_more);
        setCanceledOnTouchOutside(true);
        initViews();

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // A peek height of -1 is the library's automatic peek height. Collapse is not skipped,
            // so the sheet can rest in its collapsed state.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);

        // The window fills the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // 去除半透明背景
        getWindow().setDimAmount(0f);
        // Loading starts after initViews because addDefaultBackground writes into the adapter
        // created there.
        loadBackgrounds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing cancels pending requests so that their callbacks no longer touch this dialog
        // after it stops.
        if (disposables != null){
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 加载房间背景图片
     */
    private void loadBackgrounds() {
        // Sends the room uid as a string. On failure the error consumer does nothing, so the grid
        // keeps no data.
        Disposable disposable = BackgroundModel.get().getBgListCanUse(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                .compose(RxHelper.handleBeanData())
                .subscribe(bgInfos -> addDefaultBackground(bgInfos), throwable -> {});
        disposables.add(disposable);
    }

    /**
     * 添加一个系统默认背景到背景列表
     */
    private void addDefaultBackground(List<BgInfo> bgInfos) throws Exception {
        // Appends a BgInfo with only default field values to the server list in place. For
        // example, three backgrounds give four items, and position 3 is the entry onThemeItemClick
        // treats as opening the store.
        BgInfo bgInfo = new BgInfo();
        bgInfos.add(bgInfo);
        themeAdapter.setNewData(bgInfos);
    }

    private void initViews() {
        recyclerView = findViewById(com.minevo.doudou.R.id.recyclerView);
        audioView = findViewById(R.id.tv_audio);
        menuLayout = findViewById(R.id.ll_menu);
        ktvView = findViewById(R.id.tv_ktv);
        themeView = findViewById(R.id.tv_theme);
        // The theme entry is shown only to room managers.
        themeView.setVisibility(AvRoomDataManager.get().isManager() ? View.VISIBLE : View.GONE);
        audioView.setVisibility(View.GONE);
        giftValueView = findViewById(R.id.tv_gift_value);
        refreshKtvState();
        refreshGiftValue();
        // Five background items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        themeAdapter = new RoomThemeAdapter(R.layout.item_room_theme, 12);
        themeAdapter.setOnItemClickListener((adapter, view, position) -> onThemeItemClick(adapter, view, position));
        recyclerView.setAdapter(themeAdapter);
        findViewById(R.id.tv_theme).setOnClickListener(this::showThemeList);
        // The audio label depends on the room's audio quality value; without a current room the
        // layout text stays. The audio entry is hidden above either way.
        if(AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                audioView.setText("关闭效果");

            } else {
                audioView.setText("高音质");

            }
        }
        timeView = findViewById(R.id.tv_time);
        // The clock entry is visible only when the owner is on a mic and the room is not in KTV
        // mode.
        timeView.setVisibility(!AvRoomDataManager.get().isOwnerOnMic() || AvRoomDataManager.get().isKTV?View.GONE:View.VISIBLE);
        timeView.setOnClickListener(this::showClockDialog);
        audioView.setOnClickListener(this::onAudioClick);
    }

    private void onThemeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击添加列表
        // 添加逻辑，拉起一个选择
        if (position == adapter.getData().size() - 1) {
            DecorationStoreActivity.start(getContext(), AuthModel.get().getCurrentUid(), 2);
            dismiss();
        } else {
            // Tapping a background that is already in use cancels it; tapping any other background
            // applies it.
            if (((BgInfo) themeAdapter.getData().get(position)).isUsed()) {
                // 点击的是取消，取消当前使用的
                Disposable disposable = BackgroundModel.get().cancelBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "", ((BgInfo) themeAdapter.getData().get(position)).getId() + "")
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                                // A failed ServiceResult becomes an error carrying the server
                                // message, so both outcomes reach the single subscribe below.
                                // Success closes the sheet and an error shows the message.
                                if (stringServiceResult.isSuccess()) {
                                    return Single.just("取消使用背景成功！");
                                } else {
                                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                                }
                            }
                        })
                        .doOnSubscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Created on subscribe and cleared in doFinally, which runs on
                                // success, error or dispose, so the loading dialog does not
                                // outlive the request.
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        })
                        .compose(new LoadingTransformer<>(true))
                        .subscribe(s -> dismissAfterCancelBg((String) s), throwable -> ToastUtils.show(((Throwable) throwable).getMessage()));
                disposables.add(disposable);
            } else {
                // 点击的是使用，使用当前背景图片
                Disposable disposable  = BackgroundModel.get().userBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "", ((BgInfo) themeAdapter.getData().get(position)).getId() + "")
                        .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                                if (stringServiceResult.isSuccess()) {
                                    return Single.just("使用背景成功！");
                                } else {
                                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                                }
                            }
                        })
                        .doOnSubscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            }
                        })
                        .subscribe(s -> dismissAfterSetBg((String) s), throwable -> ToastUtils.show(((Throwable) throwable).getMessage()));
                disposables.add(disposable);
            }
        }
    }

    /**
     * Both success handlers ignore the message string and only close the sheet.
     */
    private void dismissAfterSetBg(String s) throws Exception {
        dismiss();
    }

    private void dismissAfterCancelBg(String s) throws Exception {
        dismiss();
    }

    /**
     * Replaces the menu with the background grid inside the same sheet.
     */
    private void showThemeList(View view) {
        menuLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the clock dialog first, then closes this sheet.
     */
    private void showClockDialog(View view) {
        new RoomClockDialog(getContext())
                .show();
        dismiss();
    }

    private void onAudioClick(View view) {
        if(listener != null) {
            listener.onAudioEffect();
            dismiss();
        }
    }

    /**
     * Called from initViews and also callable from outside. With no current room it leaves the
     * view as it is. Otherwise the entry is hidden, but its icon still follows isOpenKTV and its
     * click handler is set.
     */
    public void refreshKtvState() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ktvView.setVisibility(View.GONE);
        ktvView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                roomInfo.isOpenKTV ? R.drawable.ic_room_more_ktv_open : R.drawable.ic_room_more_ktv,
                0,
                0
        );
        ktvView.setOnClickListener(this::onKtvClick);
    }

    private void onKtvClick(View view) {
        if (listener != null) {
            listener.onKtvSwitch();
            dismiss();
        }
    }

    /**
     * Hidden for non-managers. For managers, the icon and label offer the opposite of the current
     * state: while gift values are shown, the entry offers to close them.
     */
    private void refreshGiftValue(){
        giftValueView.setVisibility(View.GONE);
        if (AvRoomDataManager.get().isManager() == false){
            return;
        }
        giftValueView.setVisibility(View.VISIBLE);
        boolean isShow =  AvRoomDataManager.get().isShowGiftValue();
        giftValueView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                isShow ? R.drawable.ic_room_more_gift_value_close : R.drawable.ic_room_more_gift_value_open,
                0,
                0
        );
        giftValueView.setText(
                isShow ? "关闭魅力值" : "开启魅力值"
        );
        giftValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onGiftValueSwitch();
                    dismiss();
                }
            }
        });
    }

    /**
     * Implemented by the dialog's owner to act on the three menu toggles. The dialog dismisses
     * itself after each call.
     */
    public interface RoomMoreListener {
        void onAudioEffect();

        void onKtvSwitch();

        void onGiftValueSwitch();
    }
}
