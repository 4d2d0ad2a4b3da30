/*
 * Carries one banner as Lombok data that can also pass through a Parcel. writeToParcel and the
 * Parcel constructor handle the four fields in the same order: string, string, int, string.
 * CREATOR calls that constructor, so a new field must be added at the same position in both places
 * or every later field is read wrongly.
 */
package com.minevo.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A banner: tapping it opens skipUri as skipType says (web page or room).
 */
@Data
public class BannerInfo implements Parcelable {
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;

    /**
     * Kept because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public BannerInfo() {
    }

    protected BannerInfo(Parcel in) {
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
