/*
 * Shows a list of FileInfo entries as RecyclerView rows and turns taps into selection changes or
 * item callbacks. The adapter keeps the caller's list itself, so rows show whatever the caller
 * puts in it. Selection is stored on each FileInfo, so after onSelect() the caller reads the new
 * state from those same objects. Click listeners are attached once per holder in
 * onCreateViewHolder and look up the row's position at tap time, while onBindViewHolder only
 * writes view state.
 */
package com.quadevio.sdcardfiletransfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.sdcardfiletransfer.R;
import com.quadevio.sdcardfiletransfer.callback.OnAdapterUpdateListener;
import com.flashsdk.callback.OnItemClickListener;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.model.picker.FileInfo;

import java.util.ArrayList;

/**
 * One row per FileInfo: folder or file icon, name, item count or size, time and a selection mark.
 * A tap on the mark flips the row's selection and calls onSelect(); a tap or long press on the row
 * goes to the OnItemClickListener.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    private final Context context;
    /**
     * Shared with the caller: the reference is stored as given, so the caller's later changes show
     * here and the selection flags set here show to the caller.
     */
    private final ArrayList<FileInfo> listData;
    /**
     * May be null, as for the empty list shown without an SD card.
     */
    private final OnAdapterUpdateListener onAdapterUpdateListener;
    /**
     * Optional and read at click time, so it can be set after construction; row taps and long
     * presses are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public FileAdapter(Context context, ArrayList<FileInfo> listData, OnAdapterUpdateListener onAdapterUpdateListener) {
        this.context = context;
        this.listData = listData;
        this.onAdapterUpdateListener = onAdapterUpdateListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
        // Listeners are set once per holder, not per bind, so each reads the current position when
        // clicked; a row that is being removed or not yet laid out reports NO_POSITION, and the
        // click is ignored.
        holder.ivSelect.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                FileInfo fileInfo = listData.get(position);
                // The flag is flipped on the shared FileInfo and only this row is rebound, so just
                // its mark changes; onSelect() runs afterwards and sees the new state.
                fileInfo.setSelected(!fileInfo.isSelected());
                notifyItemChanged(position);
                if (onAdapterUpdateListener != null) {
                    onAdapterUpdateListener.onSelect();
                }
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemLongClick(view, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no plain click follows it, even when no
            // listener is set.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileInfo fileInfo = listData.get(position);
        // Asks the file system on every bind whether the entry is a directory, so the icon follows
        // the disk rather than a stored value.
        holder.ivIcon.setImageResource(fileInfo.getFile().isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
        holder.tvName.setText(fileInfo.getFileName());
        holder.tvInfo.setText(fileInfo.getInfo());
        holder.tvTime.setText(fileInfo.getTime());
        // Views are recycled, so each bind sets both the filled and the empty mark and the
        // background below; a row reused from a selected one would otherwise keep its state.
        holder.ivSelect.setImageResource(fileInfo.isSelected() ? R.drawable.ic_circle_done_fill : R.drawable.ic_circle);
        // Theme colours are set again on each bind, so a recycled row takes the current theme.
        ThemeHelper.setTextViewBlack(context, holder.tvName);
        ThemeHelper.setTextViewGray(context, holder.tvInfo);
        ThemeHelper.setTextViewGray(context, holder.tvTime);
        ThemeHelper.setImageViewColor(context, holder.ivSelect);
        // A highlighted row, such as a folder just created, gets a light wash of the main colour.
        holder.itemView.setBackgroundColor(fileInfo.isHighlight() ? ColorUtils.setAlphaComponent(AppController.getAppMainColor(context), 0x40) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        // The count is the shared list's size at the moment RecyclerView asks.
        return listData.size();
    }

    /**
     * Finds the row's five views once per inflation, so binds do no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon, ivSelect;
        final TextView tvName, tvInfo, tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
