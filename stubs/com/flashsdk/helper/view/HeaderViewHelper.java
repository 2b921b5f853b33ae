package com.flashsdk.helper.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public class HeaderViewHelper {

    /** Sets the icons and clicks of the header's iv_left and iv_right, looked up by name. */
    public static void setup(Activity activity, View header, int leftIcon, View.OnClickListener onLeftClick, int rightIcon, View.OnClickListener onRightClick) {
        setButton(activity, header, "iv_left", leftIcon, onLeftClick);
        setButton(activity, header, "iv_right", rightIcon, onRightClick);
    }

    private static void setButton(Activity activity, View header, String name, int icon, View.OnClickListener onClickListener) {
        ImageView imageView = header.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        imageView.setImageResource(icon);
        imageView.setOnClickListener(onClickListener);
    }
}
