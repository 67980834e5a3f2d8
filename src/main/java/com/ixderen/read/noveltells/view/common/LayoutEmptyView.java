/*
 * Full-size placeholder for pages with no content, made of an image, a description and an optional
 * action button, all styled by the app theme. getLayoutId chooses between two layouts and records
 * the theme. initViews finds the child views and tints the button. readAttributes then fills in
 * the text, the image and the button visibility from the LayoutEmptyView XML attributes. Taps on
 * the button reach onViewClick, which forwards them to the ClickAction set by setAction, if there
 * is one.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LayoutEmptyView extends BaseViewGroup {

    /**
     * Optional; onViewClick does nothing while it is null.
     */
    private ClickAction action;
    private ImageView imageView;
    private TextView textViewDesc;
    private TextView textViewOper;

    public LayoutEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Code-only constructor that writes to textViewDesc and textViewOper right after
     * super(context). It therefore needs initViews to have found those views during construction.
     */
    public LayoutEmptyView(@NonNull Context context, String desc, boolean isOper) {
        super(context);
        textViewDesc.setText(desc);
        if (isOper) {
            textViewOper.setVisibility(View.VISIBLE);
        } else {
            textViewOper.setVisibility(View.GONE);
        }
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLoadData() {

    }


    @Override
    protected void initViews(View v) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = v.findViewById(R.id.imageview_empty);
        textViewOper = v.findViewById(R.id.textview_oper);
        textViewDesc = v.findViewById(R.id.textview_empty_desc);

        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 changes both the button's background and its text colour, while themes 3, 4 and
        // 5 change only the background. Themes 0, 2 and unknown values keep the layout's own
        // styling.
        if (appTheme == 1) {
            textViewOper.setBackgroundResource(R.drawable.bg_fa7199_22);
            textViewOper.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 3) {
            textViewOper.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (appTheme == 4) {
            textViewOper.setBackgroundResource(R.drawable.bg_9300ff_10);
        } else if (appTheme == 5) {
            textViewOper.setBackgroundResource(R.drawable.bg_fc7436_10);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Receives only the action button's clicks, because bindListeners registers no other view.
        if (this.action != null) {
            this.action.onViewClick(v);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Stored because readAttributes uses it to pick the default image. Themes 2 to 5 use the
        // heynovel layout, and every other value uses the plain one.
        this.appTheme = appTheme;
        if (appTheme == 2 ||appTheme == 3 || appTheme == 4 || appTheme == 5) {
            return R.layout.view_empty_heynovel;
        } else {
            return R.layout.view_empty;
        }
    }

    @Override
    protected void bindListeners() {
        textViewOper.setOnClickListener(this);
    }

    public void setAction(ClickAction action) {
        this.action = action;
    }

    /**
     * Replaces whatever image readAttributes chose.
     */
    public void setImageRes(int resID) {
        this.imageView.setImageResource(resID);
    }

    /**
     * Written only in getLayoutId. If it is read before that, it is still 0, which selects the
     * plain image default.
     */
    private int appTheme;

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutEmptyView);
        // Index 2 holds the description; an empty or missing value keeps the text from the layout.
        String desc = typedArray.getString(2);

        if (!TextUtils.isEmpty(desc)) {
            textViewDesc.setText(desc);
        }

        int resID;
        // The fallback image matches the layout choice in getLayoutId, and an image set in XML at
        // index 3 overrides either fallback.
        if (appTheme == 2 ||appTheme == 3 || appTheme == 4 || appTheme == 5) {
            resID = typedArray.getResourceId(3, R.mipmap.notdata_heynovel);
        }  else {
            resID = typedArray.getResourceId(3, R.mipmap.notdata);
        }

        imageView.setImageResource(resID);

        // Index 0 is the button label; an empty or missing value keeps the label from the layout.
        String oper = typedArray.getString(0);
        // Index 1 defaults to true, so the button stays visible unless the XML turns it off.
        boolean isOper = typedArray.getBoolean(1, true);

        if (!TextUtils.isEmpty(oper)) {
            textViewOper.setText(oper);
        }

        if (isOper) {
            textViewOper.setVisibility(VISIBLE);
        } else {
            textViewOper.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    /**
     * Implemented by the owning screen to react to the action button.
     */
    public interface ClickAction {
        void onViewClick(View v);
    }
}
