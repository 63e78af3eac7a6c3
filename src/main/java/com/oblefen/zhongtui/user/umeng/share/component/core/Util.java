/*
 * Argument checks for the share component. check throws CheckParamsException for null values,
 * empty CharSequences and null or empty lists, and callers catch it to skip a step.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblefen.zhongtui.user.MAppliction;

import java.util.List;

public class Util {

    public static <T> void check(T val) throws CheckParamsException{
        if(val == null){
            throw new CheckParamsException("parameter is null, please check.");
        }else{
            if(val instanceof CharSequence){
                if(((CharSequence) val).length() == 0){
                    throw new CheckParamsException("the 'CharSequence' have no char, please check.");
                }
            }
        }
    }

    /**
     * Chosen over the generic overload whenever the argument's static type is a List.
     */
    public static <T> void check(List<T> list) throws CheckParamsException{
        if(list == null){
            throw new CheckParamsException("parameter is null, please check.");
        }else{
            if(list.isEmpty()){
                throw new CheckParamsException("the list has no item!!");
            }
        }
    }

    /**
     * Tests whether a layout resource inflates by inflating it into a throwaway LinearLayout on
     * the application context; any exception gives false.
     */
    public static boolean checkLayout(int layoutId){
        boolean flag = true;
        try {
            LinearLayout linearLayout = new LinearLayout(MAppliction.getInstance());
            LayoutInflater.from(MAppliction.getInstance()).inflate(layoutId, linearLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static <T> boolean isNull(T t){
        return t == null;
    }

}
