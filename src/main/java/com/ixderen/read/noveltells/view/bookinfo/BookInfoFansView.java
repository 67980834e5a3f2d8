/*
 * Shows the fans strip of the book-detail page: up to three fan avatars and a gift button, each
 * forwarding its taps to whichever presenter is set. getLayoutId picks one of two layouts.
 * initView then looks up the views and re-reads the theme from AppThemesUtils, overwriting the
 * value getLayoutId stored. bindData loads avatars through Glide, or falls back to a themed
 * default head, and the default-head choice treats theme 4 as theme 3. The strip is always 78dp
 * tall.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.presenter.BookInfoPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoFansView extends BaseViewGroup {
    /**
     * Two presenters may be set; on each tap the BookDetailPresenter, when present, takes
     * precedence over the BookInfoPresenter.
     */
    private BookDetailPresenter presenter;
    private ConstraintLayout layoutFans;
    private TextView textViewGift;
    private ImageView imageViewHead1;
    private ImageView imageViewHead2;
    private ImageView imageViewHead3;
    private BookInfoPresenter infoPresenter;
    /**
     * Theme read by setFansHeadData, with 4 already folded into 3.
     */
    private int appTheme;

    public BookInfoFansView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoFansView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInfoPresenter(BookInfoPresenter infoPresenter) {
        this.infoPresenter = infoPresenter;
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the fan area and the gift button are clickable, not the whole view.
        layoutFans.setOnClickListener(this);
        textViewGift.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Theme 4 is folded into 3 for setFansHeadData. The layout check uses the parameter rather
        // than the field, so only themes 2 and 3 get the heynovel layout and theme 4 gets the default
        // one.
        this.appTheme = appTheme;
        if (appTheme == 4) {
            this.appTheme = 3;
        }
        if(appTheme == 2 || appTheme == 3) {
            return R.layout.view_bookinfo_fans_heynovel;
        }
        return R.layout.view_bookinfo_fans;
    }

    public void bindData(FansBean data) {
        if (data == null) return;
        ArrayList<FansBean.List> list = data.getList();
        // Only the first three entries are shown and later ones are ignored; with fewer than
        // three, the remaining heads keep whatever they showed before.
        if(list != null && list.size() > 0){
            for (int index = 0; index < list.size(); index++){
                if(index == 0){
                    // An empty avatar URL gets the themed default head, so an older image is not
                    // left in place.
                    if(StringUtil.isNotEmpty(list.get(index).getAvatar())){
                        GlideImageLoader.setHeadImage(getContext(), list.get(index).getAvatar(), imageViewHead1);
                    }else {
                        setFansHeadData(imageViewHead1);
                    }
                }else if(index == 1){
                    if(StringUtil.isNotEmpty(list.get(index).getAvatar())){
                        GlideImageLoader.setHeadImage(getContext(), list.get(index).getAvatar(), imageViewHead2);
                    }else {
                        setFansHeadData(imageViewHead2);
                    }
                }else if(index == 2){
                    if(StringUtil.isNotEmpty(list.get(index).getAvatar())){
                        GlideImageLoader.setHeadImage(getContext(), list.get(index).getAvatar(), imageViewHead3);
                    }else {
                        setFansHeadData(imageViewHead3);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 78dp whatever the parent's spec.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(getContext(), 78), MeasureSpec.EXACTLY));
    }

    @Override
    protected void initView(View view) {
        textViewGift = view.findViewById(R.id.to_gifts);
        layoutFans = view.findViewById(R.id.layout_fans);
        imageViewHead1 = view.findViewById(R.id.bookinfo_fans_head1);
        imageViewHead2 = view.findViewById(R.id.bookinfo_fans_head2);
        imageViewHead3 = view.findViewById(R.id.bookinfo_fans_head3);

        // Overwrites the value from getLayoutId with the app-wide theme, and 4 is again folded
        // into 3, so setFansHeadData never sees 4.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 4){
            appTheme = 3;
        }
        // Only theme 1 gets the alternate gift background and default heads preset at creation;
        // other themes keep the layout's images until bindData replaces them.
        if(appTheme == 1){
            textViewGift.setBackgroundResource(R.drawable.bg_fa7199_17);
            setFansHeadData(imageViewHead1);
            setFansHeadData(imageViewHead2);
            setFansHeadData(imageViewHead3);
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Taps are routed by view id; with neither presenter set, nothing happens.
        int id = view.getId();
        if (id == R.id.to_gifts) {
            if (presenter != null) {
                presenter.sendGift();
            } else if (infoPresenter != null) {
                infoPresenter.operGift();
            }
        } else if (id == R.id.layout_fans) {
            if (presenter != null) {
                presenter.skipToFansListPage();
            } else if (infoPresenter != null) {
                infoPresenter.skipToFansListPage();
            }
        }
    }

    private void setFansHeadData(ImageView imageViewHead) {
        // For theme 1 the default head goes into the background, so it stays behind any content
        // image set later; other themes replace the content image itself.
        if(appTheme == 1){
            imageViewHead.setBackgroundResource(R.mipmap.icon_def_head_fornovel);
        }else if(appTheme == 2 || appTheme == 3){
            imageViewHead.setImageResource(R.mipmap.icon_def_head_heynovel);
        }else {
            imageViewHead.setImageResource(R.mipmap.icon_def_head);
        }
    }
}
