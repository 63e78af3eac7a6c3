/*
 * Converts Serializable objects to Base64 text and back with Java object streams, formats
 * millisecond timestamp strings, and checks whether a service class is among the running services.
 * objectToString and stringToObjcet are a pair: text from one is read back by the other through
 * the package's Base64 helper.
 */
package com.oblefen.zhongtui.user.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommonUtils {
	public static String objectToString(Object o) throws Exception{
		// 序列化
		ByteArrayOutputStream baos = new ByteArrayOutputStream();         
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		// Every object in o's graph must be Serializable, or writeObject throws and the exception
		// reaches the caller.
		oos.writeObject(o);
		oos.flush();
		oos.close();
		baos.close();
		// 字符化
		String objectStr = new String(Base64.encode(baos.toByteArray()));
		return objectStr;
	}
	
	public static Object stringToObjcet(String objectStr) throws Exception{
		// 读取字符
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(objectStr));  
		ObjectInputStream ois = new ObjectInputStream(bais);  
		// The serialized class must be loadable here, otherwise ClassNotFoundException propagates.
		Object obj = (Object) ois.readObject();
		bais.close();  
		ois.close();
		return obj;
	}
	
	/**
	 *  时间转换
	 * @param created_time 时间戳
	 * @param format 格式
	 * @return
	 */
	public static String formatUnixTime(String created_time,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// created_time is read as milliseconds; non-numeric text throws NumberFormatException to
		// the caller.
		String time = sdf.format(Long.valueOf(created_time));
		return time;
	}
	
	  /** 
     * 判断一个服务是否还在运行 context为上下文，serviceclass为service路径
     *  
     * @param context 
     * @param serivceClassPath 
     * @return 
     */  
    public static boolean isServiceRunning(Context context, String serivceClassPath) {  
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);  
        if (!(serviceList.size() > 0)) {  
            return false;  
        }  
        for (int i = 0; i < serviceList.size(); i++) {  
            // Compares against the fully qualified class name, so a simple name never matches.
            if (serviceList.get(i).service.getClassName().equals(serivceClassPath) == true) {  
                return true;  
            }  
        }  
        return false;  
    } 
}
