/*
 * Drives the purchase panel of the decoration store screen for one selected item: a headwear, a
 * car or a background, each held in a public field. The bind methods fill the price, duration,
 * original-price and link views from the matching field, choosing a normal, discounted or limited
 * layout by label type. buyHeadwear and buyBg2 return purchase Singles, and buildTipText builds
 * the confirmation message. The type codes 1, 2 and 3 mean headwear, car and background
 * throughout. Callers must set the matching info field, and userInfo for gifts, beforehand,
 * because no method checks for null.
 */
package com.minevo.doudou.decoration.viewmodel;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ActivityDecorationStoreBinding;
import com.minevo.doudou.base.BaseViewModel;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

public class DecorationItemViewModel extends BaseViewModel {

    private ActivityDecorationStoreBinding binding;

    public HeadWearInfo headWearInfo;
    public CarInfo carInfo;
    public BgInfo bgInfo;
    public UserInfo userInfo;

    /**
     * When true, each bind method first shows the link button labelled as a gift button ("赠送").
     */
    public boolean isGift;
    /**
     * Reset to false at the start of every bind call, and set to true only for items with a label
     * type other than 0, 1 or 2 that have a non-empty redirect link.
     */
    public boolean hasRedirect;

    public DecorationItemViewModel(ActivityDecorationStoreBinding binding) {
        this.binding = binding;
    }

    /**
     * Parses headwearId as a long, so a non-numeric id throws before any request is made. On
     * success, onHeadwearBought switches the panel to its renewal state.
     */
    public Single<String> buyHeadwear(String headwearId, String toUid) {
        return HeadwearModel.get().buyHeadWear(Long.parseLong(headwearId), toUid)
                .doOnSuccess(this::onHeadwearBought);
    }


    /**
     * Once the item is owned, the panel shows the renewal price and the "续费" (renew) button label;
     * this reads headWearInfo, which must already be set.
     */
    private void onHeadwearBought(String s) throws Exception {
        binding.tvDuration.setText("/" + headWearInfo.getDays() + "天");
        setPriceText(true, headWearInfo.getRenewPrice() + "");
    }

    /**
     * Buys the current bgInfo by its id. Unlike buyHeadwear, it does not refresh the panel on
     * success.
     */
    public Single<String> buyBg2() {
        return BackgroundModel.get().buyBg(bgInfo.getId() + "").compose(new LoadingTransformer<>(true));
    }

    /**
     * Label types 0 and 1 show the same layout. Type 2 also shows a struck-through original price,
     * for example "100/30天" for originalPrice 100 and 30 days. Any other type is treated as
     * limited: the duration text becomes the limit description, and tvPrice and tvBuy are left as
     * they were. For cars, status 3 means renewal.
     */
    public void bindCar() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        setLinkButton(isGift ? "赠送" : "", isGift);
        binding.tvDuration.setText("/" + carInfo.getDays() + "天");
        if (carInfo.getLabelType() == 0 || carInfo.getLabelType() == 1) {
            binding.setLimited(false);
            boolean isUpdate = carInfo.getStatus() == 3;
            setPriceText(isUpdate, isUpdate ? carInfo.getRenewPrice() + "" : carInfo.getPrice() + "");
        } else if (carInfo.getLabelType() == 2) {
            binding.setLimited(false);
            binding.tvOriginalPrice.setText(carInfo.getOriginalPrice() + "/" + carInfo.getDays() + "天");
            binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isUpdate = carInfo.getStatus() == 3;
            setPriceText(isUpdate, isUpdate ? carInfo.getRenewPrice() + "" : carInfo.getPrice() + "");
        } else {
            // This branch replaces the gift button set earlier with a "去看看" (go look) button, or
            // hides the button when there is no redirect link.
            hasRedirect = !TextUtils.isEmpty(carInfo.getRedirectLink());
            setLinkButton(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDuration.setText(carInfo.getLimitDesc());
            binding.setLimited(true);
        }
    }

    /**
     * Works like bindCar, except that a background counts as a renewal when its status is 1.
     */
    public void bindBg() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        setLinkButton(isGift ? "赠送" : "", isGift);
        binding.tvDuration.setText("/" + bgInfo.getDays() + "天");
        if (bgInfo.getLabelType() == 0 || bgInfo.getLabelType() == 1) {
            binding.setLimited(false);
            boolean isUpdate = bgInfo.getStatus() == 1;
            setPriceText(isUpdate, isUpdate ? bgInfo.getRenewPrice() + "" : bgInfo.getPrice() + "");
        } else if (bgInfo.getLabelType() == 2) {
            binding.setLimited(false);
            binding.tvOriginalPrice.setText(bgInfo.getOriginalPrice() + "/" + bgInfo.getDays() + "天");
            binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isUpdate = bgInfo.getStatus() == 1;
            setPriceText(isUpdate, isUpdate ? bgInfo.getRenewPrice() + "" : bgInfo.getPrice() + "");
        } else {
            hasRedirect = !TextUtils.isEmpty(bgInfo.getRedirectLink());
            setLinkButton(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDuration.setText(bgInfo.getLimitDesc());
            binding.setLimited(true);
        }
    }

