/*
 * Binds consult message items to RecyclerView rows of a single layout, showing the coach avatar,
 * nickname and end time. The item list is replaced, inserted into or appended to through the data
 * methods, and each of them redraws the whole list with notifyDataSetChanged. Row clicks are
 * forwarded with their position to the listener set through setOnItemClick. Avatars load through
 * Glide only when LoadImageManager allows image loading; otherwise the default head image is
 * shown.
 */
package com.oblefen.zhongtui.user.ModularConsult.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ConsultMsgListAdapter extends RecyclerView.Adapter<ConsultMsgListAdapter.BaseHolder> {

    private Context mContext;
    private ArrayList<ConsultMsgItem> mList;
    private ItemClickListener mListener;
    //默认
    private final int TYPE_DEFAULT = 0;

    /**
     * With a null context, both fields stay null and getItemCount reports 0.
     */
    public ConsultMsgListAdapter(Context mContext) {
        if (mContext == null) {
            return;
        }
        this.mContext = mContext;
        if (mList == null) {
            this.mList = new ArrayList<ConsultMsgItem>();
        }
    }


    /**
     * Uses the given list itself as the backing list, so changes the caller makes to it show up
     * after the next notify.
     */
    public ConsultMsgListAdapter(Context mContext, ArrayList<ConsultMsgItem> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * The adapter keeps the passed list object, not a copy. Passing null leaves an empty adapter,
     * because getItemCount treats null as 0.
     */
    public void setData(ArrayList<ConsultMsgItem> mData) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList = mData;
        notifyDataSetChanged();
    }

    public void insertData(int position, ArrayList<ConsultMsgItem> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Positions past the end are ignored without notice: with 5 items, position 5 appends and
        // position 6 changes nothing. The list must be non-null, since addAll is called on it.
        if (position <= mList.size()) {
            mList.addAll(position, list);
            notifyDataSetChanged();
        }

    }


    public void addData(ArrayList<ConsultMsgItem> mData) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // mData must not be null; its items are added after the existing ones.
        mList.addAll(mData);
        notifyDataSetChanged();

    }


    /**
     * Returns the live backing list, so edits made through it need a notify call to reach the
     * screen.
     */
    public ArrayList<ConsultMsgItem> getData() {
        return mList;

    }


    @Override
    public ConsultMsgListAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_DEFAULT, so this branch is the one taken for this
        // adapter's own types.
        if (viewType == TYPE_DEFAULT) {
            return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.coach_consult_msg_list_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ConsultMsgListAdapter.BaseHolder hd1, int position) {

        if (mList != null && mList.size() > 0) {

            ConsultMsgItem item = mList.get(position);


            // The cast holds because every holder is created as HolderDefault.
            HolderDefault hd = (HolderDefault) hd1;
            //获取图片链接地址
            String coach_header = item.getCoach_header();
            if (!TextUtils.isEmpty(coach_header)) {
                hd.coach_header.setVisibility(View.VISIBLE);

                // Uses the default head image as both placeholder and error image, so a slow or
                // failed load still shows an avatar.
                if (LoadImageManager.getInstance().canLoadImage()) {
                    RequestOptions options = new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.mine_head_user_img)
                            .error(R.drawable.mine_head_user_img);
                    Glide.with(mContext).load(coach_header).apply(options).into(hd.coach_header);
                } else {
                    // Clearing first cancels any load still pending for this recycled view, so it
                    // cannot overwrite the default image set next.
                    Glide.with(mContext).clear(hd.coach_header);
                    hd.coach_header.setImageResource(R.drawable.mine_head_user_img);
                }

            } else {
                hd.coach_header.setVisibility(View.VISIBLE);
                Glide.with(mContext).clear(hd.coach_header);
                hd.coach_header.setImageResource(R.drawable.mine_head_user_img);
            }

            String coach_nickname = item.getCoach_nickname();
            // Both branches set text and visibility, so a recycled row never keeps the previous
            // item's nickname; the same holds for the time below.
            if (!TextUtils.isEmpty(coach_nickname)) {
                hd.coach_name.setText(coach_nickname);
                hd.coach_name.setVisibility(View.VISIBLE);
            } else {
                hd.coach_name.setText("");
                hd.coach_name.setVisibility(View.GONE);
            }

            String end_time = item.getEnd_time();
            if (!TextUtils.isEmpty(end_time)) {
                hd.coach_msg_time.setText(end_time);
                hd.coach_msg_time.setVisibility(View.VISIBLE);
            } else {
                hd.coach_msg_time.setText("");
                hd.coach_msg_time.setVisibility(View.GONE);
            }


        }


    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Looks up the row's views once per holder; onBindViewHolder fills only the avatar, name and
     * time.
     */
    class HolderDefault extends BaseHolder {
        protected CircleImageView coach_header;
        protected TextView coach_msg_num;
        protected TextView coach_name;
        protected TextView coach_msg_time;
        protected TextView coach_msg_content;
        protected RelativeLayout coach_msg_status_layout;
        protected TextView coach_msg_status;


        public HolderDefault(View itemview) {
            super(itemview);
            coach_header = (CircleImageView) itemview.findViewById(R.id.coach_header);
            coach_msg_num = (TextView) itemview.findViewById(R.id.coach_msg_num);
            coach_name = (TextView) itemview.findViewById(R.id.coach_name);
            coach_msg_time = (TextView) itemview.findViewById(R.id.coach_msg_time);
            coach_msg_content = (TextView) itemview.findViewById(R.id.coach_msg_content);
            coach_msg_status_layout = (RelativeLayout) itemview.findViewById(R.id.coach_msg_status_layout);
            coach_msg_status = (TextView) itemview.findViewById(R.id.coach_msg_status);
        }
    }


    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }


    public void setOnItemClick(ItemClickListener listener) {
        mListener = listener;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemview) {
            super(itemview);
            // mListener is read at click time, so a listener set after the holder exists still
            // receives clicks. The reported position is the holder's position at the moment of the
            // click.
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getPosition());
                    }
                }
            });

        }
    }

    /**
     * Returns the cached DensityUtil.screenWidth when positive; otherwise reads widthPixels from
     * the default display's metrics.
     */
    private int initDeviceWidth() {
        int windowsWidth = DensityUtil.screenWidth;
        // 未缓存时从系统获取屏幕宽度
        if (windowsWidth <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            windowsWidth = metrics.widthPixels;
        }
        return windowsWidth;
    }


    /**
     * Same lookup as initDeviceWidth, but for height.
     */
    private int initDeviceHeight() {
        int windowsHeight = DensityUtil.screenHeight;
        // 未缓存时从系统获取屏幕高度
        if (windowsHeight <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            windowsHeight = metrics.heightPixels;
        }
        return windowsHeight;
    }


    /**
     * Every position uses the one default layout.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }


}
