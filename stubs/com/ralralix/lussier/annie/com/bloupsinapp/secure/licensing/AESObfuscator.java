// Stand-in for the Play licensing library and its licensing service, which always refuses here.
package com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing;

/**
 * Stand-in for the Play licensing library's AESObfuscator, which obfuscates the policy's cached
 * answers with a key derived from the salt, the package name and the device id. The stand-in
 * policy caches nothing, so it keeps nothing.
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
