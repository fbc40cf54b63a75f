/*
 * Drives DeviceInfoUtil the way a host game would. It seeds an Android ID and a default locale in
 * a Robolectric activity, initializes the utility and waits for the background user agent. It then
 * prints each device value, turns tips on and prints the title and message of the dialog that
 * appears. System properties override the seeded values and the tip text.
 */
package com.vellalia.sdk.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/**
 * Does a game's part: hands DeviceInfoUtil its Activity and prints the values read back.
 * Run: mvn -q test -Dtest=DeviceInfoUtilExample [-Dandroid_id=… -Dlocale=… -Dtitle=… -Dtext=…]
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilExample {

    @Test
    public void run() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("android_id", "9774d56d682e549c"));
        Locale.setDefault(Locale.forLanguageTag(System.getProperty("locale", "en-US")));

        DeviceInfoUtil.init(activity);
        // Runs the tasks that init queued on the main looper, so their results are in place before
        // printing.
        shadowOf(Looper.getMainLooper()).idle();
        // The user agent arrives from another thread, so this polls every 50 ms for at most 100
        // tries (about 5 s), then prints whatever is there, even if empty.
        for (int i = 0; i < 100 && DeviceInfoUtil.getUserAgent().isEmpty(); i++) {
            Thread.sleep(50);
        }

        System.out.println("getAndroid: " + DeviceInfoUtil.getAndroid());
        System.out.println("getUid: " + DeviceInfoUtil.getUid());
        System.out.println("getUserAgent: " + DeviceInfoUtil.getUserAgent());
        System.out.println("getBrand: " + DeviceInfoUtil.getBrand());
        System.out.println("getModel: " + DeviceInfoUtil.getModel());
        System.out.println("getManufacturer: " + DeviceInfoUtil.getManufacturer());
        System.out.println("getOSVersion: " + DeviceInfoUtil.getOSVersion());
        System.out.println("getCountryCode: " + DeviceInfoUtil.getCountryCode());
        System.out.println("getCurrencyCode: " + DeviceInfoUtil.getCurrencyCode());

        DeviceInfoUtil.isShowDebugger(true);
        DeviceInfoUtil.showTip(activity, System.getProperty("title", "Tip"), System.getProperty("text", "Hello"));
        // The tip is posted to the UI thread, so no dialog exists until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog title: " + shadowOf(dialog).getTitle());
        System.out.println("dialog message: " + shadowOf(dialog).getMessage());
    }
}
