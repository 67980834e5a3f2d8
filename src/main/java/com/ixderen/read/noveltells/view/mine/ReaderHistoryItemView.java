/*
 * Draws one row of the reading-history list: a book cover, name, author, last-chapter time, a flag
 * badge and a selection checkbox that only shows in edit mode. initView finds the child views and
 * applies the current app theme once. bindData fills them from a ReadHistoryBook and sets the
 * badge and checkbox visibility. The stored book and the checkbox visibility then decide what a
 * click does. A tap goes to ReaderHistoryPresenter and a long press to ShelfPresenter; both
 * presenters and the row position come in through setters and may be absent, which turns off the
 * matching gesture.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistoryItemView extends BaseViewGroup {

    /**
     * Row position set by setLocation. A long press on position 0 does nothing; any other position
     * can start edit mode.
     */
    private int location					;
    private ImageView imageView				;
    private ImageView imageViewAd			;
    private TextView textViewAd				;
    private TextView textViewFlagType		;
    private TextView textViewName			;
    private TextView textViewAuthor			;
    private TextView textViewContent		;
    private CheckBox checkBox				;
    private LinearLayout layoutAd			;
    private ShelfPresenter shelfPresenter	;
    private ReaderHistoryPresenter presenter	;
    /**
     * Book from the last bindData call. It is null until the first bind, and onClick ignores taps
     * while it is null.
     */
    private ReadHistory.ReadHistoryBook book;


    public ReaderHistoryItemView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.view_readerhistory_item;
    }

    @Override
    protected void initView(View contentView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = contentView.findViewById(R.id.shelfitem_check);
        imageView = contentView.findViewById(R.id.book_ima);
        layoutAd = contentView.findViewById(R.id.linear_ad_free);
        imageViewAd = contentView.findViewById(R.id.ad_icon);
        textViewAd = contentView.findViewById(R.id.ad_text);
        textViewFlagType = contentView.findViewById(R.id.flag_type);
        textViewName = contentView.findViewById(R.id.book_name);
        textViewAuthor = contentView.findViewById(R.id.book_ogawa);
        textViewContent = contentView.findViewById(R.id.book_content);
        setAppTheme();
    }

    /**
     * Theme codes 1 to 5 each pick a checkbox selector. Codes 2 to 5 also give the cover a grey
     * backdrop, make the name black (2, 5) or white (3, 4) and set one shared grey for author and
     * time. Code 1 and any unknown code keep the layout's own colours.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        }else if (appTheme == 2){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textViewName.setTextColor(Color.BLACK);
            int nColor = getResources().getColor(R.color.color_7b7c80);
            textViewAuthor.setTextColor(nColor);
            textViewContent.setTextColor(nColor);
        }else if (appTheme == 3){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textViewName.setTextColor(Color.WHITE);
            int nColor = getResources().getColor(R.color.color_7b7c80);
            textViewAuthor.setTextColor(nColor);
            textViewContent.setTextColor(nColor);
        }else if (appTheme == 4){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textViewName.setTextColor(Color.WHITE);
            int nColor = getResources().getColor(R.color.color_7b7c80);
            textViewAuthor.setTextColor(nColor);
            textViewContent.setTextColor(nColor);
        }else if (appTheme == 5){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_t);
            textViewName.setTextColor(Color.BLACK);
            int nColor = getResources().getColor(R.color.color_7b7c80);
            textViewAuthor.setTextColor(nColor);
            textViewContent.setTextColor(nColor);
        }
    }

    public void bindData(ReadHistory.ReadHistoryBook bookInfo,boolean localEditMode){
        this.book = bookInfo;
        // Loads the cover with a corner radius of 4 through the shared Glide helper.
        GlideImageLoader.setRadiusCacheImage(context,4,bookInfo.getCover(),imageView);
        textViewName.setText(bookInfo.getName());
        textViewAuthor.setText(bookInfo.getAuthor());
        textViewContent.setText(bookInfo.getLast_chapter_time());
        textViewFlagType.setText(bookInfo.getFlag());
        // Flag types 1, 2 and 4 show the badge with the flag text. Types 2 and 4 also swap the
        // badge background and hide its icon. Any other type hides both the badge and the flag
        // label. A recycled row first gets the type 1 look back.
        textViewFlagType.setVisibility(VISIBLE);
        layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
        imageViewAd.setVisibility(VISIBLE);
        if (1 == bookInfo.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            textViewAd.setText(bookInfo.getFlag());
        }else if (2 == bookInfo.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(bookInfo.getFlag());
        }else if (4 == bookInfo.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(bookInfo.getFlag());
        }else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
        // In edit mode the checkbox mirrors the book's isSelected flag. The box is non-clickable
        // in both branches, so taps go to the row's onClick and selection changes only through the
        // presenter.
        if (localEditMode){
            checkBox.setClickable(false);
            checkBox.setChecked(bookInfo.isSelected());
            checkBox.setVisibility(VISIBLE);
        }else{
            checkBox.setClickable(false);
            checkBox.setVisibility(GONE);
        }
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setShelfPresenter(ShelfPresenter shelfPresenter) {
        this.shelfPresenter = shelfPresenter;
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * bindData ties checkbox visibility to the edit-mode flag, and that visibility picks the
     * action. If the box is visible, the tap toggles the book's selection; if it is hidden, the
     * tap opens the book.
     */
    @Override
    public void onClick(View v) {
        if (presenter != null && book != null){
            if (checkBox.getVisibility() == VISIBLE){
                presenter.setItemSelectStatus(book);
            }else{
                presenter.skipToInfoOrReaderPage(book);
            }
        }
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so Android still runs onClick when the
        // finger lifts.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Row 0 never starts edit mode. Other rows start it only when a ShelfPresenter has
                // been set.
                if (location != 0 && shelfPresenter != null)
                    shelfPresenter.setShelfEditMode(true,2);
                return false;
            }
        });
    }

}
