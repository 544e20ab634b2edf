/*
 * Recharge and payment flows are tested here, together with the JavaScript bridge of the web home
 * screen. Each order is handed to the payment SDK, which refuses it because no client app is
 * installed. Progress is therefore traced through ShadowLog: the tests look for the SDK's refusal
 * and the app's own log lines, and check that the coin balance stays at 100. The bridge is driven
 * by calling its public methods by name, and the tests check the URLs, intents and preferences
 * that the methods change.
 */
package com.norsafen.qitingBook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.readNative.activity.PayActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.fragment.BookCityRechargeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins: recharge and pay orders handed to the WeChat SDK (unpaid here), and the web home's bridge. */
public class CoinsTest extends AppTestBase {

    /**
     * Scans every log entry under tag and returns true on the first message containing part. It
     * returns false when nothing under that tag matches.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** The order reached WeChat: the real SDK refuses it here, with no WeChat installed. */
    private static void waitForWeChat() {
        // The refusal is logged under the SDK's own tag, so it marks the moment the order reached
        // the SDK.
        waitFor(() -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq failed"));
    }

    @Test
    public void rechargeShowsThePlansAndHandsTheChosenOrderToWeChatUnpaid() throws Exception {
        newGuest();
        // bookID 7 travels with the order and shows up in the log as isread=7.
        RechargeActivity a = start(RechargeActivity.class, new Intent().putExtra("bookID", 7));
        TextView balance = a.findViewById(R.id.tv_bookstore_balance), total = a.findViewById(R.id.tv_all_money);
        RecyclerView plans = a.findViewById(R.id.rv_bookstore_recharge_money);
        // Both the balance and the four plans must be loaded before the default total is checked.
        waitFor(() -> balance.getText().toString().equals("您的余额: 100 书币") && plans.getAdapter().getItemCount() == 4);
        // The first plan is selected by default, so the total shows its price of 6.
        assertEquals("总计 : ￥ 6 ", total.getText().toString());
        settle();
        // Selecting the plan at position 1 changes the total to 30.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("总计 : ￥ 30 ", total.getText().toString());

        click(a, "立即充值");
        waitForWeChat();
        // The logged request names the order method and the second plan as recharge_id=2. The
        // trailing & keeps a longer id from matching.
        assertTrue(logged("liu", "method=createAZOrder") && logged("liu", "recharge_id=2&") && logged("liu", "isread=7"));
        // The order reply carries a prepayid, which is what the SDK receives.
        assertTrue(logged("dataJson111111------------", "\"prepayid\""));
        // The payment never completes, so the balance stays at 100.
        assertEquals(100, coins());
    }

    @Test
    public void rechargeTabShowsThePlansAndPassesTheChosenOneToPay() throws Exception {
        newGuest();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookCityRechargeFragment tab = new BookCityRechargeFragment();
        // The fragment is marked visible before commitNow adds it, as a shown tab would be.
        tab.setUserVisibleHint(true);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView total = a.findViewById(R.id.tv_all_money);
        RecyclerView plans = a.findViewById(R.id.rv_bookstore_recharge_money);
        TextView balance = a.findViewById(R.id.tv_bookstore_balance);
        waitFor(() -> plans.getAdapter().getItemCount() == 4 && balance.getText().toString().equals("您的余额: 100 书币"));
        assertEquals("总计 : ￥ 6 ", total.getText().toString());
        settle();
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("总计 : ￥ 30 ", total.getText().toString());

        click(a, "立即充值");
        // Unlike the recharge activity, the tab does not pay itself. It opens PayActivity with
        // payMoney 30 and payType "2" as a String.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(30, pay.getIntExtra("payMoney", 0));
        assertEquals("2", pay.getStringExtra("payType"));
    }

    @Test
    public void payRecordsTheOrderAndHandsItToWeChatUnpaid() throws Exception {
        newGuest();
        PayActivity a = start(PayActivity.class, new Intent().putExtra("payMoney", 30).putExtra("payType", "2"));
        String shown = texts(a.getWindow().getDecorView());
        // (?s) lets .* cross the line breaks between the texts of separate views.
        assertTrue(shown, shown.matches("(?s).*订单号: \\d+.*总金额: ￥30.*"));
        // mchId is filled from the server. The test waits for it before paying.
        waitFor(() -> a.mchId.equals("1000000001"));
        click(a, "微信支付");
        waitForWeChat();
        // The order JSON that is logged carries an rid.
        assertTrue(logged("dataJson111111------------", "\"rid\""));
        assertEquals(100, coins());
    }

    @Test
    public void webHomeBridgeAnswersThePage() throws Exception {
        String[] g = newGuest();
        // appId is static, so it is reset first. The wait below can then only be satisfied by this
        // activity's own load.
        ActivityWebViewHome.appId = "";
        String page = "https://www.novel.example/ceshi_app/pages/service.php?pid=-2&uid=" + g[0] + "&ukey=" + g[1];
        ActivityWebViewHome a = start(ActivityWebViewHome.class, new Intent().putExtra("uid", g[0]).putExtra("ukey", g[1])
                .putExtra("url", g[2]).putExtra("pageUrl", page).putExtra("formPage", 1));
        WebView view = a.findViewById(R.id.public_web_webview);
        ShadowWebView web = shadowOf(view);
        assertEquals(page, web.getLastLoadedUrl());
        // links: https ones open in the page, plain http ones in the system's browser, away from the bridge
        String event = "https://www.novel.example/ceshi_app/pages/event.php";
        // An https link is loaded inside the WebView. A plain http link leaves the last loaded URL
        // as it was and starts an ACTION_VIEW intent instead.
        web.getWebViewClient().shouldOverrideUrlLoading(view, event);
        assertEquals(event, web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, event.replace("https", "http"));
        assertEquals(event, web.getLastLoadedUrl());
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(event.replace("https", "http"), out.getDataString());
        waitFor(() -> ActivityWebViewHome.appId.equals("wx0000stand1n"));
        Object bridge = web.getJavascriptInterface("contact");

        // getInfo answers by loading a javascript: URL that passes the uid and ukey as JSON to
        // show.
        bridge("getInfo", bridge);
        settle();
        assertEquals("javascript:show('{\"uid\":\"" + g[0] + "\", \"ukey\":\"" + g[1] + "\"}')", web.getLastLoadedUrl());

        // toRead(7, 3) opens the reader on book 7 at chapter selection 3.
        bridge("toRead", bridge, 7, 3);
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(7, read.getIntExtra("bookId", 0));
        assertEquals(3, read.getIntExtra("bookSelection", 0));

        // getTest("30", "2") creates an order and answers through javascript:test with its order
        // number, the amount and the type id.
        bridge("getTest", bridge, "30", "2");
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:test("));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches(
                "javascript:test\\('\\{\"order\":\"XS" + "nd1n\\d{16}\", \"orderNum\":\"30\",\"typeId\":\"2\"\\}'\\)"));
        settle(); // the unified order: unreachable here
        // goPay hands the last order to the SDK. As before, the balance stays unchanged.
        bridge("goPay", bridge);
        waitForWeChat();
        assertEquals(100, coins());

        // ToShare builds a share link, and its log line shows a share.php URL with an sid.
        bridge("ToShare", bridge, "7", "2", "1");
        waitFor(() -> logged("appUrl---------", "share.php?sid="));

        // exit removes uid and ukey from the info preferences, opens the login screen and
        // finishes.
        bridge("exit", bridge);
        assertNull(context().getSharedPreferences("info", Context.MODE_PRIVATE).getString("uid", null));
        assertNull(context().getSharedPreferences("info", Context.MODE_PRIVATE).getString("ukey", null));
        assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void webHomeBackGoesBackInThePageThenCloses() throws Exception {
        String[] g = newGuest();
        Intent open = new Intent().putExtra("uid", g[0]).putExtra("ukey", g[1]).putExtra("url", g[2]).putExtra("formPage", 1);
        // Each activity gets its own copy of open, so the second one can add its own extras.
        ActivityWebViewHome a = start(ActivityWebViewHome.class, new Intent(open));
        // a second one over it, given a plain http page, loads the home page; closed, it leaves the first its view
        ActivityController<ActivityWebViewHome> second = Robolectric.buildActivity(ActivityWebViewHome.class, new Intent(open)
                .setClass(context(), ActivityWebViewHome.class).putExtra("pageUrl", "http://" + g[2] + "/ceshi_app/pages/service.php")).setup();
        assertEquals("https://" + g[2] + "/ceshi_app/pages/homepage.php",
                shadowOf((WebView) second.get().findViewById(R.id.public_web_webview)).getLastLoadedUrl());
        // Destroying the second activity must leave the first WebView still showing the home page.
        second.destroy();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.public_web_webview));
        assertEquals("https://" + g[2] + "/ceshi_app/pages/homepage.php", web.getLastLoadedUrl());
        // Two history entries give the WebView a page to go back to.
        web.pushEntryToHistory("https://" + g[2] + "/ceshi_app/pages/homepage.php");
        web.pushEntryToHistory("https://" + g[2] + "/ceshi_app/pages/service.php");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press goes back inside the page once and leaves the activity open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // Any other key is not handled and returns false.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(a.isFinishing());
        // The second back press finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    /**
     * Invokes the first public method named name, whatever its parameter types, with args. If no
     * method has that name, it throws AssertionError. An exception thrown inside the bridge
     * arrives wrapped in InvocationTargetException.
     */
    private static void bridge(String name, Object bridge, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
