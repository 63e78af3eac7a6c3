/*
 * Plain bean for one home-screen entry: type, name, picture, url and con are all strings, set and
 * read through plain accessors with no checks or derived values, and each stays null until its
 * setter runs.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

/**
 * 首页功能入口 (menu icon); also a tag of the address screen.
 */
public class FunctionItem {

    private String type;
    private String name;
    private String pic;
    private String url;
    private String con;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
