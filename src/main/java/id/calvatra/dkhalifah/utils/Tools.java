/*
 * Static helpers for views and windows: scroll a NestedScrollView once layout has run, copy text
 * to the system clipboard and confirm it with a short toast, color the status bar from the current
 * theme, and load a drawable into an ImageView cropped to a circle through Glide. The methods
 * share no state and can be called in any order. All but nestedScrollTo need a live Context or
 * Activity from the caller.
 */
package id.calvatra.dkhalifah.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Small view helpers shared by the screens and adapters.
 */
public class Tools {

    /**
     * Scrolls the NestedScrollView so the bottom of targetView comes into sight, after the layout
     * pass that follows an expand.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        // The scroll is posted rather than run at once, so targetView.getBottom() is read after
        // the pending layout pass. Read right away, it could still hold the position from before
        // the view grew.
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(0, targetView.getBottom());
            }
        });
    }

    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "clipboard" label is only the clip's description. The copied text is data.
        ClipData clip = ClipData.newPlainText("clipboard", data);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Berhasil Disalin", Toast.LENGTH_SHORT).show();
    }

    /**
     * Colors the status bar with the theme's colorPrimaryDark.
     */
    public static void setSystemBarColor(Activity act) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a theme reference is followed to the final color, which
        // lands in typedValue.data as an ARGB int.
        act.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
        Window window = act.getWindow();
        // The window paints the status bar background only with this flag set and the translucent
        // status flag cleared. Without both, setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(typedValue.data);
    }

    public static void displayImageRound(Context ctx, ImageView img, int drawable) {
        // drawable is a resource id. circleCropTransform crops the loaded image to a circle before
        // it is shown.
        Glide.with(ctx).load(drawable).apply(RequestOptions.circleCropTransform()).into(img);
    }
}
