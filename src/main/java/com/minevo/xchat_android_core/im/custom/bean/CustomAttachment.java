package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.xchat_android_core.noble.NobleInfo;

/**
 * Base class of custom chat attachments: first is the category, second the subcategory.
 * Subclasses override parseData and packData for the contents of their custom message.
 */
public class CustomAttachment implements MsgAttachment {

    /**
     * Only the pair first/second identifies a message, so a number may mean different things as
     * header and as subtype.
     */
    protected int first;  //Custom message primary type

    protected int second;

    // first
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;  //Auction
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;   //Room tips
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;  //Gift
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6; //Open room notice
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9; //Expression
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10; //common notice
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11; //Red Pack
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13; //Lottery
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18; //Kick from mic
    /**
     * The value order differs from the declaration order: 17 is declared after 18. Its subtype 171
     * is declared further down.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17; //Monster hunting
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21; //Lucky money
    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22; //Share in app
    /**
     * 172 and 173, with 174 declared below, share the 17x range with
     * CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171.
     */
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172;
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173;
    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;
    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;  //Nobility expiration

    //Second
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;  //Auction start
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;  //Auction update
    /**
     * The values, not the declaration order, count: FINISH is 12 and UPDATE is 13.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;  //Auction end
    //secondary
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22; //Follow room owner
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;  //share
    /**
     * Most subtypes are the header times ten plus n. For example, 21 gives 211 and 212.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211; //Send a lucky money
    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212; //Receive a lucky money
    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;  //Lottery notice

    // Sending expressions
    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;
    //Kick out of room
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;

    //Add to blacklist
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;

    //Monster hunting
    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;

    //send gift
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;

    //Gift to multiple receivers

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;

    //Lucky gift to multiple receivers

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT = 122;


    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;

    //Send magic to multiple receivers

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;


    public static final int CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY = 38;

    public static final int CUSTOM_MSG_FC_MSG = 39;

    /**
     * Equal to CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH, but that value goes in second, so the two do
     * not clash.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12; //More than one gift

    //Box

    public static final int CUSTOM_MSG_BOX = 26;

    //KTV

    public static final int CUSTOM_MSG_KTV = 27;

    //Public chat hall

    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28;

    //All-service gift

    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32;


    //Box subtypes

    public static final int CUSTOM_MSG_SUB_BOX_ME = 261;          //own chest

    /**
     * Box header 26 gives 261 to 269.
     */
    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM = 262;     //chest in the room

    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM = 263;    //Box in all rooms

    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY = 264;    //All-room notice

    public static final int CUSTOM_MSG_SUB_BOX_ALL_GIFT = 265;           //All Gift Notice

    public static final int CUSTOM_MSG_SUB_BOX_SEND_GIFT = 266;          //send a gift

    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_START = 267;     //Crit event start

    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_END = 268;       //Crit event end

    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN = 269;       //Crit event win

    //KTV Secondary

    public static final int CUSTOM_MSG_SUB_KTV_OPEN = 2712;      //open

    /**
     * KTV subtypes past nine use 2710 to 2712, separate from 271 to 279.
     */
    public static final int CUSTOM_MSG_SUB_KTV_CLOSE = 2711;      //close

    public static final int CUSTOM_MSG_SUB_KTV_FINISH = 2710;    //KTV over

    public static final int CUSTOM_MSG_SUB_KTV_ADD = 271;        //Add song

    public static final int CUSTOM_MSG_SUB_KTV_DELETE = 272;     //Delete song

    public static final int CUSTOM_MSG_SUB_KTV_DELETE_USER_ALL = 273;    //Delete all songs of a user

    public static final int CUSTOM_MSG_SUB_KTV_SWITCH_NO_SEND = 274;     //Switch song without sending

    public static final int CUSTOM_MSG_SUB_KTV_TOP = 275;        //Move song to top

    public static final int CUSTOM_MSG_SUB_KTV_END = 276;        //Song end

    public static final int CUSTOM_MSG_SUB_KTV_STOP = 277;  //suspend

    public static final int CUSTOM_MSG_SUB_KTV_CONTINUE = 278;   //Continue

    public static final int CUSTOM_MSG_SUB_KTV_SWITCH = 279;     //Switch Song

    //Public Chat Room Subtypes

    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;   //Gift

    /**
     * Public chat hall header 28 gives 281 to 284.
     */
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;    //@ someone

    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_FULL_SCREEN = 283;   //Full screen

    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284; //@ me

