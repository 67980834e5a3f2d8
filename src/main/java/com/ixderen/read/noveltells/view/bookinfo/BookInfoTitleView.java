package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.BookInfoPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoTitleView extends BaseViewGroup {
    private BookInfoPresenter presenter;
    private ImageView imageViewCopy;
    private ImageView imageViewShare;
    private ImageView imageViewGift;

    /**
     * Passed to operShare; it stays false unless setBookEndPage changes it.
     */
    private boolean isBookEndPage = false;
    private int appTheme;

    public BookInfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        if(appTheme == 3 || appTheme == 4){
            return R.layout.view_bookinfo_title_heynovel;
        }
        return R.layout.view_bookinfo_title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by exactly 45dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(getContext(), 45), MeasureSpec.EXACTLY));
    }

    public void setBookEndPage(boolean bookEndPage) {
        isBookEndPage = bookEndPage;
    }

    @Override
    protected void initView(View view) {
        // The back button needs no field because this class never changes its visibility.
        view.findViewById(R.id.imageview_back).setOnClickListener(this);
        imageViewCopy = view.findViewById(R.id.copyright_img);
        imageViewCopy.setOnClickListener(this);
        imageViewShare = view.findViewById(R.id.share_img);
        imageViewShare.setOnClickListener(this);
        imageViewGift = view.findViewById(R.id.gift_img);
        imageViewGift.setOnClickListener(this);
        // Themes 2 to 5 hide the gift icon; only theme 1 and other values keep it.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4 || appTheme == 5) {
            imageViewGift.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Taps that arrive before setPresenter is called are ignored.
        if (presenter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.imageview_back) {
            presenter.finshSelf();
        } else if (id == R.id.copyright_img) {
            presenter.operCopyRight();
        } else if (id == R.id.share_img) {
            presenter.operShare(isBookEndPage);
        } else if (id == R.id.gift_img) {
            presenter.operGift();
        }
    }

    public void setPresenter(BookInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCheckMode(boolean isCheckMode) {
        // This needs initView to have run, since the icon fields are null before then; passing
        // false does not show hidden icons again.
        if (isCheckMode) {
            imageViewCopy.setVisibility(GONE);
            imageViewShare.setVisibility(GONE);
            imageViewGift.setVisibility(GONE);
        }
    }

}
