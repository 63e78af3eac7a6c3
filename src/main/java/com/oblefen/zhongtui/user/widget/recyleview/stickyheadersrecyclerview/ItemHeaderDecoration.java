/*
 * Draws a sticky header over a RecyclerView that uses a LinearLayoutManager. On each onDrawOver
 * pass it asks the adapter for the header id of the first visible position and looks that id up in
 * mHeaderViews. When no view is found there, it creates, binds, measures, lays out and draws a
 * header at the padded top-left corner. invalidate() empties the map, and the other two callbacks
 * only call the base class.
 */
package com.oblefen.zhongtui.user.widget.recyleview.stickyheadersrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyRecyclerHeadersAdapter stickyRecyclerHeadersAdapter;
    //缓存顶部变栏布局
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();
    /**
     * Height in pixels of 30dp, set in the constructor (for example 90px at density 3), used when
     * the header's layout params give a fixed height.
     */
    private int mTitleHeight;


    public ItemHeaderDecoration(Context context, StickyRecyclerHeadersAdapter adapter) {
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        stickyRecyclerHeadersAdapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // The cast needs a LinearLayoutManager; any other layout manager throws
        // ClassCastException. On an empty list this is NO_POSITION (-1), which still goes to the
        // adapter.
        final int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        final long headerId = stickyRecyclerHeadersAdapter.getHeaderId(firstVisibleItemPosition);
        //取出绑定缓存视图
        View headerView = mHeaderViews.get(headerId);
        //缓存无绑定新建
        if (headerView == null) {
            final RecyclerView.ViewHolder viewHolder = stickyRecyclerHeadersAdapter.onCreateHeaderViewHolder(recyclerView);
            //新建之后就绑定一次
            stickyRecyclerHeadersAdapter.onBindHeaderViewHolder(viewHolder, firstVisibleItemPosition);
            View itemView = viewHolder.itemView;
            int widthSpec;
            int heightSpec;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (lp == null){
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so a header with no params fills the
                // padded width and wraps its height.
                lp = new RecyclerView.LayoutParams(-1,-2);
                itemView.setLayoutParams(lp);
            }
            itemView.setLayoutParams(lp);
            int lpWidth = lp.width;
            // MATCH_PARENT gives exactly the width minus horizontal padding (1080-16-16 = 1048),
            // WRAP_CONTENT gives that as a maximum, and a fixed width gives exactly that width.
            if (lpWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), View.MeasureSpec.EXACTLY);
            } else if (lpWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), View.MeasureSpec.AT_MOST);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lpWidth, View.MeasureSpec.EXACTLY);
            }

            int lpHeight = lp.height;
            if (lpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom(), View.MeasureSpec.EXACTLY);
            } else if (lpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom(), View.MeasureSpec.AT_MOST);
            } else {
                // A fixed height in the params is not used here; the header is measured to exactly
                // mTitleHeight.
                heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
            }
            //测量头部视图
            itemView.measure(widthSpec, heightSpec);
            int l = recyclerView.getPaddingLeft();
            int t = recyclerView.getPaddingTop();
            int r = l + itemView.getMeasuredWidth();
            int b = t + itemView.getMeasuredHeight();
            //绑定测量的位置
            itemView.layout(l, t, r, b);
            //绘制
            canvas.save();
            // The save/restore around the draw keeps any canvas changes the header makes from
            // reaching drawing that comes after it.
            itemView.draw(canvas);
            //回退到之前视图的状态
            canvas.restore();
            // Stores the value held in headerView under headerId; a later non-null entry for the
            // same id skips this branch.
            mHeaderViews.append(headerId, headerView);
        }
    }

    /**
     * After this, the next onDrawOver goes through the create-and-bind branch again for every
     * header id.
     */
    public void invalidate() {
        mHeaderViews.clear();
    }
}
