package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.smartnovel.R;

import org.litepal.LitePal;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The open book: its chapter list (led by the "&lt;book_id&gt;-5" cover page) and current chapter.
 * Loads the list and chapter text from the server, keeps chapter rows in LitePal and full chapter
 * text in each chapter's local file, and starts the reader.
 */
public class ChapterManager {

    private static final ChapterManager instance = new ChapterManager();

    public BaseBook mBaseBook;
    public ChapterItem mCurrentChapter;
    public List<ChapterItem> mChapterList = new ArrayList<>();
    private PageLoader pageLoader;
    private final Set<String> downloading = new HashSet<>();
    /** What to do when a running download ends, asked for while it ran (the reader turned to the chapter, a caller waits). */
    private final Map<String, List<ChapterDownload>> waiting = new HashMap<>();

    /** The reader's server calls (POST &lt;base&gt;/&lt;method&gt; with JSON params). */
    interface ChapterService {
        @POST("getChapterList")
        Observable<BaseResponse<List<ChapterItem>>> getChapterList(@Body RequestBody body);

        @POST("getChapterContent")
        Observable<BaseResponse<ChapterItem>> getChapterContent(@Body RequestBody body);
    }

    /** Told when a chapter download ends: true when its text is on the device. */
    public interface ChapterDownload {
        void finish(boolean isOver);
    }

    public static ChapterManager getInstance() {
        return instance;
    }

    private static ChapterService service() {
        return OkHttpEngine.getInstance().getService(ChapterService.class);
    }

    /** The loader of the open reader, which opens chapters downloaded while the reader waits. */
    public void setPageLoader(PageLoader loader) {
        pageLoader = loader;
    }

