/*
 * Lists search results, optionally preceded by one header row built from SearchEmptyView that
 * shows the hot words. When hasEmpty is true, adapter position 0 is that header and every result
 * sits one position below its list index. getItemCount, getItemViewType, onBindViewHolder and the
 * notify offsets in addItems all add or subtract that one row. The presenter and checkMode are
 * pushed into the views at bind time, and setHasEmpty, addHotWords and setCheckMode send no
 * notification of their own.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchEmptyView;
import com.ixderen.read.noveltells.view.store.SearchItemView;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    /**
     * Holds the list size just before the latest append, which is the list index where the newest
     * batch starts.
     */
    private int lastDataPosition = 0 ;
    private boolean hasEmpty ;
    protected boolean checkMode = true ;
    private ArrayList<SearchItem> list = new ArrayList<>();
    /**
     * Content of the header row; addHotWords replaces it as a whole.
     */
    private ArrayList<SerachItem.HotWord> hotWords = new ArrayList<>() ;
    private SearchPresenter presenter;

    private static final int VIEW_TYPE_TOP = 1 ;
    private static final int VIEW_TYPE_ITEM = 2 ;

    public SearchResultAdapter(ArrayList<SearchItem> datas,SearchPresenter presenter) {
        this.list.clear();
        this.list.addAll(datas);
        this.presenter = presenter;
    }

    /**
     * No notification is sent, so the header shows the new words only once it is rebound.
     */
    public void addHotWords(ArrayList<SerachItem.HotWord> datas){
        hotWords.clear();
        hotWords.addAll(datas) ;
    }

    /**
     * clearFlag drops the old items first; needReflash chooses a full refresh instead of a range
     * insert for the appended batch.
     */
    public void addItems(ArrayList<SearchItem> lists, boolean clearFlag, boolean needReflash) {
        if (clearFlag) {
            int removed = list.size();
            list.clear();
            // The removed range starts below the header. Example: with the header and 8 items this
            // calls notifyItemRangeRemoved(1, 8).
            notifyItemRangeRemoved(hasEmpty ? 1 : 0, removed);
        }
        // The list size before the append is where the new rows start. Example: 10 items plus 5
        // new gives notifyItemRangeInserted(10, 5), or (11, 5) below the header row.
        lastDataPosition = this.list.size() ;
        this.list.addAll(lists);
        if (needReflash) {
            notifyDataSetChanged();
        }else {
            notifyItemRangeInserted(hasEmpty ? lastDataPosition + 1 : lastDataPosition,lists.size());
        }
    }

    //清空内容
    public void clearContent() {
        // With nothing to clear it returns without notifying; the hot words and the header row are
        // kept in either case.
        if (list.size() <= 0) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so 5 items give 6 rows.
        if (hasEmpty){
            return  list.size() + 1 ;
        }  else {
            return  list.size() ;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_TOP){
            holder.bindEmptyData(hotWords);
        }else {
            // Turns an adapter position into a list index. Example: with the header present,
            // position 3 reads item 2.
            int npostion = hasEmpty ? position -1 : position;
            // Null entries and out-of-range indexes are skipped, which leaves a recycled row with
            // its old content.
            if (npostion < list.size()) {
                SearchItem bean = list.get(npostion);
                if (bean != null) {
                    holder.bindData(bean, npostion) ;
                }
            }
        }
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewGroup baseViewGroup = null ;
        // Header rows get a SearchEmptyView; result rows get a SearchItemView built with true.
        if (viewType == VIEW_TYPE_TOP){
            baseViewGroup = new SearchEmptyView(parent.getContext()) ;
        }else {
            baseViewGroup = new SearchItemView(parent.getContext(),true) ;
        }
        return new SearchResultViewHolder(baseViewGroup);
    }

    public ArrayList<SearchItem> getDatas(){
        return  this.list ;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while hasEmpty is true.
        if (this.hasEmpty && position == 0) {
            return  VIEW_TYPE_TOP ;
        } else {
            return  VIEW_TYPE_ITEM ;
        }
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder{
        private SearchItemView itemView;
        private SearchEmptyView emptyView ;

        /**
         * Only the field matching the wrapped view's class is set, so bindData on a header holder
         * or bindEmptyData on a result holder does nothing.
         */
        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
           if (itemView != null){
               if (itemView instanceof SearchItemView){
                   this.itemView = (SearchItemView) itemView ;
               }else if (itemView instanceof SearchEmptyView){
                   this.emptyView = (SearchEmptyView) itemView;
               }
           }
        }

        public void bindData(SearchItem datas,int npostion){
            if (this.itemView != null){
                this.itemView.setPresenter(presenter) ;
                this.itemView.bindData(datas,npostion);
            }
        }

        /**
         * On each bind of the header, checkMode and the presenter are handed over before the hot
         * words.
         */
        public void bindEmptyData(ArrayList<SerachItem.HotWord> datas){
           if (this.emptyView != null){
               emptyView.setCheckMode(checkMode);
               this.emptyView.setPresenter(presenter);
               this.emptyView.bindData(datas);
           }
        }
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * No notify call is made here, so the header row appears or disappears only when a later
     * notification makes RecyclerView re-read the count.
     */
    public void setHasEmpty(boolean hasEmpty) {
        this.hasEmpty = hasEmpty;
    }

    /**
     * The new mode reaches the header only the next time it is bound.
     */
    public void setCheckMode(boolean mode) {
        this.checkMode = mode ;
    }
}
