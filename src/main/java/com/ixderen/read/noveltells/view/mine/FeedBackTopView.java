/*
 * Builds the top part of a feedback form: a text box with a character counter, a four-column grid
 * of attached pictures, a tips banner and a submit button. It serves as the FeedBackTopUI for a
 * FeedBackPresenter. Clicks on submit and on the tips banner are passed to the presenter. The
 * presenter calls back to add or remove pictures, read the picture list and limit, and show the
 * tips dialog. The layout, colors and some tip text are chosen from the app theme number, so one
 * class serves several looks.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixderen.read.noveltells.adapter.FeedBackImageAdapter;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackTopUI;
import com.ixderen.read.noveltells.view.FullyGridLayoutManager;
import com.ixderen.read.noveltells.view.common.FeedBackTipsDialog;
import com.smartnovel.R;
import com.yalantis.ucrop.util.MimeType;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackTopView extends BaseViewGroup implements FeedBackTopUI {

    private EditText editText;
    private TextView editNum;
    private TextView imageNum;
    private TextView textViewSubmit;
    private ImageView imageViewTip1,imageViewTip2;
    private TextView textViewTip,textViewRecord,textViewName;

    /**
     * Built once in initView; popTipsDialog checks it for null before showing it.
     */
    private @Nullable
    FeedBackTipsDialog tipsDialog;               //反馈弹窗
    private RecyclerView recyclerView;
    private FeedBackImageAdapter adapter;
    private View viewLinePic, viewLineEdit,viewEdit;
    private ConstraintLayout layoutTips;



    /**
     * Must be set before the user can click submit or the tips banner, because handleClick calls
     * it without a null check.
     */
    private FeedBackPresenter presenter;

    public FeedBackTopView(@NonNull Context context) {
        this(context,null);
    }
    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Links view and presenter both ways and hands the presenter to the image adapter when one
     * exists. The record link is hidden when type is zero or negative and shown otherwise. It
     * touches textViewRecord, so it must be called after initView has found the views.
     */
    public void setPresenter(FeedBackPresenter presenter,int type){
        this.presenter=presenter;
        presenter.setTopUI(this);
        if(adapter!=null){
            adapter.setPresenter(presenter);
        }
        if(type<=0){
            textViewRecord.setVisibility(View.GONE);
        }else {
            textViewRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Theme 2 has its own layout, themes 3, 4 and 5 share one, and any other value uses the
        // default layout.
        int layout=R.layout.view_feedback_top;
        if(appTheme == 2) {
            layout=R.layout.view_feedback_top_h;
        } else if(appTheme == 3||appTheme == 4||appTheme == 5) {
            layout=R.layout.view_feedback_top_heynovel;
        }
        return layout;
    }

    @Override
    protected void initView(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText = view.findViewById(R.id.activity_feedback_content);
        editNum = view.findViewById(R.id.activity_feedback_percentage);
        imageNum = view.findViewById(R.id.gris_num);
        textViewSubmit = view.findViewById(R.id.comment_titlebar_add_feedback);
        recyclerView = view.findViewById(R.id.grid_view);

        // Four pictures per row, so a fifth picture starts a second row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter is created with 6, and getMaxPicNum later reads the picture limit back from
        // the adapter.
        adapter = new FeedBackImageAdapter(6);
        recyclerView.setAdapter(adapter);

        viewLineEdit = view.findViewById(R.id.view_line_edit);
        viewLinePic = view.findViewById(R.id.view_line_pic);
        layoutTips = view.findViewById(R.id.layout_tips);
        imageViewTip1 = view.findViewById(R.id.imageview_tips);
        imageViewTip2 = view.findViewById(R.id.imageview_tips2);
        textViewTip = view.findViewById(R.id.textview_tips);
        tipsDialog = new FeedBackTipsDialog(getContext());
        textViewRecord = view.findViewById(R.id.textview_record);
        textViewName = view.findViewById(R.id.textview_name);
        viewEdit = view.findViewById(R.id.view_edit);
        // The theme styling runs only when the inherited needAppTheme flag is set.
        if(needAppTheme){
            setAppTheme();
        }
    }

    @Override
    protected void initData() {
       editText.clearFocus();
    }

    /**
     * Themes 2 and 5 get the same light tips banner, black text, replacement tip text, tip image
     * and divider color, and differ only in the submit button background. Themes 1 and 3 change
     * only the submit button. Theme 4 also recolors the banner and dividers. Any other value gets
     * the default banner and button. Only the two divider views are null-checked here.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_fa7199_24);
        }else if (appTheme == 3) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_b348fe_10);
        }else if (appTheme == 4) {
            layoutTips.setBackgroundResource(R.drawable.bg_2a1543_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_9300ff_10);
            int color = getResources().getColor(R.color.color_3C2852);
            if (viewLineEdit != null) {
                viewLineEdit.setBackgroundColor(color);
            }
            if (viewLinePic != null) {
                viewLinePic.setBackgroundColor(color);
            }
        } else if( appTheme == 5) {
            layoutTips.setBackgroundResource(R.drawable.bg_fff5f0_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_fc7436_10);
            textViewName.setTextColor(Color.BLACK);
            textViewTip.setTextColor(Color.BLACK);
            textViewTip.setText("The debit was successful but no vip were received");
            textViewRecord.setTextColor(Color.BLACK);
            imageViewTip2.setImageResource(R.mipmap.image_feedback_tips2_t);
            viewEdit.setBackgroundResource(R.drawable.bg_ffffff_10);
            int color = getResources().getColor(R.color.color_f0f0f0);
            if (viewLineEdit != null) {
                viewLineEdit.setBackgroundColor(color);
            }
            if (viewLinePic != null) {
                viewLinePic.setBackgroundColor(color);
            }
        } else if (appTheme == 2) {
            layoutTips.setBackgroundResource(R.drawable.bg_fff5f0_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_fa6894_10);
            textViewName.setTextColor(Color.BLACK);
            textViewTip.setTextColor(Color.BLACK);
            textViewTip.setText("The debit was successful but no vip were received");
            textViewRecord.setTextColor(Color.BLACK);
            imageViewTip2.setImageResource(R.mipmap.image_feedback_tips2_t);
            viewEdit.setBackgroundResource(R.drawable.bg_ffffff_10);
            int color = getResources().getColor(R.color.color_f0f0f0);
            if (viewLineEdit != null) {
                viewLineEdit.setBackgroundColor(color);
            }
            if (viewLinePic != null) {
                viewLinePic.setBackgroundColor(color);
            }
        }else {
            layoutTips.setBackgroundResource(R.drawable.bg_f5f6ff_6);
            textViewSubmit.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
        }
    }

    @Override
    protected void handleClick(View v) {
        if(v.getId()==R.id.comment_titlebar_add_feedback){
            // Leading and trailing spaces are removed first, so a message of only spaces reaches
            // the presenter as an empty string.
            String content = editText.getText().toString().trim();
            presenter.submit(content);
        }else if(v.getId()== R.id.layout_tips){
            presenter.popTipsDialog();
        }
    }

    @Override
    protected void bindListener() {
        // Both listeners are this view, so both clicks arrive in handleClick.
        layoutTips.setOnClickListener(this);
        textViewSubmit.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining count out of 3000. For example, typing 120 characters
                // displays "2880/3000".
                int leftCount = (3000 - s.length());
                editNum.setText(String.format("%s/3000", "" + leftCount));
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as pressing done, hides the keyboard. Returning false
                // lets the default action handling run as well.
                KeyboardUtils.hideSoftInput(editText);
                return false;
            }
        });
    }



    @Override
    public void addImagePathes(List<LocalMedia> selectList) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia media = selectList.get(i);
            LocalMediaBean bean = new LocalMediaBean();
            if (MimeType.isHasImage(media.getMimeType())) {
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    bean.setImage(media.getCompressPath());
                } else if (!TextUtils.isEmpty(media.getRealPath())) {
                    bean.setImage(media.getRealPath());
                } else {
                    bean.setImage(media.getPath());
                }
            }
            images.add(bean.getImage());
        }
        if (adapter != null) {
            adapter.addItems(images, false);
            imageNum.setText("" + adapter.getRealImageCount());
        }
    }

    @Override
    public List<String> getImageStrs() {
        return adapter.getImageStrs();
    }

    @Override
    public void removePic(String path) {
        if (adapter != null) {
            adapter.removeItem(path);
            imageNum.setText("" + adapter.getRealImageCount());
        }
    }

    @Override
    public int getMaxPicNum() {
        return adapter.getMaxPicNum();
    }

    @Override
    public void popTipsDialog() {
        if(tipsDialog!=null){
            tipsDialog.showDialog(false);
        }
    }
}
