// Stand-in for the Play licensing library and its licensing service, which always refuses here.
package com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing;

/**
 * Stand-in for the Play licensing library's LicenseCheckerCallback: the answers of a licence
 * check.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
