/*
 * Carries one works between screens, either as Serializable or as Parcelable. The Parcelable form
 * writes the whole object as a single Gson JSON string, and CREATOR rebuilds it from that string.
 * Every non-static field therefore makes the trip, the playback state included, and a field added
 * later is carried without touching the parcel code.
 */
package com.minevo.xchat_android_core.friendscircle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

import lombok.Data;

/**
 * A voice post: url is the recording (duration in s), cover its picture. status 3 means
 * published. userInRoomUid is the room the author is in, 0 if none; playing / playTime are the
 * list's playback state.
 */
@Data
public class WorksInfo implements Serializable, Parcelable {
    /** Crosses a Parcel as its JSON. */
    public static final Creator<WorksInfo> CREATOR = new Creator<WorksInfo>() {
        @Override
        public WorksInfo createFromParcel(Parcel in) {
            // Makes a fresh instance from the JSON. A field missing from the JSON keeps its Java
            // default of 0, false or null.
            return new Gson().fromJson(in.readString(), WorksInfo.class);
        }

        @Override
        public WorksInfo[] newArray(int size) {
            return new WorksInfo[size];
        }
    };

    private String id;
    private long uid;
    private String nick;
    private String avatar;
    private String cover;
    private String content;
    private String url;
    private int duration;
    private int status;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    private boolean like;
    private boolean follow;
    private long userInRoomUid;
    private boolean playing;
    private long playTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which createFromParcel reads back with a single readString.
        // flags is not used.
        dest.writeString(new Gson().toJson(this));
    }
}
