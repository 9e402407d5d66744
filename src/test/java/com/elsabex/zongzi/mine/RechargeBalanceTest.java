/*
 * Opens ChongzhiActivity with a bound user and the OperatorServer returned by TestEnv.server().
 * The tests pick a card kind from the toolbar dialog, type a card number and password, and read
 * the toast. Totals are read straight from the server object. Also covers the field, network and
 * account checks, the show-password toggle, the shop link, and the balance row of
 * RestMoneyActivity.
 */
package com.elsabex.zongzi.mine;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elsabex.Common;
import com.elsabex.stub.server.OperatorServer;
import com.elsabex.view.MBaseEditTextView;
import com.elsabex.view.TextRippleView;
import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge by card of each kind and the balance screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeBalanceTest {
    /**
     * Kept so the tests can read the server's stored minutes and data for a user after a recharge.
     */
    private OperatorServer server;
    private ChongzhiActivity a;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        server = TestEnv.server();
        TestEnv.bind();
        a = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * Item 0 is the call-time card and item 1 the data card. The click passes a null view, so only
     * the position matters.
     */
    private void kind(int item) {
        a.findViewById(R.id.toolbar_image).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(null, item, item);
    }

    /** Types the card, clicks the button and waits for a toast; returns the toast text. */
    private String pay(String card, String pwd) throws Exception {
        ((MBaseEditTextView) a.findViewById(R.id.num_Editlin)).setMBaseText(card);
        ((MBaseEditTextView) a.findViewById(R.id.numPwd_Editlin)).setMBaseText(pwd);
        // The toast is reset before the click, so the wait ends on this payment's own toast.
        ShadowToast.reset();
        a.findViewById(R.id.chongzhi_btn).performClick();
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachKindAddsItsCard() throws Exception {
        kind(1);
        // Picking the data kind relabels the pay button.
        assertEquals("流量充值", ((Button) a.findViewById(R.id.chongzhi_btn)).getText().toString());
        assertEquals("充值成功，到账200MB流量", pay("LL20001", "444444"));
        // A 200 MB data card brings the data total to 700, so the user starts with 500. The
        // minutes stay at 120, unchanged by a data card.
        assertEquals(700, server.dataMb(TestEnv.USER));
        assertEquals(120, server.balance(TestEnv.USER));
        kind(0);
        assertEquals("充值成功，到账100分钟", pay("HF10001", "111111"));
        // A 100-minute card raises the minutes from 120 to 220.
        assertEquals(220, server.balance(TestEnv.USER));
        assertEquals("卡号或密码错误", pay("LL20002", "555555"));
        // A rejected card leaves the minutes at 220.
        assertEquals(220, server.balance(TestEnv.USER));
    }

    @Test
    public void fieldsAccountNetworkPasswordAndShopLink() throws Exception {
        // An empty password is refused before any request is made.
        assertEquals("请输入完整信息", pay("HF10002", ""));
        TestEnv.stopServer();
        // With the server stopped, complete input ends in a network failure.
        assertEquals("网络连接失败", pay("HF10002", "222222"));
        Common.iMyPhoneNumber = "";
        // Clearing the bound number gives the bind-account message while the server is still down,
        // so the account check comes before the request.
        assertEquals("请先绑定帐号，再进行此操作", pay("HF10002", "222222"));

        MBaseEditTextView pwd = a.findViewById(R.id.numPwd_Editlin);
        a.findViewById(R.id.showPwdBtn).performClick();
        // The first click shows the password by removing the password transformation; the second
        // click restores it.
        assertFalse(pwd.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.showPwdBtn).performClick();
        assertTrue(pwd.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);

        ArrayList<View> link = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(link, a.getString(R.string.chongzhi_to_shop), View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(MBaseSimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The shop link ends with the shop key built from the bound number.
        assertTrue(web.getStringExtra("url").endsWith("key=sk13800000001"));
    }

    @Test
    public void balanceShowsDaysAndMinutes() throws Exception {
        RestMoneyActivity r = Robolectric.buildActivity(RestMoneyActivity.class).setup().get();
        TextRippleView time = r.findViewById(R.id.tp_time);
        // The balance row is filled only after the request returns, so the test waits for its
        // right-hand text.
        TestEnv.waitFor(() -> !time.get_rightTv_text().isEmpty());
        // Days and minutes are joined into one string: 30 days and 120 minutes.
        assertEquals("30天+120分钟", time.get_rightTv_text());
        assertEquals(TestEnv.USER, ((TextRippleView) r.findViewById(R.id.tp_phone)).get_rightTv_text());
    }
}
