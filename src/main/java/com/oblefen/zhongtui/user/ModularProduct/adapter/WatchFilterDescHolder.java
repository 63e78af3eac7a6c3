/*
 * Holds the text view and its surrounding layout for one filter option row, looking both up once
 * so adapters can set text, colours and clicks directly.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;

public class WatchFilterDescHolder extends RecyclerView.ViewHolder {

    public TextView descView;
    public RelativeLayout descViewLayout;

    public WatchFilterDescHolder(@NonNull View itemView) {
        super(itemView);
        initView();
    }
    
    /**
     * Called from the constructor after super, because itemView is only assigned by the superclass
     * constructor.
     */
    private void initView(){
        descView = itemView.findViewById(
                R.id.watch_filter_tv_desc);
        descViewLayout = itemView.findViewById(
                R.id.watch_filter_desc_layout);
    }
}
