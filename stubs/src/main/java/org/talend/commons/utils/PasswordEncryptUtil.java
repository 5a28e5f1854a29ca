// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host's encryption of passwords stored in items: AES with a key and IV drawn once per run, so a
 * value encrypts the same way twice in one run. The result is hex-encoded behind the prefix "enc:".
 */
public final class PasswordEncryptUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final SecretKeySpec KEY = new SecretKeySpec(randomBytes(), "AES"); //$NON-NLS-1$

    private static final IvParameterSpec IV = new IvParameterSpec(randomBytes());

    private PasswordEncryptUtil() {
    }

    public static String encryptPasswordHex(final String password) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); //$NON-NLS-1$
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IV);
        final byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        return "enc:" + HexFormat.of().formatHex(encrypted); //$NON-NLS-1$
    }

    private static byte[] randomBytes() {
        final byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
