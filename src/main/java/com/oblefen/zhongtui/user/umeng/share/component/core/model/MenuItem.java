/*
 * A menu entry with an id, a title and an icon resource, written to and read back from a Parcel so
 * it can travel in an Intent.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model;

import android.os.Parcel;

import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;

/**
 * A menu entry passed to MenuActivity in the "key_menu_data" list.
 */
public class MenuItem implements MenuType {

    private final int id;
    private final String title;
    private final int iconRes;

    public MenuItem(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    protected MenuItem(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them (int, string, int);
        // changing one order without the other mixes up the fields.
        this(in.readInt(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no special contents.
        return 0;
    }

    /**
     * Parcel readers use this creator to rebuild MenuItem objects and arrays.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }
}
