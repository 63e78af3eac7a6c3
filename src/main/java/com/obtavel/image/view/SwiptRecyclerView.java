/*
 * Extends RecyclerView with item taps and long-press drag reordering of a SelectpicItem list.
 * Every constructor calls initInfo, which adds a tap and long-press listener and attaches an
 * ItemTouchHelper. A long press starts a drag by hand. During the drag, onMove reorders the list
 * from setImageData and informs the RecycleryListener and the adapter. On drop, clearView
 * refreshes the whole adapter if anything moved.
 */
package com.obtavel.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavel.image.callback.RecycleryListener;
import com.obtavel.image.helper.ItemTouchHelper;
import com.obtavel.image.model.SelectpicItem;

import java.util.ArrayList;
import java.util.Collections;

public class SwiptRecyclerView extends RecyclerView {

    private ItemTouchHelper mItemTouchHelper;

    private RecycleryListener rexycleyListener;

    /**
     * Held by reference, so drags reorder the caller's own list; its positions are taken to match
     * the adapter's.
     */
    private ArrayList<SelectpicItem> imageEntities;

    /**
     * True once a move has been applied in the current drag; reset when each drag starts and read
     * on drop.
     */
    private boolean onMove = false;

    public SwiptRecyclerView(Context context) {
        super(context);
        initInfo();
    }

    public SwiptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInfo();
    }

    public SwiptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInfo();
    }

    public void setImageData(ArrayList<SelectpicItem> imageEntities) {
        this.imageEntities = imageEntities;
    }


    public void setRexycleyListener(RecycleryListener rexycleyListener) {
        this.rexycleyListener = rexycleyListener;
    }

    /**
     * 设置点击监听并且初始化拖住帮助
     */
    private void initInfo() {
        addOnItemTouchListener(new OnRecyclerItemClickListener(this) {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder vh) {
                if (rexycleyListener != null) {
                    rexycleyListener.onItemClick(vh.getLayoutPosition());
                }
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Drag is refused when there is at most one item, or when the pressed item is the
                // add placeholder.
                if(imageEntities==null||imageEntities.size()<=1||imageEntities.get(vh.getLayoutPosition()).isAdd()){
                    return;
                }
                onMove=false;
                // The drag starts here by hand because isLongPressDragEnabled returns false, which
                // lets the checks above run first.
                mItemTouchHelper.startDrag(vh);
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 上下左右均可拖动
                    return makeMovementFlags(15, 0);
                }
                // 仅上下拖动
                return makeMovementFlags(3, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcPosition, RecyclerView.ViewHolder targetPosition) {
                int curPosition = srcPosition.getAdapterPosition();
                int targetPos = targetPosition.getAdapterPosition();
                if (imageEntities != null) {
                    // Moving onto the placeholder changes nothing, so the placeholder keeps its
                    // position.
                    if(imageEntities.get(targetPos).isAdd()){
                        return true;
                    }
                    try{
                        // Adjacent swaps shift the items in between by one. Example: moving from 1
                        // to 3 turns A,B,C,D into A,C,B,D and then into A,C,D,B.
                        if (curPosition < targetPos) {
                            for (int i = curPosition; i < targetPos; i++) {
                                Collections.swap(imageEntities, i, i + 1);
                            }
                        } else {
                            for (int i = curPosition; i > targetPos; i--) {
                                Collections.swap(imageEntities, i, i - 1);
                            }
                        }
                        if (rexycleyListener != null) {
                            rexycleyListener.swapUpdate(imageEntities);
                        }
                        if (getAdapter() != null) {
                            // onMove is set only when an adapter exists, so without one the drop
                            // triggers no full refresh.
                            getAdapter().notifyItemMoved(curPosition, targetPos);
                            onMove = true;
                        }
                    }catch(Exception e){
                    	
                    }
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 非空闲状态
                if (actionState != 0) {
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

                if (onMove && getAdapter() != null) {
                    // The full refresh after the drop rebinds every item, so views bound to old
                    // positions show the new order.
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        mItemTouchHelper.attachToRecyclerView(this);

    }


}
