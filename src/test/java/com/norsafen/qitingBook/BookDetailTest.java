/*
 * Robolectric tests of the book detail screen against the test server, each starting from a fresh
 * guest made by newGuest. They drive the screen through taps and dialogs, then check both the
 * views and the server state read back by call and coins, so a change that only updates the screen
 * is caught. detail waits until the book's name is filled in. item forces a measure and layout so
 * a RecyclerView holds a view for the asked position.
 */
package com.norsafen.qitingBook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.readNative.activity.BookChapterActivity;
import com.norsafen.qitingBook.readNative.activity.BookDetailActivity;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.activity.SingleBuyActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookDetailTest extends AppTestBase {

    static BookDetailActivity detail(int bookId) {
        BookDetailActivity a = start(BookDetailActivity.class, new Intent().putExtra("bookId", bookId));
        // The detail arrives through the main looper, so the name is still empty right after
        // start.
        waitFor(() -> text(a, R.id.tv_book_detail_name).length() > 0);
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The item view at adapter position i, laid out. */
    static View item(RecyclerView rv, int i) {
        // Without a layout pass the holder lookup finds nothing; 4000 px tall fits the few rows
        // these tests ask for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void detailShowsTheBookAndAddsItToTheShelf() throws Exception {
        String[] g = newGuest();
        BookDetailActivity a = detail(1);
        assertEquals("作者 : 林秋", text(a, R.id.tv_book_detail_arther));
        assertEquals("分类 : 玄幻", text(a, R.id.tv_book_detail_category));
        assertEquals("状态 : 完结", text(a, R.id.tv_book_detail_state));
        assertTrue(text(a, R.id.tv_book_detail_chapter).contains("共4 章"));
        assertEquals("追书", text(a, R.id.tv_book_detail_following));
        // Keeps only the digits, so "追书 : 12人" gives 12; the later check expects one more.
        int followers = Integer.parseInt(text(a, R.id.tv_book_detail_follow).replaceAll("\\D", ""));

        click(a, "追书");
        waitFor(() -> text(a, R.id.tv_book_detail_following).equals("已追"));
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        // The shelf is read from the server, not the screen.
        JSONArray shelf = call("BookInterface.php", "isQTApp=1&method=getUserBookShelf&uid=" + g[0] + "&ukey=" + g[1]).getJSONArray("bookList");
        assertEquals(1, shelf.length());
        assertEquals(1, shelf.getJSONObject(0).getInt("bookID"));
        BookDetailActivity again = detail(1);
        assertEquals("已追", text(again, R.id.tv_book_detail_following));
        assertEquals("追书 : " + (followers + 1) + "人", text(again, R.id.tv_book_detail_follow));
        // Built as a controller so recreate can destroy and rebuild the activity with the same
        // intent.
        ActivityController<BookDetailActivity> turned = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(context(), BookDetailActivity.class).putExtra("bookId", 1)).setup();
        turned.recreate(); // the phone turned: the screen comes back with the book
        waitFor(() -> text(turned.get(), R.id.tv_book_detail_name).equals("青石镇的铁匠"));
    }

    @Test
    public void wholeBookPurchaseTakesCoinsAndIsListedElseOpensRecharge() throws Exception {
        newGuest(); // 100 coins
        SingleBuyActivity none = start(SingleBuyActivity.class, null);
        waitFor(() -> none.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE);

        BookDetailActivity a = detail(4); // 60 coins
        waitFor(() -> text(a, R.id.tv_book_detail_following).equals("立即购买"));
        settle(); // the user's coins
        click(a, "立即购买");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买书籍需要60书币"));
        click(a, "确定");
        waitFor(() -> text(a, R.id.tv_book_detail_following).equals("已购买"));
        // 100 coins less 60 for book 4.
        assertEquals(40, coins());

        SingleBuyActivity bought = start(SingleBuyActivity.class, null);
        RecyclerView rv = bought.findViewById(R.id.rl_single_buy);
        waitFor(() -> rv.getAdapter().getItemCount() == 3); // header, the book, footer
        assertTrue(texts(item(rv, 1)).contains("剑出寒山"));
        assertEquals(View.GONE, bought.findViewById(R.id.ll_no_record).getVisibility());
        // Loading past the single page of purchases ends in the no-more toast.
        BookListsTest.listener((com.jcodecraeer.xrecyclerview.XRecyclerView) rv).onLoadMore();
        waitFor(() -> "没有更多了~".equals(ShadowToast.getTextOfLatestToast()));

        BookDetailActivity b = detail(6); // 50 coins, more than the 40 left
        waitFor(() -> text(b, R.id.tv_book_detail_following).equals("立即购买"));
        settle();
        click(b, "立即购买");
        click(b, "确定");
        // Confirm opens recharge instead of buying, and the balance is unchanged.
        assertEquals(RechargeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, coins());
    }

    @Test
    public void aGiftSentShowsInTheDetailsGiftListAndTooFewCoinsAreSaid() throws Exception {
        newGuest(); // 100 coins
        BookDetailActivity a = detail(2);
        // A total of 0 shows no gift has been sent to book 2 yet.
        waitFor(() -> text(a, R.id.tv_gift_all_money).equals("0"));
        tap(a.findViewById(R.id.ll_book_detail_gift));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView gifts = dialog.findViewById(R.id.rv_gift_list);
        // The gift list arrives after the dialog opens, so the count is awaited.
        waitFor(() -> gifts.getAdapter().getItemCount() == 4);
        tap(item(gifts, 2)); // 蛋糕, 88
        // Only index 2 shows its check, so the tap also cleared the first gift's preselection.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, item(gifts, i).findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        }
        // findText searches the latest dialog before the activity, so this hits the dialog's send
        // button.
        click(a, "赠送");
        waitFor(() -> text(a, R.id.tv_gift_all_money).equals("88"));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = a.findViewById(R.id.rl_book_present);
        // After the send, the screen's gift list holds one row and the server balance is 100 − 88
        // = 12.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(item(list, 0)).contains("蛋糕"));
        assertEquals(12, coins());

        tap(a.findViewById(R.id.ll_book_detail_gift));
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rv_gift_list);
        waitFor(() -> again.getAdapter().getItemCount() == 4);
        // 30 coins is more than the 12 left, so the send meets code 3.
        tap(item(again, 1)); // 咖啡, 30
        click(a, "赠送");
        waitFor(() -> "书币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // Code 3 leaves the dialog open; only code 0 dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, coins());
        assertEquals("88", text(a, R.id.tv_gift_all_money));
    }

    @Test
    public void shareRecommendChaptersReadAndNoConnection() throws Exception {
        newGuest();
        BookDetailActivity a = detail(7);
        // Opens the share options; the option clicked next answers with a success toast.
        tap(a.findViewById(R.id.tv_tittle_search));
        click(a, "QQ空间");
        waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));

        click(a, "开始阅读");
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(7, read.getIntExtra("bookId", -1));
        // The read screen gets the book id and starts at selection 0.
        assertEquals(0, read.getIntExtra("bookSelection", -1));
        // The chapter count text is found by its own current content.
        click(a, text(a, R.id.tv_book_detail_chapter));
        Intent chapters = shadowOf(a).getNextStartedActivity();
        assertEquals(BookChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals(7, chapters.getIntExtra("bookId", -1));

        TextView intro = a.findViewById(R.id.tv_book_detail_content);
        tap(a.findViewById(R.id.iv_book_detail_content_show_all));
        // Show-all lifts the intro's line limit to Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        RecyclerView grid = a.findViewById(R.id.rv_bookstore_home_women_hot);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        String name = ((TextView) item(grid, 0).findViewById(R.id.tv_book_name_type_one)).getText().toString();
        tap(item(grid, 0));
        // next builds the screen the tap started, so its name must match the tapped item's.
        BookDetailActivity other = next(a, BookDetailActivity.class);
        waitFor(() -> text(other, R.id.tv_book_detail_name).equals(name));
        tap(other.findViewById(R.id.iv_book_detail_content_show_all));
        assertEquals(Integer.MAX_VALUE, ((TextView) other.findViewById(R.id.tv_book_detail_content)).getMaxLines());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // With no active network, the screen shows its no-connection view at start and loads
        // nothing.
        net.setActiveNetworkInfo(null);
        BookDetailActivity off = start(BookDetailActivity.class, new Intent().putExtra("bookId", 3));
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_no_connect).getVisibility());
        net.setActiveNetworkInfo(on);
        // With the network restored, tapping the notice hides it and loads book 3.
        tap(off.findViewById(R.id.tv_no_connect));
        assertEquals(View.GONE, off.findViewById(R.id.tv_no_connect).getVisibility());
        waitFor(() -> ((RecyclerView) off.findViewById(R.id.rv_bookstore_home_women_hot)).getAdapter().getItemCount() == 3);
        assertEquals("夜班出租车", text(off, R.id.tv_book_detail_name));
    }
}
