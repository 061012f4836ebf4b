/*
 * Gathers the app's identity for the game and handles permission-related requests from it. The
 * constructor stores into static fields of C the channel id from manifest meta-data, an MD5 hex
 * digest of the signing certificate and the version name. requestPermission asks at runtime for
 * phone-state and external-storage access on API 23 and above. The PermissionListener callbacks
 * either open a share chooser for given text or show a web dialog.
 */
package app.ads;

import app.codec.Md5Util;
import app.util.TextUtil;
import app.game.GameApp;
import app.stats.PermissionListener;

import and.libgdx.WebDialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.badlogic.gdx.C;

import java.util.ArrayList;
import java.util.List;

public class AppSupport implements PermissionListener {

    private final Activity activity;

    public AppSupport(Activity activity, GameApp host) {
        this.activity = activity;
        // activity is assigned first because all three helpers read it.
        com.badlogic.gdx.C.channel = channelId();
        com.badlogic.gdx.C.sign0 = signatureHash();
        com.badlogic.gdx.C.version = versionName();
    }

    private void showDialog(String title) {
        final WebDialog dialog = new WebDialog(activity, title);
        dialog.show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////   PermissionListener        //////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionResult(String permission, String data) {
        // Data is appended after a space when it is not blank, so permission "a" with data "b"
        // shares "a b".
        if (!TextUtil.isBlank(data)) {
            permission += " " + data;
        }
        // 分享一段文字
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, permission);
        // 设置分享列表的标题，并且每次都显示分享列表
        activity.startActivity(Intent.createChooser(shareIntent, "应用分享"));
    }

    @Override
    public void onPermissionDenied(String text) {
        // The dialog is created and shown on the UI thread, titled with the given text.
        activity.runOnUiThread(() -> {
            showDialog(text);
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////    core methods     //////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String signatureHash() {
        String value = null;
        PackageManager pm = activity.getBaseContext().getPackageManager();
        String packageName = activity.getApplicationInfo().packageName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signing certificate is hashed; if the package lookup fails, the
            // result stays null.
            byte[] cert = signatures[0].toByteArray();
            value = Md5Util.md5Hex(cert);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }

    public int channelId() {
        int channel = 0;
        try {
            String packageName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Reads the integer "ch" from the application meta-data; a missing key gives 0, and so
            // does a failed lookup.
            channel = appInfo.metaData.getInt("ch");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return channel;
    }

    public String versionName() {
        // An empty string is returned if the package lookup fails.
        String v = "";
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
            v = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }


    @Override
    @TargetApi(23)
    public void requestPermission() {
        // Below API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        // 获取手机设备信息
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 写入权限
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only permissions not yet held are requested, all in one call with request code 1024;
        // when both are already held, no request is made.
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            activity.requestPermissions(array, 1024);
        }
    }
}
