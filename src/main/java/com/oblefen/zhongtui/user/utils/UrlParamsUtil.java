/*
 * Derives a short signature by taking characters 2 through 10 of the string's MD5 digest, and
 * returns "" for empty input or a digest of 11 or fewer characters.
 */
package com.oblefen.zhongtui.user.utils;

import android.text.TextUtils;

public class UrlParamsUtil {
    public static String getUrlSignInfo(String str){
        if(!TextUtils.isEmpty(str)){

            String md5 = Md5Maker.getMD5String(str);

            if(!TextUtils.isEmpty(md5)&&md5.length()>11){
                return md5.substring(2,11);
            }
        }

        return  "";
    }
}
