/*
 * Shows the about screen: after setting the layout and title it looks up the version and slogan
 * views, then fills the version text by formatting the about_version_name string with the app's
 * local version name. bindViews has to run before updateVersion, because versionText stays null
 * until the view lookup is done.
 */
package com.minevo.doudou.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.Locale;

public class AboutActivity extends BaseActivity {
    TextView versionText;
    TextView sloganText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar(getString(R.string.title_about_text));
        bindViews();
        updateVersion();

    }

    private void updateVersion() {
        this.versionText.setText(String.format(Locale.getDefault(), getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication())));
    }

    private void bindViews() {
        versionText = findViewById(R.id.versions);
        sloganText = findViewById(R.id.about_slogan);
    }

}
