/*
 * Reads an entire input stream into a String, returning an empty string for a null stream.
 */
package com.drarefen.app.ssl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    public static String readFully(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(inputStream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 only at end of stream, so every chunk is copied until then.
            while ((len = in.read(buffer)) >= 0) {
                bos.write(buffer, 0, len);
            }
            // Decodes using the platform default charset.
            return bos.toString();
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, even when reading
            // threw.
            if (in != null) {
                in.close();
            }
        }
    }
}
