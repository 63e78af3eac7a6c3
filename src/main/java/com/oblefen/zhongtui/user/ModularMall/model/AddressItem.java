/*
 * Bean for one delivery address, filled field by field through setters and read through getters,
 * with no parsing, checks or derived values. Every field is a String, ids and flags included, and
 * each starts null. Region data is held twice: once as province, city and district, and again as
 * province_name, city_name and district_name, alongside separate province and city ids and a
 * citycode. Nothing in this class keeps these parallel fields in step, so callers read whichever
 * set they filled.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

/**
 * 收货地址.
 */
public class AddressItem {

    private String pid;
    private String mcode;
    /**
     * Kept apart from city_id; no setter here writes one from the other.
     */
    private String citycode;
    private String pct;
    private String address;
    private String name;
    private String phone;
    private String moren;
    private String zipCode;
    private String lav;
    private String is_default;
    private String province_id;
    /**
     * These three plain region strings are independent of the *_name fields further down; setting
     * one set leaves the other unchanged.
     */
    private String province;
    private String city;
    private String district;
    private String update_time;
    /**
     * The second set of region names, read and written separately from province, city and district
     * above.
     */
    private String province_name;
    private String city_name;
    private String city_id;
    private String district_name;
    private String itc;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returned as the raw string; any meaning of its value is left to callers.
     */
    public String getMoren() {
        return moren;
    }

    public void setMoren(String moren) {
        this.moren = moren;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLav() {
        return lav;
    }

    public void setLav(String lav) {
        this.lav = lav;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getItc() {
        return itc;
    }
}
