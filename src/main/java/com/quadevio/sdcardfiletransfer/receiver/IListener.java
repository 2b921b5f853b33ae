/*
 * Empty marker type; SystemBroadcastReceiver stores its registered listeners under it.
 */
package com.quadevio.sdcardfiletransfer.receiver;

public interface IListener {}
