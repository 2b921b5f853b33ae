package com.flashsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.dialog.DialogAllFilesAccess;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.view.popup.PopupView;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class FlashSDK {

    /** Colours the status and navigation bars like the screen's background. */
    public static void setupScreen(Activity activity, int screenType) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ThemeHelper.getBackgroundColor(activity));
        window.setNavigationBarColor(ThemeHelper.getBackgroundColor(activity));
    }

    /** API 30+: all-files access; 23-29: both storage permissions; below 23 storage is granted at install. */
    public static boolean hasAllFilesAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls onSuccessful at once when storage access is held; else shows a dialog (icon, title,
     * info) whose button asks for it, and calls onSuccessful once the user comes back with access,
     * onFailure when the user comes back without it.
     */
    public static void requestAllFilesAccess(Activity activity, FragmentManager fragmentManager, int icon, String title, String info,
                                             boolean cancelable, OnAnyActionListener onAnyActionListener) {
        if (hasAllFilesAccess(activity)) {
            onAnyActionListener.onSuccessful();
        } else {
            DialogAllFilesAccess dialog = new DialogAllFilesAccess(icon, title, info, onAnyActionListener);
            dialog.setCancelable(cancelable);
            dialog.show(fragmentManager, "DialogAllFilesAccess");
        }
    }

    /** Asks to confirm; OK finishes the activity. */
    public static void confirmExit(Activity activity) {
        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone("Exit the app?", activity.getString(android.R.string.cancel), activity.getString(android.R.string.ok), view -> {
            popupView.dismiss();
            activity.finish();
        });
    }
}
