/*
 * Gets the device location through the Baidu location SDK and reports it to one static callback. A
 * caller passes a Context and a listener to setUpdateLocationListener. That method stores the
 * listener, then builds, configures and starts a fresh LocationClient, whose results arrive in
 * MyLocationListener. On a usable fix the listener trims the city name, calls okLocation and stops
 * the client, while failure codes go to failLocation. After that, the coordinates are copied into
 * AddressManager's static fields and saved to the "Settings" preferences, using the Context that
 * requestLocation stored.
 */
package com.oblefen.zhongtui.user.common.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.oblefen.zhongtui.user.manager.AddressManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

public class BaiDuLocationUtil {

    public static String TAG = "BaiDuLocationUtil";

    /**
     * Shared by requestLocation and the listener. Each request replaces it, and the listener stops
     * it after a successful fix.
     */
    static LocationClient mLocationClient;

    /**
     * Set by requestLocation before the client starts, and later read by putLatitudeAndLongitude
     * when a result is stored.
     */
    private static Context mContext;

    /**
     * Only one listener is held at a time. Each setUpdateLocationListener call overwrites it, so
     * an earlier caller stops getting results.
     */
    public static UpdateLocationListener updateLocationListener;

    /**
     * okLocation receives the city with a fixed character removed, the raw address string and the
     * full SDK result. failLocation receives a fixed message chosen by the result type.
     */
    public interface UpdateLocationListener {
        void okLocation(String city, String address, BDLocation bdLocation);

        void failLocation(String reason);
    }

    /**
     * A null context returns without creating a client. Otherwise every call builds a new client,
     * and this method does not stop any client that is still running from an earlier call.
     */
    private static void requestLocation(Context context) {
        if (context == null) return;
        mContext = context;
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(myListener);
        if (mLocationClient != null) {
            // Options are applied before start() so that the first request already uses them.
            initLocation(mLocationClient);
            mLocationClient.start();
        }
    }

