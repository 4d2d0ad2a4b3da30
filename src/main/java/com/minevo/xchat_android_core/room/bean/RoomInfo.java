/*
 * Carries a room's settings and state and can cross process or Activity boundaries as a
 * Parcelable. The Parcel constructor and writeToParcel move the fields in one fixed order,
 * booleans as single bytes and phrases as a string list. Neither method writes background, so a
 * copy read from a Parcel has it null. Lombok's @Data adds accessors next to the public fields.
 */
package com.minevo.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

import java.util.List;

import lombok.Data;

/**
 * A room as the server describes it. uid is the owner's uid (rooms are entered by it), roomId the
 * IM chat room id. background does not cross a Parcel.
 */
@Data
public class RoomInfo implements Parcelable {
    public long uid;
    public long roomId;
    public String title;
    public int type;
    public String avatar;
    public String nick;
    public String roomPwd;
    public int onlineNum;
    public int tagId;
    public String roomTag;
    public String roomDesc;
    public String tagPict;
    public String singingMusicName;
    public String introduction;
    public String backPic;
    /**
     * Not part of the Parcel format, so it must be set again after unparcelling.
     */
    public BgInfo background;
    /** 2 为高音质 */
    public int audioQuality;
    public boolean leaveMode;
    public boolean closeScreen;
    public boolean showGiftValue;
    public boolean hasAnimationEffect;
    public boolean isOpenKTV;
    public boolean hasDragonGame;
    /** 房间是否开着 */
    public boolean valid;
    /** 房间的快捷发言 */
    public List<String> phrases;

    public RoomInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must go to the
     * same position in the other, or every later value is read from the wrong bytes.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        avatar = in.readString();
        nick = in.readString();
        roomPwd = in.readString();
        onlineNum = in.readInt();
        tagId = in.readInt();
        roomTag = in.readString();
        roomDesc = in.readString();
        tagPict = in.readString();
        singingMusicName = in.readString();
        introduction = in.readString();
        backPic = in.readString();
        audioQuality = in.readInt();
        // Booleans were written as bytes 1 or 0, so any non-zero byte reads as true.
        leaveMode = in.readByte() != 0;
        closeScreen = in.readByte() != 0;
        showGiftValue = in.readByte() != 0;
        hasAnimationEffect = in.readByte() != 0;
        isOpenKTV = in.readByte() != 0;
        hasDragonGame = in.readByte() != 0;
        valid = in.readByte() != 0;
        // Pairs with writeStringList: a null list written there is read back as null, and an empty
        // list as empty.
        phrases = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the wire format: uid and roomId first as longs, phrases
        // last.
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(roomPwd);
        dest.writeInt(onlineNum);
        dest.writeInt(tagId);
        dest.writeString(roomTag);
        dest.writeString(roomDesc);
        dest.writeString(tagPict);
        dest.writeString(singingMusicName);
        dest.writeString(introduction);
        dest.writeString(backPic);
        dest.writeInt(audioQuality);
        dest.writeByte((byte) (leaveMode ? 1 : 0));
        dest.writeByte((byte) (closeScreen ? 1 : 0));
        dest.writeByte((byte) (showGiftValue ? 1 : 0));
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeByte((byte) (isOpenKTV ? 1 : 0));
        dest.writeByte((byte) (hasDragonGame ? 1 : 0));
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeStringList(phrases);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild RoomInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
