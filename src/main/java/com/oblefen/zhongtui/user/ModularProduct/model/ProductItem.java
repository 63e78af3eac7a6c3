/*
 * Plain data holder for one product record: coach details, an order id, report data and query
 * state. Every field is kept as a string and is read and written only through getters and setters.
 * It extends BaseItem, so it can be used wherever that base type is expected.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import com.oblefen.zhongtui.user.base.BaseItem;

/**
 * No constructor is declared, so every field starts as null until a setter fills it.
 */
public class ProductItem extends BaseItem {
    private String coach_id;
    private String coach_accid;
    private String coach_header;
    private String coach_nickname;
    private String end_time;//结束时间
    private String o_id;
    private String query_datas;//报告数据
    /**
     * Held as text, so callers have to compare it with strings such as "1" or "2", not with
     * numbers.
     */
    private String is_query;// 查没查过 1没查过 2查过
    private String query_type;//报价类型 false没有报价
    private String query_time;//查询时间

    /**
     * Stored and returned as given; nothing in this class interprets its value.
     */
    private String record_status;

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
