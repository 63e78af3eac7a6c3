/*
 * Typed get and set helpers over the "publickey" preferences file, opened through the static
 * application context. Setters commit synchronously, and getters fall back to a per-type default
 * (empty string, 0, false) when the key is absent. The map-based pair writes several values in one
 * commit or reads several in one call, with the type taken from each entry's runtime class or from
 * a given Class object.
 */
package com.oblefen.zhongtui.user.utils.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferencesPublicKeyUtil {
    public static final String CONFIG = "publickey";
    /**
     * Key names for use with the helpers below; no method in this class applies them by itself.
     */
    public static final String SECRET_KEY = "secretKey";
    public static final String PUBLIC_KEY = "publicKey";
    public static final String PHPSESSID_KEY = "phpSessid";

    /**
     * Read from MAppliction.getInstance() when the class is initialized and used by every method.
     */
    public static Context context = MAppliction.getInstance();

    public static void setStringDataIntoSP(String key, String str){
        // Null or empty strings are skipped, so an existing value is never overwritten with an
        // empty one; deleteValueInSP removes a value.
        if(!TextUtils.isEmpty(str)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_MULTI_PROCESS);
            sharedPreferences.edit().putString(key, str).commit();
        }
    }

    /**
     * Unlike the string setter, these write unconditionally; a null Boolean, Float or Long
     * argument throws NullPointerException when unboxed for the editor.
     */
    public static void setBooleanDataIntoSP(String key, Boolean b){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, b).commit();
    }

    public static void setIntDataIntoSP(String key, int i){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, i).commit();
    }

    public static void setFloatDataIntoSP(String key, Float f){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, f).commit();
    }

    public static void setLongDataIntoSP(String key, Long l){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, l).commit();
    }

    public static String getStringValueFromSP(String key){
        return getStringValueFromSP(key, "");
    }

    public static String getStringValueFromSP(String key, String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static Float getFloatValueFromSP(String key){
        return getFloatValueFromSP(key, Float.valueOf(0));
    }

    public static Float getFloatValueFromSP(String key, Float defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public static int getIntValueFromSP(String key){
        return getIntValueFromSP(key, 0);
    }

    public static int getIntValueFromSP(String key, int defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }
    public static boolean getBooleanValueFromSP(String key){
        return getBooleanValueFromSP(key, Boolean.valueOf(false));
    }

    public static boolean getBooleanValueFromSP(String key, Boolean defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static Long getLongValueFromSP(String key){
        return getLongValueFromSP(key, Long.valueOf(0));
    }

    public static Long getLongValueFromSP(String key, Long defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // A null default becomes 0 here; the Float, int and Boolean getters pass their default
        // through unchanged.
        return sharedPreferences.getLong(key, defaultValue != null ? defaultValue : 0);
    }

    /**
     * 存储键值对
     */

    public static void setDataIntoSP(HashMap<String, Object> stringObjectHashMap){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null or empty map writes nothing, and commit is called only when there was something
        // to write.
        if(stringObjectHashMap != null && !stringObjectHashMap.isEmpty()) {
            for (String key : stringObjectHashMap.keySet()) {
                Object obj = stringObjectHashMap.get(key);
                // Dispatch is on the exact runtime class: values of other types such as Double are
                // skipped silently, and a null value throws NullPointerException at getClass().
                if(obj.getClass() == String.class){
                    editor.putString(key, (String)obj);
                }else if(obj.getClass() == Integer.class){
                    editor.putInt(key, (Integer)obj);
                }else if(obj.getClass() == Boolean.class){
                    editor.putBoolean(key, (Boolean)obj);
                }else if(obj.getClass() == Long.class){
                    editor.putLong(key, (Long)obj);
                }else if(obj.getClass() == Float.class){
                    editor.putFloat(key, (Float)obj);
                }
            }
            // All entries land in one synchronous commit.
            editor.commit();
        }

    }

    /**
     * 获取值
     * @param stringObjectHashMap 键与其值的类型
     * @return
     */

    public static List<Object> getValuesFromSP(HashMap<String, Object> stringObjectHashMap){
        // Here the map's values are Class objects naming the type to read, e.g. {"a":
        // Integer.class}, not stored values.
        List<Object> stringList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        if(stringObjectHashMap != null && !stringObjectHashMap.isEmpty()) {
            // Results follow the HashMap's key iteration order, not insertion order, and entries
            // whose value is none of the five classes add nothing, so list positions cannot be
            // matched to keys by the order they were put in.
            for (String key : stringObjectHashMap.keySet()) {
                Object obj = stringObjectHashMap.get(key);
                if(obj == String.class){
                    stringList.add(sharedPreferences.getString(key, ""));
                }else if(obj == Integer.class){
                    stringList.add(sharedPreferences.getInt(key, 0));
                }else if(obj == Boolean.class){
                    stringList.add(sharedPreferences.getBoolean(key, false));
                }else if(obj == Long.class){
                    stringList.add(sharedPreferences.getLong(key, 0L));
                }else if(obj == Float.class){
                    stringList.add(sharedPreferences.getFloat(key, 0f));
                }
            }
        }
        return stringList;
    }

    /**
     * 获取保持的数据
     * @return
     */

    public static Map<String, ?> getAllFromSP(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Returns every entry of the publickey file; the Android contract says callers must not
        // modify the returned map.
        return sharedPreferences.getAll();
    }

    /**
     * 检测k,v是否存在
     * @param key
     * @return
     */
    public static boolean hasKeyInSP(String key){
        // Opened in MODE_MULTI_PROCESS like setStringDataIntoSP, while most other methods use
        // MODE_PRIVATE on the same file name.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.contains(key);
    }

    /**
     * 移除某些值的元素
     * @param key
     */

    public static void deleteValueInSP(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Absent keys are skipped, so no commit happens for them.
        if(sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).commit();
        }
    }

    /**
     * 移除全部
     */

    public static void deleteAllInSP(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Clears every key in the file, including values saved under the key name constants above.
        sharedPreferences.edit().clear().commit();
    }
}
