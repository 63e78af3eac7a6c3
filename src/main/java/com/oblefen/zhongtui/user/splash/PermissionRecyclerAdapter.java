/*
 * RecyclerView adapter that lists permission items, each row with an icon, a name, a description
 * and a check mark. Every row uses a single view type, and its holder sizes the row as a fixed
 * fraction of a height value, which by default is the screen height minus 150dp. Toggling writes
 * the checked state back into the shared PermissionItem objects, so the caller reads the choices
 * through getPermissionItemList. Guaranteed items always show as checked and cannot be toggled.
 */
package com.oblefen.zhongtui.user.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.PermissionItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;

import java.util.ArrayList;

public class PermissionRecyclerAdapter extends RecyclerView.Adapter<PermissionRecyclerAdapter.BaseHolder>{
    private final int TYPE_ARTICLE_SMALL_IMAGE = 12;

    private Context mContext;
    private ArrayList<PermissionItem> mPermissionItemList;
    /**
     * Field initialisers run before any constructor body, so the device-height lookup happens even
     * when the third constructor then replaces the value.
     */
    private int height = initDeviceHeight() - DensityUtil.dp2px(150);

    /**
     * A null context leaves both the context and the list unset, so no rows show until setData or
     * addData supplies a list.
     */
    public PermissionRecyclerAdapter(Context context){
        if (context == null){
            return;
        }
        mContext = context;
        if (mPermissionItemList == null){
            mPermissionItemList = new ArrayList<>();
        }
    }

    /**
     * The raw list is stored as given and shared with the caller; an element that is not a
     * PermissionItem fails with ClassCastException at bind time.
     */
    public PermissionRecyclerAdapter(Context context, ArrayList detailImageItemList){
        mContext = context;
        mPermissionItemList = detailImageItemList;
    }

    public PermissionRecyclerAdapter(Context context, ArrayList<PermissionItem> permissionItemList, int height){
        mContext = context;
        mPermissionItemList = permissionItemList;
        this.height = height;
    }

    /**
     * Replaces the list with the caller's own list, null included; a null list shows zero rows.
     */
    public void setData(ArrayList<PermissionItem> permissionItemList){
        if (mPermissionItemList == null){
            mPermissionItemList = new ArrayList<>();
        }

        mPermissionItemList = permissionItemList;
        notifyDataSetChanged();
    }

