/*
 * Compound view for one home recommendation item: it inflates its item layout into itself and
 * looks up the cover, background, small cover, title and online-count views once at construction.
 * All four constructors reach initView exactly once.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

public class HomeRecommendItemView extends RelativeLayout {


    private ImageView coverImage;
    private View normalBg;
    private View lockBg;
    private ImageView smallCover;
    private TextView titleText;
    private TextView onlineNumber;
    private Context context;


    public HomeRecommendItemView(Context context) {
        this(context,null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Needs API 21 because the four-argument RelativeLayout constructor it calls exists only from
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Inflating with this as root attaches the layout's views under this RelativeLayout, so
        // the findViewById calls below find them among its children.
        inflate(context, R.layout.home_hot_recommend_item_layout,this);
        coverImage = findViewById(R.id.cover);
        normalBg = findViewById(R.id.normal_bg);
        lockBg =findViewById(R.id.lock_bg);
        smallCover = findViewById(R.id.iv_small_cover);
        titleText = findViewById(R.id.tv_title);
        onlineNumber = findViewById(R.id.online_number);
    }
}
