/*
 * Resolves the device OAID and records how each attempt ended. getOaid first loads cached values
 * from SPUtils into the shared DeviceInfo. On API level 29 and above it then tries a reflective
 * system ID provider and, failing that, a helper chosen by manufacturer, most of which report
 * through an OaidCallback on a new thread. Outcomes funnel into sendOaidSuccessRecord or
 * getOaidFailed, which persist state, set is_save_oaid and log a duration record. The three static
 * fields are overwritten by each getOaid call.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.oaid.OaidCallback;
import com.reyun.solar.engine.oaid.OaidUtil;
import com.reyun.solar.engine.oaid.helper.ASUSDeviceHelper;
import com.reyun.solar.engine.oaid.helper.LenovoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.MeizuDeviceHelper;
import com.reyun.solar.engine.oaid.helper.NubiaDeviceHelper;
import com.reyun.solar.engine.oaid.helper.OnePlusDeviceHelper;
import com.reyun.solar.engine.oaid.helper.OppoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.SamsungDeviceHelper;
import com.reyun.solar.engine.oaid.helper.VivoDeviceHelper;
import com.reyun.solar.engine.oaid.helper.ZTEDeviceHelper;
import com.reyun.solar.engine.utils.Objects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SensitiveDataUtil {

  public static final String TAG = "SolarEngineSDK.SensitiveDataUtil";

  /**
   * Static copy of the cached value, later overwritten by the provider, vivo or nubia result.
   */
  public static String oaid;

  public static boolean isSaveOaid;

  public static String oaidLimitSolarEngineState;

  /**
   * 获取 OAID、isSaveOaid、oaidLimitSolarEngineState
   * <p>
   * 逻辑：先从 SP 中读取已保存的值，若存在则赋值给 Device；
   * 然后按系统版本及厂商重新获取 OAID，成功时赋值 Device 并存入 SP。
   * <p>
   * 若 sdk 版本过低则不获取
   */
  public static void getOaid(Context context) {
    DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
    // Cached values are applied before any lookup, so DeviceInfo keeps the previous run's data
    // when this run fails or the threaded lookup has not answered yet.
    oaid = SPUtils.getString("oaid", "");
    isSaveOaid = SPUtils.getBoolean("is_save_oaid", false);
    oaidLimitSolarEngineState = SPUtils.getString("oaid_limit_solarengine_state", "");

    if (Objects.isNotEmpty(oaid)) {
      deviceInfo.setOaid(oaid);
    }
    // Only a cached true is applied; false leaves DeviceInfo's flag untouched.
    if (isSaveOaid) {
      deviceInfo.setSaveOaid(isSaveOaid);
    }
    if (Objects.isNotEmpty(oaidLimitSolarEngineState)) {
      deviceInfo.setOaidLimitSolarEngineState(oaidLimitSolarEngineState);
    }

    // Taken before the branches so the recorded duration also covers the threaded lookup.
    final long startTime = System.currentTimeMillis();

    // 如果sdk版本号不大于28，不收集oaid
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      getOaidFailed(deviceInfo, startTime, "sdk version is not support!");
      return;
    }

    try {
      // 先尝试方式一获取并赋值
      DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
      oaid = deviceIdProvider.oaid;

      if (!TextUtils.isEmpty(oaid)) {
        sendOaidSuccessRecord(startTime, oaid, deviceInfo);
        return;
      }

      String manu = Build.MANUFACTURER;

      // FreeMe and SSUI ROMs override the reported manufacturer so they reach the ZTE helper in
      // getFormNewThread.
      if (isFreeMeOS()) {
        manu = "FERRMEOS";
      } else if (isSSUIOS()) {
        manu = "SSUI";
      }

      // With an empty manufacturer neither record is sent and DeviceInfo holds only the cached
      // values.
      if (!TextUtils.isEmpty(manu)) {

        // Locale.ROOT keeps the upper-casing independent of the device locale, so Oppo matches
        // OPPO on any device.
        manu = manu.toUpperCase(Locale.ROOT);
        List<String> list = Arrays
            .asList("HONOR", "ASUS", "HUAWEI", "OPPO", "ONEPLUS", "ZTE", "FERRMEOS", "SSUI",
                "SAMSUNG", "MEIZU", "MOTOLORA", "LENOVO");
        // These brands resolve on a new thread and getOaid returns before the result; each name
        // here needs a matching branch in getFormNewThread.
        if (list.contains(manu)) {
          getFormNewThread(context, manu, startTime, deviceInfo);
        } else {
          // The vivo and nubia helpers run synchronously on the calling thread.
          if ("VIVO".equals(manu)) {
            VivoDeviceHelper vivoDeviceHelper = new VivoDeviceHelper(context);
            oaid = vivoDeviceHelper.getOaid();
          } else if ("NUBIA".equals(manu)) {
            NubiaDeviceHelper nubiaDeviceHelper = new NubiaDeviceHelper(context);
            oaid = nubiaDeviceHelper.getNubiaID();
          } else {
            getOaidFailed(deviceInfo, startTime, "oaid not obtained!");
            return;
          }

          sendOaidSuccessRecord(startTime, oaid, deviceInfo);
        }
      }
    } catch (Throwable e) {
      // Catching Throwable also covers reflective linkage errors; exceptions thrown inside the
      // thread started by getFormNewThread are outside this block.
      getOaidFailed(deviceInfo, startTime, e.toString());
    }


  }

  /**
   * Starts a fresh thread per call that picks a helper by the upper-cased name: HONOR shares the
   * HUAWEI path, FERRMEOS and SSUI the ZTE path, MOTOLORA the LENOVO path, and a name with no
   * branch produces no callback.
   */
  public static void getFormNewThread(Context context, String manu, long startTime,
      DeviceInfo deviceInfo) {

    new Thread(new Runnable() {
      @Override
      public void run() {
        OaidCallback oaidCallback = new OaidCallback() {
          @Override
          public void onSuccuss(String oaid, boolean oaidLimitState) {

            // With oaidLimitState true the stored oaid is empty and the state open, then failure
            // is reported; with false the oaid itself and state close are stored.
            SPUtils.putString("oaid", !oaidLimitState ? oaid : "");
            SPUtils.putString("oaid_limit_solarengine_state", oaidLimitState ? "open" : "close");

            deviceInfo.setOaidLimitSolarEngineState(!oaidLimitState ? "close" : "open");

            // An unlimited but empty OAID also takes the failure branch, with the same reason
            // text.
            if (!oaidLimitState && Objects.isNotEmpty(oaid)) {
              sendOaidSuccessRecord(startTime, oaid, deviceInfo);
            } else {
              getOaidFailed(deviceInfo, startTime, "oaid is limited!");
            }

          }

          @Override
          public void onFail(String reason) {
            getOaidFailed(deviceInfo, startTime, reason);
          }
        };

        if ("ASUS".equals(manu)) {
          ASUSDeviceHelper asusDeviceHelper = new ASUSDeviceHelper(context);
          asusDeviceHelper.getID(oaidCallback);
        } else if ("OPPO".equals(manu)) {
          OppoDeviceHelper oppoDeviceHelper = new OppoDeviceHelper(context);
          oppoDeviceHelper.getID(oaidCallback);
        } else if ("ONEPLUS".equals(manu)) {
          OnePlusDeviceHelper onePlusDeviceHelper = new OnePlusDeviceHelper(context);
          onePlusDeviceHelper.getID(oaidCallback);
        } else if ("ZTE".equals(manu) || "FERRMEOS".equals(manu) || "SSUI".equals(manu)) {
          ZTEDeviceHelper zteDeviceHelper = new ZTEDeviceHelper(context);
          zteDeviceHelper.getID(oaidCallback);
        } else if ("HUAWEI".equals(manu) || "HONOR".equals(manu)) {
          OaidUtil oaidUtil = new OaidUtil(context);
          oaidUtil.getOaid(oaidCallback);
        } else if ("SAMSUNG".equals(manu)) {
          SamsungDeviceHelper samsungDeviceHelper = new SamsungDeviceHelper(context);
          samsungDeviceHelper.getSumsungID(oaidCallback);
        } else if ("LENOVO".equals(manu) || "MOTOLORA".equals(manu)) {
          LenovoDeviceHelper lenovoDeviceHelper = new LenovoDeviceHelper(context);
          lenovoDeviceHelper.getIdRun(oaidCallback);
        } else if ("MEIZU".equals(manu)) {
          MeizuDeviceHelper meizuDeviceHelper = new MeizuDeviceHelper(context);
          meizuDeviceHelper.getMeizuID(oaidCallback);
        }
      }
    }).start();
  }

  /**
   * 获取失败：标记已保存状态并上报失败记录
   */
  public static void getOaidFailed(DeviceInfo deviceInfo, long startTime, String reason) {
    // Failure sets is_save_oaid just as success does, so the flag alone does not separate the two;
    // the stored oaid string does.
    deviceInfo.setSaveOaid(true);
    SPUtils.putBoolean("is_save_oaid", true);

    sendOaidFailedRecord(startTime, reason);
  }


  /**
   * 获取 freemeos 手机标识
   * <p>
   * 有以下两种情况：
   * ro.build.freeme.label : FreemeOS
   * ro.build.freeme.label : FREEMEOS
   */
  public static boolean isFreeMeOS() {
    // A null result from a failed reflective lookup, or the unknown default, yields false.
    String result = getProperty("ro.build.freeme.label");

    if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("FREEMEOS")) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isSSUIOS() {
    String result = getProperty("ro.ssui.product");

    // Any value other than the unknown default supplied by getProperty counts as SSUI.
    if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("unknown")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Calls android.os.SystemProperties.get(key, default) by reflection; returns unknown for an
   * unset key and null for a null key or when reflection fails.
   */
  public static String getProperty(String property) {
    if (property == null) {
      return null;
    }

    String ret = null;

    try {
      Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");

      Method getMethod = SystemPropertiesClass.getMethod("get", String.class, String.class);

      ret = (String) getMethod.invoke(SystemPropertiesClass, property, "unknown");

    } catch (Exception e) {

    }

    return ret;
  }

  /**
   * @param startTime 开始获取oaid时间
   * @param reason 失败原因
   */
  public static void sendOaidFailedRecord(long startTime, String reason) {
    // 20022 获取oaid失败记录
    StringBuilder stringBuilder = new StringBuilder();
    // With a start 35 ms earlier the text reads duration:35,failed reason:oaid is limited!.
    stringBuilder.append("duration:")
        .append(System.currentTimeMillis() - startTime)
        .append(",failed reason:")
        .append(reason);

    RecordEventUtil.composeRecordLogEvent(20022, stringBuilder.toString(), null, TAG,
        "sendOaidFailedRecord()", 0);
  }

  /**
   * @param startTime 开始获取oaid时间
   * @param info 设备信息
   */
  public static void sendOaidSuccessRecord(long startTime, String resultOaid, DeviceInfo info) {

    // Persists the oaid and flag to SPUtils before updating DeviceInfo; the record text follows
    // the form duration:<ms>,oaid:<value>.
    SPUtils.putString("oaid", resultOaid);
    SPUtils.putBoolean("is_save_oaid", true);

    info.setOaid(resultOaid);
    info.setSaveOaid(true);

    // 20021 获取oaid成功记录
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("duration:")
        .append(System.currentTimeMillis() - startTime)
        .append(",oaid:")
        .append(resultOaid);

    RecordEventUtil.composeRecordLogEvent(20021, stringBuilder.toString(), null, TAG,
        "sendOaidSuccessRecord()", 0);
  }


  /**
   * The static block runs once on first use and stops at the first failure, so if getVAID is
   * missing, getAaidMethod stays null too while the earlier lookups remain set.
   */
  public final static class DeviceIdProvider {

    public static Class<?> providerClass = null;

    public static Object providerInstance = null;

    public static Method getUdidMethod = null;

    public static Method getOaidMethod = null;

    public static Method getVaidMethod = null;

    public static Method getAaidMethod = null;

    static {
      try {
        providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
        providerInstance = providerClass.newInstance();
        getUdidMethod = providerClass.getMethod("getUDID", Context.class);
        getOaidMethod = providerClass.getMethod("getOAID", Context.class);
        getVaidMethod = providerClass.getMethod("getVAID", Context.class);
        getAaidMethod = providerClass.getMethod("getAAID", Context.class);
      } catch (Throwable ignore) {
      }
    }

    /**
     * Returns null when the instance or method is missing, or when invoking or casting fails.
     */
    public static String invokeIdMethod(Context context, Method method) {

      if (providerInstance == null || method == null) {
        return null;
      }

      try {
        Object id = method.invoke(providerInstance, context);
        return (String) id;
      } catch (Throwable ignore) {
      }

      return null;
    }

    /**
     * True once class and instance exist; individual methods can still be null.
     */
    public static boolean isAvailable() {
      return providerClass != null
          && providerInstance != null;
    }

    public final String udid;
    public final String oaid;
    public final String vaid;
    public final String aaid;

    public DeviceIdProvider(Context context) {
      // Each ID is fetched independently, so any of the four may be null.
      udid = invokeIdMethod(context, getUdidMethod);
      oaid = invokeIdMethod(context, getOaidMethod);
      vaid = invokeIdMethod(context, getVaidMethod);
      aaid = invokeIdMethod(context, getAaidMethod);
    }
  }
}
