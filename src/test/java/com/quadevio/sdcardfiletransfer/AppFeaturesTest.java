/*
 * Runs the app under Robolectric through AppTestBase's launch() and checks features beyond file
 * listing: theme and colour settings, the first-launch language choice, splash, banner, consent
 * and app-open ad, premium flags from billing, and SD card media broadcasts. Each test launches
 * the activity, drives it through views, the fragment manager and the main looper, then asserts on
 * views, toasts and stored flags. The clock moves only through idleFor, so delayed posts such as
 * the splash run where a test calls it.
 */
package com.quadevio.sdcardfiletransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.flashsdk.controller.AppController;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Settings, language, ads, purchases, premium and SD card events. */
public class AppFeaturesTest extends AppTestBase {

    /**
     * Runs the main-looper tasks due within the given seconds; the splash waits 2 s, so idleFor(3)
     * passes it.
     */
    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void settingsAtRootRethemeTheScreen() throws Exception {
        launch(false);
        // Choosing Dark from the left icon's menu must repaint the parent layout with the expected
        // dark background colour.
        choose(R.id.iv_left, "Dark");
        assertEquals(0xFF121212, ((ColorDrawable) activity.findViewById(R.id.layout_parent).getBackground()).getColor());
        View settings = activity.getSupportFragmentManager().findFragmentByTag("DialogGeneralSettings").getView();
        ((ListView) ((ViewGroup) settings).getChildAt(2)).performItemClick(null, 1, 1);
        assertEquals(0xFF43A047, ((SeekBar) activity.findViewById(R.id.seek_phone)).getProgressTintList().getDefaultColor());
    }

    @Test
    public void languageChosenAfterSplashOnFirstLaunch() throws Exception {
        // A French device locale before launch makes choosing English a real change of language.
        RuntimeEnvironment.setQualifiers("+fr");
        launch(true);
        // Three seconds pass the 2 s splash, after which the language list is shown.
        idleFor(3);
        ui.clickText("English");
        assertFalse(AppController.getSetAppLanguage(activity));
        // Choosing a language recreates the activity, so the controller's current instance is the
        // one checked for English.
        MainActivity recreated = controller.get();
        assertEquals("en", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void adsSplashBannerConsentAndAppOpenOnReturn() throws Exception {
        launch(true);
        // During the splash view_match is visible and a banner AdView is already the first child
        // of layout_ad.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_match).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.layout_ad)).getChildAt(0) instanceof AdView);
        idleFor(3);
        // After the splash view_match is hidden and consent allows ad requests.
        assertEquals(View.GONE, activity.findViewById(R.id.view_match).getVisibility());
        assertTrue(GoogleMobileAdsConsentManager.getInstance(activity).canRequestAds());

        // Two trips to the background and back with one second idled between; after the second
        // return the app-open ad must be on screen.
        controller.pause().stop().restart().start().resume();
        idleFor(1);
        controller.pause().stop().restart().start().resume();
        assertNotNull(ui.find("Test ad"));
        ui.clickText("Close");
        // Closing the app-open ad must leave showInterAds false.
        assertFalse(MainActivity.showInterAds);
    }

    @Test
    public void premiumPurchaseSetsFlagAndCollapsesAdAreaWhileNoSubscriptionClearsItsFlags() throws Exception {
        // The monthly flag is set by hand and a lifetime purchase is registered with the store,
        // both before launch.
        SubscriptionController.setPurchasedMonthly(RuntimeEnvironment.getApplication(), true);
        BillingClient.addPurchase(RuntimeEnvironment.getApplication(), BillingClient.ProductType.INAPP,
                new Purchase("{\"productId\":\"premium_lifetime\"}", "c2ln"));
        launch(false);
        assertTrue(SubscriptionController.isPurchased(activity));
        ViewGroup ad = activity.findViewById(R.id.layout_ad);
        // A premium user gets an empty ad area of zero height instead of a banner.
        assertEquals(0, ad.getChildCount());
        assertEquals(0, ad.getLayoutParams().height);
        // Clearing only the lifetime flag makes isPurchased false, although monthly was set before
        // launch: with no subscription in the store, launch must already have cleared the monthly
        // flag.
        SubscriptionController.setPurchasedLifetime(activity, false);
        assertFalse(SubscriptionController.isPurchased(activity));
    }

    @Test
    public void subscriptionDialogRefusesPurchaseWithoutValidSignature() throws Exception {
        launch(false);
        // Added after launch, so only the subscription dialog's own store query can find this
        // purchase; the test expects it to set no flag.
        BillingClient.addPurchase(activity, BillingClient.ProductType.INAPP, new Purchase("{\"productId\":\"premium_lifetime\"}", "c2ln"));
        choose(R.id.iv_right, "Premium version");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogSubscription"));
        assertFalse(SubscriptionController.isPurchased(activity));
        // The Lifetime button finds no product details, so the unavailable toast shows and the
        // flag stays false.
        ui.clickText("Lifetime");
        assertEquals("This offer is not available now", ShadowToast.getTextOfLatestToast());
        assertFalse(SubscriptionController.isPurchased(activity));
    }

    /** Delivers a media broadcast, as the system does, to the receivers that the manifest registers for it. */
    private void broadcast(String action) {
        // The intent carries the SD card folder as its data, as a media broadcast names the
        // volume.
        Intent intent = new Intent(action, Uri.fromFile(SD_CARD));
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
        // Exactly one manifest receiver must handle the action; it is called directly with the
        // activity as context.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(activity, intent);
    }

    @Test
    public void sdCardEjectAndMountReachTheScreen() throws Exception {
        write(new File(SD_CARD, "card.txt"), "c");
        launch(false);
        activity.findViewById(R.id.layout_SD_card).performClick();
        ui.waitListed();
        // The card folder is deleted before the eject, so the screen must show the toast, Not
        // inserted, and no rows.
        FileHelper.deleteFile(SD_CARD);
        broadcast(Intent.ACTION_MEDIA_EJECT);
        assertEquals("SD card ejected", ShadowToast.getTextOfLatestToast());
        assertEquals("Not inserted", text(R.id.tv_SD_card_info));
        assertEquals(0, rows().size());

        // The card file is written again before the mount, so the reloaded list must hold just
        // card.txt and the meter must no longer read Not inserted.
        write(new File(SD_CARD, "card.txt"), "c");
        broadcast(Intent.ACTION_MEDIA_MOUNTED);
        assertEquals("SD card mounted", ShadowToast.getTextOfLatestToast());
        ui.waitListed();
        assertEquals(Collections.singletonList("card.txt"), rows());
        assertFalse(text(R.id.tv_SD_card_info).equals("Not inserted"));
    }
}
