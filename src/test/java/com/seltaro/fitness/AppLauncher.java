/*
 * Runs as a single JUnit test that starts whatever activity the manifest names as launcher. It
 * dumps the view tree to standard output and renders the window to a PNG. NATIVE graphics mode
 * makes Robolectric draw real pixels, without which the bitmap would hold no real picture.
 */
package com.seltaro.fitness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the app here (mvn test -Dtest=AppLauncher): resolves the launcher activity from the
 * manifest, starts it against the SOAP stand-in, prints its view tree and draws it to
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest, so asSubclass throws ClassCastException if it is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume. settle then lets queued work
        // finish before the tree is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Measures and lays out at a fixed 1080 by 1920 pixel size, since draw needs a laid-out
        // tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getName() + " started; SOAP stand-in at " + service.url() + "; window drawn to target/screen.png");
    }

    /**
     * Prints depth first, adding two spaces of indent per level. A line names the class, then "#"
     * and the id name if the view has an id, then a TextView's quoted text.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
