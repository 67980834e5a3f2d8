package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.smartnovel.R;

import java.util.List;

/**
 * The shelf tab in the themes other than 2: the "Library" page (ShelfSingleFragment) with its own
 * title bar and presenter, as ShelfPresenter's fragment type 2.
 */
public class ShelfFragment extends ShelfSingleFragment implements ShelfUI {
    private TextView textViewDone;
    private ImageView imageViewEdit;
    private ImageView imageViewSearch;
    private ImageView imageViewEarn;

    @Override
    protected void initView(View view) {
        super.initView(view);
        textViewDone = view.findViewById(R.id.text_done);
        imageViewEdit = view.findViewById(R.id.tv_editShelf);
        imageViewSearch = view.findViewById(R.id.tv_search);
        imageViewEarn = view.findViewById(R.id.earn_coupon);
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(R.id.layout_root));
    }

    @Override
    protected void initListener() {
        super.initListener();
        imageViewEdit.setOnClickListener(this);
        textViewDone.setOnClickListener(this);
        imageViewSearch.setOnClickListener(this);
        imageViewEarn.setOnClickListener(this);
    }

    /** The presenter must exist before the page's own initData hands it the UI and loads. */
    @Override
    protected void initData() {
        presenter = new ShelfPresenter(this);
        super.initData();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_editShelf) {
            getShelfPresenter().setShelfEditMode(true, 2);
        } else if (id == R.id.text_done) {
            getShelfPresenter().setShelfEditMode(false, 2);
        } else if (id == R.id.tv_search) {
            getShelfPresenter().skipToSearchPage();
        } else if (id == R.id.earn_coupon) {
            getShelfPresenter().skipToTaskPage();
        }
    }

    /** The list's edit mode, and the title bar: "done" while editing, else the edit button. */
    @Override
    public void setShelfEditMode(boolean isEditMode, int fragmentType) {
        super.setShelfEditMode(isEditMode, fragmentType);
        if (isEditMode) {
            if (editHidden) return;
            imageViewEdit.setVisibility(View.INVISIBLE);
            imageViewSearch.setVisibility(View.GONE);
            imageViewEarn.setVisibility(View.GONE);
            textViewDone.setVisibility(View.VISIBLE);
        } else {
            hideEditView(true);
        }
    }

    /** Leaves the title bar's edit state; the edit button shows only with showHint (books to edit). */
    @Override
    public void hideEditView(boolean showHint) {
        if (editHidden) return;
        textViewDone.setVisibility(View.GONE);
        imageViewSearch.setVisibility(View.VISIBLE);
        imageViewEarn.setVisibility(View.VISIBLE);
        imageViewEdit.setVisibility(showHint ? View.VISIBLE : View.GONE);
    }

    /** Every shelf book (null before the first load), which addBookToShelf renumbers for type 2. */
    @Override
    public List<BaseBook> getAllBooKData() {
        return super.getAllBooKData() == null ? null : getAllSourceBooKData();
    }

    @Override
    public int getFragmentType() {
        return 2;
    }
}
