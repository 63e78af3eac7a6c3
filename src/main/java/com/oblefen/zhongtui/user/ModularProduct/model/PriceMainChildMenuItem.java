/*
 * Plain data holder for one child menu entry: names, an alphabet letter, a picture url, a check
 * flag, a parameter value, a second-level category id and a top number. All are set and read
 * through getters and setters, with no other logic.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

public class PriceMainChildMenuItem {

    private String manuId;
    private String name;
    private String alphabet;
    private String picUrl;
    /**
     * Starts false; only setCheck changes it.
     */
    private boolean isCheck;
    private String paramVal;
    private String subcateId;  //二级目录id
    /**
     * Kept as text, like every field here except isCheck.
     */
    private String topNum;
    private String enName;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getTopNum() {
        return topNum;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getParamVal() {
        return paramVal;
    }

    public void setParamVal(String paramVal) {
        this.paramVal = paramVal;
    }

    public String getSubcateId() {
        return subcateId;
    }

    public void setSubcateId(String subcateId) {
        this.subcateId = subcateId;
    }

    public String getManuId() {
        return manuId;
    }

    public void setManuId(String manuId) {
        this.manuId = manuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }
}
