/*
 * Holds one row of the consultation message list as ParseConsultUtil builds it: coach identity and
 * avatar, record status, end time, o_id and query state. Every value is kept as the raw string
 * taken from the JSON, so numbers and flags are not converted here. A key that is missing from the
 * response leaves its field null.
 */
package com.oblefen.zhongtui.user.ModularConsult.model;

import com.oblefen.zhongtui.user.base.BaseItem;

public class ConsultMsgItem extends BaseItem {
    private String coach_header;
    private String coach_nickname;
    private String record_status;
    private String coach_accid;
    private String coach_id;
    private String end_time;
    private String o_id;
    /**
     * ParseConsultUtil never sets this field. It reads the nested query_datas object key by key
     * into the three fields below instead.
     */
    private String query_datas;
    /**
     * Set only when query_datas is a JSON object that contains is_query. optString turns a number
     * or boolean there into text, so true becomes "true".
     */
    private String is_query;
    private String query_type;
    /**
     * Like the two fields above it, this stays null when query_datas is absent or is not an
     * object.
     */
    private String query_time;

    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public String getCoach_accid() {
        return coach_accid;
    }

    public void setCoach_accid(String coach_accid) {
        this.coach_accid = coach_accid;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getCoach_header() {
        return coach_header;
    }

    public void setCoach_header(String coach_header) {
        this.coach_header = coach_header;
    }

    public String getCoach_nickname() {
        return coach_nickname;
    }

    public void setCoach_nickname(String coach_nickname) {
        this.coach_nickname = coach_nickname;
    }


    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getQuery_datas() {
        return query_datas;
    }

    public void setQuery_datas(String query_datas) {
        this.query_datas = query_datas;
    }

    public String getIs_query() {
        return is_query;
    }

    public void setIs_query(String is_query) {
        this.is_query = is_query;
    }

    public String getQuery_type() {
        return query_type;
    }

    public void setQuery_type(String query_type) {
        this.query_type = query_type;
    }

    public String getQuery_time() {
        return query_time;
    }

    public void setQuery_time(String query_time) {
        this.query_time = query_time;
    }
}
