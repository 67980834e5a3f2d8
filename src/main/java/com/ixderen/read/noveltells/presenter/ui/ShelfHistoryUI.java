package com.ixderen.read.noveltells.presenter.ui;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The "Viewed" page as ShelfPresenter drives it (fragment type 1): edit mode and delete.
 */
public interface ShelfHistoryUI extends BaseUI {

    /** Leaves edit mode and sets the title bar's edit button for this page. */
    void showEditView();

    void setShelfEditMode(boolean isEditMode, int fragmentType);

    void deleteSelectedItems();
}
