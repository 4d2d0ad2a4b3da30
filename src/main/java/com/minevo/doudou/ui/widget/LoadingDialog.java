/*
 * Shows a cancellable loading dialog whose image plays the comm_loading animation; tapping outside
 * or pressing back closes it.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.minevo.doudou.R;

public class LoadingDialog extends AppCompatDialog {

    private Context context;
    private ImageView loadingImage;

    public LoadingDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        //加载中的动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.comm_loading);
        // The animation is attached to the view and then started, and both happen in onCreate, so
        // each newly created dialog starts it again.
        loadingImage.setAnimation(animation);
        animation.start();
    }


}
