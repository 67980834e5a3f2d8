package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * Books recommended when a book is read to its end.
 */
public class BookFinishTipBean {

    private List<BookItems> list;

    public List<BookItems> getList() {
        return list;
    }

    /** A recommended book; type is its badge kind (1, 2 or 4) and sale_ratio the badge text. */
    public static class BookItems {

        private String book_id;
        private String cover;
        private String name;
        private String author;
        private String hot_num;
        private int type;
        private String sale_ratio;

        public String getBook_id() {
            return book_id;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getHot_num() {
            return hot_num;
        }

        public int getType() {
            return type;
        }

        public String getSale_ratio() {
            return sale_ratio;
        }
    }
}
