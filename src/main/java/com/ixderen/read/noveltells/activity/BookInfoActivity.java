/*
 * Connects the book info screen to a BookDetailPresenter. initData creates the presenter, gives it
 * to the title, catalogue and fans views, and asks it for the book whose id came in the intent.
 * The presenter then calls back into setBookInfo, setShelfState, setFansData and showCatalog to
 * fill the screen. Taps on the add-to-shelf and read buttons go through onViewClick to the same
 * presenter, so both buttons act on the book it loaded.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoCatalogueView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoFansView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoSynopsisView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoTitleView;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * A book's info screen (extra EXTRA_BOOK_ID): title bar, cover, name, author, synopsis, the
 * catalogue and fans rows, and the add-to-shelf and read buttons.
 */
public class BookInfoActivity extends BaseActivity {
    public static final String EXTRA_BOOK_ID = "book_id";

    private BookInfoTitleView titleView;
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView hotView;
    private BookInfoSynopsisView synopsisView;
    private BookInfoCatalogueView catalogueView;
    private BookInfoFansView fansView;
    private TextView addShelfView;
    private TextView readView;
    private BookDetailPresenter presenter;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_book_info;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.bookinfo_title);
        coverView = findViewById(R.id.book_cover);
        nameView = findViewById(R.id.book_name);
        authorView = findViewById(R.id.book_author);
        hotView = findViewById(R.id.book_hot);
        synopsisView = findViewById(R.id.bookinfo_synopsis);
        catalogueView = findViewById(R.id.bookinfo_catalogue);
        fansView = findViewById(R.id.bookinfo_fans);
        addShelfView = findViewById(R.id.bookinfo_add_shelf);
        readView = findViewById(R.id.bookinfo_read);
    }

    @Override
    protected void initListener() {
        addShelfView.setOnClickListener(this);
        readView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new BookDetailPresenter(this);
        // The child views get the presenter before the request goes out, so they already hold it
        // when the book's data is bound to them.
        titleView.setPresenter(presenter);
        catalogueView.setPresenter(presenter);
        fansView.setPresenter(presenter);
        // A missing extra passes null as the book id.
        presenter.requestBookInfo(getIntent().getStringExtra(EXTRA_BOOK_ID));
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.bookinfo_add_shelf) {
            presenter.addToShelf();
        } else if (id == R.id.bookinfo_read) {
            presenter.readBook();
        }
    }

    /**
     * Called with the fetched book. The cover loads with a corner radius of 4, and the hot count
     * is formatted into bookinfo_hot. The synopsis and catalogue views both bind the same
     * InfoBook. The last step applies the shelf state, so the button matches the book.
     */
    public void setBookInfo(BaseBook book, InfoBook info, boolean onShelf) {
        GlideImageLoader.setRadiusCacheImage(this, 4, book.getCover(), coverView);
        nameView.setText(book.getName());
        authorView.setText(book.getAuthor());
        hotView.setText(getString(R.string.bookinfo_hot, book.getHot_num()));
        synopsisView.bindData(info);
        catalogueView.bindData(info);
        setShelfState(onShelf);
    }

    public void setShelfState(boolean onShelf) {
        // With onShelf true, the button reads "on shelf" and is disabled, so adding cannot fire
        // twice. With false, the add label returns and the button is enabled again.
        addShelfView.setText(onShelf ? R.string.bookinfo_on_shelf : R.string.bookinfo_add_shelf);
        addShelfView.setEnabled(!onShelf);
    }

    public void setFansData(FansBean fans) {
        fansView.bindData(fans);
    }

    /** The chapter list; a tap opens the reader at that chapter. */
    public void showCatalog(List<ChapterItem> chapters) {
        String[] titles = new String[chapters.size()];
        // Index i of the titles holds chapter i, so the dialog's which value maps straight back: a
        // tap on the third row gives which = 2 and opens chapters.get(2).
        for (int i = 0; i < titles.length; i++) titles[i] = chapters.get(i).getChapter_title();
        new AlertDialog.Builder(this)
                .setTitle(R.string.bookinfo_catalog)
                .setItems(titles, (dialog, which) -> presenter.openChapter(chapters.get(which)))
                .show();
    }
}
