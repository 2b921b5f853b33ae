/*
 * Rules that browsing, copying, moving and deleting depend on, checked in two ways. Utils size
 * strings, percentages and free-name search, along with the broadcast receiver's dispatch, are
 * called directly. Move accounting, the free-space check, the interstitial cadence and the
 * purchase state are driven through the launched MainActivity. Move tests create the card folder
 * first and check afterwards whether sources survive on the phone.
 */
package com.quadevio.sdcardfiletransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.quadevio.sdcardfiletransfer.receiver.IBroadCastListener;
import com.quadevio.sdcardfiletransfer.receiver.ISDCardListener;
import com.quadevio.sdcardfiletransfer.receiver.SystemBroadcastReceiver;
import com.quadevio.sdcardfiletransfer.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that browsing, copying, moving and deleting rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void sizeStringsAndPercent() {
        // 512 stays in bytes; 1,536 is 1.5 KB but shows "1 KB", while 1,572,864 is 1.5 MB and
        // keeps its decimal as "1.5 MB".
        assertEquals("512 B", Utils.getFileSizeString(512));
        assertEquals("1 KB", Utils.getFileSizeString(1536));
        assertEquals("1.5 MB", Utils.getFileSizeString(1572864));
        // 5*1024*1024/2 is 2.5 MB and gives "2 MB"; 2,900 MB is about 2.83 GB and gives "3 GB".
        assertEquals("2 MB", Utils.getFileSizeStringNoExt(5 * 1024 * 1024 / 2));
        assertEquals("3 GB", Utils.getFileSizeStringNoExt(2900L * 1024 * 1024));
        // getCent(total, part) is a whole percent: 250 of 1,000 is 25, 9 of 1,000 is 0.9 and gives
        // 0, and 25 of 50 is 50.
        assertEquals(25, Utils.getCent(1000, 250));
        assertEquals(0, Utils.getCent(1000, 9));
        assertEquals(50, Utils.getCent(50, 25));
    }

    @Test
    public void combineFilenameFindsAFreeName() throws Exception {
        File dir = new File(phone, "beta");
        // "one (1).txt" is taken, so the search for one.txt must move on to (2).
        write(new File(dir, "one (1).txt"), "");
        write(new File(dir, "a.tar.gz"), "");
        write(new File(dir, ".profile"), "");
        // A free name is kept and placed under the target directory.
        assertEquals(dir + "/free.txt", Utils.combineFilename(new File("free.txt"), dir));
        assertEquals(dir + "/one (2).txt", Utils.combineFilename(new File(dir, "one.txt"), dir));
        // The counter goes before the last extension only, so a.tar.gz becomes "a.tar (1).gz".
        assertEquals(dir + "/a.tar (1).gz", Utils.combineFilename(new File(dir, "a.tar.gz"), dir));
        // A name that starts with a dot gets the counter at its end.
        assertEquals(dir + "/.profile (1)", Utils.combineFilename(new File(dir, ".profile"), dir));
        // Folders clash too: beta moved into phone becomes "beta (1)".
        assertEquals(phone + "/beta (1)", Utils.combineFilename(dir, phone));
        // A target equal to the file itself gives null.
        assertNull(Utils.combineFilename(new File(dir, "one.txt"), new File(dir, "one.txt")));
    }

    @Test
    public void moveDeletesSourcesOnlyWhenTheCopyAccountsForAllButThreeMegabytes() throws Exception {
        SD_CARD.mkdirs();
        try (RandomAccessFile big = new RandomAccessFile(new File(phone, "beta/big.bin"), "rw")) {
            // setLength makes a 4 MiB file without writing its bytes.
            big.setLength(4 << 20);
        }
        // A clash adds " (1)" to a 255-byte name, too long for the card, so this small file fails to copy.
        String longName = "a".repeat(251) + ".txt";
        write(new File(phone, longName), "bye");
        // An empty file with the same name on the card forces the " (1)" rename.
        write(new File(SD_CARD, longName), "");
        launch(false);
        mark(longName);
        choose(R.id.bt_options, "Move to SD card");
        ui.clickText("OK");
        // The three bytes of "bye" are reported as not copied.
        ui.waitFor(() -> ui.find("3 B were not copied. Delete the source files anyway or keep them?") != null);
        // Keep ends the move with the source still on the phone.
        ui.clickText("Keep");
        ui.clickText("OK");
        assertTrue(new File(phone, longName).exists());
        // Unmarks the long name so that only notes.txt is moved next.
        mark(longName);

        mark("notes.txt");
        choose(R.id.bt_options, "Move to SD card");
        ui.clickText("OK");
        ui.waitFor(() -> ui.find("Move completed: 5 B") != null);
        ui.clickText("OK");
        // A complete move removes the source and leaves the file on the card.
        assertFalse(new File(phone, "notes.txt").exists());
        assertTrue(new File(SD_CARD, "notes.txt").exists());

        // beta holds one.txt (1 B), two.txt (2 B) and big.bin (4 MiB).
        mark("beta");
        choose(R.id.bt_options, "Move to SD card");
        // The 4 MB file vanishes after the sizes are summed, so the copy leaves it unaccounted for.
        ui.find("OK").performClick();
        // The pause gives the worker time to sum the sizes before big.bin is deleted.
        Thread.sleep(500);
        new File(phone, "beta/big.bin").delete();
        ui.waitFor(() -> ui.find("4 MB were not copied. Delete the source files anyway or keep them?") != null);
        ui.clickText("Keep");
        // After Keep, the result reports the copy with the 4 MB that went missing, and the rest of
        // beta stays on the phone.
        assertNotNull(ui.find("Copy completed: 4 MB"));
        assertTrue(new File(phone, "beta/one.txt").exists());
    }

    @Test
    public void copyNeedsFreeSpaceOnTheTarget() throws Exception {
        SD_CARD.mkdirs();
        try (RandomAccessFile huge = new RandomAccessFile(new File(phone, "huge.bin"), "rw")) {
            // Sized 100 MiB beyond the card's free space, without writing bytes.
            huge.setLength(SD_CARD.getFreeSpace() + (100L << 20));
        }
        launch(false);
        mark("huge.bin");
        choose(R.id.bt_options, "Copy to SD card");
        ui.clickText("OK");
        ui.waitFor(() -> ui.findStartingWith("Not enough free space on the SD card: ") != null);
        // Nothing is written to the card when the space check fails.
        assertEquals(0, SD_CARD.list().length);
    }

    @Test
    public void receiverPassesEachMediaBroadcastToSDCardListenersOnce() {
        List<String> calls = new ArrayList<>();
        // The proxy answers hashCode with 1 and equals by identity, which the listener list needs,
        // and records every other call's name; "&& false" makes those calls return false.
        ISDCardListener listener = (ISDCardListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ISDCardListener.class},
                (proxy, method, args) -> method.getName().equals("hashCode") ? 1 : method.getName().equals("equals") ? proxy == args[0] : calls.add(method.getName()) && false);
        SystemBroadcastReceiver.addListener(listener);
        // A listener that is not an SD card listener is also registered; the recorded list shows
        // only the proxy's calls.
        SystemBroadcastReceiver.addListener(new IBroadCastListener() {
        });
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        // Three media actions and one unknown action are sent, followed by a null intent.
        for (String action : new String[]{Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_BUTTON, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, "other"}) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
        }
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        SystemBroadcastReceiver.removeListener(listener);
        // Once removed, the proxy records nothing for MEDIA_MOUNTED.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // One call per media action, in order; the unknown action, the null intent and the
        // post-removal broadcast add nothing.
        assertEquals(Arrays.asList("onSDCardEject", "onSDCardButton", "onSDCardScannerScaning"), calls);
    }

    @Test
    public void interstitialShowsOnFirstCopyMoveThenAfterThreeSkipsOrNotAfterAppOpenAd() throws Exception {
        MainActivity.showInterAds = true;
        SD_CARD.mkdirs();
        launch(false);
        mark("notes.txt");
        List<Boolean> shown = new ArrayList<>();
        // Five copy attempts, each cancelled after any ad is closed.
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                // The fifth attempt runs with showInterAds cleared.
                MainActivity.showInterAds = false;
            }
            choose(R.id.bt_options, "Copy to SD card");
            shown.add(ui.find("Test ad") != null);
            if (shown.get(i)) {
                ui.clickText("Close");
            }
            ui.clickText("Cancel");
        }
        // The ad shows on the first attempt, is skipped on the next two and shows on the fourth;
        // the fifth shows none.
        assertEquals(Arrays.asList(true, false, false, true, false), shown);
        // The flag reads true again after the fifth attempt.
        assertTrue(MainActivity.showInterAds);
    }

    @Test
    public void purchaseQuerySetsBoughtSubscriptionAndClearsLifetimeWithoutPurchase() throws Exception {
        // The lifetime flag is set before launch, and the billing stub holds only a yearly
        // subscription.
        SubscriptionController.setPurchasedLifetime(RuntimeEnvironment.getApplication(), true);
        BillingClient.addPurchase(RuntimeEnvironment.getApplication(), BillingClient.ProductType.SUBS,
                new Purchase("{\"productId\":\"premium_yearly\"}", "c2ln"));
        launch(false);
        assertTrue(SubscriptionController.isPurchased(activity));
        SubscriptionController.setPurchasedYearly(activity, false);
        // Clearing the yearly flag leaves the user unpurchased, so the query at launch must also
        // have cleared the lifetime flag.
        assertFalse(SubscriptionController.isPurchased(activity));
    }
}
