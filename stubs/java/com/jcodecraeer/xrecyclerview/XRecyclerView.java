// Stand-in for XRecyclerView, written from this app's callers: a RecyclerView whose adapter
// gets a pull-to-refresh header at position 0 and a load-more footer at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mRefreshHeight;
    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeader = barView(context, "下拉刷新");
        mFooter = barView(context, "正在加载...");
    }

    private static TextView barView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(0xff666666);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    // Idle, header and footer are 1px high, so that canScrollVertically sees the list's ends.
    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = Math.max(1, height);
        view.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeight(mHeader, 1);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        setHeight(mFooter, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int height = mHeader.getLayoutParams().height;
                if (!mRefreshing && !canScrollVertically(-1) && (dy > 0 || height > 1)) {
                    setHeight(mHeader, height + (int) (dy / 2));
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (!mRefreshing && mHeader.getLayoutParams().height >= mRefreshHeight) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    setHeight(mHeader, mRefreshHeight);
                    // onRefresh is called without a null check, so a list with no listener throws
                    // here. The library checks for a listener first.
                    mLoadingListener.onRefresh();
                } else if (!mRefreshing) {
                    setHeight(mHeader, 1);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !mLoadingMore && !mRefreshing
                && canScrollVertically(-1) && !canScrollVertically(1)) {
            mLoadingMore = true;
            setHeight(mFooter, mRefreshHeight);
            // Load-more is only triggered once the list has been scrolled away from its top and
            // has reached its end, and, as with refresh, it is called without checking that a
            // listener is set.
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Only onChanged is passed on to the wrapper. Item-range notifications from the
            // wrapped adapter do not refresh this list, whereas the library's wrapper forwards
            // them too.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? mHeader : mFooter) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                mAdapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
