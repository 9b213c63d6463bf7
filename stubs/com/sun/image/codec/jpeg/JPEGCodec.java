/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JDK's JPEG encoder that
 * was removed in Java 7 and that no registry serves. Only the members that
 * DbConnection calls; the work is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public final class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
