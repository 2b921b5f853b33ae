package com.flashsdk.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flashsdk.controller.AppController;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Colours views for the light or dark mode and the main colour chosen in AppController. */
public class ThemeHelper {

    private static int pick(Context context, int light, int dark) {
        return AppController.isLightMode(context) ? light : dark;
    }

    public static int getBackgroundColor(Context context) {
        return pick(context, Color.WHITE, 0xFF121212);
    }

    private static int getTextColor(Context context) {
        return pick(context, 0xFF212121, Color.WHITE);
    }

    private static int getGrayColor(Context context) {
        return pick(context, 0xFF757575, 0xFF9E9E9E);
    }

    public static void setBackground(Context context, View view) {
        view.setBackgroundColor(getBackgroundColor(context));
    }

    public static void setBackgroundListItemNoClick(Context context, View view) {
        view.setBackgroundColor(pick(context, 0xFFF5F5F5, 0xFF1E1E1E));
    }

    public static void setImageViewColor(Context context, ImageView imageView) {
        ColorHelper.setTintColor(imageView, AppController.getAppMainColor(context));
    }

    public static void setImageViewBlack(Context context, ImageView imageView) {
        ColorHelper.setTintColor(imageView, getTextColor(context));
    }

    public static void setImageViewGray(Context context, ImageView imageView) {
        ColorHelper.setTintColor(imageView, getGrayColor(context));
    }

    public static void setTextViewBlack(Context context, TextView textView) {
        textView.setTextColor(getTextColor(context));
    }

    public static void setTextViewGray(Context context, TextView textView) {
        textView.setTextColor(getGrayColor(context));
    }

    /** The main colour behind white text. */
    public static void setButton(Context context, TextView button) {
        button.setBackgroundTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
        button.setTextColor(Color.WHITE);
    }
}
