/*
 * Holds one user's profile, for the signed-in user and for others alike. UserDbModel stores it as
 * Gson JSON, and ExtensionUtils copies some of its fields into chat-room extensions. Lombok @Data
 * generates its accessors, with is-prefixed getters for boolean fields such as isNewUser, along
 * with equals, hashCode and toString over every field. Because the class is Serializable, Java
 * serialization of an instance succeeds only if every non-null field value is itself serializable.
 */
package com.minevo.xchat_android_core.user.bean;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;

import io.realm.RealmList;
import lombok.Data;

/**
 * A user's profile as the server sends it. gender 1 is male, 2 female; defUser 2 marks an
 * official account; birth is in ms.
 */
@Data
public class UserInfo implements Serializable {
    /**
     * Keys of the user's fields in chat-room extensions.
     */
    public static final String AVATAR = "avatar";
    /**
     * These keys are written by ExtensionUtils.setupExtension, so readers of the extension must
     * use the same strings.
     */
    public static final String GENDER = "gender";
    public static final String IS_NEW_USER = "isNewUser";
    public static final String USER_TAG_LIST = "userTagList";

    /**
     * UserDbModel treats uid 0 as no user and does not store such an instance.
     */
    private long uid;
    private long erbanNo;
    private boolean hasPrettyErbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String birthStr;
    private int age;
    private String userDesc;
    private String signture;
    private String userVoice;
    private int voiceDura;
    private String region;
    private String phone;
    private int defUser;
    private boolean newUser;
    private boolean certified;
    private boolean bindPhone;
    private boolean bindPasswd;
    private boolean bindPaymentPwd;
    /**
     * Third-party account bound: 1 WeChat, 2 QQ.
     */
    private int bindType;
    private int withdrawPrtl;
    private String familyId;
    private long fansNum;
    private long followNum;
    private long friendNum;
    private long likedCount;
    private boolean mute;
    private long muteEndTime;
    private boolean privacy;
    private boolean inRoom;
    private long userInRoomUid;
    private boolean online;
    private RealmList<String> userTagList;
    private RealmList<UserPhoto> privatePhoto;
    private RealmList<UserRankInfo> userRankList;
    private UserLevelVo userLevelVo;
    /**
     * The server sends the noble as nobleUsers; nobleInfo is the one the app shows.
     */
    private NobleInfo nobleUsers;
    private NobleInfo nobleInfo;
    private CarInfo carInfo;
    private HeadWearInfo userHeadwear;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public UserInfo() {
    }

    /**
     * Copies every field one by one. The lists and the noble, level, car and headwear objects are
     * shared with other, not duplicated, so changing one of them through the copy also changes the
     * original. A new field must be added here too, or copies will carry its default value.
     */
    public UserInfo(UserInfo other) {
        uid = other.uid;
        erbanNo = other.erbanNo;
        hasPrettyErbanNo = other.hasPrettyErbanNo;
        nick = other.nick;
        avatar = other.avatar;
        gender = other.gender;
        birth = other.birth;
        birthStr = other.birthStr;
        age = other.age;
        userDesc = other.userDesc;
        signture = other.signture;
        userVoice = other.userVoice;
        voiceDura = other.voiceDura;
        region = other.region;
        phone = other.phone;
        defUser = other.defUser;
        newUser = other.newUser;
        certified = other.certified;
        bindPhone = other.bindPhone;
        bindPasswd = other.bindPasswd;
        bindPaymentPwd = other.bindPaymentPwd;
        bindType = other.bindType;
        withdrawPrtl = other.withdrawPrtl;
        familyId = other.familyId;
        fansNum = other.fansNum;
        followNum = other.followNum;
        friendNum = other.friendNum;
        likedCount = other.likedCount;
        mute = other.mute;
        muteEndTime = other.muteEndTime;
        privacy = other.privacy;
        inRoom = other.inRoom;
        userInRoomUid = other.userInRoomUid;
        online = other.online;
        userTagList = other.userTagList;
        privatePhoto = other.privatePhoto;
        userRankList = other.userRankList;
        userLevelVo = other.userLevelVo;
        nobleUsers = other.nobleUsers;
        nobleInfo = other.nobleInfo;
        carInfo = other.carInfo;
        userHeadwear = other.userHeadwear;
    }
}
