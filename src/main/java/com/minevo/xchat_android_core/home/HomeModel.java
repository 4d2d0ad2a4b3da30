package com.minevo.xchat_android_core.home;

import com.orhanobut.logger.f;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.home.bean.HomeInfo;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.home.bean.RoomHomeInfo;
import com.minevo.xchat_android_core.home.bean.RoomNewUserInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.ac;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import retrofit2.b.o;
import retrofit2.b.t;

public class HomeModel extends BaseModel {
    private Api api;
    private ArrayList<TabInfo> mTabInfoList;

    interface Api {

        @retrofit2.b.f(a = "/home/v2/hotindex")
        y<ServiceResult<HomeInfo>> getMainHotData(
                @t(a = "uid") String uid,
                @t(a = "pageNum") String pageNum,
                @t(a = "pageSize") String pageSize
        );

        @retrofit2.b.f(a = "/room/tag/top")
        y<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@t(a = "uid") long uid);

        @o(a = "/feedback")
        y<ServiceResult> commitFeedback(@t(a = "uid") String uid,
                                        @t(a = "feedbackDesc") String desc,
                                        @t(a = "contact") String contact,
                                        @t(a = "ticket") String ticket);

        @o(a = "home/v2/tagindex")
        y<ServiceResult<List<HomeRoom>>> getMainDataByTab(@t(a = "tagId") String tagId,
                                                          @t(a = "pageNum") String pageNum,
                                                          @t(a = "pageSize") String pageSize);

        @retrofit2.b.f(a = "home/v2/listV2")
        y<ServiceResult<List<RoomHomeInfo>>> getRoomHomeInfo();

        @retrofit2.b.f(a = "user/list/new")
        y<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@t(a = "page") int page, @t(a = "pageSize") int pageSize, @t(a = "uid") long uid, @t(a = "gender") int gender);

        @retrofit2.b.f(a = "square/user/list")
        y<ServiceResult<List<UserInfo>>> getSquareList(@t(a = "uid") long uid, @t(a = "gender") int gender, @t(a = "beginAge") int beginAge, @t(a = "endAge") int endAge,
                                                       @t(a = "newUser") boolean newUser, @t(a = "page") int page, @t(a = "pageSize") int pageSize);
    }

    /**
     * volatile is needed for the double-checked lock below. Without it, another thread could see a
     * reference to a HomeModel whose api field is not yet set.
     */
    private static volatile HomeModel instance;

    public static HomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                // Checked again under the lock so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    /**
     * api is created once here and shared by every call, since only one instance exists.
     */
    private HomeModel() {
        api = HttpRequestBuilder.create(Api.class);
    }

    /**
     * Returns the cached list itself, not a copy. It is null until a tab load has succeeded once,
     * and changes made by callers alter the cache.
     */
    public ArrayList<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }

    /**
     * 获取首页Tab
     */
    public y<ArrayList<TabInfo>> getMainTabData() {
        return api.getMainTabList(UserUtils.getUserUid())
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                // cache the loaded tabs
                .c(new Consumer<ArrayList<TabInfo>>() {
                    @Override
                    public void accept(ArrayList<TabInfo> mainTabInfos) throws Exception {
                        // Each success replaces the cached list outright. A failure leaves the
                        // previous value in place.
                        mTabInfoList = mainTabInfos;
                    }
                })
                // log a failed load
                .d(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        f.b("获取首页Tab失败......");
                    }
                });
    }

    public y<HomeInfo> getHomeData(int pageNum, int pageSize) {

        // Paging numbers go out as strings; for example, pageNum 2 and pageSize 20 are sent as "2"
        // and "20".
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());

    }

    public y<String> commitFeedback(String desc, String contact) {

        // The current uid and ticket are read at call time, so a later login change does not
        // affect a request already built.
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), desc, contact, AuthModel.get().getTicket())
                // map the result to a success message or an error
                .a(new Function<ServiceResult, ac<String>>() {
                    @Override
                    public ac<String> apply(ServiceResult result) throws Exception {
                        // Only a failed result becomes an error. Success emits a fixed text rather
                        // than any server data.
                        if (result.isSuccess()) {
                            return y.a("反馈成功");
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 根据tab ID获取数据
     */
    public y<List<HomeRoom>> getMainDataByTab(int tagId,
                                              int pageNum,
                                              int pageSize) {
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(pageNum), String.valueOf(pageSize))
                // an empty list stands in for missing data
                .a(new Function<ServiceResult<List<HomeRoom>>, ac<List<HomeRoom>>>() {
                    @Override
                    public ac<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful reply with no data yields an empty list, so subscribers
                            // on the success path never receive null.
                            if (result.getData() == null) {
                                return y.a(new ArrayList<HomeRoom>());
                            } else {
                                return y.a(result.getData());
                            }
                        } else {
                            // The error carries the server's message. If the server sends none,
                            // the message is null.
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    /**
     * 获取首页信息
     *
     */
    public y<List<RoomHomeInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * Unlike the other requests, the uid here comes from the caller. sex is sent as the gender
     * parameter.
     */
    public y<List<RoomNewUserInfo>> getRoomNewUserInfo(int pageNum, int pageSize, long uid, int sex) {
        return api.getRoomNewUserInfoFilter(pageNum, pageSize, uid, sex)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * The channel argument is sent as the gender query parameter. ageStart and ageEnd become
     * beginAge and endAge. The uid is always the current user's, not a caller value.
     */
    public y<List<UserInfo>> getSquareList(int channel, int ageStart, int ageEnd, boolean newUser, int pageNum, int pageSize) {
        return api.getSquareList(UserUtils.getUserUid(), channel, ageStart, ageEnd, newUser, pageNum, pageSize)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }
}
