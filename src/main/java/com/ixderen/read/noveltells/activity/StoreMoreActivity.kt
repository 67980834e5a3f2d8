/*
 * Shows one recommendation's books as a paged list with pull-to-refresh and load-more. initData
 * reads recommend_id, labelint and pai from the intent and calls autoRefresh. That triggers
 * onRefresh, which asks StoreMorePresenter for page 1, while onLoadMore asks for currentPage + 1.
 * The presenter answers through setStoreData, which creates the adapter or passes it the new items
 * and switches load-more on or off. finshReference stops both spinners.
 */
package com.ixderen.read.noveltells.activity

import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixderen.read.noveltells.activity.adapter.StoreMoreAdapter
import com.ixderen.read.noveltells.book.been.StroreBookcLable
import com.ixderen.read.noveltells.presenter.StoreMorePresenter
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager
import com.ixderen.read.noveltells.view.common.TitleViewStyle1
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.smartnovel.R
import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils

class StoreMoreActivity : BaseActivity(), StoreMoreUI {
    private var appTheme = 0
    private lateinit var presenter: StoreMorePresenter
    /**
     * Follows the page number in the last response, not the last request.
     */
    private var currentPage = 0
    private var adapter: StoreMoreAdapter?= null
    private var recommendID: String?= null
    /**
     * From the pai extra, -1 when absent; it is passed unchanged to each adapter this screen
     * creates.
     */
    private var hasSort = -1

    private lateinit var viewStyle1: TitleViewStyle1
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutRoot: LinearLayout

    override fun initData() {
        presenter = StoreMorePresenter(this)
        recommendID = intent.getStringExtra("recommend_id")
        val labelName = intent.getStringExtra("labelint")
        hasSort = intent.getIntExtra("pai", -1)
        viewStyle1.setTitle(labelName)
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        layoutRoot = findViewById(R.id.layout_root)
        viewStyle1 = findViewById(R.id.title_view)
        refreshLayout = findViewById(R.id.refreshCon)
        recyclerView = findViewById(R.id.categorylist_re)
        val linearLayoutManager: LinearLayoutManager =
            MyContentLinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initContentView(view: View) {}

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun getBooks(): List<StroreBookcLable.Book> {
        // Throws NullPointerException when no adapter has been created yet or its datas is null.
        return adapter?.datas!!
    }

    override fun finshReference() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun getActLayoutId(theme: Int): Int {
        appTheme = theme
        // Themes 3, 4 and 5 share one layout, theme 2 has its own, and any other value gets the
        // default.
        return if (appTheme == 4 || appTheme == 3 || appTheme == 5) {
            R.layout.activity_store_more_heynovel
        } else if (appTheme == 2) {
            R.layout.activity_store_more_h
        } else {
            R.layout.activity_store_more
        }
    }

    override fun setStoreData(bookcLable: StroreBookcLable?) {
        // A null response throws here, before any list handling.
        currentPage = bookcLable!!.current_page
        // An empty page creates an empty-state adapter only on page 1 when none exists yet; an
        // empty refresh or later page returns early and leaves the shown items and the load-more
        // setting as they were.
        if (bookcLable.list == null || bookcLable.list!!.size <= 0){
            if (bookcLable.current_page == 1 && adapter == null) {
                adapter = StoreMoreAdapter(null, hasSort, presenter)
                adapter?.isEmpty = true
                recyclerView.adapter = adapter
                refreshLayout.setEnableLoadMore(false)
            }
            return
        }
        if (bookcLable.current_page == 1) {
            if (adapter == null) {
                adapter = StoreMoreAdapter(bookcLable.list, hasSort, presenter)
                recyclerView.adapter = adapter
            } else {
                // On a repeat refresh the existing adapter is reused and passed true; later pages
                // are passed false.
                adapter?.addItems(bookcLable.list, true)
            }
        } else {
            adapter?.addItems(bookcLable.list, false)
        }
        // Worked example: page 2 of 3 keeps load-more on, and page 3 of 3 turns it off, so
        // onLoadMore is not asked for page 4.
        if (bookcLable.current_page < bookcLable.total_page) {
            refreshLayout.setEnableLoadMore(true)
        } else {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun initTheme() {
        super.initTheme()
        // Themes 3 and 4 each get their own style and 2 and 5 share one; other values keep the
        // base style.
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        } else if (appTheme == 2 || appTheme == 5) {
            setTheme(R.style.AppTheme_common_t)
        }
    }

    override fun applyTheme(theme: Int) {
        super.applyTheme(theme)
        // Themes 3 and 4 use the dark back icon, a dark background and a white title; 2 and 5 use
        // a light background and a black title; other themes keep the layout's colours.
        if (theme == 3) {
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel)
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e))
            viewStyle1.setTitleColor(Color.WHITE)
        } else if (theme == 4) {
            viewStyle1.setBackImageRes(R.mipmap.back_heynovel)
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033))
            viewStyle1.setTitleColor(Color.WHITE)
        } else if (theme == 2 || theme == 5) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_FAFAFA))
            viewStyle1.setTitleColor(Color.BLACK)
        }
    }

    override fun initListener() {
        super.initListener()
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page is asked for; currentPage advances only when it arrives.
                presenter.requestMoreData(currentPage + 1, recommendID)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1, even if earlier pages were loaded.
                currentPage = 1
                presenter.requestMoreData(currentPage, recommendID)
            }

        })
    }
}
