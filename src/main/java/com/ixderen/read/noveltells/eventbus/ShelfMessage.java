package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

/**
 * A request to the shelf, e.g. "shelf_message_add_shelf" with the book to add.
 */
public class ShelfMessage {

    public String message;
    public BaseBook baseBook;

    public ShelfMessage(String message) {
        this.message = message;
    }

    public ShelfMessage(String message, BaseBook baseBook) {
        this.message = message;
        this.baseBook = baseBook;
    }
}
