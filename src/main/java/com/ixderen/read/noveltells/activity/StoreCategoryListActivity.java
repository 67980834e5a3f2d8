/*
 * Titles the screen from the "name" extra, falling back to store_all_stories when the extra is
 * empty or missing. The list itself is a StoreCategoryFragment built from the "cid" extra and
 * placed in the layout_fragment container.
 */
package com.ixderen.read.noveltells.activity;

import android.text.TextUtils;

import com.ixderen.read.noveltells.fragment.StoreCategoryFragment;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * The book list of one category (extras "cid" and "name"; without them every book), shown by a
 * StoreCategoryFragment under a title bar.
 */
public class StoreCategoryListActivity extends BaseActivity {
    private TitleViewStyle1 titleView;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_store_category_list;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        titleView.setTitle(TextUtils.isEmpty(name) ? getString(R.string.store_all_stories) : name);
        // After recreation (rotation, for example) the fragment manager restores its fragment
        // itself. The fragment is added only when the container is empty, so a second copy never
        // stacks on the first.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_fragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, StoreCategoryFragment.getiniturl(getIntent().getStringExtra("cid")))
                    .commit();
        }
    }
}
