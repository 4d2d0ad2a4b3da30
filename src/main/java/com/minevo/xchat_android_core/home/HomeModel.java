/*
 * Provides the home and square screens' data as RxJava Singles, each backed by a Retrofit endpoint
 * declared in the inner Api interface. A single shared instance from get() creates that interface
 * once, and every public method calls one endpoint, converts its raw ServiceResult into plain data
 * or an error, and applies RxHelper's scheduler transformer. The tab list from getMainTabData is
 * also kept in memory, so getmTabInfoList returns it only after that call has succeeded.
 */
package com.minevo.xchat_android_core.home;

import com.orhanobut.logger.Logger;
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

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel {
    /**
     * Built once in the private constructor and shared by all calls on the singleton.
     */
    private Api api;
    /**
     * Null until getMainTabData first succeeds; each later success replaces the whole list.
     */
    private ArrayList<TabInfo> mTabInfoList;

    /**
     * Paths that start with a slash resolve from the host root under Retrofit, while those without
     * one resolve relative to the configured base URL.
     */
    interface Api {

        @retrofit2.http.GET(value = "/home/v2/hotindex")
        Single<ServiceResult<HomeInfo>> getMainHotData(
                @Query(value = "uid") String uid,
                @Query(value = "pageNum") String pageNum,
                @Query(value = "pageSize") String pageSize
        );

        @retrofit2.http.GET(value = "/room/tag/top")
        Single<ServiceResult<ArrayList<TabInfo>>> getMainTabList(@Query(value = "uid") long uid);

        /**
         * Returns a raw ServiceResult with no data type, so commitFeedback checks success itself
         * instead of using handleBeanData.
         */
        @POST(value = "/feedback")
        Single<ServiceResult> commitFeedback(@Query(value = "uid") String uid,
                                        @Query(value = "feedbackDesc") String desc,
                                        @Query(value = "contact") String contact,
                                        @Query(value = "ticket") String ticket);

        /**
         * A POST whose arguments all travel as query parameters, with no request body.
         */
        @POST(value = "home/v2/tagindex")
        Single<ServiceResult<List<HomeRoom>>> getMainDataByTab(@Query(value = "tagId") String tagId,
                                                          @Query(value = "pageNum") String pageNum,
                                                          @Query(value = "pageSize") String pageSize);

        @retrofit2.http.GET(value = "home/v2/listV2")
        Single<ServiceResult<List<RoomHomeInfo>>> getRoomHomeInfo();

        @retrofit2.http.GET(value = "user/list/new")
        Single<ServiceResult<List<RoomNewUserInfo>>> getRoomNewUserInfoFilter(@Query(value = "page") int page, @Query(value = "pageSize") int pageSize, @Query(value = "uid") long uid, @Query(value = "gender") int gender);

        @retrofit2.http.GET(value = "square/user/list")
        Single<ServiceResult<List<UserInfo>>> getSquareList(@Query(value = "uid") long uid, @Query(value = "gender") int gender, @Query(value = "beginAge") int beginAge, @Query(value = "endAge") int endAge,
                                                       @Query(value = "newUser") boolean newUser, @Query(value = "page") int page, @Query(value = "pageSize") int pageSize);
    }

    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built instance and its
     * api field.
     */
    private static volatile HomeModel instance;

    public static HomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    private HomeModel() {
        api = HttpRequestBuilder.create(Api.class);
    }

    /**
     * Returns the same list object that was cached, not a copy, and null if the tabs have not
     * loaded yet.
     */
    public ArrayList<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }

    /**
     * 获取首页Tab
     */
    public Single<ArrayList<TabInfo>> getMainTabData() {
        // The uid comes from UserUtils as a long, unlike getHomeData, which uses AuthModel's
        // current uid as a string.
        return api.getMainTabList(UserUtils.getUserUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                // cache the loaded tabs
                .doOnSuccess(new Consumer<ArrayList<TabInfo>>() {
                    @Override
                    public void accept(ArrayList<TabInfo> mainTabInfos) throws Exception {
                        // Runs only on success, so a failed reload keeps the previously cached
                        // tabs.
                        mTabInfoList = mainTabInfos;
                    }
                })
                // log a failed load
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("获取首页Tab失败......");
                    }
                });
    }

    public Single<HomeInfo> getHomeData(int pageNum, int pageSize) {

        // Paging numbers are sent as strings, so pageNum 2 and pageSize 20 become "2" and "20" in
        // the query.
        return api.getMainHotData(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(pageNum), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());

    }

    public Single<String> commitFeedback(String desc, String contact) {

        // The current uid and the AuthModel ticket are attached, so only the description and
        // contact come from the caller.
        return api.commitFeedback(String.valueOf(AuthModel.get().getCurrentUid()), desc, contact, AuthModel.get().getTicket())
                // map the result to a success message or an error
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful call yields this fixed message rather than any server
                            // data.
                            return Single.just("反馈成功");
                        } else {
                            // Non-success results become errors carrying the server's message, so
                            // subscribers handle them in onError.
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 根据tab ID获取数据
     */
    public Single<List<HomeRoom>> getMainDataByTab(int tagId,
                                              int pageNum,
                                              int pageSize) {
        // The ints are sent as strings; tagId 7, pageNum 1 and pageSize 20 are sent as "7", "1"
        // and "20".
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(pageNum), String.valueOf(pageSize))
                // an empty list stands in for missing data
                .flatMap(new Function<ServiceResult<List<HomeRoom>>, SingleSource<List<HomeRoom>>>() {
                    @Override
                    public SingleSource<List<HomeRoom>> apply(ServiceResult<List<HomeRoom>> result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful response with null data emits an empty list, so
                            // subscribers never receive null.
                            if (result.getData() == null) {
                                return Single.just(new ArrayList<HomeRoom>());
                            } else {
                                return Single.just(result.getData());
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取首页信息
     *
     */
    public Single<List<RoomHomeInfo>> getRoomHomeInfo() {
        return api.getRoomHomeInfo()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<RoomNewUserInfo>> getRoomNewUserInfo(int pageNum, int pageSize, long uid, int sex) {
        // Parameters map in order to page, pageSize, uid and gender, so sex fills the gender
        // query.
        return api.getRoomNewUserInfoFilter(pageNum, pageSize, uid, sex)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<UserInfo>> getSquareList(int channel, int ageStart, int ageEnd, boolean newUser, int pageNum, int pageSize) {
        // The channel argument is sent as the gender query, and the uid is taken from UserUtils,
        // not from the caller.
        return api.getSquareList(UserUtils.getUserUid(), channel, ageStart, ageEnd, newUser, pageNum, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }
}
