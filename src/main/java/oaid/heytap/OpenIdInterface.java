/*
 * Declares the one remote call used: a query by package name, signature hash and key that returns
 * a string.
 */
package oaid.heytap;

import android.os.IInterface;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {
    String query(String packageName, String signature, String str) throws RemoteException;
}
