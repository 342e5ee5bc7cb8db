/*
 * Builds the launcher activity against the services rule's server, draws its window into a bitmap
 * and writes that bitmap as a PNG file. NATIVE graphics mode makes drawing produce real pixels
 * rather than an empty image.
 */
package com.mobile.tiaa.cref;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import example.company.services.ServicesRule;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the app from the launcher against the stand-in for the
 * company's services and saves what the screen shows (target/username-screen.png, or the file
 * named by -Dscreen=...). Not a test of its own: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsernameScreenshot {

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    @Test
    public void saveTheUsernameScreen() throws Exception {
        // setup() runs the activity through create, start and resume, so its views are attached
        // and laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so late layout and answers reach the screen
        // before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size, with 8 bits per channel including alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The -Dscreen system property names the output file; without it the default under target
        // is used.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/username-screen.png"))) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
