// Stand-in for the Play licence service, which can't be had here: the obfuscator the policy is given.
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
