/*
 * Pager adapter for the main tabs: each position maps to a fragment from the list passed in and to
 * a tab view showing the matching icon and name. The list's order must match the name and icon
 * arrays, which hold five entries each. A position past the fifth therefore has no name or icon.
 */
package com.elsabex.zongzi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.pageslide.PageSlideTabView;

import java.util.ArrayList;

public class TabMainPageAdapter extends MBaseIndicatorViewContainer.IndicatorFragmentPagerAdapter
{

    private ArrayList<Fragment> fragmentList;
    private LayoutInflater inflater;
    private SparseArray<PageSlideTabView> tabViews;
    private String[] tabNames = new String[]{"拨号", "通讯录", "商城","公共平台","我的"}; // 命名
    private int[] tabIcons = new int[]{R.drawable.footview_item_dial_selector, R.drawable.footview_item_contacts_selector, R.drawable.footview_item_shop_selector,
        R.drawable.footview_item_platform_selector, R.drawable.footview_item_mine_selector}; // 图标

    public TabMainPageAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragmentList)
    {
        super(fm);
        inflater = LayoutInflater.from(context);
        tabViews = new SparseArray<PageSlideTabView>();
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount()
    {
        return fragmentList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container)
    {
        // A recycled convertView is reused, and only its image and text are reset. The inflated or
        // recycled view must be a PageSlideTabView for the cast below to succeed.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.tabview_item_layout, container, false);
        }

        PageSlideTabView tabView = (PageSlideTabView) convertView;
        tabView.setTabImage(tabIcons[position]);
        tabView.setTabText(tabNames[position]);

        // Keeps the most recent tab view for each position; a later call for the same position
        // replaces the earlier entry.
        tabViews.append(position, tabView);

        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position)
    {
        return fragmentList.get(position);
    }
}
