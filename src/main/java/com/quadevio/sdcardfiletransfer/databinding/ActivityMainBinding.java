/*
 * Inflates layout/activity_main and exposes its views as final fields, each found once by id when
 * inflate() runs. The top FrameLayout is both rootView and layoutParent, so getRoot() and
 * layoutParent give the same view. A view id absent from the layout leaves its field null, since
 * findViewById returns null for it.
 */
package com.quadevio.sdcardfiletransfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.sdcardfiletransfer.R;

/**
 * View binding of layout/activity_main, written by hand as the Android Gradle plugin would
 * generate it: one field per view id, in camel case.
 */
public final class ActivityMainBinding {

    private final FrameLayout rootView;
    /**
     * The layout's top element itself, the same object as rootView.
     */
    public final FrameLayout layoutParent;
    public final LinearLayout header;
    public final LinearLayout layoutPhone;
    public final ImageView ivPhone;
    public final TextView tvPhoneInfo;
    public final SeekBar seekPhone;
    public final LinearLayout layoutSDCard;
    public final ImageView ivSDCard;
    public final TextView tvSDCardInfo;
    public final SeekBar seekSDCard;
    public final LinearLayout layoutHistory;
    public final LinearLayout layoutHistoryItems;
    public final ImageView ivSort;
    public final ImageView ivHome;
    public final RecyclerView rv;
    public final LinearLayout empty;
    public final View viewClick;
    public final View viewMatch;
    public final LinearLayout layoutOptions;
    public final Button btOptions;
    public final Button btOptionsCancel;
    public final FrameLayout layoutAd;

    /**
     * Each lookup searches the whole tree under the root and binds the first view with that id, so
     * the ids must be unique within the layout.
     */
    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        layoutParent = rootView;
        header = rootView.findViewById(R.id.header);
        layoutPhone = rootView.findViewById(R.id.layout_phone);
        ivPhone = rootView.findViewById(R.id.iv_phone);
        tvPhoneInfo = rootView.findViewById(R.id.tv_phone_info);
        seekPhone = rootView.findViewById(R.id.seek_phone);
        layoutSDCard = rootView.findViewById(R.id.layout_SD_card);
        ivSDCard = rootView.findViewById(R.id.iv_SD_card);
        tvSDCardInfo = rootView.findViewById(R.id.tv_SD_card_info);
        seekSDCard = rootView.findViewById(R.id.seek_SD_card);
        layoutHistory = rootView.findViewById(R.id.layout_history);
        layoutHistoryItems = rootView.findViewById(R.id.layout_history_items);
        ivSort = rootView.findViewById(R.id.iv_sort);
        ivHome = rootView.findViewById(R.id.iv_home);
        rv = rootView.findViewById(R.id.rv);
        empty = rootView.findViewById(R.id.empty);
        viewClick = rootView.findViewById(R.id.view_click);
        viewMatch = rootView.findViewById(R.id.view_match);
        layoutOptions = rootView.findViewById(R.id.layout_options);
        btOptions = rootView.findViewById(R.id.bt_options);
        btOptionsCancel = rootView.findViewById(R.id.bt_options_cancel);
        layoutAd = rootView.findViewById(R.id.layout_ad);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the cast requires the layout's top element to
        // be a FrameLayout, or a ClassCastException is thrown here.
        return new ActivityMainBinding((FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * The view to install as the screen's content; all fields are descendants of it or the view
     * itself.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
