package com.mivorio.dev649829.app645835;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/*
 *
 *   Palette decoder that either generates a palette from image data or
 *    reads a previously encoded palette.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {
    /**
     * Used for streams that start with a zero byte, once that byte is consumed.
     */
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    /**
     * Used for every other stream, including an empty one.
     */
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream,
                                        android.support.v7.d.b> datetDecoder,
                                com.bumptech.glide.load.e<InputStream, Bitmap>
                                             bitmapDecoder) {
        this.paletteDecoder = datetDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, final int width,
                                                          final int height) throws IOException {

        // Peeking at the first byte needs mark/reset. BufferedInputStream provides it when the
        // source lacks it.
        if (!source.markSupported())
            source = new BufferedInputStream(source);
        // An empty stream reads -1, which is not 0. It therefore counts as image data and goes to
        // bitmapDecoder.
        boolean imageStream = false;
        if (!source.markSupported())
            throw new IllegalArgumentException("Cannot peek");
        // Only one byte is read before reset, which keeps the mark valid.
        source.mark(1);
        imageStream = source.read() != 0; // A leading zero byte marks an encoded palette ...
        source.reset();
        com.bumptech.glide.load.b.l<android.support.v7.d.b> result = null;
        if (imageStream) {
            // Decode to a bitmap and generate the palette ...
            com.bumptech.glide.load.b.l<Bitmap> bitmap = this.bitmapDecoder.a(source, width, height);
            // The finally block calls c() on the bitmap resource whether or not building the
            // palette throws.
            try {
                android.support.v7.d.b palette =
                        new android.support.v7.d.b.a(bitmap.a())
                        .a()
                        .a(PaletteFilters.FIRST_TARGET)
                        .a(PaletteFilters.SECOND_TARGET)
                        .a(PaletteFilters.THIRD_TARGET)
                        .a(PaletteFilters.FOURTH_TARGET)
                        .a(PaletteFilters.FIFTH_TARGET)
                        .a(PaletteFilters.SIXTH_TARGET)
                        .a(PaletteFilters.SEVENTH_TARGET)
                        .a(PaletteFilters.EIGHTH_TARGET)
                        .b();
                // When the first build's list a is empty, a second builder over the same bitmap
                // clears its list a before building.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder =
                            new android.support.v7.d.b.a(bitmap.a())
                            .a()
                            .a(PaletteFilters.FIRST_TARGET)
                            .a(PaletteFilters.SECOND_TARGET)
                            .a(PaletteFilters.THIRD_TARGET)
                            .a(PaletteFilters.FOURTH_TARGET)
                            .a(PaletteFilters.FIFTH_TARGET)
                            .a(PaletteFilters.SIXTH_TARGET)
                            .a(PaletteFilters.SEVENTH_TARGET)
                            .a(PaletteFilters.EIGHTH_TARGET);
                    builder.a.clear();
                    palette = builder.b();
                }
                result = new c<>(palette);
            } finally {
                bitmap.c();
            }
        } else {
            // Consumes the zero marker that reset put back, so paletteDecoder sees only the bytes
            // after it.
            int magic = source.read();
            if (magic != 0)
                throw new IOException("Cannot read palette magic.");
            result = this.paletteDecoder.a(source, width, height);
        }
        return result;
    }

    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(final Object source,
                                                       final int width,
                                                       final int height) throws IOException {
        // A source that is not an InputStream fails with ClassCastException.
        return decodePalette((InputStream)source, width, height);
    }

    @Override
    public final String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
