/*
 * Shows the book synopsis as a collapsible block. bindData sets the description with extra gaps
 * between paragraphs; once the text has been laid out, it trims the text to three lines and shows
 * an arrow if the text is longer. Tapping the text toggles between the trimmed and full forms,
 * tracked by mState. getLayoutId picks one of four layouts and stores the theme, which initView
 * applies through setViewAppTheme. Each paragraph gap is made by inserting a carriage return after
 * every newline and drawing that character as a 1-pixel-wide image whose height is the gap.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookInfoSynopsisView extends BaseViewGroup {
    // 视频简介显示的最大行数
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;

    /**
     * The two values of mState: collapsed to three lines with the arrow shown, or expanded with no
     * line limit and the arrow hidden.
     */
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    /** Each view starts collapsed. */
    private int mState = SHRINK_UP_STATE;

    private ImageView imageViewMark;
    private TextView textViewTitle;
    private TextView textViewUpdate;
    private TextView textViewContent;
    private ImageView imageViewJt;
    private int appTheme;

    public BookInfoSynopsisView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        textViewContent.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        if(appTheme == 3 || appTheme == 4){
            return R.layout.view_synopsis_heynovel;
        } else if(appTheme == 5){
            return R.layout.view_synopsis_t;
        } else if(appTheme == 2){
            return R.layout.view_synopsis_h;
        }
        return R.layout.view_synopsis;
    }

    public void  bindData(InfoBook book) {
        // The stored preference sets the paragraph line height and the reader's line-spacing mode
        // sets the spacing subtracted from it; with the 2.8 default the height argument is
        // (int)(2.8 × 14) = 39, and a mode of 2.8 would give (int)(2.8 × 14 × 0.4) = 15.
        float lineSpacingFactor = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
        // book must not be null. An empty description leaves the previous text in place, though
        // the line check below still runs.
        if(!TextUtils.isEmpty(book.description2)) {
            setParagraphSpacing(getContext(), textViewContent, book.description2, (int) (lineSpacingFactor * 14.0f), (int) (ReadSettingManager.getInstance().getLineSpacingMode() * 14.0f * 0.4));
        }
        // The line count is only valid after layout, so the check is posted to run after the text
        // view's pending layout pass.
        textViewContent.post(new Runnable() {
            @Override
            public void run() {
                // Trimming here leaves mState unchanged; only taps update it.
                if (textViewContent.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE) {
                    textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    imageViewJt.setVisibility(View.VISIBLE);
                } else {
                    imageViewJt.setVisibility(View.GONE);
                }
            }
        });
        // The update frequency is set only for unfinished books; otherwise the view keeps its
        // existing text.
        if (book.is_finished == 0)
            textViewUpdate.setText(book.update_frequency);
    }

    @Override
    protected void initView(View view) {
        // The view fills its parent's width and takes its height from the content, which changes
        // as the text expands and collapses.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewMark = view.findViewById(R.id.imageview_synopsis);
        textViewTitle = view.findViewById(R.id.textview_title);
        textViewUpdate = view.findViewById(R.id.update_frequency);
        textViewContent = view.findViewById(R.id.dynamic_content);
        imageViewJt = view.findViewById(R.id.imageview_jt);
        setViewAppTheme();
    }

    /**
     * 设置皮肤屏显示
     */
    private void setViewAppTheme(){
        // Theme 1 also swaps the section mark; theme 2 and any other value keep the layout's
        // colors.
        if(appTheme == 1){
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if(appTheme == 3 || appTheme == 4){
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if(appTheme == 5){
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_fc7436));
        }

    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.dynamic_content) {
            if (mState == SPREAD_STATE) {
                // 收起
                textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                // requestLayout makes the view be measured again, because its height depends on
                // the text's line count.
                textViewContent.requestLayout();
                imageViewJt.setVisibility(View.VISIBLE);
                mState = SHRINK_UP_STATE;
            } else if (mState == SHRINK_UP_STATE) {
                // 展开
                textViewContent.setMaxLines(Integer.MAX_VALUE);
                textViewContent.requestLayout();
                imageViewJt.setVisibility(View.GONE);
                mState = SPREAD_STATE;
            }
        }
    }

    /**
     * 段落之间空行
     */
    private void setParagraphSpacing(Context context, TextView mTvText, String  content, int  lineHeight, int  paragraphSpac) {
        // Text without any newline is set plainly, with no spans.
        if (!content.contains("\n")){
            mTvText.setText(content);
        } else {
            // Each newline becomes "\n\r", and the index of every "\n\r" is collected; for
            // "ab\ncd" the text becomes "ab\n\rcd" and the list holds 2.
            content = content.replace("\n", "\n\r");
            int indexof = content.indexOf("\n\r");
            List<Integer> paragraphFlags = new ArrayList<>();
            // The first index is never -1 here because the text contains a newline; each search
            // resumes two characters later so the same pair is not found again.
            paragraphFlags.add(indexof);
            while (indexof!=-1) {
                indexof = content.indexOf("\n\r", indexof + 2);
                if (indexof != -1) paragraphFlags.add(indexof);
            }
            float fontHeight = mTvText.getLineHeight();
            SpannableString spannable = new SpannableString(content);
            Drawable spaceDrawable;
            float density;
            // Without a context, the text view's own context supplies the drawable and the
            // density.
            if (context == null) {
                spaceDrawable = ContextCompat.getDrawable(mTvText.getContext(),R.drawable.paragraph_space);
                density = mTvText.getContext().getResources().getDisplayMetrics().density;
            } else {
                spaceDrawable = ContextCompat.getDrawable(context,R.drawable.paragraph_space);
                density = context.getResources().getDisplayMetrics().density;
            }
            // Gap height in pixels: with a 50px font line, density 3, spacing 15 and line height
            // 39 it is (50 − 45) / 1.2 + (39 − 15) × 3 ≈ 76.2, truncated to 76.
            spaceDrawable.setBounds(0, 0, 1, (int) (((fontHeight - paragraphSpac * density)/1.2) + (lineHeight-paragraphSpac) * density));
            for (Integer i : paragraphFlags){
                ImageSpan span = new ImageSpan(spaceDrawable);
                // The span covers the "\r" just after each newline, so that character is drawn as
                // the gap image; all spans share one drawable instance.
                spannable.setSpan(span, i+1, i+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvText.setText(spannable);
        }
    }

}
