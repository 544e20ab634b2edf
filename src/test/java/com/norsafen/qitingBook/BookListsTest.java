/*
 * Robolectric tests drive the book-list screens: the chapter list, each list type, paging, search,
 * reading history and the in-app web page. Each test starts a guest session, launches one activity
 * with intent extras, waits until its RecyclerView adapter reaches a known count, and then checks
 * texts and the intents that taps start. The static helpers started, row and listener are shared
 * by the tests, and started consumes the shadow's queue of started intents in order. Events
 * collects EventBus posts, and it must be registered before the tap that posts and unregistered
 * afterwards.
 */
package com.norsafen.qitingBook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.readNative.activity.BookChapterActivity;
import com.norsafen.qitingBook.readNative.activity.BookDetailActivity;
import com.norsafen.qitingBook.readNative.activity.BookListActivity;
import com.norsafen.qitingBook.readNative.activity.BookSearchActivity;
import com.norsafen.qitingBook.readNative.activity.ContinueReadingActivity;
import com.norsafen.qitingBook.readNative.activity.MainHomeActivity;
import com.norsafen.qitingBook.readNative.activity.WebViewActivity;
import com.norsafen.qitingBook.readNative.tabs.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.norsafen.qitingBook.BookDetailTest.item;
import static com.norsafen.qitingBook.BookDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookListsTest extends AppTestBase {

    /**
     * Pops the next intent the activity started and checks that it targets cls. Each call takes
     * the next queued intent, so two calls check two starts in order. The intent is returned so
     * that its extras can be checked.
     */
    static Intent started(android.app.Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads the text of view id inside the row at adapter position i, found through
     * BookDetailTest.item. The view must be a TextView.
     */
    static String row(RecyclerView rv, int i, int id) {
        return ((TextView) item(rv, i).findViewById(id)).getText().toString();
    }

    @Test
    public void chapterListShowsLocksSortsAndOpensTheReaderAtARow() throws Exception {
        newGuest();
        BookChapterActivity a = start(BookChapterActivity.class, new Intent().putExtra("bookId", 1));
        RecyclerView rv = a.findViewById(R.id.rv_book_chapter);
        // Book 1 has four chapters. Nothing is read until all four are bound.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("青石镇的铁匠", text(a, R.id.tv_tittle_name));
        assertEquals("完结 本书共4章", text(a, R.id.tv_book_chapter_count));
        assertTrue(row(rv, 0, R.id.tv_book_chapter_name).startsWith("第1章"));
        // The lock icon is VISIBLE exactly for i >= 2: rows 0 and 1 hide it, and rows 2 and 3 show
        // it.
        for (int i = 0; i < 4; i++) { // two free chapters
            assertEquals(i >= 2, item(rv, i).findViewById(R.id.iv_book_chapter_free).getVisibility() == View.VISIBLE);
        }
        // The sort icon reverses the order, so the first row then starts with chapter 4.
        tap(a.findViewById(R.id.iv_chapter_sort));
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && row(rv, 0, R.id.tv_book_chapter_name).startsWith("第4章"));
        // Position 1 in the reversed order 4, 3, 2, 1 is chapter 3. The reader gets bookSelection
        // 3, which is the chapter number and not the row position.
        tap(item(rv, 1));
        Intent read = started(a, ReadActivity.class);
        assertEquals(3, read.getIntExtra("bookSelection", -1));
        assertEquals(1, read.getIntExtra("bookId", -1));
        // A second tap restores the ascending order.
        tap(a.findViewById(R.id.iv_chapter_sort));
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && row(rv, 0, R.id.tv_book_chapter_name).startsWith("第1章"));

        // Book 2 is still being serialised, so the prefix of its count label differs from that of
        // the finished book 1.
        BookChapterActivity serial = start(BookChapterActivity.class, new Intent().putExtra("bookId", 2));
        waitFor(() -> text(serial, R.id.tv_book_chapter_count).equals("连载 本书共3章"));
    }

    @Test
    public void everyListTypeLoadsItsBooksUnderItsTitle() throws Exception {
        newGuest();
        // Each pair holds a bookType extra and the title expected for it. Types 15 and 16 need
        // further extras, so they are tested below.
        Object[][] types = {{1, "最新"}, {2, "完本"}, {3, "热门"}, {5, "免费"}, {10, "短篇"}, {11, "女生热门"},
                {12, "男生热门"}, {13, "完结精选"}, {14, "连载精选"}, {20, "今日排行"}};
        for (Object[] t : types) {
            BookListActivity a = start(BookListActivity.class, new Intent().putExtra("bookType", (int) t[0]));
            RecyclerView rv = a.findViewById(R.id.rl_book_list);
            // The adapter counts a header and a footer besides the books, so a count above 2 means
            // at least one book has arrived.
            waitFor(() -> rv.getAdapter().getItemCount() > 2);
            assertEquals(t[1], text(a, R.id.tv_tittle_name));
        }
        // Type 15 takes its title from the title extra and loads the books of categoryId.
        BookListActivity cat = start(BookListActivity.class, new Intent().putExtra("bookType", 15)
                .putExtra("title", "玄幻").putExtra("categoryId", 1));
        RecyclerView rv = cat.findViewById(R.id.rl_book_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 4); // header, books 1 and 4, footer
        assertEquals("玄幻", text(cat, R.id.tv_tittle_name));
        for (int sex = 0; sex < 2; sex++) {
            // Type 16 is a ranking chosen by sex: 0 gives one list and 1 the other. Row 1 is the
            // first book after the header.
            BookListActivity rank = start(BookListActivity.class, new Intent().putExtra("bookType", 16).putExtra("sex", sex));
            RecyclerView r = rank.findViewById(R.id.rl_book_list);
            waitFor(() -> r.getAdapter().getItemCount() == 8);
            assertEquals(sex == 0 ? "女生榜单" : "男生榜单", text(rank, R.id.tv_tittle_name));
            assertEquals(sex == 0 ? "长安落雪时" : "剑出寒山", row(r, 1, R.id.tv_book_name_type_two));
        }
    }

    @Test
    public void listPagesUntilNoMoreRefreshesAndOpensBooksAndTheShelf() throws Exception {
        newGuest();
        BookListActivity a = start(BookListActivity.class, new Intent().putExtra("bookType", 20));
        XRecyclerView rv = a.findViewById(R.id.rl_book_list);
        // With a header and a footer, 12 means a first page of 10 books. The second page adds 2
        // books, which gives 14.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // The listener is read by reflection, so that the test can call onLoadMore and onRefresh
        // directly without scrolling.
        XRecyclerView.LoadingListener more = listener(rv);
        more.onLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        more.onLoadMore(); // the server has no third page
        // After the requests settle, the count must still be 14: an empty page appends nothing.
        settle();
        assertEquals(14, rv.getAdapter().getItemCount());
        // A refresh replaces the rows instead of appending to them, so the count falls back to the
        // first page's 12.
        more.onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        String first = row(rv, 1, R.id.tv_book_name_type_two);
        assertEquals("长安落雪时", first);
        // Tapping row 1 opens the detail screen of that same book, whose name is compared once it
        // loads.
        tap(item(rv, 1));
        BookDetailActivity d = next(a, BookDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_book_detail_name).equals(first));
        // The bottom entry with this text opens the home screen with intentType 0.
        click(a, "书架");
        Intent home = started(a, MainHomeActivity.class);
        assertEquals(0, home.getIntExtra("intentType", -1));
    }

    /**
     * Reads XRecyclerView's private mLoadingListener field. It throws NoSuchFieldException if the
     * library has no field of that name.
     */
    static XRecyclerView.LoadingListener listener(XRecyclerView rv) throws Exception {
        Field f = XRecyclerView.class.getDeclaredField("mLoadingListener");
        f.setAccessible(true);
        return (XRecyclerView.LoadingListener) f.get(rv);
    }

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(TextHolder h) {
            got.add(h.getText());
        }
    }

    @Test
    public void searchShowsCountAndBooksClearBringsBackTheHotGrid() throws Exception {
        newGuest();
        BookSearchActivity a = start(BookSearchActivity.class, null);
        // The hot grid and the result list sit in the same screen, and their visibility switches
        // between them.
        RecyclerView hot = a.findViewById(R.id.rv_book_hot_search), found = a.findViewById(R.id.rl_book_list);
        waitFor(() -> hot.getAdapter().getItemCount() == 10);
        ((EditText) a.findViewById(R.id.edit_search)).setText("周远舟");
        tap(a.findViewById(R.id.iv_book_search));
        // Searching this author finds two books.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        assertEquals("搜索\"周远舟\"结果,共2条", text(a, R.id.tv_search_count));
        assertEquals(View.GONE, hot.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a frame lays the list out
        tap(found.getChildAt(1));
        // The second result is book 6.
        assertEquals(6, started(a, BookDetailActivity.class).getIntExtra("bookId", -1));

        ((EditText) a.findViewById(R.id.edit_search)).setText("秦墨"); // one of the two comes without categoryList
        // While the queue is stopped, the reply to the search is held back, so the list is checked
        // between request and answer. The finally block restarts the queue even if the check
        // fails, so later requests still run.
        App.getRequestQueue().stop(); // the answer is held back: while it loads, no rows of the last search
        try {
            tap(a.findViewById(R.id.iv_book_search));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a frame lays the list out
            assertEquals(0, found.getChildCount());
        } finally {
            App.getRequestQueue().start();
        }
        // Once the queue runs again, the held reply fills in the count label.
        waitFor(() -> text(a, R.id.tv_search_count).equals("搜索\"秦墨\"结果,共2条"));

        ((EditText) a.findViewById(R.id.edit_search)).setText("没有这本书");
        tap(a.findViewById(R.id.iv_book_search));
        waitFor(() -> text(a, R.id.tv_search_count).equals("搜索\"没有这本书\"结果,共0条"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a frame lays the list out
        // With zero results, the list lays out no children.
        assertEquals(0, found.getChildCount());

        // The clean icon resets the screen: the label returns to the hot title, the field is
        // emptied, the grid is shown and the result list is hidden.
        tap(a.findViewById(R.id.iv_book_search_clean));
        assertEquals("热门搜索", text(a, R.id.tv_search_count));
        assertEquals("", text(a, R.id.edit_search));
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, found.getVisibility());
        String name = row(hot, 0, R.id.tv_hot_search_book_name);
        tap(item(hot, 0));
        BookDetailActivity d = next(a, BookDetailActivity.class);
        waitFor(() -> text(d, R.id.tv_book_detail_name).equals(name));

        // The listener is registered only around the back tap. The tap must post exactly one
        // TextHolder, with text UPDATE, and then finish the screen.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            tap(a.findViewById(R.id.iv_tittle_back));
            assertEquals("[UPDATE]", events.got.toString());
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void readingHistoryListsTheChaptersReadAndOpensTheReaderThere() throws Exception {
        // g[0] and g[1] are the guest's uid and ukey, which the server calls below use.
        String[] g = newGuest();
        // Reading chapter 2 of book 1 and chapter 1 of book 3 through the server records both
        // books in the history.
        for (String read : new String[]{"bookID=1&sectionOrder=2", "bookID=3&sectionOrder=1"}) {
            call("BookInterface.php", "isQTApp=1&method=getSectionContent&" + read + "&uid=" + g[0] + "&ukey=" + g[1]);
        }
        // The controller is kept so that the test can pause and resume the screen below.
        org.robolectric.android.controller.ActivityController<ContinueReadingActivity> c = org.robolectric.Robolectric
                .buildActivity(ContinueReadingActivity.class, new Intent(context(), ContinueReadingActivity.class)).setup();
        ContinueReadingActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_continue_read);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("夜班出租车", row(rv, 0, R.id.tv_continue_read_book_name));
        // Row 1 is book 1, and the reader opens at chapter 2, the chapter last read.
        tap(item(rv, 1));
        Intent read = started(a, ReadActivity.class);
        assertEquals(1, read.getIntExtra("bookId", -1));
        assertEquals(2, read.getIntExtra("bookSelection", -1));

        App.getRequestQueue().stop(); // back from the reader, before the list's reply: no row of the cleared list stays to tap
        try {
            rv.requestLayout(); // the window's own layout again, after item()'s
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Pausing and resuming reloads the history and clears it first. With the queue
            // stopped, no row may remain.
            c.pause().resume();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(0, rv.getChildCount());
        } finally {
            App.getRequestQueue().start();
        }
        // After the restart, the held reply refills both rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void webPageLoadsTheBannersUrlAnswersTheBridgeAndShares() throws Exception {
        String url = "http://www.bookapi.example/ceshi_app/pages/event.php";
        WebViewActivity a = start(WebViewActivity.class, new Intent().putExtra("url", url));
        WebView web = a.findViewById(R.id.web_webview);
        // The shadow records the last URL loaded, which must be the url extra unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page's script interface is registered under the name contact. setTitle is invoked by
        // name, as page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("contact");
        bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "活动");
        settle();
        assertEquals("活动", text(a, R.id.tv_tittle_name));
        // The right title button opens the share choices, and choosing one shows the success
        // toast.
        tap(a.findViewById(R.id.tv_tittle_right));
        click(a, "朋友圈");
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
    }
}
