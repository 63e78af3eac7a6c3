/*
 * Carries one product's listing data, mostly as strings, and lets it move between Android
 * components as a Parcelable and be written with Java serialization. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because a Parcel holds no
 * field names. Only part of the fields go through a Parcel: storeflag, tag, parmas, imptrackers,
 * clktrackers and createTime are never written, so an object rebuilt through CREATOR has those at
 * their defaults. The handler field is transient, so Java serialization skips it as well.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单商品基类
 */
public class ProductPlain implements Parcelable ,Serializable{
    /**
     * Fixed stream version for Java serialization; changing it makes streams written with the old
     * value fail to deserialize into this class.
     */
    private static final long serialVersionUID = -7129388105204931843L;
    private String proID;//商品ID
    private String name;//商品名称
    private String otherName;//其他名称
    private String subcateID;//一级分类ID
    private String secondSubcateID;//二级分类ID
    private String manuID;//品牌ID
    private String seriesID;//系列ID
    private String manuName;//品牌名称
    private String seriesName;//系列名称
    private String commend;
    private String subcateName;//分类名称
    private String seriesProNum;//系列产品数量
    private String pic;//产品图片地址
    private String reviewNum;//评论数量
    private String price;//价格
    private String priceMore;
    /**
     * Held as an int, unlike the string IDs above, and parcelled with writeInt rather than
     * writeString.
     */
    private int locationID;//地区id
    private float userCommStar;//用户星级评分
    private String award;
    private String cooperationName;//合作商名称
    private String cooperationPrice;//合作商价格
    private String thisWeekHit;
    /**
     * Selection state kept with the product data; it is parcelled as an int, 1 for true and 0 for
     * false, so a checked item stays checked after a Parcel round trip.
     */
    private boolean isChecked;//是否已选择
    /**
     * Kept as a raw int rather than a boolean and parcelled unchanged, so whatever value is set
     * here comes back the same from a Parcel.
     */
    private int isStop;
    /**
     * Parcelled like isChecked, as 1 or 0.
     */
    private boolean isMoreProduct;
    private int type;//类别
    /**
     * Starts at 0 and is not written to a Parcel, so an object rebuilt from one always has 0 here
     * whatever the sending object held.
     */
    private int storeflag=0;
    private String KouBeiRank;
    private String title;//标题
    private String tag;//标签
    private String monthlyUse;
    private String detailUrl;//详情链接
    private String voteNum;//投票数
    private String reducePrice;
    private String expectPrice;
    private int number;
    /**
     * Neither this list nor the two tracker lists below go into a Parcel; Java serialization
     * writes them only if the list objects themselves are serializable.
     */
    private ArrayList<String> parmas;
    private List<String> imptrackers;
    private List<String> clktrackers;
    private String createTime;
    /**
     * Transient, so Java serialization leaves it out and a deserialized object has null here; it
     * is not parcelled either.
     */
    private transient Handler handler;
    public ProductPlain() {
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public String getExpectPrice() {
        return expectPrice;
    }

    public void setExpectPrice(String expectPrice) {
        this.expectPrice = expectPrice;
    }

    public String getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(String voteNum) {
        this.voteNum = voteNum;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMonthlyUse() {
        return monthlyUse;
    }

    public void setMonthlyUse(String monthlyUse) {
        this.monthlyUse = monthlyUse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKouBeiRank() {
        return KouBeiRank;
    }

    public void setKouBeiRank(String kouBeiRank) {
        KouBeiRank = kouBeiRank;
    }

    public String getPriceMore() {
        return priceMore;
    }

    public void setPriceMore(String priceMore) {
        this.priceMore = priceMore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }




    public List<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public List<String> getClktrackers() {
        return clktrackers;
    }

    public void setClktrackers(List<String> clktrackers) {
        this.clktrackers = clktrackers;
    }

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public String getCooperationName() {
        return cooperationName;
    }

    public void setCooperationName(String cooperationName) {
        this.cooperationName = cooperationName;
    }

    public String getCooperationPrice() {
        return cooperationPrice;
    }

    public void setCooperationPrice(String cooperationPrice) {
        this.cooperationPrice = cooperationPrice;
    }

    public ArrayList<String> getParmas() {
        return parmas;
    }

    public void setParmas(ArrayList<String> parmas) {
        this.parmas = parmas;
    }

    public String getThisWeekHit() {
        return thisWeekHit;
    }

    public void setThisWeekHit(String thisWeekHit) {
        this.thisWeekHit = thisWeekHit;
    }

    /**
     * Parcelled with writeInt, so the count survives a Parcel round trip unchanged.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getProID() {
        return proID;
    }

    public void setProID(String proID) {
        this.proID = proID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getSubcateID() {
        return subcateID;
    }

    public void setSubcateID(String subcateID) {
        this.subcateID = subcateID;
    }

    public String getManuID() {
        return manuID;
    }

    public void setManuID(String manuID) {
        this.manuID = manuID;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getSecondSubcateID() {
        return secondSubcateID;
    }

    public void setSecondSubcateID(String secondSubcateID) {
        this.secondSubcateID = secondSubcateID;
    }

    public String getManuName() {
        return manuName;
    }

    public void setManuName(String manuName) {
        this.manuName = manuName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public String getSubcateName() {
        return subcateName;
    }

    public void setSubcateName(String subcateName) {
        this.subcateName = subcateName;
    }

    public String getSeriesProNum() {
        return seriesProNum;
    }

    public void setSeriesProNum(String seriesProNum) {
        this.seriesProNum = seriesProNum;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public float getUserCommStar() {
        return userCommStar;
    }

    public void setUserCommStar(float userCommStar) {
        this.userCommStar = userCommStar;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Used by the Android Parcel machinery to rebuild objects: createFromParcel hands the Parcel
     * to the constructor below, and newArray gives an array of the requested length whose slots
     * are all null.
     */
    public static final Creator<ProductPlain> CREATOR = new Creator<ProductPlain>() {
        @Override
        public ProductPlain createFromParcel(Parcel parcel) {
            return new ProductPlain(parcel);
        }

        @Override
        public ProductPlain[] newArray(int i) {
            return new ProductPlain[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; string, int and float reads
     * must line up one to one, and adding or moving a field on one side only shifts every later
     * value into the wrong field.
     */
    public ProductPlain(Parcel parcel){
        proID = parcel.readString();
        name = parcel.readString();
        otherName = parcel.readString();
        subcateID = parcel.readString();
        manuID = parcel.readString();
        seriesID = parcel.readString();
        secondSubcateID = parcel.readString();
        manuName = parcel.readString();
        seriesName = parcel.readString();
        commend = parcel.readString();
        subcateName = parcel.readString();
        // locationID sits between subcateName and seriesProNum in the stream, matching the write
        // order rather than the field declaration order.
        locationID = parcel.readInt();
        seriesProNum = parcel.readString();
        award = parcel.readString();
        pic = parcel.readString();
        userCommStar = parcel.readFloat();
        reviewNum = parcel.readString();
        price = parcel.readString();
        // Booleans come back from ints: 1 gives true and any other value gives false, so a written
        // 0 reads back as false.
        isMoreProduct=parcel.readInt()==1?true:false;
        number=parcel.readInt();
        isChecked=parcel.readInt()==1?true:false;
        thisWeekHit=parcel.readString();
        cooperationName=parcel.readString();
        cooperationPrice=parcel.readString();
        isStop=parcel.readInt();
        type=parcel.readInt();
        priceMore=parcel.readString();
        KouBeiRank=parcel.readString();
        title=parcel.readString();
        monthlyUse=parcel.readString();
        detailUrl=parcel.readString();
        voteNum=parcel.readString();
        reducePrice=parcel.readString();
        expectPrice=parcel.readString();
    }

    /**
     * 0 means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 34 values, and each must have a matching read at the same position in the Parcel
     * constructor; the flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(proID);
        parcel.writeString(name);
        parcel.writeString(otherName);
        parcel.writeString(subcateID);
        parcel.writeString(manuID);
        parcel.writeString(seriesID);
        parcel.writeString(secondSubcateID);
        parcel.writeString(manuName);
        parcel.writeString(seriesName);
        parcel.writeString(commend);
        parcel.writeString(subcateName);
        parcel.writeInt(locationID);
        parcel.writeString(seriesProNum);
        parcel.writeString(award);
        parcel.writeString(pic);
        parcel.writeFloat(userCommStar);
        parcel.writeString(reviewNum);
        parcel.writeString(price);
        // Each boolean goes out as 1 or 0 through writeInt, the form the constructor expects when
        // it compares against 1.
        parcel.writeInt(isMoreProduct?1:0);
        parcel.writeInt(number);
        parcel.writeInt(isChecked?1:0);
        parcel.writeString(thisWeekHit);
        parcel.writeString(cooperationName);
        parcel.writeString(cooperationPrice);
        parcel.writeInt(isStop);
        parcel.writeInt(type);
        parcel.writeString(priceMore);
        parcel.writeString(KouBeiRank);
        parcel.writeString(title);
        parcel.writeString(monthlyUse);
        parcel.writeString(detailUrl);
        parcel.writeString(voteNum);
        parcel.writeString(reducePrice);
        parcel.writeString(expectPrice);
    }

    public boolean isMoreProduct() {
        return isMoreProduct;
    }

    public void setMoreProduct(boolean moreProduct) {
        isMoreProduct = moreProduct;
    }

    public int getStoreflag() {
        return storeflag;
    }

    public void setStoreflag(int storeflag) {
        this.storeflag = storeflag;
    }

    /**
     * The handler is neither parcelled nor serialized, so it is only present on the instance where
     * setHandler was called.
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Static accessor for the serialization version constant, so it returns the same value for
     * every instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
