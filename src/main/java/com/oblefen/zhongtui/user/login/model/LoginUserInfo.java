/*
 * Holds the logged-in user's fields as plain strings with no logic. Any numeric value among them
 * has to be parsed before arithmetic. datet and shopcart_num have setters but no getters, so they
 * can be stored but not read back through this class.
 */
package com.oblefen.zhongtui.user.login.model;

/**
 * The logged-in user (the server's cookinfo).
 */
public class LoginUserInfo {

    private String mcode;
    /**
     * Stored and returned exactly as given; this class neither checks nor refreshes it.
     */
    private String token;
    private String username;
    private String faceImg;
    private String datet;
    private String phone;
    private String hongbao;
    private String jifeng;
    private String shoucang_num;
    private String zuji_num;
    private String shopcart_num;
    private String mcodeerimg;
    private String tui;

    /**
     * The server identifies a user by mcode only.
     */
    public String getUserid() {
        // getUserid and getMcode return the same field, so there is no separate user id. Calling
        // setMcode changes what both return.
        return mcode;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setDatet(String datet) {
        this.datet = datet;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    public String getJifeng() {
        return jifeng;
    }

    public void setJifeng(String jifeng) {
        this.jifeng = jifeng;
    }

    public String getShoucang_num() {
        return shoucang_num;
    }

    public void setShoucang_num(String shoucang_num) {
        this.shoucang_num = shoucang_num;
    }

    public String getZuji_num() {
        return zuji_num;
    }

    public void setZuji_num(String zuji_num) {
        this.zuji_num = zuji_num;
    }

    public void setShopcart_num(String shopcart_num) {
        this.shopcart_num = shopcart_num;
    }

    public String getMcodeerimg() {
        return mcodeerimg;
    }

    public void setMcodeerimg(String mcodeerimg) {
        this.mcodeerimg = mcodeerimg;
    }

    public String getTui() {
        return tui;
    }

    public void setTui(String tui) {
        this.tui = tui;
    }
}
