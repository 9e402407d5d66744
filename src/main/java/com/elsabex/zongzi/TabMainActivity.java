/*
 * Main screen that hosts five tab pages in a swipeable pager with a bottom indicator, all set up
 * once in onMBaseCreate. The fragment list built here is handed to TabMainPageAdapter, whose tab
 * names and icons follow the same index order. At the root, with no fragment back stack, a back
 * press goes first to the shop page when it is showing. Leaving then takes a second press within
 * two seconds, which calls getMyApplication().removeAllMBaseActivity().
 */
package com.elsabex.zongzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elsabex.Common;
import com.elsabex.MBaseActivity;
import com.elsabex.pageslide.MBaseIndicatorView;
import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.viewpager.SViewPager;
import com.elsabex.zongzi.contacts.ContactsFragment;
import com.elsabex.zongzi.dial.DialFragment;
import com.elsabex.zongzi.mine.MineFragment;
import com.elsabex.zongzi.platform.PlatformFragment;
import com.elsabex.zongzi.shop.ShopFragment;

import java.util.ArrayList;

public class TabMainActivity extends MBaseActivity {

    private ArrayList<Fragment> fragmentlist;
    private SViewPager tabViewPager = null;
    private MBaseIndicatorView tabView = null;
    private MBaseIndicatorViewContainer container = null;
    private TabMainPageAdapter tabPageAdapter = null;
    private ShopFragment shopFragment;

    private DialFragment dialFragment;
    private ContactsFragment contactsFragment;
    private PlatformFragment platformFragment;
    private MineFragment mineFragment;
    private long startTime = 0;
    /**
     * The window, in milliseconds, within which a second back press counts as confirming the exit.
     */
    private static final int DELAY = 2000;

    private void initFragment()
    {
        fragmentlist = new ArrayList<>();
        dialFragment = new DialFragment();
        contactsFragment = new ContactsFragment();
        shopFragment = new ShopFragment();
        platformFragment = new PlatformFragment();
        mineFragment = new MineFragment();
        // Insertion order fixes the page indices: 0 dial, 1 contacts, 2 shop, 3 platform, 4 mine.
        // onKeyDown relies on the shop being index 2, and the adapter's name and icon arrays use
        // this same order.
        fragmentlist.add(dialFragment);
        fragmentlist.add(contactsFragment);
        fragmentlist.add(shopFragment);
        fragmentlist.add(platformFragment);
        fragmentlist.add(mineFragment);
    }
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        checkUpdate();
        setContentView(R.layout.tab_main_act_layout);
        setSwipeBackEnable(false);
        Common.getUserInfo(this);
        tabViewPager = (SViewPager) findViewById(R.id.tabViewPager);
        tabView = (MBaseIndicatorView) findViewById(R.id.tabView);
        container = new MBaseIndicatorViewContainer(tabView, tabViewPager);
        initFragment();
        tabPageAdapter = new TabMainPageAdapter(getSupportFragmentManager(),this, fragmentlist);
        container.setAdapter(tabPageAdapter);
        // Asks the pager to keep two pages on either side of the current one, so fewer of the five
        // tabs are rebuilt when the user switches.
        tabViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the shop tab the shop fragment handles the press first. A false return consumes
            // the key without starting the exit countdown, and only a true return falls through to
            // the exit logic.
            if (container.getCurrentItem() == 2) {
                if (!shopFragment.onBackPressed()) {
                    return true;
                }
            }

            // Two-press exit: a first press at t=10000 ms shows the toast and stores the time. A
            // press at 11500 ms (1500 ≤ 2000) takes the else branch and closes everything, while
            // one at 12500 ms only restarts the countdown. Because startTime begins at 0, the
            // first press shows the toast.
            if ((System.currentTimeMillis() - startTime) > DELAY) {
                Toast.makeText(this, R.string.logout_text, Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
                return true;
            } else{
                getMyApplication().removeAllMBaseActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
