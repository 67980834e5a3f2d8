package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The user's coin records (top-ups and spending).
 */
public class CoinsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One record; type 1 is spending on a chapter of book, else article names it. */
    public static class ListBean {

        private String date;
        private String detail;
        private int type;
        private String article;
        private BookBean book;
        private ChapterBean chapter;

        public String getDate() {
            return date;
        }

        public String getDetail() {
            return detail;
        }

        public int getType() {
            return type;
        }

        public String getArticle() {
            return article;
        }

        public BookBean getBook() {
            return book;
        }

        public ChapterBean getChapter() {
            return chapter;
        }

        /** The book a record was spent on. */
        public static class BookBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /** The chapter a record was spent on. */
        public static class ChapterBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
