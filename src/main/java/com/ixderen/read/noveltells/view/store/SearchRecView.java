/*
 * Builds the search start screen with three sections: hot keywords, recommended novels and the
 * search history kept in a DbDao database. initViews sizes the view, wires the three lists and
 * builds one confirmation dialog. initData then loads history from the database into
 * SearchHisAdapter and shows or hides the history section. The presenter later pushes hot words
 * and novels through bindHotData and bindNovelData, and history changes through
 * addKeyWordToHistory and the two delete methods, which update the database and the adapter
 * together. Deletions go through the dialog, whose confirm handler reads isDeleteAll and
 * deleteKeyWord as set just before it was shown.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.SearchHisAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchNovelAdapter;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecView extends BaseViewGroup {

    private ConstraintLayout layoutRec;
    private ConstraintLayout layoutHot;
    private ConstraintLayout layoutHistory;
    private RecyclerView recyclerViewHot;
    private RecyclerView recyclerViewNovel;
    private RecyclerView recyclerViewHistory;
    private ImageView imageViewDelete;
    private ImageView imageViewHot;
    private ImageView imageViewNovel;
    private ImageView imageViewHistory;
    private TextView textViewHot;
    private TextView textViewNovel;
    private TextView textViewHistory;

    private SearchHotAdapter hotAdapter;
    private SearchNovelAdapter novelAdapter;
    private SearchHisAdapter hisAdapter;
    private SearchPresenter presenter;

    /**
     * Local history store, created in initData and used by the history changes that follow.
     */
    private DbDao mDbDao;

    private BaseAlertDialog alertDialog;

    /**
     * Chooses what the shared dialog deletes on confirm: all history when true, only deleteKeyWord
     * when false.
     */
    private boolean isDeleteAll = false;
    private String deleteKeyWord;

    private int appTheme;

    public SearchRecView(@NonNull Context context) {

        this(context,null);

    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    /**
     * Themes 2 to 5 each have their own layout; theme 1 and any other value use the default one.
     */
    @Override
    protected int getLayoutId(int _appTheme) {

        appTheme = _appTheme;

        if(3==appTheme)
            return R.layout.view_search_rec_heynovel;
        else if(4==appTheme)
            return R.layout.view_search_rec_readfun;
        else if (5 == appTheme)
            return R.layout.view_search_rec_t;
        else if(2 == appTheme)
            return R.layout.view_search_rec_h;
        else
            return R.layout.view_search_rec;
    }

    @Override
    protected void initData() {

        // The list returned here seeds the history adapter. A non-empty list shows the history
        // section and an empty one hides it.
        mDbDao = new DbDao(mContext);
        List<String> dataList = mDbDao.queryData("");

        // The presenter is passed as it stands now; if setPresenter runs later, it forwards the
        // new presenter to this adapter.
        hisAdapter = new SearchHisAdapter(dataList,presenter);
        recyclerViewHistory.setAdapter(hisAdapter);

        if(0<dataList.size())
            setHistoryViewStatus(true);
        else
            setHistoryViewStatus(false);

    }

    @Override
    protected void setListeners() {

        imageViewDelete.setOnClickListener(this);

    }

    @Override
    protected void initViews(View view) {

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(mContext, 21.0F);
        setLayoutParams(layoutParams);

        layoutRec = view.findViewById(R.id.layout_recbook);
        layoutHot = view.findViewById(R.id.layout_hotword);
        layoutHistory = view.findViewById(R.id.layout_history);
        imageViewHot = view.findViewById(R.id.imageview_hot_word);
        recyclerViewHot = view.findViewById(R.id.activity_search_hotwords_grid);
        imageViewNovel = view.findViewById(R.id.imageview_novel);
        recyclerViewNovel = view.findViewById(R.id.activity_search_book_grid);
        imageViewHistory = view.findViewById(R.id.imageview_history);
        recyclerViewHistory = view.findViewById(R.id.search_history_re);
        imageViewDelete = view.findViewById(R.id.delete_img);
        textViewHot = view.findViewById(R.id.textview_hot_word);
        textViewNovel = view.findViewById(R.id.textview_novel);
        textViewHistory = view.findViewById(R.id.textview_history);

        RecyclerView.LayoutManager layoutManager = new MyLayoutManager();

        layoutManager.setAutoMeasureEnabled(true);

        recyclerViewHot.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(mContext,12.0F)));

        recyclerViewHot.setLayoutManager(layoutManager);

        // Uses the theme from getLayoutId. Theme 2 lists novels vertically, and every other theme
        // shows them in a horizontal row with 10dp spacing.
        if(2==appTheme) {
            LinearLayoutManager manager = new MyContentLinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewNovel.setLayoutManager(manager);
        } else {

            LinearLayoutManager manager = new MyContentLinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewNovel.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(mContext,10.0F)));
            recyclerViewNovel.setLayoutManager(manager);
        }

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(mContext));

        // One dialog is reused for both single and full deletion. Callers set isDeleteAll and
        // deleteKeyWord before showing it, and cancel changes nothing.
        alertDialog = new BaseAlertDialog(mContext, 1, "", "Are you sure to delete it?", new BaseAlertDialog.OnListener() {
            @Override
            public void onCacel() {
            }

            @Override
            public void onConfirm() {

                // The database and the adapter are updated together so the list matches what is
                // stored. For example, confirming after deleteHistoryItem for one keyword removes
                // that keyword from both.
                if(isDeleteAll) {
                    mDbDao.deleteData();
                    hisAdapter.clearAll();
                }
                else {
                    mDbDao.delete(deleteKeyWord);
                    hisAdapter.deleteHistoryItem(deleteKeyWord);
                }

                // Hides the whole history section once the last entry is gone; for example,
                // deleting the only keyword leaves a count of 0 and hides it.
                if(0<hisAdapter.getItemCount())
                    setHistoryViewStatus(true);
                else
                    setHistoryViewStatus(false);
            }
        });

        setAppTheme();
    }

    private void setAppTheme() {

        // Reads the global theme, replacing the value from getLayoutId. Only theme 1 swaps the
        // three section header icons.
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        if(1==appTheme) {
            imageViewHot.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewNovel.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewHistory.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    /**
     * 显示热词
     * @param dataList
     */
    public void bindHotData(ArrayList<SerachItem.HotWord> dataList) {

        // Only the first call builds an adapter; later calls reattach that adapter, which keeps
        // the list it was built with.
        if(null==hotAdapter)
            hotAdapter = new SearchHotAdapter(dataList,presenter);
        recyclerViewHot.setAdapter(hotAdapter);

    }

    /**
     * 显示推荐小说
     * @param dataList
     */
    public void bindNovelData(ArrayList<SearchItem> dataList) {

        // Works like bindHotData: the adapter and its list come from the first call.
        if(null==novelAdapter)
            novelAdapter = new SearchNovelAdapter(dataList,presenter);
        recyclerViewNovel.setAdapter(novelAdapter);
    }

    public void setPresenter(SearchPresenter _presenter) {

        presenter = _presenter;

        // initData may already have built the history adapter with the earlier presenter, so the
        // adapter is updated here too.
        if(null!=hisAdapter)
            hisAdapter.setPresenter(presenter);
    }

    /**
     * 动态更新数据库历史数据
     * @param keyWord
     */
    public void addKeyWordToHistory(String keyWord) {

        // A new keyword is added to the list and stored. An existing keyword is deleted and
        // reinserted in the database while the adapter moves its row, so a repeated keyword is
        // stored once rather than twice.
        if (!mDbDao.hasData(keyWord)) {
            if(null!=hisAdapter)
                hisAdapter.addItem(keyWord);
            mDbDao.insertData(keyWord);
        } else {
            mDbDao.delete(keyWord);
            mDbDao.insertData(keyWord);
            hisAdapter.adjustKeyPosition(keyWord);
        }

        if(0<hisAdapter.getItemCount())
            setHistoryViewStatus(true);
        else
            setHistoryViewStatus(false);
    }

    /**
     * 显示与隐藏历史记录
     * @param isShow
     */
    public void setHistoryViewStatus(boolean isShow) {

        // Returns quietly when called before initViews has found the layout.
        if(null==layoutHistory)
            return;

        if(isShow)
            layoutHistory.setVisibility(VISIBLE);
        else
            layoutHistory.setVisibility(GONE);

    }

    public void deleteAllHistory() {

        // The flag must be set before the dialog is shown, because its confirm handler reads the
        // flag later.
        isDeleteAll = true;

        if(null!=alertDialog)
            alertDialog.show();

    }

    public void deleteHistoryItem(String keyWord) {

        isDeleteAll = false;
        deleteKeyWord = keyWord;
        if(null!=alertDialog)
            alertDialog.show();
    }

    /**
     * 隐藏热词和推荐
     * @param isCheckMode
     */
    public void setCheckMode(boolean isCheckMode) {

        // Only hides. Passing false leaves both sections as they are, so this method cannot bring
        // them back.
        if(isCheckMode) {
            layoutHot.setVisibility(GONE);
            layoutRec.setVisibility(GONE);
        }
    }

    /**
     * Requires bindNovelData to have run, since novelAdapter is null until then.
     */
    public ArrayList<SearchItem> getRecBooks() {

        return novelAdapter.getDatas();

    }

    @Override
    protected void onViewClick(View v) {

        if(null==presenter)
            return;

        // The delete icon goes to the presenter here rather than straight to deleteAllHistory.
        if(v.getId()==R.id.delete_img)
            presenter.deleteAllHistory();
    }
}
