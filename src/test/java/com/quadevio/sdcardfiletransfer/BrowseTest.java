/*
 * Robolectric tests of what a user sees while browsing: the access gate and first listing, folder
 * navigation with its breadcrumb, opening files by type, switching between phone and SD card,
 * sorting, and the exit prompt. Each test starts from the storage that AppTestBase writes and
 * needs launch, or a manual build followed by passAccessGate, before any view lookup, since
 * activity and ui are set only then. Any tap that loads a folder is followed by waitListed, so
 * worker-thread results are posted to the main looper before rows are read.
 */
package com.quadevio.sdcardfiletransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.flashsdk.helper.FileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Launch, browse, open files, volumes, sort and exit. */
public class BrowseTest extends AppTestBase {

    @Test
    public void launchListsPhoneRootBehindAccessGate() throws Exception {
        // Built directly, with no intent extra and no launch helper, so the screen can be checked
        // before the gate is passed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ui = new UiDriver(activity);
        assertNotNull(ui.find("Allow"));
        // No adapter is attached while access is missing, so nothing is listed behind the gate.
        assertNull(rv().getAdapter());

        ui.passAccessGate();
        ui.waitListed();
        // Only the top level is listed: the nested one.txt, two.txt and x.txt are not rows here.
        assertEquals(Arrays.asList("Alpha", "beta", "notes.txt"), rows());
        // Row 1 is beta, which holds one.txt and two.txt, giving "2 items"; row 2 is notes.txt,
        // whose "hello" is five bytes, giving "5 B".
        assertEquals("2 items", ((TextView) row(1).findViewById(R.id.tv_info)).getText().toString());
        assertEquals("5 B", ((TextView) row(2).findViewById(R.id.tv_info)).getText().toString());
        // Matches a "used / total" shape such as "12.5 GB / 64 GB" without depending on the host
        // disk's sizes.
        assertTrue(text(R.id.tv_phone_info).matches("[\\d.]+ \\w+ / \\d+ \\w+"));
        // setUp deletes the SD card folder, so the card reads as not inserted.
        assertEquals("Not inserted", text(R.id.tv_SD_card_info));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * For taps that open a folder: the click is followed by a wait for the listing to finish.
     */
    private void tap(String name) throws InterruptedException {
        ui.clickText(name);
        ui.waitListed();
    }

    /**
     * Prefixes each history item's text with a slash, so the root gives the empty string and Alpha
     * then deep gives "/Alpha/deep".
     */
    private String breadcrumb() {
        StringBuilder builder = new StringBuilder();
        android.view.ViewGroup items = activity.findViewById(R.id.layout_history_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            builder.append('/').append(((TextView) items.getChildAt(i).findViewById(R.id.tv)).getText());
        }
        return builder.toString();
    }

    @Test
    public void browseFoldersUpHomeAndBreadcrumb() throws Exception {
        launch(false);
        // The back key is ignored while a folder loads, as the disabled back arrow is.
        rv().findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.onBackPressed();
        ui.waitListed();
        // A single level was entered, which shows the back press made during the load had no
        // effect.
        assertEquals(Collections.singletonList("deep"), rows());
        tap("deep");
        assertEquals(Collections.singletonList("x.txt"), rows());
        assertEquals("/Alpha/deep", breadcrumb());
        // "Alpha" now appears only in the breadcrumb, so this taps that item and jumps back to
        // that level.
        tap("Alpha");
        assertEquals(Collections.singletonList("deep"), rows());
        activity.onBackPressed();
        ui.waitListed();
        // Back from Alpha reaches the root, where the breadcrumb has no items.
        assertEquals("", breadcrumb());
        tap("beta");
        // The left arrow goes up from beta to the root and its three rows.
        activity.findViewById(R.id.iv_left).performClick();
        ui.waitListed();
        assertEquals(3, rows().size());
        tap("Alpha");
        tap("deep");
        // Home goes from two levels deep straight to the root.
        activity.findViewById(R.id.iv_home).performClick();
        ui.waitListed();
        assertEquals(3, rows().size());

        // The file is removed while its row is still shown, so the tap finds nothing to open.
        FileHelper.deleteFile(new File(phone, "notes.txt"));
        ui.clickText("notes.txt");
        assertNotNull(ui.find("File not found"));
        tap("Alpha");
        tap("deep");
        // Alpha is removed while inside Alpha/deep; tapping its breadcrumb item then reports the
        // folder as inaccessible.
        FileHelper.deleteFile(new File(phone, "Alpha"));
        ui.clickText("Alpha");
        assertNotNull(ui.find("Unable to access this folder"));
    }

    @Test
    public void openFileByType() throws Exception {
        // The handler chosen for each row follows its extension: a photo dialog, a media player
        // dialog, a refusal for APKs, and an outside app for the rest.
        write(new File(phone, "photo.jpg"), "jpg");
        write(new File(phone, "song.mp3"), "mp3");
        Files.copy(new File("target/app.ap_").toPath(), new File(phone, "app.apk").toPath());
        launch(false);
        ui.clickText("photo.jpg");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogPhotoBrowser"));
        ui.clickText("song.mp3");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogMediaPlayer"));
        ui.clickText("app.apk");
        assertNotNull(ui.find("APK files cannot be opened here"));
        ui.clickText("notes.txt");
        // A plain-text file goes to another app as ACTION_VIEW with its MIME type.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
    }

    @Test
    public void volumeTabsSwitchBetweenPhoneAndSDCard() throws Exception {
        launch(false);
        // The card folder does not exist, so the list is empty and there is no load to wait for.
        activity.findViewById(R.id.layout_SD_card).performClick();
        assertEquals(0, rows().size());
        activity.findViewById(R.id.layout_phone).performClick();
        ui.waitListed();
        assertEquals(3, rows().size());

        // Writing card.txt creates the card folder, so the next switch lists it.
        write(new File(SD_CARD, "card.txt"), "c");
        activity.findViewById(R.id.layout_SD_card).performClick();
        ui.waitListed();
        assertEquals(Collections.singletonList("card.txt"), rows());
        activity.findViewById(R.id.layout_phone).performClick();
        ui.waitListed();
        assertEquals(Arrays.asList("Alpha", "beta", "notes.txt"), rows());
    }

    @Test
    public void sortByDateSizeAndName() throws Exception {
        // 10,000 NUL characters make big.bin the largest entry for the size sort.
        write(new File(phone, "big.bin"), new String(new char[10000]));
        // Times step 1,000 ms apart in this order, so beta is the oldest and Alpha the newest; the
        // date sort lists them newest first, reversing this array.
        String[] byAge = {"beta", "big.bin", "notes.txt", "Alpha"};
        for (int i = 0; i < byAge.length; i++) {
            new File(phone, byAge[i]).setLastModified(1_000_000_000_000L + i * 1000L);
        }
        launch(false);
        activity.findViewById(R.id.iv_sort).performClick();
        // The current sort, Name, is shown disabled, and tapping it leaves the menu open.
        assertFalse(ui.find("Name").isEnabled());
        ui.clickText("Name");
        assertNotNull(ui.find("Name"));
        ui.clickText("Date");
        ui.waitListed();
        assertEquals(Arrays.asList("Alpha", "notes.txt", "big.bin", "beta"), rows());
        choose(R.id.iv_sort, "Size");
        assertEquals("big.bin", rows().get(0));
        choose(R.id.iv_sort, "Name");
        assertEquals(Arrays.asList("Alpha", "beta", "big.bin", "notes.txt"), rows());
    }

    @Test
    public void backAtRootConfirmsExit() throws Exception {
        launch(false);
        // At the root, back shows a confirmation instead of finishing; only OK finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ui.clickText("OK");
        assertTrue(activity.isFinishing());
    }
}
