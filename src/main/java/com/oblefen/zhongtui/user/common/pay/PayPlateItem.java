/*
 * Plain holder for one payment method shown in the picker: an id string, a display name and a
 * drawable resource id. PayPlateListPopuleActivity creates these objects and
 * PayPlateListRecyclerAdapter draws the name and icon. The chosen object is posted on EventBus
 * as-is.
 */
package com.oblefen.zhongtui.user.common.pay;

import com.oblefen.zhongtui.user.base.BaseItem;

/*
 * 注释: 公共支付方式直接封装类
 * */
public class PayPlateItem extends BaseItem {

    private String payPlateId;                      // 支付方式ID

    private String payPlateName;                    // 支付方式名称

    /**
     * This value is passed straight to ImageView.setImageResource by the adapter.
     */
    private int payPlateIconRes;                    //  支付方式图标资源

    /**
     * The no-arg constructor leaves the id and name null and the icon 0. The adapter then hides
     * the name, because it is empty.
     */
    public PayPlateItem() {
    }

    public PayPlateItem(String payPlateId, String payPlateName, int payPlateIconRes) {
        this.payPlateId = payPlateId;
        this.payPlateName = payPlateName;
        this.payPlateIconRes = payPlateIconRes;
    }

    public String getPayPlateId() {
        return payPlateId;
    }

    public void setPayPlateId(String payPlateId) {
        this.payPlateId = payPlateId;
    }

    public String getPayPlateName() {
        return payPlateName;
    }

    public void setPayPlateName(String payPlateName) {
        this.payPlateName = payPlateName;
    }

    public int getPayPlateIconRes() {
        return payPlateIconRes;
    }

    public void setPayPlateIconRes(int payPlateIconRes) {
        this.payPlateIconRes = payPlateIconRes;
    }
}
