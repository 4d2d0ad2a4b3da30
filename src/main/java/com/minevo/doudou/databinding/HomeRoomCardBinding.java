/*
 * Shows one room as a card. setRoom stores the room, sets dirty bit 0x1 and schedules a rebind;
 * executeBindings later reads the room and pushes avatar, tag image, title, online count, id text
 * and icon visibility into the views. mDirtyFlags is shared between the setters and the rebind
 * under the binding's lock, and invalidateAll uses bit 0x2 to ask for a full refresh. The
 * constructor calls invalidateAll last, so the first pass binds every view even if no room was
 * ever set.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;

public class HomeRoomCardBinding extends HomeRoomCardBaseBinding {

    /**
     * Both tables are null because the layout includes no other layouts and no view is looked up
     * by id alone, so mapBindings finds every bound view by its binding tag.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    @NonNull
    private final android.widget.ImageView mKtvIcon;
    @NonNull
    private final android.widget.ImageView mLockIcon;
    @NonNull
    private final android.widget.TextView mIdText;
    @NonNull
    private final android.widget.ImageView mVipIcon;

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public HomeRoomCardBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns a 10-slot array of bound views indexed
        // by binding position; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HomeRoomCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.minevo.doudou.ui.widget.SquareImageView) bindings[1], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[4]);
        // The tags were needed only to locate views during mapping, so each one is cleared before
        // the views are used.
        this.avatar.setTag(null);
        this.tagPicture.setTag(null);
        this.lockBadge.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mKtvIcon = (android.widget.ImageView) bindings[2];
        this.mKtvIcon.setTag(null);
        this.mLockIcon = (android.widget.ImageView) bindings[5];
        this.mLockIcon.setTag(null);
        this.mIdText = (android.widget.TextView) bindings[7];
        this.mIdText.setTag(null);
        this.mVipIcon = (android.widget.ImageView) bindings[9];
        this.mVipIcon.setTag(null);
        this.onlineText.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags. Assigning the value instead of OR-ing it drops the room
        // bit, but 0x2 alone still matches the 0x3 mask in executeBindings.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 10 routes to setRoom; any other id leaves the binding unchanged and returns
        // false, so the caller knows the variable was not taken. A value that is not a HomeRoom
        // fails the cast.
        if (10 == variableId) {
            setRoom((com.minevo.xchat_android_core.home.bean.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoom(@Nullable com.minevo.xchat_android_core.home.bean.HomeRoom Room) {
        // The field is written before the dirty bit is set, so a rebind triggered by this call
        // sees the new room; notifyPropertyChanged then tells listeners that the room property
        // changed.
        this.room = Room;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter that runs during this pass marks
        // a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean roomITRoomPwdIsEmpty = false;
        int roomIsOpenKTVInt0Int8 = 0;
        java.lang.String roomITTitle = null;
        java.lang.String roomITTagPict = null;
        int roomITOnlineNum = 0;
        java.lang.String stringValueOfRoomITOnlineNum = null;
        int roomTitleNullJavaLangObjectNullInt0Int8 = 0;
        java.lang.String roomITAvatar = null;
        long roomITRoomId = 0;
        int roomITRoomPwdIsEmptyInt0Int12 = 0;
        java.lang.String mIdTextGetResourcesGetStringRstringIdStringValueOfRoomITRoomId = null;
        boolean roomTitleNullJavaLangObjectNull = false;
        boolean roomIsOpenKTV = false;
        com.minevo.xchat_android_core.home.bean.HomeRoom room = this.room;
        java.lang.String roomITRoomPwd = null;

        // The 0x3 mask covers both a new room and invalidateAll; if neither bit is set, no view is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null room every value keeps its default: null strings, zero counts and
                // openKTV false. The KTV and lock icons end up GONE and the id text ends in 0.
                if (room != null) {
                    // read Room.roomId
                    roomITRoomId = room.getRoomId();
                    // read Room.title
                    roomITTitle = room.getTitle();
                    // read Room.openKTV
                    roomIsOpenKTV = room.isOpenKTV();
                    // read Room.onlineNum
                    roomITOnlineNum = room.getOnlineNum();
                    // read Room.roomPwd
                    roomITRoomPwd = room.getRoomPwd();
                    // read Room.tagPict
                    roomITTagPict = room.getTagPict();
                    // read Room.avatar
                    roomITAvatar = room.getAvatar();
                }


            // From here the pass derives display values. The id text is the R.string.id string
            // followed by the room id, so roomId 1234 appends "1234". The online count becomes
            // text through String.valueOf, so 25 shows as "25".
            if((dirtyFlags & 0x3L) != 0) {
                if(roomIsOpenKTV) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read mIdText.getResources().getString(R.string.id) + Room.roomId
                mIdTextGetResourcesGetStringRstringIdStringValueOfRoomITRoomId = mIdText.getResources().getString(R.string.id) + roomITRoomId;
                // read TextUtils.isEmpty(Room.title)
                roomTitleNullJavaLangObjectNull = android.text.TextUtils.isEmpty(roomITTitle);
                // read Room.openKTV ? View.VISIBLE : View.GONE
                roomIsOpenKTVInt0Int8 = ((roomIsOpenKTV) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read String.valueOf(Room.onlineNum)
                stringValueOfRoomITOnlineNum = java.lang.String.valueOf(roomITOnlineNum);
                // read Room.roomPwd is null or empty
                roomITRoomPwdIsEmpty = ((roomITRoomPwd) != (null) ? roomITRoomPwd.length() : 0) == 0;


            // TextUtils.isEmpty treats a null title and "" alike. The result decides mVipIcon's
            // visibility below: VISIBLE for an empty title, GONE otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(!roomTitleNullJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // A password counts as empty when it is null or has length 0. Both cases hide the lock
            // views, while "abc" (length 3) shows them.
            if((dirtyFlags & 0x3L) != 0) {
                if(roomITRoomPwdIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read TextUtils.isEmpty(Room.title) ? View.VISIBLE : View.GONE
                roomTitleNullJavaLangObjectNullInt0Int8 = ((roomTitleNullJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read Room.roomPwd is null or empty ? View.GONE : View.VISIBLE
                roomITRoomPwdIsEmptyInt0Int12 = ((roomITRoomPwdIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // lockBadge and mLockIcon share one visibility value, so both follow the password test
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

            // setRoundUrl loads the avatar, and setImgUrl loads the tag image with a null
            // placeholder drawable.
            com.minevo.doudou.bindadapter.ViewAdapter.setRoundUrl(this.avatar, roomITAvatar);
            com.minevo.doudou.bindadapter.ViewAdapter.setImgUrl(this.tagPicture, roomITTagPict, (android.graphics.drawable.Drawable)null, false);
            this.lockBadge.setVisibility(roomITRoomPwdIsEmptyInt0Int12);
            this.mKtvIcon.setVisibility(roomIsOpenKTVInt0Int8);
            this.mLockIcon.setVisibility(roomITRoomPwdIsEmptyInt0Int12);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mIdText, mIdTextGetResourcesGetStringRstringIdStringValueOfRoomITRoomId);
            this.mVipIcon.setVisibility(roomTitleNullJavaLangObjectNullInt0Int8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.onlineText, stringValueOfRoomITOnlineNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, roomITTitle);
        }
    }

    /**
     * localFieldCount is 0 in the super call, so no observable fields are watched and no change is
     * ever reported here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): room
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(room.title) ? View.VISIBLE : View.GONE
        flag 3 (0x8L): TextUtils.isEmpty(room.title) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): room.openKTV ? View.VISIBLE : View.GONE
        flag 5 (0x20L): room.openKTV ? View.VISIBLE : View.GONE
        flag 6 (0x40L): room.roomPwd empty ? View.GONE : View.VISIBLE
        flag 7 (0x80L): room.roomPwd empty ? View.GONE : View.VISIBLE
    flag mapping end*/
}
