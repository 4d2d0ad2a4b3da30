/*
 * Full-screen level-up notice shown as its own activity: start packs the level name and the
 * isExper flag into the intent, and init reads them back to choose the title and content text. A
 * spinning image plays while it is open. It closes on the confirm button or by itself: the
 * interval first emits after 5000 ms, take(1) stops after that tick, and bindToLifecycle drops the
 * timer if the screen goes away first.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.LevelUpDialogBinding;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@FragmentLayout(layoutId = R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<LevelUpDialogBinding> {

    public static void start(Context context,String name,boolean isExper) {
        Intent intent = new Intent(context, LevelUpDialog.class);
            // NEW_TASK lets a non-activity context, such as the application context, start this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", name);
        intent.putExtra("isExper",isExper);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Animates to an absolute rotation of 360 degrees over 3000 ms, so it makes one turn from
        // 0 and then stops.
        mBinding.ivRotate.animate().rotation(360).setDuration(3000).start();
        mBinding.btnConfirm.setOnClickListener(this::onConfirmClick);

        // Defaults to true, so a launch without the flag shows the first text variant.
        boolean isExper = getIntent().getBooleanExtra("isExper",true);
        mBinding.setIsExper(isExper);
        if (isExper) {
            // With isExper the name is put inside the title; otherwise the title is fixed and the
            // name becomes the content line.
            mBinding.tvTitle.setText("— 恭喜您，升级为" + getIntent().getStringExtra("name") + " —");
            mBinding.tvContent.setText("等级越高就有更多特权等你哦");
        }else {
            mBinding.tvTitle.setText("— 恭喜您升级为 —");
            mBinding.tvContent.setText(getIntent().getStringExtra("name"));
        }

        // 5 秒后自动关闭
        Observable.interval(5000, 1000, TimeUnit.MILLISECONDS)
                .take(1)
                .compose(bindToLifecycle())
                .subscribe(this::onCountdownFinished);
    }

    private void onConfirmClick(View view) {
        finish();
    }

    /**
     * The tick value is ignored; the first tick just closes the screen.
     */
    private void onCountdownFinished(Long time) throws Exception {
            finish();
    }

}
