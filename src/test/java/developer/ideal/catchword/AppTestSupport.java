package developer.ideal.catchword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app the way a person and the host do: taps views, follows the intents that the app
 * starts, and lets the main looper run.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds, starts and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next intent the activity started, which must exist. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started from " + from);
        }
        return intent;
    }

    /** Launches the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from) {
        return launch(started(from));
    }

    /** Every shown view of the given type whose text is exactly the label. */
    static <T extends TextView> List<T> withText(View root, Class<T> type, String label) {
        List<T> found = new ArrayList<>();
        collect(root, type, label, found);
        return found;
    }

    private static <T extends TextView> void collect(View view, Class<T> type, String label, List<T> found) {
        if (type.isInstance(view) && label.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, label, found);
            }
        }
    }

    /** Taps the one shown view with this label. */
    static void tap(Activity activity, String label) {
        List<TextView> views = withText(activity.getWindow().getDecorView(), TextView.class, label);
        if (views.size() != 1) {
            throw new AssertionError(views.size() + " views labelled " + label);
        }
        views.get(0).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the on-screen key of a capital letter (its id is the letter). */
    static void key(Activity game, char letter) {
        game.findViewById(game.getResources().getIdentifier(String.valueOf(letter), "id",
                game.getPackageName())).performClick();
        idle();
    }

    /** Lets a one-minute game run out; the game must then have started its result. */
    static Intent runOut(Activity game) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent end = started(game);
        if (!ResultActivity.class.getName().equals(end.getComponent().getClassName())) {
            throw new AssertionError("the game ended in " + end);
        }
        return end;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
