/*
 * Robolectric tests that drive the record screens and the daily sign-in against the server that
 * newGuest and call talk to, reading the results out of the XRecyclerView lists. rows waits until
 * a list holds a page of n items and joins their texts. pull fires the list's refresh or load-more
 * handler directly, so no touch or scroll is needed. Each test starts from a new guest, so its
 * balances and record lists hold only what that test did.
 */
package com.norsafen.qitingBook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsafen.qitingBook.readNative.activity.BuyRecordActivity;
import com.norsafen.qitingBook.readNative.activity.ConsumeRecordActivity;
import com.norsafen.qitingBook.readNative.activity.QianDaoActivity;
import com.norsafen.qitingBook.readNative.activity.QianDaoLogActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeRecordActivity;
import com.norsafen.qitingBook.readNative.activity.SingleBuyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paged records and the daily sign-in. */
public class RecordsTest extends AppTestBase {

    /** The rows' texts, once the first page has arrived (adapter position 0 is the refresh header). */
    private static String rows(android.app.Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // The wrapped adapter reports n + 2 items, for the header at position 0 and the footer at
        // the end. settle then lets the row holders bind before their texts are read.
        waitFor(() -> rv.getAdapter().getItemCount() == n + 2);
        settle();
        assertEquals(n + 2, rv.getAdapter().getItemCount());
        StringBuilder s = new StringBuilder();
        // Adapter positions 1 to n are the data rows. Each row's texts are followed by "\n|", so
        // two rows give "A\n|B\n|", and the buy-record regex uses that separator to tell the rows
        // apart.
        for (int i = 1; i <= n; i++) s.append(texts(rv.findViewHolderForAdapterPosition(i).itemView)).append("\n|");
        return s.toString();
    }

    private static void pull(android.app.Activity a, int id, boolean more) throws Exception {
        // mLoadingListener is private in XRecyclerView and has no getter, so it is read by
        // reflection. Calling the screen's own listener skips the touch and scroll logic that
        // would normally trigger it.
        Field f = XRecyclerView.class.getDeclaredField("mLoadingListener");
        f.setAccessible(true);
        XRecyclerView.LoadingListener l = (XRecyclerView.LoadingListener) f.get(a.findViewById(id));
        // Resetting here means that a later wait for the no-more toast can only match a toast
        // raised after this pull.
        ShadowToast.reset();
        if (more) l.onLoadMore();
        else l.onRefresh();
    }

    @Test
    public void signingInRewardsOnceADayAndShowsInTheSignInAndRechargeRecords() throws Exception {
        String[] g = newGuest();
        QianDaoActivity a = start(QianDaoActivity.class, new Intent().putExtra("uid", g[0]).putExtra("ukey", g[1]));
        click(a, "签到");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("已连续签到1天") && shown.contains("+10 书币"));
        // The +10 sign-in reward brings the guest's balance to 110.
        assertEquals(110, coins());
        ShadowDialog.getLatestDialog().dismiss();

        // A second tap on the same day gives the already-claimed message and the balance stays at
        // 110, which shows the reward is paid once a day.
        click(a, "签到");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今日签到的奖励已领取，明日再来哦"));
        assertEquals(110, coins());

        ShadowDialog.getLatestDialog().dismiss();
        click(a, "签到记录");
        QianDaoLogActivity log = next(a, QianDaoLogActivity.class);
        assertTrue(rows(log, R.id.qd_log_list, 1).contains("签到x1\n+10书币"));
        // Load-more past the only page must end in the no-more toast.
        pull(log, R.id.qd_log_list, true);
        waitFor(() -> "没有更多了~".equals(ShadowToast.getTextOfLatestToast()));
        pull(log, R.id.qd_log_list, false); // refresh: page 1 again, not added twice
        settle();
        // rows asserts the count is 1 + 2 again, so the refreshed first page replaced the list
        // instead of being appended to it.
        rows(log, R.id.qd_log_list, 1);

