/*
 * Ranking entry that implements Parcelable by hand. writeToParcel and the Parcel constructor move
 * all eight fields in the same order, long uid first and long goldAmount last. CREATOR rebuilds
 * single items and arrays from a Parcel.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/** 排行榜的一项：seqNo 为名次（0 为未上榜），totalNum 为榜单值，goldAmount 为贡献或魅力值 */
@Data
public class RoomRankItem implements Parcelable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private String roomTitle;
    private int seqNo;
    private int totalNum;
    private long goldAmount;

    public RoomRankItem() {
    }

    /**
     * Must mirror writeToParcel field for field; changing the order in one without the other
     * shifts every later read.
     */
    protected RoomRankItem(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        roomTitle = in.readString();
        seqNo = in.readInt();
        totalNum = in.readInt();
        goldAmount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(roomTitle);
        dest.writeInt(seqNo);
        dest.writeInt(totalNum);
        dest.writeLong(goldAmount);
    }

    @Override
    public int describeContents() {
        // No file descriptors in the data, so 0.
        return 0;
    }

    public static final Creator<RoomRankItem> CREATOR = new Creator<RoomRankItem>() {
        @Override
        public RoomRankItem createFromParcel(Parcel in) {
            return new RoomRankItem(in);
        }

        @Override
        public RoomRankItem[] newArray(int size) {
            return new RoomRankItem[size];
        }
    };
}
