package com.ixderen.read.noveltells.view;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Base of the app's simple list adapters: one item layout, a data list, and convertItem to bind
 * an item with its position in the data (headers not counted).
 */
public abstract class BaseRyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRyAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        convertItem(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    /** Binds one item to its row. */
    protected abstract void convertItem(BaseViewHolder helper, T item, int position);
}
