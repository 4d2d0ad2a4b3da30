/*
 * Room search result entry that adds user profile fields to RoomInfo, can travel through an
 * Android Parcel, and tells a multi-type list adapter whether to draw it as a banner row or a
 * normal row; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.minevo.xchat_android_core.home.bean.BannerInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SearchRoomInfo extends RoomInfo implements Parcelable, MultiItemEntity{

    /**
     * Item type returned by getItemType when the entry carries banners; NORMAL is returned
     * otherwise.
     */
    public static final int BANNER = 1;

    public static final int NORMAL = 2;

    private int gender;
    private int defUser;
    private long erbanNo;
    public String badge;
    public boolean hasPrettyErbanNo;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;

    private ArrayList<BannerInfo> bannerInfos;
    //是否是新用户
    public boolean newUser;
    //用户描述
    private String userDesc;
    //用户标签
    private List<String> userTagList;
    // 生日
    private long birth;

    public SearchRoomInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after RoomInfo reads its own
     * part, so reordering either side shifts every later value; fields never written there, such
     * as nobleUsers, userDesc, userTagList and birth, stay at their defaults on the copy.
     */
    protected SearchRoomInfo(Parcel in) {
        super(in);
        gender = in.readInt();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        hasPrettyErbanNo = in.readByte() != 0;
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeInt(defUser);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(bannerInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel in) {
            return new SearchRoomInfo(in);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };

    /**
     * A list of two banners gives BANNER (1), while a list CollectionUtils reports as empty gives
     * NORMAL (2).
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
