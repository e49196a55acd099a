/*
 * Checks the app start as the host performs it. The application must be MyApplication, and the
 * launcher intent is resolved through the package manager rather than by naming MainMenu. The test
 * then expects each of the ten menu labels exactly once and a visible banner.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the host creates the application, finds the launcher activity through the
 * manifest's MAIN/LAUNCHER filter and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheMainMenuButtonsAndTheBanner() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // If no activity matches the filter, info is null, and the next line fails the test.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // The resolved component is set on the intent because launch loads the activity class from
        // the intent's component name.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity menu = launch(launcher);

        View root = menu.getWindow().getDecorView();
        for (String label : new String[]{"Type Word", "Get Word", "Guess Word", "Tournament",
                "Scores", "Settings", "Help", "About", "Share", "Remove Ads"}) {
            // Each label must occur on exactly one shown Button, so both a duplicate and a hidden
            // button fail.
            assertEquals(label, 1, withText(root, Button.class, label).size());
        }
        // No preference is written here, so the free layout with its banner is expected.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.admob).getVisibility());
    }
}