    /**
     * Loads the book's chapters and the text of the chapter to open, then starts the reader on it
     * (the last chapter read, else the cover page).
     */
    public void openBook(BaseBook book) {
        if (book == null || TextUtils.isEmpty(book.book_id)) {
            return;
        }
        Activity top = AppManager.getCurrentActivity();
        if (top != null) {
            com.ixderen.read.noveltells.utils.Utils.showLoadingDialog(top);
        }
        Observable.fromCallable(() -> loadBook(book))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    com.ixderen.read.noveltells.utils.Utils.hideLoadingDialog();
                    mBaseBook = book;
                    mChapterList = list;
                    mCurrentChapter = findIn(list, lastChapterOf(book));
                    if (mCurrentChapter == null) {
                        mCurrentChapter = list.get(0);
                    }
                    startReader();
                }, e -> {
                    com.ixderen.read.noveltells.utils.Utils.hideLoadingDialog();
                    Context context = Utils.getApp();
                    ToastUtil.showToast(context, context.getString(R.string.reader_open_failed));
                });
    }

    /** Runs on io: the chapter list with the cover first, the chapter to open holding its text. */
    private List<ChapterItem> loadBook(BaseBook book) {
        if (!LitePal.isExist(BaseBook.class, "book_id = ?", book.book_id)) {
            book.save();
        }
        List<ChapterItem> chapters = fetchChapters(book.book_id);
        if (chapters.isEmpty()) {
            throw new IllegalStateException("book " + book.book_id + " has no chapters");
        }
        List<ChapterItem> list = new ArrayList<>(chapters.size() + 1);
        ChapterItem cover = coverChapter(book, chapters.get(0));
        list.add(cover);
        setField(chapters.get(0), "pre_chapter_id", cover.getChapter_id());
        list.addAll(chapters);
        LitePal.deleteAll(ChapterItem.class, "chapter_id = ?", cover.getChapter_id());
        cover.save();
        ChapterItem current = findIn(list, lastChapterOf(book));
        if (current != null && !hasText(current, false)
                && !download(current, ReadSettingManager.getInstance().getAutoChecked() == 1)) {
            throw new IllegalStateException("no text for chapter " + current.getChapter_id());
        }
        return list;
    }

    /** The server's chapter list, stored as this book's rows (keeping page and read marks); the stored rows when offline. */
    private List<ChapterItem> fetchChapters(String bookId) {
        List<ChapterItem> chapters = null;
        try {
            ReaderParams params = new ReaderParams(Utils.getApp());
            params.putExtraParams("book_id", bookId);
            BaseResponse<List<ChapterItem>> response = service()
                    .getChapterList(OkHttpEngine.jsonBody(params.generateParamsJson())).blockingFirst();
            if (response.isSuccess()) {
                chapters = response.getData();
            }
        } catch (RuntimeException e) {
            chapters = null;
        }
        if (chapters == null || chapters.isEmpty()) {
            return LitePal.where("book_id = ? and chapter_id != ?", bookId, bookId + "-5")
                    .order("display_order").find(ChapterItem.class);
        }
        for (ChapterItem item : chapters) {
            ChapterItem old = LitePal.where("chapter_id = ?", item.getChapter_id()).findFirst(ChapterItem.class);
            if (old != null) {
                item.PagePos = old.PagePos;
                item.is_read = old.is_read;
            }
            LitePal.deleteAll(ChapterItem.class, "chapter_id = ?", item.getChapter_id());
            item.save();
        }
        return chapters;
    }

    /** The pseudo-chapter "&lt;book_id&gt;-5" that shows the book's cover page before the first chapter. */
    private static ChapterItem coverChapter(BaseBook book, ChapterItem first) {
        ChapterItem cover = new ChapterItem();
        setField(cover, "chapter_id", book.book_id + "-5");
        setField(cover, "book_id", book.book_id);
        setField(cover, "chapter_title", book.getName());
        setField(cover, "pre_chapter_id", "-1");
        setField(cover, "next_chapter_id", first.getChapter_id());
        cover.is_preview = "0";
        return cover;
    }

    /** Sets one of ChapterItem's private columns (it has getters only). */
    private static void setField(ChapterItem item, String name, Object value) {
        try {
            Field field = ChapterItem.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(item, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ChapterItem has no field " + name, e);
        }
    }

    private static String lastChapterOf(BaseBook book) {
        BaseBook row = LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class);
        if (row != null && !TextUtils.isEmpty(row.current_chapter_id)) {
            return row.current_chapter_id;
        }
        return book.current_chapter_id;
    }

    private static ChapterItem findIn(List<ChapterItem> list, String chapterId) {
        if (chapterId == null) {
            return null;
        }
        for (ChapterItem item : list) {
            if (chapterId.equals(item.getChapter_id())) {
                return item;
            }
        }
        return null;
    }

    private void startReader() {
        Activity top = AppManager.getCurrentActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, ReaderNewActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The chapter of the open book with that id, or null. */
    public ChapterItem getChapter(String chapterId) {
        return findIn(mChapterList, chapterId);
    }

    /**
     * Gets a chapter's text from the server and keeps it on the device, unless it is there already.
     * openWhenDone: open it in the reader when the reader stands next to it (the reader turned to
     * it and found no text). autoBuy asks the server to unlock a paid chapter with the user's
     * balance, as the reader's auto-unlock setting does; a stored preview is then asked for again.
     * A failed download is tried once more (retry counts the tries).
     */
    public void notfindChapter(boolean openWhenDone, boolean autoBuy, int retry, ChapterItem item, ChapterDownload callback) {
        boolean buy = autoBuy || ReadSettingManager.getInstance().getAutoChecked() == 1;
        if (item == null) {
            if (callback != null) {
                callback.finish(false);
            }
            return;
        }
        if (hasText(item, buy)) {
            if (callback != null) {
                callback.finish(true);
            }
            return;
        }
        String chapterId = item.getChapter_id();
        synchronized (downloading) {
            if (!downloading.add(chapterId)) {
                if (openWhenDone) {
                    waiting.computeIfAbsent(chapterId, id -> new ArrayList<>()).add(ok -> {
                        if (ok) {
                            openInReader(item);
                        }
                    });
                }
                if (callback != null) {
                    waiting.computeIfAbsent(chapterId, id -> new ArrayList<>()).add(callback);
                }
                return;
            }
        }
        Observable.fromCallable(() -> download(item, buy))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    List<ChapterDownload> others = null;
                    synchronized (downloading) {
                        downloading.remove(chapterId);
                        if (ok || retry >= 1) {
                            others = waiting.remove(chapterId);
                        }
                    }
                    if (!ok && retry < 1) {
                        notfindChapter(openWhenDone, buy, retry + 1, item, callback);
                        return;
                    }
                    if (callback != null) {
                        callback.finish(ok);
                    }
                    if (others != null) {
                        for (ChapterDownload other : others) {
                            other.finish(ok);
                        }
                    }
                    if (ok && openWhenDone) {
                        openInReader(item);
                    }
                });
    }

    /** Whether the reader can show the chapter without a download. */
    private static boolean hasText(ChapterItem item, boolean autoBuy) {
        if ((item.getBook_id() + "-5").equals(item.getChapter_id())) {
            return true;
        }
        if ("1".equals(item.is_preview)) {
            return !autoBuy && !TextUtils.isEmpty(item.chapter_text);
        }
        if (!TextUtils.isEmpty(item.chapter_text)) {
            return true;
        }
        File file = new File(item.localChapterPath());
        return file.exists() && file.length() > 0;
    }

    /**
     * Runs on io: fetches the chapter's text. Full text goes to the chapter's file; a preview stays
     * in chapter_text only. Returns whether text arrived.
     */
    private boolean download(ChapterItem item, boolean autoBuy) {
        ReaderParams params = new ReaderParams(Utils.getApp());
        params.putExtraParams("book_id", item.getBook_id());
        params.putExtraParams("chapter_id", item.getChapter_id());
        params.putExtraParams("auto_buy", autoBuy ? "1" : "0");
        BaseResponse<ChapterItem> response = service()
                .getChapterContent(OkHttpEngine.jsonBody(params.generateParamsJson())).blockingFirst();
        ChapterItem data = response.getData();
        if (!response.isSuccess() || data == null || data.chapter_text == null) {
            return false;
        }
        String preview = "1".equals(data.is_preview) ? "1" : "0";
        if ("0".equals(preview)
                && !FileManager.writeFile(item.localChapterPath(), data.chapter_text.getBytes(StandardCharsets.UTF_8))) {
            return false;
        }
        item.chapter_text = data.chapter_text;
        if ("1".equals(item.is_preview) && "0".equals(preview)) {
            // Bought with the balance: the mine tab shows the lower balance.
            EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
        }
        item.is_preview = preview;
        ContentValues values = new ContentValues();
        values.put("is_preview", preview);
        LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", item.getChapter_id());
        return true;
    }

    /** Opens a downloaded chapter if the reader shows it or stands next to it. */
    private void openInReader(ChapterItem item) {
        PageLoader loader = pageLoader;
        ChapterItem shown = loader == null ? null : loader.bookChapter;
        if (shown == null) {
            return;
        }
        String id = item.getChapter_id();
        if (id.equals(shown.getChapter_id()) || id.equals(shown.getNext_chapter_id()) || id.equals(shown.getPre_chapter_id())) {
            loader.openChapter(item);
        }
    }

    /** Puts a chapter's fresh like and comment counts into the open book's list. */
    public void updateChapterNumber(String bookId, String chapterId, ChapterContent.BookComment bookComment) {
        if (bookComment == null || mBaseBook == null || !TextUtils.equals(bookId, mBaseBook.book_id)) {
            return;
        }
        for (ChapterItem item : mChapterList) {
            if (!chapterId.equals(item.getChapter_id())) {
                continue;
            }
            setField(item, "status", bookComment.getStatus());
            setField(item, "like_count", bookComment.getLike_count());
            setField(item, "comment_count", bookComment.getComment_count());
            return;
        }
    }

    /** The chapter the book was last read at, as stored on the device; "" when none. */
    public String getLastChapterId(String bookId) {
        BaseBook row = LitePal.where("book_id = ?", bookId).findFirst(BaseBook.class);
        return row == null || row.current_chapter_id == null ? "" : row.current_chapter_id;
    }
}