    private static void initLocation(LocationClient locationClient) {
        LocationClientOption option = new LocationClientOption();

//可选，设置定位模式
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

//可选，设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");

//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);

//可选，设置是否使用gps
        option.setOpenGps(true);

//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);

//可选，设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);

//可选，设置是否收集Crash信息
        option.SetIgnoreCacheException(false);

//可选，设置是否允许模拟GPS定位结果
        option.setEnableSimulateGps(false);

        // Address, location description and POI list are requested so that getCity, getAddrStr and
        // getPoiList, all read by the listener, carry data.
        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);

        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
    }

    /**
     * 定位监听
     */
    public static class MyLocationListener implements BDLocationListener {

        /**
         * Runs for each result the client delivers, and with the 1000 ms scan span this repeats
         * until a success branch stops the client. The break statements only leave the switch. So
         * for every non-null result, success or failure, the logging and coordinate storing below
         * still run.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                switch (location.getLocType()) {
                    case BDLocation.TypeOffLineLocation:
                    case BDLocation.TypeNetWorkLocation:
                    case BDLocation.TypeGpsLocation: {
                        String city = location.getCity();
                        String address = location.getAddrStr();
                        // An empty city returns before the callback, the stop call and the
                        // coordinate storing. The client keeps scanning and the next result is
                        // tried.
                        if (TextUtils.isEmpty(city)) return;
                        // Every occurrence of the character is removed, not only a trailing one.
                        if (city.contains("\u5e02")) {
                            city = city.replace("\u5e02", "");
                        }
                        if (updateLocationListener != null) {
                            updateLocationListener.okLocation(city, address, location);
                        }
                        // Stopping here makes each request one-shot; another
                        // setUpdateLocationListener call is needed to start locating again.
                        if (mLocationClient != null) {
                            mLocationClient.stop();
                        }
                    }
                    break;
                    // Each listed failure type passes its own fixed message, and the default
                    // branch reuses the key-verification message for any unlisted type.
                    case BDLocation.TypeNetWorkException: {
                        updateLocationListener.failLocation("\u7f51\u7edc\u5f02\u5e38\uff0c\u6ca1\u6709\u6210\u529f\u5411\u670d\u52a1\u5668\u53d1\u8d77\u8bf7\u6c42\uff0c\u8bf7\u786e\u8ba4\u5f53\u524d\u6d4b\u8bd5\u624b\u673a\u7f51\u7edc\u662f\u5426\u901a\u7545\uff0c\u5c1d\u8bd5\u91cd\u65b0\u8bf7\u6c42\u5b9a\u4f4d");
                    }
                    break;
                    case BDLocation.TypeCriteriaException: {
                        updateLocationListener.failLocation("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\uff0c\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8fd0\u8425\u5546\u7f51\u7edc\u6216\u8005WiFi\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u5f00\u542f\uff0c\u5c1d\u8bd5\u91cd\u65b0\u8bf7\u6c42\u5b9a\u4f4d");
                    }
                    break;
                    case BDLocation.TypeOffLineLocationNetworkFail: {
                        updateLocationListener.failLocation("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u65f6\uff0c\u67e5\u627e\u672c\u5730\u79bb\u7ebf\u5b9a\u4f4d\u65f6\u5bf9\u5e94\u7684\u8fd4\u56de\u7ed3\u679c");
                    }
                    break;
                    case BDLocation.TypeServerDecryptError: {
                        updateLocationListener.failLocation("\u8bf7\u6c42\u4e32\u5bc6\u6587\u89e3\u6790\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u5ba2\u6237\u7aefSO\u6587\u4ef6\u52a0\u8f7d\u5931\u8d25\u9020\u6210");
                    }
                    break;
                    case BDLocation.TypeServerError: {
                        updateLocationListener.failLocation("\u670d\u52a1\u7aef\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u60a8\u68c0\u67e5\u662f\u5426\u7981\u7528\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u6743\u9650\uff0c\u5c1d\u8bd5\u91cd\u65b0\u8bf7\u6c42\u5b9a\u4f4d");
                    }
                    break;
                    case BDLocation.TypeServerCheckKeyError: {
                        updateLocationListener.failLocation("AK\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u6309\u7167\u8bf4\u660e\u6587\u6863\u91cd\u65b0\u7533\u8bf7AK");
                    }
                    break;
                    default: {
                        updateLocationListener.failLocation("AK\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u6309\u7167\u8bf4\u660e\u6587\u6863\u91cd\u65b0\u7533\u8bf7AK");
                    }
                }
            } else {
                // A null result is reported and returns at once, since everything below reads from
                // location.
                updateLocationListener.failLocation("\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
                return;
            }
            // Builds a summary of time, type code, coordinates, radius, city and POIs, used only
            // for the log line at the end.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\ngetCity : ");
            sb.append(location.getCity());
            sb.append("\ngetCityCode : ");
            sb.append(location.getCityCode());
            List<Poi> poiList = location.getPoiList();
            if (poiList != null) {
                sb.append("\npoilist size = : ");
                sb.append(poiList.size());
                for (Poi p : poiList) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }

            // Coordinates are published through AddressManager's static fields.
            AddressManager.latitude = location.getLatitude();
            AddressManager.longitude = location.getLongitude();
            // Double.MIN_VALUE, the smallest positive double, is treated as an unset coordinate
            // and replaced by 0, so a stored value is either a reading or 0.
            if (AddressManager.latitude == Double.MIN_VALUE) {
                AddressManager.latitude = 0;
            }
            if (AddressManager.longitude == Double.MIN_VALUE) {
                AddressManager.longitude = 0;
            }
            putLatitudeAndLongitude(AddressManager.latitude, AddressManager.longitude);
            Log.i(TAG, sb.toString());
        }
    }

    /**
     * Stores both values as floats, keeping about seven significant digits, so 39.9150218 reads
     * back as roughly 39.91502. commit() writes synchronously on the calling thread. Needs
     * mContext to have been set by requestLocation.
     */
    private static void putLatitudeAndLongitude(double latitude, double longitude) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putFloat("latitude", (float) latitude);
        editor.putFloat("longitude", (float) longitude);
        editor.commit();
    }

    /**
     * The listener is assigned before requestLocation starts the client, so the first result
     * already has a target.
     */
    public static void setUpdateLocationListener(Context context, UpdateLocationListener updateLocationListener) {
        BaiDuLocationUtil.updateLocationListener = updateLocationListener;
        requestLocation(context);
    }
}
