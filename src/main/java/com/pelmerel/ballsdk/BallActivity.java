/*
 * Bridges HeroSDK to a Unity player activity. The public static methods forward login, payment,
 * logout, role upload and device queries to HeroSDK. Each SDK callback result is packed into a
 * JSONObject whose EventID is an ESdkCallBack ordinal, then passed to CallUnity, which
 * reflectively hands it to the SdkManager object's OnSdkCallBack method. onCreate must run first:
 * it fills the static activity and mdeviceInfo fields that the static methods use, initializes
 * HeroSDK and registers the logout callback. Each lifecycle callback is also forwarded to HeroSDK.
 */
package com.pelmerel.ballsdk;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.IntenetUtil;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BallActivity extends UnityPlayerActivity {
    /**
     * Log tag for the messages here; Pay and getDeviceInfo also prefix it to some of their tags.
     */
    public static   String TAG        = "hero_sdk_unity";
     /**
      * Set to this instance in onCreate and used as the Context for the static SDK calls and
      * toasts; it stays null until onCreate has run.
      */
     public static   Activity activity = null;

     /**
      * App id handed to HeroSDK.init in onCreate.
      */
     public static   String appid      = "YOUR_HERO_SDK_APP_ID";

    /**
     * Only ordinal() is sent, as EventID, so declaration order defines the numbers: Error is 0,
     * login 1, Pay 3, LogOut 5, Deviceinfo 12. Inserting or reordering constants shifts every
     * later number the receiver sees.
     */
    public enum ESdkCallBack {
        Error,          //错误
        login,         //登录
        Exit,         //退出
        Pay,         //支付
        ZhuCe,       //注册
        LogOut,     //登出
        liuhaipin,  //是否刘海屏
        liuhaipinOffest,//刘海屏偏移值
        AcoountInVialed,    //账户无效
        BackPressed,    //安卓返回键
        RequestReturn,   //请求返回
        CheckPermission,  //检验权限
        Deviceinfo     //设备信息
    }
   /**
    * Created in onCreate from this activity; getDeviceInfo reads the model, device id and Android
    * version from it.
    */
   private static DeviceInfo mdeviceInfo = null;

    /**
     * Sends an Error event carrying code, msg and order; Login failures and LogOut report through
     * it.
     */
    public static void SendErro2Unity(int code,String error,String order)
    {
        // JSONObject.put drops a key when given null, so a null order becomes an empty string and
        // the order field stays present.
        if(order == null)
        {
            order = "";
        }
        JSONObject data = new JSONObject();
        try {
            data.put("EventID",ESdkCallBack.Error.ordinal());
            data.put("code",code);
            data.put("msg",error);
            data.put("order",order);
            CallUnity(data);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves UnityPlayer by name on every call and invokes its static UnitySendMessage with
     * target SdkManager and method OnSdkCallBack, passing the JSON text, or an empty string for
     * null data. Returns false when any step throws, including when the Unity class is not on the
     * classpath, and true otherwise.
     */
    public static boolean CallUnity(JSONObject data){
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = classtype.getMethod("UnitySendMessage", String.class, String.class, String.class);
            if(data == null)
            {
                // The first invoke argument is ignored for a static method, so the Class object
                // passed as receiver has no effect.
                method.invoke(classtype, "SdkManager", "OnSdkCallBack", "");
            }
            else
            {
                method.invoke(classtype, "SdkManager", "OnSdkCallBack", data.toString());
            }

            Log.e(TAG, "CallUnity: suceess" + data);
        } catch (Exception e) {
            Log.e(TAG, "CallUnity: faile" );
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so the static methods and the callbacks registered below
        // have a Context.
        activity = this;

        mdeviceInfo = DeviceInfo.instance(BallActivity.this);

        HeroSDK.init(this, appid, false);
        // logout() does not sign out; it only registers the callback that turns SDK logouts into
        // LogOut events.
        logout();
    }

    //登录
    public static void Login() {
        // On success sends a login event with uid and token; on failure sends an Error event
        // instead, so the receiver has to handle both EventIDs.
        HeroSDK.login(activity, new LoginCallback() {
            @Override
            public void onSuccess(LoginData loginData) {

                JSONObject data = new JSONObject();
                try {

                    data.put("EventID",ESdkCallBack.login.ordinal());
                    data.put("uid",loginData.getUid());
                    data.put("token",loginData.getAuthToken());
                    CallUnity(data);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(int code, String msg) {
                ConfigInfo info = ConfigInfo.getConfigInfo();

               // The message joins the prefix, the SDK msg, the config's exception URL and event
               // with no separators; order is the fixed text order, not a real order id.
               SendErro2Unity(code,"登陆失败" + msg + info.getExceptionUrl() + info.getEvent(),"order"); //登陆失败
                Log.d("login faild", "登录失败 code:" + code + "  msg ：" + msg);
            }
        });

    }
    //支付
    public static void Pay(
          String order_id,
          String order_sign,
          String product_id,
          String product_name,
          String role_name,
          String amount, String server_name, String ext

    )
   {
        OrderInfo.Builder infoBuild = new OrderInfo.Builder();

        Log.d(TAG, "Pay order_id: " + order_id);
        Log.d(TAG, "Pay order_sign: " + order_sign);
        Log.d(TAG, "Pay product_id: " + product_id);
        Log.d(TAG, "Pay product_name: " + product_name);
        Log.d(TAG, "Pay role_name: " + role_name);
        Log.d(TAG, "Pay amount: " + amount);
        Log.d(TAG, "Pay server_name: " + server_name);
        Log.d(TAG, "Pay ext: " + ext);





        // Float.parseFloat throws on a null or non-numeric amount, so a bad value aborts Pay
        // before HeroSDK.pay runs; for example "6.00" becomes 6.0f.
        infoBuild.withAmount(Float.parseFloat(amount))//订单总金额
                .withProductOrderNo(order_id)  //订单号
                .withOrderGoodsId(product_id)   //商品ID
                .withRoleName(role_name)
                .withPaySign(order_sign)
                .withOrderSubject(product_name)
                .withExtrasParams(ext).withServerName(server_name);



        OrderInfo orderInfo = infoBuild.build();


        // The result callback turns code into a toast text, with codes outside 0 to 3 keeping the
        // bare 支付 prefix, then sends a Pay event with the raw code and msg.
        HeroSDK.pay(activity, orderInfo, new PayListener() {
            @Override
            public void onResult(int code, String msg) {// 0 成功 1 失败 2 取消 3 未知
                Log.d(TAG, String.valueOf(code));
                String payResult = "支付";
                if(code == 1) payResult = "支付返回失败";
                if(code == 0) payResult = "支付成功";
                if(code ==  2) payResult = "支付取消";
                if(code == 3) payResult = "支付结果未知";

                toast(payResult);
                JSONObject data = new JSONObject();
                try {
                    data.put("EventID", ESdkCallBack.Pay.ordinal());
                    data.put("code", code);
                    data.put("msg", msg);
                    // order_id is captured from the enclosing Pay call, so the receiver can match
                    // the result to its order.
                    data.put("order", order_id);
                    CallUnity(data);
                }catch (JSONException e){
                    e.printStackTrace();
                }
               Log.d(TAG + " msg：", msg);
               Log.d(TAG + " 支付结果：", payResult);
            }
        });
    }

    //登出回调
    private static void logout(){

        // Registered once from onCreate; each SDK logout then sends a LogOut event carrying only
        // EventID.
        HeroSDK.setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                JSONObject data = new JSONObject();
                try {
                    data.put("EventID", ESdkCallBack.LogOut.ordinal());
                    CallUnity(data);
                }catch (JSONException e)
                {
                    Log.e(TAG,"call LogOut failed");
                }
            }
        });
    }
    //退出登录
    public static void LogOut() {
        // Emits an Error event (code 1, msg sdk.logout, order 123) before asking HeroSDK to log
        // out; a LogOut event arrives only through the callback set in logout().
        SendErro2Unity(1,"sdk.logout","123");
        HeroSDK.logout();
    }

    //角色信息上传
    //roleId  角色id
    //roleName 角色名称
    //type 上报类型
    public static void Upload(String roleId,String roleName,String type) {

        // Only role id, name and type come from the caller; server id and server name are fixed
        // literals.
        RoleInfo.Builder builder = new RoleInfo.Builder();
        builder.role_id(roleId).
                role_name(roleName)
                .server_id("server_id")
                .server_name("server_Name")
                .type(type);

        RoleInfo roleInfo = builder.build();
        HeroSDK.uploadRole(activity, roleInfo);
    }
    /**
     * 获取设备信息
     */
    public static void getDeviceInfo() {
        Log.d(TAG + " 设备名：", android.os.Build.DEVICE);
        Log.d(TAG + " 手机型号：",android.os.Build.MODEL);
        Log.d(TAG + " ID：", android.os.Build.ID);
        Log.d(TAG + " 操作系统版本：", android.os.Build.VERSION.RELEASE);
        Log.d(TAG + " android版本：", String.valueOf(android.os.Build.VERSION.SDK_INT));

        // The MAC values found here are only logged; the mac field sent below comes from
        // IntenetUtil.getWifiMac instead.
        String macAddress = getDeviceMacAddress();
        Log.d(TAG + " 手机mac：",macAddress);


        Log.d(TAG + " 手机mac：",getMac());
        boolean hasNotch = Utils.hasNotchInScreen(activity);
        Log.d(TAG," getDeviceInfo" + "hasNotch：" + hasNotch);
        // -1 marks a screen without a notch, distinguishing it from a measured height of 0.
        int height = -1;
        if(hasNotch)
        {
            height = Utils.getNotchHeight(activity);
        }

        //获取所有版本信息 + 手机信息
        JSONObject data = new JSONObject();
        try {
            // mdeviceInfo must already be set by onCreate, since model, device id and OS version
            // are read from it.
            data.put("EventID", ESdkCallBack.Deviceinfo.ordinal());
            data.put("device_model",mdeviceInfo.getDeviceModel());
            data.put("mac",IntenetUtil.getWifiMac(activity));
            data.put("device_id",mdeviceInfo.optDeviceID());
            data.put("os_version",mdeviceInfo.getDeviceAndroidVersion());
            data.put("network_type",IntenetUtil.getUsingNetType(activity));
            data.put("liuhaiping_height",height);
            CallUnity(data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    //取刘海屏大小
    public static int getNotchSize() {
        int ret = 0;
        String MANUFACTURER = Build.MANUFACTURER;
        // Huawei devices, matched case-insensitively, use the Huawei notch query; every other
        // maker falls back to the status bar height as the notch size.
        if (!MANUFACTURER.isEmpty() && MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            //华为机型
            Log.d(TAG, "是华为的");
            ret = Utils.getNotchSizeAtHuawei(activity);
        } else {
            Log.d(TAG, "是其他的");
            //其他机型 取status_bar_height
            ret = Utils.getStatusBarHeight(activity);

        }
        Log.d(TAG, "刘海高：" + ret);

        return ret;
    }

    //提示
    private static void toast(final String msg) {
        // Runs the toast through ActionUtil.mainUIRun with the static activity as Context; Pay's
        // result callback shows its result text through here.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    //Activity 生命周期
    @Override
    protected void onStart() {
        super.onStart();
        HeroSDK.onStart(this);
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause:  暂停" );
        super.onPause();
        HeroSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume:  游戏返回前台界面" );
        super.onResume();
        HeroSDK.onResume(this);
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop:  游戏进入后台界面" );
        // Stop and destroy notify HeroSDK before super, while start, pause, resume and restart
        // call super first.
        HeroSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Log.e(TAG, "onRestart" );
        super.onRestart();
        HeroSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy:  游戏退出" );
        HeroSDK.onDestroy(this);
        super.onDestroy();
    }

    // 获取手机的硬件 MAC 地址
    public static String getMac(){
        // Returns an empty string when no activity exists yet, when there is no WifiInfo or when
        // it reports no MAC; otherwise the trimmed MAC.
        if(activity == null)
        {
            return "";
        }

        // 获取 WLAN 管理器
        WifiManager wifiMgr = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 获取 WLAN 信息
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getMacAddress() != null
                ? wifiInfo.getMacAddress().trim()
                : "";
    }

    //先获取eth0方式
    public static String getEth0Mac() {
        // Returned when eth0 is absent, has no hardware address or the lookup throws;
        // getDeviceMacAddress compares against this exact text, so both must stay identical.
        String eth0MacAddr = "Didn't get eth0 MAC address";
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            NetworkInterface networkInterface = null;
            for(NetworkInterface nf : networkInterfaces) {
                if(nf.getName().equalsIgnoreCase("eth0")) {
                    networkInterface = nf;
                    break;
                }
            }
            if (networkInterface != null) {
                byte[] macAddr = networkInterface.getHardwareAddress();
                if (macAddr == null) {
                    return eth0MacAddr;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macAddr) {
                    // Each byte becomes two uppercase hex digits plus a colon and the final colon
                    // is removed: bytes 0x0A, 0xAB give 0A:AB, since the formatter treats negative
                    // bytes as unsigned.
                    res1.append(String.format("%02X:", b));
                }
                // 删除末尾的 ':'
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                eth0MacAddr = res1.toString();
            }
        } catch (Exception ex) {
        }
        return eth0MacAddr;
    }

    //再获取wlan0
    public static String getWlan0Mac() {
        // Two texts signal failure here: this one when wlan0 is absent or the lookup throws, and
        // the one below when wlan0 has no hardware address.
        String wlan0MacAddr = "Didn't get Wlan0 address";
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            NetworkInterface networkInterface = null;
            for(NetworkInterface nf : networkInterfaces) {
                if(nf.getName().equalsIgnoreCase("wlan0")) {
                    networkInterface = nf;
                    break;
                }
            }
            if (networkInterface != null) {
                byte[] macAddr = networkInterface.getHardwareAddress();
                if (macAddr == null) {
                    return "Didn't get Wlan0 MAC address";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macAddr) {
                    res1.append(String.format("%02X:", b));
                }
                // 删除末尾的 ':'
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                wlan0MacAddr = res1.toString();
            }
        } catch (Exception ex) {
        }
        return wlan0MacAddr;
    }

    //优先取 eth0，取不到再取 wlan0
    public static String getDeviceMacAddress() {
        // Falls back to wlan0 only when the eth0 result is exactly the eth0 failure text, so the
        // returned value may itself be a wlan0 failure text.
        String macAddr;
        macAddr = getEth0Mac();
        if (macAddr.equals("Didn't get eth0 MAC address")) {
            macAddr = getWlan0Mac();
        }

        return macAddr;
    }

    //安卓返回键
    @Override
    public void onBackPressed() {
        try {
            JSONObject tmpdata = new JSONObject();
            tmpdata.put("callbackType", "callKeyUpBack");

            Log.e(TAG,"onBackPressed:  返回按钮点击");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }







}
