/*
 * Shows one advertised product as a tappable card whose image, shop name and price views come from
 * an inflated layout and are filled by setData. A tap first reports an analytics event from the
 * two strings stored by setMaoDian, then opens the URL kept from the last successful setData in
 * XBWebViewActivity. Callers supply those strings and the model before the user taps; until then a
 * tap sends nothing and opens nothing.
 */
package com.oblefen.zhongtui.user.widget.picture.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class AdProductItemView extends RelativeLayout {
    private ImageView img;
    private TextView shopName;
    private TextView price;

    /**
     * Set only by setData; when null or empty, a tap opens no page.
     */
    private String clickUrl;
    private String adEvent;

    /**
     * Event id and label for the Umeng analytics call; both must be non-empty for an event to be
     * sent.
     */
    private String maodianStr1;
    private String maodianStr2;

    public AdProductItemView(Context context) {
        super(context);
        init();
    }

    public AdProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated and the click listener attached
     * however the view is created, including from XML.
     */
    private void init() {
        initView();
        setListener();
    }

    private void initView() {
        // Passing this view as root attaches the layout's children directly under it, so the
        // lookups below search that inflated tree.
        inflate(getContext(), R.layout.ad_product_item_layout, AdProductItemView.this);
        img = (ImageView) findViewById(R.id.img);
        shopName = (TextView) findViewById(R.id.shop_name);
        price = (TextView) findViewById(R.id.price);
    }

    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addAdEvent();
                addMaoDian();
                jumpBrowser();
            }
        });
    }

    /**
     * An empty or null URL turns the tap into analytics only. The extras carry the URL and a fixed
     * textLength of 20 for the web activity to read.
     */
    private void jumpBrowser() {
        if (!TextUtils.isEmpty(clickUrl)) {
            Intent intent = new Intent(getContext(), XBWebViewActivity.class);
            intent.putExtra("url", clickUrl);
            intent.putExtra("textLength", 20);
            getContext().startActivity(intent);
        }
    }

    private void addMaoDian() {
        // AdProductView passes an empty label when no ad type is selected, so the check fails and
        // no event is sent.
        if (!TextUtils.isEmpty(maodianStr1) && !TextUtils.isEmpty(maodianStr2)) {
            MobclickAgent.onEvent(getContext(), maodianStr1, maodianStr2);
        }
    }

    private void addAdEvent() {
        if (!TextUtils.isEmpty(adEvent)) {
        }
    }

    /**
     * 添加锚点
     *
     * @param maodianStr1
     * @param maodianStr2
     */
    public void setMaoDian(String maodianStr1, String maodianStr2) {
        this.maodianStr1 = maodianStr1;
        this.maodianStr2 = maodianStr2;
    }


    /**
     * A null model leaves the card showing whatever it had before. If a later step throws, the
     * error is logged and clickUrl is cleared, so a tap does not open a mismatched page.
     */
    public void setData(final AdProductModel model) {
        if (model != null) {
            try {
                clickUrl = model.getUrl();
                shopName.setText(model.getShopName());
                // The price is shown after a yen sign and a space, so a price of 99 displays as "¥
                // 99".
                price.setText("¥ " + model.getPrice());
                Glide.with(getContext())
                        .asBitmap()
                        .load(model.getImgUrl())
                        .into(img);
            } catch (Exception e) {
                Log.e("AdProductItemView", "setData failed", e);
                clickUrl = null;
            }
        }
    }
}
