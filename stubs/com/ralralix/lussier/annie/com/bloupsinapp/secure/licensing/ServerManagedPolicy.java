// Stand-in for the Play licensing library and its licensing service, which always refuses here.
package com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's ServerManagedPolicy. The stand-in licensing service
 * grants no licence, so the policy has nothing to cache.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
