/*
 * Keeps one paged list in observable fields for a binding layout. loadData sets the page number,
 * runs the subclass's getSingle request and writes the outcome into data, loadData, isLode and
 * throwable. RvAdapter.bindRvData then turns those fields into adapter calls.
 */
package com.minevo.doudou.base;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * A paged list for a binding layout (RvAdapter.bindRvData shows it). loadData(false) fetches page
 * 1 and replaces the list; loadData(true) fetches the next page and appends it; a failed page
 * is not counted, so the same page is asked for again.
 */
public abstract class BaseListViewModel<B extends ViewDataBinding, T> extends BaseViewModel {
    /**
     * A first page is loading (the refresh indicator).
     */
    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * Every item loaded so far.
     */
    public final ObservableArrayList<T> data = new ObservableArrayList<>();
    /**
     * The items of the last page loaded.
     */
    public final ObservableArrayList<T> loadData = new ObservableArrayList<>();
    /**
     * The last load was a next page.
     */
    public final ObservableBoolean isLode = new ObservableBoolean();
    /**
     * Null after a successful page, and the last error after a failed one.
     */
    public final ObservableField<Throwable> throwable = new ObservableField<>();
    /**
     * Counts from 1 and is set before the request is built, so getSingle must read it when it is
     * called.
     */
    public int page = 1;
    public int pageSize = 20;

    public BaseListViewModel(B binding) {
    }

    /**
     * The request for page (of pageSize items).
     */
    public abstract Single<ServiceResult<List<T>>> getSingle();

    /**
     * page and loading change as soon as this is called, before the returned Single is subscribed.
     * Example: with page 3 and isLoadMore true, page 4 is asked for; if that fails, page goes back
     * to 3, so the next load more asks for page 4 again.
     */
    public Single<List<T>> loadData(boolean isLoadMore) {
        page = isLoadMore ? page + 1 : 1;
        loading.set(!isLoadMore);
        return getSingle()
                .map(result -> {
                    // A server-side failure becomes an error so it takes the doOnError path; a
                    // missing list counts as an empty page.
                    if (!result.isSuccess()) throw new Exception(result.getErrorMessage());
                    return result.getData() == null ? new ArrayList<T>() : result.getData();
                })
                .doOnSuccess(list -> {
                    throwable.set(null);
                    isLode.set(isLoadMore);
                    loadData.clear();
                    loadData.addAll(list);
                    if (!isLoadMore) data.clear();
                    data.addAll(list);
                })
                .doOnError(e -> {
                    if (isLoadMore) page--;
                    // isLode is set on failure too, so the binding can tell a failed next page
                    // from a failed refresh.
                    isLode.set(isLoadMore);
                    throwable.set(e);
                })
                .doFinally(() -> loading.set(false));
    }

    /**
     * Loads as loadData(isLoadMore) until owner ends; the outcome shows through the fields.
     */
    public void loadData(LifecycleProvider<?> owner, boolean isLoadMore) {
        // The two-argument subscriber also receives errors, so a failed load is not reported as
        // unhandled; its outcome is already in the fields.
        loadData(isLoadMore).compose(owner.<List<T>>bindToLifecycle()).subscribe((list, e) -> {
        });
    }
}
