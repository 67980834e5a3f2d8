/*
 * Search bar at the top of the search screen, with a text field, a clear icon, cancel or back
 * controls and an optional search button, all forwarding to a SearchPresenter. Each text change
 * tells the presenter to show either the history and hot words (empty text) or suggestions
 * (non-empty text), and the clear icon is shown only while there is text. The keyboard's search
 * action or the search button adds non-empty input to the history and requests page 1, and cancel
 * or back closes the search. The layout is chosen per theme, and onMeasure forces the height to
 * 40dp.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 搜索顶部视图
 */

public class SearchTitleView extends BaseViewGroup {

    private TextView textView;
    private EditText editText;
    private ImageView imageView;
    /**
     * Not found in every layout variant, so initListener null-checks it.
     */
    private ImageView imageViewBack;
    /**
     * Also optional in the layouts, so it is null-checked like the back arrow.
     */
    private TextView textViewSearch;
    private SearchPresenter presenter;

    public SearchTitleView(@NonNull Context context) {
        this(context,null);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The 5dp top margin is converted to pixels and truncated by the cast.
        layoutParams.topMargin =(int)DimensionPixelUtil.dip2px(context,5);
        setLayoutParams(layoutParams);
        textView = view.findViewById(R.id.activity_search_cancel);
        editText = view.findViewById(R.id.activity_search_keywords);
        imageView = view.findViewById(R.id.close_et);
        imageViewBack = view.findViewById(R.id.imageview_back);
        textViewSearch = view.findViewById(R.id.activity_search);
    }

    @Override
    protected void initListener() {
        // Only the back arrow and the search button are null-checked, so every layout variant must
        // contain the cancel text, the input field and the clear icon.
        if(imageViewBack!=null){
            imageViewBack.setOnClickListener(this);
        }
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        if(textViewSearch!=null){
            textViewSearch.setOnClickListener(this);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed for the platform's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for programmatic changes such as the clear icon's setText("")
                // and setEditText. presenter is used without a null check, so setPresenter must
                // come before any text changes.
                if (s.length() == 0) {//显示历史记录和热门
                    presenter.showSearchUI(false);
                    imageView.setVisibility(GONE);
                } else {//显示联想
                    presenter.showSearchUI(true);
                    imageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId(int theme) {
        // Layout variant for each theme 2 to 5. Any other value uses the default layout.
        if(theme == 3){
            return R.layout.view_search_title_heynovel;
        }else if(theme == 4){
            return R.layout.view_search_title_readfun;
        }
        else if(theme == 5){
            return R.layout.view_search_title_t;
        }
        else if(theme == 2){
            return R.layout.view_search_title_h;
        }
        return R.layout.view_search_title;
    }

    @Override
    protected void onViewClick(View v) {
        if(presenter ==null){
            return;
        }
        // Cancel and back share the close action. Clearing the text through close_et fires the
        // watcher, which switches the presenter back to history mode and hides the clear icon.
        switch (v.getId()){
            case R.id.activity_search_cancel:
            case R.id.imageview_back:
                presenter.closedSearch();
                break;
                case R.id.close_et:
                    editText.setText("");
                    break;
                case R.id.activity_search:
                    search();
                    break;
            default:
                break;
        }
    }

    /**
     * 外部调用
     */
    public void setEditText(String text){
        // Setting the text fires the text watcher, so non-empty text moves the presenter to
        // suggestion mode and shows the clear icon.
        editText.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent allows, the height is forced to exactly 40dp, converted to pixels,
        // while the width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context,40), MeasureSpec.EXACTLY));
    }

    /**
     * 搜索
     */
    private void search(){
        String  inputString =""+editText.getText().toString();
        // The input is searched only when StringUtil.isNotEmpty accepts it, and otherwise nothing
        // reaches the presenter.
        if(StringUtil.isNotEmpty(inputString)){
            // false marks typed input, while a recommended-word chip passes true.
            presenter.addKeyWordToHistory(inputString,false);
            presenter.searchDataByKeyWord(inputString,1,true);
        }
    }

    @Override
    protected void onRelease() {
        // Drops focus from the input field when the view is released.
        editText.clearFocus();
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