    public void insertData(int position, ArrayList<PermissionItem> permissionItemList){
        if (mPermissionItemList == null){
            mPermissionItemList = new ArrayList<>();
        }

        // A position past the end is ignored silently, and position equal to size appends. A
        // negative position reaches addAll and throws IndexOutOfBoundsException.
        if (position <= mPermissionItemList.size()) {
            mPermissionItemList.addAll(position, permissionItemList);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<PermissionItem> permissionItemList){
        if (mPermissionItemList == null){
            mPermissionItemList = new ArrayList<>();
        }

        // permissionItemList must be non-null, since addAll on null throws.
        mPermissionItemList.addAll(permissionItemList);
        notifyDataSetChanged();
    }


    public ArrayList<PermissionItem> getPermissionItemList(){
        return mPermissionItemList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder =  null;
        // Any viewType other than TYPE_ARTICLE_SMALL_IMAGE leaves holder null, but getItemViewType
        // always returns that one type.
        switch (viewType){
            case TYPE_ARTICLE_SMALL_IMAGE:
                holder = new HolderSmallImage(LayoutInflater.from(mContext).inflate(R.layout.permision_list_image_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return mPermissionItemList == null || mPermissionItemList.isEmpty() ? 0 : mPermissionItemList.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (mPermissionItemList == null || mPermissionItemList.size() <= 0){
            return;
        }

        setHolderPermissionItemSmallImageStyle(holder, position);

    }

    private void setHolderPermissionItemSmallImageStyle(final BaseHolder holder, int position){
        // The cast holds because every holder this adapter creates is a HolderSmallImage.
        final HolderSmallImage tempHolder = (HolderSmallImage)holder;
        final PermissionItem permissionItem = mPermissionItemList.get(position);

        int icon = permissionItem.getPermissionIconRes();
        // Android resource ids are positive, so 0 (no icon set) falls back to the default icon.
        if (icon > 0) {
            tempHolder.image.setImageResource(icon);
        }else {
            //没有图标资源时显示默认图标
            tempHolder.image.setImageResource(R.drawable.permission_read_write_icon);
        }

        String title = permissionItem.getPermissionName();
        // The text is cleared and the view hidden because holders are recycled; otherwise a row
        // without a title would keep the previous item's text.
        if (!TextUtils.isEmpty(title)) {

            tempHolder.title.setText(title);
            tempHolder.title.setVisibility(View.VISIBLE);
        }else {
            tempHolder.title.setText("");
            tempHolder.title.setVisibility(View.GONE);
        }

        String desc = permissionItem.getPermissionDesc();
        if (!TextUtils.isEmpty(desc)) {

            tempHolder.desc.setText(desc);
            tempHolder.desc.setVisibility(View.VISIBLE);

        }else {
            tempHolder.desc.setText("");
            tempHolder.desc.setVisibility(View.GONE);
        }


        // Guaranteed items get the checked icon and background whatever isChecked says. Other
        // items always get the unchecked background, even when checked.
        if (permissionItem.isGuarantee()) {
            tempHolder.checkStatus.setImageResource(R.drawable.permission_checked_icon);
            tempHolder.rootLayout.setBackgroundResource(R.drawable.permission_checked_bg_shape);

        }else {
            if (permissionItem.isChecked()) {
                tempHolder.checkStatus.setImageResource(R.drawable.permission_checked_icon);
            }else {
                tempHolder.checkStatus.setImageResource(R.drawable.permission_unchecked_icon);
            }
            tempHolder.rootLayout.setBackgroundResource(R.drawable.permission_unchecked_bg_shape);
        }

        // A new listener is attached on every bind and captures this position's item, so a
        // recycled holder toggles the item it currently shows.
        tempHolder.checkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!permissionItem.isGuarantee()) {
                    // Flipping the item's own flag keeps the choice across scrolling.
                    // notifyDataSetChanged then rebinds all rows, which redraws this icon as well.
                    boolean checked = !permissionItem.isChecked();
                    permissionItem.setChecked(checked);

                    if (checked) {
                        tempHolder.checkStatus.setImageResource(R.drawable.permission_checked_icon);
                    }else {
                        tempHolder.checkStatus.setImageResource(R.drawable.permission_unchecked_icon);
                    }

                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Returns DensityUtil.screenWidth when it is positive, otherwise the display width read from
     * the window manager.
     */
    private int initDeviceWidth() {
        int width = DensityUtil.screenWidth;
        if (width <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            width = dm.widthPixels;
        }

        return width;
    }

    /**
     * Runs during field initialisation, before mContext is set, so it reads only DensityUtil and
     * the application instance. It falls back to the display metrics when DensityUtil.screenHeight
     * is not positive.
     */
    private int initDeviceHeight() {
        int height = DensityUtil.screenHeight;
        if (height <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            height = dm.heightPixels;
        }

        return height;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ARTICLE_SMALL_IMAGE;
        return viewType;
    }

    class HolderSmallImage extends BaseHolder{
        protected LinearLayout rootLayout;
        protected ImageView image;
        protected TextView title;
        protected TextView desc;
        protected ImageView checkStatus;

        public HolderSmallImage(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.rootLayout);
            image = (ImageView)itemView.findViewById(R.id.image);
            title = (TextView)itemView.findViewById(R.id.title);
            desc = (TextView)itemView.findViewById(R.id.desc);
            checkStatus = (ImageView)itemView.findViewById(R.id.checkStatus);

            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            // Each row gets height / 4.5 pixels, so about four and a half rows fit. For example, a
            // height of 1550 gives (int) 344.4 = 344 px.
            params.height = (int)(height / 4.5f);
            rootLayout.setLayoutParams(params);
        }
    }

    /**
     * Common holder type that lets the adapter be typed on one class.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
