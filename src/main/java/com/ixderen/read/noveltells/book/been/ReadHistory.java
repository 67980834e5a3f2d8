package com.ixderen.read.noveltells.book.been;

import android.app.Activity;
import android.text.TextUtils;

import com.ixderen.read.noveltells.eventbus.StoreMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.eventbus.EventBusUtils;

/**
 * One page of the user's reading history as the server keeps it; addReadHistory records a read
 * chapter there.
 */
public class ReadHistory {

    public List<ReadHistoryBook> list;
    public int current_page;
    public int total_page;

    /**
     * Posts that the user read chapterId of bookId to the server's history. A stored read then
     * posts "store_message_reference_first" so the history page and the store's continue-reading
     * bar reload. Failures are dropped: the next chapter posts again. The reader passes false as
     * the flag; nothing here reads it.
     */
    public static void addReadHistory(boolean ignored, Activity activity, String bookId, String chapterId) {
        if (activity == null || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("chapter_id", chapterId);
        ShelfApiLibUtils.getInstance().addReadHistory(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        EventBusUtils.getInstanse().postEvent(new StoreMessage("store_message_reference_first", false));
                    }
                }, error -> {
                });
    }

    /** A book in the history: the book, the chapter last read and when, and its badge. */
    public static class ReadHistoryBook {

        private String book_id;
        private String chapter_id;
        private String name;
        private String author;
        private String cover;
        private String last_chapter_time;
        private String flag;
        private int flag_type;
        private boolean selected;

        public String getBook_id() {
            return book_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getLast_chapter_time() {
            return last_chapter_time;
        }

        public String getFlag() {
            return flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
