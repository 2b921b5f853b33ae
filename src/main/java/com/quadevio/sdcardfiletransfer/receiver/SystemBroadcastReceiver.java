/*
 * Passes media-state broadcasts on to registered listeners. Listeners go into a static set through
 * addListener and removeListener, so every receiver instance shares the same set, and a listener
 * stays in it until it is removed. onReceive checks the intent's action against the media actions
 * in order and runs only the first branch that matches. That branch calls its one ISDCardListener
 * callback on each registered listener of that type. Listeners of other IListener types are
 * skipped, and an action that matches no branch does nothing.
 */
package com.quadevio.sdcardfiletransfer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;

public class SystemBroadcastReceiver extends BroadcastReceiver{
    
    /**
     * Being a HashSet, adding the same listener twice keeps one entry, so it is notified once per
     * broadcast and a single removeListener call drops it; sameness follows the listener's equals
     * and hashCode.
     */
    private final static HashSet<IListener> listeners = new HashSet<IListener>();

    /**
     * Dispatch is synchronous: each callback returns before the next listener is called, so a slow
     * listener holds up the rest.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // An intent with no action matches no branch, because each check calls equals on the
        // action constant with the possibly null action as argument.
        if (intent == null) return;

        // Dispatch walks a snapshot array, so a listener that adds or removes listeners inside its
        // callback does not disturb this loop; such changes apply from the next broadcast.
        // Listeners are called in the set's iteration order, not in the order they registered.
        Object listner_array[] = listeners.toArray();
        int size = listner_array.length;

        // Every branch has the same shape: loop over the snapshot and call one callback on each
        // ISDCardListener.
        if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                // instanceof is false for null, so null entries and listeners of other types are
                // both skipped here.
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardBadRemoval();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardButton();
            }
        } else if (Intent.ACTION_MEDIA_CHECKING.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardChecking();
            }
        } else if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardEject();
            }
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardMounted();
            }
        } else if (Intent.ACTION_MEDIA_NOFS.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardNoFS();
            }
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardRemoved();
            }
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardScannerFinshed();
            }
        } else if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {

            // The per-file scan action, not a scanner-state action, is the one that triggers
            // onSDCardScannerScaning.
            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardScannerScaning();
            }
        } else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardScannerStarted();
            }
        } else if (Intent.ACTION_MEDIA_SHARED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardShared();
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTABLE.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardUnMountable();
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {

            for (int i = 0; i < size; i++) {
                if (listner_array[i] != null && listner_array[i] instanceof ISDCardListener)
                    ((ISDCardListener) listner_array[i]).onSDCardUnMounted();
            }
        }
    }

	/**
	 * Takes effect from the next broadcast; a listener already in the set is not added a second
	 * time.
	 */
	public static void addListener(IListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removing a listener that is not in the set does nothing. Until removed, a listener stays
	 * reachable through this static set.
	 */
	public static void removeListener(IListener listener) {
		listeners.remove(listener);
	}

}
