package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK config and entry: init keeps the app id (appsid) and calls no
 * listener back; other options are ignored.
 */
public class BDAdConfig {
    static String appsid;
    private final String configAppsid;

    private BDAdConfig(String appsid) {
        this.configAppsid = appsid;
    }

    public interface BDAdInitListener {
    }

    public void init() {
        appsid = configAppsid;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
