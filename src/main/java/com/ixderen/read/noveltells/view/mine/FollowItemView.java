/*
 * Shows one followed author as a list row: avatar, name, story and follower counts, an unfollow
 * button and a selection checkbox used in edit mode. bindData fills the row from a FollowBean.List
 * entry and keeps that entry. handleClick then sends the entry to the FollowPresenter to unfollow
 * the author, toggle the selection or open the author page. The theme number picks the row layout,
 * the default avatar and a few backgrounds.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.presenter.FollowPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FollowItemView extends BaseViewGroup {
    private CheckBox checkBox;
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewDesc;
    private TextView textViewUnFollow;
    private ConstraintLayout layoutItem;

    /**
     * The entry last passed to bindData. Clicks are ignored until both this entry and the
     * presenter are set.
     */
    private  FollowBean.List list;
    private int appTheme;
    private FollowPresenter presenter;
    public FollowItemView(@NonNull Context context) {
        this(context,null);
    }
    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(FollowPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        int layout=R.layout.view_follow_item;
        if(appTheme == 2) {
            // Besides choosing its own layout, theme 2 clears the inherited needAppTheme flag.
            needAppTheme = false;
            layout=R.layout.view_follow_item_h;
        } else if(appTheme == 3||appTheme == 4) {
            layout=R.layout.view_follow_item_heynovel;
        }else if(appTheme==5){
            layout=R.layout.view_follow_item_t;
        }
        return layout;
    }

    @Override
    protected void initView(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutItem = view.findViewById(R.id.layout_detail);
        checkBox = view.findViewById(R.id.follow_check);
        imageView = view.findViewById(R.id.follow_ava);
        textViewName = view.findViewById(R.id.follow_name);
        textViewDesc = view.findViewById(R.id.follow_text);
        textViewUnFollow = view.findViewById(R.id.follow_unfollow);
        // Runs for every theme, regardless of needAppTheme.
        setAppTheme();
    }

    @Override
    protected void initData() {

    }

    private void setAppTheme(){
        // Caches the theme in the field. Only themes 1 and 4 change anything here.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheme == 4) {
            layoutItem.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    @Override
    protected void handleClick(View v) {
        // The unfollow button has its own branch, and any other click comes from the row itself.
        // When the checkbox is visible (edit mode), a row click toggles the entry's selection.
        // Otherwise it opens the author page.
        if(presenter!=null&&list!=null){
            if(v.getId()==R.id.follow_unfollow){
                presenter.unFollowList(list);
            }else {
                if(checkBox.getVisibility()==VISIBLE){
                    presenter.setItemSelectStatus(list);
                }else {
                    presenter.skipToAuthorPage(list);
                }
            }
        }
    }

    @Override
    protected void bindListener() {
        // The whole row and the unfollow button share handleClick.
        setOnClickListener(this);
        textViewUnFollow.setOnClickListener(this);
    }

    public void bindData(FollowBean.List list, boolean isEdit) {
        this.list=list;
        // With no avatar, the default head is chosen by theme: themes 1 and 5 each have their own,
        // themes 2 to 4 share one, and any other theme uses the generic one.
        if (StringUtil.isNotEmpty(list.getAvatar())) {
            GlideImageLoader.setHeadImage(context,list.getAvatar(), imageView);
        } else {
            int appTheme = AppThemesUtils.getInstance().getAppTheme();
            if(appTheme == 1) {
                imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
            } else if(appTheme == 5) {
                imageView.setImageResource(R.mipmap.icon_def_head_t);
            } else if(appTheme == 2||appTheme == 3||appTheme == 4) {
                imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
            } else {
                imageView.setImageResource(R.mipmap.icon_def_head);
            }
        }
        textViewName.setText(list.getUsername());
        // For 12 books and 340 follows this reads "12 stories · 340 followers".
        textViewDesc.setText(list.getBook_num()+" stories · "+list.getFollow_num()+" followers");
        if(isEdit){
            // The checkbox is never clickable, so taps on it fall through to the row's click
            // handling. Its checked state only mirrors list.isSelected().
            checkBox.setClickable(false);
            checkBox.setChecked(list.isSelected());
            checkBox.setVisibility(VISIBLE);
        }else {
            checkBox.setClickable(false);
            checkBox.setVisibility(GONE);
        }
    }
}
