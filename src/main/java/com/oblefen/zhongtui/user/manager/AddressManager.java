package com.oblefen.zhongtui.user.manager;

/**
 * The last located position (degrees); 0 until a location has been received.
 */
public class AddressManager {
    public static double latitude;
    public static double longitude;
}
