/*
 * Launches MainActivity under Robolectric, lists every ViewPager page title numbered from 1, and
 * renders the decor view into a PNG for a visual check. It is run on its own rather than as an
 * assertion-based test.
 */
package com.fentavik.electricalcalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (see README): runs MainActivity, the launcher, under Robolectric, prints its page titles
 * and writes a screenshot of the main screen to target/main-screen.png.
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains pending main-thread work so the pager and its fragments are laid out before they
        // are read or drawn.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.container);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            System.out.println((page + 1) + ". " + pager.getAdapter().getPageTitle(page));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it captures the whole window at 32
        // bits per pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory of the test run.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
