/*
 * Marker subtype of IListener with no methods; ISDCardListener extends it.
 */
package com.quadevio.sdcardfiletransfer.receiver;

public interface IBroadCastListener extends IListener {

	
}
