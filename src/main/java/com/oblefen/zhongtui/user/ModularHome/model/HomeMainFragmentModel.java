/*
 * Fetches the home page focus images and channel list with one POST whose URL depends on the code
 * argument.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import com.oblefen.zhongtui.user.ModularHome.api.HomeAccessor;
import com.oblefen.zhongtui.user.ModularHome.control.HomeMainFragmentControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class HomeMainFragmentModel implements HomeMainFragmentControl.Model {

    /**
     * 请求首页焦点图和频道列表
     * @param code
     * @return
     */
    @Override
    public Flowable<String> getHomeMainFragmentData(String code){
        String url = HomeAccessor.getFocusAndChannelUrl(code);

        // The body's idcode comes from the shared AppInfoManager instance, not from code, so it
        // carries whatever that field holds when the call runs.
        Parameter parameter=new Parameter();
        AppInfoManager manager = AppInfoManager.getInstance();
        parameter.put("idcode", manager.idCode);

        return NetContent.httpPostRX(url,parameter);
    }
}
