package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store page: the search hint, the category tabs, banners and sections of page 1, and for a
 * later page the next books of the paged section (list).
 */
public class StoreBean implements Serializable {

    private String search_text;
    private ArrayList<CategoryBean> category;
    private List<BannerItemStore> banner;
    private List<StroreBookcLable> label;
    private List<StroreBookcLable.Book> list;
    private int current_page;
    private int total_page;

    public String getSearch_text() {
        return search_text;
    }

    public ArrayList<CategoryBean> getCategory() {
        return category;
    }

    public List<BannerItemStore> getBanner() {
        return banner;
    }

    public List<StroreBookcLable> getLabel() {
        return label;
    }

    public void setLabel(List<StroreBookcLable> label) {
        this.label = label;
    }

    public List<StroreBookcLable.Book> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
