/*
 * Lets a Palette pass through Java serialization. writeObject stores each swatch's colour and
 * population and a text key for each target. readObject rebuilds the swatches and turns each key
 * back into a known Target using a static table, then generates the palette again. Only targets
 * listed in that table survive the round trip.
 */
package com.mivorio.dev649829.app645835;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 *     Serializable wrapper class for Palette instances.
 */
/*package local*/ final class SerializablePalette implements Serializable {
    /**
     * The table is filled once by the static block and only read after that.
     */
    private static final Map<String, android.support.v7.graphics.Target> swatchKeys = new HashMap<>();
    /**
     * Joins ten fields of the target with underscores in a fixed order: exclusive, population
     * weight, lightness weight, lightness min/target/max, saturation weight, saturation
     * min/target/max. Changing that order changes every key.
     */
    private static String swatchKey(android.support.v7.graphics.Target value) {
        StringBuilder key = new StringBuilder();
        key.append(value.isExclusive());
        key.append("_").append(value.getPopulationWeight());
        key.append("_").append(value.getLightnessWeight());
        key.append("_").append(value.getMinimumLightness());
        key.append("_").append(value.getTargetLightness());
        key.append("_").append(value.getMaximumLightness());
        key.append("_").append(value.getSaturationWeight());
        key.append("_").append(value.getMinimumSaturation());
        key.append("_").append(value.getTargetSaturation());
        key.append("_").append(value.getMaximumSaturation());
        return key.toString();
    }
    static {
        // Targets with equal keys share one entry. The later put wins, so a PaletteTargets target
        // replaces an equal built-in one.
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        swatchKeys.put(swatchKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
        swatchKeys.put(swatchKey(PaletteTargets.LIGHTEST_VIBRANT), PaletteTargets.LIGHTEST_VIBRANT);
        swatchKeys.put(swatchKey(PaletteTargets.LIGHT_VIBRANT), PaletteTargets.LIGHT_VIBRANT);
        swatchKeys.put(swatchKey(PaletteTargets.DARK_VIBRANT), PaletteTargets.DARK_VIBRANT);
        swatchKeys.put(swatchKey(PaletteTargets.DARKEST_VIBRANT), PaletteTargets.DARKEST_VIBRANT);
        swatchKeys.put(swatchKey(PaletteTargets.LIGHTEST_MUTED), PaletteTargets.LIGHTEST_MUTED);
        swatchKeys.put(swatchKey(PaletteTargets.LIGHT_MUTED), PaletteTargets.LIGHT_MUTED);
        swatchKeys.put(swatchKey(PaletteTargets.DARK_MUTED), PaletteTargets.DARK_MUTED);
        swatchKeys.put(swatchKey(PaletteTargets.DARKEST_MUTED), PaletteTargets.DARKEST_MUTED);
    }

    /**
     * Transient, because Palette is not serializable: writeObject stores its swatches and the
     * keys of its targets, and readObject builds an equal palette from them.
     */
    transient android.support.v7.graphics.Palette palette;

    /**
     * The palette must be non-null before this object is written, because writeObject reads its
     * swatches and targets.
     */
    public SerializablePalette(android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // There are no non-transient fields, so this writes no field values; the data that follows
        // is written by hand.
        out.defaultWriteObject();
        List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        // The layout is a count, then an rgb and population pair for each swatch; two swatches
        // take five ints.
        out.writeInt(swatches.size());
        for (android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<android.support.v7.graphics.Target> targets = palette.getTargets();
        // Next comes a target count and one UTF key for each target, in the palette's order.
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads follow exactly the same order as writeObject.
        in.defaultReadObject();
        List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>();
        // A count of zero or less gives an empty swatch list.
        for (int i = in.readInt(); i > 0; i--) {
            int rgb = in.readInt();
            // rgb is read before population, in the same order as they were written.
            swatches.add(new android.support.v7.graphics.Palette.Swatch(rgb, in.readInt()));
        }
        // clearTargets removes the builder's default targets, so only targets read from the stream
        // are used.
        android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            // A key with no entry in the table returns null, and that target is skipped.
            android.support.v7.graphics.Target target = swatchKeys.get(in.readUTF());
            if (target != null) {
                builder.addTarget(target);
            }
        }
        // generate assigns the rebuilt swatches to the targets again.
        palette = builder.generate();
    }
}
