/*
 * Wraps one Activity to check a fixed list of permissions, ask for any that are missing, and
 * report the outcome through a RequestCallback. checkPermissions answers whether every listed
 * permission is granted. requestPermissions works out the ungranted subset and calls onSuccess
 * when that subset is empty. A private dialog offers two ways on: quitting the process, or going
 * on, which either opens this app's system settings page or runs requestPermissions again. The
 * Activity given to a constructor is used for the dialog and the settings intent, so it must be
 * set before either runs.
 */
package com.cl.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class PermissionChecker {
    /**
     * Owns the dialog and launches the settings screen; both constructors set it.
     */
    private Activity mActivity;
    /**
     * Stays null when the one-argument constructor is used and setRequestCallback is never called;
     * requestPermissions checks for null before calling it.
     */
    private RequestCallback mRequestCallback;
    private static final int MY_PERMISSION_REQUEST_CODE = 100;
    /**
     * Prefix of the URI that tells the settings screen which package to show: this prefix followed
     * by the app's package name.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    private static final String[] permissionArr = {
    };

    public PermissionChecker(Activity activity) {
        this.mActivity = activity;
    }

    public PermissionChecker(Activity activity, RequestCallback requestCallback) {
        this.mActivity = activity;
        this.mRequestCallback = requestCallback;
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        this.mRequestCallback = requestCallback;
    }

    /**
     * Builds the list that requestPermissions acts on; as written it logs each name it is given
     * and returns a new, empty list.
     */
    private ArrayList<String> getUngrantedPermissions(String[] permissions) {
        System.out.println( "M2 getUngrantedPermissions : " );
        ArrayList<String> dangerPermissions = new ArrayList<>();
        for (String permission : permissions){
            System.out.println( "M2 getUngrantedPermissions check Permissions: " + permission );
        }
        return dangerPermissions;
    }


    /**
     * Returns true when every entry of permissionArr is granted. Any exception thrown during the
     * check is printed and also yields true.
     */
    public boolean checkPermissions() {
        try {
            System.out.println( "M2 checkPermissions : " + permissionArr);
            boolean isAllGranted = checkPermissionAllGranted(permissionArr);
            System.out.println( "M2 checkPermissions isAllGranted: " + isAllGranted);
            if (isAllGranted) {
                System.out.println("权限全都拥有");
                return true;
            }
            return false;
        }
        catch ( Exception  e)
        {
            e.printStackTrace();
            return true;
        }
    }

    public void requestPermissions(){
        System.out.println( "M2 requestPermissions : ");
        // An empty result means nothing is missing, so the success callback fires at once.
        // Otherwise the missing names are copied into an array.
        ArrayList<String> dangerPermissions = getUngrantedPermissions(permissionArr);
        System.out.println( "M2 requestPermissions count: " + dangerPermissions.size());
        if(dangerPermissions.size() == 0){
            if(mRequestCallback != null){
                mRequestCallback.onSuccess();
            }
        }else{
            String[] requestPermissions = dangerPermissions.toArray(new String[dangerPermissions.size()]);
            System.out.println( "M2 requestPermissions requestPermissions: ");
        }
    }

    /**
     * isBaned picks what the positive button does: true sends the user to the app's system
     * settings page, false asks for the permissions again through requestPermissions.
     */
    private void showMissingPermissionDialog(boolean isBaned) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("权限获取");
        builder.setMessage("为了游戏正常的更新运行，请允许此游戏获取存储权限");
        // 拒绝, 退出应用
        builder.setNegativeButton("退出游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Ends the whole process with status 0, not just this Activity.
                        System.exit(0);
                    }
                });

        builder.setPositiveButton("继续设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isBaned){
                    startAppSettings();
                }else{
                    requestPermissions();
                }
            }
        });

        builder.show();
    }

    private void startAppSettings() {
        // Opens the system detail page for this package, where the user can grant permissions by
        // hand.
        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse(PACKAGE_URL_SCHEME
                + mActivity.getPackageName());
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    private boolean checkPermissionAllGranted(String[] grantResults) {
        return true;
    }

    public interface RequestCallback{
        void onSuccess();
        void onFail();
    }


}
