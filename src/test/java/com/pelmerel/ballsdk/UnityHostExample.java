/*
 * Plays the whole host flow in one Robolectric test and prints it instead of asserting. It starts
 * SdkServer and builds SplashActivity from the manifest's launch intent. It then accepts the
 * agreement dialog, follows to BallActivity and calls, in order, Login, Upload, getDeviceInfo, the
 * notch and MAC getters, Pay through HerosPayActivity, LogOut and SensitiveDataUtil.getOaid. The
 * order matters: the upload needs the login's token, and the pay screen is followed from the
 * intent that BallActivity started. After the steps that message Unity, printUnity prints only the
 * new messages.
 */
package com.pelmerel.ballsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.dramevex.sdkserver.SdkServer;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.store.SensitiveDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and plays the host's part: launches the manifest's launcher
 * activity, agrees, and calls BallActivity the way Unity does, printing what Unity receives and
 * what the screens show. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * How many "Unity" log messages have been printed so far; it only grows, so each printUnity
     * call resumes where the last one stopped.
     */
    private int printed;

    private void printUnity() {
        // subList(printed, size) is the tail not yet shown. For example, with 3 messages logged
        // and printed at 1, it prints items 1 and 2 and leaves printed at 3.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(printed, ShadowLog.getLogsForTag("Unity").size())) {
            System.out.println("  Unity <- " + item.msg);
            printed++;
        }
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        UrlHome.setBaseUrl(server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is found in the merged manifest and its intent is passed on, so
        // SplashActivity starts as it would from the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("SDK server stand-in at " + server.getUrl() + "; launching " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The latest dialog is the one shown while SplashActivity was being set up; if none was
        // shown it is null and the next line throws.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Agreement: " + shadowOf(agreement).getTitle() + " / " + shadowOf(agreement).getMessage());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, including any startActivity, before startNext
        // reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        BallActivity ball = SdkTestSupport.startNext(splash, BallActivity.class);
        // Prints the first child of the content view, which is the root view that BallActivity
        // set.
        System.out.println("Agreed; " + ball.getClass().getSimpleName() + " shows " + ((android.view.ViewGroup) ball.findViewById(android.R.id.content)).getChildAt(0));

        System.out.println("Login()");
        BallActivity.Login();
        // Login completes only after the server round trip, so the example waits for UserCenter to
        // hold a uid before printing.
        SdkTestSupport.waitFor(() -> UserCenter.getInstance().getUid() != null);
        printUnity();
        System.out.println("Upload(\"r1\", \"Hero\", \"1\")");
        BallActivity.Upload("r1", "Hero", "1");
        // The upload's outcome is not sent to Unity, so the whole HeroSDK log is printed instead.
        SdkTestSupport.waitFor(() -> SdkTestSupport.logsOf("HeroSDK").contains("uploadRole"));
        System.out.print("  SDK: " + SdkTestSupport.logsOf("HeroSDK"));
        System.out.println("getDeviceInfo()");
        BallActivity.getDeviceInfo();
        printUnity();
        System.out.println("getNotchSize() = " + BallActivity.getNotchSize() + ", getMac() = \"" + BallActivity.getMac()
                + "\", getDeviceMacAddress() = " + BallActivity.getDeviceMacAddress());

        System.out.println("Pay(\"order-1\", ..., \"100 gems\", ..., \"6.00\", ...)");
        SdkTestSupport.pay("order-1", "100 gems", "6.00");
        // startNext fails here if Pay started something other than HerosPayActivity.
        HerosPayActivity screen = SdkTestSupport.startNext(ball, HerosPayActivity.class);
        System.out.println("  pay screen: role " + text(screen, R.id.heros_pay_username_tv) + ", account "
                + text(screen, R.id.heros_pay_useraccount_tv) + ", price " + text(screen, R.id.heros_pay_price_tv));
        // Clicks each payment option in turn and prints the text of its first child as that
        // option's label.
        for (int item : new int[]{R.id.heros_item_wechatpay_ll, R.id.heros_item_huabei_ll, R.id.heros_item_alipay_ll}) {
            screen.findViewById(item).performClick();
            System.out.println("  picked " + ((TextView) ((android.view.ViewGroup) screen.findViewById(item)).getChildAt(0)).getText());
        }
        screen.findViewById(R.id.heros_pay_btn).performClick();
        // The pay screen finishing marks the end of the order; the latest toast then shows its
        // outcome.
        SdkTestSupport.waitFor(screen::isFinishing);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        printUnity();

        System.out.println("LogOut()");
        BallActivity.LogOut();
        printUnity();

        System.out.println("SensitiveDataUtil.getOaid(context)");
        // The application is handed to Global first, as OaidTest does before each of its getOaid
        // calls.
        Global.getInstance().setContext(app);
        SensitiveDataUtil.getOaid(app);
        System.out.print("  " + SdkTestSupport.logsOf(SensitiveDataUtil.TAG));
        // This class does not extend SdkTestSupport, so the server it started itself is also
        // stopped here.
        server.stop();
    }
}
