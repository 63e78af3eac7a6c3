// Stand-in for the GeTui one-tap login SDK's GyConfig (not served): the settings of GYManager.init.
package com.g.gysdk;

import android.content.Context;

public class GyConfig {

    final GyCallBack callBack;

    private GyConfig(Builder builder) {
        callBack = builder.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean preLoginUseCache;
        private boolean debug;
        private boolean eLoginDebug;
        private GyCallBack callBack;

        Builder(Context context) {
            this.context = context;
        }

        public Builder preLoginUseCache(boolean preLoginUseCache) {
            this.preLoginUseCache = preLoginUseCache;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder eLoginDebug(boolean eLoginDebug) {
            this.eLoginDebug = eLoginDebug;
            return this;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * build keeps only the callback: the context, the cache flag and both debug flags are
         * dropped in this stub, while the GeTui SDK applies them at init.
         */
        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
