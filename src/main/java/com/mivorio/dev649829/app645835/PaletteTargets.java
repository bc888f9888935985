/*
 * Builds eight palette Target constants through one helper, which varies saturation by vibrant or
 * muted and lightness by band.
 */
package com.mivorio.dev649829.app645835;

import android.support.v7.graphics.Target;

/**
 * The palette's eight targets: vibrant, then muted, each at four lightness bands from light to
 * dark.
 */
final class PaletteTargets {
    /**
     * The bands meet at 0.25, 0.5 and 0.75, and each target lightness lies close to its band's
     * middle, such as 0.62 in 0.5 to 0.75.
     */
    static final Target LIGHTEST_VIBRANT = target(true, 0.75f, 0.85f, 1.0f);
    static final Target LIGHT_VIBRANT = target(true, 0.5f, 0.62f, 0.75f);
    static final Target DARK_VIBRANT = target(true, 0.25f, 0.38f, 0.5f);
    static final Target DARKEST_VIBRANT = target(true, 0.0f, 0.12f, 0.25f);
    static final Target LIGHTEST_MUTED = target(false, 0.75f, 0.85f, 1.0f);
    static final Target LIGHT_MUTED = target(false, 0.5f, 0.62f, 0.75f);
    static final Target DARK_MUTED = target(false, 0.25f, 0.38f, 0.5f);
    static final Target DARKEST_MUTED = target(false, 0.0f, 0.12f, 0.25f);

    private static Target target(boolean vibrant, float minimumLightness, float targetLightness,
                                 float maximumLightness) {
        // Vibrant targets take saturation 0.35 to 1.0 aiming at 1.0, muted ones 0.0 to 0.4 aiming
        // at 0.3, so the two ranges overlap between 0.35 and 0.4.
        return new Target.Builder()
                .setMinimumSaturation(vibrant ? 0.35f : 0.0f)
                .setTargetSaturation(vibrant ? 1.0f : 0.3f)
                .setMaximumSaturation(vibrant ? 1.0f : 0.4f)
                .setMinimumLightness(minimumLightness)
                .setTargetLightness(targetLightness)
                .setMaximumLightness(maximumLightness)
                .build();
    }
}
