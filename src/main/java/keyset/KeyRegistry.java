/*
 * Makes key data for a template by filling keySize fresh SecureRandom bytes and tagging them with
 * the template's type URL. A negative size throws NegativeArraySizeException.
 */
package keyset;

import java.security.SecureRandom;

import keyproto.KeyDataMessage;
import keyproto.KeyTemplateMessage;

public final class KeyRegistry {

    public static KeyDataMessage newKeyData(KeyTemplateMessage template) {
        byte[] key = new byte[template.keySize];
        new SecureRandom().nextBytes(key);
        return new KeyDataMessage(template.typeUrl, key);
    }
}
