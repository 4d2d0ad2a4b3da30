/*
 * Wires UserInfoActivity's view fields to the views of its inflated layout, then detaches them
 * again. The constructor looks up each id under the given root view and writes the typed result
 * straight into a field of the activity, so those fields must stay non-private members of this
 * package. unbind clears the same fields and the stored target, so a second unbind is rejected.
 * Each field assigned in the constructor has a matching null assignment in unbind, and adding a
 * field means adding both.
 */
package com.minevo.doudou.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.Banner;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value marks that unbind has
   * already run.
   */
  private UserInfoActivity target;

  /**
   * Must run on the UI thread once the activity's layout is in place under source. Each lookup
   * goes through ButterKnife's findRequiredViewAsType, which throws IllegalStateException naming
   * the quoted field when source lacks the id or the view found is not of the requested class. A
   * layout missing any of these ids therefore fails here rather than later with a null field.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each assignment is independent, so the order of lookups does not matter. The first failing
    // lookup stops the constructor, leaving the fields before it already set.
    target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view_layout, "field 'mBottomViewLayout'", LinearLayout.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
    target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", TextView.class);
    target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
    target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
    target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
    target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLayout'", LinearLayout.class);
    target.mLevelExperImage = Utils.findRequiredViewAsType(source, R.id.iv_level_exper, "field 'mLevelExperImage'", ImageView.class);
    target.mLevelCharmImage = Utils.findRequiredViewAsType(source, R.id.iv_level_charm, "field 'mLevelCharmImage'", ImageView.class);
    target.mConstellationText = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationText'", TextView.class);
    target.mAgeText = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeText'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
    target.mUserInfoAttentionLayout = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mUserInfoAttentionLayout'", LinearLayout.class);
    target.mUserInfoAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mUserInfoAttentionText'", TextView.class);
    target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
    target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
      // The more deeply indented lines bind their views exactly like the lines above; the
      // indentation has no effect.
      target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
      target.tvFriendsCount = Utils.findRequiredViewAsType(source, R.id.tv_friends_count, "field 'tvFriendsCount'", TextView.class);
      target.mUserInfoGetLikesLayout = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'mUserInfoGetLikesLayout'", LinearLayout.class);
      target.mUserInfoGetLikesText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'mUserInfoGetLikesText'", TextView.class);
      target.ivFindHim = Utils.findRequiredViewAsType(source, R.id.iv_find_him, "field 'ivFindHim'", ImageView.class);
      target.ivGoHim = Utils.findRequiredViewAsType(source, R.id.iv_go_him, "field 'ivGoHim'", ImageView.class);
      target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
      target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
      target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
      target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
      target.mEditImage = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEditImage'", ImageView.class);
      target.mMoreImage = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreImage'", ImageView.class);
    // banner and mSVGAImageView are requested as their custom view classes, so the layout must
    // declare those types, or subclasses of them, at these ids.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvBannerHint = Utils.findRequiredViewAsType(source, R.id.tv_banner_hint, "field 'tvBannerHint'", TextView.class);
    target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);
  }

  /**
   * Releases the activity's references to its views. The method reads target into a local, checks
   * it and nulls the field before clearing anything, so a repeated call throws
   * IllegalStateException instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field left out would keep its view
    // referenced after unbind.
    target.mBottomViewLayout = null;
    target.ivAttention = null;
    target.ivMessage = null;
    target.scrollView = null;
    target.mUserTagLayout = null;
    target.mUserTagOfficial = null;
    target.mUserTagNew = null;
    target.mUserNickTV = null;
    target.mUerIDTV = null;
    target.mLevelLayout = null;
    target.mLevelExperImage = null;
    target.mLevelCharmImage = null;
    target.mConstellationText = null;
    target.mAgeText = null;
    target.mUserInfoLayout = null;
    target.mUserInfoAttentionLayout = null;
    target.mUserInfoAttentionText = null;
    target.mUserInfoFansLayout = null;
    target.mUserInfoFansText = null;
      target.llFriends = null;
      target.tvFriendsCount = null;
      target.mUserInfoGetLikesLayout = null;
      target.mUserInfoGetLikesText = null;
      target.ivFindHim = null;
      target.ivGoHim = null;
      target.mToolBarLayout = null;
      target.mBackImage = null;
      target.mTitleText = null;
      target.tvUserDesc = null;
      target.mEditImage = null;
      target.mMoreImage = null;
    target.banner = null;
    target.tvBannerHint = null;
    target.mSVGAImageView = null;
  }
}
