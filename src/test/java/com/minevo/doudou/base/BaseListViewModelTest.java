package com.minevo.doudou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import io.reactivex.Single;

/**
 * The paging rule: a refresh asks for page 1 and replaces the list, a next page asks for page + 1
 * and appends, a failed next page is asked for again.
 */
public class BaseListViewModelTest {
    private final Deque<Single<ServiceResult<List<String>>>> replies = new ArrayDeque<>();
    private final Deque<Integer> pagesAsked = new ArrayDeque<>();
    private final BaseListViewModel<ViewDataBinding, String> model = new BaseListViewModel<ViewDataBinding, String>(null) {
        @Override
        public Single<ServiceResult<List<String>>> getSingle() {
            pagesAsked.add(page);
            return replies.poll();
        }
    };

    private void reply(String... items) {
        replies.add(Single.just(new ServiceResult<List<String>>().setCode(200).setData(Arrays.asList(items))));
    }

    @Test
    public void refreshReplacesAndNextPagesAppend() {
        model.pageSize = 2;
        reply("a", "b");
        reply("c");
        reply("x");
        assertEquals(Arrays.asList("a", "b"), model.loadData(false).blockingGet());
        assertEquals(Arrays.asList("c"), model.loadData(true).blockingGet());
        assertEquals(Arrays.asList("a", "b", "c"), model.data);
        assertEquals(Arrays.asList("c"), model.loadData);
        assertTrue(model.isLode.get());
        model.loadData(false).blockingGet();
        assertEquals(Arrays.asList("x"), model.data);
        assertFalse(model.isLode.get());
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(pagesAsked.toArray()));
        assertFalse(model.loading.get());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        reply("a");
        replies.add(Single.error(new Exception("offline")));
        replies.add(Single.just(new ServiceResult<List<String>>().setCode(500).setMessage("busy")));
        reply("b");
        model.loadData(false).blockingGet();
        model.loadData(true).onErrorReturnItem(Arrays.asList()).blockingGet();
        assertEquals("offline", model.throwable.get().getMessage());
        model.loadData(true).onErrorReturnItem(Arrays.asList()).blockingGet();
        assertEquals("busy", model.throwable.get().getMessage());
        model.loadData(true).blockingGet();
        assertNull(model.throwable.get());
        assertEquals(Arrays.asList("a", "b"), model.data);
        assertEquals(Arrays.asList(1, 2, 2, 2), Arrays.asList(pagesAsked.toArray()));
        assertEquals(2, model.page);
    }
}
