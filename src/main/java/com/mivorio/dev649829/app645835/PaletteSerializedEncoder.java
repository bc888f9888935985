package com.mivorio.dev649829.app645835;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 *
 *    Writes a palette resource as a serialized object to the given output stream.
 *
 */
public class PaletteSerializedEncoder implements com.bumptech.glide.load.ResourceEncoder {

    // Static methods:
    private static boolean writePalette(final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> source,
                                        final OutputStream outputStream) {

        boolean result = false;

        SerializablePalette serializablePalette = new SerializablePalette(source.get());
        try {
            // SerializablePalette writes the palette's swatches and target keys. A failing
            // stream throws an IOException, and false is returned.
            ObjectOutputStream output = new ObjectOutputStream(outputStream);
            output.writeObject(serializablePalette);
            // Flushed but never closed, so outputStream stays open for the caller.
            output.flush();
            result = true;
        } catch (IOException ignored) {
            // Do nothing ...
        }
        return result;
    }

    // Implementation:
    @Override
    public final String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(final Object source,
                               final OutputStream outputStream) {
        return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)source, outputStream);
    }
}
