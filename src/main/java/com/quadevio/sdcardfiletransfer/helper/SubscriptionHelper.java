/*
 * Shows the subscription dialog only when the device is online, and checks purchase signatures.
 * Offline, showDialogSubscription shows a popup with the internet error text instead; its OK
 * button closes the popup and opens the internet settings. verifyValidSignature hands the signed
 * data and signature, with the key string held in the method, to Security.verifyPurchase and
 * returns its answer.
 */
package com.quadevio.sdcardfiletransfer.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.quadevio.sdcardfiletransfer.R;
import com.quadevio.sdcardfiletransfer.dialog.DialogSubscription;
import com.flashsdk.helper.IntentHelper;
import com.flashsdk.subscription.Security;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.NetworkUtils;
import com.flashsdk.view.popup.PopupView;

import java.io.IOException;

public class SubscriptionHelper {

    public static void showDialogSubscription(Activity activity, FragmentManager fragmentManager, DialogSubscription dialogSubscription){
        if(NetworkUtils.isInternetConnected(activity)){
            // The tag checked here is the one the dialog is shown under, so the two strings must
            // change together.
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSubscription"))
                dialogSubscription.show(fragmentManager, "DialogSubscription");
        } else{
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupView.dismiss();
                    IntentHelper.openInternetSettings(activity);
                }
            });
        }
    }

    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            String pubKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            return Security.verifyPurchase(pubKey, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
