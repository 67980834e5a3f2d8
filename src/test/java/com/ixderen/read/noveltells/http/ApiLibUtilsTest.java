/*
 * Calls the store and shelf services directly, without any UI, against a StubServer started for
 * each test and set as OkHttpEngine's base URL. tearDown restores the default base URL and stops
 * the server. Each request body is built with ReaderParams, and each call blocks on its first
 * emission. The helper more wraps the paged store request, and the helper shelf wraps the shelf
 * request, asserting that it succeeded.
 */
package com.ixderen.read.noveltells.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;
import stubserver.StubServer;

/**
 * The http layer against the stub server: the store page, paging past the end, and a shelf deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLibUtilsTest {

    private StubServer server;
    private Context ctx;

    @Before
    public void setUp() {
        // A server is started for each test, so each test talks to its own instance.
        server = StubServer.start(0);
        OkHttpEngine.setBaseUrl(server.baseUrl());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The base URL is reset before the server stops, so later tests do not keep this server's
        // address.
        OkHttpEngine.setBaseUrl(OkHttpEngine.DEFAULT_BASE_URL);
        server.stop();
    }

    @Test
    public void storeDataComesBackWithCategories() {
        BaseResponse<StoreBean> r = StoreApiLibUtils.getInstance()
                .requestStoreData(new ReaderParams(ctx).putExtraParams("cid", "").generateParamsJson()).blockingFirst();
        assertTrue(r.isSuccess());
        assertFalse(r.getData().getCategory().isEmpty());
        assertFalse(r.getData().getCategory().get(0).getTitle().isEmpty());
    }

    @Test
    public void moreDataPastTheLastPageHasNoBooks() {
        StoreBean store = StoreApiLibUtils.getInstance()
                .requestStoreData(new ReaderParams(ctx).putExtraParams("cid", "").generateParamsJson()).blockingFirst().getData();
        // The first label's recommend_id is the cid used for paging.
        String rid = store.getLabel().get(0).recommend_id;
        StroreBookcLable first = more(rid, 1);
        assertFalse(first.list.isEmpty());
        // Asks for the page one past total_page; for example, with total_page 3 it asks for page
        // 4. Either a null list or an empty list counts as no books.
        StroreBookcLable past = more(rid, first.total_page + 1);
        assertTrue(past.list == null || past.list.isEmpty());
    }

    @Test
    public void deletedBookLeavesTheShelf() {
        List<BaseBook> shelf = shelf();
        assertFalse(shelf.isEmpty());
        // String.valueOf makes the comparisons work whatever type getBook_id returns.
        String bookId = String.valueOf(shelf.get(0).getBook_id());
        BaseResponse<String> r = ShelfApiLibUtils.getInstance().synDeleteBookToServer(
                new ReaderParams(ctx).putExtraParams("book_id", bookId).generateParamsJson()).blockingFirst();
        // Code 0 is what a successful deletion answers.
        assertEquals(0, r.getCode());
        for (BaseBook b : shelf()) assertFalse(bookId.equals(String.valueOf(b.getBook_id())));
        // Exactly one fewer book means the book was removed once and nothing else left the shelf.
        assertEquals(shelf.size() - 1, shelf().size());
    }

    private StroreBookcLable more(String rid, int page) {
        return StoreApiLibUtils.getInstance().requestMoreData(new ReaderParams(ctx).putExtraParams("cid", rid)
                .putExtraParams("page_num", String.valueOf(page)).putExtraParams("page_size", "10")
                .generateParamsJson()).blockingFirst().getData();
    }

    /**
     * Asserts success on every fetch, so a failed request fails here and not later on a null list.
     */
    private List<BaseBook> shelf() {
        BaseResponse<ShelfBookBean> r = ShelfApiLibUtils.getInstance()
                .getShelfBookFromServer(new ReaderParams(ctx).generateParamsJson()).blockingFirst();
        assertTrue(r.isSuccess());
        return r.getData().getList();
    }
}
