/*
 * Plain data holder for one row of the red-envelope list. The fragment takes it from the "list"
 * entry of the response map. Every field is a String with a matching getter and setter that keep
 * the underscore spelling. No value is parsed or checked here, so amounts, dates and points stay
 * exactly as received. Fields that were never set read as null.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

public class RedEnvelopeItem {

    /**
     * Fields describing a red envelope: its id, owner code, source label, description, amount and
     * expiry date.
     */
    private String bonus_id;
    private String bonus_mcode;
    private String label_bonus_source;
    private String bonus_desc;
    private String bonus_amount;
    private String expire_date;
    /**
     * Change-log fields: a log id, the points changed, the change type, the change time and a
     * description. They are held in the same class as the envelope fields.
     */
    private String log_id;
    private String change_points;
    private String change_type;
    private String change_time;
    private String change_desc;

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getBonus_mcode() {
        return bonus_mcode;
    }

    public void setBonus_mcode(String bonus_mcode) {
        this.bonus_mcode = bonus_mcode;
    }

    public String getLabel_bonus_source() {
        return label_bonus_source;
    }

    public void setLabel_bonus_source(String label_bonus_source) {
        this.label_bonus_source = label_bonus_source;
    }

    public String getBonus_desc() {
        return bonus_desc;
    }

    public void setBonus_desc(String bonus_desc) {
        this.bonus_desc = bonus_desc;
    }

    public String getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(String bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getChange_points() {
        return change_points;
    }

    public void setChange_points(String change_points) {
        this.change_points = change_points;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }
}
