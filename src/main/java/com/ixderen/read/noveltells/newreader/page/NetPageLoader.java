package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The loader of a book from the server: chapters come from ChapterManager, their text from the
 * chapter's local file once ChapterManager has downloaded it.
 */
public class NetPageLoader extends PageLoader {

    public NetPageLoader(Activity activity, PageView pageView, BaseBook book) {
        super(activity, pageView, book);
        ChapterManager.getInstance().setPageLoader(this);
    }

    /** Opens the chapter, e.g. once its text has arrived. */
    @Override
    public void openChapter(ChapterItem chapter) {
        ChapterItem item = ChapterManager.getInstance().getChapter(chapter.getChapter_id());
        bookChapter = item != null ? item : chapter;
        ChapterManager.getInstance().mCurrentChapter = bookChapter;
        skipToChapter(bookChapter.getChapter_id());
    }

    /** Takes the chapter list ChapterManager holds now and passes it on. */
    @Override
    public void refreshChapterList() {
        chapterList = ChapterManager.getInstance().mChapterList;
        if (onPageChangeListener != null) {
            onPageChangeListener.onCategoryFinish(chapterList);
        }
    }

    @Override
    protected BufferedReader openChapterReader(ChapterItem chapter) throws Exception {
        return new BufferedReader(new InputStreamReader(new FileInputStream(chapter.localChapterPath()), StandardCharsets.UTF_8));
    }

    @Override
    protected boolean isChapterLocal(ChapterItem chapter) {
        File file = new File(chapter.localChapterPath());
        return file.exists() && file.length() > 0;
    }
}
