/*
 * Draws a book card with a coloured strip rounded on its top corners, a cover, the name, a
 * description, the author and an add-to-shelf button. initData creates the colour cache, and
 * initView sets the margins, finds the views and fills fixed text and colours. initListener
 * registers three click targets, and bindData fills the card. The strip's drawable comes from
 * getGradientDrawable, which keeps one drawable per colour string for this instance, so rebinding
 * with a colour already seen reuses that drawable. onViewClick sends author taps, shelf taps and
 * other taps to different presenter calls.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle14ItemView extends BaseViewGroup {

    private ImageView imageView;
    private ImageView imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewContent;
    private TextView textViewAuthor;
    private TextView textViewLib;
    private View viewBk;

    /**
     * colors records which colour strings have been seen, and drawableHashMap holds the drawable
     * built for each. Both are created in initData and must exist before bindData runs.
     */
    private List<String> colors;
    private HashMap<String, GradientDrawable> drawableHashMap;
    private StorePresenter presenter;
    private int position;
    private StroreBookcLable list;
    private int appTheme;
    /**
     * Kept from the last bind so the author and shelf taps can pass the book to the presenter.
     */
    private StroreBookcLable.Book item;

    public StoreStyle14ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle14ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle14ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    /**
     * Lookup is a linear contains check on the list. A hit returns the stored drawable object
     * itself, so cards bound with the same colour string share one instance.
     */
    private GradientDrawable getGradientDrawable(String color) {
        if (colors.contains(color)) {
            return drawableHashMap.get(color);
        }
        colors.add(color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float radius = DimensionPixelUtil.dip2px(context, 12);
        // The array holds x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The first four values round only the two top corners, by 12dp.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // string has already been added to colors by this point.
        gradientDrawable.setColor(Color.parseColor(color));
        drawableHashMap.put(color, gradientDrawable);
        return gradientDrawable;
    }

    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        this.item = item;
        // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
        // fixed default colour string.
        viewBk.setBackground(getGradientDrawable(TextUtils.isEmpty(item.getBg_color()) ? "#2BF71B7B" : item.getBg_color()));
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        textViewName.setText(item.getName());
        textViewContent.setText(item.getDescription());
        textViewAuthor.setText(item.getAuthor());
        // Badge handling matches the tile view. Types 1, 2 and 4 show the badge with their own
        // backgrounds, and only type 1 also shows the icon. Any other type hides the badge and the
        // flag-type text.
        if (1 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else if (4 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListener() {
        // Three targets lead to three outcomes in onViewClick: the author text, the shelf button,
        // and a tap anywhere else on the card.
        setOnClickListener(this);
        textViewAuthor.setOnClickListener(this);
        textViewLib.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // These are created here, not in the constructor, and getGradientDrawable relies on them
        // existing.
        colors = new ArrayList<>();
        drawableHashMap = new HashMap<>();
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;

        return R.layout.view_store_style14_item;
    }

    @Override
    protected void onViewClick(View view) {
        // Every tap is dropped until a presenter is set. The author and shelf actions use the book
        // from the last bind. Any other id, including the card itself, opens the book by its
        // stored position and label.
        if (presenter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.textview_author) {
            presenter.skipToAuthor(item);
        } else if (id == R.id.textview_lib) {
            presenter.addToShelf(item);
        } else {
            presenter.skipToInfoOrReaderPage(position, list);
        }
    }

    @Override
    protected void initView(View view) {
        // The card is full width with a 14dp top margin and a 16dp left margin. No right margin is
        // set.
        int marginTop = (int) DimensionPixelUtil.dip2px(context, 14);
        int marginLeft = (int) DimensionPixelUtil.dip2px(context, 16);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = marginLeft;
        setLayoutParams(layoutParams);

        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        viewBk = view.findViewById(R.id.view_bk_top);
        textViewContent = view.findViewById(R.id.textview_content);
        textViewAuthor = view.findViewById(R.id.textview_author);
        textViewLib = view.findViewById(R.id.textview_lib);
        // The shelf button label is a "+" followed by the string resource. The cover also gets a
        // fixed background and the name a fixed text colour on every theme.
        textViewLib.setText("+" + getResources().getString(R.string.MainActivity_shujia));
        imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
        textViewName.setTextColor(getResources().getColor(R.color.color_333333));
    }
}
