/*
 * Callbacks that SystemBroadcastReceiver calls on every registered listener of this type, one
 * callback for each media broadcast action it matches.
 */
package com.quadevio.sdcardfiletransfer.receiver;

public interface ISDCardListener extends IBroadCastListener{

	public void onSDCardBadRemoval();
	public void onSDCardButton();
	public void onSDCardChecking();
	public void onSDCardEject();
	public void onSDCardMounted();
	public void onSDCardNoFS();
	public void onSDCardRemoved();
	public void onSDCardScannerFinshed();
	public void onSDCardScannerScaning();
	public void onSDCardScannerStarted();
	public void onSDCardShared();
	public void onSDCardUnMountable();
	public void onSDCardUnMounted();
}
