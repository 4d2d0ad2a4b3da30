/*
 * Hosts a single FansListFragment, created with argument 1, under the fans title.
 */
package com.minevo.doudou.ui.relation;

import android.os.Bundle;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;

/** 我的粉丝 */
public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_fans));
        // After recreation the FragmentManager restores the existing fragment, so adding it only
        // on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, FansListFragment.newInstance(1), FansListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
