/*
 * Pages through the target user's works list, 20 items per request, and hands each page to
 * UserWorksView. likeWorks sends a like request and ignores the result. The page counter is the
 * only state: a refresh restarts it at 1, and it goes up by one after each page delivered to an
 * attached view, so repeated non-refresh calls fetch successive pages.
 */
package com.minevo.doudou.user.presenter;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.user.view.UserWorksView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserInfoVoiceListPresenter extends BaseMvpPresenter<UserWorksView> {

    /**
     * Holds the next page to request, starting at 1. It does not advance on error, so a retry asks
     * for the same page again.
     */
    private int page = 1;

    /**
     * reset is passed straight to getWorksList, while refresh both restarts paging and is passed
     * on to showWorks and setHasMore.
     */
    public void loadWorks(long targetUid, boolean reset, final boolean refresh){
        if(refresh){
            this.page = 1;
        }
        FCModel
                .get()
                .getWorksList(AuthModel.get().getCurrentUid(),targetUid,page,20,AuthModel.get().getTicket(),reset)
                .compose(this.<List<UserInfoWorksListInfo>>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<UserInfoWorksListInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfoWorksListInfo> workList) {
                        showWorks(workList);
                    }

                    private void showWorks(List<UserInfoWorksListInfo> workList) {
                        if (getMvpView() != null) {
                            getMvpView().showWorks(workList, refresh);
                            // The counter advances only after a view has received the list, so a
                            // result that arrives with no view attached leaves page unchanged.
                            UserInfoVoiceListPresenter.this.page++;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getMvpView() != null) {
                            // On failure setHasMore receives the refresh flag itself, and the
                            // error message is shown as a toast whether or not a view is attached.
                            getMvpView().setHasMore(refresh);
                        }
                        ToastUtils.show(t.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void likeWorks(String worksId) {
        FCModel.get()
                .worksLike(worksId)
                .subscribe();
    }
}
