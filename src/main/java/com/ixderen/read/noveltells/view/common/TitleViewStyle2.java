/*
 * Builds a 45dp title bar with a back button, a title and a right-hand operation slot that shows
 * an image, a text or neither. The theme number kept from getLayoutId decides the background and
 * back icon in initViews and initAttrs. initAttrs then reads the title, the colours, the operation
 * text and image, and the slot mode from XML, and applies the mode through showRightOper. Back
 * finishes the hosting Activity. Taps on the operation views go to the registered ClickAction, if
 * there is one.
 */
package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TitleViewStyle2 extends BaseViewGroup {
    private ImageView imageViewBack;
    private ImageView imageViewOper;
    private TextView title;
    private TextView textViewOper;
    private ClickAction clickAction;
    private int appTheme;

    /**
     * Callbacks for the right-hand slot; each method receives the view that was tapped, either the
     * text or the image.
     */
    public interface ClickAction {
        void onTextViewClick(View v);

        void onImageViewClick(View v);
    }

    public TitleViewStyle2(@NonNull Context context) {
        this(context, null);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public void setBackImageRes(int res) {
        imageViewBack.setImageResource(res);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Applies right away, unlike the backGroundColor field, which is only painted in initAttrs.
     */
    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Forces the height to exactly 45dp whatever the parent's spec; the width spec passes through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // title bar always has a fixed height of 45dp
        heightMeasureSpec = (int) DimensionPixelUtil.dip2px(context, 45);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // No initializer: it would run after the base constructor and overwrite the colour initAttrs read.
    private int backGroundColor;

    @Override
    protected void initData() {
    }

    public void setImageViewOperRes(int res){
        // When the view has not been found yet, the call is dropped instead of failing.
        if (imageViewOper != null)
            imageViewOper.setImageResource(res);
    }

    public void setTextOperColor(int color){
        if (textViewOper != null)
            textViewOper.setTextColor(color);
    }

    @Override
    protected void initViews(View view) {
        // A width of 0 lets a ConstraintLayout parent size the bar from its constraints.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Themes 2 to 5 keep the layout's background. Other themes get white here, and the XML's
        // colour once initAttrs has read it (the base constructor runs both before any field
        // initializer of this class).
        if (appTheme != 2 && appTheme != 3
                && appTheme != 4 && appTheme != 5){
            setBackgroundColor(Color.WHITE);
        }
        imageViewBack = view.findViewById(R.id.imageview_back);
        title = view.findViewById(R.id.titlebar_text);
        textViewOper = view.findViewById(R.id.textview_oper);
        imageViewOper = view.findViewById(R.id.imageview_oper);

        // Themes 3 and 4 swap in back_heynovel. initAttrs never sets the back icon, so this choice
        // stays unless setBackImageRes is called.
        if (appTheme == 3 || appTheme == 4)
            imageViewBack.setImageResource(R.mipmap.back_heynovel);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        // Back needs an Activity context for this cast; other context types throw
        // ClassCastException.
        if (id == R.id.imageview_back) {
            ((Activity) context).finish();
        } else if (id == R.id.textview_oper) {
            // With no ClickAction registered, taps on either operation view do nothing.
            if (clickAction != null)
                clickAction.onTextViewClick(textViewOper);
        } else if (id == R.id.imageview_oper) {
            if (clickAction != null)
                clickAction.onImageViewClick(imageViewOper);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Stored for initViews and initAttrs, which get no theme argument.
        this.appTheme = appTheme;
        return R.layout.view_title_style2;
    }

    @Override
    protected void initListeners() {
        imageViewBack.setOnClickListener(this);
        // All three views share this class as their listener, and onViewClick tells them apart by
        // id.
        textViewOper.setOnClickListener(this);
        imageViewOper.setOnClickListener(this);
    }

    // 0: hide both, 1: show image only, otherwise: show text only
    public void showRightOper(int tag) {
        if (tag == 0) {
            imageViewOper.setVisibility(View.GONE);
            textViewOper.setVisibility(View.GONE);
        } else if (tag == 1) {
            textViewOper.setVisibility(View.GONE);
            imageViewOper.setVisibility(View.VISIBLE);
        } else {
            imageViewOper.setVisibility(View.GONE);
            textViewOper.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TitleViewStyle2);
        // An absent or empty string at index 6 keeps the layout's title text.
        String text = typedArray.getString(6);
        if (!TextUtils.isEmpty(text))
            title.setText(text);

        // Painted under the same themes as in initViews.
        backGroundColor = typedArray.getColor(3, Color.WHITE);
        if (appTheme != 2 && appTheme != 3 && appTheme != 4 && appTheme != 5)
            setBackgroundColor(backGroundColor);
        int textColor = typedArray.getColor(4, Color.BLACK);
        title.setTextColor(textColor);

        // An empty value at index 2 keeps the layout's operation text. Its colour falls back to
        // the color_686BFB resource.
        String operText = typedArray.getString(2);
        if (!TextUtils.isEmpty(operText)) {
            textViewOper.setText(operText);
        }
        int textOperColor = typedArray.getColor(1, getResources().getColor(R.color.color_686BFB));
        textViewOper.setTextColor(textOperColor);

        // The operation image falls back to bookshelf_edt when index 0 is not set.
        int resId = typedArray.getResourceId(0, R.mipmap.bookshelf_edt);
        imageViewOper.setImageResource(resId);

        // The value defaults to 1, so a bar without this attribute shows the image and hides the
        // text. A value of 2 gives text only, and 0 hides both.
        int rightOperTag = typedArray.getInt(5, 1);
        showRightOper(rightOperTag);
        typedArray.recycle();
    }
}
