/*
 * Hashes text into a fixed-length hex name, and reads or writes a whole file as UTF-8 text in one
 * call.
 */
package com.elrenix.custom.languagespace.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text files of the local cache.
 */
public class FileUtils {

    /**
     * The MD5 of the text as 32 lower-case hex digits, used as a file name.
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, and %02x pads it to two
                // digits. So byte -1 gives "ff" and byte 10 gives "0a", and the 16 digest bytes
                // make 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String readTextFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeTextFile(File file, String text) throws IOException {
        // Creates the file or truncates an existing one, replacing all of its text. The parent
        // folder must already exist.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
