// Stand-in for the Play licensing library and its licensing service, which always refuses here.
package com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's LicenseChecker and the licensing service behind it,
 * which can't be had here. The service always refuses: every check answers dontAllow with the
 * library's NOT_LICENSED reason.
 */
public class LicenseChecker {
    /** The library's reason for a refused licence. */
    public static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    /**
     * The stand-in binds no service, so there is nothing to release.
     */
    public synchronized void onDestroy() {
    }
}
