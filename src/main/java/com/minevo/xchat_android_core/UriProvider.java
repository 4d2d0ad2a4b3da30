/*
 * Builds URLs for the app's web pages and services from two mutable static prefixes, IM_SERVER_URL
 * and JAVA_WEB_URL, which both start as BASE_URL. init chooses how those prefixes are set from an
 * Env.UriSetting. Every getter appends its path to the prefix held at call time, so a getter
 * called before init returns a BASE_URL-based URL. DEBUG_URL is shared state: once initDevUri sets
 * it, later test-mode inits prefer it over their own argument.
 */
package com.minevo.xchat_android_core;

import android.text.TextUtils;

import com.minevo.xchat_android_library.utils.pref.SharedPreferenceUtils;

public class UriProvider {
    private static final String BASE_URL = "https://www.service.example/";

    /**
     * Set only by initDevUri and null until then; initTestUri treats null the same as empty.
     */
    private static String DEBUG_URL;

    public static String IM_SERVER_URL = BASE_URL;

    public static String JAVA_WEB_URL = BASE_URL;

    /**
     * Any setting other than Product or Test, including null, leaves both prefixes unchanged.
     */
    public static void init(Env.UriSetting setting, String debugUrl) {
        if (setting == Env.UriSetting.Product) {
            initProductUri(debugUrl);
        } else if (setting == Env.UriSetting.Test) {
            initTestUri(debugUrl);
        }
    }

    /**
     * Also records debugUrl in DEBUG_URL, so a later test-mode init reuses it instead of its own
     * argument.
     */
    public static void initDevUri(String debugUrl) {
        DEBUG_URL = debugUrl;
        JAVA_WEB_URL = debugUrl;
        IM_SERVER_URL = debugUrl;
    }

    private static void initProductUri(String debugUrl) {
        JAVA_WEB_URL = debugUrl;
        IM_SERVER_URL = debugUrl;
    }

    private static void initTestUri(String debugUrl) {
        // The stored "enviroment" int picks the branch: 0 means product, and any other value means
        // dev.
        int mode = SharedPreferenceUtils.get().getInt("enviroment");
        if (mode == 0) {// product
            // Product mode here uses BASE_URL, unlike init with Product, which uses the caller's
            // debugUrl.
            initProductUri(BASE_URL);
        } else {// dev
            // Example: the first call with DEBUG_URL null sets DEBUG_URL to the argument, and a
            // second call with a different argument still uses the first value.
            if (!TextUtils.isEmpty(DEBUG_URL)) {
                initDevUri(DEBUG_URL);
            } else {
                initDevUri(debugUrl);
            }
        }
    }

    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    /**
     * 拆红包页
     */
    public static String getLotteryActivityPage(){
        return IM_SERVER_URL.concat("/pimento/modules/userDraw/index.html");
    }

    /**
     * 爵位购买页
     */
    public static String getNobleOrderPage(){
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    /**
     * 房间背景
     */
    public static String getRoomBg(){
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }

    /**
     * 爵位简介
     */
    public static String getNobleIntroducePage(){
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    /**
     * 爵位主页
     */
    public static String getNobleHomePage(){
        return IM_SERVER_URL.concat("/modules/noble/homepage.html");
    }

    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }




    public static String getCreateFamilyUrl() {

        return JAVA_WEB_URL.concat("/pimento/modules/family/create.html");
    }

    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/pimento/modules/family/handbook.html");
    }

    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/pimento/modules/family/faq.html");
    }


    /**
     * 实名认证
     */
    public static String getMengshengRealNamePage(){
        return  JAVA_WEB_URL.concat("/pimento/modules/identity/new.html");
    }


    /**
     * 举报墙
     */
    public static String getReportWallUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/inform/inform-list.html");
    }

    /**
     * 大厅公聊室帮助
     */
    public static String getPublicChatHallHelpUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/rules/public-chat.html");
    }

    /**
     * 推荐位规则
     */
    public static String getRecommendHelpUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/rules/recommand-place.html");
    }

    /**
     * 首页排行榜
     */
    public static String getHomeRankingUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/rank/index.html");
    }

    /**
     * 主播热度榜
     */
    public static String getHitRankUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/heatRank/index.html");
    }

    /**
     * 主播热度榜规则
     */
    public static String getHitRankHelpUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/heatRank/rankRuler.html");
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyStatementUrl(){
        return JAVA_WEB_URL.concat("/pimento/modules/rules/userRule.html");
    }

    /**
     * These three return relative paths with no host prefix, so the caller must join them to a
     * base itself.
     */
    public static String getNobleIntro(){
        return "modules/noble/intro.html";
    }


    public static String getUserCUrl(){
        return "modules/level/levelCharm.html";
    }

    public static String getUserLevelUrl() {
        return "modules/level/levelExper.html";
    }
}
