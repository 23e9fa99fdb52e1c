/*
 * Checks the main screen after login: the drawer header's profile, the screen swapped in for each
 * drawer item, and the exit prompt. Every screen is read as the fragment held in R.id.frame, and
 * drawer items are picked through the toolbar toggle.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppDriver {

    /**
     * The fragment currently placed in the main content frame.
     */
    static Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void drawerShowsProfileAndSwapsScreens() {
        MainActivity main = login(KNOWN_NUMBER);
        View header = main.findViewById(R.id.navigation_view);
        assertEquals("Assistant Engineer", ((TextView) header.findViewById(R.id.username)).getText().toString());
        assertEquals("+91" + KNOWN_NUMBER, ((TextView) header.findViewById(R.id.welcome)).getText().toString());
        assertEquals("Name Of Projects", main.getActionBar().getTitle());
        assertTrue(shown(main) instanceof Works);

        // Each pick must set the action bar title to the item's name, show the matching fragment
        // and close the drawer.
        String[][] items = {{"Mark Attendance", "SelfieFragment"}, {"Measurement Book", "WorkMBFragment"},
                {"Send Updates", "SyncFragment"}, {"Name Of Projects", "Works"}};
        for (String[] item : items) {
            pick(main, item[0]);
            assertEquals(item[0], main.getActionBar().getTitle());
            assertEquals(item[1], shown(main).getClass().getSimpleName());
            assertEquals(View.GONE, header.getVisibility());
        }
    }

    @Test
    public void projectScreensNeedASelectedProject() {
        MainActivity main = login(KNOWN_NUMBER);
        // Until a project is picked, these items show "Select Project" and leave the projects list
        // in place. Once one is picked, each item opens its own screen.
        String[][] items = {{"Take Photo", "CameraFragment"}, {"Work Status", "PhysicalStatusFragment"}, {"Write Remark", "RemarkFragment"}};
        for (String[] item : items) {
            pick(main, item[0]);
            assertEquals("Select Project", ShadowToast.getTextOfLatestToast().trim());
            assertTrue(shown(main) instanceof Works);
        }
        pickWork(main, 0);
        for (String[] item : items) {
            pick(main, item[0]);
            assertEquals(item[0], main.getActionBar().getTitle());
            assertEquals(item[1], shown(main).getClass().getSimpleName());
        }
    }

    @Test
    public void exitAsksFirstAndNoKeepsTheApp() {
        MainActivity main = login(KNOWN_NUMBER);
        pick(main, "Exit");
        // Answering No dismisses the prompt and leaves the activity running.
        AlertDialog ask = dialog("Do you want to exit ?");
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }
}
