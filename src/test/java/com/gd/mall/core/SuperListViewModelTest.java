/*
 * Runs a paged list view model against a local HTTPS mock server and checks what its LiveData
 * publishes. The subclass reads the items and the more flag from each page, upper-cases items, and
 * requests the page held in pPageNo. Each step queues one reply, calls refresh or loadMore, and
 * waits on the main looper until the publish counter moves. It then checks the page number the
 * request carried.
 */
package com.gd.mall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gd.base.entity.BaseEntity;
import com.gd.mall.common.net.RetrofitProvider;
import com.gd.mall.core.viewModel.SuperListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** A paged list read from the loopback stand-in of the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class SuperListViewModelTest {

    /**
     * Built on RetrofitProvider's Retrofit, so the base address comes from that provider and the
     * request reaches this server.
     */
    interface Api {
        @GET("goods/list")
        Observable<BaseEntity<Page>> list(@Query("pageNo") int pageNo);
    }

    static class Page {
        List<String> list;
        boolean hasMore;
    }

    static class ListViewModel extends SuperListViewModel<String, String, Page> {
        ListViewModel() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public List<String> getList(Page page) {
            return page.list;
        }

        @Override
        public boolean hasMore(Page page) {
            return page.hasMore;
        }

        @Override
        public String item2ItemVM(String item) {
            // An empty item maps to null. The first step shows such items are dropped: the items
            // "a" and "" publish only A.
            return item.isEmpty() ? null : item.toUpperCase();
        }

        @Override
        public Observable<BaseEntity<Page>> getObservable() {
            return RetrofitProvider.getRetrofit().create(Api.class).list(pPageNo);
        }
    }

    private MockWebServer server;
    /**
     * Counts LiveData publishes; it is an array so the observer lambda can change it.
     */
    private final int[] published = {0};

    private void page(String items, boolean hasMore) {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"list\":[" + items + "],\"hasMore\":" + hasMore + "}}"));
    }

    private void awaitPublished(int count, String pageNo) throws Exception {
        UpdateUtilsTest.await(() -> published[0] == count);
        // takeRequest returns requests in arrival order, one per step, so each check matches the
        // call just made.
        assertEquals("/goods/list?pageNo=" + pageNo, server.takeRequest().getPath());
    }

    @Test
    public void refreshReplacesLoadMoreAppendsErrorRepublishes() throws Exception {
        server = UpdateUtilsTest.httpsServer();
        try {
            ListViewModel vm = new ListViewModel();
            vm.pListLiveData.observeForever(list -> published[0]++);
            page("\"a\",\"\"", true);
            vm.refresh();
            awaitPublished(1, "1");
            assertEquals(Arrays.asList("A"), vm.pListLiveData.getValue());

            page("\"b\"", false);
            vm.loadMore();
            awaitPublished(2, "2");
            assertEquals(Arrays.asList("A", "B"), vm.pListLiveData.getValue());
            assertFalse(vm.pHasMore);

            page("\"c\"", true);
            // A refresh goes back to page 1 and replaces the list instead of appending to it.
            vm.refresh();
            awaitPublished(3, "1");
            assertEquals(Arrays.asList("C"), vm.pListLiveData.getValue());

            // A 500 still publishes once and leaves the list as it was, and the request still
            // asked for page 2.
            server.enqueue(new MockResponse().setResponseCode(500));
            vm.loadMore();
            awaitPublished(4, "2");
            assertEquals(Arrays.asList("C"), vm.pListLiveData.getValue());
        } finally {
            server.shutdown();
        }
    }
}
