/*
 * Debug screen that switches a stored environment flag between product (0) and test (1). On open
 * it reads the int preference "enviroment" and checks the matching radio button; any value other
 * than 0 checks test. Picking a button stores 1 for test or 0 otherwise, shows a toast, logs out
 * and closes the screen. The toast tells the user the switch takes effect after fully exiting the
 * app.
 */
package com.minevo.doudou.ui.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.pref.SharedPreferenceUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

public class LabActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        int diff = SharedPreferenceUtils.getInstance().getInt("enviroment");
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton product = findViewById(R.id.product);
        RadioButton developTest = findViewById(R.id.test);
        if (diff == 0) {
            product.setChecked(true);
        } else {
            developTest.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.test) {
                    SharedPreferenceUtils.getInstance().putInt("enviroment", 1);
                } else {
                    SharedPreferenceUtils.getInstance().putInt("enviroment", 0);
                }
                ToastUtils.show("大退后完成实验室切换~");
                AuthModel.get().logout();
                finish();
            }
        });
    }
}
