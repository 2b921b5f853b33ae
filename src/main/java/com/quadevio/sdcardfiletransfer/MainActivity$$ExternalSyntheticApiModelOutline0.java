/*
 * Declares an empty final class with no fields or methods.
 */
package com.quadevio.sdcardfiletransfer;

public final class MainActivity$$ExternalSyntheticApiModelOutline0 {
}
