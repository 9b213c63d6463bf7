/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, removed from the JDK
 * in Java 7 and served by no registry: it holds the JPEG quality.
 */
package com.sun.image.codec.jpeg;

public final class JPEGEncodeParam {

    float quality = 0.75f;

    /**
     * forceBaseline is ignored here. The JDK class limits quantization tables to baseline values
     * when it is true.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
