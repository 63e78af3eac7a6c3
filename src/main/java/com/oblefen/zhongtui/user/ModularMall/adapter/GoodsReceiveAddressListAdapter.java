/*
 * Shows a list of receive addresses in a RecyclerView with a single row type. setData swaps in the
 * caller's list, while insertData and addData grow the current list, and each change redraws every
 * row through notifyDataSetChanged. Each bound row shows a default marker driven by moren, a name
 * line built from name, phone and a lav label, and a line joining pct and address. The delete
 * button passes the row position to the listener set through setOnDeleteClickListener. The edit
 * icon opens AddOrEditReceiveAddressActivity with every field of that row, guarded by
 * FastClickUtils.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMall.activity.AddOrEditReceiveAddressActivity;
import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.FastClickUtils;

import java.util.ArrayList;

//  商品地址列表
public class GoodsReceiveAddressListAdapter extends RecyclerView.Adapter<GoodsReceiveAddressListAdapter.BaseHolder> {
    /**
     * getItemViewType returns this value for every position, so onCreateViewHolder always inflates
     * the address row layout.
     */
    private final int
            TYPE_DEFAULT = 0;

    private Context mContext;
    private ItemClickListener mListener;

    // 地址信息
    private ArrayList<AddressItem> mAddressItemList;

    /**
     * A null context makes the constructor return early, leaving both mContext and the list null,
     * and getItemCount then reports 0 until data is given.
     */
    public GoodsReceiveAddressListAdapter(Context mContext) {
        if (mContext == null) {
            return;
        }

        this.mContext = mContext;

        if (mAddressItemList == null) {
            mAddressItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list as the backing list itself, so later addData or insertData calls
     * change that same list object.
     */
    public GoodsReceiveAddressListAdapter(Context mContext, ArrayList<AddressItem> items) {
        this.mContext = mContext;
        this.mAddressItemList = items;
    }

    /**
     * The backing list is replaced by reference, and a null argument leaves the adapter with zero
     * rows.
     */
    public void setData(ArrayList<AddressItem> items) {
        if (mAddressItemList == null) {
            mAddressItemList = new ArrayList<>();
        }

        mAddressItemList = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts the items starting at index and shifts later rows down. An index equal to the size
     * appends, and a larger index is ignored with no redraw. For example, with 3 rows, index 3
     * appends and index 4 does nothing.
     */
    public void insertData(int index, ArrayList<AddressItem> items) {
        if (mAddressItemList == null) {
            mAddressItemList = new ArrayList<>();
        }

        if (index <= mAddressItemList.size()) {
            mAddressItemList.addAll(index, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the current list, creating the list first if it is absent, then
     * redraws all rows.
     */
    public void addData(ArrayList<AddressItem> items) {
        if (mAddressItemList == null) {
            mAddressItemList = new ArrayList<>();
        }

        mAddressItemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy, so changes made by callers are not shown
     * until the adapter is notified.
     */
    public ArrayList<AddressItem> getAddressItemList() {
        return mAddressItemList;
    }

    @Override
    public @NonNull
    BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEFAULT) {
            View view;
            view = LayoutInflater.from(mContext).inflate(R.layout.goods_receive_address_item_layout, parent, false);
            return new HolderDefault(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        // With missing or empty data the recycled row keeps whatever it showed before.
        if (mAddressItemList == null || mAddressItemList.size() <= 0) {
            return;
        }

        AddressItem item = mAddressItemList.get(position);

        if (holder instanceof HolderDefault) {
            HolderDefault h = (HolderDefault) holder;

            // 默认地址 moren  1:显示默认标记
            String moren = item.getMoren();

            // Only the exact value "1" shows the default marker. Null, empty or any other value
            // hides it with INVISIBLE, which keeps its space in the layout.
            if (!TextUtils.isEmpty(moren)) {
                if (moren.equals("1")) {
                    h.address_default.setVisibility(View.VISIBLE);
                }else {
                    h.address_default.setVisibility(View.INVISIBLE);
                }
            }else {
                h.address_default.setVisibility(View.INVISIBLE);
            }


            // 名字手机
            String consignee = item.getName();
            String mobile = item.getPhone();
            String lav = item.getLav();

            // Two spaces separate name and phone, and a null field is concatenated as the text
            // "null".
            String name = consignee + "  " + mobile;

            // 标签 lav  // 1-默认-家  2-老家  3-单位  4-公寓  5-学校  6-其他
            if (TextUtils.isEmpty(name)) {
                h.goods_receiver_name.setText("");
            }else {

                // Each lav code from "1" to "6" appends one bracketed label to the name line,
                // while an empty or unknown lav leaves only name and phone. For example, name "N",
                // phone "P" and lav "4" give "N  P" followed by the label for code 4.
                if (!TextUtils.isEmpty(lav)) {
                    //1-默认-家  2-老家  3-单位  4-公寓  5-学校  6-其他
                    if ("1".equals(lav)) {
                        name = name + " (家)";
                    }else if ("2".equals(lav)) {
                        name = name + " (老家)";
                    }else if ("3".equals(lav)) {
                        name = name + " (单位)";
                    }else if ("4".equals(lav)) {
                        name = name + " (公寓)";
                    }else if ("5".equals(lav)) {
                        name = name + " (学校)";
                    }else if ("6".equals(lav)) {
                        name = name + " (其他)";
                    }
                }

                h.goods_receiver_name.setText(name);
            }

            // 地址
            String pct = item.getPct();
            String address = item.getAddress();

            // pct comes first, then address, separated by a single space.
            String addressFull = pct + " " + address;

            if (TextUtils.isEmpty(addressFull)) {
                h.goods_receiver_address.setText("");
            }else {
                h.goods_receiver_address.setText(addressFull);
            }


            // 删除
            h.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound. Nothing is removed
                    // here; the listener decides what deleting does.
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v,position);
                    }
                }
            });

            // 编辑地址
            h.address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time using the bound position. Rows without a
                    // pid do nothing, and when FastClickUtils.isFastClick reports a fast click for
                    // this view id, the tap is dropped before any field is read.
                    AddressItem item1 = mAddressItemList.get(position);
                    String pid = item1.getPid();
                    if (!TextUtils.isEmpty(pid)) {
                        if (FastClickUtils.isFastClick(v.getId())) {
                            return;
                        }

                        String name1 = item1.getName();
                        String phone1 = item1.getPhone();
                        String pct1 = item1.getPct();
                        String address1 = item1.getAddress();
                        String moren1 = item1.getMoren();
                        String citycode1 = item1.getCitycode();
                        String lav1 = item1.getLav();

                        // Passes every field of the row, including moren, citycode and lav, so the
                        // edit screen receives the row's current values.
                        AddOrEditReceiveAddressActivity.startAddOrEditReceiveAddressActivity(mContext, pid, name1, phone1, pct1, address1, moren1,citycode1, lav1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mAddressItemList == null) {
            return 0;
        }
        return mAddressItemList.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {


        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setOnItemClick(ItemClickListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Looks up the five row views once for each inflated row, so binding only sets their text,
     * visibility and listeners.
     */
    class HolderDefault extends BaseHolder {
        protected TextView tv_delete;
        protected TextView address_default;
        protected TextView goods_receiver_name;
        protected TextView goods_receiver_address;
        protected ImageView address_edit;

        public HolderDefault(@NonNull View itemView) {

            super(itemView);

            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            address_default = (TextView) itemView.findViewById(R.id.address_default);
            goods_receiver_name = (TextView) itemView.findViewById(R.id.goods_receiver_name);
            goods_receiver_address = (TextView) itemView.findViewById(R.id.goods_receiver_address);
            address_edit = (ImageView) itemView.findViewById(R.id.address_edit);
        }
    }

    private OnDeleteClickLister mDeleteClickListener;

    /**
     * Receives the delete button view and the position the row was bound with.
     */
    public interface OnDeleteClickLister {
        public void onDeleteClick(View v, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

}
