/*
 * Tests SensitiveDataUtil.getOaid across device makers. Each test sets a manufacturer with
 * ShadowBuild and gives the matching vendor source a double: a content provider, or a Binder
 * service that Robolectric binds. Before each test the application is handed to Global, whose
 * DeviceInfo is where getOaid stores its results. A success must show in the SensitiveDataUtil
 * log, in the SPUtils preferences and in the DeviceInfo fields alike. Failures are checked through
 * the "failed reason" text in the log.
 */
package com.reyun.solar.engine;

import static com.pelmerel.ballsdk.SdkTestSupport.logsOf;
import static com.pelmerel.ballsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;

import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.SensitiveDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    /**
     * The application that every test hands to Global and binds services against.
     */
    private Application app;
    /**
     * Fetched after the context is set, so the assertions read the same DeviceInfo that getOaid
     * fills.
     */
    private DeviceInfo info;

    /**
     * Test double for vivo's ID provider.
     */
    public static class VivoIdProvider extends ContentProvider {
        /**
         * Answers every query, whatever its uri or selection, with one row whose "value" column
         * holds vivo-oaid. The other overrides only satisfy ContentProvider's abstract methods.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"vivo-oaid"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void handInTheContext() {
        app = RuntimeEnvironment.getApplication();
        Global.getInstance().setContext(app);
        info = Global.getInstance().getDeviceInfo();
    }

    /**
     * A vendor ID service double: call 2 answers the limit flag, any other call the OAID.
     */
    private void bindIdService(Intent intent, final String oaid, final boolean limited) {
        // writeNoException comes first because an AIDL-style proxy reads the exception header
        // before the result. Code 2 gets the limit flag as an int (1 when limited), and every
        // other code gets the OAID string.
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 2) {
                    reply.writeInt(limited ? 1 : 0);
                } else {
                    reply.writeString(oaid);
                }
                return true;
            }
        };
        // Robolectric hands this binder, under the given component name, to a bindService call
        // whose intent matches this one. So the intent must be the one getOaid builds: by
        // component in the samsung test, by action and package in the Huawei test.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("vendor", "IdService"), binder);
    }

    private void assertSuccess(String oaid) {
        // On success, all of these must hold together: event code 20021 and the value in the log,
        // the "oaid" preference, and DeviceInfo's oaid and saved flag.
        assertTrue(logsOf(SensitiveDataUtil.TAG).contains("\"event_code\":20021"));
        assertTrue(logsOf(SensitiveDataUtil.TAG).contains("oaid:" + oaid));
        assertEquals(oaid, SPUtils.getString("oaid", null));
        assertEquals(oaid, info.getOaid());
        assertTrue(info.isSaveOaid());
    }

    @Test
    public void savedValuesAreRestoredAndSdk28RecordsAFailure() {
        // The preferences are seeded before the call to show that they are restored into
        // DeviceInfo even though SDK_INT 28 ends the lookup with event 20022 and "sdk version is
        // not support!".
        SPUtils.putString("oaid", "saved-oaid");
        SPUtils.putBoolean("is_save_oaid", true);
        SPUtils.putString("oaid_limit_solarengine_state", "close");
        // SDK_INT is a static final field, so it can only be changed by reflection.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        SensitiveDataUtil.getOaid(app);
        assertEquals("saved-oaid", info.getOaid());
        assertTrue(info.isSaveOaid());
        assertEquals("close", info.getOaidLimitSolarEngineState());
        assertTrue(logsOf(SensitiveDataUtil.TAG).contains("\"event_code\":20022"));
        assertTrue(logsOf(SensitiveDataUtil.TAG).contains("failed reason:sdk version is not support!"));
    }

    @Test
    public void anUnknownMakerRecordsOaidNotObtained() {
        // A maker with no branch logs "oaid not obtained", yet is_save_oaid is still stored as
        // true.
        ShadowBuild.setManufacturer("Acme");
        SensitiveDataUtil.getOaid(app);
        assertTrue(logsOf(SensitiveDataUtil.TAG).contains("failed reason:oaid not obtained!"));
        assertTrue(SPUtils.getBoolean("is_save_oaid", false));
    }

    @Test
    public void vivoReadsItsIdProvider() {
        ShadowBuild.setManufacturer("vivo");
        // Registers the double under the authority com.vivo.vms.IdProvider, where the vivo branch
        // is expected to query.
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        SensitiveDataUtil.getOaid(app);
        assertSuccess("vivo-oaid");
    }

    @Test
    public void samsungReadsItsBoundIdService() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        bindIdService(new Intent().setComponent(new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService")), "samsung-oaid", false);
        SensitiveDataUtil.getOaid(app);
        // The OAID arrives only after the bound service connects, which needs the main looper to
        // be idled, so the test waits for the value to appear in the log.
        waitFor(() -> logsOf(SensitiveDataUtil.TAG).contains("samsung-oaid"));
        assertSuccess("samsung-oaid");
        // An unlimited answer (flag 0) leaves the limit state "close".
        assertEquals("close", info.getOaidLimitSolarEngineState());
    }

    @Test
    public void aLimitedHuaweiOaidIsStoredEmptyAndOpen() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // With limited set, code 2 answers 1, so the OAID is dropped: the preference holds an
        // empty string and the limit state becomes "open", both in SPUtils and in DeviceInfo.
        bindIdService(new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"), "huawei-oaid", true);
        SensitiveDataUtil.getOaid(app);
        waitFor(() -> logsOf(SensitiveDataUtil.TAG).contains("failed reason:oaid is limited!"));
        assertEquals("", SPUtils.getString("oaid", null));
        assertEquals("open", SPUtils.getString("oaid_limit_solarengine_state", null));
        assertEquals("open", info.getOaidLimitSolarEngineState());
    }
}
