package com.brasaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine, with Robolectric as its device; not run by the test command.
 * It launches the app as a launcher does, then calls each bridge method of -Dcalls (name or name:argument,
 * comma-separated) on the registered androidJs object, as the page's script would, and prints the screen.
 * Its threads (not the looper threads, which never end) and main loop finish before each print.
 * The app's HTTP goes to the shop's stand-in at -Dshop (host:port, default 127.0.0.1:8080) as its proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String[] shop = System.getProperty("shop", "127.0.0.1:8080").split(":");
        System.setProperty("http.proxyHost", shop[0]);
        System.setProperty("http.proxyPort", shop[1]);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        WebView webView = activity.findViewById(R.id.mainwebview2);
        Object androidJs = shadowOf(webView).getJavascriptInterface("androidJs");
        show("launch", webView);
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] nameArgument = call.split(":", 2);
            Method method = null;
            for (Method m : androidJs.getClass().getMethods()) {
                if (m.getName().equals(nameArgument[0]) && m.getParameterCount() == nameArgument.length - 1) {
                    method = m;
                }
            }
            if (method == null) {
                throw new IllegalArgumentException("androidJs has no method for " + call);
            }
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            if (nameArgument.length == 1) {
                method.invoke(androidJs);
            } else {
                Class<?> type = method.getParameterTypes()[0];
                String argument = nameArgument[1];
                method.invoke(androidJs, type == int.class ? Integer.valueOf(argument)
                        : type == float.class ? Float.valueOf(argument) : argument);
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && !thread.isDaemon() && !(thread instanceof HandlerThread)) {
                    thread.join(10000);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            show(call, webView);
        }
    }

    private static void show(String after, WebView webView) {
        System.out.println("== after " + after);
        System.out.println("  page:   " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("  toast:  " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + ((TextView) dialog.findViewById(R.id.dialog_confirm_title)).getText());
        }
        Intent opened;
        while ((opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  opened: " + opened);
        }
    }
}
