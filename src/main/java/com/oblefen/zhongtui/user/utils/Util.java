/*
 * Static parameter checks that throw CheckParamsException on null or empty values, plus a probe
 * that reports whether a layout resource inflates.
 */
package com.oblefen.zhongtui.user.utils;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblefen.zhongtui.user.MAppliction;

import java.util.List;

public class Util {

    /**
     * Non-text values pass whenever they are not null; only a CharSequence is checked for length.
     */
    public static <T> void check( T t ) throws CheckParamsException{

        if (isNull(t) ) throw  new CheckParamsException("parameter is null, please check.");

        if (  t instanceof  CharSequence){
            if( ((CharSequence) t).length() == 0 ) throw  new CheckParamsException("the 'CharSequence' have no char, please check.");
        }

    }

    /**
     * Chosen over the generic overload when the argument's static type is List, so an empty list
     * also fails.
     */
    public static <T> void check( List<T> list ) throws CheckParamsException{

        if ( isNull(list)) throw  new CheckParamsException("parameter is null, please check.");

        if ( list.isEmpty() ) throw  new CheckParamsException("the list has no item!!");

    }

    /**
     * Inflates the layout into a throwaway LinearLayout with the application context; any
     * inflation exception is printed and gives false.
     */
    public static boolean checkLayout(  int resId ){
        try {
            LinearLayout linear = new LinearLayout(MAppliction.getInstance());
            LayoutInflater.from(MAppliction.getInstance()).inflate(  resId,  linear,  true);
            return true;
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return  false;
    }

    public  static <T> boolean isNull( T obj ){
        return  obj == null;
    }
}
