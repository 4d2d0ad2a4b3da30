/*
 * Holds the startup configuration as one Serializable bean. Gson maps JSON keys to field names,
 * and the @SerializedName on nobleResource reads it from the key nobleZip. Lombok @Data supplies
 * accessors, equals, hashCode and toString, and TaxInfo sits nested inside it.
 */
package com.minevo.xchat_android_core.initial.bean;

import com.google.gson.annotations.SerializedName;
import com.minevo.xchat_android_core.initial.NobleResourceComponent;
import com.minevo.xchat_android_core.initial.SplashComponent;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.minevo.xchat_android_core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InitInfo implements Serializable {
    /**
     * Gson leaves any field missing from the JSON at its Java default: null for objects and lists,
     * 0 for numbers and false for booleans.
     */
    private SplashComponent splashVo;
    private List<NobleRight> rights;
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;
    private List<MonsterInitInfo> monsters;
    private double exchangeGoldRate;
    private double exchangeRate;
    private TaxInfo tax;
    private boolean openBoxSwitch;
    private int openBoxSwitchLevelNo;
    private int boxOpenState;
    private String webHostName;
    private long publicChatRoomId;
    private String publicChatRoomUid;
    private int publicChatRoomLevelNo;
    private int certificationType;
    private int firstTab;

    /**
     * 充值强显礼物ID
     */
    private int redPacketGiftId;

    /**
     * 通用域名
     */
    private List<String> domainList;

    /**
     * 客服id
     */
    private long secretaryUid;

    /**
     * 系统消息id
     */
    private long  systemMessageUid;

    /**
     * 用户是否认证
     */
    private boolean certify;

    /*
     *  是否已绑定第三方登录
     * */
    private boolean isThirdLoginBind;

}
