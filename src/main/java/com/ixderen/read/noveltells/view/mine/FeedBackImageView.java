/*
 * Shows one picture slot of the feedback form: either an add placeholder or a loaded picture with
 * a delete button. bindData chooses the state from the URL. Taps go through onViewClick to the
 * FeedBackPresenter given by setPresenter: the placeholder asks it to add a picture, and the
 * delete button asks it to remove this slot's URL.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class FeedBackImageView extends BaseViewGroup {
   private ImageView imageView, imageViewDel;
   /**
    * Until setPresenter is called, every tap in this view is ignored.
    */
   private FeedBackPresenter presenter;
   private String picUrl;
    public FeedBackImageView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        imageView = view.findViewById(R.id.img);
        imageViewDel = view.findViewById(R.id.delimg);
    }

    @Override
    protected void onViewClick(View view) {
        if (presenter == null)
            return;
        int id = view.getId();
        if (id == R.id.img) {
            presenter.addPic();
        } else if (id == R.id.delimg) {
            // picUrl is only written for a non-empty URL, so a slot that never held a picture has
            // nothing to remove.
            if (TextUtils.isEmpty(picUrl))
                return;
            presenter.removePic(picUrl);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_feedback_image;
    }

    @Override
    protected void initListeners() {
        imageView.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
    }

    // an empty url shows the "add picture" placeholder
    public void bindData(String url) {
        // INVISIBLE instead of GONE keeps the delete button's space, so empty and filled slots lay
        // out alike.
        if (TextUtils.isEmpty(url)){
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setImageResource(R.mipmap.feeb_add);
            imageViewDel.setVisibility(INVISIBLE);
        }else {
            this.picUrl = url;
            // With clicks off, a tap on a filled picture no longer reaches addPic; the empty
            // branch turns clicks back on.
            imageView.setClickable(false);
            GlideImageLoader.setRadiusCacheImage(context, 4, url, imageView);
            imageViewDel.setVisibility(VISIBLE);
        }
    }
}
