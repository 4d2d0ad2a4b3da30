/*
 * Collects a reason and a duration in hours for muting one user in a room, then sends the mute
 * request with the duration in seconds. newInstance stores the room and target ids in the
 * arguments, and onAttach reads them back. onViewCreated finds the views, fills the title and
 * hints, and then attaches listeners, in that order, because the later steps write into the views
 * found first. Two text watchers keep the reason counter current and clean up the duration text,
 * storing the parsed hours in the duration field. onClick checks that field through checkInput
 * before calling the mute model and closing.
 */
package com.minevo.doudou.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class MuteDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView closeView;

    private EditText reasonEdit;
    private TextView reasonLengthView;

    private EditText durationEdit;

    private TextView submitView;

    private long roomUid;
    private long targetUid;
    /**
     * Hours parsed by the duration watcher. It stays 0 while the field is empty or holds a partial
     * value such as "0.", so checkInput treats it as missing.
     */
    private double duration;
    /**
     * Range message that checkInput shows when duration falls outside 0 to 720 hours. It is built
     * once in initContent.
     */
    private String durationHint;

    /**
     * The keys written here must match those read in onAttach. The ids only reach the fields once
     * the fragment attaches.
     */
    public static MuteDialog newInstance(long roomUid, long targetUid) {
        Bundle args = new Bundle();
        args.putLong("roomUid", roomUid);
        args.putLong("targetUid", targetUid);
        MuteDialog fragment = new MuteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, both ids stay 0.
        if (getArguments() != null) {
            roomUid = getArguments().getLong("roomUid");
            targetUid = getArguments().getLong("targetUid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_public_chat_hall_mute, container, false);
        // Removes the dialog's title bar so that only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            //设置dialog的边角圆弧
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initContent();
        initListeners();
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Centers the window and stretches it to full screen width, while its height follows the
        // content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;   //设置dialog的位置
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度持平
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);

        closeView = view.findViewById(R.id.iv_close);

        reasonEdit = view.findViewById(R.id.edit_reason);
        reasonLengthView = view.findViewById(R.id.tv_reason_text_length_hint);

        durationEdit = view.findViewById(R.id.edit_duration);

        submitView = view.findViewById(R.id.tv_submit);
    }

    /**
     * Runs after initViews because it writes into titleView and reasonLengthView. The hint uses
     * 720, the same cap that the duration watcher and checkInput apply.
     */
    private void initContent() {
        durationHint = String.format(
                Locale.getDefault(),
                "时长必须在 0 到 %d 小时之间",
                720
        );
        // The title comes from the locally cached profile of the target. If no cached info is
        // returned, the layout's own title text stays; an empty nickname gives an empty name part.
        UserInfo info = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        if (info != null) {
            titleView.setText(
                    String.format(
                             "禁言  %s",
                            TextUtils.isEmpty(info.getNick()) ? "" : info.getNick()
                    )
            );
        }
        reasonLengthView.setText(String.format(Locale.getDefault(), "%d/%d", 0, 20));
    }

    private void initListeners() {
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the current text, so five typed characters show 5/20.
                // The 20 is only displayed here, not enforced.
                int length = s.length();
                reasonLengthView.setText(
                        String.format(
                                Locale.getDefault(),
                                "%d/%d",
                                length,
                                20
                        )
                );
            }
        });
        durationEdit.addTextChangedListener(new TextWatcher() {
            // Both parts persist across calls and are overwritten each time the text contains a
            // dot.
            private String integerPart;
            private String decimalPart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //以小数点开头时补零
                if (start == 0) {
                    if (s.toString().startsWith(".")) {
                        durationEdit.setText("0.");
                        durationEdit.setSelection(durationEdit.getText().toString().length());
                    }
                }
                //小数点后有东西时，零只能作为小数点的开头
                if (s.toString().startsWith("0") && s.length() > 1) {
                    // Any character other than a dot after a leading zero resets the field to "0"
                    // with a toast, so "05" becomes "0".
                    if (s.charAt(1) != '.') {
                        ToastUtils.show("0后面只能是小数点");
                        durationEdit.setText("0");
                        durationEdit.setSelection(durationEdit.getText().toString().length());
                    }
                }

                //小数位数控制
                if (s.toString().contains(".")) {
                    // The loop keeps going after a match, so when there is more than one dot the
                    // split happens at the last one.
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == '.') {
                            integerPart = s.toString().substring(0, i);
                            decimalPart = s.toString().substring(i);
                        }
                    }
                    //需要控制的小数位数
                    if (!TextUtils.isEmpty(decimalPart)) {
                        // decimalPart includes the dot, so a length over 2 means more than one
                        // digit follows it. The text is then cut to the integer part, the dot and
                        // one digit, so "1.25" becomes "1.2".
                        if (decimalPart.length() > 2) {
                            durationEdit.setText(String.format("%s%s", integerPart, decimalPart.substring(0, 2)));
                            durationEdit.setSelection(durationEdit.getText().toString().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())){
                    // These partial inputs return early with duration set to 0, which checkInput
                    // rejects. A lone "." would also fail Double.parseDouble.
                    if (s.toString().equals("0.") || s.toString().equals("0") || s.toString().equals(".")){
                        duration = 0;
                        return;
                    }
                    // Values above 720 are replaced by "720". That setText re-enters this watcher,
                    // which stores 720, and the lines below then parse the same text again.
                    if (Double.parseDouble(durationEdit.getText().toString()) > 720) {
                        durationEdit.setText(String.valueOf(720));
                        durationEdit.setSelection(durationEdit.getText().length());
                    }
                }
                // Reads the field rather than s, so any replacement made above is what gets
                // stored. An emptied field resets duration to 0.
                if (TextUtils.isEmpty(durationEdit.getText().toString())){
                    duration = 0;
                } else {
                    duration = Double.parseDouble(durationEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                if(checkInput(reasonEdit.getText().toString())) {
                    // Converts hours to whole seconds, with the cast dropping any fraction: 1.5
                    // hours gives 5400 and 0.1 hours gives 360.
                    long duration_fin = (long) (duration * 60 * 60);           // 单位：秒
                    // Sends the current user's id as the operator, together with the room and
                    // target ids and the raw reason text.
                    PublicChatHallModel.get().addMute(roomUid, AuthModel.get().getCurrentUid(), targetUid, duration_fin, reasonEdit.getText().toString())
                            .subscribe(new SingleObserver<ServiceResult<Boolean>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(ServiceResult<Boolean> value) {
                                    ToastUtils.show("禁言成功");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            });
                    // Dismiss runs right after subscribe and does not wait for either callback, so
                    // the success or error toast can appear after the dialog is gone.
                    dismiss();
                }
                break;
        }
    }

    /**
     * Runs the checks in order: reason, missing duration, then range. Only the first failing check
     * shows a toast. The reason is passed in, while duration comes from the field kept by the
     * watcher.
     */
    private boolean checkInput(String reason) {
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("原因不能为空");
            return false;
        }
        if (duration == 0) {
            ToastUtils.show("时长不能为空");
            return false;
        }
        if(duration > 720 || duration < 0) {
            ToastUtils.show(durationHint);
            return false;
        }
        return true;
    }
    public interface OnMuteListener {
        void onMuteItem();
    }
}
