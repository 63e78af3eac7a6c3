/*
 * Backs the search autocomplete list. setListData supplies SearchAutoItem rows and setSearchString
 * supplies the typed text. Each bound row shows the item's image or a default icon, plus its
 * keyword with the first occurrence of the typed text colored. The search string is read only
 * during binding, so it should be set before, or together with, the refresh that setListData
 * triggers. Row taps are passed as adapter positions to the OnItemClick listener, if one is set.
 */
package com.oblefen.zhongtui.user.search.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.search.model.SearchAutoItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.net.URLDecoder;
import java.util.List;

public class SearchAutoListAdapter extends RecyclerView.Adapter<SearchAutoListAdapter.ItemHolder> {
    private String searchString;
    private List<SearchAutoItem> resultlist;

    public void setListData(List<SearchAutoItem> resultlist) {
        this.resultlist = resultlist;
        notifyDataSetChanged();
    }

    /**
     * Stores the URL-decoded form, so "a+b" is held as "a b". If decoding throws, for example on a
     * malformed percent escape, the raw string is kept. No refresh is requested, so visible rows
     * pick up the new text only on their next bind.
     */
    public void setSearchString(String searchString) {
        try {
            searchString = URLDecoder.decode(searchString, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.searchString = searchString;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_keyword_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (position < resultlist.size()) {
            SearchAutoItem mSearchItem = resultlist.get(position);
            // The divider is hidden on the last row only, so none shows under the final entry.
            if (position == resultlist.size() - 1) {
                holder.spaceLine.setVisibility(View.GONE);
            } else {
                holder.spaceLine.setVisibility(View.VISIBLE);
            }
            String imgSrc = mSearchItem.getImage();
            if (!TextUtils.isEmpty(imgSrc)) {
                holder.imgsrc.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.search_icon)
                        .override(DensityUtil.dp2px(35f), DensityUtil.dp2px(18f))
                        .error(R.drawable.search_icon);
                // Loads at a fixed 35x18 dp size and falls back to the search icon while loading
                // and on error.
                Glide.with(MAppliction.getInstance())
                        .load(imgSrc)
                        .apply(options)
                        .into(holder.imgsrc);
            } else {
                holder.imgsrc.setVisibility(View.VISIBLE);
                // Clearing cancels any request still pending from this holder's previous row,
                // which could otherwise replace the default icon when it finishes.
                Glide.with(MAppliction.getInstance()).clear(holder.imgsrc);
                holder.imgsrc.setImageResource(R.drawable.search_icon);
            }

            String keyword = mSearchItem.getKeywords();
            if (!TextUtils.isEmpty(keyword)) {
                if (!TextUtils.isEmpty(searchString)) {
                    String tempsearchString = searchString;
                    // Only the first occurrence is highlighted. For keyword "phone case" and
                    // search "case", start is 6 and end is 10, so characters 6 to 9 get the
                    // color_CC0000 foreground span. No match gives -1, and the plain keyword is
                    // shown.
                    int start = keyword.indexOf(tempsearchString);
                    int end = start + tempsearchString.length();
                    if (start >= 0 && end >= 0) {
                        SpannableString spannableString = new SpannableString(keyword);
                        spannableString.setSpan(new ForegroundColorSpan(MAppliction.getInstance().getResources().getColor(R.color.color_CC0000)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.textView.setText(spannableString);
                    } else {
                        holder.textView.setText(keyword);
                    }
                } else {
                    holder.textView.setText(keyword);
                }
            } else {
                holder.textView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setListData is first called, yields an empty list.
        if (resultlist == null)
            return 0;
        return resultlist.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imgsrc;
        ImageView spaceLine;

        public ItemHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.search_keyword);
            imgsrc = view.findViewById(R.id.search_imgsrc);
            spaceLine = view.findViewById(R.id.space_line);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    private OnItemClick onItemClickListener;

    public void setOnItemClickListener(OnItemClick listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
