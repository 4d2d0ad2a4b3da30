/*
 * Reuses the member list with a search layout. It starts empty and loads only when the user
 * submits a non-blank query, which becomes the key sent with every page, load-more pages included.
 */
package com.minevo.doudou.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.KeyboardUtils;

/** Finds members of a family by nick or uid. */
public class FamilyMemberSearchActivity extends FamilyMemberListActivity {

    public static void start(Context context, String familyId) {
        context.startActivity(new Intent(context, FamilyMemberSearchActivity.class).putExtra("EXTRA_FAMILY_ID", familyId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_search;
    }

    @Override
    protected boolean setupHeader() {
        initTitleBar(getString(R.string.title_family_member_search));
        EditText edit = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            String text = edit.getText().toString().trim();
            // Blank or whitespace-only input shows a toast and leaves the key and the current
            // results unchanged.
            if (TextUtils.isEmpty(text)) {
                toast("请输入搜索内容!");
                return;
            }
            KeyboardUtils.hideSoftInput(this, edit);
            key = text;
            load(1);
        });
        // False keeps the parent from loading the full list before a query is typed.
        return false;
    }
}
