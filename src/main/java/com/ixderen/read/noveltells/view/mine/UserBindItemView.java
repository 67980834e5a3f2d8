/*
 * Draws one account-binding row, fixed at 50dp high, with a provider icon, a label and a bound or
 * unbound state image. initView applies the theme and stores the theme code. bindData later reads
 * that code to pick the bound image, so the theme must be set before binding. bindData picks the
 * icon from the bean's action string and the state image from its status. A tap passes the bean to
 * UserInfoPresenter.bindAccount.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class UserBindItemView extends BaseViewGroup {

    /**
     * Theme code saved by setAppTheme and read again by bindData to pick the bound-state image.
     */
    private int appTheme;
    private TextView textViewName;
    private ImageView imageViewIcon;
    private ImageView imageViewSwitch;
    private UserInfoPresenter presenter;
    private UserInfoItem.BindListBean bean;

    public UserBindItemView(@NonNull Context context) {
        this(context,null);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserBindItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.view_userbind_item;
    }

    @Override
    protected void initView(View contentView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewSwitch = contentView.findViewById(R.id.bind_state);
        textViewName = contentView.findViewById(R.id.bind_name);
        imageViewIcon = contentView.findViewById(R.id.image_icon);
        setAppTheme();
    }

    /**
     * Themes 3 and 4 give white text and themes 2 and 5 give black; all four show the icon. Other
     * codes keep the layout's colour and icon visibility.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 3 || appTheme == 4){
            textViewName.setTextColor(Color.WHITE);
            imageViewIcon.setVisibility(VISIBLE);
        }else if (appTheme == 2 || appTheme == 5){
            textViewName.setTextColor(Color.BLACK);
            imageViewIcon.setVisibility(VISIBLE);
        }
    }

    public void bindData(UserInfoItem.BindListBean bindListBean,boolean isTellLang){
        this.bean = bindListBean;
        String bindAction = bindListBean.getAction();
        // An empty or null action leaves the icon as it was, which on a reused row is the icon
        // from earlier data. Two specific action strings each get their own icon, and any other
        // non-empty action falls back to the default icon.
        if (!TextUtils.isEmpty(bindAction)){
            if (TextUtils.equals(bindAction,"bindFacebook")){
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_fb);
            }else if (TextUtils.equals(bindAction,"bindTiktok")){
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_tiktok);
            }else{
                imageViewIcon.setImageResource(R.mipmap.image_userinfo_google);
            }
        }
        textViewName.setText(bindListBean.getLabel());

        int bindStatus = bindListBean.getStatus();
        // Status 1 shows a bound image chosen by theme: theme 2, themes 3 and 4, and theme 5 each
        // have their own, and any other theme uses the generic one. Any other status shows the
        // same unbound image for every theme.
        if (1 == bindStatus){
            if (appTheme == 2)
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_heynovel);
            else if (appTheme == 3 || appTheme == 4)
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_bounovel);
            else if (appTheme == 5)
                imageViewSwitch.setImageResource(R.mipmap.image_bind_true_t);
            else
                imageViewSwitch.setImageResource(R.mipmap.bind_true_img);
        }else{
            imageViewSwitch.setImageResource(R.mipmap.pc_live_bttn_on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 50dp converted to pixels, whatever the parent offers. The
        // width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,50), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPresenter(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected void onClick(View v) {
        if (presenter != null && bean != null){
            presenter.bindAccount(bean);
        }
    }
}
