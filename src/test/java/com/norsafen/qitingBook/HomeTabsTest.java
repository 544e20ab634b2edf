/*
 * UI tests cover the home screen and its four tabs: the shelf, the book city with its home,
 * categories and rankings, the recommendations, and the personal page. Each test builds
 * MainHomeActivity through homeController with the guest's uid, ukey and url. It then finds a
 * fragment by class anywhere in the fragment tree and lays its list out at a fixed size, so that
 * rows have view holders to read and tap. Expected data is fetched from the same server with call
 * and compared with what the screens show. Opened screens are compared as opened strings, the
 * class name followed by the extras sorted by key. Tests that need failed loads point
 * http.proxyPort at port 1 and restore it in finally.
 */
package com.norsafen.qitingBook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.norsafen.qitingBook.read.novel.dialog.NewUserDialog;
import com.norsafen.qitingBook.readNative.weight.VerticalTextview;
import com.norsafen.qitingBook.readNative.activity.BookSearchActivity;
import com.norsafen.qitingBook.readNative.activity.MainHomeActivity;
import com.norsafen.qitingBook.readNative.fragment.BookCaseFragment;
import com.norsafen.qitingBook.readNative.fragment.BookCityCategoryFragment;
import com.norsafen.qitingBook.readNative.fragment.BookCityFragment;
import com.norsafen.qitingBook.readNative.fragment.BookCityHomeFragment;
import com.norsafen.qitingBook.readNative.fragment.BookCityRankingFragment;
import com.norsafen.qitingBook.readNative.fragment.BookRecommendFragment;
import com.norsafen.qitingBook.readNative.fragment.PersonFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its four tabs, from a guest login, against the stand-in server. */
public class HomeTabsTest extends AppTestBase {
    /**
     * Created on the first homeController call when still null, so repeated home screens in one
     * test share one account. Tests that call user() before building a home screen set it
     * themselves.
     */
    private String[] guest;

    /** The home as the login opens it. */
    private MainHomeActivity home(Intent i) throws Exception {
        return homeController(i).get();
    }

    /** The home with its controller: the user can leave it and come back. */
    private ActivityController<MainHomeActivity> homeController(Intent i) throws Exception {
        // Only the first call creates a guest; later calls reuse it.
        if (guest == null) guest = newGuest();
        // The passed intent is changed in place: its class is set and the guest's extras are
        // added.
        return Robolectric.buildActivity(MainHomeActivity.class, i.setClass(context(), MainHomeActivity.class)
                .putExtra("uid", guest[0]).putExtra("ukey", guest[1]).putExtra("url", guest[2])).setup();
    }

    private String user() {
        // Query parameters for the current guest, appended to server calls.
        return "&uid=" + guest[0] + "&ukey=" + guest[1];
    }

    private JSONArray serverShelf() throws Exception {
        // The guest's shelf as the server holds it, read from getUserBookShelf's bookList.
        return call("BookInterface.php", "method=getUserBookShelf" + user()).getJSONArray("bookList");
    }

