package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The shelf host that builds ShelfPresenter: its title bar, and for fragment type 2 (ShelfFragment)
 * the shelf list itself. getFragmentType routes the presenter's calls (0 library, 1 history, 2 this).
 */
public interface ShelfUI extends BaseUI {

    void setShelfEditMode(boolean isEditMode, int fragmentType);

    void hideEditView(boolean showHint);

    void showEmptyView();

    void hideEmptyView();

    void isShowEditView();

    void referenceShelf(List<BaseBook> books, boolean showLayoutMain);

    void referenceShelfMarks(ArrayList<BookMarkBean> marks);

    void deleteBooksSuccess();

    void setSelectItem(BaseBook book);

    List<BaseBook> getAllBooKData();

    void deleteSelectedItems();

    int getFragmentType();
}
