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
