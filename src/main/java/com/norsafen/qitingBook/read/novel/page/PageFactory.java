/*
 * Splits a chapter text file into screen pages and draws them, with a status bar of clock,
 * progress, battery and titles, onto the two bitmaps of a PageWidget. One shared instance comes
 * from getOrCreateInstance. openBook starts a PageLoadTask that opens the file through BookReader
 * in the background, then builds the page at the saved begin offset and draws it into both
 * bitmaps. Page turns build the neighbouring page from the current page's offsets, using
 * readNextLines going forward and readPreviousLines going back. At a chapter edge the adjacent
 * chapter is opened from its cached file or requested through ReadActivity.loadSection. Changes to
 * text size, typeface, theme or night mode recompute layout or background, then rebuild and redraw
 * the current page.
 */
package com.norsafen.qitingBook.read.novel.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.ChapterFiles;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.ReadSettings;
import com.norsafen.qitingBook.read.novel.db.BookCatalogue;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.read.novel.view.PageWidget;
import com.norsafen.qitingBook.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PageFactory {
    /**
     * Shared instance, set only by getOrCreateInstance and null until then; the chapter-loading
     * and page-turning methods call through it, so it must exist before they run.
     */
    public static PageFactory instance;

    public static int pageCount;
    /**
     * Set by page turns and reset by openBook; turnToPreviousPage sets it when the current page
     * starts at offset 0.
     */
    private boolean firstPage;
    /**
     * Gate for loading the next chapter: turnToNextPage requests it only while this is false and
     * then sets it true, so repeated swipes at the end ask once until openBook clears it.
     */
    private boolean lastPage;
    private int pageIndex = 0;

    private int defaultColor = 0xffff9e85;
    public int textColor = Color.rgb(50, 65, 78);
    private int highlightColor = Color.parseColor("#ffec8b");
    /**
     * Baseline y of each drawn line, keyed by its index on the page; it is only overwritten, so
     * entries from a longer earlier page remain.
     */
    private Map<Integer, Integer> lineTops = new HashMap<>();
    /**
     * Screen-sized background built by prepareBitmap or applyTheme; every page and loading hint is
     * drawn over a copy of it.
     */
    private Bitmap cachedBitmap = null;

    private RectF batteryRect = new RectF();
    private RectF batteryLevelRect = new RectF();
    public Context appContext;
    /**
     * Width and height in pixels, read once from the display metrics in the constructor.
     */
    private int screenWidth;
    private int screenHeight;
    private SimpleDateFormat timeFormat;
    private String currentTime;
    private DecimalFormat percentFormat;

    private float marginX;
    private float marginY;
    private float statusMarginBottom;
    private float lineSpacing;
    private float paragraphSpacing;
    /**
     * Screen size minus the margin on both sides; the width bounds each line and the height bounds
     * the line count.
     */
    private float contentWidth;
    private float contentHeight;

    private Typeface typeface;
    private float textSize;
    /**
     * Left x of every text line, set by updateTextOffset.
     */
    private float textStartX;
    private float contentTop;
    /**
     * Derived by updateLinesPerPage; readNextLines and readPreviousLines stop at this many lines.
     */
    private int linesPerPage;

    private Paint textPaint;
    private Paint loadingPaint;

    private float batteryBorderWidth;

    private Paint statusPaint;
    private Paint chapterPaint;
    private float statusTextSize;
    private float chapterTextSize;
    private Intent batteryIntent;
    private Paint hintPaint;
    /**
     * Battery fill fraction, level divided by the intent's scale, recomputed on each draw.
     */
    private float batteryRatio;
    public Toast toast;
    private BookList bookList;

    private ReadSettings settings;
    private PageWidget pageWidget;
    private ProgressListener progressListener;
    /**
     * Start offset of the current page divided by the reader's length, recomputed on each draw.
     */
    private float progress;
    /**
     * Page on screen; null until a load finishes and after reset, and most drawing and turning
     * methods check for that.
     */
    private PageData currentPage;
    /**
     * The page that was current before the last forward turn.
     */
    private PageData pageBeforeNext;
    /**
     * The page that was current before the latest turn; restoreSavedPage puts it back.
     */
    private PageData savedPage;
    /**
     * Latest background load; openBook cancels an unfinished one before starting another.
     */
    private PageLoadTask loadTask;

    /**
     * OPENING while a load runs, then FINISH or FAIL; drawLoadingState picks its hint text from
     * it.
     */
    private static PageState pageState = PageState.OPENING;

    /**
     * Replaced by buildPageList; all page building and progress use whichever reader is held here.
     */
    private BookReader bookReader = new BookReader();

    private String bookPath = "";
    private String chapterTitle = "";
    private int catalogueIndex = 0;
    private int batteryLevel = 0;
    public static String currentPath;
    public static String currentTitle;
    public static String currentChapter;
    private static final String TAG = "PageFactory";
    public int lineSpacingScale = 49;
    public int paddingStep = 2;
    public static Activity activity;
    /**
     * When true, drawPageContent skips the text lines but still draws the status bar.
     */
    private boolean isBlank = false;
    public static boolean isPaused;
    public static boolean isTurnEnabled;

    public static boolean isDrawing;

    /**
     * Returns null if getOrCreateInstance has not run yet.
     */
    public static synchronized PageFactory getInstance(){
        return instance;
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized PageFactory getOrCreateInstance(Context appContext) {
        if (instance == null) {
            instance = new PageFactory(appContext);
        }
        return instance;
    }

    /**
     * Gets the progress fraction from each drawPageContent call whose line list is not empty.
     */
    public interface ProgressListener {
        void onProgress(float currentProgress);
    }

    public boolean getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean getLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public enum PageState {
        OPENING, FINISH, FAIL
    }

    /**
     * Order matters: margins, content size, text size and spacing must be set before
     * updateLinesPerPage, and textPaint before updateTextOffset. prepareBitmap runs while
     * pageWidget is still null, so only the background and text colour take effect here.
     */
    public PageFactory(Context context) {
        appContext = context.getApplicationContext();
        settings = ReadSettings.getInstance();
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        timeFormat = new SimpleDateFormat("HH:mm");
        currentTime = timeFormat.format(new Date());
        percentFormat = new DecimalFormat("#0.0");

        marginX = appContext.getResources().getDimension(R.dimen.readingMarginWidth);
        marginY = appContext.getResources().getDimension(R.dimen.readingMarginHeight);

        statusMarginBottom = appContext.getResources().getDimension(R.dimen.reading_status_margin_bottom);
        lineSpacing = context.getResources().getDimension(R.dimen.reading_line_spacing);
        paragraphSpacing = context.getResources().getDimension(R.dimen.reading_paragraph_spacing);
        contentWidth = screenWidth - marginX * 2;
        contentHeight = screenHeight - marginY * 2;

        typeface = settings.getTypeface();
        textSize = settings.getTextSize();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);

        textPaint.setSubpixelText(true);

        loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint.setTextAlign(Align.LEFT);
        loadingPaint.setTextSize(appContext.getResources().getDimension(R.dimen.reading_max_text_size));
        loadingPaint.setColor(textColor);
        loadingPaint.setTypeface(typeface);

        loadingPaint.setSubpixelText(true);
        updateLinesPerPage();

        batteryBorderWidth = appContext.getResources()
                .getDimension(R.dimen.reading_board_battery_border_width);

        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chapterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusTextSize = LayoutUtil.spToPx(context, 12);
        chapterTextSize = LayoutUtil.spToPx(context, 20);
        chapterPaint.setTextSize(chapterTextSize);
        statusPaint.setTextSize(statusTextSize);
        statusPaint.setTypeface(typeface);
        statusPaint.setTextAlign(Align.LEFT);
        statusPaint.setColor(textColor);
        // 读取当前电池状态的粘性广播
        batteryIntent = context.getApplicationContext().registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level extra defaults to 0; the scale is read at draw time.
        batteryLevel = batteryIntent.getIntExtra("level", 0);
        prepareBitmap((settings.isNightMode()));
        updateTextOffset();
    }

    /**
     * Centres the width left over after whole full-width spaces. For example, contentWidth 1000
     * and a space of 48 give 1000 % 48 = 40, so textStartX is marginX + 20. It must rerun after
     * any change to text size or typeface.
     */
    private void updateTextOffset() {
        float charWidth = textPaint.measureText("　");
        textStartX = marginX + (contentWidth % charWidth) / 2;
    }

    /**
     * Opens a fresh BookReader on the current bookList and replaces the shared one, so later page
     * building reads this book. Starting at offset 0, it adds pages, each beginning one past the
     * previous end, until an end reaches the reader's length. An IOException is printed and paging
     * still runs.
     */
    public void buildPageList(List<PageData> pageList) {
        bookReader = new BookReader();
        try {
            bookReader.openBook(bookList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        PageData first = buildPageAt(0);
        pageList.add(first);
        PageData next = first;
        while (next.getEnd() < bookReader.getLength()) {
            next = buildPageAt(next.getEnd() + 1);
            pageList.add(next);
        }
    }

    /**
     * True draws a black background (-0x1000000 is 0xFF000000, opaque black) with grey text; false
     * applies the theme stored in settings.
     */
    private void prepareBitmap(Boolean inversion) {
        if (inversion) {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            c.drawColor(-0x1000000);

            setCachedBitmap(bitmap);

            setTextColor(Color.rgb(0x80, 0x80, 0x80));
            setBgColor(-0x1000000);
        } else {
            applyTheme(settings.getTheme());
        }
    }

    /**
     * Truncates toward zero. For example, contentHeight 1800 with textSize 48 and lineSpacing 12
     * gives 1800 / 60 = 30 lines.
     */
    private void updateLinesPerPage() {
        float lineHeight = textSize + lineSpacing;
        linesPerPage = (int) (contentHeight / lineHeight);
    }

    /**
     * Draws the background and a centred hint chosen by pageState; FINISH leaves the hint empty.
     */
    private void drawLoadingState(Bitmap bitmap) {
        String hintText = "";

        switch (pageState) {
            case OPENING:
                hintText = "数据加载中...";
                break;
            case FAIL:
                hintText = "数据加载失败";
                break;
        }
        Canvas c = new Canvas(bitmap);
        c.drawBitmap(getCachedBitmap(), 0, 0, null);
        loadingPaint.setColor(getTextColor());
        loadingPaint.setTextAlign(Align.CENTER);
        Rect targetRect = new Rect(0, 0, screenWidth, screenHeight);
        Paint.FontMetricsInt fontMetrics = loadingPaint.getFontMetricsInt();
        // Centres the text vertically. For a height of 1920 with font top -60 and bottom 16, the
        // baseline is (1920 - 16 + 60) / 2 = 982.
        int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        loadingPaint.setTextAlign(Align.CENTER);
        c.drawText(hintText, targetRect.centerX(), baseline, loadingPaint);

        pageWidget.postInvalidate();
    }

    /**
     * Copies the background, draws the lines, then the status bar, battery and titles, and asks
     * the widget to redraw. With an empty line list, only the background is copied, nothing else
     * is drawn, and no redraw is requested.
     */
    @SuppressLint("WrongConstant")
    public void drawPageContent(Bitmap bitmap, List<String> lines, Boolean refresh) {
        // Every draw saves the current page start as "begin" on a new thread. The thread reads
        // currentPage and bookList once when it runs, not when it is started, and saves nothing
        // if reset has cleared them by then.
        if (currentPage != null && bookList != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    PageData page = currentPage;
                    BookList list = bookList;
                    if (page != null && list != null) {
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("begin", page.getStart());
                        DataSupport.update(BookList.class,
                                updateValues, list.getId());
                    }
                }
            }.start();
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getCachedBitmap(), 0, 0, null);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColor());
        statusPaint.setColor(getTextColor());
        Canvas c = new Canvas();

        if (lines.size() != 0) {
            if (lines.size() > 0 && !isBlank) {
                // The baseline moves down before each line. With marginY 40, textSize 48 and
                // spacing 12, the first line sits at 100 and the second at 160.
                float y = marginY;

                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    y += textSize + lineSpacing;
                    textPaint.setColor(textColor);
                    canvas.drawText(line, textStartX, y, textPaint);
                    lineTops.put(i, (int) y);
                }
            }

            // Width of the clock text plus one border, so the battery icon starts to the right of
            // the clock.
            int batteryOffset = (int) (statusPaint.measureText(currentTime) + batteryBorderWidth);
            // Needs currentPage to be non-null. For example, start 2500 over length 10000 gives
            // 0.25, shown as "25.0%".
            progress = (float) (currentPage.getStart() * 1.0 / (bookReader.getLength()));
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
            String showProgress = percentFormat.format(progress * 100) + "%";
            // The x position is fixed by the width of the widest expected text "999.9%", so the
            // left edge of the percentage does not move as its digits change.
            int progressWidth = (int) statusPaint.measureText("999.9%") + 1;
            canvas.drawText(showProgress, screenWidth - progressWidth, screenHeight - statusMarginBottom, statusPaint);
            canvas.drawText(currentTime, marginX, screenHeight - statusMarginBottom, statusPaint);
            // Scale defaults to 100; a level of 57 then gives a ratio of 0.57.
            int scale = batteryIntent.getIntExtra("scale", 100);
            batteryRatio = batteryLevel / (float) scale;
            float batteryLeft = batteryOffset + marginX + statusMarginBottom;
            float batteryWidth = LayoutUtil.dpToPx(appContext, 20) - batteryBorderWidth;
            float batteryHeight = LayoutUtil.dpToPx(appContext, 10);
            // Outer battery box; its bottom sits on the same line as the status text baseline.
            batteryRect.set(batteryLeft , screenHeight - batteryHeight - statusMarginBottom,
                    batteryLeft + batteryWidth, screenHeight - statusMarginBottom);
            // Inner box inset by one border width; it is clipped out below so only the outline
            // gets painted.
            batteryLevelRect.set(batteryLeft + batteryBorderWidth, screenHeight - batteryHeight + batteryBorderWidth - statusMarginBottom,
                    batteryLeft + batteryWidth - batteryBorderWidth, screenHeight - batteryBorderWidth - statusMarginBottom);
            // Filling the outer box while the inner box is excluded by the DIFFERENCE clip leaves
            // just the ring; restore drops the clip before the level is filled.
            canvas.save(2);
            canvas.clipRect(batteryLevelRect, Region.Op.DIFFERENCE);
            canvas.drawRect(batteryRect, statusPaint);
            canvas.restore();
            // The inner box shrinks by another border width on each side, and its width is then
            // scaled by the ratio. For example, 40 px at 0.57 fills 22.8 px.
            batteryLevelRect.left += batteryBorderWidth;
            batteryLevelRect.right -= batteryBorderWidth;
            batteryLevelRect.right = batteryLevelRect.left + batteryLevelRect.width() * batteryRatio;
            batteryLevelRect.top += batteryBorderWidth;
            batteryLevelRect.bottom -= batteryBorderWidth;
            canvas.drawRect(batteryLevelRect, statusPaint);
            // batteryLevelRect is reused for the terminal nub. It is one border width wide at the
            // right of the outer box and pulled in vertically by a quarter of half of 10dp, so
            // this must follow the level fill.
            int headerHeight = (int) (LayoutUtil.dpToPx(appContext, 10)) / 2;
            batteryLevelRect.left = batteryRect.right;
            batteryLevelRect.top += headerHeight / 4;
            batteryLevelRect.right = batteryRect.right + batteryBorderWidth;
            batteryLevelRect.bottom -= headerHeight / 4;
            canvas.drawRect(batteryLevelRect, statusPaint);

            // The chapter title goes top left, passed through LayoutUtil.ellipsize with 30.
            canvas.drawText(LayoutUtil.ellipsize(chapterTitle, 30), marginX, statusMarginBottom + statusTextSize + 15, chapterPaint);
            // With a non-empty catalogue, the entry at catalogueIndex goes top right after
            // LayoutUtil.ellipsize with 12.
            if (getCatalogue().size() > 0) {
                String title = LayoutUtil.ellipsize(getCatalogue().get(catalogueIndex).getBookCatalogue(), 12);
                int titleWidth = (int) statusPaint.measureText(title) + 1;
                canvas.drawText(title, screenWidth - marginX - titleWidth, statusMarginBottom + statusTextSize, statusPaint);
            }

            // postInvalidate schedules the redraw on the UI thread, so this method also works from
            // other threads.
            pageWidget.postInvalidate();
        }
    }

    private boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * The previous chapter is selection minus 1. It opens the cached file only when that file
     * exists and its readType is 0; otherwise ReadActivity.loadSection fetches it. When readType
     * is null the value stays 0, while a map without the entry gives -1 and goes to loadSection.
     */
    public void loadPreviousChapter(int bookId, String bookName, String bookUrl, String rule, Activity context, boolean toLast) {
        if (bookList != null) {
            firstPage = false;
            int order = bookList.getBookSelection() - 1;
            if (!hasPreviousChapter(order)) {
                showToast("已经是第一章了哟");
            } else {
                showToast("加载中");
                // Disables input on the page view during loading; openBook turns it back on.
                ReadActivity.readActivity.bookpage.setEnabled(false);
                String filePath = ChapterFiles.getChapterPath("", "",
                        order, bookList.getId());
                Log.e("777获取上一章", "bookSelection");
                Map<Integer, Integer> readType = bookList.getReadType();
                Integer value = 0;
                if (readType != null) {
                    value = readType.get(order);
                }
                if (value == null) {
                    value = -1;
                }
                Log.i("zy", "bookList.getType()=" + bookList.getReadType());
                if (fileExists(filePath) && value == 0) {
                    // bookList is replaced before buildPageList, because buildPageList opens
                    // whatever bookList holds; the new list carries id, name, selection and path.
                    bookList = new BookList();
                    bookList.setId(bookId);
                    String chapterName = " 第" + order + "章 " + FileUtils.readFirstLine(filePath);
                    bookList.setId(bookId);
                    bookList.setBookname(chapterName);
                    bookList.setBookSelection(order);
                    bookList.setBookpath(filePath);
                    // When toLast is false, the whole chapter is paginated and begin is set to the
                    // start of its last page, so a backward turn from turnToPreviousPage lands on
                    // the chapter's final page.
                    if (!toLast) {
                        ArrayList<PageData> chapterPages = new ArrayList<>();
                        buildPageList(chapterPages);
                        bookList.setBegin(chapterPages.get(chapterPages.size() - 1).getStart());
                    }
                    try {
                        instance.openBook(bookList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ReadActivity.readActivity.loadSection(order, bookId, true, toLast, "0");
                }
            }
        }
    }

    /**
     * Mirrors loadPreviousChapter for selection plus 1, with the upper bound from
     * getLastSectionOrder. It does not set begin on the new list, and it passes toStart through to
     * loadSection.
     */
    public void loadNextChapter(int bookId, String bookName, String bookUrl, String rule, Activity context, boolean toStart) {
        if (bookList != null) {
            int bookSelection = bookList.getBookSelection() + 1;
            if (!isChapterInRange(bookSelection)) {
                showToast("哇 居然把这本书看完了");
            } else {
                showToast("加载中");
                ReadActivity.readActivity.bookpage.setEnabled(false);
                String filePath = ChapterFiles.getChapterPath("", "",
                        bookSelection, bookList.getId());
                Log.e("获取下一章", "bookSelection");
                Integer value = 0;
                // As above, a null readType keeps 0 and uses the cached file, while a missing
                // entry gives -1 and forces loadSection.
                Map<Integer, Integer> readType = bookList.getReadType();
                if (readType != null) {
                    value = readType.get(bookSelection);
                }
                if (value == null) {
                    value = -1;
                }
                Log.e("zy", "value" + value);
                Log.i("zy", "bookList.getType()=" + bookList.getReadType());
                if (fileExists(filePath) && value == 0) {
                    bookList = new BookList();
                    bookList.setId(bookId);
                    String chapterName = " 第" + bookSelection + "章 " + FileUtils.readFirstLine(filePath);
                    bookList.setBookname(chapterName);
                    bookList.setBookSelection(bookSelection);
                    bookList.setBookpath(filePath);
                    bookList.setId(bookId);
                    try {
                        instance.openBook(bookList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ReadActivity.readActivity.loadSection(bookSelection, bookId, false, toStart, "");
                }
            }

        }
    }

    /**
     * currentPage must be non-null.
     */
    public boolean hasNextPage() {
        return currentPage.getEnd() < bookReader.getLength();
    }

    public boolean hasPreviousPage() {
        if (currentPage.getStart() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, with a last section order of 120, selection 121 is out of range.
     */
    public boolean isChapterInRange(int bookSelection) {
        if (bookSelection > ReadActivity.readActivity.getLastSectionOrder()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * loadPreviousChapter passes selection minus 1, so from selection 1 the order is 0 and no
     * previous chapter exists.
     */
    public boolean hasPreviousChapter(int bookSelection) {
        if (bookSelection > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Redraws the current page into the current bitmap and the built previous page into the next
     * bitmap, giving the widget both ends of the turn. At offset 0 it goes to the previous chapter
     * with toLast false.
     */
    public void turnToPreviousPage(int bookID, String bookName, String bookUrl, String rule, Activity context) {
        if (currentPage != null && bookList != null && bookReader != null && pageWidget != null) {
            if (currentPage.getStart() > 0) {
                firstPage = false;
                savedPage = currentPage;
                drawPageContent(pageWidget.getCurPage(), currentPage.getLines(), true);
                currentPage = buildPreviousPage();
                drawPageContent(pageWidget.getNextPage(), currentPage.getLines(), true);
            } else {
                Log.e(TAG, "当前是第一页");
                firstPage = true;
                if (firstPage) {
                    int bookSelection = bookList.getBookSelection() - 1;
                    if (hasPreviousChapter(bookSelection)) {
                        loadPreviousChapter(bookID, bookName, bookUrl, rule, context, false);
                    } else {
                        showToast("已经是第一章了哟");
                    }
                }
            }
        }
    }

    /**
     * Same pairing as turnToPreviousPage in the forward direction. At the chapter's end, the next
     * chapter is requested only while lastPage is false and the next selection is in range;
     * lastPage is set true in either case.
     */
    public void turnToNextPage(int bookID, String bookName, String bookUrl, String rule, Activity context) {
        if (currentPage != null && bookList != null && bookReader != null && pageWidget != null) {
            if (currentPage.getEnd() < bookReader.getLength()) {
                lastPage = false;
                savedPage = currentPage;
                drawPageContent(pageWidget.getCurPage(), currentPage.getLines(), true);
                pageBeforeNext = currentPage;
                currentPage = buildNextPage();
                drawPageContent(pageWidget.getNextPage(), currentPage.getLines(), true);
                Log.e("nextPage", "nextPagenext");
            } else {
                Log.e(TAG, "已经是最后一页了 m_islastPage " + lastPage);
                if (!lastPage) {
                    Log.i("zy", ReadActivity.readActivity.getLastSectionOrder() + "");
                    if (isChapterInRange(bookList.getBookSelection() + 1)) {
                        instance.loadNextChapter(bookID, bookName, bookUrl, rule, context, true);
                    }
                }
                lastPage = true;
            }
        }
    }

    public void restoreSavedPage() {
        currentPage = savedPage;
    }

    /**
     * Reuses one Toast, so a new message replaces the shown text instead of queueing; it is
     * created against ReadActivity.readActivity.
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(ReadActivity.readActivity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * bookList must be assigned before the task starts, because doInBackground reads the field,
     * not the argument. The begin offset passed in becomes the page the load finishes on.
     */
    public void openBook(BookList list) throws IOException {
        catalogueIndex = 0;
        lastPage = false;
        firstPage = true;
        prepareBitmap((settings.isNightMode()));
        bookList = list;
        bookPath = list.getBookpath();
        // The chapter number is the text between the last "_" in the path and ".txt", so
        // ".../book_7.txt" gives "7". With no "_" the number starts at index 0, and with no ".txt"
        // substring throws StringIndexOutOfBoundsException.
        chapterTitle = " 第 " + bookPath.substring(bookPath.lastIndexOf("_") + 1, bookPath.lastIndexOf(".txt")) + " 章 " +
                FileUtils.readFirstLine(bookPath);
        pageState = PageState.OPENING;
        // A cancelled AsyncTask skips onPostExecute, and onLoadFinished also checks isCancelled,
        // so an older load cannot overwrite currentPage.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new PageLoadTask();
        loadTask.execute(list.getBegin());
        ReadActivity.readActivity.bookpage.setEnabled(true);
        if (toast != null) {
            // Dismisses the loading toast 150 ms after the load is started.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(150);
                        toast.cancel();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * Seeks to the current end, and the new page starts one past it. For example, end 1999 gives
     * start 2000. buildPageAt likewise seeks to begin - 1, so both seek one before the recorded
     * start.
     */
    public PageData buildNextPage() {
        bookReader.seek(currentPage.getEnd());
        PageData next = new PageData();
        next.setStart(currentPage.getEnd() + 1);
        next.setLines(readNextLines());
        next.setEnd(bookReader.getPosition());
        return next;
    }

    /**
     * Seeks to the current start, and the page ends one before it. readPreviousLines moves the
     * reader, so the new start is read only after the lines.
     */
    public PageData buildPreviousPage() {
        ReadActivity.readActivity.hideSystemUi();
        bookReader.seek(currentPage.getStart());

        PageData previous = new PageData();
        previous.setEnd(bookReader.getPosition() - 1);
        previous.setLines(readPreviousLines());
        previous.setStart(bookReader.getPosition());
        return previous;
    }

    /**
     * Starts a page at any offset, even mid-paragraph; its end is wherever readNextLines stops.
     */
    public PageData buildPageAt(long begin) {
        ReadActivity.readActivity.hideSystemUi();
        PageData page = new PageData();
        page.setStart(begin);
        bookReader.seek(begin - 1);
        page.setLines(readNextLines());
        page.setEnd(bookReader.getPosition());
        return page;
    }

    /**
     * The loop checks read(true) for -1 before taking a character with read(false). It wraps by
     * summed glyph widths: with contentWidth 1000 and 48 px characters, 20 fit (960) and the 21st
     * (1008) starts a new line. An empty paragraph adds no line.
     */
    public List<String> readNextLines() {
        List<String> lines = new ArrayList<>();

        float totalWidth = 0;
        String lineBuilder = "";
        while (bookReader.read(true) != -1) {
            char c = (char) bookReader.read(false);
            // "\r\n" ends a paragraph; a lone "\r" is laid out like any other character
            if ((c + "").equals("\r") && ((char) bookReader.read(true) + "").equals("\n")) {
                bookReader.read(false);
                if (!lineBuilder.isEmpty()) {
                    lines.add(lineBuilder);
                    lineBuilder = "";
                    totalWidth = 0;
                } else {
                    continue;
                }
            } else {
                float w = textPaint.measureText(c + "");
                totalWidth += w;
                if (totalWidth > contentWidth) {
                    lines.add(lineBuilder);
                    lineBuilder = c + "";
                    totalWidth = w;
                } else {
                    lineBuilder += c;
                }
            }
            // When the page fills on a wrap, lineBuilder holds only the character that overflowed;
            // stepping back one leaves it for the next page. A fill on "\r\n" leaves lineBuilder
            // empty and needs no step back.
            if (lines.size() == linesPerPage) {
                if (!lineBuilder.isEmpty()) {
                    bookReader.seek(bookReader.getPosition() - 1);
                }
                break;
            }
        }

        // Adds the last partial line only when the text ran out before the page filled.
        if (!lineBuilder.isEmpty() && lines.size() < linesPerPage) {
            lines.add(lineBuilder);
        }

        return lines;
    }

    /**
     * Reads whole paragraphs backward until null or at least linesPerPage lines are collected.
     * Each paragraph is wrapped forward and put in front of the earlier ones, so line order stays
     * top to bottom. Empty paragraphs add nothing, as in readNextLines.
     */
    public List<String> readPreviousLines() {
        List<String> lines = new ArrayList<String>();
        int backToPos = 0;

        float totalWidth = 0;
        char[] paragraph = bookReader.readPreviousParagraph();
        String lineBuilder = "";
        List<String> paraLines = null;

        while (paragraph != null) {
            paraLines = new ArrayList<String>();
            for (int j = 0; j < paragraph.length; j++) {
                char c = paragraph[j];

                float w = textPaint.measureText(c + "");
                totalWidth = totalWidth + w;
                if (totalWidth > contentWidth) {
                    paraLines.add(lineBuilder);
                    lineBuilder = c + "";
                    totalWidth = w;
                } else {
                    lineBuilder = lineBuilder + c;
                }
            }

            if (!lineBuilder.isEmpty()) {
                paraLines.add(lineBuilder);
            }
            lines.addAll(0, paraLines);
            lineBuilder = "";
            totalWidth = 0;

            if (lines.size() >= linesPerPage) {
                break;
            } else {
                paragraph = bookReader.readPreviousParagraph();
            }
        }

        // Keeps the last linesPerPage lines, the ones nearest the following page, and sums the
        // character counts of the dropped leading lines into backToPos.
        List<String> resultLines = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (resultLines.size() < linesPerPage) {
                resultLines.add(0, lines.get(i));
            } else {
                backToPos = backToPos + lines.get(i).length();
            }

            Log.e("PageFactory", lines.get(i) + "   ");
        }

        // move the reader forward past the lines that did not fit on this page
        if (backToPos > 0) {
            // For example, dropped lines of 20 and 15 characters give backToPos 35, so the reader
            // seeks 37 ahead when not at 0 and 35 ahead at 0.
            if (bookReader.getPosition() > 0) {
                bookReader.seek(bookReader.getPosition() + backToPos + 2);
            } else {
                bookReader.seek(bookReader.getPosition() + backToPos);
            }
        }
        return resultLines;
    }

    /**
     * Draws the current page into both bitmaps so no half-finished turn stays visible.
     */
    public void refreshPages(Boolean refresh) {
        if (pageWidget != null && currentPage != null) {
            drawPageContent(pageWidget.getCurPage(), currentPage.getLines(), refresh);
            drawPageContent(pageWidget.getNextPage(), currentPage.getLines(), refresh);
        }
    }

    public void onPageEvent(Boolean isStart, Integer gotoPos) {

    }

    /**
     * Skipped while the widget animates; the new level is then not stored and waits for a later
     * call.
     */
    public void setBatteryLevel(int level) {
        if (currentPage != null && pageWidget != null && !pageWidget.isRunning()) {
            if (batteryLevel != level) {
                batteryLevel = level;
                refreshPages(false);
            }
        }
    }

    /**
     * The time is formatted to minutes, so this redraws at most once per minute change, and not
     * during an animation.
     */
    public void updateTime() {
        if (currentPage != null && pageWidget != null && !pageWidget.isRunning()) {
            String time = timeFormat.format(new Date());
            if (!currentTime.equals(time)) {
                currentTime = time;
                refreshPages(false);
            }
        }
    }

    /**
     * For example, 0.5 of a length of 10000 starts the page at offset 5000.
     */
    public void seekToProgress(float value) {
        long offset = (long) (bookReader.getLength() * value);
        currentPage = buildPageAt(offset);
        refreshPages(true);
    }

    public void seekToPosition(long position) {
        currentPage = buildPageAt(position);
        refreshPages(true);
    }

    /**
     * Ignored, paint included, when no page is loaded. Otherwise the line count and offset are
     * recomputed and the page is rebuilt from the same start, so the position holds while the end
     * moves.
     */
    public void setTextSize(int size) {
        if (currentPage != null) {
            this.textSize = size;
            textPaint.setTextSize(textSize);
            updateLinesPerPage();
            updateTextOffset();
            currentPage = buildPageAt(currentPage.getStart());
            refreshPages(true);
        }
    }

    /**
     * Like setTextSize: needs a loaded page and rebuilds it from the same start so the line breaks
     * match the new glyph widths.
     */
    public void setTypeface(Typeface typeface) {
        if (currentPage != null) {
            this.typeface = typeface;
            textPaint.setTypeface(typeface);
            statusPaint.setTypeface(typeface);
            updateLinesPerPage();
            updateTextOffset();
            currentPage = buildPageAt(currentPage.getStart());
            refreshPages(true);
        }
    }

    public void changeTheme(int theme) {
        applyTheme(theme);
        refreshPages(false);
    }

    /**
     * Themes 0 to 4 each turn night mode off in settings, fill the bitmap and set text and widget
     * colours. Any other value leaves the new bitmap undrawn and the text colour 0. setBgColor has
     * no effect while pageWidget is null.
     */
    public void applyTheme(int theme) {//阅读界面颜色
        int textColor = 0;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);

        switch (theme) {
            case 0:
                settings.setNightMode(false);
                c.drawColor(appContext.getResources().getColor(R.color.read_bg_default));
                textColor = appContext.getResources().getColor(R.color.read_font_default);
                setBgColor(appContext.getResources().getColor(R.color.read_bg_default));
                break;
            case 1:
                settings.setNightMode(false);
                c.drawColor(appContext.getResources().getColor(R.color.read_bg_1));
                textColor = appContext.getResources().getColor(R.color.read_font_1);
                setBgColor(appContext.getResources().getColor(R.color.read_bg_1));
                break;
            case 2:
                settings.setNightMode(false);
                c.drawColor(appContext.getResources().getColor(R.color.read_bg_2));
                textColor = appContext.getResources().getColor(R.color.read_font_2);
                setBgColor(appContext.getResources().getColor(R.color.read_bg_2));
                break;
            case 3:
                settings.setNightMode(false);
                c.drawColor(appContext.getResources().getColor(R.color.read_bg_3));
                textColor = appContext.getResources().getColor(R.color.read_font_3);
                setBgColor(appContext.getResources().getColor(R.color.read_bg_3));
                break;
            case 4:
                settings.setNightMode(false);
                c.drawColor(appContext.getResources().getColor(R.color.read_bg_4));
                textColor = appContext.getResources().getColor(R.color.read_font_4);
                setBgColor(appContext.getResources().getColor(R.color.read_bg_4));
                break;
        }

        setCachedBitmap(bitmap);
        setTextColor(textColor);
    }

    public void setBgColor(int bgColor) {
        if (pageWidget != null) {
            pageWidget.setBgColor(bgColor);
        }
    }

    /**
     * True uses the black night background, and false uses the stored theme.
     */
    public void reloadPage(Boolean useNight) {
        prepareBitmap(useNight);
        refreshPages(false);
    }

    /**
     * Clears per-book state but keeps the reader, paints and any running load task. A task that
     * finishes later still builds currentPage but draws nothing, since pageWidget is null.
     */
    public void reset() {
        catalogueIndex = 0;
        bookPath = "";
        chapterTitle = "";
        bookList = null;
        pageWidget = null;
        progressListener = null;
        pageBeforeNext = null;
        savedPage = null;
        currentPage = null;
    }

    public static PageState getPageState() {
        return pageState;
    }

    public long getTotalSize() {
        return bookReader.getLength();
    }

    public PageData getCurrentPage() {
        return currentPage;
    }

    /**
     * Entries come from the reader currently held.
     */
    public List<BookCatalogue> getCatalogue() {
        return bookReader.getCatalogue();
    }

    public String getBookPath() {
        return bookPath;
    }

    public boolean isOnFirstPage() {
        return firstPage;
    }

    public boolean isOnLastPage() {
        return lastPage;
    }

    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Must be set before drawing: drawPageContent and drawLoadingState call postInvalidate on it
     * without a null check.
     */
    public void setPageWidget(PageWidget pageWidget) {
        this.pageWidget = pageWidget;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Opens the book off the main thread; the result is handled on the main thread, which builds
     * the first page or draws the failure hint.
     */
    private class PageLoadTask extends AsyncTask<Long, Void, Boolean> {
        /**
         * Written in doInBackground and read in onLoadFinished; AsyncTask orders these, so the
         * value is visible.
         */
        private long beginPos = 0;

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgressStep(values);
        }

        protected void onLoadFinished(Boolean result) {
            super.onPostExecute(result);
            Log.e("onPostExecute", isCancelled() + "");
            if (!isCancelled()) {
                if (result) {
                    pageState = PageState.FINISH;
                    // Builds the page on the main thread after a successful open, starting at the
                    // begin offset passed to execute.
                    currentPage = buildPageAt(beginPos);
                    if (pageWidget != null) {
                        refreshPages(true);
                    }
                } else {
                    pageState = PageState.FAIL;
                    if (pageWidget != null) {
                        drawLoadingState(pageWidget.getCurPage());
                        drawLoadingState(pageWidget.getNextPage());
                    }

                    ToastUtil.show(appContext, "打开书本失败！");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onProgressStep(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Reads the bookList field at run time and returns false on any exception, which leads to
         * the FAIL state.
         */
        @Override
        protected Boolean doInBackground(Long... params) {
            beginPos = params[0];
            try {
                bookReader.openBook(bookList);
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            }
            return true;
        }
    }
}
