package com.ixderen.read.noveltells.book.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store section (or one page of a "more" / category list): its style, title and books.
 * sale_type 1 or 2 shows a countdown of expire_time seconds.
 */
public class StroreBookcLable implements Serializable {

    public int style;
    public String label;
    public String recommend_id;
    public String sub_title;
    public int sale_type;
    public long expire_time;
    public ArrayList<Book> list;
    public int current_page;
    public int total_page;

    public int getSale_type() {
        return sale_type;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * A book of a section; in a category-tile section (style 7) a category, with cid and title.
     * serverData is false for a placeholder the app adds itself.
     */
    public static class Book implements Serializable {

        private String book_id;
        private String name;
        private String author;
        private String description;
        private String cover;
        public String author_avatar;
        private String cid;
        public String cid_name;
        private String title;
        private String hot_num;
        public String hot_txt;
        private String bg_color;
        private String flag;
        private int flag_type;
        private boolean serverData;

        public Book() {
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getHot_num() {
            return hot_num;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getFlag() {
            return flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public boolean isServerData() {
            return serverData;
        }
    }
}
