/*
 * Loads goods parameter info without RxJava: loadData passes the string to GoodsParamsInfoData
 * with this presenter as the OnFinishedListener, and onSuccess parses the returned text with
 * ParseGoodsUtil.parseGoodsDetailData before handing the map to the view.
 */
package com.oblefen.zhongtui.user.ModularMall.presenter;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.control.GoodsParamsInfoControl;
import com.oblefen.zhongtui.user.ModularMall.control.ShowInfoPresenter;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParamsInfoData;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.view.GoodsParamsInfoView;

import java.util.Map;

/**
 * 码商城订单填写属性信息
 */
public class GoodsParamsInfoPresenter implements ShowInfoPresenter, GoodsParamsInfoControl.OnFinishedListener {

    private GoodsParamsInfoView mGoodsParamsInfoView;

    private GoodsParamsInfoData mGoodsParamsInfoData;

    public GoodsParamsInfoPresenter(GoodsParamsInfoView view) {
        this.mGoodsParamsInfoView = view;
        mGoodsParamsInfoData = new GoodsParamsInfoData();
    }

    @Override
    public void onDestory() {
        // 防止内存泄漏，销毁页面时将 View 置为 null
        mGoodsParamsInfoView = null;
        // Both fields become null, so loadData must not be called after onDestory or it throws a
        // NullPointerException.
        mGoodsParamsInfoData = null;
    }


    @Override
    public void loadData(String s) {
        mGoodsParamsInfoData.loadMoreDataString(s,this);
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to String, so any other type passed to onSuccess throws
        // ClassCastException.
        String s = (String) o;

        if(!TextUtils.isEmpty(s)){
            //解析
            Map map = ParseGoodsUtil.parseGoodsDetailData(s);
            if(null != map){
                // A null view, as after onDestory, means the parsed map is dropped.
                if(null != mGoodsParamsInfoView){
                    if(map.size()>=0){
                        mGoodsParamsInfoView.showGoodsParamsInfo(map);
                    }
                }
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onTheEnd() {

    }
}
