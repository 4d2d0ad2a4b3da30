/*
 * Connects UserInfoFragment's family, rank, gift, car and magic views to its inflated layout and
 * detaches them again. ButterKnife.bind in the fragment's onFindViews creates this binding, and
 * onDestroyView calls unbind. unbind clears each view field and drops the target, so a second call
 * throws IllegalStateException. The fields are written directly, so they must stay non-private in
 * this package.
 */
package com.minevo.doudou.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.minevo.doudou.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private UserInfoFragment target;

  @UiThread
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when source lacks the id
    // or holds a view of another class. All fifteen ids must therefore exist in the fragment's
    // layout.
    target.mFamilyContainer = Utils.findRequiredViewAsType(source, R.id.family_container, "field 'mFamilyContainer'", LinearLayout.class);
    target.mFamilyImage = Utils.findRequiredViewAsType(source, R.id.family_iv_cover, "field 'mFamilyImage'", RoundedImageView.class);
    target.mFamilyName = Utils.findRequiredViewAsType(source, R.id.family_tv_name, "field 'mFamilyName'", TextView.class);
    target.mFamilyInfo = Utils.findRequiredViewAsType(source, R.id.family_tv_id_and_member_count, "field 'mFamilyInfo'", TextView.class);
    target.mRankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'mRankContainer'", LinearLayout.class);
    target.mRankRecyclerView = Utils.findRequiredViewAsType(source, R.id.rank_recycler_view, "field 'mRankRecyclerView'", RecyclerView.class);
    target.mRankNoDataHint = Utils.findRequiredViewAsType(source, R.id.rank_tv_no_data_hint, "field 'mRankNoDataHint'", TextView.class);
    target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
    target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
    target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
    target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
    target.mMagicNum = Utils.findRequiredViewAsType(source, R.id.magic_tv_number, "field 'mMagicNum'", TextView.class);
    target.mMagicNoDataHint = Utils.findRequiredViewAsType(source, R.id.magic_tv_no_data_hint, "field 'mMagicNoDataHint'", TextView.class);
    target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind fail on the check
    // above.
    this.target = null;

    // Only the view fields are cleared; the fragment's adapters and userId are left as they are.
    target.mFamilyContainer = null;
    target.mFamilyImage = null;
    target.mFamilyName = null;
    target.mFamilyInfo = null;
    target.mRankContainer = null;
    target.mRankRecyclerView = null;
    target.mRankNoDataHint = null;
    target.mGiftNum = null;
    target.mGiftNoDataHint = null;
    target.mGiftRecyclerView = null;
    target.mCarLayout = null;
    target.mCarRecyclerView = null;
    target.mMagicNum = null;
    target.mMagicNoDataHint = null;
    target.mMagicRecyclerView = null;
  }
}
