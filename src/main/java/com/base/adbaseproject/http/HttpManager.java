/*
 * Singleton that gathers device identifiers once in init and sends JSON POST requests about the
 * app and device to a backend. Each public method fills an EventBean, serializes it with Gson on
 * the caller's thread, and hands it to sendPostRequest, which starts a thread that only enqueues
 * an OkHttp call on one shared client. Responses are parsed into ResponseBean and routed to an
 * HttpCallBack as onSuccess or failed, or dropped when no callback is given. init must run before
 * requests that carry device fields; until then those fields are null or empty, and checkDevice
 * sends nothing.
 */
package com.base.adbaseproject.http;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.base.adbaseproject.BaseApplication;
import com.base.adbaseproject.R;
import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.ConstantConfig;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.utils.DateUtils;
import com.base.adbaseproject.utils.MmKvManager;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    private static HttpManager instance;

    /**
     * Starts empty rather than null; checkDevice treats empty as not yet known, and also rejects
     * the null that Settings.Secure can return.
     */
    private String androidId="";

    /**
     * This and the device fields below are set only by init and never refreshed, so a later IP
     * change is not reflected; before init they are null, and Gson's default settings leave null
     * fields out of the JSON.
     */
    private String uniqueDeviceId;

    private String manufacturer;

    private String deviceModel;

    private String androidID;

    private String ipAddress;

    private OkHttpClient client;

    private Gson gson;

    /**
     * Endpoint paths; each is appended as-is to getBaseUrl's result.
     */
    private static final String uploadEventUrl="/updateEventMethod";

    /**
     * Used only when the configured web URL is null or empty.
     */
    private static final String baseUrl="https://api.adbase.example";
    private static final String checkAdLoadMethod="/checkAdLoadMethod";
    private static final String getAppConfig="/getAppConfig";

    private static final String loadAdConfigUrl="/loadAdConfigUrl";

    private static final String getIncomeByDevice="/getIncomeByDevice";



    /**
     * One OkHttpClient serves every request, so its connection pool and dispatcher are shared.
     */
    private HttpManager() {
        client = new OkHttpClient();
        gson=new Gson();
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public String getAndroidId(){
        return androidId;
    }

    private String getBaseUrl(){
       // Read on every request, so a newly configured URL takes effect on the next call; null or
       // "" falls back to the default, and anything else is used unchanged.
       String webUrl= AdConfigManager.getInstance().getWebDataSysUrl();
       if(webUrl!=null&&!webUrl.isEmpty()){
           return webUrl;
       }else{
           return baseUrl;
       }
    }

    /**
     * Captures identifiers once: the Android ID from Settings.Secure, the rest from DeviceUtils,
     * and an IPv4 address (the true argument) from NetworkUtils.
     */
    public void init(Context context){
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        uniqueDeviceId=DeviceUtils.getUniqueDeviceId();
        manufacturer = DeviceUtils.getManufacturer();
        deviceModel = DeviceUtils.getModel();
        androidID = DeviceUtils.getAndroidID();
        ipAddress = NetworkUtils.getIPAddress(true);
    }
    /**
     * Mutates the caller's bean, overwriting device, app and time fields before sending; the
     * upload is fire-and-forget, so no result or error reaches the caller.
     */
    public void toUploadEventInfo(EventBean bean){
        String channelId=MmKvManager.getInstance().getStringData("userChannel");
        String appName= BaseApplication.getInstance().getString(R.string.app_name);
        bean.setOsPlatform("Android");
        bean.setPhoneBrand(manufacturer);
        bean.setPhoneModel(deviceModel);
        bean.setIpAddress(ipAddress);
        bean.setUniqueDeviceId(uniqueDeviceId);
        bean.setAndroidId(androidId);
        bean.setAppId("com.gglm.cydg");
        bean.setAppName(appName);
        bean.setCreateTime(System.currentTimeMillis());
        bean.setDayTime(DateUtils.getFormatDayTime(System.currentTimeMillis(),"yyyy-MM-dd"));
        bean.setPckName("com.gglm.cydg");
        // Without a stored channel the bean keeps whatever channel it already had.
        if(channelId!=null){
            bean.setUserChannel(channelId);
        }
        // A value matching none of the five constants leaves adTypeName unchanged.
        if(bean.getAdTypeValue()==ConstantConfig.adTypeJiLi){
            bean.setAdTypeName("激励视频");
        }
        if(bean.getAdTypeValue()==ConstantConfig.adTypeBanner){
            bean.setAdTypeName("横幅广告");
        }
        if(bean.getAdTypeValue()==ConstantConfig.adTypeKp){
            bean.setAdTypeName("开屏广告");
        }
        if(bean.getAdTypeValue()==ConstantConfig.adTypeInsert){
            bean.setAdTypeName("插屏广告");
        }
        if(bean.getAdTypeValue()==ConstantConfig.adTypeFeed){
            bean.setAdTypeName("信息流广告");
        }
        // Serialized here, on the caller's thread, so edits to the bean after this call do not
        // reach the request.
        String json=gson.toJson(bean);
        sendPostRequest(json,getBaseUrl()+uploadEventUrl);
    }

    /**
     * 获取应用配置信息
     */
    public void  getFkConfigInfo(HttpCallBack back){
        // Sends only the app id to the config endpoint; the result or failure arrives through back
        // on an OkHttp thread.
        EventBean bean=new EventBean();
        bean.setAppId("com.gglm.cydg");
        String json=gson.toJson(bean);
        sendPostCallBack(json,getBaseUrl()+getAppConfig,back);
    }
    /**
     * 获取设备当天的收益信息
     */
    public void getAmountByDevice(HttpCallBack back){
        // Asks for today's income for this device; unlike checkDevice it sends even when androidId
        // is still empty.
        EventBean bean=new EventBean();
        bean.setAndroidId(androidId);
        bean.setAppId("com.gglm.cydg");
        bean.setDayTime(DateUtils.getFormatDayTime(System.currentTimeMillis(),"yyyy-MM-dd"));
        String json=gson.toJson(bean);
        Log.d("xyc", "getAmountByDevice: json="+json);
        sendPostCallBack(json,getBaseUrl()+getIncomeByDevice,back);
    }

    /**
     * 检查设备的广告加载状态，未取到androidId时不请求
     */
    public void checkDevice(HttpCallBack back){
        // Before init, or when no id was found (empty or null), no request is sent and the
        // callback is never invoked.
        if(androidId==null||androidId.equals("")){
           return;
        }
        EventBean bean=new EventBean();
        bean.setAndroidId(androidId);
        bean.setAppId("com.gglm.cydg");
        String json=gson.toJson(bean);
        // The new thread only enqueues the call; the request itself runs on OkHttp's dispatcher,
        // so this method returns at once.
        new Thread(()->  sendPostRequest(json,getBaseUrl()+checkAdLoadMethod,back)).start();


    }

    /**
     * 获取应用的配置信息
     */
    public void getAppConfigData(HttpCallBack back){
        // Posts the same payload to the same endpoint as getFkConfigInfo; the thread is started
        // here rather than in sendPostCallBack.
        EventBean bean=new EventBean();
        bean.setAppId("com.gglm.cydg");
        String json=gson.toJson(bean);
        new Thread(()-> sendPostRequest(json,getBaseUrl()+getAppConfig,back)).start();
    }


    /**
     * A null callback means the response is logged and then ignored.
     */
    private void sendPostRequest(String json,String url){
        new Thread(()-> sendPostRequest(json,url,null)).start();

    }


    private void sendPostCallBack(String json,String url,HttpCallBack back ){
        new Thread(()-> sendPostRequest(json,url,back)).start();
    }


    /**
     * The callback runs on an OkHttp worker thread, not the main thread, so UI work has to be
     * posted elsewhere. A network failure or an unreadable body reaches it as failure code 500.
     */
    private void sendPostRequest(String json,String url,HttpCallBack callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d("xyc", "sendPostRequest: 11");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns immediately; exactly one of onFailure or onResponse runs later for this
        // call.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("xyc", "onFailure: baseUrl="+url);
                Log.d("xyc", "onFailure: e="+e.getMessage());
                if(callback!=null){
                    callback.failed(500,e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read exactly once. A non-JSON body (an error page) or an empty one
                // gives no bean and is reported as a failure.
                String jsonBean=response.body().string();
                Log.d("xyc", "onFailure: baseUrl="+url);
                Log.d("xyc", "onResponse: response="+jsonBean);
                // Without a callback the body is still read and logged, then discarded.
                if(callback==null)return;
                ResponseBean bean;
                try {
                    bean=gson.fromJson(jsonBean,ResponseBean.class);
                } catch (JsonSyntaxException e) {
                    bean=null;
                }
                if(bean==null){
                    callback.failed(500,"结果为空");
                    return;
                }
                // The HTTP status is not checked; only the body's code decides, so
                // {"code":3,"msg":"x"} calls failed(3,"x") whatever the status line said.
                if(bean.getCode()==0){
                    // Code 0 with null data, as in {"code":0,"data":null}, is still reported as
                    // failure 500.
                    if(bean.getData()==null){
                        callback.failed(500,"结果为空");
                    }else{
                        callback.onSuccess(bean.getData(), bean.getMsg());
                    }
                }else{
                    callback.failed(bean.getCode(),bean.getMsg());
                }
            }
        });
    }


    private void sendPostHttp(String json,String url,HttpListCallBack callBack ) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("xyc", "onFailure: e="+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonBean=response.body().string();
                Log.d("xyc", "onResponse: response="+jsonBean);
                if(callBack==null)return;
                ResponseListBean bean=gson.fromJson(jsonBean,ResponseListBean.class);
                if(bean.getCode()==0){
                    if(bean.getData()==null){
                        callBack.failed(500,"结果为空");
                    }else{
                        callBack.onSuccess(bean.getData(), bean.getMsg());
                    }
                }else{
                    callBack.failed(bean.getCode(),bean.getMsg());
                }
            }
        });
    }

}
