/*
 * Robolectric tests open ReadActivity with a book id and chapter selection, then turn pages by
 * tapping the page view and use the menu and catalogue. They compare what PageFactory lays out
 * with the chapter text fetched straight from the server. Every test runs as a fresh guest whose
 * uid and ukey go on each direct server call. PageFactory's singleton and the auto-buy flag are
 * static, so they are reset before each test. Chapter loads finish asynchronously, so tests wait
 * on the factory's state and book path. Purchase tests also check the coin balance and the consume
 * log.
 */
package com.norsafen.qitingBook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.ReadSettings;
import com.norsafen.qitingBook.read.novel.dialog.PayConfirmDialog;
import com.norsafen.qitingBook.read.novel.page.PageData;
import com.norsafen.qitingBook.read.novel.page.PageFactory;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderTest extends AppTestBase {
    /**
     * Query suffix "&uid=…&ukey=…" for the guest made in setUp, appended to each direct server
     * call.
     */
    private String session;
    /**
     * Controller of the most recently opened reader, kept so a test can pause, stop and destroy it
     * before reopening.
     */
    private ActivityController<ReadActivity> reader;

    @Before
    public void setUp() throws Exception {
        // Both are static and would otherwise carry a laid-out book or auto-buy over from the
        // previous test.
        PageFactory.instance = null;
        PayConfirmDialog.autoBuy = false;
        // Index 0 is the guest's uid and index 1 its ukey, as the session suffix uses them.
        String[] g = newGuest();
        session = "&uid=" + g[0] + "&ukey=" + g[1];
    }

    /** Starts the reader with the extras its callers give and waits for the chapter's first page. */
    private ReadActivity open(int bookId, int selection) {
        reader = Robolectric.buildActivity(ReadActivity.class, new Intent(context(), ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("bookSelection", selection)).setup();
        ReadActivity a = reader.get();
        waitFor(() -> a.getLastSectionOrder() > 0);
        return a;
    }

    private static void waitChapter(int bookId, int order) {
        // A chapter counts as shown only when the factory's book file is named bookId_order.txt,
        // layout has reached FINISH and a current page exists; for example, book 3 chapter 2
        // matches a path ending in "/3_2.txt".
        waitFor(() -> PageFactory.getInstance().getBookPath().endsWith("/" + bookId + "_" + order + ".txt")
                && PageFactory.getPageState() == PageFactory.PageState.FINISH && page() != null);
    }

    private static PageData page() {
        return PageFactory.getInstance().getCurrentPage();
    }

    private static String text() {
        // Lines are joined with no separator, so the result compares directly with chapter(),
        // which drops newlines.
        return String.join("", page().getLines());
    }

    /** The chapter as the server gives it, laid out as the page shows it: title, then paragraphs. */
    private String chapter(int bookId, int order) throws Exception {
        JSONObject o = call("BookInterface.php", "isQTApp=1&method=getSectionContent&bookID=" + bookId
                + "&sectionOrder=" + order + session);
        return o.getString("sectionName") + o.getString("content").replace("\n", "");
    }

    /**
     * Taps at a fraction of the page width, at half height; the tests use 0.9 to turn forward, 0.1
     * to turn back and 0.5 to open the menu.
     */
    private static void tap(ReadActivity a, double xFraction) {
        float x = (float) (a.bookpage.getWidth() * xFraction), y = a.bookpage.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no movement in between.
        a.bookpage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.bookpage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the turning animation
    }

    @Test
    public void readShowsChapterOneAndTurnsAcrossChapters() throws Exception {
        // Selection 0 opens chapter 1.
        ReadActivity a = open(3, 0); // the detail's "read"
        waitChapter(3, 1);
        String first = text(), one = chapter(3, 1);
        // The first page must hold more than 20 characters and be a prefix of chapter 1.
        assertTrue(first, first.length() > 20 && one.startsWith(first));
        assertEquals(1, PageFactory.getInstance().getCatalogue().size());
        tap(a, 0.9);
        // The second page's offset is kept to check later that turning back from chapter 2 lands
        // here.
        long lastStart = page().getStart();
        // Chapter 1 of this book fills exactly two pages.
        assertEquals(one, first + text()); // the second page goes on where the first ended, to the end
        tap(a, 0.9);
        waitChapter(3, 2);
        // Turning past the last page opens chapter 2 at offset 0.
        assertEquals(0, page().getStart());
        // The header text is private, so it is read through reflection.
        Field title = PageFactory.class.getDeclaredField("chapterTitle"); // the page header's text
        title.setAccessible(true);
        String header = (String) title.get(PageFactory.getInstance());
        assertTrue(header, header.startsWith(" 第 2 章 "));
        assertTrue(chapter(3, 2).startsWith(text()));
        tap(a, 0.1);
        waitChapter(3, 1);
        // Turning back from chapter 2's first page reopens chapter 1 at its last page, not at its
        // start.
        assertEquals(lastStart, page().getStart());
        tap(a, 0.1);
        assertEquals(first, text());

        // A middle tap opens the menu instead of turning the page.
        tap(a, 0.5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.read_menu).getVisibility());
        click(a, "上一章");
        // On the first chapter, "上一章" only shows a toast, and the page stays enabled.
        assertEquals("已经是第一章了哟", ShadowToast.getTextOfLatestToast());
        assertTrue(a.bookpage.isEnabled());
        click(a, "下一章");
        waitChapter(3, 2);
        click(a, "下一章");
        waitChapter(3, 3);
        click(a, "下一章");
        // This book has three chapters, so "下一章" on the third only shows a toast.
        assertEquals("哇 居然把这本书看完了", ShadowToast.getTextOfLatestToast());
        assertTrue(a.bookpage.isEnabled());
    }

    @Test
    public void aPaidChapterIsBoughtOnConfirmAndAutoBuyBuysTheNext() throws Exception {
        ReadActivity a = open(1, 3); // chapters 1-2 free, 10 coins each after
        // A paid chapter opens the pay dialog instead of a page.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PayConfirmDialog);
        String shown = texts(d.getWindow().getDecorView());
        // A new guest starts with 100 coins.
        assertTrue(shown, shown.contains("余额：100 书币") && shown.contains("本章需要：10 书币"));
        d.findViewById(R.id.iv_pay).performClick(); // 自动购买下一章
        click(a, "购买本章");
        waitChapter(1, 3);
        assertTrue(chapter(1, 3).startsWith(text()));
        // 100 - 10 = 90 after buying chapter 3.
        assertEquals(90, coins());

        tap(a, 0.5);
        click(a, "下一章");
        waitChapter(1, 4);
        // With auto-buy on, chapter 4 is bought without the dialog showing: 90 - 10 = 80.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(80, coins());
        JSONArray log = call("UserInterface.php", "isQTApp=1&method=getUserConsumeLog&page=1" + session)
                .getJSONArray("consumeList");
        // The log lists the newest purchase first: chapter 4, then chapter 3.
        assertEquals(2, log.length());
        assertEquals(4, log.getJSONObject(0).getInt("sectionOrder"));
        assertEquals(3, log.getJSONObject(1).getInt("sectionOrder"));
        assertEquals(1, log.getJSONObject(1).getInt("bookID"));
    }

    @Test
    public void tooFewCoinsLeadToRecharge() throws Exception {
        for (int book : new int[]{4, 10}) { // 60 + 40: the new user's 100 coins spent
            // singlePay buys a whole book and leaves the guest with no coins.
            call("BookInterface.php", "isQTApp=1&method=singlePay&bookID=" + book + session);
        }
        ReadActivity a = open(12, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayConfirmDialog);
        click(a, "购买本章");
        // Buying with too few coins brings up a "立即支付" prompt, which starts RechargeActivity with
        // the book id.
        waitFor(() -> findText(a, "立即支付") != null);
        click(a, "立即支付");
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(12, recharge.getIntExtra("bookID", 0));
        // The unbought chapter is never laid out.
        assertNull(page());
    }

    @Test
    public void theCatalogueShowsLocksAndOpensTheChapterTapped() throws Exception {
        ReadActivity a = open(1, 1);
        waitChapter(1, 1);
        tap(a, 0.5);
        click(a, "目录");
        ListView list = (ListView) a.findViewById(R.id.read_catalogue_list);
        // Book 1 has four chapters, and the lock icon is hidden only on the first two, which are
        // free.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.iv_book_chapter_free).getVisibility());
        }
        // Position 1 is chapter 2; picking it also closes the catalogue panel.
        list.performItemClick(null, 1, 1);
        waitChapter(1, 2);
        assertEquals(View.GONE, a.findViewById(R.id.read_catalogue_panel).getVisibility());
        assertTrue(chapter(1, 2).startsWith(text()));
    }

    @Test
    public void textSizeNightModeThemesAndBattery() {
        ReadActivity a = open(5, 0);
        waitChapter(5, 1);
        // The end offset of the first page at the default text size.
        long end = page().getEnd();
        tap(a, 0.5);
        click(a, "A+");
        // After enlarging the text, the page still starts at 0 but holds fewer characters.
        assertEquals(0, page().getStart());
        assertTrue(page().getEnd() < end);

        click(a, "夜间");
        assertTrue(ReadSettings.getInstance().isNightMode());
        // Night mode draws the background and text with fixed colours, checked exactly.
        assertEquals(0xFF000000, a.bookpage.getCurPage().getPixel(1, 1));
        assertEquals(0xFF808080, PageFactory.getInstance().getTextColor());
        click(a, "夜间");
        assertNear(0xFFF5EFDC, a.bookpage.getCurPage().getPixel(1, 1)); // read_bg_default
        // Theme 2 changes both the background and the text colour, and ReadSettings records it.
        a.findViewById(R.id.read_theme_2).performClick();
        assertNear(0xFFCCE8CF, a.bookpage.getCurPage().getPixel(1, 1));
        assertEquals(0xFF24352A, PageFactory.getInstance().getTextColor());
        assertEquals(2, ReadSettings.getInstance().getTheme());

        // The battery level the reader is told of is drawn: a lower one fills less of the status line.
        int full = inked(a.bookpage.getCurPage());
        // A sticky broadcast of level 10 out of 100, far below the level drawn before.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
        // Runs the receiver so the page is redrawn with the new level.
        ShadowLooper.idleMainLooper();
        assertTrue(inked(a.bookpage.getCurPage()) < full);
    }

    /**
     * Checks the blue, green and red channels (shifts 0, 8, 16) and ignores alpha; each must
     * differ by less than 8, so an expected 0xF5 passes against 0xF0.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 8);
        }
    }

    /** Pixels of the status line that differ from the background. */
    private static int inked(Bitmap b) {
        int n = 0;
        // The bottom 40 rows, with the bottom-left pixel taken as the background colour.
        for (int y = b.getHeight() - 40; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                n += b.getPixel(x, y) != b.getPixel(0, b.getHeight() - 1) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void reopeningFromTheShelfOrWithZeroKeepsChapterAndPage() throws Exception {
        // The book is put on the shelf so its bookmark can be read back after the reader closes.
        call("BookInterface.php", "isQTApp=1&method=addBookToShelf&bookID=8" + session);
        ReadActivity a = open(8, 0);
        waitChapter(8, 1);
        // Two forward taps reach chapter 2, and one more moves to a later page so the start offset
        // is above 0.
        tap(a, 0.9);
        tap(a, 0.9);
        waitChapter(8, 2);
        tap(a, 0.9);
        long start = page().getStart();
        String shown = text();
        assertTrue(start > 0);
        // Closing the reader saves the position that is read back below.
        reader.pause().stop().destroy();

        // The shelf's bookmark records chapter 2.
        int mark = call("BookInterface.php", "isQTApp=1&method=getUserBookShelf" + session)
                .getJSONArray("bookList").getJSONObject(0).getInt("bookMark");
        assertEquals(2, mark);
        // Opening with the bookmark or with 0 both restore chapter 2 at the same page.
        for (int selection : new int[]{mark, 0}) {
            open(8, selection);
            waitChapter(8, 2);
            assertEquals(start, page().getStart());
            assertEquals(shown, text());
            reader.pause().stop().destroy();
        }
    }
}
