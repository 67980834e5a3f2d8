/*
 * Builds the store page from one StoreBean. Banners and labels are copied once in the constructor,
 * and every position maps either to the banner row or to a label. A banner row exists only when
 * the banner list is not empty, so bannerCount() is 0 or 1 and shifts every label index by that
 * much; getItemCount, getItemViewType, onBindViewHolder and addLastStyle1Data all apply that same
 * offset. A label's style number doubles as the view type, which picks the section view class in
 * onCreateViewHolder and the matching cast in onBindViewHolder. Later pages go only to the last
 * style-1 section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreBannerView;
import com.ixderen.read.noveltells.view.store.StoreStyle10View;
import com.ixderen.read.noveltells.view.store.StoreStyle11View;
import com.ixderen.read.noveltells.view.store.StoreStyle1View;
import com.ixderen.read.noveltells.view.store.StoreStyle2View;
import com.ixderen.read.noveltells.view.store.StoreStyle3View;
import com.ixderen.read.noveltells.view.store.StoreStyle4View;
import com.ixderen.read.noveltells.view.store.StoreStyle5View;
import com.ixderen.read.noveltells.view.store.StoreStyle6View;
import com.ixderen.read.noveltells.view.store.StoreStyle7View;
import com.ixderen.read.noveltells.view.store.StoreStyle8View;
import com.ixderen.read.noveltells.view.store.StoreStyle9View;

import java.util.ArrayList;
import java.util.List;

/**
 * A store page of sections: the banner first when the store data has one, then one section view
 * per label, chosen by its style (the view type is the style, 0 is the banner).
 */
public class StoreSingleAdapter extends RecyclerView.Adapter<StoreSingleAdapter.ViewHolder> {

    /**
     * A label whose style is 0 shares this type, so it would get a StoreBannerView bound with the
     * banner list.
     */
    private static final int TYPE_BANNER = 0;
    private final List<StroreBookcLable> labels = new ArrayList<>();
    private final List<BannerItemStore> banners = new ArrayList<>();
    private final StorePresenter presenter;

    public StoreSingleAdapter(StoreBean storeBean, StorePresenter presenter) {
        this.presenter = presenter;
        // storeBean must not be null. A null banner or label list just leaves that part empty.
        if (storeBean.getBanner() != null) banners.addAll(storeBean.getBanner());
        if (storeBean.getLabel() != null) labels.addAll(storeBean.getLabel());
    }

    /**
     * Appends a load-more page ("guess you like") to the last style-1 section and redraws it.
     */
    public void addLastStyle1Data(List<StroreBookcLable.Book> books) {
        // Walks backwards so the last style-1 label is found first. Example: with a banner and
        // label styles [2, 1, 5, 1], the loop stops at i = 3 and row 4 is redrawn. If no label has
        // style 1, the books are dropped and nothing is notified.
        for (int i = labels.size() - 1; i >= 0; i--) {
            StroreBookcLable label = labels.get(i);
            if (label.style != 1) continue;
            // The books are added to the label object itself, so the section view sees them when
            // it is rebound.
            if (label.list == null) label.list = new ArrayList<>();
            label.list.addAll(books);
            notifyItemChanged(i + bannerCount());
            return;
        }
    }

    private int bannerCount() {
        return banners.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return bannerCount() + labels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a banner, position 0 is the banner and position 3 reads labels[2].style.
        if (position < bannerCount()) return TYPE_BANNER;
        return labels.get(position - bannerCount()).style;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case TYPE_BANNER: return new ViewHolder(new StoreBannerView(context));
            case 1: return new ViewHolder(new StoreStyle1View(context));
            case 2: return new ViewHolder(new StoreStyle2View(context));
            case 3: return new ViewHolder(new StoreStyle3View(context));
            case 4: return new ViewHolder(new StoreStyle4View(context));
            case 5: return new ViewHolder(new StoreStyle5View(context));
            case 6: return new ViewHolder(new StoreStyle6View(context));
            case 7: return new ViewHolder(new StoreStyle7View(context));
            case 8: return new ViewHolder(new StoreStyle8View(context));
            case 9: return new ViewHolder(new StoreStyle9View(context));
            case 10: return new ViewHolder(new StoreStyle10View(context));
            case 11: return new ViewHolder(new StoreStyle11View(context));
            // A style outside 0 to 11 gets a plain empty View. onBindViewHolder matches none of
            // its instanceof checks, so that row stays blank.
            default: return new ViewHolder(new View(context));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View v = holder.itemView;
        // Branching on the view class works because each view type builds exactly one class.
        if (v instanceof StoreBannerView) {
            ((StoreBannerView) v).setPresenter(presenter);
            ((StoreBannerView) v).bindData(banners);
            return;
        }
        // Only section rows reach this line, so the index is at least 0. The plain View row also
        // fetches its label here but binds nothing.
        StroreBookcLable label = labels.get(position - bannerCount());
        // The position passed to each section view is the adapter position, which includes the
        // banner offset, not the label index.
        if (v instanceof StoreStyle1View) {
            ((StoreStyle1View) v).setPresenter(presenter);
            ((StoreStyle1View) v).bindData(label, position);
        } else if (v instanceof StoreStyle2View) {
            ((StoreStyle2View) v).setPresenter(presenter);
            ((StoreStyle2View) v).bindData(label, position);
        } else if (v instanceof StoreStyle3View) {
            ((StoreStyle3View) v).setPresenter(presenter);
            ((StoreStyle3View) v).bindData(label, position);
        } else if (v instanceof StoreStyle4View) {
            ((StoreStyle4View) v).setPresenter(presenter);
            ((StoreStyle4View) v).bindData(label, position);
        } else if (v instanceof StoreStyle5View) {
            ((StoreStyle5View) v).setPresenter(presenter);
            ((StoreStyle5View) v).bindData(label, position);
        } else if (v instanceof StoreStyle6View) {
            ((StoreStyle6View) v).setPresenter(presenter);
            ((StoreStyle6View) v).bindData(label, position);
        } else if (v instanceof StoreStyle7View) {
            ((StoreStyle7View) v).setPresenter(presenter);
            ((StoreStyle7View) v).bindData(label, position);
        } else if (v instanceof StoreStyle8View) {
            ((StoreStyle8View) v).setPresenter(presenter);
            ((StoreStyle8View) v).bindData(label, position);
        } else if (v instanceof StoreStyle9View) {
            ((StoreStyle9View) v).setPresenter(presenter);
            ((StoreStyle9View) v).bindData(label, position);
        } else if (v instanceof StoreStyle10View) {
            ((StoreStyle10View) v).setPresenter(presenter);
            ((StoreStyle10View) v).bindData(label, position);
        } else if (v instanceof StoreStyle11View) {
            ((StoreStyle11View) v).setPresenter(presenter);
            ((StoreStyle11View) v).bindData(label, position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
