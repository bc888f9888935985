package com.mivorio.dev649829.app645835;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *     Serializable wrapper class for Palette instances.
 */
/*package local*/ final class SerializablePalette implements Serializable {
    /**
     * Static, so it is filled once when the class loads and is not written when an instance is
     * serialized.
     */
    private static final Map<String, android.support.v7.d.c> swatchKeys = new HashMap<>();
    /**
     * Joins ten fields of c with underscores in a fixed order: j, i[2], i[1], h[0..2], i[0],
     * g[0..2]. Changing that order changes every key.
     */
    private static String swatchKey(android.support.v7.d.c value) {
        StringBuilder key = new StringBuilder();
        key.append(value.j);
        key.append("_").append(value.i[2]);
        key.append("_").append(value.i[1]);
        key.append("_").append(value.h[0]);
        key.append("_").append(value.h[1]);
        key.append("_").append(value.h[2]);
        key.append("_").append(value.i[0]);
        key.append("_").append(value.g[0]);
        key.append("_").append(value.g[1]);
        key.append("_").append(value.g[2]);
        return key.toString();
    }
    static {
        // Targets with equal keys share one entry. The later put wins, so a PaletteFilters target
        // replaces an equal built-in one.
        swatchKeys.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchKeys.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchKeys.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchKeys.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchKeys.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchKeys.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchKeys.put(swatchKey(PaletteFilters.FIRST_TARGET), PaletteFilters.FIRST_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.SECOND_TARGET), PaletteFilters.SECOND_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.THIRD_TARGET), PaletteFilters.THIRD_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.FOURTH_TARGET), PaletteFilters.FOURTH_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.FIFTH_TARGET), PaletteFilters.FIFTH_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.SIXTH_TARGET), PaletteFilters.SIXTH_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.SEVENTH_TARGET), PaletteFilters.SEVENTH_TARGET);
        swatchKeys.put(swatchKey(PaletteFilters.EIGHTH_TARGET), PaletteFilters.EIGHTH_TARGET);
    }

    /**
     * Not transient, so serializing this wrapper needs the palette's runtime type to be
     * serializable too.
     */
    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }
}
