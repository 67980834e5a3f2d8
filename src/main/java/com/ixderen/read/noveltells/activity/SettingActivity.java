/*
 * Shows a settings screen with an auto-subscribe checkbox row and an about row, restyled for each
 * numeric app theme. The base activity drives the hooks: initView binds the views that applyTheme,
 * initListener and initData later touch, so it has to run before them. The checkbox state is read
 * from and written to ReadSettingManager as 1 for on and 2 for off, and tapping the about row
 * opens AboutUsActivity. Under theme 4, the auto-subscribe row's visibility also depends on a
 * stored preference and an is_vip intent extra.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SettingActivity extends BaseActivity {
    private TitleViewStyle1 viewStyle1; //标题
    private CheckBox autoCheckbox; //自动订阅
    private ConstraintLayout layoutRoot;
    private View viewChapter,viewAbout;
    private TextView textViewChapter,textViewAbout;

    /**
     * Numeric theme id last applied to this screen, copied in initTheme and again in applyTheme.
     */
    private int appTheme;
    /**
     * Read from the launching intent only inside the theme 4 branch of applyTheme; it keeps its
     * default of 0 under any other theme.
     */
    private int is_vip;

    @Override
    protected void initView() {
        viewStyle1 = findViewById(R.id.title_setting);
        autoCheckbox = findViewById(R.id.auto_checkbox);
        layoutRoot = findViewById(R.id.layout_root);
        viewChapter = findViewById(R.id.view_chapter);
        viewAbout = findViewById(R.id.view_about);
        textViewChapter = findViewById(R.id.textview_chapter);
        textViewAbout = findViewById(R.id.textview_about);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel);
        }else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun);
        }else if (appTheme == 2 || appTheme == 5) {
            setTheme(R.style.AppTheme_common_t);
        }
    }

    @Override
    protected void applyTheme(int appTheme) {
        super.applyTheme(appTheme);
        this.appTheme = appTheme;
        if (appTheme == 1) {
            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_fornovel);
        }else if (appTheme == 2){
            layoutRoot.setBackgroundColor(getColor(R.color.color_FAFAFA));
            viewStyle1.setTitleColor(Color.BLACK);

            // The dp value is converted to pixels and the cast truncates any fraction, so a
            // density of 2.625 turns 16 dp (42.0) into 42 pixels.
            int margin = (int) DimensionPixelUtil.dip2px(SettingActivity.this,16);
            ConstraintLayout.LayoutParams chapterParams = (ConstraintLayout.LayoutParams) viewChapter.getLayoutParams();
            chapterParams.rightMargin = margin;
            chapterParams.leftMargin = margin;
            // Setting the modified params back on the view asks for a new layout, so the new
            // margins take effect.
            viewChapter.setLayoutParams(chapterParams);
            ConstraintLayout.LayoutParams aboutParams = (ConstraintLayout.LayoutParams) viewAbout.getLayoutParams();
            aboutParams.rightMargin = margin;
            aboutParams.leftMargin = margin;
            viewAbout.setLayoutParams(aboutParams);

            viewChapter.setBackgroundResource(R.drawable.bg_ffffff_10);
            viewAbout.setBackgroundResource(R.drawable.bg_ffffff_10);

            textViewChapter.setTextColor(Color.BLACK);
            textViewAbout.setTextColor(Color.BLACK);

            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_heynovel);
        }else if (appTheme == 3){
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            viewStyle1.setTitleColor(Color.WHITE);

            int margin = (int) DimensionPixelUtil.dip2px(SettingActivity.this,16);
            ConstraintLayout.LayoutParams chapterParams = (ConstraintLayout.LayoutParams) viewChapter.getLayoutParams();
            chapterParams.rightMargin = margin;
            chapterParams.leftMargin = margin;
            viewChapter.setLayoutParams(chapterParams);
            ConstraintLayout.LayoutParams aboutParams = (ConstraintLayout.LayoutParams) viewAbout.getLayoutParams();
            aboutParams.rightMargin = margin;
            aboutParams.leftMargin = margin;
            viewAbout.setLayoutParams(aboutParams);

            viewChapter.setBackgroundResource(R.drawable.bg_2a2c33_10);
            viewAbout.setBackgroundResource(R.drawable.bg_2a2c33_10);

            textViewChapter.setTextColor(Color.WHITE);
            textViewAbout.setTextColor(Color.WHITE);

            // Theme 3 and theme 4 both use this checkbox drawable.
            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_bounovel);
        }else if (appTheme == 5) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_FAFAFA));
            viewStyle1.setTitleColor(Color.BLACK);

            int margin = (int) DimensionPixelUtil.dip2px(SettingActivity.this,16);
            ConstraintLayout.LayoutParams chapterParams = (ConstraintLayout.LayoutParams) viewChapter.getLayoutParams();
            chapterParams.rightMargin = margin;
            chapterParams.leftMargin = margin;
            viewChapter.setLayoutParams(chapterParams);
            ConstraintLayout.LayoutParams aboutParams = (ConstraintLayout.LayoutParams) viewAbout.getLayoutParams();
            aboutParams.rightMargin = margin;
            aboutParams.leftMargin = margin;
            viewAbout.setLayoutParams(aboutParams);

            viewChapter.setBackgroundResource(R.drawable.bg_ffffff_10);
            viewAbout.setBackgroundResource(R.drawable.bg_ffffff_10);

            textViewChapter.setTextColor(Color.BLACK);
            textViewAbout.setTextColor(Color.BLACK);

            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_t);
        }else if (appTheme == 4){
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033));
            viewStyle1.setTitleColor(Color.WHITE);

            int margin = (int) DimensionPixelUtil.dip2px(SettingActivity.this,16);
            ConstraintLayout.LayoutParams chapterParams = (ConstraintLayout.LayoutParams) viewChapter.getLayoutParams();
            chapterParams.rightMargin = margin;
            chapterParams.leftMargin = margin;
            viewChapter.setLayoutParams(chapterParams);
            ConstraintLayout.LayoutParams aboutParams = (ConstraintLayout.LayoutParams) viewAbout.getLayoutParams();
            aboutParams.rightMargin = margin;
            aboutParams.leftMargin = margin;
            viewAbout.setLayoutParams(aboutParams);

            viewChapter.setBackgroundResource(R.drawable.bg_2a1543_10);
            viewAbout.setBackgroundResource(R.drawable.bg_2a1543_10);

            textViewChapter.setTextColor(Color.WHITE);
            textViewAbout.setTextColor(Color.WHITE);

            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_bounovel);

            //show_auto_pay_chapter: 1 展示（非会员不展示）, 2 不展示
            is_vip = getIntent().getIntExtra("is_vip", 1);
            // The preference decides the row: 1 shows it for members only, 2 hides it, and any
            // other value, including an unset one, leaves the visibility from the layout
            // unchanged.
            int show_auto_pay_chapter = AppPrefs.getSharedInt(SettingActivity.this,"show_auto_pay_chapter");
            if (show_auto_pay_chapter == 1 ){
                if (appTheme == 4) {
                    if ( is_vip == 0){ //非会员状态
                        // The background row, its label and the checkbox are hidden together so no
                        // empty gap or orphan control is left behind.
                        viewChapter.setVisibility(View.GONE);
                        textViewChapter.setVisibility(View.GONE);
                        autoCheckbox.setVisibility(View.GONE);
                    }else{
                        //会员状态
                        viewChapter.setVisibility(View.VISIBLE);
                        textViewChapter.setVisibility(View.VISIBLE);
                        autoCheckbox.setVisibility(View.VISIBLE);
                    }
                }else {
                    viewChapter.setVisibility(View.VISIBLE);
                    textViewChapter.setVisibility(View.VISIBLE);
                    autoCheckbox.setVisibility(View.VISIBLE);
                }
            }else if (show_auto_pay_chapter == 2 ){ //不展示
                viewChapter.setVisibility(View.GONE);
                textViewChapter.setVisibility(View.GONE);
                autoCheckbox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Only the about row has this activity registered as its click listener, so other ids fall
        // through and nothing happens.
        if (v.getId() == R.id.view_about){ //关于
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.view_about).setOnClickListener(this);

        // Each toggle is saved at once: checked stores 1 and unchecked stores 2, matching the
        // values initData reads back.
        autoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ReadSettingManager.getInstance().setAutoChecked(1);
                } else {
                    ReadSettingManager.getInstance().setAutoChecked(2);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Any stored value other than 2 shows the box as ticked, so a value that was never saved,
        // 0 for example, appears as on. If the listener is already attached when this runs, a
        // state change made here fires it and writes 1 or 2 back.
        if (2 != ReadSettingManager.getInstance().getAutoChecked()) {
            autoCheckbox.setChecked(true);
        } else {
            autoCheckbox.setChecked(false);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Only theme 5 gets its own layout file, and every other theme id uses the shared one.
        // Both files must declare every id that initView looks up.
        if (appTheme == 5){
            return R.layout.activity_setting_t;
        }else {
            return R.layout.activity_setting;
        }
    }
}