        RechargeRecordActivity r = start(RechargeRecordActivity.class, null);
        String award = rows(r, R.id.rl_recharge_record, 1);
        // The sign-in reward is also listed as a row in the recharge record.
        assertTrue(award, award.contains("充值满0元送书币") && award.contains("+10 书币"));
    }

    @Test
    public void boughtChaptersShowInTheBuyAndConsumeRecords() throws Exception {
        String[] g = newGuest();
        // Each buySection call buys chapter 3 of one book, and code 0 means the purchase went
        // through.
        assertEquals(0, call("BookInterface.php", "method=buySection&bookID=1&sectionOrder=3&uid=" + g[0] + "&ukey=" + g[1]).getInt("code"));
        assertEquals(0, call("BookInterface.php", "method=buySection&bookID=7&sectionOrder=3&uid=" + g[0] + "&ukey=" + g[1]).getInt("code"));

        BuyRecordActivity buy = start(BuyRecordActivity.class, null);
        String books = rows(buy, R.id.rl_buy_record, 2);
        // (?s) lets .* cross newlines. The pattern fixes the order of the two book rows, each with
        // one chapter bought, and \| matches the separator that rows appends.
        assertTrue(books, books.matches("(?s)购买长安落雪时\n已购买1章\n.*\\|购买青石镇的铁匠\n已购买1章\n.*"));
        RecyclerView rv = buy.findViewById(R.id.rl_buy_record);
        // Tapping the first row opens the consume record for that book only, which holds its
        // single 10-coin purchase of chapter 3.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_buy_record).performClick();
        ConsumeRecordActivity ofBook = next(buy, ConsumeRecordActivity.class);
        String one = rows(ofBook, R.id.rl_consume_record, 1);
        assertTrue(one, one.startsWith("购买 长安落雪时\n- 10书币\n第3章 上元\n"));

        ConsumeRecordActivity all = start(ConsumeRecordActivity.class, null);
        assertTrue(rows(all, R.id.rl_consume_record, 2).contains("购买 青石镇的铁匠"));
        pull(all, R.id.rl_consume_record, true);
        waitFor(() -> "没有更多了~".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing more to load, the count stays at 4: two rows plus the header and footer.
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.rl_consume_record)).getAdapter().getItemCount());
    }

    @Test
    public void singleBuyLoadMoreFailedOnceLoadsThatPageNext() throws Exception {
        String[] g = newGuest();
        for (int book : new int[]{4, 10}) { // 60 + 40 coins; the stand-in lists one book a page, the newest first
            call("BookInterface.php", "isQTApp=1&method=singlePay&bookID=" + book + "&uid=" + g[0] + "&ukey=" + g[1]);
        }
        SingleBuyActivity a = start(SingleBuyActivity.class, null);
        // The first page holds only one of the two purchases.
        assertTrue(rows(a, R.id.rl_single_buy, 1).contains("雨巷谜案"));
        String port = System.getProperty("https.proxyPort");
        // Pointing the proxy port at port 1 makes this load-more's connection fail. The finally
        // block restores the old value so that later requests connect again.
        System.setProperty("https.proxyPort", "1"); // no connection for this load-more
        try {
            pull(a, R.id.rl_single_buy, true);
            settle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The retry has to fetch the page that failed. If the failed attempt had moved the page
        // forward, the second book would never be listed.
        pull(a, R.id.rl_single_buy, true);
        assertTrue(rows(a, R.id.rl_single_buy, 2).contains("剑出寒山"));
    }

    @Test
    public void emptyFirstPagesShowNoRecord() throws Exception {
        newGuest();
        // Each entry pairs a screen class with its list id. The no-record view is found by the
        // same id on all three screens.
        Object[][] screens = {{BuyRecordActivity.class, R.id.rl_buy_record}, {ConsumeRecordActivity.class, R.id.rl_consume_record},
                {RechargeRecordActivity.class, R.id.rl_recharge_record}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            android.app.Activity a = start((Class<android.app.Activity>) s[0], null);
            View none = a.findViewById(R.id.ll_no_record);
            waitFor(() -> none.getVisibility() == View.VISIBLE);
            // An empty first page leaves only the header and footer, so the count is 2.
            assertEquals(2, ((RecyclerView) a.findViewById((Integer) s[1])).getAdapter().getItemCount());
        }
    }
}
