/*
 * Shows the user's bookshelf as a three-column grid filled by a shelf web request, opens a tapped
 * book in the reader, and runs an edit mode for picking and deleting books. Loading goes through
 * setUserVisibleHint, which sets pendingLoad and isVisibleToUser; loadIfVisible calls
 * loadBookShelf only when both hold and the network is up, and TextHolder bus events and taps on
 * the no-connection text re-enter that path. bookList is shared with BookCaseAdapter and, after
 * each response callback, ends with one empty placeholder entry. selectedBookIds holds checked
 * ids; deleteSelectedBooks sends them and reloads on success.
 */
package com.norsafen.qitingBook.readNative.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.norsafen.qitingBook.App;
import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.bean.BookInfo;
import com.norsafen.qitingBook.read.novel.ReadActivity;
import com.norsafen.qitingBook.read.novel.db.BookList;
import com.norsafen.qitingBook.readNative.tabs.TextHolder;
import com.norsafen.qitingBook.readNative.activity.BookSearchActivity;
import com.norsafen.qitingBook.readNative.adapter.BookCaseAdapter;
import com.norsafen.qitingBook.readNative.base.BaseFragment;
import com.norsafen.qitingBook.readNative.utils.ClickThrottle;
import com.norsafen.qitingBook.readNative.utils.MessageDialog;
import com.norsafen.qitingBook.readNative.weight.NoScrollViewPager;
import com.norsafen.qitingBook.readNative.weight.ProgressBar;
import com.norsafen.qitingBook.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The bound fields are set by the view binder in onCreateView and set to null in
     * onDestroyView, so callbacks that can arrive later check them for null first.
     */
    @Bind(R.id.tv_no_connect)
    TextView tvNoConnect;
    @Bind(R.id.iv_person_title_left)
    ImageView ivPersonTitleLeft;
    @Bind(R.id.iv_person_title_right)
    ImageView ivPersonTitleRight;
    @Bind(R.id.rv_bookcase_list)
    RecyclerView rvBookcaseList;
    @Bind(R.id.pb_bookcase_loading)
    ProgressBar pbBookcaseLoading;
    @Bind(R.id.tv_edit_all_book)
    TextView tvEditAllBook;
    @Bind(R.id.tv_delete_book)
    TextView tvDeleteBook;
    @Bind(R.id.ll_bookcase_edit_bottom)
    LinearLayout llBookcaseEditBottom;
    @Bind(R.id.tv_bookcase_tittle_finish)
    TextView tvBookcaseTittleFinish;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private View rootView;
    private String logTag = BookCaseFragment.class.getSimpleName();
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never replaced;
     * its last entry is the placeholder, which the click and select-all code skip by index.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    private BookCaseAdapter bookCaseAdapter;
    private boolean editMode = false;
    private BookList bookDb = null;
    /**
     * Ids of checked books in tap order; cleared when edit mode ends and rebuilt wholesale by
     * select-all.
     */
    private List<Integer> selectedBookIds = new ArrayList<>();
    private boolean allSelected;
    /**
     * pendingLoad and isVisibleToUser must both be true for loadIfVisible to start a request, and
     * both are cleared once it does.
     */
    private boolean pendingLoad;
    private boolean isVisibleToUser;
    /**
     * Set while a shelf request is in flight so a second loadBookShelf call returns at once; reset
     * in both the response and the error listener.
     */
    private boolean isLoading = false;
    private int pageIndex;
    private String lastUrl;
    private String userId;
    private String userKey;
    /**
     * Blocks a nested item click while one is handled; reset on every path out of onItemClick.
     */
    private boolean isClickInProgress = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation, so it is inflated once and bound
        // again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_book_case, container, false);
        }
        ButterKnife.bind(this, rootView);
        // The tab bar and pager belong to the host activity; edit mode hides the tab bar and the
        // placeholder tap moves the pager.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tl_home);
        viewPager = (NoScrollViewPager) getActivity().findViewById(R.id.viewPager_home);
        setupRecyclerView();
        // Registered here and unregistered in onDestroyView, so TextHolder events are only
        // received while the view exists.
        EventBus.getDefault().register(this);
        Log.i("zy", "case onCreateView isUIVisible" + isVisibleToUser);

        // Calling the hint with true after the view exists sets pendingLoad, so each view creation
        // triggers a load when the network is up.
        setUserVisibleHint(true);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("zy", "case onResume isVisibleToUser" + isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            // pendingLoad is only set once a view exists, because loadBookShelf needs the adapter
            // made in setupRecyclerView.
            if (rootView != null)
                pendingLoad = true;
            loadIfVisible();
        } else
            this.isVisibleToUser = false;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the no-connection text each time the page resumes; it does not start a load
        // itself.
        if (isNetworkAvailable(getActivity())) {
            tvNoConnect.setVisibility(View.GONE);
        } else {
            tvNoConnect.setVisibility(View.VISIBLE);
        }
        // Page timing for analytics starts here and ends in onPause under the same tag.
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
    }

    private void setupRecyclerView() {
        bookCaseAdapter = new BookCaseAdapter(getActivity(), bookList);
        rvBookcaseList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvBookcaseList.setAdapter(bookCaseAdapter);
        bookCaseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (isClickInProgress)
                    return;
                isClickInProgress = true;
                ImageView ivCheckBg = (ImageView) view.findViewById(R.id.iv_check_bg);
                ImageView ivCheckGou = (ImageView) view.findViewById(R.id.iv_check_gou);
                Log.i("zy", "====" + position);
                if (editMode && bookList.size() > 0) {
                    // A position of -1 means the holder no longer maps to an item, so the tap is
                    // dropped.
                    if (position == -1) {
                        isClickInProgress = false;
                        return;
                    }
                    BookInfo bookInfo = bookList.get(position);
                    // The last entry is the placeholder, so it cannot be checked; for a shelf of
                    // three books plus placeholder, only positions 0 to 2 toggle.
                    if (position != bookList.size() - 1) {
                        if (bookInfo.isCheck()) {
                            (bookList.get(position)).setCheck(false);
                            bookCaseAdapter.notifyItemChanged(position);

                            // The loop stops at the first match, so removing during iteration ends
                            // before the iterator moves again; remove takes the Integer object, so
                            // it removes by value, not by index.
                            for (Integer bookId : selectedBookIds) {
                                if (bookInfo.getBookID() == bookId) {
                                    selectedBookIds.remove(bookId);
                                    break;
                                }
                            }

                        } else {
                            (bookList.get(position)).setCheck(true);
                            bookCaseAdapter.notifyItemChanged(position);
                            selectedBookIds.add(bookInfo.getBookID());
                        }
                        // The delete label shows the selected count, in the accent colour when at
                        // least one book is checked and grey when none is.
                        if (selectedBookIds.size() > 0) {
                            tvDeleteBook.setTextColor(getResources().getColor(R.color.myAccentColor));
                            tvDeleteBook.setText("删除(" + selectedBookIds.size() + ")");
                        } else {
                            tvDeleteBook.setTextColor(getResources().getColor(R.color.gray));
                            tvDeleteBook.setText("删除(" + selectedBookIds.size() + ")");
                        }
                    }
                } else if (bookList.size() > 0 && !editMode) {
                    // Tapping the placeholder outside edit mode switches the pager to its second
                    // page.
                    if (position == bookList.size() - 1) {
                        viewPager.setCurrentItem(1);
                    } else {
                        BookInfo bookInfo = bookList.get(position);
                        Intent intent = new Intent(getActivity(), ReadActivity.class);
                        // The reader gets the book's saved bookMark and its id as extras.
                        intent.putExtra("bookSelection", bookInfo.getBookMark());
                        intent.putExtra("bookId", bookInfo.getBookID());
                        startActivity(intent);
                    }
                }
                isClickInProgress = false;

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });


    }

    private void loadIfVisible() {
        // Both flags are needed: the hint alone does not load unless a view existed when it was
        // set.
        if (!pendingLoad || !isVisibleToUser)
            return;
        boolean networkAvailable = isNetworkAvailable(getActivity());
        Log.i("zy", "b" + networkAvailable);
        if (networkAvailable) {
            if(tvNoConnect != null){
                tvNoConnect.setVisibility(View.GONE);
            }

            loadBookShelf();
            // Clearing both flags after the request starts means a later load needs a fresh
            // setUserVisibleHint(true).
            pendingLoad = false;
            isVisibleToUser = false;
        } else {
            if(tvNoConnect != null){
                tvNoConnect.setVisibility(View.VISIBLE);
            }

        }
        Log.i("zy", "可见,加载数据");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any TextHolder event posted on the bus asks for a reload, delivered in order on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowMessageEvent(TextHolder event) {
        Log.i("zy", "update");
        setUserVisibleHint(true);
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the network as available only if an active network exists, reports itself
        // available and is in the CONNECTED state.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                (cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED);

    }


    public void loadBookShelf() {
        if (isLoading)
            return;
        isLoading = true;
        if (pbBookcaseLoading != null)
            pbBookcaseLoading.setVisibility(View.VISIBLE);
        // The grid is emptied before the request, so the old shelf is not shown while loading.
        if (bookList.size() > 0)
            bookList.clear();
        bookCaseAdapter.notifyDataSetChanged();
        SharedPreferences sp_user = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        // uid and ukey come from the "info" preferences and default to empty strings when absent.
        String url = "https://www.bookshelf.example/interface/BookInterface.php?isQTApp=1&method=getUserBookShelf&uid=" + sp_user.getString("uid", "") + "&ukey=" + sp_user.getString("ukey", "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isLoading = false;
                if (pbBookcaseLoading != null)
                    pbBookcaseLoading.setVisibility(View.GONE);
                // The list is filled only when the reply parses as JSON with code 0 and a
                // non-empty bookList; otherwise it stays empty apart from the placeholder added
                // below.
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------",dataJson.toString());
                    int code = dataJson.optInt("code");
                    if (code == 0) {
                        JSONArray bookArr = dataJson.optJSONArray("bookList");
                        // Each entry is copied field by field with opt getters, so a missing key
                        // becomes 0 or an empty string, and every book starts unchecked and not in
                        // edit state.
                        if (bookArr != null && bookArr.length() > 0) {
                            for (int i = 0; i < bookArr.length(); i++) {
                                JSONObject bookObj = bookArr.optJSONObject(i);
                                BookInfo bookInfo = new BookInfo();
                                bookInfo.setBookID(bookObj.optInt("bookID"));
                                bookInfo.setAuthor(bookObj.optString("author"));
                                bookInfo.setBookName(bookObj.optString("bookName"));
                                bookInfo.setCover(bookObj.optString("cover"));
                                bookInfo.setBlock(bookObj.optInt("block"));
                                bookInfo.setOriginName(bookObj.optString("originName"));
                                bookInfo.setIntro(bookObj.optString("intro"));
                                bookInfo.setSerial(bookObj.optInt("serial"));
                                bookInfo.setSource(bookObj.optString("source"));
                                bookInfo.setCreateTime(bookObj.optString("createTime"));
                                bookInfo.setWordTotalNum(bookObj.optInt("wordTotalNum"));

                                bookInfo.setIsFree(bookObj.optInt("isFree"));
                                bookInfo.setSectionSpendnum(bookObj.optInt("sectionSpendnum"));
                                bookInfo.setReadNum(bookObj.optInt("readNum"));
                                bookInfo.setFollowNum(bookObj.optInt("followNum"));

                                bookInfo.setMFollowNum(bookObj.optInt("mFollowNum"));
                                bookInfo.setWFollowNum(bookObj.optInt("wFollowNum"));
                                bookInfo.setMReadNum(bookObj.optInt("mReadNum"));
                                bookInfo.setWReadNum(bookObj.optInt("wReadNum"));
                                bookInfo.setIsDisplay(bookObj.optInt("isDisplay"));

                                bookInfo.setWord_total_num(bookObj.optInt("word_total_num"));

                                bookInfo.setSecorders(bookObj.optInt("secorders"));

                                bookInfo.setSend_orders(bookObj.optInt("send_orders"));

                                bookInfo.setIs_single_pay(bookObj.optInt("is_single_pay"));
                                bookInfo.setSingle_money(bookObj.optInt("single_money"));
                                bookInfo.setSectionName(bookObj.optString("sectionName"));
                                bookInfo.setBookMark(bookObj.optInt("bookMark"));
                                bookInfo.setEdit(false);
                                bookInfo.setCheck(false);
                                bookList.add(bookInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // empty trailing item; tapping it switches to the next tab
                bookList.add(new BookInfo());
                bookCaseAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error no placeholder is added, so the grid stays empty until the
                // next load.
                isLoading = false;
                if (pbBookcaseLoading != null)
                    pbBookcaseLoading.setVisibility(View.GONE);
                Logger.info(error.getMessage() + "", "");
            }
        });
        App.getRequestQueue().add(stringRequest);
    }

    @OnClick({R.id.tv_delete_book, R.id.tv_bookcase_tittle_finish, R.id.iv_person_title_left, R.id.iv_person_title_right, R.id.tv_no_connect,R.id.tv_edit_all_book})
    @Override
    public void onClick(View v) {
        // Taps arriving too quickly after the previous one are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // Retry path: re-setting the visibility hint runs loadIfVisible, which loads if the
            // network is now up.
            case R.id.tv_no_connect:
                setUserVisibleHint(true);

                break;
            case R.id.iv_person_title_left: {
                // Edit mode needs at least one entry; the placeholder counts, so it opens even on
                // a shelf with no books.
                if (bookList.size() < 1)
                    return;
                editMode = true;
                bookCaseAdapter.setEditMode(true);
                tabLayout.setVisibility(View.GONE);
                llBookcaseEditBottom.setVisibility(View.VISIBLE);
                tvBookcaseTittleFinish.setVisibility(View.VISIBLE);
                ivPersonTitleRight.setVisibility(View.GONE);
                ivPersonTitleLeft.setVisibility(View.GONE);
                // Entering edit mode shows the delete label in grey with the current selection
                // count.
                tvDeleteBook.setTextColor(getResources().getColor(R.color.gray));
                tvDeleteBook.setText("删除(" + selectedBookIds.size() + ")");
            }
            break;
            // Leaving edit mode restores the tab bar and title icons and drops the selection; the
            // books' checked flags are left to the adapter.
            case R.id.tv_bookcase_tittle_finish: {
                editMode = false;
                bookCaseAdapter.setEditMode(false);
                tabLayout.setVisibility(View.VISIBLE);
                llBookcaseEditBottom.setVisibility(View.GONE);
                tvBookcaseTittleFinish.setVisibility(View.GONE);
                ivPersonTitleRight.setVisibility(View.VISIBLE);
                ivPersonTitleLeft.setVisibility(View.VISIBLE);
                if (selectedBookIds.size() > 0)
                    selectedBookIds.clear();


            }
            break;
            case R.id.iv_person_title_right:
                Intent intentSearch = new Intent(getActivity(), BookSearchActivity.class);
                startActivity(intentSearch);


                break;
            case R.id.tv_edit_all_book:
                // allSelected toggles between checking every entry through the adapter and
                // clearing them all.
                if (allSelected) {
                    allSelected = false;
                    bookCaseAdapter.setAllChecked(allSelected);
                    tvEditAllBook.setText("全选");

                    if (selectedBookIds.size() > 0)
                        selectedBookIds.clear();

                    tvDeleteBook.setTextColor(getResources().getColor(R.color.gray));
                    tvDeleteBook.setText("删除(" + 0 + ")");
                } else {
                    allSelected = true;
                    bookCaseAdapter.setAllChecked(allSelected);
                    tvEditAllBook.setText("取消全选");
                    tvDeleteBook.setTextColor(getResources().getColor(R.color.myAccentColor));
                    // The placeholder is excluded from the count and the ids: with three books,
                    // bookList has size 4, the label shows 3, and ids at indices 0 to 2 are added.
                    tvDeleteBook.setText("删除(" + (bookList.size() - 1) + ")");
                    selectedBookIds.clear();
                    for (int i = 0; i < bookList.size() - 1; i++) {
                        selectedBookIds.add(bookList.get(i).getBookID());
                    }
                }

                break;
            case R.id.tv_delete_book:
                // Deletion only runs after the dialog is confirmed; on cancel the dialog is not
                // dismissed here.
                new MessageDialog(getActivity(), R.style.alertStyle, "你确认删除书本吗？", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            deleteSelectedBooks();
                            dialog.dismiss();
                        }
                    }
                }).setTitle("").setSingleButton(false).show();


                break;
        }
    }

    /**
     * Sends one request to delete every selected book, then leaves edit mode and reloads the shelf
     * on success.
     */
    private void deleteSelectedBooks() {
        SharedPreferences sp_user = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        String uid = sp_user.getString("uid", "");
        String ukey = sp_user.getString("ukey", "");
        String url = "https://www.bookshelf.example/interface/BookInterface.php?isQTApp=1&method=deleteBookToShelf&bookID=";

        // The ids are joined with commas after the first, so a selection of 12 and 7 gives
        // "bookID=12,7".
        for (int i = 0; i < selectedBookIds.size(); i++) {
            Integer bookId = selectedBookIds.get(i);
            Log.i("zy", bookId + "");
            if (i < 1)
                url += bookId;
            else
                url += "," + bookId;

        }
        // uid and ukey go last, which lets the log line below cut the key off the end by its
        // length.
        url += "&uid=" + uid + "&ukey=" + ukey;
        // the user key is left out of the log
        Log.i("zy", "------------url" + url.substring(0, url.length() - ukey.length()));
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Logger.info("dataJson1---------", dataJson.toString());
                    int code = dataJson.optInt("code");
                    // the views are unbound once the page is gone
                    if (code == 0 && tvBookcaseTittleFinish != null) {


                        // On success the page resets the same way as the finish button, then
                        // reloads so the deleted books drop out.
                        editMode = false;
                        bookCaseAdapter.setEditMode(false);
                        tabLayout.setVisibility(View.VISIBLE);
                        llBookcaseEditBottom.setVisibility(View.GONE);
                        tvBookcaseTittleFinish.setVisibility(View.GONE);
                        ivPersonTitleRight.setVisibility(View.VISIBLE);
                        ivPersonTitleLeft.setVisibility(View.VISIBLE);
                        if (selectedBookIds.size() > 0)
                            selectedBookIds.clear();
                        loadBookShelf();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the selection and edit mode are kept, so the user can try the delete
                // again.
                Logger.info(error.getMessage() + "", error.toString());

            }
        });
        App.getRequestQueue().add(stringRequest);


    }
}
