package com.ixderen.read.noveltells.book.been;

/**
 * One page of a category's book list, in the shape of a store section.
 */
public class StoriescateBean {

    private StroreBookcLable book_list;

    public StroreBookcLable getBook_list() {
        return book_list;
    }
}
