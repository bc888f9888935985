package com.mivorio.dev649829.app645835;

import com.bumptech.glide.load.resource.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 *
 *   Decodes a palette from a serialized representation.
 *
 */
public class PaletteSerializedDecoder implements com.bumptech.glide.load.e {
    // Static methods:
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(final InputStream stream)
            throws IOException {

        com.bumptech.glide.load.b.l<android.support.v7.d.b> result = null;

        // Any failure is rethrown as IOException with its cause kept. This covers a missing class,
        // an object of another type, or a null object.
        try {
            // Expects the stream written by PaletteSerializedEncoder, starting with the object
            // stream header.
            ObjectInputStream input = new ObjectInputStream(stream);
            SerializablePalette serializablePalette = (SerializablePalette)input.readObject();
            result = new c<>(serializablePalette.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }

        return result;

    }

    // Implementation:
    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(final Object source,
                                                 final int width,
                                                 final int height) throws IOException {
        // width and height are ignored.
        return readPalette((InputStream)source);
    }

    @Override
    public final String a() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
