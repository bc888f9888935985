/*
 * Receives the Palette that PaletteTarget delivers once a load finishes.
 */
package com.mivorio.dev649829.app645835;

public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
