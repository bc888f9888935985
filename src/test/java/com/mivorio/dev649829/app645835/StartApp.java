/*
 * The single method resolves the launcher activity the way a home screen would, starts it, then
 * polls until every laid-out grid cell shows its thumbnail before drawing the window. The helper
 * lays the window out again on each poll, because cells appear only after layout and images only
 * after ImageCache posts them. Nothing is asserted, so a timeout still yields a screenshot.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in its host, Robolectric. It finds the launcher
 * screen through the manifest, brings it to resumed, writes a screenshot of its window to
 * target/screenshot.png and prints the screen's title and how many photos the grid holds. Not
 * part of the test run: surefire's default includes leave this class out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; an app with no launcher activity fails here with
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launcher intent is passed so the activity's getIntent returns it, as on a real
        // launch.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        View window = activity.getWindow().getDecorView();
        // xhdpi doubles dp, so the 360 dp wide screen gives 720 px here and in the screenshot.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // At most 100 rounds of 20 ms, about two seconds, after which the screenshot is taken
        // whatever has loaded.
        for (int wait = 0; wait < 100 && !imagesShown(grid, window, width, height); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory; the target folder must exist or
        // FileOutputStream throws.
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount());
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static boolean imagesShown(RecyclerView grid, View window, int width, int height) {
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so a grid that never fills waits the whole time.
        return grid.getChildCount() > 0;
    }
}
