package app.security.jose;

import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.util.Base64URL;

/**
 * JWE components.
 */
public final class JweComponents {

    /**
     * The header.
     */
    private final JWEHeader header;


    /**
     * The encrypted key.
     */
    private final com.nimbusds.jose.util.Base64URL encryptedKey;


    /**
     * The initialisation vector.
     */
    private final com.nimbusds.jose.util.Base64URL initVector;


    /**
     * The cipher text.
     */
    private final Base64URL cipherText;


    /**
     * The authentication tag.
     */
    private final Base64URL authTag;


    /**
     * Creates new JWE components.
     *
     * @param header       The header.
     * @param encryptedKey The encrypted key.
     * @param initVector   The initialisation vector.
     * @param cipherText   The cipher text. Must not be {@code null}.
     * @param authTag      The authentication tag.
     */
    public JweComponents(final JWEHeader header,
                         final Base64URL encryptedKey,
                         final Base64URL initVector,
                         final Base64URL cipherText,
                         final Base64URL authTag) {

        // Each field holds the reference passed in, and the getters return that same reference.
        this.header = header;

        this.encryptedKey = encryptedKey;


        this.initVector=initVector;


        // Only the cipher text is mandatory. The header, encrypted key, initialisation vector and
        // authentication tag may be null, and their getters then return null.
        if (cipherText == null)
            throw new IllegalArgumentException("The cipher text must not be null");
        this.cipherText = cipherText;


        this.authTag=authTag;

    }


    /**
     * Gets the authentication tag.
     *
     * @return The authentication tag.
     */
    public Base64URL getAuthTag() {

        return authTag;
    }


    /**
     * Gets the cipher text.
     *
     * @return The cipher text.
     */
    public Base64URL getCipherText() {

        return cipherText;
    }


    /**
     * Gets the encrypted key.
     *
     * @return The encrypted key.
     */
    public Base64URL getEncryptedKey() {

        return encryptedKey;
    }


    /**
     * Gets the header.
     *
     * @return The header.
     */
    public JWEHeader getHeader() {

        return header;
    }


    /**
     * Gets the initialisation vector.
     *
     * @return The initialisation vector.
     */
    public Base64URL getInitVector() {

        return initVector;
    }
}
