/*
 * Builds a bookstore section that features the first book of a StroreBookcLable and lists the
 * remaining books in a horizontal strip under a title row. getLayoutId picks a themed layout,
 * initView finds the title, featured and list views, and bindData splits the book list between
 * them. setPresenter should be called before bindData, since bindData passes the presenter on to
 * the child views and to a newly created adapter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle2Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle3View extends BaseViewGroup {
    private int appTheme;

    public StoreStyle3View(@NonNull Context context) {
        this(context,null);
    }

    private StoreItemTitleView  titleView;
    private StoreItemHOneView  oneView;
    private RecyclerView recyclerView;
    private StoreStyle2Adapter adapter;
    private StorePresenter presenter;
    private StoreStyle1ItemView itemView;

    /**
     * 绑定数据
     * @param bean
     */
    public void bindData(StroreBookcLable bean, int position){

        // At least two books are required: one to feature and one for the strip. A list with a
        // single book, or with none, leaves the section unchanged.
        if(bean.list!=null&&bean.list.size()>1){
            if(titleView!=null){
                titleView.setPresenter(presenter);
                titleView.bindData(bean);
            }

            // The first book goes to whichever featured views the layout contains. oneView and
            // itemView are each null-checked, and itemView is told it sits at position 0.
            StroreBookcLable.Book bookOne=bean.list.get(0);
            if(bookOne!=null){
                if(oneView!=null){
                    oneView.setPresenter(presenter);
                    oneView.bindData(bookOne,bean);
                }
                if(itemView!=null){
                    itemView.setPresenter(presenter);
                    itemView.bindData(bookOne,0,bean);
                }
            }

            // Books from index 1 onward feed the strip. For example, 5 books put book 0 in the
            // featured views and books 1 to 4 in the strip. subList returns a view backed by
            // bean.list, not a copy.
            List<StroreBookcLable.Book> list=bean.list.subList(1,bean.list.size());
            if(list!=null){
                // The adapter is created and attached on the first bind only. Later binds pass the
                // new remainder to addItem on the existing adapter.
                if(adapter==null){
                    adapter=new StoreStyle2Adapter(list,bean,presenter);
                    recyclerView.setAdapter(adapter);
                }else{
                    adapter.addItem(list,bean,true);
                }
            }
        }
    }
    @Override
    protected void initView(View convertView) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int divider = (int) DimensionPixelUtil.dip2px(context,14);
        params.topMargin = divider;
        setLayoutParams(params);
        titleView=convertView.findViewById(R.id.titleview);
        oneView=convertView.findViewById(R.id.oneview);
        // Unlike the title and featured views, the strip is used in bindData without a null check,
        // so every themed layout must contain fragment_store_HorizontalListView.
        recyclerView=convertView.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context ,10)));
        recyclerView.setLayoutManager(layoutManager);
        itemView=convertView.findViewById(R.id.oneitemview);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initListener() {

    }

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        appTheme=theme;
        // Theme 3 selects the heynovel layout, 4 the readfun layout, 2 or 5 the _t layout, and any
        // other value the default view_store_style3.
        if(theme==3){
            return R.layout.view_store_style3_heynovel;
        }else if(theme==4){
            return R.layout.view_store_style3_readfun;
        }else if(theme==2||theme==5){
            return R.layout.view_store_style3_t;
        }else {
            return R.layout.view_store_style3;
        }
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter=presenter;
    }
}
