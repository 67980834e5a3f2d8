/*
 * Adapts a list of subscription detail beans to a RecyclerView. Each row is built as a
 * SubscribeItemView of fixed width, and on every bind it is handed the shared presenter and its
 * own bean.
 */
package com.ixderen.read.noveltells.view.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * The subscription offers of SubScribeView, one SubscribeItemView card each.
 */
public class SubscribAdapter extends RecyclerView.Adapter<SubscribAdapter.Holder> {
    private final List<SubscribeInfoBean.SubscribeDetailInfoBean> list;
    private SubscribePresenter presenter;

    public SubscribAdapter(List<SubscribeInfoBean.SubscribeDetailInfoBean> list) {
        // A null list becomes an empty one, so getItemCount returns 0. A non-null list is kept by
        // reference, so the caller's later changes show once the adapter is notified.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubscribeItemView itemView = new SubscribeItemView(parent.getContext());
        // Each card is 160dp wide with 6dp margins on all four sides, so neighbouring cards sit
        // 12dp apart.
        int margin = (int) DimensionPixelUtil.dip2px(parent.getContext(), 6);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                (int) DimensionPixelUtil.dip2px(parent.getContext(), 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        itemView.setLayoutParams(params);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubscribeItemView itemView = (SubscribeItemView) holder.itemView;
        // The presenter is set on every bind because holders are recycled. setPresenter must be
        // called before rows are bound for the cards to receive it.
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
