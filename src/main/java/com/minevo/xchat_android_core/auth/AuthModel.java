/*
 * Signs users in and keeps their sign-in state: by phone and password, by Wechat or QQ through
 * ShareSDK, or automatically from cached credentials. Each login path runs the server response
 * through handleLogin, which stores the account, fetches a ticket with its access token and stores
 * that too. Only then does imLogin sign in to NIM, and a LoginEvent is posted after that succeeds.
 * The account, ticket and third-party profile live in fields of the singleton and are mirrored to
 * DemoCache, so they survive restarts, and reset clears them together. An NIM online-status
 * observer registered at construction logs out on states that won't auto-login and re-runs imLogin
 * when a relogin is needed.
 */
package com.minevo.xchat_android_core.auth;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;
import com.minevo.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.auth.exception.BanAccountException;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.LoginResult;
import com.minevo.xchat_android_core.bean.response.result.RegisterResult;
import com.minevo.xchat_android_core.bean.response.result.TicketResult;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.minevo.xchat_android_core.linked.LinkedModel;
import com.minevo.xchat_android_core.linked.bean.LinkedInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.AppUtils;
import com.minevo.xchat_android_library.utils.codec.DESUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Auth的Model
 *
 */
public class AuthModel extends BaseModel implements IAuthModel {

    /**
     * Log tag passed to Logger.e in imLogin's failure callbacks.
     */
    private static final String TAG = "AuthModel";

    /**
     * Server result codes that handleLogin turns into a BanAccountException carrying the reason
     * and date, instead of a plain Throwable with the message.
     */
    public static final int CODE_BAN_ACCOUNT = 407;
    public static final int CODE_BAN_DEVICE = 408;

    //微信
    private static final int TYPE_WECHAT_LOGIN = 1;
    /**
     * Sent as the "type" field of the third-party login request: 1 from wxLogin, 2 from qqLogin.
     */
    private static final int TYPE_QQ_LOGIN = 2;

    /**
     * volatile so the double-checked locking in get() never hands another thread a reference to a
     * partly constructed instance.
     */
    private static volatile AuthModel instance;

