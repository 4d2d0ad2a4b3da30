// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EPASSWORD = 302;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_EPARAM = 414;
    int RES_TEAM_ENACCESS = 802;
    int RES_TEAM_ENOTEXIST = 803;
    int RES_TEAM_NOT_MEMBER = 804;
    int RES_EXCEPTION = 1000;
    int RES_IN_BLACK_LIST = 7101;
    int RES_CHATROOM_NOT_LOGIN = 13001;
    int RES_CHATROOM_BLACKLIST = 13003;
    int RES_CHATROOM_MUTED = 13004;
}
