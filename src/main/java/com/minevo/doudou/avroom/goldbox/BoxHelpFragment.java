/*
 * Help page that fetches the rule configuration through BoxModel and shows its rule image in the
 * content image view. A loading indicator is shown while the request runs.
 */
package com.minevo.doudou.avroom.goldbox;

import android.annotation.SuppressLint;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ContentScrollBaseBinding;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.ConfigImgUrl;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

@FragmentLayout(layout = R.layout.fragment_box_help)
public class BoxHelpFragment extends BaseBindingFragment<ContentScrollBaseBinding> {

    public static BoxHelpFragment newInstance() {
        return new BoxHelpFragment();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // bindToLifecycle comes first, so the request ends with the fragment's lifecycle.
        BoxModel.get()
                .getRule()
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>(true))
                .subscribe(url -> loadRuleImage(url));
    }

    private void loadRuleImage(ConfigImgUrl url) throws Exception {
        // The image URL comes from ConfigImgUrl.getRuleUrl.
        ImageLoader.loadImageNoAnimate(mContext, url.getRuleUrl(), mBinding.ivContent);
    }
}
