/*
 * Checks that one decoder turns both image streams and the app's own encoded palettes into a
 * Palette, and that the encoder's output reads back unchanged. Also checks that PaletteTarget
 * forwards only to its callback and that GlideConfiguration is registered in the manifest. Images
 * are 40 by 40 PNGs in two colours; NATIVE graphics mode gives the real pixels and PNG coding that
 * palette generation needs.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
    /**
     * Given both the serialized-palette decoder and Glide's bitmap stream decoder, one decode call
     * accepts either an image or an encoded palette; BitmapPoolAdapter keeps no bitmaps for reuse.
     */
    private final PaletteStreamDecoder decoder = new PaletteStreamDecoder(new PaletteSerializedDecoder(),
            new StreamBitmapDecoder(new BitmapPoolAdapter()));

    @Test
    public void anImageStreamGivesAPaletteOfItsColours() throws Exception {
        Palette palette = decode(image(Color.rgb(200, 40, 40), Color.rgb(40, 60, 200)));
        assertEquals(2, palette.getSwatches().size());
        assertEquals(8, palette.getTargets().size());
    }

    @Test
    public void aBlackAndWhiteImageStillGivesSwatches() throws Exception {
        // Palette's default filter drops near-black and near-white colours, so two swatches from
        // black and white mean the palette is built without that filter.
        assertEquals(2, decode(image(Color.BLACK, Color.WHITE)).getSwatches().size());
    }

    @Test
    public void anEncodedPaletteReadsBackWithTheSameSwatchesAndPicks() throws Exception {
        Palette palette = decode(image(Color.rgb(230, 160, 160), Color.rgb(30, 40, 120)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteStreamEncoder(new PaletteSerializedEncoder()).encode(new SimpleResource<>(palette), out));
        // The encoded form starts with a 0 byte, unlike a PNG, whose first byte is 0x89.
        assertEquals(0, out.toByteArray()[0]);

        Palette read = decode(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(palette.getTargets(), read.getTargets());
        // picked guards against a pass in which every target has no swatch in either palette,
        // which would make the comparisons prove nothing.
        boolean picked = false;
        for (Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
            picked |= palette.getSwatchForTarget(target) != null;
        }
        assertTrue(picked);
    }

    @Test
    public void paletteTargetHandsThePaletteToItsCallbackOnly() throws Exception {
        Palette palette = decode(image(Color.RED, Color.BLUE));
        Palette[] received = new Palette[1];
        PaletteTarget target = new PaletteTarget(ready -> received[0] = ready);
        // The transition argument is null; only the palette is used.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);

        // With the callback cleared, a ready palette is dropped without error.
        target.callback = null;
        received[0] = null;
        target.onResourceReady(palette, null);
        assertNull(received[0]);
    }

    @Test
    public void glideFindsTheConfigurationThroughTheManifest() {
        boolean found = false;
        // ManifestParser reads the GlideModule classes named in the app's manifest meta-data.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }

    private Palette decode(InputStream stream) throws Exception {
        Resource<Palette> resource = decoder.decode(stream, 100, 100);
        return resource.get();
    }

    /** A PNG whose left half is one colour and right half the other. */
    private static InputStream image(int left, int right) {
        // Each half is 20 columns by 40 rows, 800 pixels of one colour, so the two colours weigh
        // the same.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the palette sees exactly the two colours set; the quality of 100 is
        // ignored for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
