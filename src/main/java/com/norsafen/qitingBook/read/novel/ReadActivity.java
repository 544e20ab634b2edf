/*
 * Reader screen that fetches a book's chapter list and chapter text from BookInterface.php, writes
 * each chapter to a local file and hands it to PageFactory, which draws on the PageWidget. A
 * chapter load goes loadSection → openSection on code 0, or on code 2 through askToBuy →
 * buySection → loadSection again, with showRecharge on buy code 3. Menu taps change ReadSettings
 * and the factory together for text size, night mode and theme. The reading position comes from
 * the BookList row with this bookId on create and is written back to it on destroy.
 */
package com.norsafen.qitingBook.read.novel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookChapterInfo;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.read.novel.dialog.PayChoiceDialog;
import com.norsafen.qitingBook.read.novel.dialog.PayConfirmDialog;
import com.norsafen.qitingBook.read.novel.page.PageData;
import com.norsafen.qitingBook.read.novel.page.PageFactory;
import com.norsafen.qitingBook.read.novel.view.PageWidget;
import com.norsafen.qitingBook.readNative.activity.RechargeActivity;
import com.norsafen.qitingBook.readNative.adapter.BookChapterListViewAdapter;
import com.norsafen.qitingBook.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader. Extras: int bookId, int bookSelection (the chapter order, 1 first; 0 opens the
 * book's saved position, else chapter 1).
 */
public class ReadActivity extends Activity implements View.OnClickListener {
    /**
     * The position in this array is the theme number: tapping the view at index 2 calls
     * settings.setTheme(2) and factory.changeTheme(2) in onClick.
     */
    private static final int[] THEME_IDS = {R.id.read_theme_0, R.id.read_theme_1, R.id.read_theme_2,
            R.id.read_theme_3, R.id.read_theme_4};

    /**
     * Points to the most recently created reader; it is set first thing in onCreate.
     */
    public static ReadActivity readActivity;
    public PageWidget bookpage;

    private PageFactory factory;
    private ReadSettings settings;
    private View menu;
    private View cataloguePanel;
    private TextView bookNameView;
    private SeekBar progressBar;
    /**
     * Filled page by page by loadCatalogue and shown through catalogueAdapter; it is only appended
     * to, so a row's position is its index here.
     */
    private List<BookChapterInfo> chapters = new ArrayList<BookChapterInfo>();
    private BookChapterListViewAdapter catalogueAdapter;
    /**
     * Chapter order mapped to a value; openSection puts 0 for each chapter it opens and stores the
     * whole map in each BookList it saves.
     */
    private Map<Integer, Integer> readType = new HashMap<Integer, Integer>();
    private BroadcastReceiver receiver;
    /**
     * host, uid and ukey come from the "info" preferences, empty when absent, and bookUrl puts
     * them into every request URL.
     */
    private String host;
    private String uid;
    private String ukey;
    private int bookId;
    /**
     * Set from the catalogue's sectionCount; it is 0 until the first catalogue answer with code 0
     * arrives.
     */
    private int lastSectionOrder;
    /** The saved chapter and page start, used once, when that chapter opens first. */
    private int savedOrder;
    private long savedBegin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readActivity = this;
        // Registering with App lets App.finishAll close this screen along with the others.
        App.getInstance().addActivity(this);
        setContentView(R.layout.activity_read);
        bookpage = (PageWidget) findViewById(R.id.read_page);
        menu = findViewById(R.id.read_menu);
        cataloguePanel = findViewById(R.id.read_catalogue_panel);
        bookNameView = (TextView) findViewById(R.id.read_book_name);
        progressBar = (SeekBar) findViewById(R.id.read_progress);
        bookpage.setOnClickListener(this);
        for (int id : new int[]{R.id.read_back, R.id.read_menu_space, R.id.read_prev, R.id.read_next,
                R.id.read_catalogue, R.id.read_size_minus, R.id.read_size_plus, R.id.read_night}) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : THEME_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        catalogueAdapter = new BookChapterListViewAdapter(this, chapters);
        ListView catalogueList = (ListView) findViewById(R.id.read_catalogue_list);
        catalogueList.setAdapter(catalogueAdapter);
        catalogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cataloguePanel.setVisibility(View.GONE);
                // A catalogue choice opens that chapter from its start, never at its last page.
                loadSection(chapters.get(position).getSectionOrder(), bookId, false, true, "");
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb becomes a fraction of the bar: progress 250 of max 1000 passes 0.25 to
                // the factory.
                factory.seekToProgress(seekBar.getProgress() / (float) seekBar.getMax());
            }
        });

        SharedPreferences info = getSharedPreferences("info", MODE_PRIVATE);
        host = info.getString("url", "");
        uid = info.getString("uid", "");
        ukey = info.getString("ukey", "");
        // getInstance relies on ReadSettings.init, which App.onCreate runs before any activity is
        // created.
        settings = ReadSettings.getInstance();
        factory = PageFactory.getOrCreateInstance(this);
        factory.setPageWidget(bookpage);
        factory.setProgressListener(new PageFactory.ProgressListener() {
            @Override
            public void onProgress(float currentProgress) {
                // The reverse of the seek mapping: a progress of 0.5 on a max of 1000 sets the bar
                // to 500.
                progressBar.setProgress((int) (currentProgress * progressBar.getMax()));
            }
        });
        factory.reloadPage(settings.isNightMode());

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Battery-changed is a sticky broadcast, so the current level arrives right after
                // registering; any other intent here is the minute time tick added to the filter.
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    factory.setBatteryLevel(intent.getIntExtra("level", 0));
                } else {
                    factory.updateTime();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);

        bookId = getIntent().getIntExtra("bookId", 0);
        int order = getIntent().getIntExtra("bookSelection", 0);
        BookList saved = DataSupport.find(BookList.class, bookId);
        // saved is null when no BookList row has this id; savedOrder then stays 0 and no saved
        // start is applied.
        if (saved != null) {
            savedOrder = saved.getBookSelection();
            savedBegin = saved.getBegin();
        }
        // Order 0 means no chapter was asked for: the saved chapter is used, or chapter 1 for a
        // book with no row. E.g. with a saved chapter 7 and begin 3400, bookSelection 0 opens
        // chapter 7 at 3400, while bookSelection 9 opens chapter 9 from its start.
        if (order == 0) {
            order = saved == null ? 1 : savedOrder;
        }
        // -1 sends the first catalogue request without a page number; it and the chapter request
        // then run side by side through the queue.
        loadCatalogue(-1);
        loadSection(order, bookId, false, true, "");
    }

    public int getBookId() {
        return bookId;
    }

    public int getLastSectionOrder() {
        return lastSectionOrder;
    }

    public void hideSystemUi() {
        // Fullscreen, hidden navigation and sticky immersive mode together keep the system bars
        // hidden, and a swipe shows them only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private String bookUrl(String method, int bookId) {
        // E.g. getSectionContent and book 12 give a URL ending in
        // method=getSectionContent&bookID=12&uid=...&ukey=..., to which callers append their own
        // parameters.
        return "https://" + host + "/interface/BookInterface.php?isQTApp=1&method=" + method
                + "&bookID=" + bookId + "&uid=" + uid + "&ukey=" + ukey;
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Shared by every request here: a network failure re-enables the page view and shows a
            // toast.
            bookpage.setEnabled(true);
            ToastUtil.show(ReadActivity.this, "网络错误");
        }
    };

    /**
     * The whole chapter list, page after page: the first page without a page number, then the
     * page after the answer's nowPage until sectionCount chapters are in.
     */
    private void loadCatalogue(int page) {
        String url = bookUrl("appGetBookSectionList", bookId) + "&sort=0" + (page < 0 ? "" : "&page=" + page);
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A non-zero code ends paging with nothing added.
                    if (json.optInt("code") != 0) {
                        return;
                    }
                    lastSectionOrder = json.optInt("sectionCount");
                    bookNameView.setText(json.optString("bookName"));
                    JSONArray sections = json.optJSONArray("sectionList");
                    // An empty page ends the loop even when fewer than sectionCount chapters are
                    // in, so a page with no entries cannot lead to endless requests.
                    if (sections == null || sections.length() == 0) {
                        return;
                    }
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject section = sections.getJSONObject(i);
                        BookChapterInfo chapter = new BookChapterInfo();
                        chapter.setSectionIsFree(section.optInt("sectionIsFree"));
                        chapter.setSectionOrder(section.optInt("sectionOrder"));
                        chapter.setSectionName(section.optString("sectionName"));
                        chapters.add(chapter);
                    }
                    catalogueAdapter.notifyDataSetChanged();
                    // E.g. sectionCount 120 with 50 entries per page: the first answer adds 50
                    // with nowPage 1, page 2 brings it to 100, page 3 to 120, and paging stops.
                    if (chapters.size() < lastSectionOrder) {
                        loadCatalogue(json.optInt("nowPage") + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    /**
     * Fetches chapter order, writes it to disk and opens it: at its last page when going back
     * into it (isPrevious and not toStart), else at its start or the saved position.
     */
    public void loadSection(final int order, final int bookId, final boolean isPrevious, final boolean toStart,
                            String flag) {
        String url = bookUrl("getSectionContent", bookId) + "&sectionOrder=" + order;
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // Code 0 carries the text; going back into a chapter (isPrevious without
                    // toStart) opens it at its last page.
                    if (code == 0) {
                        openSection(order, bookId, isPrevious && !toStart, json.optString("sectionName"),
                                json.optString("content"));
                    } else {
                        // Any other code re-enables the page view; only code 2 starts the buy
                        // flow, using price and userBookMoney from the same answer, and other
                        // codes stop here.
                        bookpage.setEnabled(true);
                        if (code == 2) {
                            askToBuy(order, bookId, isPrevious, toStart, json.optInt("price"),
                                    json.optInt("userBookMoney"));
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    private void openSection(int order, int bookId, boolean toLastPage, String title, String content)
            throws IOException {
        // The file name comes only from bookId and order, e.g. chapters/12_7.txt under the app's
        // files directory.
        String path = ChapterFiles.getChapterPath("", "", order, bookId);
        File file = new File(path);
        // Creates the chapters directory on first use, before the stream below opens the file.
        file.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            // Line endings become CRLF in two steps so existing pairs are not doubled: "a\r\nb\nc"
            // becomes "a\nb\nc", then "a\r\nb\r\nc". The title is the first line.
            writer.write(title + "\r\n" + content.replace("\r\n", "\n").replace("\n", "\r\n") + "\r\n");
        } finally {
            // Closed in finally, so a failed write still releases the file.
            writer.close();
        }
        readType.put(order, 0);
        BookList book = new BookList();
        // The record is keyed by bookId, the same id onCreate looks up and onDestroy updates;
        // bookname gets the chapter title.
        book.setId(bookId);
        book.setBookname(title);
        book.setBookpath(path);
        book.setBookSelection(order);
        book.setReadType(readType);
        // The saved start is used once: savedOrder is cleared right after, so reopening that
        // chapter later, e.g. from the catalogue, starts without it.
        if (order == savedOrder) {
            book.setBegin(savedBegin);
        }
        savedOrder = 0;
        book.save();
        if (toLastPage) {
            // The chapter is on disk now, so PageFactory opens it at its last page.
            factory.loadPreviousChapter(bookId, "", "", "", this, false);
        } else {
            factory.openBook(book);
        }
    }

    private void askToBuy(final int order, final int bookId, final boolean isPrevious, final boolean toStart,
                          int price, int money) {
        // With autoBuy set, the purchase goes ahead without asking.
        if (PayConfirmDialog.autoBuy) {
            buySection(order, bookId, isPrevious, toStart);
            return;
        }
        PayConfirmDialog dialog = new PayConfirmDialog(this, new PayConfirmDialog.PayConfirmListener() {
            @Override
            public void onPay() {
                buySection(order, bookId, isPrevious, toStart);
            }
        });
        // Both lines are HTML with the number in a highlight color: the user's money first, then
        // this chapter's price.
        dialog.setTotalHtml("余额：<font color='#FE5151'>" + money + "</font> 书币");
        dialog.setNeedHtml("本章需要：<font color='#FE5151'>" + price + "</font> 书币");
        dialog.setPayLabel("购买本章");
        dialog.show();
    }

    private void buySection(final int order, final int bookId, final boolean isPrevious, final boolean toStart) {
        String url = bookUrl("buySection", bookId) + "&sectionOrder=" + order;
        App.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    int code = new JSONObject(response).optInt("code");
                    // Code 0 requests the chapter again with the same flags, so it opens where
                    // reading was heading; code 3 offers recharge; other codes do nothing here.
                    if (code == 0) {
                        loadSection(order, bookId, isPrevious, toStart, "");
                    } else if (code == 3) {
                        showRecharge(bookId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    private void showRecharge(final int bookId) {
        new PayChoiceDialog(this, new PayChoiceDialog.PayChoiceListener() {
            @Override
            public void onPay() {
                Intent intent = new Intent(ReadActivity.this, RechargeActivity.class);
                // The extra key is bookID, not the bookId key this activity reads.
                intent.putExtra("bookID", bookId);
                startActivity(intent);
            }

            @Override
            public void onAmountSelected(PayChoiceDialog.AmountOption id) {
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_page:
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.read_menu_space:
                menu.setVisibility(View.GONE);
                break;
            case R.id.read_back:
                finish();
                break;
            case R.id.read_prev:
                // Menu buttons pass true as the last argument; openSection passes false after it
                // has written the chapter.
                factory.loadPreviousChapter(bookId, "", "", "", this, true);
                break;
            case R.id.read_next:
                factory.loadNextChapter(bookId, "", "", "", this, true);
                break;
            case R.id.read_catalogue:
                menu.setVisibility(View.GONE);
                cataloguePanel.setVisibility(View.VISIBLE);
                break;
            case R.id.read_size_minus:
                changeTextSize(-1);
                break;
            case R.id.read_size_plus:
                changeTextSize(1);
                break;
            case R.id.read_night:
                boolean night = !settings.isNightMode();
                settings.setNightMode(night);
                factory.reloadPage(night);
                break;
            default:
                // Any id not matched above is checked against THEME_IDS; an id not in it does
                // nothing.
                for (int theme = 0; theme < THEME_IDS.length; theme++) {
                    if (THEME_IDS[theme] == v.getId()) {
                        settings.setTheme(theme);
                        factory.changeTheme(theme);
                    }
                }
        }
    }

    private void changeTextSize(int step) {
        Resources res = getResources();
        // One step up or down, then clamped: at 48 px with a 4 px step and a 50 px maximum, plus
        // gives 52 and the clamp leaves 50.
        int size = settings.getTextSize() + step * res.getDimensionPixelSize(R.dimen.reader_text_size_step);
        size = Math.max(res.getDimensionPixelSize(R.dimen.reader_text_size_min),
                Math.min(res.getDimensionPixelSize(R.dimen.reader_text_size_max), size));
        settings.setTextSize(size);
        factory.setTextSize(size);
    }

    @Override
    public void onBackPressed() {
        // Back closes the catalogue first, then the menu, and only then leaves the reader.
        if (cataloguePanel.getVisibility() == View.VISIBLE) {
            cataloguePanel.setVisibility(View.GONE);
        } else if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Chapters PageFactory opens from disk are not saved as they open: keep where reading stopped.
        PageData page = factory.getCurrentPage();
        // With no current page, e.g. when no chapter has opened, the saved position stays as it
        // was.
        if (page != null) {
            String path = factory.getBookPath();
            ContentValues values = new ContentValues();
            values.put("bookpath", path);
            // The chapter order comes from the file name: for chapters/12_7.txt, the text between
            // the last "_" and ".txt" is 7; using the last "_" keeps underscores elsewhere in the
            // path out of it.
            values.put("bookSelection", Integer.parseInt(path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf(".txt"))));
            values.put("begin", page.getStart());
            DataSupport.update(BookList.class, values, bookId);
        }
        // The factory is reset only after the current page and path have been read from it.
        factory.reset();
        super.onDestroy();
    }
}
