package com.vellalia.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initReadsAndroidIdOnUiThread() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeviceInfoUtil.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a1b2c3", DeviceInfoUtil.getAndroid());
        assertEquals("a1b2c3", DeviceInfoUtil.getUid());
    }

    @Test
    public void userAgentFromWebSettingsIsEscaped() throws InterruptedException {
        ShadowWebSettings.setDefaultUserAgent("Web\u00e9\t/1");
        assertEquals("Web\\u00e9\\u0009/1", userAgentAfterInit("Web\\u00e9\\u0009/1"));
    }

    /** WebSettings as on a device whose WebView gives no user agent. */
    @Implements(WebSettings.class)
    public static class NullUserAgentWebSettings {
        @Implementation
        protected static String getDefaultUserAgent(Context context) {
            return null;
        }
    }

    @Test
    @Config(shadows = NullUserAgentWebSettings.class)
    public void userAgentFallsBackToHttpAgentThenBuild() throws InterruptedException {
        System.setProperty("http.agent", "Dalvik/2.1.0");
        assertEquals("Dalvik/2.1.0", userAgentAfterInit("Dalvik/2.1.0"));

        System.clearProperty("http.agent");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        String fallback = "Mozilla/5.0 (Linux; Android 15; Pixel 9) AppleWebKit/537.36";
        assertEquals(fallback, userAgentAfterInit(fallback));
    }

    /** WebSettings whose user agent call hangs until released. */
    @Implements(WebSettings.class)
    public static class HangingWebSettings {
        static final CountDownLatch release = new CountDownLatch(1);

        @Implementation
        protected static String getDefaultUserAgent(Context context) throws InterruptedException {
            release.await();
            return "late";
        }
    }

    @Test
    @Config(shadows = HangingWebSettings.class)
    public void userAgentFallsBackWhenFetchHangs() throws InterruptedException {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Hang 1");
        String fallback = "Mozilla/5.0 (Linux; Android 15; Hang 1) AppleWebKit/537.36";
        try {
            assertEquals(fallback, userAgentAfterInit(fallback));
        } finally {
            HangingWebSettings.release.countDown();
        }
    }

    /** The user agent loads in the background; init again until it shows or about 5 s pass. */
    private String userAgentAfterInit(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.equals(DeviceInfoUtil.getUserAgent()); i++) {
            DeviceInfoUtil.init(activity);
            Thread.sleep(50);
        }
        return DeviceInfoUtil.getUserAgent();
    }

    @Test
    public void deviceFieldsAndLocaleCodes() {
        ShadowBuild.setBrand("brand");
        ShadowBuild.setModel("model");
        ShadowBuild.setManufacturer("maker");
        ShadowBuild.setVersionRelease("14");
        assertEquals("brand", DeviceInfoUtil.getBrand());
        assertEquals("model", DeviceInfoUtil.getModel());
        assertEquals("maker", DeviceInfoUtil.getManufacturer());
        assertEquals("14", DeviceInfoUtil.getOSVersion());

        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", DeviceInfoUtil.getCountryCode());
        assertEquals("JPY", DeviceInfoUtil.getCurrencyCode());
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("", DeviceInfoUtil.getCurrencyCode());
        Locale.setDefault(new Locale("", "AQ"));
        assertEquals("", DeviceInfoUtil.getCurrencyCode());
    }

    @Test
    public void tipShowsOnlyWhenDebuggerIsOn() {
        DeviceInfoUtil.isShowDebugger(false);
        DeviceInfoUtil.showTip(activity, "T", "hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DeviceInfoUtil.isShowDebugger(true);
        DeviceInfoUtil.showTip(activity, "T", "hello");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("T", shadowOf(dialog).getTitle().toString());
        assertEquals("hello", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
