package id.calvatra.dkhalifah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.server.RestServer;

/** Runs the app under Robolectric against the replacements in stubs/: a fresh database tree and REST server each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected RestServer server;

    @Before
    public void startReplacements() throws Exception {
        retrofitOnMainThread();
        server = RestServer.start();
        FirebaseDatabase.reset();
        System.setProperty("stubs.storage.dir", Files.createTempDirectory("storage").toString());
        // ButterKnife's debouncer re-enables clicks through a main-thread post that a finished test drops.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopReplacements() {
        server.stop();
    }

    /** Retrofit delivers callbacks on Android's main thread only when it sees a Dalvik VM, as on a device. */
    static void retrofitOnMainThread() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Lets the main thread, calls to the replacement server and delayed posts run until nothing more happens. */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 20; ) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = looper.isIdle() && !callInFlight() ? quiet + 1 : 0;
            looper.idleFor(Duration.ofMillis(100));
        }
    }

    /** OkHttp names the thread that runs an enqueued call after the call's URL until its callback is posted. */
    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** The page of MainActivity's pager that shows the given fragment. */
    protected static View halaman(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Pulls the screen's swipeRefresh, as a user's pull does, and lets the reload settle. */
    protected static void tarik(Activity layar) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layar.findViewById(R.id.swipeRefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    /** The database stand-in's registered value listeners. */
    protected static List<?> pendengar() throws ReflectiveOperationException {
        Field field = FirebaseDatabase.class.getDeclaredField("LISTENS");
        field.setAccessible(true);
        return (List<?>) field.get(null);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next activity of this app that the app started, as Android would, or gives null. */
    protected static Activity follow() {
        Intent intent = nextStarted();
        while (intent != null && intent.getComponent() == null) {
            intent = nextStarted();
        }
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void type(TextView view, String text) {
        view.setText(text);
        settle();
    }

    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    /** The texts a user sees under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static String screenText(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    static File target(String name) {
        File dir = new File("target");
        dir.mkdirs();
        return new File(dir, name);
    }
}
