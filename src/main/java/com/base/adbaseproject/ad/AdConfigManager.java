/*
 * Stores the app's ad configuration through MmKvManager and picks which ad platform to use.
 * getAppConfigData fetches the config through HttpManager and writes the position data, the web,
 * ad and fk switch states and the web URL; the getters read those stored values back.
 * getCurrentAdPlatform combines a locally stored platform choice with the open flags in the stored
 * position data. initSdk starts each platform manager's SDK on a background thread unless the
 * stored ad switch is closed.
 */
package com.base.adbaseproject.ad;

import android.content.Context;

import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.http.AppConfigCallBack;
import com.base.adbaseproject.http.HttpCallBack;
import com.base.adbaseproject.http.HttpManager;
import com.base.adbaseproject.utils.MmKvManager;

public class AdConfigManager {

    private AdConfigManager() {
    }

    /**
     * Returns the single instance held by AdConfigManagerHolder; the JVM creates it once, the
     * first time this method touches the holder class.
     */
    public static AdConfigManager getInstance() {
        return AdConfigManagerHolder.instance;
    }

    public ResponseDataBean getAdPosData() {
        return MmKvManager.getInstance().getAdPos();
    }

    public void setAdPosData(ResponseDataBean mResponseDataBean) {
        MmKvManager.getInstance().setAdPos(mResponseDataBean);
    }

    //自定义广告的广告平台
    public int getCurrentAdPlatform() {
        // A stored non-zero platform wins outright; when the stored value is 0 the flag-derived
        // platform is used instead. Example: stored 0 with the Bd and Ks flags open gives
        // adPlatformKs (4); stored 3 returns 3 whatever the flags say.
        int currentAdPlatform = MmKvManager.getInstance().getIntData("adPlatform");
        ResponseDataBean mResponseDataBean = getAdPosData();
        // Starts from adPlatformGm, and each later open flag overwrites the earlier result. The
        // effective precedence is therefore Csj (mapped to Gm), then Gdt, Ks, Sig, TopOn and Bd;
        // with no flag open the result stays adPlatformGm.
        int netAdPlatform = ConstantConfig.adPlatformGm;
        if (mResponseDataBean.getBdOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformBaidu;
        }
        if (mResponseDataBean.getTopOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformTopOn;
        }
        if (mResponseDataBean.getSigOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformSig;
        }
        if (mResponseDataBean.getKsOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformKs;
        }
        if (mResponseDataBean.getGdtOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformGdt;
        }
        if (mResponseDataBean.getCsjOpenState() == ConstantConfig.openState) {
            //标志位开启
            netAdPlatform = ConstantConfig.adPlatformGm;
        }
        if (currentAdPlatform == 0) {
            //为0，则使用网络优先级配置的平台
            currentAdPlatform = netAdPlatform;
        }
        return currentAdPlatform;
    }

    /**
     * Runs on a new thread, so it returns before any SDK is initialised; the switch check reads
     * storage, so a getAppConfigData that completed beforehand decides whether anything starts.
     */
    public void initSdk(final Context context) {
        new Thread(() -> {
            //广告开关关闭时不初始化
            if (AdConfigManager.getInstance().getAdSwitchState() == ConstantConfig.adStateClose) {
                return;
            }
            // HttpManager is set up first, then each platform manager in turn with a null
            // listener, so callers get no completion signal from here.
            HttpManager.getInstance().init(context);
            GroMoreManager.getInstance().doInit(context, null);
            UnionManager.getInstance().init(context, null);
            KsManager.getInstance().doSDKInit(context, null);
            SigMobManager.getInstance().init(context, null);
            BdAdManager.getInstance().doInit(context, null);
        }).start();
    }

    /**
     * Storing 0 makes getCurrentAdPlatform fall back to the flags in the stored position data.
     */
    public void setCurrentAdPlatform(int adPlatform) {
        MmKvManager.getInstance().setInt("adPlatform", adPlatform);
    }

    public int getWebSystemState() {
        return MmKvManager.getInstance().getIntData("webSystemState");
    }

    public void setWebSystemState(int webSystemState) {
        MmKvManager.getInstance().setInt("webSystemState", webSystemState);
    }

    public int getAdSwitchState() {
        return MmKvManager.getInstance().getIntData("adSwitchState");
    }

    public void setAdSwitchState(int adSwitchState) {
        MmKvManager.getInstance().setInt("adSwitchState", adSwitchState);
    }

    public int getAdFkState() {
        return MmKvManager.getInstance().getIntData("adAdFkState");
    }

    public void setAdFkState(int adState) {
        MmKvManager.getInstance().setInt("adAdFkState", adState);
    }

    public void setWebDataSysUrl(String webUrl) {
        if (webUrl != null && !webUrl.isEmpty()) {//不为空才更新
            MmKvManager.getInstance().setString("webDataSysUrl", webUrl);
        }
    }

    public String getWebDataSysUrl() {
        return MmKvManager.getInstance().getStringData("webDataSysUrl");
    }

    /**
     * Every outcome ends in onComplete when callBack is non-null, so callers can wait on it
     * whether or not the fetch succeeded.
     */
    public void getAppConfigData(AppConfigCallBack callBack) {
        HttpManager.getInstance().getAppConfigData(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean mResponseDataBean, String data) {
                // A null response, like a failure, writes nothing and leaves the previously stored
                // configuration in effect.
                if (mResponseDataBean == null) {
                    if (callBack != null) callBack.onComplete();
                    return;
                }
                // Everything is stored before onComplete fires, so a caller reacting to it sees
                // the fresh platform flags and switch states; a null or empty web URL keeps the
                // previous one.
                setAdPosData(mResponseDataBean);
                setWebSystemState(mResponseDataBean.getWebOpenState());
                setAdSwitchState(mResponseDataBean.getAdOpenState());
                setAdFkState(mResponseDataBean.getFkOpenState());
                setWebDataSysUrl(mResponseDataBean.getWebUrl());
                if (callBack != null) callBack.onComplete();
            }

            @Override
            public void failed(int code, String msg) {
                if (callBack != null) callBack.onComplete();
            }
        });
    }


    private static class AdConfigManagerHolder {
        public static final AdConfigManager instance = new AdConfigManager();
    }

}
