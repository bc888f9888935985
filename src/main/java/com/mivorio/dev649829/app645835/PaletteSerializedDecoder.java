/*
 * Reads a Palette that was written as a serialized SerializablePalette object and returns it
 * wrapped in a Glide SimpleResource.
 */
package com.mivorio.dev649829.app645835;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 *
 *   Decodes a palette from a serialized representation.
 *
 */
public class PaletteSerializedDecoder implements com.bumptech.glide.load.ResourceDecoder {
    // Static methods:
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(final InputStream stream)
            throws IOException {

        com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result = null;

        try {
            // Each call builds its own ObjectInputStream over the given stream.
            ObjectInputStream input = new ObjectInputStream(stream);
            // A stream holding some other object type fails the cast, and that failure lands in
            // the catch below.
            SerializablePalette serializablePalette = (SerializablePalette)input.readObject();
            result = new SimpleResource<>(serializablePalette.palette);
        } catch (Exception ex) {
            // Every failure here, including ClassNotFoundException and ClassCastException, reaches
            // the caller as an IOException with the cause attached.
            throw new IOException("Cannot read palette", ex);
        }

        return result;

    }

    // Implementation:
    @Override
    public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(final Object source,
                                                 final int width,
                                                 final int height) throws IOException {
        // The source must be an InputStream, and width and height are ignored.
        return readPalette((InputStream)source);
    }

    @Override
    public final String getId() {
        // The id is the simple class name, so renaming the class changes it.
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
