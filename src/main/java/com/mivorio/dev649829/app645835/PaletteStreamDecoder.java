/*
 * Decodes a Palette from a stream that holds either image data or a palette written by
 * PaletteStreamEncoder. It peeks at the first byte without using it up: a zero byte marks an
 * encoded palette, which is skipped before the rest goes to the palette decoder. Any other first
 * byte sends the stream to the bitmap decoder, and the palette is built from the bitmap against
 * eight PaletteTargets targets. The two inner decoders are supplied by the caller and used as they
 * are.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 *
 *   Palette decoder that either generates a palette from image data or
 *    reads a previously encoded palette.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.ResourceDecoder {
    /**
     * Used for streams that start with the zero marker, after the marker is skipped.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    /**
     * Used for every other stream, which is taken to be encoded image data.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream,
                                        android.support.v7.graphics.Palette> paletteDecoder,
                                com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap>
                                             bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(InputStream source, final int width,
                                                          final int height) throws IOException {

        // Peeking needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream.
        if (!source.markSupported())
            source = new BufferedInputStream(source);
        boolean imageStream = false;
        if (!source.markSupported())
            throw new IllegalArgumentException("Cannot peek");
        // A read limit of one byte is enough, because only one byte is read before the reset.
        source.mark(1);
        // An empty stream reads -1, which is not zero, so it goes down the image branch.
        imageStream = source.read() != 0; // A leading zero byte marks an encoded palette ...
        // The reset puts the peeked byte back, so the bitmap decoder sees the image from its first
        // byte.
        source.reset();
        com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result = null;
        if (imageStream) {
            // Decode to a bitmap and generate the palette ...
            com.bumptech.glide.load.engine.Resource<Bitmap> bitmap = this.bitmapDecoder.decode(source, width, height);
            // The finally block calls recycle() on the bitmap resource whether or not building the
            // palette throws.
            try {
                // clearTargets removes the builder's default targets, so only these eight custom
                // targets get swatches.
                android.support.v7.graphics.Palette palette =
                        new android.support.v7.graphics.Palette.Builder(bitmap.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.LIGHTEST_VIBRANT)
                        .addTarget(PaletteTargets.LIGHT_VIBRANT)
                        .addTarget(PaletteTargets.DARK_VIBRANT)
                        .addTarget(PaletteTargets.DARKEST_VIBRANT)
                        .addTarget(PaletteTargets.LIGHTEST_MUTED)
                        .addTarget(PaletteTargets.LIGHT_MUTED)
                        .addTarget(PaletteTargets.DARK_MUTED)
                        .addTarget(PaletteTargets.DARKEST_MUTED)
                        .generate();
                // When the first build's swatch list is empty, a second builder over the same bitmap
                // clears its filters before building.
                if (palette.getSwatches().isEmpty()) {
                    android.support.v7.graphics.Palette.Builder builder =
                            new android.support.v7.graphics.Palette.Builder(bitmap.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.LIGHTEST_VIBRANT)
                            .addTarget(PaletteTargets.LIGHT_VIBRANT)
                            .addTarget(PaletteTargets.DARK_VIBRANT)
                            .addTarget(PaletteTargets.DARKEST_VIBRANT)
                            .addTarget(PaletteTargets.LIGHTEST_MUTED)
                            .addTarget(PaletteTargets.LIGHT_MUTED)
                            .addTarget(PaletteTargets.DARK_MUTED)
                            .addTarget(PaletteTargets.DARKEST_MUTED);
                    builder.clearFilters();
                    palette = builder.generate();
                }
                // The palette holds only colours, not the bitmap, so the bitmap can be recycled
                // once this line has run.
                result = new SimpleResource<>(palette);
            } finally {
                bitmap.recycle();
            }
        } else {
            // This read uses up the marker byte that the peek left in the stream.
            int magic = source.read();
            if (magic != 0)
                throw new IOException("Cannot read palette magic.");
            // The palette decoder starts right after the marker and gets the caller's width and
            // height.
            result = this.paletteDecoder.decode(source, width, height);
        }
        return result;
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(final Object source,
                                                       final int width,
                                                       final int height) throws IOException {
        // The source must be an InputStream.
        return decodePalette((InputStream)source, width, height);
    }

    @Override
    public final String getId() {
        // The id is the simple class name, so renaming the class changes it.
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
