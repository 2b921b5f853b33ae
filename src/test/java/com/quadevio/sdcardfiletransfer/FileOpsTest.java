/*
 * Tests of the More menu, the new-folder button, the row long-press menu, the selection marks with
 * their options bar, and copying or moving to the SD card. Each test launches through AppTestBase
 * and drives the screen with UiDriver. Work that runs on worker threads (deletes, copies, scans)
 * is awaited with waitFor on a visible result. The last test calls private MainActivity methods by
 * reflection and presets the private fields that copyFileWithSystemFolderPicker reads, because the
 * system folder picker cannot return a tree here.
 */
package com.quadevio.sdcardfiletransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;

import com.flashsdk.view.popup.PopupViewFull;
import com.quadevio.sdcardfiletransfer.helper.MethodHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

/** The More menu, new folder, row menu, selection, and copy/move. */
public class FileOpsTest extends AppTestBase {

    @Test
    public void moreMenuRefreshSelectAllHiddenItemsAndOfflinePremium() throws Exception {
        // A dot-named entry stays out of the list until hidden items are turned on.
        write(new File(phone, ".hidden"), "h");
        launch(false);
        assertEquals(Arrays.asList("Alpha", "beta", "notes.txt"), rows());
        write(new File(phone, "later.txt"), "l");
        // later.txt was written after launch, so it shows only after Refresh.
        choose(R.id.iv_right, "Refresh");
        assertTrue(rows().contains("later.txt"));
        choose(R.id.iv_right, "Hidden items");
        // With hidden items on, the dot-named entry sorts first.
        assertEquals(".hidden", rows().get(0));
        choose(R.id.iv_right, "Select all");
        // Five entries: .hidden, Alpha, beta, later.txt and notes.txt.
        assertEquals("5 selected", text(R.id.tv_title));

        // Clearing the active network sends the premium entry down its offline path.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        choose(R.id.iv_right, "Premium version");
        assertNotNull(ui.find("No internet connection. Open the network settings?"));
        ui.clickText("OK");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void newFolderIsCreatedAndHighlightedOnlyUnderAFreeName() throws Exception {
        launch(false);
        // OK accepts the default name "New Folder".
        activity.findViewById(R.id.iv_right_2).performClick();
        ui.clickText("OK");
        ui.waitListed();
        int position = rows().indexOf("New Folder");
        assertTrue(new File(phone, "New Folder").isDirectory());
        // The new row's background colour is non-zero, meaning it is highlighted.
        assertNotEquals(0, ((ColorDrawable) row(position).getBackground()).getColor());

        // A second attempt under the same default name clashes; the toast appears and the dialog
        // stays open.
        activity.findViewById(R.id.iv_right_2).performClick();
        ui.clickText("OK");
        assertEquals("A folder with this name already exists", ShadowToast.getTextOfLatestToast());
        EditText name = (EditText) ui.find("New Folder");
        // A name of only a space counts as empty.
        name.setText(" ");
        ui.clickText("OK");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertNotNull(ui.find("Create folder"));
    }

    @Test
    public void rowMenuSelectsSharesAndDeletes() throws Exception {
        launch(false);
        // A long press on a row opens its menu.
        ui.longClickText("notes.txt");
        assertNotNull(ui.find("Open with"));
        ui.clickText("Select");
        assertEquals("1 selected", text(R.id.tv_title));
        ui.longClickText("notes.txt");
        // For a row that is already selected, the menu offers Deselect instead of Select.
        assertNotNull(ui.find("Deselect"));
        ui.clickText("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ui.longClickText("beta");
        // For a folder, Share is shown but disabled.
        assertFalse(ui.find("Share").isEnabled());
        ui.clickText("Delete");
        ui.clickText("OK");
        // The delete runs off the main thread, so the wait is on the file disappearing.
        ui.waitFor(() -> !new File(phone, "beta").exists());
        assertEquals(Arrays.asList("Alpha", "notes.txt"), rows());
        ui.longClickText("notes.txt");
        ui.clickText("Delete");
        ui.clickText("OK");
        String notes = new File(phone, "notes.txt").getPath();
        // Deleting a file passes its path to the media scanner; waiting on that path keeps the row
        // check from running early.
        ui.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(notes));
        assertEquals(Arrays.asList("Alpha"), rows());
    }

    @Test
    public void selectionOptionsDeleteWithCount() throws Exception {
        launch(false);
        // mark taps each row's selection icon, and the title counts the marks.
        mark("beta");
        mark("notes.txt");
        assertEquals("2 selected", text(R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_options).getVisibility());
        // Cancel clears the selection and restores the app title.
        activity.findViewById(R.id.bt_options_cancel).performClick();
        assertEquals("SD Card File Transfer", text(R.id.tv_title));

        mark("beta");
        activity.findViewById(R.id.bt_options).performClick();
        ui.waitFor(() -> ui.find("Move to SD card") != null);
        // Here the card folder does not exist, and Copy to SD card is shown but disabled.
        assertFalse(ui.find("Copy to SD card").isEnabled());
        ui.clickText("Permanently delete");
        // The confirmation text carries the selection count.
        assertNotNull(ui.find("Delete 1 item permanently?"));
        ui.clickText("Cancel");
        mark("notes.txt");
        // notes.txt joins beta, so both are deleted.
        choose(R.id.bt_options, "Permanently delete");
        ui.clickText("OK");
        ui.waitFor(() -> !new File(phone, "beta").exists() && !new File(phone, "notes.txt").exists());
        assertEquals(Arrays.asList("Alpha"), rows());
    }

    @Test
    public void copyToSDCardThroughFolderPickerSurvivesRotationAndRenamesOnClash() throws Exception {
        // A file already on the card under the same name forces a rename.
        write(new File(SD_CARD, "notes.txt"), "old");
        launch(false);
        mark("notes.txt");
        choose(R.id.bt_options, "Copy to SD card");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity stays the same instance across the rotation, and the folder picker showing
        // the card path remains.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertNotNull(ui.find(SD_CARD.getPath()));
        ui.clickText("OK");
        ui.waitFor(() -> ui.find("Copy completed: 5 B") != null);
        // The clash is resolved as "notes (1).txt", holding the five bytes of "hello".
        assertEquals("hello", new String(Files.readAllBytes(new File(SD_CARD, "notes (1).txt").toPath())));
        // A copy leaves its source in place.
        assertTrue(new File(phone, "notes.txt").exists());
    }

    @Test
    public void systemFolderPickerBranchAsksForTreeAndCopiesIntoDocumentFile() throws Exception {
        launch(false);
        // Calls the private copy/move entry with false to reach the system-picker branch, which
        // first explains the step and then asks for a document tree.
        Method copyMove = MainActivity.class.getDeclaredMethod("copyMoveWithSystemFolderPicker", boolean.class);
        copyMove.setAccessible(true);
        copyMove.invoke(activity, false);
        ui.waitFor(() -> ui.find("OK") != null);
        ui.clickText("OK");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        SD_CARD.mkdirs();
        // Copies the beta folder into a DocumentFile built from the card path, bypassing the
        // picker.
        MethodHelper.copyFileToSDCard(activity, new File(phone, "beta"), DocumentFile.fromFile(SD_CARD));
        // A raw DocumentFile adds the MIME type's extension to each created name.
        assertEquals("22", new String(Files.readAllBytes(new File(SD_CARD, "beta/two.txt.txt").toPath())));
        // Both files of beta arrive under card/beta.
        assertEquals(2, new File(SD_CARD, "beta").list().length);

        // A move whose file cannot be written on the card keeps its source and asks.
        new File(SD_CARD, "notes.txt.txt").mkdir();
        // The fields below would be set by the picker flow: a shown progress popup, the picked
        // directory, move mode, and the five-byte total of notes.txt.
        mark("notes.txt");
        PopupViewFull popup = new PopupViewFull(activity);
        popup.show();
        field("popupViewFull").set(activity, popup);
        field("SDCardPickedDir").set(activity, DocumentFile.fromFile(SD_CARD));
        field("isMove").set(activity, true);
        field("totalSize").set(activity, 5L);
        // The static destination total is zeroed so that earlier copies do not count toward this
        // one.
        MainActivity.totalSizeDest = 0;
        Method copy = MainActivity.class.getDeclaredMethod("copyFileWithSystemFolderPicker");
        copy.setAccessible(true);
        copy.invoke(activity);
        // The directory named notes.txt.txt blocks the file, so its 5 B stay unaccounted for and
        // the move asks before deleting.
        ui.waitFor(() -> ui.find("5 B were not copied. Delete the source files anyway or keep them?") != null);
        assertTrue(new File(phone, "notes.txt").exists());
    }

    /**
     * Looks up a private MainActivity field and makes it writable; a renamed field fails the test
     * with NoSuchFieldException.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
