/*
 * Lets the user pick one of five app languages (en, es, th, fr, de) and save it under the
 * "locale_key" preference. initView looks up the rows, check images and confirm button that
 * bindListeners and initData then use, so it must run before them. initData marks the stored
 * language. Each row tap moves the single check mark and the pending code. A confirm tap stores
 * the code, posts a LanguageMessage on the event bus and closes the screen, and confirm only takes
 * taps while the pending code differs from the stored one.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.noveltells.eventbus.LanguageMessage;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppPrefs;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 语言选择界面
 */
public class LanguageActivity extends BaseActivity {

    //标题栏
    private TitleViewStyle1 viewStyle1;
    //当前主题
    private int appTheme;

    private ImageView imageViewEn;
    private ImageView imageViewEs;
    private ImageView imageViewTh;
    private ImageView imageViewFr;
    private ImageView imageViewDe;

    private View viewEn;
    private View viewEs;
    private View viewTh;
    private View viewFr;
    private View viewDe;

    private TextView textViewConfirm;
    /**
     * Pending language code, written by each row tap and saved only when confirm is tapped;
     * initData overwrites this "en" start value.
     */
    private String language = "en";

    /**
     * Code read from preferences when the screen opened; it is not updated here after a save.
     */
    private String savedLanguage;

    @Override
    protected void applyTheme(int appTheme) {
        super.applyTheme(appTheme);
        // Keeps the theme the base class applies, just as loadTheme does through AppThemesUtils.
        this.appTheme = appTheme;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_language;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return super.isSwipeBackEnabled();
    }

    @Override
    protected void loadTheme() {
        super.loadTheme();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void initData() {

        // Both fields read "locale_key" with "en" as default. language holds the pending choice,
        // savedLanguage keeps the stored one for comparison after each click.
        language = AppPrefs.getSharedString(this, "locale_key","en");
        savedLanguage = AppPrefs.getSharedString(this, "locale_key","en");
        // A stored code outside the five known ones matches no branch, so setViewStatus is not
        // called and no check image is marked.
        if(language.equals("en")){
            setViewStatus(true,false,false,false,false);
        }else if(language.equals("es")){
            setViewStatus(false,true,false,false,false);
        }else if(language.equals("th")){
            setViewStatus(false,false,true,false,false);
        }else if(language.equals("fr")){
            setViewStatus(false,false,false,true,false);
        }else if(language.equals("de")){
            setViewStatus(false,false,false,false,true);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        viewEn.setOnClickListener(this);
        viewEs.setOnClickListener(this);
        viewTh.setOnClickListener(this);
        viewFr.setOnClickListener(this);
        viewDe.setOnClickListener(this);
        textViewConfirm.setOnClickListener(this);
        // setOnClickListener makes the view clickable; confirm stays off until another language is picked.
        textViewConfirm.setClickable(false);
    }

    @Override
    protected void initView() {
        viewStyle1 = findViewById(R.id.title_language);
        viewEn = findViewById(R.id.view_en);
        viewEs = findViewById(R.id.view_es);
        viewTh = findViewById(R.id.view_th);
        viewFr = findViewById(R.id.view_fr);
        viewDe = findViewById(R.id.view_de);

        imageViewEn = findViewById(R.id.imageview_en);
        imageViewEs = findViewById(R.id.imageview_es);
        imageViewTh = findViewById(R.id.imageview_th);
        imageViewFr = findViewById(R.id.imageview_fr);
        imageViewDe = findViewById(R.id.imageview_de);

        textViewConfirm = findViewById(R.id.tv_select);
        // Starts selected and unclickable, the same state onViewClick gives while language equals
        // savedLanguage.
        textViewConfirm.setClickable(false);
        textViewConfirm.setSelected(true);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.view_en) {
            setViewStatus(true,false,false,false,false);
            language = "en";
        } else if (id == R.id.view_es) {
            setViewStatus(false,true,false,false,false);
            language = "es";
        } else if (id == R.id.view_th) {
            setViewStatus(false,false,true,false,false);
            language = "th";
        } else if (id == R.id.view_fr) {
            setViewStatus(false,false,false,true,false);
            language = "fr";
        } else if (id == R.id.view_de) {
            setViewStatus(false,false,false,false,true);
            language = "de";
        } else if (id == R.id.tv_select) {
            // Only reachable once a different language was picked, because tv_select is
            // unclickable otherwise.
            AppPrefs.putSharedString(LanguageActivity.this,"locale_key",language);
            // Subscribers get a LanguageMessage carrying "language_message_change"; the new code
            // itself is read from preferences, not from the message.
            EventBusUtils.getInstanse().postEvent(new LanguageMessage("language_message_change"));
            // finish() does not return early, so the confirm state check below still runs once.
            finish();
        }
        // Runs after every tap; with "en" stored, tapping "fr" unselects confirm and makes it
        // clickable, and tapping "en" again turns it back to selected and unclickable.
        if(language.equals(savedLanguage)){
            textViewConfirm.setSelected(true);
            textViewConfirm.setClickable(false);
        }else{
            textViewConfirm.setSelected(false);
            textViewConfirm.setClickable(true);
        }
    }

    /**
     * Every call in this class passes exactly one true, so one check image shows selected at a
     * time.
     */
    private void setViewStatus(boolean isEnSelect,boolean isEsSelect,boolean isThSelect,boolean isFrSelect,boolean isDeSelect){
        imageViewEn.setSelected(isEnSelect);
        imageViewEs.setSelected(isEsSelect);
        imageViewTh.setSelected(isThSelect);
        imageViewFr.setSelected(isFrSelect);
        imageViewDe.setSelected(isDeSelect);
    }
}
