/*
 * Shows a dialog that lets the user report problems with one song. The fixed reason list is turned
 * into checkboxes, one per reason. On confirm, the labels of the checked boxes are joined with
 * commas and sent, with the song id, through KtvMusicManager.musicError. If the call succeeds the
 * dialog closes and a toast is shown. If it fails, only a toast is shown. If nothing is checked,
 * nothing is sent. onClick depends on initViews having filled optionsLayout with CheckBox children
 * only.
 */
package com.minevo.doudou.avroom.ktv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.goldbox.BaseBindingDialog;
import com.minevo.doudou.databinding.DialogKtvCommitErrorBinding;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.ToastUtils;

@FragmentLayout(value = R.layout.dialog_ktv_commit_error)
public class KtvCommitErrorDialog extends BaseBindingDialog<DialogKtvCommitErrorBinding> implements View.OnClickListener {

    /**
     * Song id given at construction and passed unchanged to musicError.
     */
    private int musicId;
    /**
     * Each label is both the text shown and the value sent, so this order sets both the display
     * order and the order in the joined string.
     */
    private String[] errorOptions = {"歌词有误", "歌词与伴奏有错位", "原唱与伴奏不匹配", "伴奏有误", "伴奏音质差", "MV质量差", "无法播放", "其他"};

    public KtvCommitErrorDialog(Context context, int musicId) {
        super(context);
        this.musicId = musicId;
    }

    public static KtvCommitErrorDialog newInstance(Context context, int musicId){
        return new KtvCommitErrorDialog(context, musicId);
    }

    @Override
    protected void initViews() {
        binding.setClickListener(this);
        for (String errorOption : errorOptions){
            // Inflated with a null parent, so the item root's layout params are dropped and
            // buildItemParams supplies them instead.
            CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.item_ktv_err, null);
            checkBox.setText(errorOption);
            binding.optionsLayout.addView(checkBox, buildItemParams());
        }
    }

    /**
     * Builds a new params object for each child: full width, 30dp tall, 25dp margins left and
     * right.
     */
    private LinearLayout.LayoutParams buildItemParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(30));
        params.setMargins(ScreenUtil.dip2px(25), 0, ScreenUtil.dip2px(25), 0);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                StringBuilder builder = new StringBuilder();
                // Checking the second and fourth boxes, for example, gives "label2,label4" in
                // child order.
                for (int i = 0; i < binding.optionsLayout.getChildCount(); i++){
                    CheckBox checkBox = (CheckBox) binding.optionsLayout.getChildAt(i);
                    if (checkBox.isChecked()){
                        // separate the selected options with commas
                        if (builder.length() > 0){
                            builder.append(",");
                        }
                        builder.append(checkBox.getText().toString());
                    }
                }

                // An empty builder means no box was checked.
                if (TextUtils.isEmpty(builder.toString())){
                    ToastUtils.show("请至少选择一种错误!");
                    return;
                }

                // On failure the dialog stays open with its selections, so the user can confirm
                // again.
                KtvMusicManager.INSTANCE.musicError(musicId, builder.toString()).subscribe(result -> {
                    onCommitResult(result);
                }, throwable -> {
                    ToastUtils.show("提交失败!");
                });
                break;
        }
    }

    /**
     * The response body is not read; any successful result closes the dialog.
     */
    private void onCommitResult(String json) throws Exception {
        dismissSafely();
        ToastUtils.show("提交成功!");
    }

}
