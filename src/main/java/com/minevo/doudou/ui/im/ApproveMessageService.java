package com.minevo.doudou.ui.im;

import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.ac;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.y;

import java.util.Map;

public class ApproveMessageService {

    private ErbanSysMsgModel.Api approveApi;

    public ApproveMessageService() {
        approveApi = HttpRequestBuilder.create(ErbanSysMsgModel.Api.class);
    }

    public y<ApproveMsgInfo> fetchApproveInfo(String ticketId, int servantId, Map<String, String> params) {
        // The uid is read from the session at call time, not at construction.
        String uid = String.valueOf(SessionUtils.getUid());

        return approveApi.requestUrl(ticketId, servantId, uid, params)
                .a(new Function<Object, ac<ApproveMsgInfo>>() {
                    @Override
                    public ac<ApproveMsgInfo> apply(Object serverResult) throws Exception {
                        // The cast is unchecked and assumes the API emits ServiceResult.
                        return toApproveInfo((ServiceResult<ApproveMsgInfo>) serverResult);
                    }

                    private ac<ApproveMsgInfo> toApproveInfo(ServiceResult<ApproveMsgInfo> result) throws Exception {
                        // A failed result becomes an error carrying the server message, so
                        // subscribers never see a payload from an unsuccessful response.
                        if (result.isSuccess()) {
                            return y.a(result.getData());
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }
                    }
                }).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

}
