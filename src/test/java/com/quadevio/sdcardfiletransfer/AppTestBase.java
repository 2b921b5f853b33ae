package com.quadevio.sdcardfiletransfer;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Phone storage with a few entries, an SD card folder (SECONDARY_STORAGE, absent until made), and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final File SD_CARD = new File(System.getenv("SECONDARY_STORAGE"));
    protected File phone;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected UiDriver ui;

    @Before
    public void setUpStorage() throws IOException {
        UiDriver.setUpDevice(RuntimeEnvironment.getApplication());
        phone = Environment.getExternalStorageDirectory();
        write(new File(phone, "beta/one.txt"), "1");
        write(new File(phone, "beta/two.txt"), "22");
        write(new File(phone, "Alpha/deep/x.txt"), "x");
        write(new File(phone, "notes.txt"), "hello");
        com.flashsdk.helper.FileHelper.deleteFile(SD_CARD);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        com.flashsdk.helper.FileHelper.deleteFile(SD_CARD);
    }

    protected static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** Launches as from the launcher (with the splash when asked), passes the access gate and waits for the listing. */
    protected MainActivity launch(boolean splash) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (!splash) {
            intent.putExtra("SHOW_APP_OPEN_AD", false);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ui = new UiDriver(activity);
        ui.passAccessGate();
        ui.waitListed();
        return activity;
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected RecyclerView rv() {
        return activity.findViewById(R.id.rv);
    }

    /** The names of the listed rows, in order. */
    protected List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = rv().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Taps the button, then the menu or dialog entry that it shows, and waits for any listing. */
    protected void choose(int buttonId, String title) throws InterruptedException {
        activity.findViewById(buttonId).performClick();
        ui.waitFor(() -> ui.find(title) != null);
        ui.clickText(title);
        ui.waitListed();
    }

    /** Taps the selection mark of the listed row named name. */
    protected void mark(String name) {
        View view = ui.find(name);
        while (view.findViewById(R.id.iv_select) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(R.id.iv_select).performClick();
    }

    /** Row i as the list shows it. */
    protected View row(int i) {
        RecyclerView.Adapter adapter = rv().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv(), adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }
}
