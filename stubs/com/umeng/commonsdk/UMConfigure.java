// Stand-in for the Umeng common SDK's UMConfigure (not served; no network).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static boolean policyGranted;

    /**
     * Records whether the user accepted the privacy policy; nothing is reported anywhere.
     */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
