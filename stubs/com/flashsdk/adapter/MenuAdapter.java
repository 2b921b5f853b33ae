package com.flashsdk.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.flashsdk.view.ViewBuilder;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** A list of named colours, each written in its colour; the selected one in bold. */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final String[] titles;
    private final int[] colors;
    private int selected;

    public MenuAdapter(Context context, String[] titles, int[] colors, int selected) {
        this.context = context;
        this.titles = titles;
        this.colors = colors;
        this.selected = selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = ViewBuilder.text(context, titles[position]);
        textView.setTextColor(colors[position]);
        textView.setTypeface(position == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return textView;
    }
}