    /**
     * Selects tab index of the TabLayout with that id, as a user's tap would.
     */
    private static void tab(Activity a, int id, int index) {
        ((TabLayout) a.findViewById(id)).getTabAt(index).select();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T frag(List<Fragment> in, Class<T> cls) {
        for (Fragment f : in) {
            if (cls.isInstance(f)) return (T) f;
            T child = f.isAdded() ? frag(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static View view(MainHomeActivity a, Class<? extends Fragment> cls, int id) {
        return frag(a.getSupportFragmentManager().getFragments(), cls).getView().findViewById(id);
    }

    private static RecyclerView list(MainHomeActivity a, Class<? extends Fragment> cls, int id) {
        RecyclerView rv = (RecyclerView) view(a, cls, id);
        // Width exactly 1080 and height at most 4000, then a layout, so the RecyclerView creates
        // holders for every row that fits. Rows below that height get none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static void tapItem(RecyclerView rv, int position) {
        // The position must have been laid out. Otherwise findViewHolderForAdapterPosition returns
        // null.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The screen the activity opened last with its extras, e.g. "BookListActivity bookType=1". */
    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", i);
        // Keeps only the text after the last dot of the class name. The TreeSet sorts the extra
        // keys, so the string does not depend on bundle order. For example, bookId 7 and
        // bookSelection 2 give "ReadActivity bookId=7 bookSelection=2".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Bundle b = i.getExtras();
        if (b != null) for (String k : new TreeSet<>(b.keySet())) s.append(' ').append(k).append('=').append(b.get(k));
        return s.toString();
    }

    @Test
    public void homeShowsFourTabsOpensTheShelfAndGreetsANewUser() throws Exception {
        // intentType 0 opens on the shelf, and isNewUser "1" makes the home screen show the
        // new-user dialog.
        MainHomeActivity a = home(new Intent().putExtra("intentType", 0).putExtra("isNewUser", "1"));
        TabLayout tl = (TabLayout) a.findViewById(R.id.tl_home);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager_home);
        assertEquals("书架\n书城\n推荐\n我的", texts(tl));
        assertEquals(0, pager.getCurrentItem());
        Class<?>[] pages = {BookCaseFragment.class, BookCityFragment.class, BookRecommendFragment.class, PersonFragment.class};
        // instantiateItem returns the fragment held at each position, checked in tab order.
        for (int i = 0; i < 4; i++) assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, i).getClass());
        // The selected tab marks its icon, and selecting tab 3 moves the mark to that tab.
        assertTrue(tl.getTabAt(0).getCustomView().findViewById(R.id.img_tab).isSelected());
        tab(a, R.id.tl_home, 3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tl.getTabAt(3).getCustomView().findViewById(R.id.tv_tab).isSelected());
        assertFalse(tl.getTabAt(0).getCustomView().findViewById(R.id.img_tab).isSelected());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Boolean> agreed = new ArrayList<>();
        // The view R.id.tc reports true to the callback and the close button reports false. Both
        // dismiss the dialog, which gives "[true, false]".
        for (int id : new int[]{R.id.tc, R.id.btn_close}) {
            NewUserDialog d = new NewUserDialog(a, agreed::add);
            d.show();
            tap(d.findViewById(id));
            assertFalse(d.isShowing());
        }
        assertEquals("[true, false]", agreed.toString());

        // finishAll finishes the open home screen too.
        App.getInstance().finishAll();
        assertTrue(a.isFinishing());

        // The reset clears earlier dialogs, so the null check only sees what the next home screen
        // shows.
        ShadowDialog.reset();
        home(new Intent().putExtra("isNewUser", "0"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shelfListsTheServersBooksAndOpensThem() throws Exception {
        guest = newGuest(); // an empty shelf: the server's answer has no bookList, the shelf shows the add tile alone
        RecyclerView none = (RecyclerView) view(home(new Intent()), BookCaseFragment.class, R.id.rv_bookcase_list);
        // A count of 1 is the add tile alone.
        waitFor(() -> none.getAdapter().getItemCount() == 1);
        // Books 1 and 7 go on the shelf. Reading chapter 2 of book 7 sets its bookMark to 2.
        for (int id : new int[]{1, 7}) call("BookInterface.php", "method=addBookToShelf&bookID=" + id + user());
        call("BookInterface.php", "method=getSectionContent&bookID=7&sectionOrder=2" + user());
        JSONArray held = serverShelf();
        MainHomeActivity a = home(new Intent());
        RecyclerView shelf = (RecyclerView) view(a, BookCaseFragment.class, R.id.rv_bookcase_list);
        // Three rows: two books and the add tile.
        waitFor(() -> shelf.getAdapter().getItemCount() == 3);
        RecyclerView rv = list(a, BookCaseFragment.class, R.id.rv_bookcase_list);
        for (int i = 0; i < 2; i++) {
            JSONObject b = held.getJSONObject(i);
            // Each row shows the book name, then a chapter line built from bookMark and
            // sectionName, in the server's order.
            assertEquals(b.getString("bookName") + "\n第" + b.getInt("bookMark") + "章 " + b.getString("sectionName"),
                    texts(rv.findViewHolderForAdapterPosition(i).itemView));
        }
        assertEquals(2, held.getJSONObject(1).getInt("bookMark"));
        // Row 1 is book 7, which opens in the reader at its bookMark, 2.
        tapItem(rv, 1);
        assertEquals("ReadActivity bookId=7 bookSelection=2", opened(a));
        // The add tile switches the pager to the book city, index 1.
        tapItem(rv, 2); // the add tile
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager_home)).getCurrentItem());
        tab(a, R.id.tl_home, 0); // shown again: the shelf reloads, and its old rows go at once
        assertNull(rv.findViewHolderForAdapterPosition(0));
        waitFor(() -> shelf.getAdapter().getItemCount() == 3);

        // The search icon opens the search; coming back from it reloads the shelf.
        call("BookInterface.php", "method=addBookToShelf&bookID=4" + user());
        tap(view(a, BookCaseFragment.class, R.id.iv_person_title_right));
        BookSearchActivity search = next(a, BookSearchActivity.class);
        tap(search.findViewById(R.id.iv_tittle_back));
        // Four rows after returning from search: three books and the tile.
        waitFor(() -> shelf.getAdapter().getItemCount() == 4);
    }

    @Test
    public void editModeDeletesOnlyTheCheckedBooks() throws Exception {
        guest = newGuest();
        for (int id : new int[]{1, 2, 7, 8}) call("BookInterface.php", "method=addBookToShelf&bookID=" + id + user());
        MainHomeActivity a = home(new Intent());
        RecyclerView shelf = (RecyclerView) view(a, BookCaseFragment.class, R.id.rv_bookcase_list);
        // Four books plus the add tile.
        waitFor(() -> shelf.getAdapter().getItemCount() == 5);
        RecyclerView rv = list(a, BookCaseFragment.class, R.id.rv_bookcase_list);
        View tabs = a.findViewById(R.id.tl_home), edit = view(a, BookCaseFragment.class, R.id.iv_person_title_left);
        View all = view(a, BookCaseFragment.class, R.id.tv_edit_all_book), delete = view(a, BookCaseFragment.class, R.id.tv_delete_book);

        // Edit mode hides the home tabs. Finishing shows them again and hides the edit bar.
        tap(edit);
        assertEquals(View.GONE, tabs.getVisibility());
        tap(view(a, BookCaseFragment.class, R.id.tv_bookcase_tittle_finish));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, view(a, BookCaseFragment.class, R.id.ll_bookcase_edit_bottom).getVisibility());

        // Select-all checks every book even after row 0 was checked by hand, which gives a count
        // of 4.
        tap(edit);
        tapItem(rv, 0);
        tap(all);
        assertEquals("删除(4)", texts(delete));
        tapItem(rv, 0); // unchecked after select-all: no longer to be deleted
        assertEquals("删除(3)", texts(delete));
        // The second tap on select-all clears every check, although one book was unchecked.
        tap(all); // select none
        assertEquals("删除(0)", texts(delete));
        // Rows 1 and 2 are books 2 and 7. Deleting them leaves books 1 and 8 on the server, in
        // that order.
        tapItem(rv, 1);
        tapItem(rv, 2);
        assertEquals("删除(2)", texts(delete));
        tap(delete);
        click(a, "确定");
        waitFor(() -> serverShelf().length() == 2);
        assertEquals(1, serverShelf().getJSONObject(0).getInt("bookID"));
        assertEquals(8, serverShelf().getJSONObject(1).getInt("bookID"));
        // Two books plus the tile, and the tabs come back once the edit ends.
        waitFor(() -> shelf.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void offlineShelfShowsNoConnectionAndRetriesOnTap() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is cleared before the home screen is built, so the shelf's first load
        // sees no connection. The saved info is set back below.
        shadowOf(cm).setActiveNetworkInfo(null);
        guest = newGuest();
        call("BookInterface.php", "method=addBookToShelf&bookID=3" + user());
        MainHomeActivity a = home(new Intent());
        settle();
        View noConnect = view(a, BookCaseFragment.class, R.id.tv_no_connect);
        RecyclerView shelf = (RecyclerView) view(a, BookCaseFragment.class, R.id.rv_bookcase_list);
        assertEquals(View.VISIBLE, noConnect.getVisibility());
        // While offline, the list holds no rows, not even the add tile.
        assertEquals(0, shelf.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the message retries. Book 3 plus the tile gives 2 rows.
        tap(noConnect);
        waitFor(() -> shelf.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, noConnect.getVisibility());
    }

    @Test
    public void bookCityHomeShowsTheServersListsAndOpensTheirScreens() throws Exception {
        // The index data is fetched directly, so the expected lists come from the same source as
        // the screen's.
        JSONObject index = call("IndexInterface.php", "isQTApp=1&method=appGetIndexData2");
        MainHomeActivity a = home(new Intent());
        tab(a, R.id.tl_home, 1); // its children load only once the book city is shown
        RecyclerView first = (RecyclerView) view(a, BookCityHomeFragment.class, R.id.rv_bookstore_home_women_hot);
        waitFor(() -> first.getAdapter().getItemCount() > 0);

        // lists[i] shows the server array keys[i], and the two arrays are parallel.
        int[] lists = {R.id.rv_bookstore_home_women_hot, R.id.rv_bookstore_home_men_hot, R.id.rv_bookstore_home_recommend,
                R.id.rv_bookstore_home_finish_book, R.id.rv_bookstore_home_serial_book, R.id.rv_bookstore_home_free_book,
                R.id.rv_bookstore_home_today_racking};
        String[] keys = {"womanHotList", "manHotList", "bouRecommendList", "fHandpickList", "sHandpickList", "freeLimitList", "rankList"};
        for (int i = 0; i < lists.length; i++) {
            JSONArray books = index.getJSONArray(keys[i]);
            RecyclerView rv = list(a, BookCityHomeFragment.class, lists[i]);
            assertEquals(keys[i], books.length(), rv.getAdapter().getItemCount());
            // The last item is checked because it is the hardest to reach: it must fit within the
            // layout height.
            int last = books.length() - 1;
            assertTrue(keys[i], texts(rv.findViewHolderForAdapterPosition(last).itemView).contains(books.getJSONObject(last).getString("bookName")));
            tapItem(rv, last);
            assertEquals(keys[i], "BookDetailActivity bookId=" + books.getJSONObject(last).getInt("bookID"), opened(a));
        }

        // The banner: each item opens the screen its type names.
        ConvenientBanner<?> banner = (ConvenientBanner<?>) view(a, BookCityHomeFragment.class, R.id.cb_bookstore_home);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TreeSet<String> want = new TreeSet<>(), got = new TreeSet<>();
        JSONArray carousel = index.getJSONArray("carouselList");
        assertEquals(carousel.length(), pages.getAdapter().getCount());
        for (int i = 0; i < carousel.length(); i++) {
            JSONObject c = carousel.getJSONObject(i);
            int type = c.getInt("type");
            // Type 2 opens a web page built from aID, 3 opens recharge, 4 opens the item's url,
            // and any other type opens the book's detail.
            want.add(type == 2 ? "WebViewActivity url=http://app.example/ceshi_app/pages/content.php?aid=" + c.getInt("aID")
                    : type == 3 ? "RechargeActivity" : type == 4 ? "WebViewActivity url=" + c.getString("url")
                    : "BookDetailActivity bookId=" + c.getInt("bookID"));
            pages.setCurrentItem(i, false);
            // The ViewPager keeps neighbouring pages as children, so each position clicks some
            // pages more than once. Sets absorb the repeats and the order.
            for (int k = 0; k < pages.getChildCount(); k++) {
                pages.getChildAt(k).findViewById(R.id.iv_banner_book_img).performClick();
                got.add(opened(a));
            }
        }
        assertEquals(want, got);

        // The ticker shows today's recommendations; a tap opens the one shown.
        VerticalTextview ticker = (VerticalTextview) view(a, BookCityHomeFragment.class, R.id.v_tv_today_recommend);
        JSONObject shown = index.getJSONArray("recommendList").getJSONObject(0);
        // The ticker starts on the first recommendList entry and shows its describe text.
        assertEquals(shown.getString("describe"), texts(ticker.getCurrentView()));
        ticker.getCurrentView().performClick();
        assertEquals("BookDetailActivity bookId=" + shown.getInt("bookID"), opened(a));

        // The entry buttons and the sections' "more" links.
        int[] links = {R.id.tv_bookstore_book_new, R.id.tv_bookstore_book_finish, R.id.tv_bookstore_book_hot, R.id.tv_bookstore_book_free,
                R.id.tv_bookstore_book_short, R.id.tv_bookstore_women_hot_more, R.id.tv_bookstore_men_hot_more,
                R.id.tv_bookstore_home_finish_book_more, R.id.tv_bookstore_home_serial_book_more, R.id.rv_bookstore_today_racking_top_more};
        // opened appends the extras sorted by key, so a link with a sex extra reads for example
        // "bookType=11 sex=2".
        String[] types = {"1", "2", "3", "5", "10", "11 sex=2", "12 sex=1", "13", "14", "20"};
        for (int i = 0; i < links.length; i++) {
            tap(view(a, BookCityHomeFragment.class, links[i]));
            assertEquals("BookListActivity bookType=" + types[i], opened(a));
        }
        tap(view(a, BookCityFragment.class, R.id.tv_tittle_search));
        assertEquals("BookSearchActivity", opened(a));

        // Shown again, the page reloads: its old rows and ticker entries go at once; a failed load closes its dialog.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            tab(a, R.id.tl_home, 0);
            tab(a, R.id.tl_home, 1);
            // Showing the tab again clears every list before its reload answers.
            for (int id : lists) assertNull(((RecyclerView) view(a, BookCityHomeFragment.class, id)).findViewHolderForAdapterPosition(0));
            // The ticker entries are cleared as well, so tapping the current view opens nothing.
            ticker.getCurrentView().performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            // The failed reload must close its loading dialog.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void bookCityCategoriesByChannelOpenTheirLists() throws Exception {
        JSONArray channels = call("CategoryInterface.php", "isQTApp=1&method=getBookCategoryList").getJSONArray("channelList");
        List<JSONObject> women = new ArrayList<>(), men = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONArray cats = channels.getJSONObject(i).getJSONArray("categoryList");
            // Categories of channelID 1 go to men and all others to women.
            for (int k = 0; k < cats.length(); k++) (channels.getJSONObject(i).getInt("channelID") == 1 ? men : women).add(cats.getJSONObject(k));
        }
        MainHomeActivity a = home(new Intent());
        tab(a, R.id.tl_home, 1);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there: the first load fails
        try {
            tab(a, R.id.tl_book_city_top, 1);
            // The failing load finishes before the port is restored.
            settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        tab(a, R.id.tl_book_city_top, 0);
        tab(a, R.id.tl_book_city_top, 1); // shown again: loads anew
        RecyclerView shown = (RecyclerView) view(a, BookCityCategoryFragment.class, R.id.rv_bookstore_category);
        // The women's channel is the default, so the first load shows its categories.
        waitFor(() -> shown.getAdapter().getItemCount() == women.size());
        View menSwitch = view(a, BookCityCategoryFragment.class, R.id.tv_bookstore_book_category_men);
        for (List<JSONObject> channel : List.of(women, men)) {
            // The second pass switches to the men's channel before checking.
            if (channel == men) tap(menSwitch);
            RecyclerView rv = list(a, BookCityCategoryFragment.class, R.id.rv_bookstore_category);
            assertEquals(channel.size(), rv.getAdapter().getItemCount());
            JSONObject c = channel.get(channel.size() - 1);
            assertTrue(texts(rv.findViewHolderForAdapterPosition(channel.size() - 1).itemView).contains(c.getString("categoryName")));
            tapItem(rv, channel.size() - 1);
            // The sorted keys give bookType, categoryId, then title.
            assertEquals("BookListActivity bookType=15 categoryId=" + c.getInt("categoryID") + " title=" + c.getString("categoryName"), opened(a));
        }
        // The channel label follows the switch.
        assertEquals("男生频道", texts(view(a, BookCityCategoryFragment.class, R.id.tv_bookstore_book_category_name)));
        tab(a, R.id.tl_book_city_top, 0);
        tab(a, R.id.tl_book_city_top, 1); // the reload drops the old rows at once
        assertNull(shown.findViewHolderForAdapterPosition(0));
        // The reload keeps the men's channel that was chosen before.
        waitFor(() -> shown.getAdapter().getItemCount() == men.size());
    }

    @Test
    public void bookCityRankingsOpenDetailsAndTheFullLists() throws Exception {
        JSONObject index = call("IndexInterface.php", "isQTApp=1&method=appGetIndexData2");
        // bookStoreFragmentT 2 opens the book city on its ranking tab.
        ActivityController<MainHomeActivity> left = homeController(new Intent().putExtra("bookStoreFragmentT", 2)); // the ranking tab first
        tab(left.get(), R.id.tl_home, 1);
        left.pause().stop().destroy(); // left before the ranking's answer arrives, which then finds the page gone
        settle();
        MainHomeActivity a = home(new Intent().putExtra("bookStoreFragmentT", 2));
        tab(a, R.id.tl_home, 1);
        RecyclerView women = (RecyclerView) view(a, BookCityRankingFragment.class, R.id.rv_bookstore_women_ranking);
        waitFor(() -> women.getAdapter().getItemCount() > 0);
        int[] lists = {R.id.rv_bookstore_women_ranking, R.id.rv_bookstore_men_ranking};
        String[] keys = {"womanHotList", "manHotList"};
        for (int i = 0; i < 2; i++) {
            JSONArray books = index.getJSONArray(keys[i]);
            RecyclerView rv = list(a, BookCityRankingFragment.class, lists[i]);
            assertEquals(books.length(), rv.getAdapter().getItemCount());
            tapItem(rv, books.length() - 1);
            assertEquals("BookDetailActivity bookId=" + books.getJSONObject(books.length() - 1).getInt("bookID"), opened(a));
        }

        // A row bound again, as on scrolling: after a book without categoryList, the next book shows its own tags.
        JSONArray top = index.getJSONArray("womanHotList");
        // Finds the first book in the list that has no categoryList.
        int bare = 0;
        while (top.getJSONObject(bare).has("categoryList")) bare++;
        RecyclerView rv = list(a, BookCityRankingFragment.class, R.id.rv_bookstore_women_ranking);
        // A neighbour of the bare row: position 1 when the bare book is first, else position 0.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(bare == 0 ? 1 : 0);
        String own = texts(row.itemView);
        // Binding the bare book and then the neighbour's own book into the same holder must
        // restore the neighbour's text. Tags left over from the bare book would change it.
        rv.getAdapter().bindViewHolder(row, bare);
        rv.getAdapter().bindViewHolder(row, bare == 0 ? 1 : 0);
        assertEquals(own, texts(row.itemView));

        tab(a, R.id.tl_home, 0);
        tab(a, R.id.tl_home, 1); // shown again: the lists reload, and their old rows go at once
        for (int id : lists) assertNull(((RecyclerView) view(a, BookCityRankingFragment.class, id)).findViewHolderForAdapterPosition(0));
        tap(view(a, BookCityRankingFragment.class, R.id.tv_bookstore_women_ranking_more));
        // The women's more link passes sex 0 and the men's passes sex 1.
        assertEquals("BookListActivity bookType=16 sex=0", opened(a));
        tap(view(a, BookCityRankingFragment.class, R.id.tv_bookstore_men_ranking_more));
        assertEquals("BookListActivity bookType=16 sex=1", opened(a));
    }

    @Test
    public void recommendationsOpenTheReaderAndShareTheInvitation() throws Exception {
        // more=2 fetches the same recommendations the tab loads, so the counts and book ids can be
        // compared.
        JSONArray picks = call("IndexInterface.php", "isQTApp=1&method=getTodayRecommend&more=2").getJSONArray("recommendList");
        ActivityController<MainHomeActivity> home = homeController(new Intent());
        MainHomeActivity a = home.get();
        tab(a, R.id.tl_home, 2);
        RecyclerView shown = (RecyclerView) view(a, BookRecommendFragment.class, R.id.rv_book_recommend);
        waitFor(() -> shown.getAdapter().getItemCount() == picks.length());
        RecyclerView rv = list(a, BookRecommendFragment.class, R.id.rv_book_recommend);
        tapItem(rv, 1);
        // A recommendation opens the reader at bookSelection 0.
        assertEquals("ReadActivity bookId=" + picks.getJSONObject(1).getInt("bookID") + " bookSelection=0", opened(a));
        home.pause().resume(); // back from the reader, then the tab shown again: the list reloads, its old rows go at once
        tab(a, R.id.tl_home, 0);
        tab(a, R.id.tl_home, 2);
        assertNull(rv.findViewHolderForAdapterPosition(0));
        waitFor(() -> shown.getAdapter().getItemCount() == picks.length());
        tap(view(a, BookRecommendFragment.class, R.id.tv_tittle_search));
        assertEquals("BookSearchActivity", opened(a));
        tap(view(a, BookRecommendFragment.class, R.id.tv_open_vip));
        assertEquals("RechargeActivity", opened(a));

        // For each share choice, the dialog is opened and the choice is picked. The toast is reset
        // first, so an earlier success toast cannot satisfy the wait, and the dialog must close
        // afterwards.
        for (String share : new String[]{"邀请微信好友", "分享到朋友圈"}) {
            ShadowToast.reset();
            click(a, "邀请有奖");
            click(a, share); // the share follows the server's appCreateShareLog answer
            waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        click(a, "邀请有奖");
        click(a, "查看我的邀请");
        assertEquals("InvitationActivity", opened(a));
        click(a, "邀请有奖");
        // The close icon dismisses the invitation dialog without opening anything.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_dialog));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myPageShowsTheServersAccountAndOpensEachEntry() throws Exception {
        guest = newGuest();
        call("BookInterface.php", "method=getUserSignIn&bookID=0&sectionOrder=0&pid=-2" + user()); // coins change
        // The account is read after the sign-in, so expected holds the coin balance that has
        // already changed.
        JSONObject me = call("UserInterface.php", "method=getUserBaseInfo" + user());
        MainHomeActivity a = home(new Intent());
        tab(a, R.id.tl_home, 3);
        View page = frag(a.getSupportFragmentManager().getFragments(), PersonFragment.class).getView();
        // The page's texts join the nickname, the id line, the balance label and the balance with
        // line breaks.
        String expected = me.getString("userNickName") + "\nid : " + me.getLong("userID") + "\n书币余额\n" + me.getInt("userBookMoney");
        waitFor(() -> texts(page).contains(expected));
        assertTrue(texts(page).contains("VIP会员\n会员中心"));

        // uid and ukey as opened prints them. With spaces turned into &, the same pairs form the
        // query string of the web page's URL.
        String u = "uid=" + guest[0] + " ukey=" + guest[1];
        int[] entries = {R.id.iv_person_title_right, R.id.tv_person_book_rmb_add, R.id.ll_person_vip, R.id.my_qiandao_ll,
                R.id.ll_person_read, R.id.tv_person_consume_record, R.id.tv_person_bought_book, R.id.tv_person_recharge_record,
                R.id.tv_person_buy_one, R.id.tv_person_customer_service};
        String[] screens = {"SettingActivity", "RechargeActivity", "RechargeActivity", "QianDaoActivity " + u,
                "ContinueReadingActivity", "ConsumeRecordActivity", "BuyRecordActivity", "RechargeRecordActivity", "SingleBuyActivity",
                "ActivityWebViewHome formPage=1 pageUrl=https://www.novel.example/ceshi_app/pages/service.php?pid=-2&"
                        + u.replace(' ', '&') + " " + u + " url=" + guest[2]};
        // entries[i] must open screens[i], and the two arrays are parallel.
        for (int i = 0; i < entries.length; i++) {
            tap(page.findViewById(entries[i]));
            assertEquals(screens[i], opened(a));
        }
    }
}
