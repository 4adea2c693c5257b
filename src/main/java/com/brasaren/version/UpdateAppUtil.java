/*
 * Checks a server for a newer build and offers to download it. updateApp runs the blocking version
 * query on a worker thread and compares the result with the installed versionCode. It then posts
 * either a confirm dialog or a toast to the main looper. The query saves the APK URL in a static
 * field that the dialog callback reads later, so the query must run first.
 */
package com.brasaren.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brasaren.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateAppUtil {

    /**
     * Set only after a response body has been read; it stays null until then.
     */
    private static String apkPath;
    private static Context currentContext;
    /***获取本地app的版本号*/
    public static int getAppLocalVersion(Context ctx){
        // Stays 0 if the package lookup throws, so any server code of 1 or more then counts as
        // newer.
        int versionCode = 0;
        PackageManager manager=ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /*获取服务器apk版本号和服务器apk下载地址*/
    public static int getAPPServerVersion(Context context,String domain){
        currentContext=context;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder=new FormBody.Builder();
        formBuilder.add("type", "customer");
        RequestBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(domain + "/mobile/index.php?r=site/api/AndroidVersion")
                .post(formBody)
                .build();
        int versionCode = -1;// 取不到或不是数字时为-1
        try {
            // execute() blocks on the network, so this method must run off the main thread;
            // updateApp calls it from a worker thread.
            Response response = mOkHttpClient.newCall(request).execute();
            String str = response.body().string();
            apkPath = domain + "/data/apk/kdy.apk";
            // A non-numeric body throws NumberFormatException, which is caught, so -1 is returned.
            versionCode = Integer.parseInt(str);
        } catch (Exception e) {
        }finally {
            return versionCode;
        }
    }
    /*运行更新*/
    public static void updateApp(final Context context,final String domain){
        Thread dataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int versionCode = getAPPServerVersion(context,domain);
                int localCode = getAppLocalVersion(context);
                // Only a strictly greater server code opens the dialog, e.g. server 12 against
                // local 11; a failed check (-1) never does.
                if (versionCode > localCode) {

                    // Dialogs must be created on the UI thread, hence the post to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            ConfirmDialog confirmDialog=new ConfirmDialog(context, new Callback() {
                                @Override
                                public void callback() {
                                    DownloadAppUtils.downloadForAutoInstall(context, apkPath,
                                            "kdy.apk", context.getString(R.string.app_name));
                                }
                            });
                            confirmDialog.setContent("发现新版本，是否下载更新?");
                            confirmDialog.setCancelable(false);
                            confirmDialog.show();

                        }
                    });
                }  else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            // A negative code means the check failed; otherwise the installed
                            // version is equal or newer.
                            Toast.makeText(context, versionCode < 0 ? "检查更新失败!" : "已经是最新版本!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        dataThread.start();
    }


}
