/*
 * Starts the app under Robolectric and reports what its first screen shows. AppHost.start comes
 * first so the API server and its URL setting exist before the app sends a request. The manifest's
 * launch intent is then resolved to an activity class, which is built and idled. printTexts walks
 * the resulting view tree, and the same decor view is drawn into a bitmap that is saved as a PNG.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, with Robolectric as the host: MyApp first, then the launcher
 * activity that the manifest names. Prints the texts that the screen shows and writes a screenshot
 * to target/screenshot.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API server: " + "http://localhost:" + AppHost.start().port());
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the manifest's launcher entry, and its component's
        // class name is loaded by reflection. asSubclass then checks that the class really is an
        // Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out before it is measured for the screenshot.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during setup, so views filled in by those tasks
        // are populated before they are printed.
        shadowOf(activity.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(root);

        // The bitmap takes the decor view's laid-out size; if layout had left a width or height of
        // zero, createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a view that is INVISIBLE or GONE together with all of its
     * children. A TextView with text prints that text, while an empty EditText prints its hint in
     * brackets, for example "  [请输入手机号]".
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.length() > 0) {
                System.out.println("  " + textView.getText());
            } else if (view instanceof EditText && textView.getHint() != null) {
                System.out.println("  [" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
