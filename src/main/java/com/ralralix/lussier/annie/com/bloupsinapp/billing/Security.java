package com.ralralix.lussier.annie.com.bloupsinapp.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods used to verify the signature of in-app purchase data.
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    public static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiwBQu9ZwF0XFvajlpzGzh3UH1E5eqFViPs6EGPlZZYHfCh2lCBvKm7B/e/h8lDDdnjU6j86THCoQTNT/bht1CSrv2VlZZUc6mLia67TC4mshhmCs/ZFCSnB2Rw4QF0OiyUujju7IBzSHkBC2d/pmKj0paMEzidMG1xZhV4Jvx7omzQ9lxJVObcIQ3/SPajhafC6xTOTPmAYfq42lAquVaVdqQMZLBcWA8hOc+sg4UX5MHJOvJdsB96U6keo4FC918EqOJKNUsQxhUlpsEF9UBDASFbV9Ceaq0tuhHFyIXEqDqkDvLUnNRiw54bY/q8WjMYXj2+MQL73mayMNAHr20wIDAQAB";

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param signedData the signed string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @return true if the data is correctly signed
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) ||
                TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
            return verify(key,signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
            return false;
        }
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if the key specification is invalid
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key used to check the signature
     * @param signedData signed data
     * @param signature Base64-encoded signature
     * @return true if the data and signature match
     */
    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        }
        return false;
    }
}
