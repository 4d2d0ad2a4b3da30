/*
 * Shows one room as a list item. setRoom stores the room, sets dirty bit 0x1 and schedules a
 * rebind; executeBindings reads the room to fill avatar, badge, tag image, title, online count,
 * lock icons and the KTV song line. mDirtyFlags is shared under the binding's lock, and
 * invalidateAll sets 0x2 for a full refresh. Most derived bits are set and never read again, but
 * bit 0x40 is read later in the same pass to choose the song text, so the order of steps in
 * executeBindings matters.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;

public class HomeRoomItemBinding extends HomeRoomBaseBinding {

    /**
     * No included layouts and no id-only views, so all ten views are found by their binding tags.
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
    private final android.widget.TextView mKtvSongText;
    @NonNull
    private final android.widget.ImageView mLockIcon;
    @NonNull
    private final android.widget.TextView mOnlineText;

    /**
     * All bits start set; the constructor's invalidateAll replaces the value with 0x2 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public HomeRoomItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HomeRoomItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 8, 7, 4 and 5 fill avatar, badge, tagPicture, lockIcon and title in
        // HomeRoomBaseBinding's parameter order. Slot 0 is the root, and the remaining slots stay
        // private to this class.
        super(bindingComponent, root, 0, (com.minevo.doudou.ui.widget.SquareImageView) bindings[1], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5]);
        this.avatar.setTag(null);
        this.badge.setTag(null);
        this.tagPicture.setTag(null);
        this.lockIcon.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mKtvIcon = (android.widget.ImageView) bindings[2];
        this.mKtvIcon.setTag(null);
        this.mKtvSongText = (android.widget.TextView) bindings[3];
        this.mKtvSongText.setTag(null);
        // mLockIcon is a second lock view, separate from the inherited lockIcon; executeBindings
        // gives both the same password visibility.
        this.mLockIcon = (android.widget.ImageView) bindings[6];
        this.mLockIcon.setTag(null);
        this.mOnlineText = (android.widget.TextView) bindings[9];
        this.mOnlineText.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough to pass the 0x3 mask, so every view is rewritten on the next
            // pass.
            mDirtyFlags = 2;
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
        // Only id 10 is accepted; any other id returns false and changes nothing.
        if (10 == variableId) {
            setRoom((com.minevo.xchat_android_core.home.bean.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoom(@Nullable com.minevo.xchat_android_core.home.bean.HomeRoom Room) {
        // The room is stored before the bit is set under the lock, so the scheduled pass reads the
        // new value.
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
        // Taking and zeroing the bits in one locked step lets a concurrent setRoom start a new
        // pass instead of being cleared by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean roomITBadgeNullJavaLangObjectNull = false;
        java.lang.String roomITBadge = null;
        boolean roomIsOpenKTV = false;
        java.lang.String roomITSingingMusicName = null;
        java.lang.String stringValueOfRoomITOnlineNumMOnlineTextGetResourcesGetStringRstringOnlineNum = null;
        int roomITOnlineNum = 0;
        int roomBadgeNullJavaLangObjectNullInt1Int0 = 0;
        java.lang.String roomITRoomPwd = null;
        boolean stringUtilsIsEmptyRoomITSingingMusicName = false;
        boolean roomITRoomPwdNullJavaLangObjectNull = false;
        int roomITRoomPwdNullJavaLangObjectNullInt0Int12 = 0;
        java.lang.String roomITTitle = null;
        java.lang.String roomITAvatar = null;
        java.lang.String roomITSingingMusicNameMKtvSongTextGetResourcesGetStringRstringKtvSinging = null;
        com.minevo.xchat_android_core.home.bean.HomeRoom room = this.room;
        java.lang.String roomITTagPict = null;
        int roomIsOpenKTVMKtvIconInt0MKtvIconInt8 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null room the defaults decide every view. A null badge hides the badge,
                // openKTV false hides the KTV icon and song line, an empty password hides both
                // lock views, and the title is set to null.
                if (room != null) {
                    // read Room.title
                    roomITTitle = room.getTitle();
                    // read Room.openKTV
                    roomIsOpenKTV = room.isOpenKTV();
                    // read Room.badge
                    roomITBadge = room.getBadge();
                    // read Room.singingMusicName
                    roomITSingingMusicName = room.getSingingMusicName();
                    // read Room.onlineNum
                    roomITOnlineNum = room.getOnlineNum();
                    // read Room.roomPwd
                    roomITRoomPwd = room.getRoomPwd();
                    // read Room.tagPict
                    roomITTagPict = room.getTagPict();
                    // read Room.avatar
                    roomITAvatar = room.getAvatar();
                }


            // Next, the online text puts the count before the R.string.onlineNum string: 25 gives
            // "25" followed by that string, and a null room gives "0" followed by it.
            if((dirtyFlags & 0x3L) != 0) {
                if(roomIsOpenKTV) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read Room.badge == null
                roomITBadgeNullJavaLangObjectNull = (roomITBadge) == (null);
                // read Room.openKTV ? View.VISIBLE : View.GONE
                roomIsOpenKTVMKtvIconInt0MKtvIconInt8 = ((roomIsOpenKTV) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(Room.singingMusicName)
                stringUtilsIsEmptyRoomITSingingMusicName = android.text.TextUtils.isEmpty(roomITSingingMusicName);
                // read Room.onlineNum + mOnlineText.getResources().getString(R.string.onlineNum)
                stringValueOfRoomITOnlineNumMOnlineTextGetResourcesGetStringRstringOnlineNum = roomITOnlineNum + mOnlineText.getResources().getString(R.string.onlineNum);


            // A null badge url hides the badge; any non-null url, even "", keeps it VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(roomITBadgeNullJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // An empty or null singing name sets 0x80 and keeps the R.string.ktv_no_song text
            // chosen below. A non-empty name sets 0x40, the only derived bit this pass reads
            // again.
            if((dirtyFlags & 0x3L) != 0) {
                if(stringUtilsIsEmptyRoomITSingingMusicName) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read Room.roomPwd is null or empty
                roomITRoomPwdNullJavaLangObjectNull = ((roomITRoomPwd) != (null) ? roomITRoomPwd.length() : 0) == 0;
                // read Room.badge == null ? View.GONE : View.VISIBLE
                roomBadgeNullJavaLangObjectNullInt1Int0 = ((roomITBadgeNullJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(Room.singingMusicName) ? mKtvSongText.getResources().getString(R.string.ktv_no_song) : ""
                roomITSingingMusicNameMKtvSongTextGetResourcesGetStringRstringKtvSinging = ((stringUtilsIsEmptyRoomITSingingMusicName) ? (mKtvSongText.getResources().getString(R.string.ktv_no_song)) : (""));


            // The password test checks length rather than equality, so null and "" both hide the
            // lock views, while "1234" shows them.
            if((dirtyFlags & 0x3L) != 0) {
                if(roomITRoomPwdNullJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read Room.roomPwd is null or empty ? View.GONE : View.VISIBLE
                roomITRoomPwdNullJavaLangObjectNullInt0Int12 = ((roomITRoomPwdNullJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // This step must follow the 0x3 block, which leaves "" for a non-empty name. Here that
        // placeholder becomes the R.string.ktv_singing string followed by the name; for example,
        // "Song" is appended after it.
        if((dirtyFlags & 0x40L) != 0) {
                // read mKtvSongText.getResources().getString(R.string.ktv_singing) + Room.singingMusicName
                roomITSingingMusicNameMKtvSongTextGetResourcesGetStringRstringKtvSinging = mKtvSongText.getResources().getString(R.string.ktv_singing) + roomITSingingMusicName;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setRoundUrl(this.avatar, roomITAvatar);
            // Visibility follows the null test, but setImgUrl still runs with the badge url and a
            // null placeholder even when the url is null.
            this.badge.setVisibility(roomBadgeNullJavaLangObjectNullInt1Int0);
            com.minevo.doudou.bindadapter.ViewAdapter.setImgUrl(this.badge, roomITBadge, (android.graphics.drawable.Drawable)null, false);
            com.minevo.doudou.bindadapter.ViewAdapter.setImgUrl(this.tagPicture, roomITTagPict, (android.graphics.drawable.Drawable)null, false);
            this.lockIcon.setVisibility(roomITRoomPwdNullJavaLangObjectNullInt0Int12);
            this.mKtvIcon.setVisibility(roomIsOpenKTVMKtvIconInt0MKtvIconInt8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mKtvSongText, roomITSingingMusicNameMKtvSongTextGetResourcesGetStringRstringKtvSinging);
            // The song line shares the KTV icon's visibility, so it is hidden whenever openKTV is
            // false, whichever text was chosen.
            this.mKtvSongText.setVisibility(roomIsOpenKTVMKtvIconInt0MKtvIconInt8);
            this.mLockIcon.setVisibility(roomITRoomPwdNullJavaLangObjectNullInt0Int12);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mOnlineText, stringValueOfRoomITOnlineNumMOnlineTextGetResourcesGetStringRstringOnlineNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, roomITTitle);
        }
    }

    /**
     * localFieldCount is 0, so no observable fields are watched and this reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): room
        flag 1 (0x2L): null
        flag 2 (0x4L): room.openKTV ? View.VISIBLE : View.GONE
        flag 3 (0x8L): room.openKTV ? View.VISIBLE : View.GONE
        flag 4 (0x10L): room.badge == null ? View.GONE : View.VISIBLE
        flag 5 (0x20L): room.badge == null ? View.GONE : View.VISIBLE
        flag 6 (0x40L): mKtvSongText.getResources().getString(R.string.ktv_singing) + room.singingMusicName
        flag 7 (0x80L): TextUtils.isEmpty(room.singingMusicName) ? mKtvSongText.getResources().getString(R.string.ktv_no_song) : ""
        flag 8 (0x100L): room.roomPwd empty ? View.GONE : View.VISIBLE
        flag 9 (0x200L): room.roomPwd empty ? View.GONE : View.VISIBLE
    flag mapping end*/
}
