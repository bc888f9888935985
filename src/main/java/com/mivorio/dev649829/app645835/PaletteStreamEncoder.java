/*
 * Writes a zero marker byte, then hands the palette to a wrapped encoder, so that
 * PaletteStreamDecoder can tell the result apart from image data.
 */
package com.mivorio.dev649829.app645835;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A custom palette encoder that notionally is the complement of the
 * PaletteStreamDecoder class.
 */
public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder {
    /**
     * The inner encoder writes everything after the marker.
     */
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

    public PaletteStreamEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodePalette(final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> source,
                                  final OutputStream outputStream) {
        boolean result = false;
        try {
            outputStream.write(0); // Marks the stream as holding an encoded palette.
            // The result is true only when the marker was written and the inner encoder also
            // reports success.
            result = this.paletteEncoder.encode(source, outputStream);
        } catch (IOException ex) {
            // Do nothing ...
        }
        // If writing the marker throws, the result stays false and the inner encoder is never
        // called.
        return result;
    }

    @Override
    public final String getId() {
        return PaletteStreamEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(final Object source, final OutputStream outputStream) {
        // The source must be a Glide Resource that holds a Palette.
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)source, outputStream);
    }
}
