/*
 * Shows one row per shop order on the confirm-order screen. Each row carries the shop name,
 * original price, discount, amount to pay, an editable order note and a nested list of that
 * order's goods. Binding reads OrderDetailItem objects from the backing list, and typing a note
 * writes back into the same objects. A single shared TextWatcher serves every row: it is attached
 * when a row's view joins the window and detached when it leaves. It stores text into the item at
 * etFocusPos, the position whose note field last gained focus. So the focus listener must record a
 * position before typed text can reach any item.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.tellera.lib.view.WrapRecyclerView;

import java.util.ArrayList;

/**
 * 确认订单RecyclerAdapter
 */
public class GoodsConfirmOrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of orders; getList returns this same object, so callers read the notes the
     * TextWatcher has written into its items.
     */
    private ArrayList<OrderDetailItem> mOrderDetailItemList;
    //上下文对象
    private Context mContext;
    //不同的item类型标记
    private final int TYPE_DEFAULT = 0;// 默认类型

    //定义获取软键盘管理器的属性
    private InputMethodManager inputMethodManager = (InputMethodManager) MAppliction.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    //当前获得焦点的EditText的所在位置
    private int etFocusPos = -1;

    /**
     * 构造函数
     *
     * @param context
     */
    public GoodsConfirmOrderRecyclerAdapter(Context context) {
        // With a null context both fields stay null; getItemCount then reports 0, and the add
        // methods create the list on first use.
        if (context == null) return;
        this.mContext = context;

        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
    }

    /**
     * @param context
     * @param orderDetailItemList
     */
    public GoodsConfirmOrderRecyclerAdapter(Context context, ArrayList<OrderDetailItem> orderDetailItemList) {
        this.mContext = context;
        // The caller's list is kept by reference, so changes made to it appear after the next
        // notify call.
        this.mOrderDetailItemList = orderDetailItemList;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        // The given list replaces the current one by reference; passing null leaves the adapter
        // with 0 items.
        mOrderDetailItemList = data;
        notifyDataSetChanged();
    }

    /**
     * 插入数据
     */
    public void insertData(int position, ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }

        // Positions 0 through size are accepted. With 3 items, position 3 appends at the end,
        // while position 4 is ignored with no change and no notify.
        if (position <= mOrderDetailItemList.size()) {
            mOrderDetailItemList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addData(ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        mOrderDetailItemList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获得条目数据
     */
    public ArrayList<OrderDetailItem> getList() {
        return mOrderDetailItemList;
    }

    //布局填充器，用来解析item
    private LayoutInflater layoutInflater;

    /**
     * 得到对应的ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_DEFAULT, so every row takes this first branch.
        switch (viewType) {
            //默认item
            case TYPE_DEFAULT: {
                layoutInflater = LayoutInflater.from(mContext);
                View view = layoutInflater.inflate(R.layout.goods_confirm_order_item_layout, parent, false);
                return new HolderDefault(view);
            }

            default:
                return null;
        }
    }

    /**
     * Taking the shared watcher off a detached row keeps a recycled EditText from writing into the
     * list while it is off screen. The keyboard is hidden only when this row holds the tracked
     * focus position.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //判断item类型
        if (holder instanceof HolderDefault) {
            HolderDefault userHolder = (HolderDefault) holder;
            //holder从window中被移除时，移除textWatcher
            userHolder.orderNotes.removeTextChangedListener(textWatcher);

            //清空焦点
            userHolder.orderNotes.clearFocus();
            //若当前editText处于输入焦点中，需要隐藏软键盘
            if (etFocusPos == holder.getAdapterPosition()) {
                inputMethodManager.hideSoftInputFromWindow(userHolder.orderNotes.getWindowToken(), 0);
            }
        }
    }

    /**
     * Puts the shared watcher back each time a row becomes visible. If this row is the tracked
     * focus position, it regains focus with the cursor at the end of its text, so scrolling away
     * and back keeps editing in place.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //判断item类型
        if (holder instanceof HolderDefault) {
            HolderDefault userHolder = (HolderDefault) holder;
            //设置复用EditText的文本监听
            userHolder.orderNotes.addTextChangedListener(textWatcher);
            //若为当前聚焦的position，恢复焦点并将光标移到末尾
            if (etFocusPos == holder.getAdapterPosition()) {
                userHolder.orderNotes.requestFocus();
                userHolder.orderNotes.setSelection(userHolder.orderNotes.getText().length());
            }
        }
    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With an empty or missing list there is nothing to bind.
        if (this.mOrderDetailItemList == null || this.mOrderDetailItemList.size() <= 0) return;

        OrderDetailItem item = mOrderDetailItemList.get(position);
        if (holder instanceof HolderDefault) {
            HolderDefault userHolder = (HolderDefault) holder;

            //店铺名称
            String shopName = item.getShopName();
            // Each text view is set to empty when its value is missing, so a recycled row does not
            // keep the previous order's text.
            if (!TextUtils.isEmpty(shopName)) {
                userHolder.shopName.setText(shopName);
            } else {
                userHolder.shopName.setText("");
            }

            //原价
            String expprice = item.getExpprice();
            if (!TextUtils.isEmpty(expprice)) {
                userHolder.goods_expprice.setText(expprice);
            } else {
                userHolder.goods_expprice.setText("");
            }

            //优惠金额
            String huiprice = item.getHuiprice();
            if (!TextUtils.isEmpty(huiprice)) {
                userHolder.goods_huiprice.setText(huiprice);
            } else {
                userHolder.goods_huiprice.setText("");
            }

            //支付金额
            String payall = item.getPayall();
            if (!TextUtils.isEmpty(payall)) {
                userHolder.goods_payall.setText(payall);
            } else {
                userHolder.goods_payall.setText("");
            }

            //订单备注
            userHolder.orderNotes.removeTextChangedListener(textWatcher);
            String orderNotes = item.getOrderNotes();
            userHolder.orderNotes.setText(TextUtils.isEmpty(orderNotes) ? "" : orderNotes);
            // The watcher is added back here only while the view is attached; for a detached view,
            // onViewAttachedToWindow adds it later.
            if (userHolder.orderNotes.isAttachedToWindow()) {
                userHolder.orderNotes.addTextChangedListener(textWatcher);
            }

            //设置position的值给etFocusPos
            userHolder.orderNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        etFocusPos = position;
                    }
                }
            });

            // Each bind builds a new layout manager and a new
            // GoodsConfirmOrderGoodsRecyclerAdapter, passing an empty string as its third
            // argument. Rows without goods hide the nested list.
            ArrayList<GoodsItem> goodsItemList = item.getGoodsItemList();
            if (goodsItemList != null && goodsItemList.size() > 0) {
                userHolder.mWrapRecyclerView.setVisibility(View.VISIBLE);
                WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
                userHolder.mWrapRecyclerView.setLayoutManager(layoutManager);
                GoodsConfirmOrderGoodsRecyclerAdapter orderGoodsAdapter = new GoodsConfirmOrderGoodsRecyclerAdapter(mContext, goodsItemList, "");
                userHolder.mWrapRecyclerView.setAdapter(orderGoodsAdapter);
            } else {
                userHolder.mWrapRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    //获取item数量
    @Override
    public int getItemCount() {
        return mOrderDetailItemList == null ? 0 : mOrderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

//--------------------------------------------子条目的View和ViewHolder--------------------------------------------//

    /**
     * 默认类型 ViewHolder
     */
    class HolderDefault extends BaseHolder {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        protected TextView shopName;
        protected TextView goods_expprice;
        protected TextView goods_huiprice;
        protected TextView goods_payall;
        protected EditText orderNotes;
        protected WrapRecyclerView mWrapRecyclerView;

        public HolderDefault(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.shopName);
            goods_expprice = (TextView) itemView.findViewById(R.id.goods_expprice);
            goods_huiprice = (TextView) itemView.findViewById(R.id.goods_huiprice);
            goods_payall = (TextView) itemView.findViewById(R.id.goods_payall);
            orderNotes = (EditText) itemView.findViewById(R.id.orderNotes);

            mWrapRecyclerView = (WrapRecyclerView) itemView.findViewById(R.id.mWrapRecyclerView);
        }
    }

    /**
     * 定义ViewHolder的基类
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * EditText文本改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Only afterTextChanged does work; the other two callbacks are left empty.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Skips the write when no row has focus yet (-1) or when the focused position is past
            // the end. For example, position 4 is skipped after the list shrinks to 3 items.
            if (mOrderDetailItemList == null || etFocusPos < 0 || mOrderDetailItemList.size() <= etFocusPos) return;
            OrderDetailItem orderDetailItem = mOrderDetailItemList.get(etFocusPos);
            String orderNotes = editable.toString();
            // An empty note is stored as an empty string.
            orderNotes = TextUtils.isEmpty(orderNotes) ? "" : orderNotes;
            orderDetailItem.setOrderNotes(orderNotes);
        }
    };

}
