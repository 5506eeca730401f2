/*
 * Creates a KeyPairGenerator for an algorithm. It uses the given provider, or, when the provider
 * is null, the most preferred installed provider that supports the algorithm.
 */
package keys;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public final class KeyPairEngine {

    public KeyPairGenerator newInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }
}