    /**
     * Works like bindBg for headwear, with renewal at status 1, and also loads the headwear image
     * into ivHeadwear.
     */
    public void bindHeadwear() {
        hasRedirect = false;
        binding.tvOriginalPrice.setText("");
        setLinkButton(isGift ? "赠送" : "", isGift);
        ImageLoader.showHeadWear(R.id.head_tag_id, headWearInfo, binding.ivHeadwear);
        binding.tvDuration.setText("/" + headWearInfo.getDays() + "天");
        if (headWearInfo.getLabelType() == 0 || headWearInfo.getLabelType() == 1) {
            binding.setLimited(false);
            boolean isUpdate = headWearInfo.getStatus() == 1;
            setPriceText(isUpdate, isUpdate ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else if (headWearInfo.getLabelType() == 2) {
            binding.setLimited(false);
            binding.tvOriginalPrice.setText(headWearInfo.getOriginalPrice() + "/" + headWearInfo.getDays() + "天");
            binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            boolean isUpdate = headWearInfo.getStatus() == 1;
            setPriceText(isUpdate, isUpdate ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else {
            hasRedirect = !TextUtils.isEmpty(headWearInfo.getRedirectLink());
            setLinkButton(hasRedirect ? "去看看" : "", hasRedirect);
            binding.tvDuration.setText(headWearInfo.getLimitDesc());
            binding.setLimited(true);
        }
    }

    /**
     * isUpdate only chooses the button label, "续费" (renew) or "购买" (buy); the caller decides which
     * price string to pass.
     */
    private void setPriceText(boolean isUpdate, String price) {
        binding.tvPrice.setText(price);
        binding.tvBuy.setText(isUpdate ? "续费" : "购买");
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    private void setLinkButton(String text, boolean isShow) {
        binding.tvLink.setText(text);
        binding.tvLink.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public SpannableString buildTipText(int type, boolean isBuy, boolean isGift) {
        String content = "";
        String buy = isBuy ? "您将购买“" : "您将续费“";
        if (type == 1) {
            if (isGift) {
                content = "您将赠送" + userInfo.getNick() + "“" + headWearInfo.getName() + "”\n有效期"
                        + headWearInfo.getDays() + "天";
            } else {
                content = buy + headWearInfo.getName() + "”\n有效期" + headWearInfo.getDays() + "天";
            }
        } else if (type == 2) {
            if (isGift) {
                content = "您将赠送" + userInfo.getNick() + "“" + carInfo.getName() + "”\n有效期"
                        + carInfo.getDays() + "天";
            } else {
                content = buy + carInfo.getName() + "”\n有效期" + carInfo.getDays() + "天";
            }
        } else if (type == 3) {
            if (isGift) {
                content = "您将赠送" + userInfo.getNick() + "“" + bgInfo.getName() + "”\n有效期"
                        + bgInfo.getDays() + "天";
            } else {
                content = buy + bgInfo.getName() + "”\n有效期" + bgInfo.getDays() + "天";
            }
        }
        SpannableString ss = new SpannableString(content);
        // The gift prefix "您将赠送" is four characters, so the nick runs from index 4. For the nick
        // "Amy" the spans cover 4 to 7. The empty check skips the spans for an unknown type, where
        // these offsets would be out of range.
        if (isGift && !TextUtils.isEmpty(content)) {
            // highlight the receiver's nickname that follows the 4-character prefix
            RelativeSizeSpan mSpan = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan mColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            ss.setSpan(mSpan, 4, 4 + userInfo.getNick().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(mColorSpan, 4, 4 + userInfo.getNick().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Does nothing unless the binding has a previewLayout. Otherwise it clears the preview image
     * and hides the layout.
     */
    public void dismissBanner() {
        if (binding.previewLayout != null) {
            binding.ivPreview.a(true);
            binding.ivPreview.setImageDrawable(null);
            binding.previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same view updates as onHeadwearBought and applies only to headwear.
     */
    public void refreshRenewPrice() {
        binding.tvDuration.setText("/" + headWearInfo.getDays() + "天");
        setPriceText(true, headWearInfo.getRenewPrice() + "");
    }

    /**
     * Returns null for any type code other than 1, 2 or 3.
     */
    public String getRedirectLinkOf(int type) {
        if (type == 1) {
            return headWearInfo.getRedirectLink();
        } else if (type == 2) {
            return carInfo.getRedirectLink();
        } else if (type == 3) {
            return bgInfo.getRedirectLink();
        }
        return null;
    }
}
