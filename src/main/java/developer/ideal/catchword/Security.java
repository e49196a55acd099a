/*
 * Checks that purchase data was signed by the holder of an RSA key. verifyPurchase rejects empty
 * inputs, then decodes the base64 X.509 public key and verifies a SHA1withRSA signature over the
 * data's bytes. A malformed key spec surfaces as IOException. A bad signature encoding, a
 * mismatched signature, an unusable key or a signature error each return false.
 */
package developer.ideal.catchword;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // TextUtils.isEmpty is true for both null and "", so null inputs return false before any
        // decoding happens.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = generatePublicKey(base64PublicKey);
        return verify(key, signedData, signature);
    }
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT. The decoded bytes must be an X.509 SubjectPublicKeyInfo
            // encoding, otherwise generatePublic throws InvalidKeySpecException.
            byte[] decodedKey = Base64.decode(encodedPublicKey,0);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);

            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // The exception is rewrapped with an "IKS: " prefix so callers handle a single checked
            // IOException.
            String msg = "IKS: " + e;
            throw new IOException(msg);
        }
    }
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        Signature sig;
        byte signatureBytes[];
        try {
            // A signature that is not valid base64 makes decode throw IllegalArgumentException,
            // and that case returns false instead of propagating.
            signatureBytes = Base64.decode(signature,0);
        }catch(IllegalArgumentException x) {
            return false;
        }
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, UTF-8 on Android, so the signature must
            // have been made over the UTF-8 bytes of the data.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch(InvalidKeyException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        }

    }
}
