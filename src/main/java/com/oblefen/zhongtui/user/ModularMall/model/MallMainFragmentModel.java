/*
 * Fetches the mall home data for one channel. MallAccessor turns the channel code into a URL, and
 * NetContent sends a GET with no parameters, returning a Flowable of the raw response string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.MallMainFragmentControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: MallMainFragmentModel
 * @Description: 商城首页部分
 */

public class MallMainFragmentModel implements MallMainFragmentControl.Model {

    public MallMainFragmentModel() {

    }

    @Override
    public Flowable<String> getMallMainFragmentData(String channelCode) {
        String url = MallAccessor.getChannelUrl(channelCode);
        // Unlike most of the POST-based mall models, no idcode or mcode is attached to this
        // request.
        Parameter params = new Parameter();
        return NetContent.httpGetRX(url, params);
    }
}
