/*
 * Hosts the related-to-me list for the public chat hall. onCreate sets the layout, then initView
 * sets the title and adds a RelatedToMeFragment to the container, tagged with its simple class
 * name.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.public_chat_hall.fragment.RelatedToMeFragment;

public class PublicChatHallRelatedToMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_related_to_me);
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallRelatedToMeActivity.class);
        context.startActivity(intent);
    }

    protected void initView() {
        initTitleBar("与我相关");
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, instead of throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container,
                        RelatedToMeFragment.newInstance(),
                        RelatedToMeFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
