/*
 * Launches Splash with permissions granted and prints its screen: the action bar title first, then
 * every visible button and text, including those of each showing dialog.
 */
package ser.dhanu.bseidc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command: Splash as the launcher starts it, permissions granted, its screen printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppDriver {

    @Test
    public void start() {
        Activity splash = launch(true);
        System.out.println("== " + splash.getActionBar().getTitle());
        print(splash.getWindow().getDecorView(), "");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) print(d.getWindow().getDecorView(), "dialog: ");
        }
    }

    /**
     * An invisible view is skipped along with all its children. Buttons print in brackets, with a
     * disabled mark when needed. Other text views print only if they have text or a hint, with the
     * hint shown in parentheses.
     */
    static void print(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) System.out.println(prefix + "[" + ((Button) v).getText() + "]" + (v.isEnabled() ? "" : " (disabled)"));
        else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null))
            System.out.println(prefix + ((TextView) v).getText() + (((TextView) v).getHint() != null ? " (" + ((TextView) v).getHint() + ")" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), prefix);
        }
    }
}
