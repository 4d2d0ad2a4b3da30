/*
 * Edits one profile text chosen by the intent's type extra, prefilled from the cached login user.
 * The title action calls save, which validates the text. save then either returns the text to the
 * caller or, for the nick, sends it to the server first.
 */
package com.minevo.doudou.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.utils.NickFilter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Edits one text of the profile: type 3 the nick, saved here and handed back as "contentNick";
 * type 4 the description, handed back as "content" for the caller to save.
 */
public class ModifyInfoActivity extends BaseActivity {
    private EditText etContent;
    private int type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        // A missing type reads as 0, which takes the description path everywhere below, just like
        // 4.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        initTitleBar(title);
        etContent = findViewById(R.id.et_content);
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        if (me != null) etContent.setText(type == 3 ? me.getNick() : me.getUserDesc());
        mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.label_finish)) {
            @Override
            public void performAction(View view) {
                save();
            }
        });
    }

    private void save() {
        // Nicks pass through NickFilter, while other text is only trimmed. In either case an empty
        // result is refused.
        String content = type == 3 ? NickFilter.filter(etContent.getText().toString()) : etContent.getText().toString().trim();
        if (content.isEmpty()) {
            toast(title + "不能为空");
            return;
        }
        // Any type other than 3 is returned unsaved under content.
        if (type != 3) {
            setResult(RESULT_OK, new Intent().putExtra("content", content));
            finish();
            return;
        }
        // The update carries only the uid and nick, so other profile fields are left out of the
        // request.
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick(content);
        getDialogManager().showProgressDialog(this);
        UserModel.get().requestUpdateUserInfo(info)
                .compose(bindToLifecycle())
                .subscribe(user -> {
                    getDialogManager().dismissDialog();
                    // The nick handed back comes from the returned user, not from the edit field.
                    setResult(RESULT_OK, new Intent().putExtra("contentNick", user.getNick()));
                    finish();
                }, e -> {
                    getDialogManager().dismissDialog();
                    toast(e.getMessage());
                });
    }
}