    /* Common system messages, header: 23  */

    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;
    /**
     * Header 23 gives 231 and 232.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;


    /**
     * Red pack header 11 gives 111.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;

    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;
    /**
     * Queue header 8 pairs with 81 and 82.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;   //queuing
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;
    //Room info update
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20;

    public static final int CUSTOM_MSG_QUEUING_MIC = 30;  //Mic queue
    /**
     * Mic queue header 30 gives 301 to 307.
     */
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY = 301;  //Queue is not empty
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY = 302;  //Queue is empty
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN = 303;  //Queue mode open
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE = 304;  //Queue mode close
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN = 305;  //Free mic open
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE = 306;  //Free mic close
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_UP_MIC = 307;  //Up mic
    //Gift subtypes
    public static final int CUSTOM_MSG_SUB_LUCKY_GIFT = 33;
    public static final int CUSTOM_MSG_SUB_RANK_GIFT = 34;


    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42;
    /**
     * Header 42 gives 421.
     */
    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;


    /**
     * Header 39 gives 391.
     */
    public static final int CUSTOM_MSG_SUB_FC_MSG_COUNTER = 391;

    /**
     * Header 38 gives 381 to 383.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS = 381;

    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC = 382;

    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5 = 383;

    //User info update

    public static final int CUSTOM_MSG_USERINFO_UPDATE = 45;


    // Room info update subtypes
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;
    /**
     * Room info header 20 gives 201 to 203.
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;


    /**
     * Share header 22 gives 221 to 224. The number 22 is also CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP.
     */
    public static final int CUSTOM_MSG_SHARE_ROOM = 221;

    public static final int CUSTOM_MSG_SHARE_FAMILY = 222;

    public static final int CUSTOM_MSG_SHARE_TEAM = 223;

    public static final int CUSTOM_MSG_SHARE_VOICE = 224;

    /**
     * Header 19 gives 191.
     */
    public static final int CUSTOM_MSG_MONSTER_AWARD_MSG = 191;

    public static final int CUSTOM_MSG_MONSTER_AWARD = 19;

    public static final int CUSTOM_MSG_DRAGON_BAR = 25;

    /**
     * Dragon bar header 25 gives 251 to 254.
     */
    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;  //Start

    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;  //End

    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253; //Cancel

    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254; //Runaway

    public static final int CUSTOM_MSG_LEVEL_UP = 24;

    /**
     * Level-up header 24 gives 241 and 242.
     */
    public static final int CUSTOM_MSG_EXPER_LEVEL_UP = 241;

    public static final int CUSTOM_MSG_CHARM_LEVEL_UP = 242;   //Charm level up

    public static final int CUSTOM_MESS_HEAD_NOBLE = 14; //Nobility
    //Room welcome
    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141;

    //Open a noble.
    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142;

    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143; //Renew noble

    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145; //Expired

    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148; //Room income

    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146; //Good numbers are available.

    /**
     * 151 and 159 follow the 15x pattern of CUSTOM_MESS_HEAD_CAR, not 14.
     */
    public static final int CUSTOM_MESS_SUB_CAR_EXPIRE = 151; //Car expired

    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149; //Recommended room

    public static final int CUSTOM_MESS_SUB_CAR_ENTER_ROOM = 159; //Car entered room

    //Car
    public static final int CUSTOM_MESS_HEAD_CAR = 15;
    /**
     * In this class it is set only through setData; fromJson does not store here.
     */
    protected JSONObject data;//Data in JSON format

    /**
     * first and second stay 0 until setters or a subclass set them.
     */
    public CustomAttachment() {
    }

    /**
     * @param first  一级类型
     * @param second 二级类型
     */
    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    /**
     * Changing first or second changes the header that toJson writes.
     */
    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * The parameter shadows the field, so parsed data reaches parseData but is never kept in data.
     * A null argument skips parsing entirely.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so every call yields the same JSON. The header comes from the
        // fields and the payload from packData.
        return CustomAttachParser.packData(first, second, packData());
    }

    /**
     * The base class has no payload and returns null. Subclasses return their own fields here.
     */
    protected JSONObject packData() {
        return null;
    }

    protected JSONArray packArray() {
        return null;
    }

    /**
     * Empty in the base class. Subclasses call super first and then read their own keys.
     */
    protected void parseData(JSONObject data) {

    }

    protected NobleInfo mNobleInfo;


}
