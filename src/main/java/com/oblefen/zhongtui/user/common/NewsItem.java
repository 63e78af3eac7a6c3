/*
 * Holds one banner entry as plain fields with no logic. clickUrl and primaryKey can be set but not
 * read here. pic, thumb, trackUrl and ad can be read but have no setter, so no method in this
 * class assigns them.
 */
package com.oblefen.zhongtui.user.common;

/**
 * 焦点图 (banner) item.
 */
public class NewsItem {

    private String id;
    private String title;
    private String type;
    private String image;
    private String clickUrl;
    private String con;
    private String primaryKey;
    private String pic;
    private String thumb;
    private String trackUrl;
    /**
     * An int, so it reads 0 until something assigns it. With no setter here, 0 is what getAd
     * returns for an item filled only through these setters.
     */
    private int ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getPic() {
        return pic;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public int getAd() {
        return ad;
    }
}
