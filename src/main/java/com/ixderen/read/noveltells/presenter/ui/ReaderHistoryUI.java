package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.book.been.ReadHistory;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The reading-history list as ReaderHistoryPresenter drives it: pages, selection and delete.
 */
public interface ReaderHistoryUI extends BaseUI {

    void setReaderHistoryData(ReadHistory history);

    /** Ends the refresh or load-more that is running. */
    void finshRefersh();

    void setAllItemSelectStatus(boolean isSelected);

    void setItemSelectStatus(ReadHistory.ReadHistoryBook book);

    /** The books the server deleted from the history. */
    void deleteSuccess(List<ReadHistory.ReadHistoryBook> books);
}
