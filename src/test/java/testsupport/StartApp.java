package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one app as a launcher would (the README's start command, not part of the test run):
 * mvn -B -q test -Dtest=StartApp -Dapp=com.ralneria (or com.ralrotor). It runs the app's
 * LaunchScreen against the store server stand-in and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StoreServer.start();
        try {
            String app = System.getProperty("app", "com.ralneria");
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(app + ".base.LaunchScreen");
            Intent intent = shadowOf(Robolectric.buildActivity(launcher).setup().get()).getNextStartedActivity();
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println(app + " shows " + screen.getSimpleName() + ":");
            print(activity.getWindow().getDecorView());
        } finally {
            StoreServer.stop();
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
