package com.ixderen.read.noveltells.book.been;

import java.util.List;

/**
 * The server's shelf: the user's books, top of the shelf first.
 */
public class ShelfBookBean {

    private List<BaseBook> list;

    public List<BaseBook> getList() {
        return list;
    }
}
