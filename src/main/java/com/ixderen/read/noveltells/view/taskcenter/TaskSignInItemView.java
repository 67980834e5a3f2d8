/*
 * Renders one day cell: bindData writes the 1-based day label and picks one of three images from
 * the day's is_sign value.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * One day of the check-in grid in the default theme: "Day N" and an image for not signed, signed
 * or can sign today.
 */
public class TaskSignInItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;

    public TaskSignInItemView(@NonNull Context context) {
        this(context, null);
    }

    public TaskSignInItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskSignInItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_task_signin_item;
    }

    @Override
    protected void initView(View root) {
        // Uses match-parent width, so the cell fills the column its parent gives it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = root.findViewById(R.id.imageview);
        textView = root.findViewById(R.id.textview);
    }

    /** position is 0-based; is_sign 0 not signed, 1 signed, 2 can sign today. */
    public void bindData(SignInfoBean infoBean, SignInfoBean.SignDay signDay, int position) {
        // There is no space between the word and the number, so position 0 shows "Day1".
        textView.setText("Day" + (position + 1));
        int isSign = signDay.getIs_sign();
        // Values other than 1 and 2 fall through to the not-signed image.
        if (isSign == 1) {
            imageView.setImageResource(R.mipmap.image_checkin1_selected);
        } else if (isSign == 2) {
            imageView.setImageResource(R.mipmap.image_checkin1_select);
        } else {
            imageView.setImageResource(R.mipmap.image_checkin1_unselect);
        }
        // Only signed days mark the label as selected; a day that can be signed today does not.
        textView.setSelected(isSign == 1);
    }
}
