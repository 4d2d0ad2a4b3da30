/*
 * Describes a home-screen list entry that is a room, with added owner details and banner data, for
 * a multi-item list adapter and for passing through Android parcels. The parcel constructor reads
 * fields back in the same order that writeToParcel writes them, starting with the RoomInfo part.
 * getItemType picks the row type from whether bannerInfos has entries. The operation-slot, noble,
 * level, topBannerList and isFlowTop fields travel only through their setters.
 */
package com.minevo.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {

    /**
     * Row type codes that getItemType returns, so the adapter can give banner rows and plain room
     * rows their own layout.
     */
    public static final int BANNER = 1;
    public static final int NORMAL = 2;

    private int gender;
    private int defUser;
    private long erbanNo;
    public String badge;
    public boolean hasPrettyErbanNo;//是否有靓号
    public NobleInfo nobleUsers;//贵族用户
    public UserLevelVo userLevelVo;
    private ArrayList<BannerInfo> bannerInfos;
    private List<HomeRoom> topBannerList; // 用于扁平化的数据整合
    private boolean isFlowTop; // 是否扁平化上滑

    /**
     * 运营位
     */
    private String bannerName; //运营位名
    /**
     * Like bannerName, these operation-slot fields are not written by writeToParcel, so a parcel
     * round trip resets them to null or 0.
     */
    private String bannerPic; //运营位图片
    private int displayType; //运营位显示类型
    private int skipType; //运营位跳转方式
    private String skipUri;//跳转地址或者房间id
    private int seqNo;//展示顺序
    private int bannerId;//运营位id
    private int bannerType;//运营位类型

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public boolean newUser;//是否是新注册用户

    public HomeRoom() {
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Must read in exactly the order writeToParcel writes, with super(in) first so RoomInfo takes
     * its own bytes before these. A field added in one method but not the other, or at a different
     * position, shifts every later read.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        // The boolean travels as a byte: 1 is written for true, and any non-zero byte reads back
        // as true.
        hasPrettyErbanNo = in.readByte() != 0;
        // Uses BannerInfo.CREATOR to rebuild each element, matching writeTypedList at the same
        // point in writeToParcel.
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        newUser = in.readByte() != 0;
    }


    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, so the constructor can read it back with super(in) before this
        // class's fields. nobleUsers, userLevelVo, topBannerList, isFlowTop and the operation-slot
        // fields are not written here.
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeInt(defUser);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(bannerInfos);
        dest.writeByte((byte) (newUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    /**
     * Android calls this to rebuild a HomeRoom from a parcel, or to size an array of them. It
     * passes the parcel to the protected constructor.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel source) {
            return new HomeRoom(source);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public List<HomeRoom> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<HomeRoom> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public boolean isFlowTop() {
        return isFlowTop;
    }

    public void setFlowTop(boolean flowTop) {
        isFlowTop = flowTop;
    }

    /**
     * For example, a room whose bannerInfos holds two BannerInfo entries returns BANNER (1), and a
     * room with an empty banner list returns NORMAL (2).
     */
    @Override
    public int getItemType() {
        if (CollectionUtils.isEmpty(bannerInfos)) {
            return NORMAL;
        } else {
            return BANNER;
        }

    }
}
