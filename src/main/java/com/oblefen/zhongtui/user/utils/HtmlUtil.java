package com.oblefen.zhongtui.user.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML text from the server turned into plain text for a TextView.
 */
public class HtmlUtil {

    @SuppressWarnings("deprecation")
    public static String getLocalShowTextFromHtmlText(String htmlText) {
        if (TextUtils.isEmpty(htmlText)) {
            return "";
        }
        return Html.fromHtml(htmlText).toString().trim();
    }
}