    /**
     * The constructor is private, so this is the only way to get the model; it runs once and
     * registers the IM status observer once.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    /**
     * Retrofit proxy for the private Api interface declared below.
     */
    private Api api;
    /**
     * Replaced by each successful login in handleLogin and by reset; a uid of 0 is what
     * isBindPhone, bindPhone, setLoginPwd and the relogin branch treat as "no signed-in user".
     */
    private AccountInfo currentAccountInfo;
    /**
     * Ticket list from /oauth/ticket; getTicket reads only its first entry.
     */
    private TicketInfo ticketInfo;
    /**
     * Last status pushed by the NIM online-status observer; it stays null until the first event,
     * so isImLogin is false until then.
     */
    private StatusCode statusCode;
    /**
     * Reassigned from ShareSDK on every QQ login attempt.
     */
    private Platform qq;//qq的接口类
    /**
     * Reassigned from ShareSDK on every Wechat login attempt.
     */
    private Platform wechat;//wechat类
    /**
     * Profile built by wxLogin or qqLogin from the platform database and persisted with
     * DemoCache.saveThirdUserInfo.
     */
    ThirdUserInfo thirdUserInfo;

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * 私有构造方法，实例化的时候初始化currentAccountInfo和ticketInfo
     */
    private AuthModel() {
        // Built first because requestTicket and every other request method go through this proxy.
        api = HttpRequestBuilder.create(Api.class);
        // Restores the state saved by the last login; empty objects replace missing entries so
        // later getUid or getAccess_token calls do not start from null.
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }
        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // The attachment parser is registered before the status observer, so any message received
        // after login is parsed with CustomAttachParser.
        final MsgService service = NIMClient.getService(MsgService.class);
        service.registerCustomAttachmentParser(new CustomAttachParser()); // 注册自定义消息附件解析器
        registerAuthServiceObserver(); // 监听登录状态
    }

    @Override
    public long getCurrentUid() {
        // Returns 0 for "no user". After reset the account is an empty AccountInfo, so its uid is
        // returned instead.
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    @Override
    public String getTicket() {
        // Returns an empty string when there is no ticket list or it is empty. modifyLoginPwd and
        // setLoginPwd treat that empty value as "no ticket".
        if (ticketInfo != null && ticketInfo.getTickets() != null && ticketInfo.getTickets().size() > 0) {
            return ticketInfo.getTickets().get(0).getTicket();
        } else {
            return "";
        }
    }

    /**
     * Needs a cached access token and sends no password. The token is used on an io thread to
     * fetch a fresh ticket, which is saved. The chain then switches to the main thread, runs
     * imLogin with the cached account and posts LoginEvent.
     */
    @Override
    public Single<String> autoLogin() {
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            return Single.error(new Throwable("没有账号信息"));
        }
        // A server answer with isSuccess false becomes an error carrying its message, so imLogin
        // never runs with an unrefreshed ticket.
        return requestTicket().flatMap(result -> {
            if (result.isSuccess()) {
                ticketInfo = result.getData();
                DemoCache.saveTicketInfo(ticketInfo);
                return Single.just("自动登录成功");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(token -> {
            return imLogin(currentAccountInfo);
        }).doOnSuccess(emitter -> {
            EventBus.getDefault().post(new LoginEvent());
        });
    }

    @Override
    public Single<String> login(String phone, String password) {
        // The phone number is sent as both phone and username, with grant_type "password" and the
        // password encoded by DESAndBase64. The imLogin lambda reads currentAccountInfo when it
        // runs, after handleLogin has replaced it, so IM login uses the newly returned account.
        return api.login(phone,
                AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                "your_client_id",
                phone,
                DESAndBase64(password),
                "password",
                "your_client_secret")
                .compose(handleLogin())
                .compose(RxHelper.handleSchedulers()).flatMap(token -> {
                    return imLogin(currentAccountInfo);
                }).doOnSuccess(emitter -> {
                    EventBus.getDefault().post(new LoginEvent());
                });
    }

    /**
     * 微信登录
     */
    @Override
    public Single<String> wxLogin() {
        // Turns ShareSDK's listener callbacks into a Single that yields the authorized Platform.
        // That Platform goes to thirdLogin with type 1, then to imLogin, and LoginEvent is posted
        // at the end. Subscription is on the main thread because the ShareSDK calls are made
        // inside create.
        return Single
                .<Platform>create(emitter -> {
                    // The platform is looked up fresh on each attempt and stored in the wechat
                    // field.
                    wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (wechat != null && wechat.isClientValid()) {
                        // Removes any existing authorization so the user is asked to authorize
                        // again and showUser reports current profile data.
                        if (wechat.isAuthValid()) {
                            wechat.removeAccount(true);
                        }
                        wechat.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                if (i == 8) { //登录授权成功，platform中有授权用户的信息
                                    // openId and unionId are only logged here; the flatMap below
                                    // reads them again from the emitted platform's database.
                                    String openId = platform.getDb().getUserId();
                                    String unionId = platform.getDb().get("unionid");

                                    String sex = platform.getDb().getUserGender();
                                    String userName = platform.getDb().getUserName();
                                    String userIcon = platform.getDb().getUserIcon();
                                    Logger.i(platform.getDb().getUserGender()
                                            + "----openid"
                                            + openId
                                            + "unionid"
                                            + unionId
                                            + platform.getDb().getUserIcon());
                                    // A new profile replaces any previous one on each successful
                                    // authorization and is saved before the Single succeeds.
                                    thirdUserInfo = new ThirdUserInfo();
                                    thirdUserInfo.setPlatform("微信");
                                    thirdUserInfo.setUserName(userName);
                                    thirdUserInfo.setUserGender(sex);
                                    thirdUserInfo.setUserIcon(userIcon);
                                    DemoCache.saveThirdUserInfo(thirdUserInfo);
                                    // Emits the platform itself so the next stage can read the
                                    // user id and unionid from its database.
                                    emitter.onSuccess(platform);

                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                emitter.onError(new Throwable("获取微信信息失败"));

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                emitter.onError(new Throwable("微信登录取消"));
                            }
                        });
                        wechat.SSOSetting(false);  //设置false表示使用SSO授权方式
                        // Starts authorization asynchronously; the outcome arrives only through
                        // the listener set above.
                        wechat.showUser(null); //获取用户资料
                    } else {
                        // No usable client: the Single fails at once and no listener is installed.
                        emitter.onError(new Throwable("未安装微信"));
                        return;
                    }

                }).flatMap(platform -> {
                    // The platform's user id is sent as openid, and its "unionid" database entry
                    // as unionid.
                    return thirdLogin(platform.getDb().getUserId(), platform.getDb().get("unionid"), TYPE_WECHAT_LOGIN);
                }).flatMap(token -> {
                    return imLogin(currentAccountInfo);
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess(emitter -> {
                    EventBus.getDefault().post(new LoginEvent());
                });
    }

    /**
     * qq登录
     */
    @Override
    public Single<String> qqLogin() {
        // Same flow as wxLogin, using the QQ platform and type 2. The saved profile gets no
        // platform name set.
        return Single
                .create(new SingleOnSubscribe<Platform>() {
                    @Override
                    public void subscribe(SingleEmitter<Platform> emitter) throws Exception {
                        // Looked up on every attempt and stored in the qq field.
                        qq = ShareSDK.getPlatform(QQ.NAME);
                        if (qq != null && qq.isClientValid()) {

                            // Clears any earlier authorization so showUser prompts again.
                            if (qq.isAuthValid()) {
                                qq.removeAccount(true);
                            }
                            qq.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    if (i == 8) { //登录授权成功，platform中有授权用户的信息
                                        String sex = platform.getDb().getUserGender();
                                        String userName = platform.getDb().getUserName();
                                        String userIcon = platform.getDb().getUserIcon();
                                        Logger.i("openid:" + platform.getDb().getUserId()
                                                + "    unionid:"
                                                + platform.getDb().get("unionid")
                                                + platform.getDb().getUserIcon());
                                        // Overwrites the shared thirdUserInfo field and persists
                                        // it before emitting.
                                        thirdUserInfo = new ThirdUserInfo();
                                        thirdUserInfo.setUserName(userName);
                                        thirdUserInfo.setUserGender(sex);
                                        thirdUserInfo.setUserIcon(userIcon);
                                        DemoCache.saveThirdUserInfo(thirdUserInfo);
                                        emitter.onSuccess(platform);
                                    }
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    emitter.onError(new Throwable("获取QQ登录信息错误"));
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    emitter.onError(new Throwable("QQ登录取消"));
                                }
                            });
                            qq.SSOSetting(false);  //设置false表示使用SSO授权方式
                            qq.showUser(null); //获取用户资料
                        } else {
                            // Fails at once when the QQ platform is missing or its client is not
                            // valid.
                            emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                        }
                    }
                }).flatMap(platform -> {
                    // Passes the platform user id and unionid to the shared server login with type
                    // 2.
                    return this.thirdLogin(platform.getDb().getUserId(), platform.getDb().get("unionid"), TYPE_QQ_LOGIN);
                }).flatMap(token -> {
                    return imLogin(currentAccountInfo);
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess(emitter -> {
                    EventBus.getDefault().post(new LoginEvent());
                });
    }


    private Single<String> thirdLogin(String openId, String unionId, int type) {
        String channel = null;
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if(linkedInfo != null && !TextUtils.isEmpty(linkedInfo.getChannel())){
            channel = linkedInfo.getChannel();
        }
        // Uses grant_type "openid" on the same endpoint as the password login, so the response
        // goes through the same handleLogin stages.
        return api.thirdLogin(AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()),
                "your_client_id",
                "openid",
                "your_client_secret",
                openId,
                unionId,
                String.valueOf(type),
                channel
        ).compose(handleLogin())
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * Three stages. First, HTTP errors are recovered into a LoginResult. Second, a successful
     * result stores the account and requests a ticket. Third, the ticket is stored and the chain
     * emits a success string. A failure at any stage ends the chain with an error, so imLogin
     * downstream does not run.
     */
    public SingleTransformer<LoginResult, String> handleLogin() {
        // Error bodies are parsed as LoginResult so the server's code still reaches the ban checks
        // below. A missing or empty body re-raises the original HttpException.
        return upstream -> upstream.onErrorResumeNext(throwable -> {
            if (throwable instanceof HttpException) {
                HttpException error;
                Response<?> response = (error = (HttpException) throwable).response();
                if (response.errorBody() == null) {
                    return Single.error(throwable);
                }
                byte[] source = response.errorBody().bytes();
                if (source.length <= 0) {
                    return Single.error(throwable);
                }
                // The body is decoded as UTF-8 JSON.
                LoginResult result = new Gson().fromJson(new String(source, Charset.forName("UTF-8")), LoginResult.class);
                return Single.just(result);
            }
            return Single.error(throwable);
        }).flatMap((result) -> {
            if (result.isSuccess()) {
                // The account must be stored before requestTicket, because requestTicket reads the
                // access token from this field.
                currentAccountInfo = result.getData();
                DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                // Posted as soon as the new uid is known, before the ticket is fetched and before
                // IM login.
                EventBus.getDefault().post(new GetCurrentUidEvent(true));
                return requestTicket();
            } else if (result.getCode() == CODE_BAN_ACCOUNT
                    || result.getCode() == CODE_BAN_DEVICE) {
                // Account ban (407) and device ban (408) both produce a BanAccountException, so
                // callers can tell a ban apart from other failures.
                return Single.error(new BanAccountException(result.getReason(), result.getDate()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).flatMap(result -> {
            if (result.isSuccess()) {
                // Only a successful ticket response replaces and persists the ticket; otherwise
                // the earlier ticket stays.
                ticketInfo = result.getData();
                DemoCache.saveTicketInfo(ticketInfo);
                return Single.just("登录成功!");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        });
    }


    /**
     * Always asks for issue_type "multi" with the access token currently held. Callers must have
     * stored the account before subscribing.
     */
    private Single<TicketResult> requestTicket() {
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());
    }


    /**
     * Retrofit endpoint definitions; every method returns a Single that performs one HTTP call per
     * subscription.
     */
    private interface Api {

        /**
         * Password login; third-party login posts to this same path, and grant_type tells the two
         * flows apart.
         */
        @POST(value = "/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> login(@Field(value = "phone") String phone,
                                  @Field(value = "version") String version,
                                  @Field(value = "client_id") String clientId,
                                  @Field(value = "username") String username,
                                  @Field(value = "password") String password,
                                  @Field(value = "grant_type") String grant_type,
                                  @Field(value = "client_secret") String client_secret);

        /**
         * 第三方登陆
         */
        @POST(value = "/oauth/token")
        @FormUrlEncoded
        Single<LoginResult> thirdLogin(
                @Field(value = "version") String version,
                @Field(value = "client_id") String clientId,
                @Field(value = "grant_type") String grantType,
                @Field(value = "client_secret") String clientSecret,
                @Field(value = "openid") String openid,
                @Field(value = "unionid") String unionid,
                /*渠道微信或qq*/
                @Field(value = "type") String type,
                //注册渠道
                @Field(value = "linkedmeChannel") String linkedmeChannel
        );

        /**
         * Exchanges an access token for tickets; used by autoLogin and handleLogin.
         */
        @GET(value = "/oauth/ticket")
        Single<TicketResult> requestTicket(@Query(value = "issue_type") String type,
                                           @Query(value = "access_token") String token);

        /**
         * Used by requestResetPsw, which takes the uid from UserUtils and encodes newPwd with
         * DESAndBase64.
         */
        @POST(value = "/user/pwd/reset")
        @FormUrlEncoded
        Single<ServiceResult> requestResetPsw(@Field(value = "phone") String phone, @Field(value = "uid") long uid,
                                              @Field(value = "smsCode") String smsCode, @Field(value = "newPwd") String newPwd);

        /**
         * Used by isBindPhone with the current uid as a string.
         */
        @GET(value = "/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query(value = "uid") String uid);

        /**
         * Used by bindPhone, which also sends the current ticket.
         */
        @POST("/withDraw/phone")
        @FormUrlEncoded
        Single<ServiceResult> bindPhone(@Field(value = "uid") String uid, @Field(value = "phone") String phone, @Field(value = "code") String code, @Field(value = "ticket") String ticket);

        /**
         * 修改登录密码
         *
         * @param phone  手机号
         * @param pwd    旧密码
         * @param uid    用户id
         * @param newPwd 新密码
         */
        @POST("user/pwd/modify")
        @FormUrlEncoded
        Single<ServiceResult<String>> changeLoginPwd(
                @Field(value = "phone") String phone
                , @Field(value = "pwd") String pwd
                , @Field(value = "uid") long uid
                , @Field(value = "newPwd") String newPwd
                , @Field(value = "ticket") String ticket
        );

        /**
         * 设置登录密码
         *
         * @param phone  手机号
         * @param newPwd 新密码
         * @param uid    用户id
         */
        @POST("user/pwd/set")
        @FormUrlEncoded
        Single<ServiceResult<String>> setLoginPwd(
                @Field(value = "phone") String phone
                , @Field(value = "newPwd") String newPwd
                , @Field("uid") String uid
                , @Field("ticket") String ticket
        );

        /**
         * Used by register; the password is encoded with DESAndBase64 and the channel may be null.
         */
        @POST(value = "/user/signup")
        @FormUrlEncoded
        Single<RegisterResult> register(@Field(value = "phone") String phone,
                                        @Field(value = "smsCode") String smsCode,
                                        @Field(value = "password") String password,
                                        @Field(value="linkedmeChannel") String channel);
    }

    /**
     * Empty objects replace both memory and cache. The next AuthModel construction then restores
     * empty state, getCurrentUid returns 0 and getTicket returns an empty string.
     */
    @Override
    public void reset() {
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = new ThirdUserInfo();
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());

    }

    /**
     * Returns the value from DESUtils.encrypt, or an empty string when that throws.
     */
    private String DESAndBase64(String data) {
        String result = "";
        try {
            String base64 = DESUtils.encrypt(data);
            result = base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Single<String> requestResetPsw(String phone, String sms_code, String newPsw) {
        // Runs the request with blockingGet inside create on an io thread. Both server failures
        // and thrown exceptions come back on the main thread as errors.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    ServiceResult serviceResult = api.requestResetPsw(phone, UserUtils.getUserUid(), sms_code, DESAndBase64(newPsw)).blockingGet();
                    if (serviceResult.isSuccess()) {
                        emitter.onSuccess("重置密码成功");
                    } else {
                        emitter.onError(new Throwable(serviceResult.getMessage()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions become an error whose message is built by
                    // OldHttpErrorHandleUtil.handle.
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> isBindPhone() {
        // Fails without a request when no user is signed in (uid 0).
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        // Only checks that the call succeeded; the Single emits a fixed message, not any binding
        // data from the response.
        return api.isBindPhone(String.valueOf(currentAccountInfo.getUid())).flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                if (serviceResult.isSuccess()) {
                    return Single.just("获取手机绑定信息成功");
                } else {
                    return Single.error(new Throwable(serviceResult.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> bindPhone(String phone, String code) {
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        // The ticket is read when bindPhone is called; it is an empty string when none is stored.
        return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phone, code, getTicket()).flatMap(result -> {
            if (result.isSuccess()) {
                return Single.just("绑定手机成功");
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> register(String phone, String smsCode, String password) {
        // Channel is taken the same way as in thirdLogin. Registering does not sign in; it only
        // reports success or the server message.
        String channel = null;
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if(linkedInfo != null && !TextUtils.isEmpty(linkedInfo.getChannel())){
            channel = linkedInfo.getChannel();
        }
        return api.register(phone,smsCode,DESAndBase64(password), channel).flatMap(new Function<RegisterResult, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(RegisterResult registerResult) throws Exception {
                if(registerResult.isSuccess()){
                    return Single.just("注册成功");
                }else{
                    return Single.error(new Throwable(registerResult.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> logout() {
        // Local state is cleared first, then NIM is logged out, then LogoutEvent is posted. All of
        // this runs synchronously before the returned Single, which has already succeeded.
        Logger.i("logout ~~ ");
        reset();
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
        return Single.just("登出成功");
    }


    /**
     * 修改登录密码
     *
     * @param phone  手机号
     * @param pwd    原密码
     * @param newPwd 新密码
     */
    @Override
    public Single<String> modifyLoginPwd(String phone, String pwd, String newPwd) {
        // Fails without a request when no ticket is stored. Both passwords are sent as given,
        // without DESAndBase64.
        if (TextUtils.isEmpty(getTicket()))
            return Single.error(new Throwable("没有ticket信息"));
        return api.changeLoginPwd(phone, pwd, UserUtils.getUserUid(), newPwd, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("修改登录密码成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer<>());
    }

    /**
     * 设置登录密码
     *
     * @param phone  手机号
     * @param newPwd 密码
     */
    @Override
    public Single<String> setLoginPwd(String phone, String newPwd) {
        // Needs both a uid and a ticket before contacting the server; either missing gives an
        // immediate error.
        if (getCurrentUid() == 0) return Single.error(new Throwable("没有uid"));
        if (TextUtils.isEmpty(getTicket()))
            return Single.error(new Throwable("没有ticket信息"));
        return api.setLoginPwd(phone, newPwd, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess())
                            return Single.just("设置登录密码成功");
                        else
                            return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .compose(new Transformer<>());
    }


    /**
     * True only while the last NIM status event was LOGINED.
     */
    @Override
    public boolean isImLogin() {
        return statusCode == StatusCode.LOGINED;
    }

    /**
     * 注册登录状态监听，被踢下线时发出通知并登出
     */
    private void registerAuthServiceObserver() {

        // Records every status in statusCode. A status that won't auto-login ends in a full
        // logout. A status that calls for relogin repeats imLogin with the stored account.
        Observer<StatusCode> KickoutObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                statusCode = code;
                Logger.i("User status changed to: " + code);
                if (code.wontAutoLogin()) {
                    switch (code) {
                        case KICKOUT:
                        case KICK_BY_OTHER_CLIENT:
                            //被踢
                            EventBus.getDefault().post(new KickOutEvent());
                            break;
                        case FORBIDDEN:
                            Logger.e("被服务器禁止登录");
                            break;
                        case PWD_ERROR:
                            Logger.e("用户名或密码错误");
                            break;
                        default:
                            break;
                    }
                    // Runs for every status where wontAutoLogin is true, not only the kick-out
                    // cases, so local credentials are wiped each time.
                    logout();
                } else if (code.shouldReLogin()) {
                    // A uid of 0 means reset already ran, so no relogin is tried. The subscribe
                    // call has no handlers, so the result of the relogin is not reported to
                    // anyone.
                    if (currentAccountInfo.getUid() != 0) {
                        imLogin(currentAccountInfo).subscribe();
                        IMNetEaseManager.get().noticeImNetReLogin(null);
                    }

                }
            }
        };
        // Passing true registers the observer; it stays registered for the singleton's lifetime.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(KickoutObserver, true);
    }

    /**
     * Signs in to NIM with the uid as a string and the account's NetEase token. The callback
     * settles the Single: success enables notifications and mix push, while a failure code or
     * exception becomes an error naming it.
     */
    private Single<String> imLogin(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        Logger.i("account:" + accountInfo.getUid());
        // 云信只提供消息通道，并不包含用户资料逻辑。开发者需要在管理后台或通过服务器接口将用户帐号和token同步到云信服务器。
        // 在这里直接使用同步到云信服务器的帐号和token登录。
        final LoginInfo info = new LoginInfo(String.valueOf(accountInfo.getUid()), accountInfo.getNetEaseToken());
        return Single.create(
                new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) throws Exception {
                        RequestCallback<LoginInfo> callback =
                                new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {

                                        // Notifications and mix push are enabled only after a
                                        // successful IM login, before success is emitted.
                                        AuthModel.this.initNotificationConfig();  //初始化推送服务
                                        NIMClient.getService(MixPushService.class).enable(true);

                                        emitter.onSuccess("IM登录成功");
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Logger.e(TAG, "失败错误码：" + code);
                                        emitter.onError(new Throwable("IM登录失败错误码：" + code));
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        Logger.e(TAG, "失败异常信息：" + exception.toString());
                                        emitter.onError(new Throwable("IM登录失败异常信息：" + exception.toString()));
                                    }

                                };
                        // 调用SDK登录接口，登录成功后，回调callback对象
                        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Turns NIM notifications on; called only from imLogin's success callback.
     */
    private void initNotificationConfig() {
        // 打开通知
        NIMClient.toggleNotification(true);
    }


}
