/*
 * Loads the current user's message list for a given type one page at a time and hands it to the
 * view as MsgListItem wrappers. pageNum is shared across calls: a refresh resets it to 1, and each
 * successful response moves it forward, so successive non-refresh calls fetch the next page of 20.
 * A failure leaves pageNum as it was and reports back to the view with the same refresh flag.
 */
package com.minevo.doudou.ui.im.presenter;

import com.minevo.doudou.ui.im.adapter.MsgListItem;
import com.minevo.doudou.ui.im.avtivity.MsgListView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.minevo.xchat_android_library.base.MvpPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MsgListPresenter extends MvpPresenter<MsgListView> {

    /**
     * Next page to request; it only changes on refresh or after a success.
     */
    private int pageNum = 1;//默认第一页

    //分页获取消息列表
    public void loadMsgList(final boolean refresh, int type) {
        if (refresh) {
            pageNum = 1;
        }
        FCModel.get().getMsgList(AuthModel.get().getCurrentUid(), type, pageNum, 20)
                .subscribe(new SingleObserver<List<MsgListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<MsgListInfo> s) {
                        onMsgListLoaded(s);
                    }

                    public void onMsgListLoaded(List<MsgListInfo> msgListInfoList) {
                        // For example, a refresh requests page 1 and pageNum becomes 2, so the
                        // next non-refresh call fetches page 2.
                        pageNum++;
                        showMsgList(refresh, msgListInfoList, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may already be detached when the request ends, so nothing is
                        // reported then.
                        if (getMvpView() != null)
                            getMvpView().onLoadFailed(refresh);
                    }
                });
    }

    private void showMsgList(boolean refresh, List<MsgListInfo> list, int type) {
        // A null response is treated as an empty page, so the view still gets onLoadSuccess with
        // an empty list.
        if (list == null) {
            list = new ArrayList<>();
        }
        List<MsgListItem> listItems = new ArrayList<>();
        for (MsgListInfo msconfigurationListInfo : list
                ) {
            // Each entry is wrapped together with the requested type.
            listItems.add(new MsgListItem(msconfigurationListInfo, type));
        }
        if (getMvpView() != null) {
            getMvpView().onLoadSuccess(refresh, listItems);
        }
    }
}
