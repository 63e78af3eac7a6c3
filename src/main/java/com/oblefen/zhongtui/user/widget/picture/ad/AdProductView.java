/*
 * Shows up to two AdProductItemView cards separated by a divider. loadAd takes one or two models;
 * for one it hides the second card and the divider, and for two it shows both. At load time it
 * chooses each card's analytics label from the shared AdProductMaoDianUtil.productAd, then hands
 * each card its label and its model.
 */
package com.oblefen.zhongtui.user.widget.picture.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblefen.zhongtui.user.R;

import java.util.List;

public class AdProductView extends RelativeLayout {
    private AdProductItemView mAdView1;
    private AdProductItemView mAdView2;

    private View mLine;

    public AdProductView(Context context) {
        super(context);
        init();
    }

    public AdProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout must declare ad1 and ad2 as AdProductItemView, or these casts throw.
     */
    private void init() {
        inflate(getContext(), R.layout.ad_product_layout, AdProductView.this);
        mAdView1 = (AdProductItemView) findViewById(R.id.ad1);
        mAdView2 = (AdProductItemView) findViewById(R.id.ad2);
        mLine = findViewById(R.id.line2);
    }

    /**
     * Nothing in this method restores these views; the two-ad branch of loadAd shows them again.
     */
    private void changeViewLayout() {
        mLine.setVisibility(View.GONE);
        mAdView2.setVisibility(View.GONE);
    }


    public void loadAd(final List<AdProductModel> ads) {
        // Null, empty or longer lists are ignored, and the cards keep what they showed before; for
        // example, three models change nothing.
        if (ads != null && !ads.isEmpty() && ads.size() <= 2) {
            if (ads.size() == 1) {
                changeViewLayout();
                String maodianStr1 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_LEFT;
                // TUI_JIAN and WAI_GUAN select their left labels. NONE gives an empty label, which
                // makes the card skip its event on tap.
                if (AdProductMaoDianUtil.productAd == AdProductMaoDianUtil.ProductAd.TUI_JIAN) {
                    maodianStr1 = AdProductMaoDianUtil.MAODIAN_TUI_JIAN_LEFT;
                } else if (AdProductMaoDianUtil.productAd == AdProductMaoDianUtil.ProductAd.WAI_GUAN){
                    maodianStr1 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_LEFT;
                } else {
                    maodianStr1 = "";
                }
                // Both cards share the event id MAODIAN_PICTURE; only the label tells the slots
                // apart.
                mAdView1.setMaoDian(AdProductMaoDianUtil.MAODIAN_PICTURE, maodianStr1);
                mAdView1.setData(ads.get(0));

            } else {
                // Shown again here because an earlier one-ad call may have hidden them on this
                // same view.
                mLine.setVisibility(View.VISIBLE);
                mAdView2.setVisibility(View.VISIBLE);
                String maodianStr1 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_LEFT;
                String maodianStr2 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_RIGHT;
                if (AdProductMaoDianUtil.productAd == AdProductMaoDianUtil.ProductAd.TUI_JIAN) {
                    maodianStr1 = AdProductMaoDianUtil.MAODIAN_TUI_JIAN_LEFT;
                    maodianStr2 = AdProductMaoDianUtil.MAODIAN_TUI_JIAN_RIGHT;
                } else if (AdProductMaoDianUtil.productAd == AdProductMaoDianUtil.ProductAd.WAI_GUAN){
                    maodianStr1 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_LEFT;
                    maodianStr2 = AdProductMaoDianUtil.MAODIAN_WAI_GUAN_RIGHT;
                } else {
                    maodianStr1 = "";
                    maodianStr2 = "";
                }
                // With productAd set to TUI_JIAN, the left card reports tuijian_left and the right
                // card reports tuijian_right.
                mAdView1.setMaoDian(AdProductMaoDianUtil.MAODIAN_PICTURE, maodianStr1);
                mAdView2.setMaoDian(AdProductMaoDianUtil.MAODIAN_PICTURE, maodianStr2);
                mAdView1.setData(ads.get(0));
                mAdView2.setData(ads.get(1));
            }
        }
    }
}
