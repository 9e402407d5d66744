/*
 * Opens the main tabs on the host data with a bound user, switches to tab 4 (MineFragment), and
 * follows rows from there into the sub-screens. Navigation is checked through the class name of
 * the next started activity. When a screen must be inspected, follow builds it from the captured
 * intent so it gets the same extras. Other checks read the clipboard, the toast, the preferences,
 * the text size of a view in the already-open tab screen, and the static fields in Common.
 */
package com.elsabex.zongzi.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.Common;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.TextRippleView;
import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TabMainActivityTest;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, service and about, static pages, settings and dial settings. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Rebuilt in setUp before each test, with the mine tab already selected.
     */
    private TabMainActivity tabs;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
        TestEnv.bind();
        tabs = TabMainActivityTest.start();
        TabMainActivityTest.openTab(tabs, 4, MineFragment.class);
    }

    /**
     * Takes the next started intent off the queue, so each call must match exactly one earlier
     * click, in order.
     */
    private static Intent started(Activity from, Class<?> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Clicks view id in `from` and opens the screen of class c it started. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> c) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(c, started(from, c)).setup().get();
    }

    /**
     * Finds the view by its visible string resource rather than by id. The single-match assertion
     * fails if the text is missing or appears more than once.
     */
    private static void clickText(Activity a, int res) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /**
     * Works on the list inside the latest dialog, so the click that opens the dialog must come
     * first. Passing the adapter's own view for that position makes the click look like a tap on
     * that row.
     */
    private static void pick(int item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    @Test
    public void mineRowsOpenTheirScreensAndShareCopies() {
        // Each row holds a view id and the activity class its click must start.
        Object[][] rows = {{R.id.chongzhiLay, ChongzhiActivity.class}, {R.id.yuechaxunLay, RestMoneyActivity.class},
                {R.id.aboutUsLay, AboutUsActivity.class}, {R.id.xitonggonggaoLay, NoticeActivity.class},
                {R.id.kefuLay, KefuActivity.class}, {R.id.settingLay, SettingActivity.class}};
        for (Object[] row : rows) {
            tabs.findViewById((Integer) row[0]).performClick();
            started(tabs, (Class<?>) row[1]);
        }
        tabs.findViewById(R.id.shareLay).performClick();
        // Item 6 of the share list copies the share text to the clipboard and shows a toast
        // instead of starting a screen.
        pick(6);
        ClipboardManager cm = (ClipboardManager) tabs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我正在使用粽子在线电话，下载地址：http://vip.appdownload.example/", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceAndAboutPagesLinkOutAndToEachOther() {
        KefuActivity kefu = follow(tabs, R.id.kefuLay, KefuActivity.class);
        assertEquals(KefuActivity.TITLE_TAG, kefu.getMBaseTitle());
        TextRippleView phone = kefu.findViewById(R.id.tp_phone);
        // The phone row opens the dialer with a tel: URI built from the number shown on the row;
        // it does not place a call.
        phone.performClick();
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertEquals("4008001234", phone.get_rightTv_text());
        TextRippleView web = kefu.findViewById(R.id.tp_web);
        web.performClick();
        // The web row passes its own displayed text as the url extra of the web screen.
        assertEquals(web.get_rightTv_text(), started(kefu, MBaseSimpleWebViewActivity.class).getStringExtra("url"));
        // On the service screen the toolbar text leads to the about screen, and on the about
        // screen it leads back to service.
        AboutUsActivity about = follow(kefu, R.id.toolbar_text, AboutUsActivity.class);
        assertEquals(AboutUsActivity.TITLE_TAG, about.getMBaseTitle());
        about.findViewById(R.id.toolbar_text).performClick();
        started(about, KefuActivity.class);
    }

    @Test
    public void staticPagesAndSettingsRowsOpenTheirScreens() {
        assertEquals(NoticeActivity.TITLE_TAG, follow(tabs, R.id.xitonggonggaoLay, NoticeActivity.class).getMBaseTitle());
        SettingActivity setting = follow(tabs, R.id.settingLay, SettingActivity.class);
        assertEquals(ZhutiActivity.TITLE_TAG, follow(setting, R.id.tp_zhuti, ZhutiActivity.class).getMBaseTitle());
        XiangGuanShuoMingActivity notes = follow(setting, R.id.tp_xiangguanshuoming, XiangGuanShuoMingActivity.class);
        assertEquals(XiangGuanShuoMingActivity.TITLE_TAG, notes.getMBaseTitle());
        // The notes screen has a text link to dial settings as well as the settings row below.
        clickText(notes, R.string.shuoming_to_bodashezhi);
        started(notes, BodaShezhiActivity.class);
        setting.findViewById(R.id.tp_bodashezhi).performClick();
        started(setting, BodaShezhiActivity.class);
        clickText(setting, R.string.setting_qiehuanyonghu);
        started(setting, LoginActivity.class);
    }

    @Test
    public void fontSizeIsStoredAndResizesOpenScreens() {
        SettingActivity setting = follow(tabs, R.id.settingLay, SettingActivity.class);
        TextView mineRow = tabs.findViewById(R.id.chongzhiText);
        TextView sizeRow = setting.findViewById(R.id.tp_ziti).findViewById(R.id.TextRippleView_rightTv);
        // Choice i gives a label and an sp size: 0 gives large at 18, 1 medium at 15, 2 small at
        // 12.
        Object[][] choices = {{"大", 18}, {"中", 15}, {"小", 12}};
        for (int i = 0; i < 3; i++) {
            setting.findViewById(R.id.tp_ziti).performClick();
            pick(i);
            // The stored preference is the chosen index. The default of -1 makes a missing write
            // fail the test.
            assertEquals(i, PreferenceUtils.getPrefInt(setting, "ziti_pref", -1));
            assertEquals(choices[i][0], sizeRow.getText().toString());
            // The tab screen's text size, in pixels, must equal the sp value converted with the
            // display metrics, within 0.01. Because that view belongs to a screen that is already
            // open, the new size must reach it without reopening it.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (Integer) choices[i][1],
                    setting.getResources().getDisplayMetrics()), mineRow.getTextSize(), 0.01);
        }
    }

    @Test
    public void dialSettingsSwitchesAreSavedAndReloaded() {
        SettingActivity setting = follow(tabs, R.id.settingLay, SettingActivity.class);
        // Each switch flips its state on every click: the first pass must read 1 and the second 0.
        for (int expected = 1; expected >= 0; expected--) {
            // The dial settings screen is reopened on each pass, so it shows the state that was
            // saved before.
            BodaShezhiActivity boda = follow(setting, R.id.tp_bodashezhi, BodaShezhiActivity.class);
            boda.findViewById(R.id.anjianshengyin_switch).performClick();
            boda.findViewById(R.id.zidongjieting_switch).performClick();
            // Setting both fields to -1 first means the assertions see values read back by
            // getUserInfo, not values left over from before.
            Common.dial_sound = Common.auto_answer = -1;
            Common.getUserInfo(boda);
            assertEquals(expected, Common.dial_sound);
            assertEquals(expected, Common.auto_answer);
        }
    }
}
