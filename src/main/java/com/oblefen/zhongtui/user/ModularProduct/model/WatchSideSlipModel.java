/*
 * Requests the watch side-slip data by posting an empty Parameter set to a URL that
 * ProductAccessor builds from ckarrnum, returning the Flowable<String> from NetContent.httpPostRX.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.WatchSideSlipControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class WatchSideSlipModel implements WatchSideSlipControl.Model {
    @Override
    public Flowable<String> getWatchSideSlipData(int sortnum, String ckarrnum) {
        // ckarrnum reaches the server only through this URL, since the request body carries no
        // values.
        final String url = ProductAccessor.getWatchSideSlipUrl(ckarrnum);
        Parameter params=new Parameter();
        return NetContent.httpPostRX(url,params);
    }
}
