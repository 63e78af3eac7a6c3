/*
 * A RecyclerView adapter that shows picked images as square tiles, with an "add" marker entry
 * standing in for the add button. Binding loads the add icon or the item's file path through
 * Glide. Taps go to the ActionListener, either directly or through an ImageDialog that offers
 * camera or gallery. Delete removes the saved file and notifies the listener, then re-appends an
 * add marker if the list's last entry is no longer one. mContext is captured in onCreateViewHolder
 * and reused for dialogs and for measuring the screen.
 */
package com.obtavel.image.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtavel.image.R;
import com.obtavel.image.callback.ActionListener;
import com.obtavel.image.model.SelectpicItem;
import com.obtavel.image.util.DensityUtil;
import com.obtavel.image.util.FileUtils;
import com.obtavel.image.view.ImageDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.ItemView> {
    private Context mContext;
    private ImageDialog mDialog;
    private boolean openPictureSelect = false;
    /**
     * Tiles per row: the divisor for each tile's side, so it must be non-zero.
     */
    private int imageLineNum = 4;
    //用来监听点击每个图片条目动作
    private ActionListener imageOperationListener;
    private List<SelectpicItem> mPicList = new ArrayList<>();

    /**
     * Seeds the list with one add marker so the empty grid still shows an add tile; select_num
     * becomes the tiles-per-row divisor.
     */
    public ShowImageAdapter(ActionListener imageOperationListener, int select_num) {
        SelectpicItem selectpicItem = new SelectpicItem() ;
        selectpicItem.setAdd(true);
        mPicList.add(selectpicItem);
        this.imageOperationListener = imageOperationListener ;
        imageLineNum = select_num ;
    }

    /**
     * The passed context is used only while no view holder has yet been created, because
     * showSelectDialog prefers mContext.
     */
    public void autoSelestDialog(Context context){
        showSelectDialog(context);
    }

    public void setOpenPictureSelect(boolean openPictureSelect){
        this.openPictureSelect = openPictureSelect ;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void updateView(List<SelectpicItem> list) {
        this.mPicList = list;
        notifyDataSetChanged();
    }

    /**
     * Unlike updateView it does not notify, so the caller must call refresh before the new list is
     * drawn.
     */
    public void updateData(List<SelectpicItem> list) {
        this.mPicList = list;
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before ItemView is built, because its constructor calls initDeviceWidth,
        // which may read mContext.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_image_select_pic_item, parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(final ItemView holder, final int position) {

        if (mPicList.get(position).isAdd()) {
            //加载添加新图片图标
            try {
                Glide.with(mContext)
                        .load(R.drawable.multi_image_select_pic_item_add)
                        .into(holder.addImage);
            }catch (Exception e){

            }
            //隐藏删除图片图标
            holder.deleteImage.setVisibility(View.INVISIBLE);
        } else {
            try {
                //加载图片
                Glide.with(mContext)
                        .load(mPicList.get(position).getFilePath())
                        .into(holder.addImage);
            }catch (Exception e){

            }
            //显示删除图片图标
            holder.deleteImage.setVisibility(View.VISIBLE);
        }

        // The listener captures the bound position. The guard skips positions beyond the current
        // list size.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除图片
                if (mPicList.size() > position) {
                    FileUtils.deleteSaveFile(mPicList.get(position).getFilePath()) ;
                    if (imageOperationListener != null) {
                        // The adapter itself does not remove the entry; only after this call does
                        // it check the list's last entry.
                        imageOperationListener.deletePicture(position);
                    }
                    int count = mPicList.size();
                    // Example: five image entries with no marker; the listener drops one, the last
                    // entry is still an image, so a marker is added. If a marker is already last,
                    // none is added, so it never duplicates.
                    if (count > 0 && !mPicList.get(count - 1).isAdd()) {
                        SelectpicItem selectpicItem = new SelectpicItem() ;
                        selectpicItem.setAdd(true);
                        mPicList.add(selectpicItem);
                    }
                    refresh();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With openPictureSelect set, the add tile goes straight to the gallery callback;
                // otherwise the user chooses through the dialog.
                if (mPicList.get(position).isAdd()) {
                    //添加新图片
                    if(openPictureSelect) {
                        if (imageOperationListener != null) {
                            imageOperationListener.openPicture();
                        }
                    }else {
                        showSelectDialog(mContext);
                    }
                } else {
                    //展示图片
                    if (imageOperationListener != null) {
                        imageOperationListener.showPicture(position);
                    }
                }
            }
        });
    }

    /**
     * Falls back to the argument only when mContext is null, and returns without showing anything
     * if both are null.
     */
    private void showSelectDialog(Context context) {
        if (mContext != null)
            context = mContext;

        if (context == null)
            return;

        mDialog = new ImageDialog(context);
        mDialog.setDialogOnclickListener(new ImageDialog.DialogOnclickListener() {
            @Override
            public void onClick(int id) {
                // The "ok" button maps to the camera and "cancel" to the gallery. Either tap
                // dismisses the dialog afterwards.
                if (id == R.id.multi_image_dialog_ok) {
                    //点击了拍照
                    if (imageOperationListener != null) {
                        imageOperationListener.openCamera();
                    }
                } else if (id == R.id.multi_image_dialog_cancel) {
                    //点击了选择图片
                    if (imageOperationListener != null) {
                        imageOperationListener.openPicture();
                    }
                }

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as one item, matching the single add tile.
        if (mPicList == null) {
            return 1;
        } else {

            return mPicList.size();
        }
    }

    class ItemView extends RecyclerView.ViewHolder {

        ImageView addImage, deleteImage;
        RelativeLayout multi_image_add_image_layout;

        public ItemView(View item) {
            super(item);
            addImage = (ImageView)item.findViewById(R.id.multi_image_add_image) ;
            deleteImage = (ImageView)item.findViewById(R.id.multi_image_delete_image) ;
            multi_image_add_image_layout = (RelativeLayout)item.findViewById(R.id.multi_image_add_image_layout) ;
            // Side = (screen width − 30dp) / tiles per row. Example: 1080 px wide, dp2px(30)
            // giving 90, and 4 per row gives (1080 − 90) / 4 = 247 px squares.
            ViewGroup.LayoutParams layoutParams = multi_image_add_image_layout.getLayoutParams();
            // 根据屏幕宽度计算图片宽度
            layoutParams.width = (initDeviceWidth() - DensityUtil.dp2px(30))/imageLineNum ;
            layoutParams.height = (initDeviceWidth() - DensityUtil.dp2px(30))/imageLineNum ;
            multi_image_add_image_layout.setLayoutParams(layoutParams);
        }
    }

    // 初始化DisplayMetrics
    private int initDeviceWidth() {
        // Uses the cached DensityUtil width, and queries the default display only when that is not
        // positive, which needs mContext non-null.
        int deviceWidth = DensityUtil.screenWidth;
        if (deviceWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            Context context = mContext.getApplicationContext();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            deviceWidth = dm.widthPixels;
        }
        return deviceWidth ;
    }

}
