package com.oblefen.zhongtui.user.umeng.share.component.core;

import android.os.Parcelable;

/**
 * An entry of the share menu's second row. The observer tells entries apart by getId().
 */
public interface MenuType extends Parcelable {
    int getId();

    String getTitle();

    /**
     * Drawable shown above the title, 0 for none.
     */
    int getIconRes();
}
