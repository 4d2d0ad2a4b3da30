/*
 * Lets page script in a WebView call into the app: each @JavascriptInterface method can be invoked
 * from JavaScript once the bridge is added to the view, and its return value reaches the script
 * synchronously. Navigation calls start screens with the hosting CommonWebViewActivity as context,
 * and data calls read login, room, device and channel state. The bridge also keeps state between
 * calls: the position set by the host and read back by getPosition, and the recorder and file that
 * startRecode creates and stopRecode consumes, so stopRecode only returns a result after
 * startRecode. Navigation config and face-check outcomes leave through event buses rather than
 * return values.
 */
package com.minevo.doudou.ui.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.record.ExtAudioRecorder;
import com.minevo.xchat_android_library.record.RecordConfig;
import com.minevo.xchat_android_library.utils.AppUtils;
import com.minevo.xchat_android_library.utils.ChannelUtils;
import com.minevo.xchat_android_library.utils.DeviceUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.VersionUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WebViewJsBridge {
    private WebView webView;
    private CommonWebViewActivity activity;
    private ExtAudioRecorder recorder;
    private File recordFile;
    /**
     * Stays 0 until the host calls setPosition; getPosition returns it to the page as a decimal
     * string.
     */
    private int position;
    private static final String TAG = "a";

    public WebViewJsBridge(WebView webView, CommonWebViewActivity activity){
        this.webView=webView;
        this.activity=activity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 打开个人主页
     * @param uid 对方的uid
     */
    @JavascriptInterface
    public void openPersonPage(String uid){
        LogUtil.i(TAG,"openPersonPage："+uid);
        if (!TextUtils.isEmpty(uid)){
            try{
                // A non-numeric uid throws NumberFormatException, which is caught and printed, so
                // the call then opens nothing; an empty uid is skipped before parsing.
                long personUid = Long.parseLong(uid);
                UserProfileLauncher.openUserInfo(activity,personUid);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openChargePage(){
        if (activity != null){
            ChargeActivity.start(activity);
        }
    }

    @JavascriptInterface
    public void openDecorateMallPage(int type){
        // The page counts types from 1 while the store gets type - 1, so type 1 opens index 0; a
        // type of 0 or below opens nothing.
        if (type <= 0){
            return;
        }
        DecorationStoreActivity.start(activity,AuthModel.get().getCurrentUid(),type - 1);
    }

    @JavascriptInterface
    public void openSharePage(){
        Log.e(TAG, "openSharePage: " );
        if (activity != null){
            ShareDialog dialog = new ShareDialog(activity);
            // The activity is both the dialog's context and its share listener, so share callbacks
            // return to the web page's host screen.
            dialog.setShareType(4);
            dialog.setShareListener(activity);
            dialog.show();
        }
    }



    /**
     * 打开钱包页
     */
    @JavascriptInterface
    public void openPurse(){
        LogUtil.i(TAG,"openPurse：");
    }


    /**
     * 打开房间
     * @param roomUid 房间对应的uid
     */
    @JavascriptInterface
    public void openRoom(String roomUid){
        LogUtil.i(TAG,"openRoom："+roomUid);
        if (!TextUtils.isEmpty(roomUid)){
            try{
                // As in openPersonPage, an empty or non-numeric room uid ends the call without
                // opening a room.
                long uid = Long.parseLong(roomUid);
                AVRoomActivity.start(activity,uid);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取票据
     * @return 票据
     */
    @JavascriptInterface
    public String getTicket(){
        // The page receives AuthModel's current ticket as the direct return value of this call.
        return AuthModel.get().getTicket();
    }


    /**
     * 设备号获取
     */
    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getUid(){
        // Sent as a string so the page gets the exact long; a JavaScript number cannot hold every
        // long value above 2^53.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }


    /**
     * 返回设置的位置
     */
    @JavascriptInterface
    public String getPosition(){
        return String.valueOf(position);
    }

    /**
     * 解析导航信息并通过消息总线发送
     * @param webJsonBeanInfoString
     */
    @JavascriptInterface
    public void initNav(String webJsonBeanInfoString){
        // fastjson throws on malformed JSON, so nothing is posted then. The holder goes to the
        // library's own bus, not greenrobot's default EventBus used for certification results, so
        // only subscribers to that bus see the nav info.
        WebJsBeanInfo info = JSON.parseObject(webJsonBeanInfoString, WebJsBeanInfo.class);
        com.minevo.xchat_android_library.bus.EventBus.get().post(new WebJsInfoHolder().setWebJsBeanInfo(info));
    }


    @JavascriptInterface
    public void clipboardToPhone(String text){
        // With no activity the manager stays null, so the text is not copied and no toast appears.
        ClipboardManager mClipboardManager = null;
        if(activity!=null){
            mClipboardManager = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE));
        }
        ClipData id = ClipData.newPlainText("text",text);
        if (null != mClipboardManager) {
            mClipboardManager.setPrimaryClip(id);
            ToastUtils.show( "复制成功!");
        }
    }

    /**
     * 拉起某人的聊天页面
     * @param uid
     */
    @JavascriptInterface
    public void contactSomeOne(String uid){
        // The uid string is passed through unchanged; no check for empty input is made here.
        NimP2PMessageActivity.start(activity,uid);
    }

    /**
     * 打开家族页
     * @param familyId
     */
    @JavascriptInterface
    public void openFamilyPage(String familyId){
        FamilyHomeActivity.start(activity,familyId);
    }


    @JavascriptInterface
    public boolean startRecode(){
        // Uncompressed output matches the .wav name given to the file below.
        RecordConfig options = new RecordConfig.Builder()
                .setUncompressed(true)
                .build();
        // Each call replaces the recorder and file fields, so a recorder from an earlier call that
        // was never stopped is dropped without stop or release.
        recorder = new ExtAudioRecorder(options);
        // The folder sits under the app's external music files directory; mkdir creates only this
        // last level, and its result is only logged.
        File path = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!path.exists()) {
            boolean mkdirResult  = path.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: "+mkdirResult );
        }
        recordFile = new File(path.getAbsolutePath(),
                "wewawa-" + System.currentTimeMillis() + ".wav");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());
        recorder.setOutputFile(recordFile.getAbsolutePath());
        //开始录音
        recorder.prepare();
        recorder.start();
        // Always true once prepare and start return; this value does not reflect how recording
        // went.
        return true;
    }


    @JavascriptInterface
    public String stopRecode(){
        // Returns null to the page when no recording was ever started.
        if (recorder == null || recordFile == null){
            return null;
        }
        recorder.stop();
        recorder.release();
        // blockingGet waits on the calling bridge thread, so the script gets the uploaded URL as
        // the return value; if the upload throws, the call ends before the local file is deleted.
        String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
        recordFile.delete();
        Log.i(TAG, "stopRecord: url: "+url);
        return url;
    }

    /**
     * 获取房间uid
     */
    @JavascriptInterface
    public String getRoomUid(){
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A uid of 0 counts as no room, the same as no current RoomInfo; both give the page null.
        if (roomInfo != null && roomInfo.getUid() != 0){
            return String.valueOf(roomInfo.getUid());
        }
        return null;
    }

    /**
     * 获取app版本名
     */
    @JavascriptInterface
    public String getAppVersion(){
        return AppUtils.getVersionName(activity.getApplicationContext());
    }

    /**
     * 获取渠道
     */
    @JavascriptInterface
    public String getChannel(){
        return ChannelUtils.getChannel();
    }

    /**
     * 0：上架版本，1：审核版本
     */
    @JavascriptInterface
    public int loadingStatus() {
        return BasicConfig.INSTANCE.isCheck() ? 1 : 0;
    }

    /**
     * 跳转到指定页面
     *
     * @param json
     */
    @JavascriptInterface
    public void jumpAppointPage(String json) {
        com.orhanobut.logger.Logger.e("jumpAppointPage: " + json);
        // Only routerType and routerVal are used; ImJumpHelper picks the target page from the
        // type, and routerVal is passed on as a string whatever its parsed type.
        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(json, WebJsBeanInfo.DataBean.class);
        ImJumpHelper.jumpTo(activity, dataBean.getRouterType(), String.valueOf(dataBean.getRouterVal()));
    }

    /**
     * 获取设备信息
     * */
    @JavascriptInterface
    public String getDeviceInfo() {
        // Every value is stored as a string, so the page receives one flat JSON object with string
        // fields only.
        JSONObject jsonObject = new JSONObject();
        //设备系统android
        jsonObject.put("os", "android");
        //设备操作系统版本
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        //app名称
        jsonObject.put("app", "tiansheng");
        //运营商类型
        jsonObject.put("ispType", String.valueOf(NetworkUtils.getIspType(activity.getApplicationContext())));
        //联网方式
        jsonObject.put("netType", String.valueOf((NetworkUtils.getNetworkType(activity.getApplicationContext()))));
        // 设备型号
        jsonObject.put("model", NetworkUtils.getModel());
        // app版本
        jsonObject.put("appVersion", AppUtils.getVersionName(activity.getApplicationContext()));
        // 版本号（app_code）
        jsonObject.put("appVersionCode", String.valueOf(VersionUtils.getVersionCode(activity.getApplicationContext())));
        //设备号
        jsonObject.put("deviceId", DeviceUtils.getDeviceId(activity.getApplicationContext()));
        //渠道号
        jsonObject.put("channel", ChannelUtils.getChannel());
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Log.d(TAG, "openFaceLiveness() called with: verifyToken = [" + verifyToken + "]");
        // The face check runs with the token from the page; its result comes back through this
        // callback, not as a return value of openFaceLiveness.
        RPSDK.start(verifyToken, activity, (audit, s) ->
                onFaceLivenessResult(audit, s)
        );
    }

    /**
     * Maps the RPSDK outcome to a status for CertificationResultEvent: pass gives 2, fail 1,
     * AUDIT_NOT -1, and any other value -3.
     */
    private void onFaceLivenessResult(RPSDK.AUDIT audit, String s) {
        Log.d(TAG, String.format(Locale.getDefault(), "openFaceLiveness: auit: %s, s: %s", audit, s));
        int status = 2;
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            // On a pass the cached user is marked certified at once, so local checks see it before
            // the refresh below completes.
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                cacheLoginUserInfo.setCertified(true);
                // 从收益入口进入认证时
                if (activity.isStartFromIncome()) {
                    MyIncomeActivity.checkWithdrawEligible(activity);
                    activity.finish();
                }
            }
            // Runs on every pass, even with no cached user, and subscribes without handlers, so
            // its result and errors are not observed here.
            UserModel.get().updateCurrentUserInfo().subscribe();
        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
            status = 1;
        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
            status = -1;
        } else {
            status = -3;
        }
        // Posted for every outcome, pass included, on greenrobot's default EventBus.
        EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
    }
}
