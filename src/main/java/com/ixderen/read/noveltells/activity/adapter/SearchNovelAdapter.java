/*
 * Shows search items as a RecyclerView list in which every row has the same view class. The
 * constructor copies the given items and reads the app theme once, and onCreateViewHolder uses
 * that theme to build either a SearchItemView or a SearchRecBookView. Each holder checks which of
 * the two it wraps and, on bind, hands that view the current presenter and the item with its
 * position.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchItemView;
import com.ixderen.read.noveltells.view.store.SearchRecBookView;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class SearchNovelAdapter extends RecyclerView.Adapter<SearchNovelAdapter.SearchNovelViewHolder> {
    /**
     * This is the adapter's own copy of the items; getDatas returns this same list, so a caller
     * that edits it has to notify the adapter itself.
     */
    private ArrayList<SearchItem> list = new ArrayList<>();
    private SearchPresenter presenter;
    /**
     * Read only once, in the constructor, so a later theme change does not alter the rows this
     * adapter creates.
     */
    private int appTheme;

    /**
     * datas must not be null, since it is passed straight to addAll.
     */
    public SearchNovelAdapter(ArrayList<SearchItem> datas,SearchPresenter presenter) {
        this.list.clear();
        this.list.addAll(datas);
        this.presenter = presenter;
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchNovelViewHolder holder, int position) {
        // Out-of-range positions and null entries are skipped, which leaves a recycled row showing
        // whatever it was last bound to.
        if (position < list.size()) {
            SearchItem bean = list.get(position);
            if (bean != null) {
                holder.bindData(bean, position) ;
            }
        }
    }

    @NonNull
    @Override
    public SearchNovelAdapter.SearchNovelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewGroup baseViewGroup = null ;

        // viewType is ignored: theme 2 gives a SearchItemView built with false, and any other
        // theme gives a SearchRecBookView.
        if (appTheme == 2){
            baseViewGroup = new SearchItemView(parent.getContext(),false) ;
        }else {
            baseViewGroup = new SearchRecBookView(parent.getContext()) ;
        }

        return new SearchNovelAdapter.SearchNovelViewHolder(baseViewGroup);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SearchNovelViewHolder extends RecyclerView.ViewHolder{
        private SearchRecBookView itemView;
        private SearchItemView searchItemView;

        /**
         * Only the field that matches the wrapped view's runtime class is set; bindData uses that
         * field to pick the view.
         */
        public SearchNovelViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof SearchRecBookView){
                this.itemView = (SearchRecBookView) itemView ;
            }else  if (itemView != null && itemView instanceof SearchItemView) {
                this.searchItemView = (SearchItemView) itemView;
            }
        }

        /**
         * The presenter is set on every bind, so one passed to setPresenter reaches each row the
         * next time that row is bound.
         */
        public void bindData(SearchItem datas,int npostion){
            if (this.itemView != null){
                this.itemView.setPresenter(presenter) ;
                this.itemView.bindData(datas,npostion);
            }else  if (this.searchItemView != null){
                this.searchItemView.setPresenter(presenter) ;
                this.searchItemView.bindData(datas,npostion);
            }
        }
    }

    public ArrayList<SearchItem> getDatas(){
        return  this.list ;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
