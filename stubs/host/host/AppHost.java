/*
 * Stand-in for the device that hosts the app: it starts the stand-in web service, points the app at
 * it, and runs the app under Robolectric. `main` is the README's start command; the tests use the
 * same helpers to drive the app as a user would.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetix.shyamsaleacc.R;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import webservice.WebService;

public class AppHost {

    /** Starts the stand-in web service on a free port and points the app's base URL at it. */
    public static WebService startWebService() {
        WebService service = WebService.start(0);
        System.setProperty("shyamsaleacc.baseurl", service.url());
        return service;
    }

    /** Robolectric decodes no audio: the app's two tones are registered as playable sounds. */
    public static void registerTones() {
        Context context = RuntimeEnvironment.getApplication();
        for (int tone : new int[]{R.raw.beep06, R.raw.beep01a}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + tone),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** Runs the main thread until the condition holds (replies from the web service arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread for that long, as a user's pause lets the replies in flight land. */
    public static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Starts the activity an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from the launcher entry of that activity, as a tap on its icon does. */
    public static <T extends Activity> T launch(Class<T> activity) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(activity.getName())) {
                return open(launcher.setClassName(context, activity.getName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        throw new AssertionError(activity.getSimpleName() + " has no launcher entry");
    }

    /**
     * Waits for the app screen that the activity starts next and opens it. The system's own screens
     * (the permission request) are passed over, as if the user had answered them.
     */
    public static Activity next(Activity from) {
        waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                started = shadowOf(from).peekNextStartedActivity();
            }
            return started != null;
        });
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a screen shows: the name of the screen, then each visible text, a line each. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            out.append("  ").append(id).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Start: AppHost [user [password]]; signs in from the launcher and prints the screen reached. */
    public static void main(String[] args) {
        System.setProperty("apphost.user", args.length > 0 ? args[0] : "ravi");
        System.setProperty("apphost.password", args.length > 1 ? args[1] : "ravi123");
        Result result = JUnitCore.runClasses(AppHostRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
