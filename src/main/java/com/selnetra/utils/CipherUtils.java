/*
 * Joins the given values into one UTF-8 text, encrypts it as a single RSA block with the public
 * key, which is parsed anew on each call, and returns single-line Base64; every failure comes back
 * as an empty string instead of an exception.
 */
package com.selnetra.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the app sends to the cloud server with the server's RSA public key. The key is
 * one made for this build: only its public half exists, so nothing here can read what it
 * encrypts.
 */
public class CipherUtils {
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqarKz17TPO51EvXDqps/QgbDlfstJFO5j5l1jJi8FmDb" +
            "QuM2qUSJ71QqvD/o1B7bvrwVkGcLlBC+JxTPgtAnkvH9b393AnC1UfEye56xMmQIniTPvZV+U2vUo4a/JTlNE2hg" +
            "trH8mJcbiLkM9+e8nqEgfZ6l9KbgfJIp8sOoulneZjFm/AtVy9QRGLgzpRi/1dprlV9sB6bc7Oh6Bel4kVtgiNKa" +
            "rzYg9RDsztXteGSQE4OCaK6an6M7/m7RcIcSRAS0jc72Fo5kMPfA4bIoFZ60eBABd2nH9U6YNkg6ZfNDHHRSua9R" +
            "PlNqXOXdIFb37zZ5KHFX2d+K/ViEgibobwIDAQAB";

    /** The values joined by "|", RSA-encrypted (PKCS#1) and Base64-encoded; "" on failure. */
    public static String encryptByRSA(String... values) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Joining comes first, so ("a", "b") encrypts the bytes of a|b; PKCS#1 padding allows
            // at most the key length in bytes minus 11, and longer input makes doFinal throw,
            // which returns "".
            byte[] data = String.join("|", values).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
