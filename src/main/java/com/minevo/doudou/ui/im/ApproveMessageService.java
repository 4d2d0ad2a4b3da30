/*
 * Fetches approval details for a ticket as an RxJava Single. The request carries the ticket id,
 * the servant id, the signed-in user's uid and extra parameters. The reply envelope is unwrapped,
 * so subscribers get the data on success, or otherwise an error whose message is the server's.
 */
package com.minevo.doudou.ui.im;

import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Map;

public class ApproveMessageService {

    private ErbanSysMsgModel.Api approveApi;

    public ApproveMessageService() {
        approveApi = HttpRequestBuilder.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> fetchApproveInfo(String ticketId, int servantId, Map<String, String> params) {
        String uid = String.valueOf(SessionUtils.getUid());

        // Runs the request on the io scheduler and delivers results on the main thread, so
        // subscribers can update views directly.
        return approveApi.requestUrl(ticketId, servantId, uid, params)
                .flatMap(new Function<Object, SingleSource<ApproveMsgInfo>>() {
                    @Override
                    public SingleSource<ApproveMsgInfo> apply(Object serverResult) throws Exception {
                        // Casts the raw body to ServiceResult; a body of another class makes the
                        // cast throw, which flatMap turns into an error.
                        return toApproveInfo((ServiceResult<ApproveMsgInfo>) serverResult);
                    }

                    private SingleSource<ApproveMsgInfo> toApproveInfo(ServiceResult<ApproveMsgInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
