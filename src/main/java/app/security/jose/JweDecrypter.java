package app.security.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEProvider;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.util.Base64URL;

/**
 * Interface for JSON Web Encryption (JWE) decrypters.
 */
public interface JweDecrypter extends JOSEProvider {


    /**
     * Decrypts JSON Web Encryption (JWE) content from the
     * specified components.
     *
     * @param header       The header.
     * @param encryptedKey The encrypted key.
     * @param iv           The initialisation vector.
     * @param cipherText   The cipher text.
     * @param authTag      The authentication tag.
     *
     * @return The decrypted clear text data.
     *
     * @throws JOSEException If decryption failed.
     */
    byte[] decrypt(final JWEHeader header,
                   final Base64URL encryptedKey,
                   final Base64URL iv,
                   final Base64URL cipherText,
                   final Base64URL authTag)
            throws JOSEException;
}
