/*
 * Gathers device details into static fields that getters read later, and forwards tip-dialog calls
 * to LeyoTipDialog. init posts the Android ID lookup to the UI thread and starts loading the user
 * agent; both finish asynchronously, so the getters return the initial empty strings until they
 * do. The user agent is fetched on a single-thread executor while a separate watcher thread waits
 * up to two seconds for it. If the wait fails, it uses a string built from Build fields instead,
 * and either result is escaped to printable ASCII. Brand, model, OS version, country and currency
 * are read directly from Build or the default Locale on each call.
 */
package com.vellalia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vellalia.sdk.view.LeyoTipDialog;

import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DeviceInfoUtil {

    /**
     * Both fields are volatile because the UI thread and the watcher thread write them while
     * callers may read them from any thread.
     */
    private static volatile String mAndroid = "";
    private static volatile String userAgent = "";

    // 异步加载 userAgent 的线程池（单线程）
    private static final ExecutorService uaExecutor = Executors.newSingleThreadExecutor();
    // userAgent 加载状态标记（防止重复加载）
    private static volatile boolean uaLoading = false;
    /**
     * Guards only the test-and-set of uaLoading, so concurrent init calls start at most one load
     * at a time.
     */
    private static final Object uaLock = new Object();


    public static void init(final Activity activity) {

        // 初始化获取Android Id（在UI线程执行）
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAndroid = android.provider.Settings.Secure.getString(activity.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                Log.i("LeyoGameSDK", "------->>>>>>>>DeviceInfoUtil androidid........... " + mAndroid);
            }
        });

        // 异步获取 userAgent（使用 Application Context，不占用主线程）
        loadUserAgentAsync(activity.getApplicationContext());
    }


    /**
     * 异步加载 userAgent
     */
    private static void loadUserAgentAsync(final Context context) {
        // 防止重复加载（双重检查锁定）
        if (uaLoading) {
            return;
        }
        synchronized (uaLock) {
            if (uaLoading) {
                return;
            }
            // The flag is cleared only in the watcher's finally, so a later init call after
            // completion starts a fresh load that overwrites userAgent.
            uaLoading = true;
        }

        // 提交异步任务（使用 Future 支持超时）
        Future<String> future = uaExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return fetchUserAgentSafely(context);
            }
        });

        // 在后台线程中获取结果（带超时控制）
        // Its own thread: on uaExecutor it would wait behind the fetch, so the timeout could not fire.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 最多等待2秒，超时则使用默认值
                    userAgent = escapeUnicode(future.get(2, TimeUnit.SECONDS));
                    Log.i("LeyoGameSDK", "------->>>>>>>>DeviceInfoUtil userAgent (async)........... " + userAgent);
                } catch (java.util.concurrent.TimeoutException e) {
                    // 超时后使用默认值
                    userAgent = escapeUnicode(getFallbackUserAgent());
                    Log.i("LeyoGameSDK", "------->>>>>>>>User-Agent loading timeout, using fallback userAgent: " + userAgent);
                } catch (Exception e) {
                    // 异常后使用默认值
                    userAgent = escapeUnicode(getFallbackUserAgent());
                    Log.e("LeyoGameSDK", "------->>>>>>>>Failed to load User-Agent Exception: ", e);
                    Log.i("LeyoGameSDK", "------->>>>>>>>User-Agent loading Failed, using fallback userAgent: " + userAgent);
                } finally {
                    // Reset whether the wait succeeded, timed out or threw, so a failed load can
                    // be retried by another init.
                    uaLoading = false;
                }
            }
        }).start();
    }

    /**
     * 安全地获取 userAgent（带异常防护）
     */
    private static String fetchUserAgentSafely(Context context) {
        String ua = null;

        // 方法1：尝试使用 WebSettings（可能抛出异常）
        try {
            // Catching Throwable also covers Errors, so a failing WebView lookup falls through to
            // the next source instead of ending the task.
            ua = android.webkit.WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            // 忽略异常，不打印日志，继续尝试其他方式
        }

        // 方法2：尝试使用系统属性
        if (ua == null) {
            ua = System.getProperty("http.agent");
        }

        // 方法3：返回默认构建的 UA
        if (ua == null) {
            ua = getFallbackUserAgent();
        }

        return ua;
    }

    /**
     * 获取默认的 userAgent
     */
    private static String getFallbackUserAgent() {
        // With release 13 and model X1 this yields "Mozilla/5.0 (Linux; Android 13; X1)
        // AppleWebKit/537.36".
        return "Mozilla/5.0 (Linux; Android " + android.os.Build.VERSION.RELEASE + "; " +
                android.os.Build.MODEL + ") AppleWebKit/537.36";
    }

    /**
     * 将非可打印 ASCII 字符转义为 Unicode 转义序列
     * @param input 原始字符串
     * @return 转义后的字符串
     */
    private static String escapeUnicode(String input) {
        if (input == null) {
            return "";
        }

        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch > 0x1F && ch < 0x7F) { // 可打印的 ASCII 字符不转义
                escaped.append(ch);
            } else {
                escaped.append(String.format("\\u%04x", (int) ch));
            }
        }
        return escaped.toString();
    }

    /**
     * Returns the same Android ID as getAndroid, so both stay empty until the UI-thread lookup has
     * run.
     */
    public static String getUid() {
        return mAndroid;
    }

    public static String getAndroid() {
        return mAndroid;
    }

    public static String getBrand() { return android.os.Build.BRAND; }

    public static String getModel() { return android.os.Build.MODEL; }

    public static String getManufacturer() { return android.os.Build.MANUFACTURER; }

    public static String getCountryCode() {
        // May be empty when the default locale carries no country.
        return Locale.getDefault().getCountry();
    }

    public static String getCurrencyCode() {
        // "" when the default locale has no country, or its country has no currency.
        try {
            Currency currency = Currency.getInstance(Locale.getDefault());
            return currency == null ? "" : currency.getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getOSVersion() { return Build.VERSION.RELEASE; }

    /**
     * Once the watcher has run, the value is always printable ASCII with escapes, never null.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    public static void isShowDebugger(boolean isShow){
        LeyoTipDialog.getInstance().isShowDebugger(isShow);
    }
    public static void showTip(final Activity activity, final String title, final String text){
        LeyoTipDialog.getInstance().show(activity, title, text);
    }
}
