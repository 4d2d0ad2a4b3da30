/*
 * Fills a user profile screen from a UserInfo and a click handler. Setting the user ORs bit 0x2
 * and setting the handler ORs bit 0x1; executeBindings then re-reads every user field in one pass.
 * Counts become decimal strings, and the id line is a resource prefix plus the number, with a
 * badge drawable for a pretty number. Gender picks one of two icons, defUser picks the badge
 * visibility, and avatar, headwear and level URLs go to ViewAdapter. No field of UserInfo is
 * observed, so edits to the object show only after setUserInfo or invalidateAll.
 */
package com.minevo.doudou.databinding;

import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserProfileBindingImpl extends FragmentMeBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_level, 19);
        sViewsWithIds.put(R.id.rv_me_features, 20);
    }
    // views
    @NonNull
    private final ScrollView scrollRoot;
    @NonNull
    private final TextView tvFriendNum;
    @NonNull
    private final TextView tvFollowNum;
    @NonNull
    private final TextView tvFansNum;
    @NonNull
    private final ImageView ivDefUserBadge;

    public UserProfileBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-one views: indices 19 and 20 are found through the ids in sViewsWithIds, and the
        // rest through layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private UserProfileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index picks the mapBindings slot for the matching base parameter, so the order must
        // stay in step with the base constructor.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.minevo.doudou.common.widget.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        this.ivHeadWear.setTag(null);
        this.ivCharmLevel.setTag(null);
        this.ivGender.setTag(null);
        this.ivExperLevel.setTag(null);
        this.civAvatar.setTag(null);
        // The views at indices 0, 5, 11, 13 and 15 are not passed to the base constructor and are
        // held in this class's own fields.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.tvFriendNum = (android.widget.TextView) bindings[11];
        this.tvFriendNum.setTag(null);
        this.tvFollowNum = (android.widget.TextView) bindings[13];
        this.tvFollowNum.setTag(null);
        this.tvFansNum = (android.widget.TextView) bindings[15];
        this.tvFansNum.setTag(null);
        this.ivDefUserBadge = (android.widget.ImageView) bindings[5];
        this.ivDefUserBadge.setTag(null);
        this.tvThirdEntry.setTag(null);
        this.tvSecondEntry.setTag(null);
        this.tvFirstEntry.setTag(null);
        this.rlUser.setTag(null);
        this.llFriends.setTag(null);
        this.llFollows.setTag(null);
        this.llFans.setTag(null);
        this.tvUserId.setTag(null);
        this.tvNick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and lies inside both masks 0x6 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 19 and 1 map to the two setters. Any other id returns false.
        if (19 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setUserInfo((com.minevo.xchat_android_core.user.bean.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // 0x1 selects only the click-listener group (mask 0x5).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setUserInfo(@Nullable com.minevo.xchat_android_core.user.bean.UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // 0x2 selects only the profile group (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter call during this pass marks the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;
        UserInfo userInfo = mUserInfo;
        String followNumText = null;
        boolean defUserEq2 = false;
        String fansNumText = null;
        String experUrl = null;
        int genderDrawableRes = 0;
        String friendNumText = null;
        String userIdText = null;
        boolean genderEq1 = false;
        HeadWearInfo userHeadwear = null;
        int defUserVisibility = 0;
        Drawable genderDrawable = null;
        String charmUrl = null;
        boolean isHasPrettyErbanNo = false;
        Drawable prettyNumberDrawable = null;
        UserLevelVo userLevelVo = null;
        // Kept as long so the id text is the full number appended in decimal to the prefix string.
        long erbanNo = 0;
        long fansNum = 0;
        long friendNum = 0;
        long followNum = 0;
        int gender = 0;
        String avatar = null;
        String nick = null;
        int defUser = 0;

        // 0x6 covers a new UserInfo or a full refresh. Every profile view is rebuilt together, not
        // just the fields that changed.
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null UserInfo every local keeps its default: counts of 0, gender 0, defUser
            // 0, no pretty number, and null nick, avatar, headwear and level URLs. The counts then
            // show "0", and the id text is the prefix followed by 0.
            if (userInfo != null) {
                // read userInfo.getFansNum()
                fansNum = userInfo.getFansNum();
                // read userInfo.getFriendNum()
                friendNum = userInfo.getFriendNum();
                // read userInfo.getErbanNo()
                erbanNo = userInfo.getErbanNo();
                // read userInfo.getGender()
                gender = userInfo.getGender();
                // read userInfo.getUserLevelVo()
                userLevelVo = userInfo.getUserLevelVo();
                // read userInfo.getDefUser()
                defUser = userInfo.getDefUser();
                // read userInfo.getFollowNum()
                followNum = userInfo.getFollowNum();
                // read userInfo.getUserHeadwear()
                userHeadwear = userInfo.getUserHeadwear();
                // read userInfo.getAvatar()
                avatar = userInfo.getAvatar();
                // read userInfo.getNick()
                nick = userInfo.getNick();
                // read userInfo.isHasPrettyErbanNo()
                isHasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(isHasPrettyErbanNo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            // read Long.toString(userInfo.getFansNum())
            fansNumText = java.lang.Long.toString(fansNum);

            // read Long.toString(userInfo.getFriendNum())
            friendNumText = java.lang.Long.toString(friendNum);

            // read tvUserId.getResources().getString(R.string.me_user_id_null) + userInfo.getErbanNo()
            userIdText = tvUserId.getResources().getString(R.string.me_user_id_null) + erbanNo;

            // read (userInfo.getGender()) == (1)
            genderEq1 = (gender) == (1);

            // read (userInfo.getDefUser()) == (2)
            defUserEq2 = (defUser) == (2);

            // read Long.toString(userInfo.getFollowNum())
            followNumText = java.lang.Long.toString(followNum);

            // The badge drawable is loaded only for a pretty number. Otherwise it stays null, and
            // setDrawableLeft below removes any badge left by an earlier user.
            if (isHasPrettyErbanNo) {
                    // read @drawable/ic_beautiful_number
                    prettyNumberDrawable = getDrawableFromResource(tvUserId, R.drawable.ic_beautiful_number);
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(genderEq1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(defUserEq2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // A missing level record leaves both level URLs null.
            if (userLevelVo != null) {
                // read userLevelVo.getExperUrl()
                experUrl = userLevelVo.getExperUrl();
                // read userLevelVo.getCharmUrl()
                charmUrl = userLevelVo.getCharmUrl();
            }

            // read (userInfo.getGender()) == (1) ? @drawable/icon_man : @drawable/icon_female
            genderDrawableRes = ((genderEq1) ? (R.drawable.icon_man) : (R.drawable.icon_female));
            // Gender 1 gives icon_man. Every other value, including 0 from a null user, gives
            // icon_female.
            genderDrawable = getDrawableFromResource(this.ivGender, genderDrawableRes);

            // read (userInfo.getDefUser()) == (2) ? View.VISIBLE : View.GONE
            defUserVisibility = ((defUserEq2) ? (View.VISIBLE) : (View.GONE));
        }
        // Every profile view is set from the values computed above, even those whose inputs did
        // not change.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewAdapter.headWearUrl(this.ivHeadWear, userHeadwear);
            ViewAdapter.setNomalUrl(this.ivCharmLevel, charmUrl);
            ImageViewBindingAdapter.setImageDrawable(this.ivGender, genderDrawable);
            ViewAdapter.setNomalUrl(this.ivExperLevel, experUrl);
            ViewAdapter.setAvatarUrl(this.civAvatar, avatar);
            // Example: a friend count of 1200 shows as the text "1200".
            TextViewBindingAdapter.setText(this.tvFriendNum, friendNumText);
            TextViewBindingAdapter.setText(this.tvFollowNum, followNumText);
            TextViewBindingAdapter.setText(this.tvFansNum, fansNumText);
            // defUser 2 shows the badge. Any other value hides it with GONE, so it takes no space.
            this.ivDefUserBadge.setVisibility(defUserVisibility);
            // The drawable is set before the text, and a null drawable clears the left compound
            // drawable.
            TextViewBindingAdapter.setDrawableLeft(this.tvUserId, prettyNumberDrawable);
            TextViewBindingAdapter.setText(this.tvUserId, userIdText);
            TextViewBindingAdapter.setText(this.tvNick, nick);
        }
        // 0x5 covers a new handler or a full refresh. The seven entry views share one listener,
        // which receives the clicked view as its argument, and a null handler clears all seven.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvThirdEntry.setOnClickListener(clickHandler);
            this.tvSecondEntry.setOnClickListener(clickHandler);
            this.tvFirstEntry.setOnClickListener(clickHandler);
            this.rlUser.setOnClickListener(clickHandler);
            this.llFriends.setOnClickListener(clickHandler);
            this.llFollows.setOnClickListener(clickHandler);
            this.llFans.setOnClickListener(clickHandler);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): null
        flag 3 (0x8L): userInfo.getGender() == 1 ? @drawable/icon_man : @drawable/icon_female
        flag 4 (0x10L): userInfo.getGender() == 1 ? @drawable/icon_man : @drawable/icon_female
        flag 5 (0x20L): userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): @drawable/ic_beautiful_number
        flag 8 (0x100L): @drawable/ic_beautiful_number
    flag mapping end*/
}
