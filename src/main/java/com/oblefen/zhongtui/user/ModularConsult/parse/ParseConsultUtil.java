/*
 * Turns the JSON text of the consultation message list response into a map with optional keys code
 * (Integer), msg (String) and data_list (List of ConsultMsgItem). A key appears only when the
 * top-level object has it, so readers must handle its absence. The method has three distinct
 * outcomes: an empty map for empty or "[]" input, a filled map on success, and null when the text
 * is not a JSON object or anything throws.
 */
package com.oblefen.zhongtui.user.ModularConsult.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseConsultUtil {
    public static HashMap<String,Object> parseConsultMsgListData(String result){
        HashMap<String,Object> map = new HashMap<>();
        // Only the exact text "[]" is caught here. Input such as " [ ]" goes to the JSONObject
        // constructor, throws, and yields null instead of an empty map.
        if(TextUtils.isEmpty(result)||result.equals("[]")){
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.has("code")){
                // optInt coerces a numeric string, so "200" becomes 200. A non-numeric value
                // becomes 0 rather than throwing.
                int code = jsonObject.optInt("code");
                map.put("code",code);
            }
            if(jsonObject.has("msg")){
                String msg = jsonObject.optString("msg");
                map.put("msg",msg);
            }
            // data_list is put whenever the data key exists, even if the list ends up empty.
            if(jsonObject.has("data")){
                List<ConsultMsgItem> dataList = new ArrayList<>();
                // optJSONArray returns null when data is an object, a string or JSON null. The
                // loop is then skipped and an empty list is stored.
                JSONArray jsonArrayData = jsonObject.optJSONArray("data");
                if(jsonArrayData!=null&&jsonArrayData.length()>0){
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject jsonObjectData = jsonArrayData.optJSONObject(i);
                        // Elements that are not objects are skipped, so the list can be shorter
                        // than the array. For example, [ {…}, 5, {…} ] gives two items.
                        if(jsonObjectData!=null){
                            ConsultMsgItem consultMsgItem = new ConsultMsgItem();

                            if(jsonObjectData.has("record_status")){
                                String record_status = jsonObjectData.optString("record_status");
                                consultMsgItem.setRecord_status(record_status);
                            }
                            if(jsonObjectData.has("coach_accid")){
                                String coach_accid = jsonObjectData.optString("coach_accid");
                                consultMsgItem.setCoach_accid(coach_accid);
                            }
                            if(jsonObjectData.has("coach_id")){
                                String coach_id = jsonObjectData.optString("coach_id");
                                consultMsgItem.setCoach_id(coach_id);
                            }
                            if(jsonObjectData.has("coach_header")){
                                String coach_header = jsonObjectData.optString("coach_header");
                                consultMsgItem.setCoach_header(coach_header);
                            }
                            if(jsonObjectData.has("coach_nickname")){
                                String coach_nickname = jsonObjectData.optString("coach_nickname");
                                consultMsgItem.setCoach_nickname(coach_nickname);
                            }
                            if(jsonObjectData.has("end_time")){
                                String end_time = jsonObjectData.optString("end_time");
                                consultMsgItem.setEnd_time(end_time);
                            }
                            if(jsonObjectData.has("o_id")){
                                String o_id = jsonObjectData.optString("o_id");
                                consultMsgItem.setO_id(o_id);
                            }
                            // The nested object is flattened onto the item. If query_datas is a
                            // string or array, optJSONObject gives null and the three query fields
                            // stay unset.
                            if(jsonObjectData.has("query_datas")){
                                JSONObject objectQueryDatas = jsonObjectData.optJSONObject("query_datas");
                                if(objectQueryDatas!=null){
                                    if(objectQueryDatas.has("is_query")){
                                        String is_query = objectQueryDatas.optString("is_query");
                                        consultMsgItem.setIs_query(is_query);
                                    }
                                    if(objectQueryDatas.has("query_type")){
                                        String query_type = objectQueryDatas.optString("query_type");
                                        consultMsgItem.setQuery_type(query_type);
                                    }
                                    if(objectQueryDatas.has("query_time")){
                                        String query_time = objectQueryDatas.optString("query_time");
                                        consultMsgItem.setQuery_time(query_time);
                                    }
                                }
                            }


                            dataList.add(consultMsgItem);
                        }
                    }
                }
                map.put("data_list",dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards the map built so far. Callers see null, not a partial result.
            return null;
        }
        return map;
    }
}
