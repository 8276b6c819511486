package id.calvatra.dkhalifah;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches SplashScreenActivity with the replacements from stubs/ running, follows the
 * activities it starts until the screen settles, prints that activity and its texts, and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity shown = start(SplashScreenActivity.class);
        for (Activity next = follow(); next != null; next = follow()) {
            shown = next;
        }
        System.out.println("Showing: " + shown.getClass().getName());
        System.out.println(screenText(shown));
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(target("start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + target("start.png").getAbsolutePath());
    }
}
