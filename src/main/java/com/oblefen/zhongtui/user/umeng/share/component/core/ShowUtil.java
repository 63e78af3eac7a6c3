/*
 * Shows a centered toast for a finished share: a clipboard notice for a successful COPY_URL,
 * nothing for SYS_SHARE, and "success" or "failure" for the rest, with CANCEL and FAILE both shown
 * as failure. A null state is only printed.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.utils.ToastUtils;

public class ShowUtil {

    public static void show(ShareState shareState){
        try {
            Util.check(shareState);
            if(shareState == ShareState.SUCCESS && shareState.getSharePlateform() == ShareType.COPY_URL){
                ToastUtils.showInCenter(MAppliction.getInstance(), "已复制到剪切板");
                return;
            }

            if(shareState.getSharePlateform() != ShareType.SYS_SHARE){
                String msg = (shareState == ShareState.SUCCESS ? "成功" : "失败");
                ToastUtils.showInCenter(MAppliction.getInstance(), "分享"+msg);
            }

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }

    }
}
