package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The "Library" page (fragment type 0): last-read card, banner and book grid with its edit mode.
 */
public interface ShelfSingleUI extends BaseUI {

    void deleteBooksSuccess();

    void deleteSelectedItems();

    /** The books the grid shows (null before the first referenceShelf). */
    List<BaseBook> getAllBooKData();

    /** Every shelf book, the last-read card's book included. */
    List<BaseBook> getAllSourceBooKData();

    void hideEmptyView();

    void showEmptyView();

    void isShowEditView();

    void showEditView();

    void referenceShelf(List<BaseBook> books, boolean showLayoutMain);

    void referenceShelfMarks(ArrayList<BookMarkBean> marks);

    void setBannerData(List<BannerItemStore> banners);

    void setSelectItem(BaseBook book);

    void setShelfEditMode(boolean isEditMode, int fragmentType);
}
