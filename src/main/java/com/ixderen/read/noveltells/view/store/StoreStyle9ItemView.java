/*
 * Shows one book cover tile with an optional badge, sized as a third of its list's width when a
 * layout manager is known. Every constructor ends in adjustLayoutParams, which builds the tile's
 * layout params. bindData hides tiles for books that are not server data while keeping their
 * space; otherwise it loads the cover, sets the badge and saves the position and label.
 * onViewClick passes those to the presenter, and getLayoutResId stores the theme that initView
 * uses for the cover background.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle9ItemView extends BaseViewGroup {

    private ImageView imageView, imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd, textViewFlagType;
    /**
     * Starts true and nothing here changes it, so adjustLayoutParams always adds the 14 dp top
     * margin.
     */
    private boolean isTopMargin = true;
    /**
     * Used only to size the tile in adjustLayoutParams; only the constructor that takes it sets it
     * before that call.
     */
    private LinearLayoutManager layoutManager;

    private int position;
    private StroreBookcLable list;
    private int appTheme;

    // the flag argument is not used
    public StoreStyle9ItemView(@NonNull Context context, boolean flag) {
        // No layout manager is known here, so the tile keeps content size.
        super(context, null, 0);
        adjustLayoutParams();
    }

    public StoreStyle9ItemView(@NonNull Context context, LinearLayoutManager layoutManager) {
        super(context, null, 0);
        // Stored before adjustLayoutParams so the tile can be sized from the manager's width.
        this.layoutManager = layoutManager;
        adjustLayoutParams();
    }

    public StoreStyle9ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle9ItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustLayoutParams();
    }

    /**
     * Builds content-sized params with the top margin, then resizes them only when a manager with
     * a non-zero width is known. A zero width, as before the list is laid out, keeps content size.
     */
    private void adjustLayoutParams() {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTopMargin) {
            int margin = (int) DimensionPixelUtil.dip2px(context, 14);
            layoutParams.topMargin = margin;
        }
        if (layoutManager != null && layoutManager.getWidth() != 0) {
            layoutParams.width = layoutManager.getWidth() / 3;
            // Height is four thirds of the width, with integer division first: a 1000 px list
            // gives 333 px wide and 333 / 3 × 4 = 444 px high.
            layoutParams.height = layoutParams.width / 3 * 4;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Only stores the manager and does not rerun adjustLayoutParams, so the size set in the
     * constructor stays as it was.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private StorePresenter presenter;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {
    }

    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        // A null book is ignored and the tile keeps its previous content.
        if (book == null) {
            return;
        }
        // Books that are not server data are made INVISIBLE rather than GONE, so the tile keeps
        // its place. The early return also leaves position and list from the previous bind.
        if (book.isServerData()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
            return;
        }
        this.position = position;
        this.list = list;
        // Stores the position as the view's tag.
        setTag(position);
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        // Badge rules: type 1 sets the layout's background and icon back, types 2 and 4 replace
        // them, and any other type hides the badge.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(View.GONE);
            // No branch above makes this label visible again, so once hidden here it stays hidden
            // on later binds of this view.
            textViewFlagType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Without a presenter a tap does nothing.
        if (presenter == null) {
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initView(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) rootView.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) rootView.findViewById(R.id.linear_ad_free);
        textViewAd = (TextView) rootView.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) rootView.findViewById(R.id.flag_type);
        // Themes 2 to 5 all get the same grey cover background; other themes keep the layout's.
        if (appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
        } else if (appTheme == 2 || appTheme == 5) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
        }
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId(int theme) {
        // One layout serves every theme; the theme is only saved for initView.
        appTheme = theme;
        return R.layout.view_store_style9_item;
    }
}
