/*
 * Pairs a SearchRoomInfo with a selection flag and makes the pair Parcelable. writeToParcel writes
 * the room record first and then the flag as one byte, and the Parcel constructor reads them in
 * the same order. Changing one order without the other breaks unparcelling.
 */
package com.minevo.doudou.public_chat_hall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

public class PublicChatHallSearchRoomInfo implements Parcelable {

    private SearchRoomInfo searchRoomInfo;
    private boolean isSelected;

    public PublicChatHallSearchRoomInfo() {

    }

    public SearchRoomInfo getSearchRoomInfo() {
        return searchRoomInfo;
    }

    public void setSearchRoomInfo(SearchRoomInfo searchRoomInfo) {
        this.searchRoomInfo = searchRoomInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.searchRoomInfo, flags);
        // A selected item is written as 1 and an unselected one as 0; on read, any non-zero byte
        // counts as selected.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected PublicChatHallSearchRoomInfo(Parcel in) {
        // The SearchRoomInfo class loader is passed so its Parcelable class can be resolved while
        // reading.
        this.searchRoomInfo = in.readParcelable(SearchRoomInfo.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel and to
     * create typed arrays of a given size.
     */
    public static final Creator<PublicChatHallSearchRoomInfo> CREATOR = new Creator<PublicChatHallSearchRoomInfo>() {
        @Override
        public PublicChatHallSearchRoomInfo createFromParcel(Parcel source) {
            return new PublicChatHallSearchRoomInfo(source);
        }

        @Override
        public PublicChatHallSearchRoomInfo[] newArray(int size) {
            return new PublicChatHallSearchRoomInfo[size];
        }
    };
}
