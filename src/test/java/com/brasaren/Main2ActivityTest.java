/*
 * Drives Main2Activity under Robolectric. Each test launches it as a launcher would, then calls
 * its WebView clients, key handling and androidJs bridge object directly. It checks the pages
 * loaded, intents started, toasts, dialogs and downloads that result. The app's HTTP requests for
 * the shop host go to a MockWebServer acting as the JVM's HTTP proxy, so tests queue its answers
 * and read back the requests it received. Work that the app does on its own threads is awaited by
 * polling while idling the main looper.
 */
package com.brasaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brasaren.version.ConfirmDialog;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    /**
     * This is the page the app loads when it gets no usable url extra. It is also the base of the
     * API and APK URLs checked below.
     */
    private static final String HOME = "http://www.shop.example";
    private static final String GOODS = HOME + "/mobile/goods.php?id=3";

    /**
     * As a JUnit rule, the server starts before each test and shuts down after it, so queued
     * responses and recorded requests do not carry over between tests.
     */
    @Rule
    public MockWebServer shop = new MockWebServer();

    private Main2Activity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    /**
     * This is the object the activity registered on the WebView under the name the page's script
     * uses. It is cast to its handler type so tests can call its methods directly.
     */
    private Main2Activity.AndroidJsHandler androidJs;

    @Before
    public void setUp() {
        // These proxy properties make the JVM's HTTP client send requests for HOME to the mock
        // server, which is why the request lines below hold full URLs.
        System.setProperty("http.proxyHost", shop.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(shop.getPort()));
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brasaren"));
    }

    @After
    public void tearDown() {
        // Cleared so the proxy settings do not leak into other test classes running in the same
        // JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void launch(Intent intent) {
        // setup() runs the activity through create, start and resume, so the WebView, its clients
        // and the bridge exist before the fields below read them.
        activity = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        webView = activity.findViewById(R.id.mainwebview2);
        shadowWebView = shadowOf(webView);
        androidJs = (Main2Activity.AndroidJsHandler) shadowWebView.getJavascriptInterface("androidJs");
    }

    /** Lets the app's own threads post back, then runs the main loop. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about 5 s in total. On timeout it returns quietly and
        // leaves the caller's assertion to report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling runs whatever the app's background threads have posted to the main thread,
            // such as toasts and dialogs.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int statusBarTint() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Reads the colour of the decor view's last child, where the activity is expected to keep
        // its status-bar tint view. A background that is not a ColorDrawable throws
        // ClassCastException.
        return ((ColorDrawable) decor.getChildAt(decor.getChildCount() - 1).getBackground()).getColor();
    }

    private Intent nextStarted() {
        // Each call removes and returns the oldest unchecked intent started in the app, or null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensShopWithBridgeAndOrangeStatusBar() {
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(androidJs != null);
        // This is the same tint the home page restores in linksOpenInPlaceWithProgressAndHomeTint.
        assertEquals(0xfff97d48, statusBarTint());
    }

    @Test
    public void urlExtraIsLoadedUnlessEmpty() {
        launch(new Intent().putExtra("url", GOODS));
        assertEquals(GOODS, shadowWebView.getLastLoadedUrl());
        launch(new Intent().putExtra("url", ""));
        // An empty extra falls back to HOME instead of loading an empty URL.
        assertEquals(HOME, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void linksOpenInPlaceWithProgressAndHomeTint() {
        WebViewClient client = shadowWebView.getWebViewClient();
        View progressBar = activity.findViewById(R.id.webview_progressBar);
        // Returning true means the client handled the URL itself; a same-site URL is loaded in the
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, GOODS));
        assertEquals(GOODS, shadowWebView.getLastLoadedUrl());
        // A URL on another host is also claimed, but the page stays as it is and the URL is handed
        // to another app through an intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/"));
        assertEquals(GOODS, shadowWebView.getLastLoadedUrl());
        assertEquals("http://other.example/", nextStarted().getDataString());
        client.onPageStarted(webView, GOODS, null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // The bar hides only at full progress, 100; page start alone leaves it visible.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        client.onPageFinished(webView, GOODS);
        // A finished page other than the home index turns the bar white, and the home index path
        // brings back the launch tint.
        assertEquals(Color.WHITE, statusBarTint());
        client.onPageFinished(webView, HOME + "/mobile/index.php");
        assertEquals(0xfff97d48, statusBarTint());
    }

    @Test
    public void failedPageOpensLoadErrorWhoseButtonReopensShop() {
        // A load error on HOME opens the loadError screen.
        shadowWebView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", HOME);
        Intent opened = nextStarted();
        assertEquals(loadError.class.getName(), opened.getComponent().getClassName());
        loadError error = Robolectric.buildActivity(loadError.class, opened).setup().get();
        error.findViewById(R.id.reloadedImageButton).performClick();
        assertEquals(Main2Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Shows that the error screen called finish() after reopening the shop.
        assertTrue(error.isFinishing());
    }

    private boolean pressBack() {
        // Calls onKeyDown directly so that its boolean result can be asserted.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInHistory() {
        // With two history entries the WebView can go back, so Back moves back in history instead
        // of prompting to exit.
        shadowWebView.pushEntryToHistory(HOME);
        shadowWebView.pushEntryToHistory(GOODS);
        assertTrue(pressBack());
        assertEquals(1, shadowWebView.getGoBackInvocations());
        // No toast shows that the exit prompt was not used.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnFirstPageExitsOnlyOnSecondPressWithinTwoSeconds() throws InterruptedException {
        assertFalse(pressBack());
        // The first press on the start page only shows the prompt and is not consumed.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting past the two-second window makes the next press count as a first press again.
        Thread.sleep(2100); // the activity times the presses by the wall clock
        assertFalse(pressBack());
        // No started intent: the late press only prompted again.
        assertNull(nextStarted());
        assertTrue(pressBack());
        // A second press within two seconds exits by starting the home screen.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shareOpensChooserWithTextIntent() {
        androidJs.androidShare(GOODS);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(GOODS, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void pickImage(Intent picked) throws InterruptedException {
        // The reset makes waitFor wait for this pick's toast and not one left from an earlier
        // pick.
        ShadowToast.reset();
        // The 7 passed here comes back as the store_id form field of the upload.
        androidJs.androidUploadFile(7);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The activity's result handling matches request code 11, and picker.intent is reused as
        // the original request when the result is fed back.
        assertEquals(11, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // picked may be null, which covers a result with no data at all.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void pickedImageIsUploadedAsBase64Png() throws Exception {
        // A body of 1 makes the app show the success toast.
        shop.enqueue(new MockResponse().setBody("1"));
        // The bitmap goes in the data extra; a result carrying only a content URI fails, as
        // pickWithoutBitmapFailsWithoutUpload shows.
        pickImage(new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        RecordedRequest upload = shop.takeRequest();
        // The absolute URL in the request line is the proxy form, which shows that the app
        // addressed HOME.
        assertEquals("POST " + HOME + "/mobile/index.php?r=site/api/Uploadheadimg HTTP/1.1", upload.getRequestLine());
        Map<String, String> form = new HashMap<>();
        // Splits the urlencoded form body, with a limit of 2 so that any '=' inside a value stays
        // in the value.
        for (String field : upload.getBody().readUtf8().split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        assertEquals("7", form.get("store_id"));
        // The MIME decoder also accepts line breaks inside the encoded image.
        byte[] png = Base64.getMimeDecoder().decode(form.get("userface"));
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG, so this checks that the image
        // was encoded as PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        // After a successful upload the app calls the page's JavaScript callback through loadUrl.
        assertEquals("javascript:uploadedCallBack();", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void uploadWithNoShopFails() throws Exception {
        // A shut-down server refuses connections, so the upload fails at the network level.
        shop.shutdown();
        pickImage(new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals("图像上传失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickWithoutBitmapFailsWithoutUpload() throws Exception {
        pickImage(null);
        assertEquals("图像上传失败!", ShadowToast.getTextOfLatestToast());
        pickImage(new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("图像上传失败!", ShadowToast.getTextOfLatestToast());
        // Zero requests shows that both failures happened before any network call.
        assertEquals(0, shop.getRequestCount());
    }

    private Dialog offerUpdate() throws Exception {
        // An answer of 2 leads to the update offer, while 1 leads to the latest-version toast in
        // sameVersionIsLatest.
        shop.enqueue(new MockResponse().setBody("2"));
        androidJs.checkUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecordedRequest asked = shop.takeRequest();
        assertEquals("POST " + HOME + "/mobile/index.php?r=site/api/AndroidVersion HTTP/1.1", asked.getRequestLine());
        assertEquals("type=customer", asked.getBody().readUtf8());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must exist and also be showing; a dialog that was already dismissed fails
        // here.
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        TextView message = dialog.findViewById(R.id.dialog_confirm_title);
        assertEquals("发现新版本，是否下载更新?", message.getText().toString());
        return dialog;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf(activity.getSystemService(DownloadManager.class));
    }

    /** Confirms the update and completes its download (id 0) with the given status. */
    private DownloadManager.Request downloadUpdate(int status) throws Exception {
        Dialog dialog = offerUpdate();
        // Pressing confirm runs the callback that enqueues the download and then dismisses the
        // dialog.
        dialog.findViewById(R.id.dialog_confirm_sure).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one request: a single click must not enqueue the download twice.
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        // The status set on the shadow decides what getUriForDownloadedFile returns to the app: a
        // URI on success, null on failure.
        shadowOf(request).setStatus(status);
        // Id 0 matches the first id that the shadow hands out, so the app's receiver accepts this
        // broadcast; any other id would be ignored.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Delivers the broadcast to the app's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void newerVersionOffersDownloadThatInstallsWhenDone() throws Exception {
        DownloadManager.Request request = downloadUpdate(DownloadManager.STATUS_SUCCESSFUL);
        // The APK URL is built from HOME, and the title comes from the app-name resource.
        assertEquals(HOME + "/data/apk/kdy.apk", shadowOf(request).getUri().toString());
        assertEquals(activity.getString(R.string.app_name), shadowOf(request).getTitle());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadOpensNoInstaller() throws Exception {
        downloadUpdate(DownloadManager.STATUS_FAILED);
        // A failed download stops the receiver but opens no installer.
        assertNull(nextStarted());
    }

    @Test
    public void cancelledUpdateDownloadsNothing() throws Exception {
        Dialog dialog = offerUpdate();
        dialog.findViewById(R.id.dialog_confirm_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses without calling back, so nothing is enqueued.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void sameVersionIsLatest() throws Exception {
        shop.enqueue(new MockResponse().setBody("1"));
        androidJs.checkUpdate();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionCheckWithNoShopFails() throws Exception {
        shop.shutdown();
        androidJs.checkUpdate();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("检查更新失败!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void userNameIsKeptUntilLogout() {
        androidJs.getLoginedUserName("alice");
        assertEquals("alice", activity.getSharedPreferences("cjhch", Activity.MODE_PRIVATE).getString("loginedUserName", null));
        androidJs.logoutLoginedUserName();
        // Logout writes an empty string instead of removing the key; a removed key would read as
        // the null default here.
        assertEquals("", activity.getSharedPreferences("cjhch", Activity.MODE_PRIVATE).getString("loginedUserName", null));
    }

    @Test
    public void resizeSetsScreenWidthAndScaledHeight() {
        androidJs.resize(100f);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, webView.getLayoutParams().width);
        // The height is the given value times the display density, truncated to an int: at density
        // 1.5, 100 becomes 150.
        assertEquals((int) (100f * activity.getResources().getDisplayMetrics().density), webView.getLayoutParams().height);
    }

    @Test
    public void optionsMenuHandlesSettings() {
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void versionIsManifestVersionName() {
        // This is the manifest's versionName string, not the numeric version code.
        assertEquals("1.0", activity.getVersion());
    }
}
