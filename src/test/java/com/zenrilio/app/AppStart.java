/*
 * Starts the app the way a launcher would. It resolves the launcher activity from the package
 * manager's launch intent, runs it through Robolectric's setup and lets the main looper run. It
 * then lays out and draws the window at 1080 by 1920 into a bitmap saved as a PNG, and prints the
 * text of each visible TextView. Native graphics mode lets the drawing produce real pixels.
 */
package com.zenrilio.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): boots the launcher activity with the backend replacement serving, saves a PNG of
 * the screen to target/start.png and prints its visible text. Run alone: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read at run time, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // The condition holds at once, so this idles the main looper for exactly one pass, running
        // work already posted.
        waitUntil("the first screen", () -> true);
        View root = activity.getWindow().getDecorView();
        // Exact specs force a full-screen layout, so the layout matches the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png. Visible text:");
        for (String text : visibleTexts(root)) System.out.println("  " + text);
    }
}
