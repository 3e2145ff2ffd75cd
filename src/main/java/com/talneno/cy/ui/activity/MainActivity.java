/*
 * Main screen with four pages in a ViewPager, switched by a bottom navigation list. initView
 * builds the four navigation items and initData adds four fragments in the same order, so an
 * item's position equals its page index; tapping an item moves the pager to that index.
 */
package com.talneno.cy.ui.activity;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.talneno.cy.R;

import app.base.BaseActivity;
import app.base.BaseAppFragment;
import app.base.common.FragmentPageAdapter;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.fragment.MainFragment;
import app.ui.fragment.TabListFragment;
import app.ui.fragment.TabListFragment2;
import app.ui.fragment.TabMineFragment;

/**
 * 首页：首页、进销存、管理、我的四个页面，底部导航切换
 */
public final class MainActivity extends BaseActivity implements HomeNavigationAdapter.OnItemSelectListener {

    private ViewPager viewPager;
    private HomeNavigationAdapter navigationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        RecyclerView navigationView = findViewById(R.id.rv_home_navigation);
        navigationAdapter = new HomeNavigationAdapter(this);
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("首页", ContextCompat.getDrawable(this, R.drawable.home_home_ic)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("进销存", ContextCompat.getDrawable(this, R.drawable.home_erp_ic)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("管理", ContextCompat.getDrawable(this, R.drawable.home_manage_ic)));
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem("我的", ContextCompat.getDrawable(this, R.drawable.home_mine_ic)));
        navigationAdapter.setOnItemSelectListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    protected void initData() {
        FragmentPageAdapter<BaseAppFragment<?>> pagerAdapter = new FragmentPageAdapter<>(this);
        pagerAdapter.add(MainFragment.newInstance());
        // The second tab, 进销存, is TabListFragment2 and the third, 管理, is TabListFragment, so the
        // class numbering does not follow tab order.
        pagerAdapter.add(TabListFragment2.newInstance());
        pagerAdapter.add(TabListFragment.newInstance());
        pagerAdapter.add(TabMineFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with four pages keeps every page alive once it is created, so switching
        // tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean onItemSelect(int position) {
        // The one-argument setCurrentItem animates the change once the pager has been laid out.
        viewPager.setCurrentItem(position);
        return true;
    }
}
