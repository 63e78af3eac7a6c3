/*
 * Produces a scaled, blurred and whitened copy of a bitmap through a chained builder: newInstance,
 * then size and src, then create. create reads both fields, so both setters must succeed before it
 * is called.
 */
package com.oblefen.zhongtui.user.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.commit451.nativestackblur.NativeStackBlur;

public class BlurImageUtil {
    //遮罩色
    private final  int MASK_COLOR = 0x88FFFFFF;
    private float mWidth,mHeight;
    private Bitmap mSource;

    public static BlurImageUtil newInstance(){
        return new BlurImageUtil();
    }

    private BlurImageUtil(){

    }

    /**
     * A width or height of zero or less throws and leaves any earlier values in place.
     */
    public BlurImageUtil size(final int w,final int h) throws IllegalAccessException {
        if(w > 0 && h > 0){
            this.mWidth = w;
            this.mHeight = h;
        }else{
            throw new IllegalAccessException("虚化后Bitmap的宽/高必须>0");
        }
        return  this;
    }

    public BlurImageUtil src(Bitmap src) throws CheckParamsException {
        Util.check(src);
        this.mSource = src;
        return this;
    }

    public Bitmap create(){
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(mWidth / mSource.getWidth(), mHeight / mSource.getHeight());
        // Scales by target size over source size, then blurs the scaled copy with radius 200. For
        // example, a 1000x500 source with size(100, 50) is scaled by 0.1 on both axes.
        Bitmap blurrBitmap = NativeStackBlur.process(Bitmap.createBitmap(mSource,0,0,mSource.getWidth(),mSource.getHeight(),scaleMatrix,false),200);//进行模糊
        Canvas canvas = new Canvas(blurrBitmap);
        // Paints the semi-transparent white mask over the blurred pixels to lighten them.
        canvas.drawColor(MASK_COLOR);
        return blurrBitmap;
    }
}
