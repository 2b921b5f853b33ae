package com.quadevio.sdcardfiletransfer;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.sdcardfiletransfer.helper.MethodHelper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: launches MainActivity in Robolectric, its host, through the manifest's MyApplication.
 * Like pushing files to a device, it first copies the entries of the folder named by PHONE_FOLDER
 * onto the emulated phone storage (SECONDARY_STORAGE points the SD card at a folder). It grants
 * all-files access at the gate as a user does, then prints the header title, the meters and the
 * listed rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        UiDriver.setUpDevice(RuntimeEnvironment.getApplication());
        String phoneFolder = System.getenv("PHONE_FOLDER");
        File[] entries = phoneFolder == null ? null : new File(phoneFolder).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                MethodHelper.copyFile(entry, new File(Environment.getExternalStorageDirectory(), entry.getName()));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiDriver ui = new UiDriver(activity);
        ui.passAccessGate();
        ui.waitListed();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        System.out.println("Phone: " + ((TextView) activity.findViewById(R.id.tv_phone_info)).getText());
        System.out.println("SD card: " + ((TextView) activity.findViewById(R.id.tv_SD_card_info)).getText());
        RecyclerView rv = activity.findViewById(R.id.rv);
        RecyclerView.Adapter adapter = rv.getAdapter();
        System.out.println("Rows in " + Environment.getExternalStorageDirectory() + ": " + adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_info)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_time)).getText());
        }
    }
}
