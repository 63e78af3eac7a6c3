// Stand-in for pictureselector's PictureFinalShowImageAdapter (in no served version): the chosen pictures, through Glide.
package com.luck.picture.lib.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * One 80 dp square per picture, the compressed file when there is one.
 */
public class PictureFinalShowImageAdapter extends RecyclerView.Adapter<PictureFinalShowImageAdapter.ViewHolder> {

    private final List<LocalMedia> mList;

    public PictureFinalShowImageAdapter(List<LocalMedia> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        int size = Math.round(80 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalMedia media = mList.get(position);
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        GlideEngine.createGlideEngine().loadGridImage(holder.itemView.getContext(), path, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView view) {
            super(view);
        }
    }
}
