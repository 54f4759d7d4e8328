/*
 * Declares the single remote call used, which reads the identifier string.
 */
package oaid.opendevice;

import android.os.IInterface;

public interface OpenDeviceIdentifier extends IInterface{
    String getOaid();
}
