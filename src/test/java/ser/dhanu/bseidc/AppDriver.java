package ser.dhanu.bseidc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import server.SoapServer;

/** Drives the app as its user does, against the SOAP stand-in started for each test. */
abstract class AppDriver {
    static final String KNOWN_NUMBER = "9876543210";
    static final String DEACTIVATED_NUMBER = "9876543211";
    static final String PASSWORD = "bseidc@123";
    SoapServer server;
    HttpServer unreadable;
    PausedExecutorService tasks = new PausedExecutorService();

    /**
     * Resets the shared globals, turns automatic time and zone on, and points the app at a fresh
     * SOAP server for each test.
     */
    @Before
    public void startService() throws Exception {
        globals.works_id = "";
        globals.wd_id = 0;
        globals.device_id = "";
        globals.role_id = "0";
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.AUTO_TIME, 1);
        Settings.System.putInt(settings, Settings.System.AUTO_TIME_ZONE, 1);
        server = new SoapServer(new File("stubs/server/service-data.txt"), new File("target/soap-images"));
        System.setProperty("bseidc.soap.address", server.start());
        // AsyncTasks queue on this executor and run only when settle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopService() {
        server.stop();
        if (unreadable != null) unreadable.stop(0);
    }

    /** Points the app at a service whose every answer is a text that is not XML, such as an error page's. */
    void serviceAnswersUnreadableText() throws Exception {
        // Port 0 takes any free port, and the address below uses the port actually bound.
        unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unreadable.createContext("/", exchange -> {
            // The envelope itself parses. Only the result text inside, "Server error <" once
            // unescaped, is not XML.
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><r><x>"
                    + "Server error &lt;</x></r></soap:Body></soap:Envelope>").getBytes("UTF-8");
            // The fixed length must equal the bytes written below.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        unreadable.start();
        System.setProperty("bseidc.soap.address", "http://127.0.0.1:" + unreadable.getAddress().getPort() + "/service.asmx");
    }

    /** Runs the main looper and the app's AsyncTasks until both are idle. */
    void settle() {
        // Looper work can start tasks and tasks can post to the looper. So the loop stops only
        // after a pass in which runAll ran nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    /** Starts Splash as the launcher does; the user answers the permission request. */
    Splash launch(boolean grant) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) { // none on a later start: the permissions were granted already
            // Zero-filled, so every result reads as granted unless set otherwise. Denying marks
            // only the first as -1.
            int[] results = new int[request.requestedPermissions.length];
            if (grant) shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            else results[0] = -1;
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // Consumes the permission dialog's intent, so the next getNextStartedActivity sees
            // what the app starts after it.
            shadowOf(splash).getNextStartedActivity(); // the permission dialog
        }
        settle();
        return splash;
    }

    /** The showing alert dialog whose message or title starts with text, or null. */
    static AlertDialog dialog(String text) {
        // Returns the first showing alert whose message or title starts with text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof AlertDialog) || !d.isShowing()) continue;
            CharSequence message = shadowOf((AlertDialog) d).getMessage(), title = shadowOf((AlertDialog) d).getTitle();
            if ((message != null && message.toString().startsWith(text)) || (title != null && title.toString().startsWith(text))) return (AlertDialog) d;
        }
        return null;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    static Dialog mobileDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.txtMobileNo) != null) return d;
        }
        return null;
    }

    /** Types the number into the mobile number dialog, saves it and answers Yes to "Please Register". */
    void register(String number) {
        Dialog mobile = mobileDialog();
        ((EditText) mobile.findViewById(R.id.txtMobileNo)).setText(number);
        mobile.findViewById(R.id.btnSave).performClick();
        settle();
        AlertDialog please = dialog("Please Register");
        if (please != null) click(please, AlertDialog.BUTTON_POSITIVE);
    }

    /** Launches, registers the number and logs in: the main screen. */
    MainActivity login(String number) {
        Splash splash = launch(true);
        register(number);
        ((EditText) splash.findViewById(R.id.txtPass)).setText(PASSWORD);
        splash.findViewById(R.id.btnLogin).performClick();
        // The activity that Splash started on login. It is built here from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** On the Name Of Projects screen: picks the work at this position of the list. */
    static void pickWork(MainActivity main, int position) {
        ListView works = (ListView) main.findViewById(R.id.lstWorks);
        works.performItemClick(null, position, position);
    }

    /** Opens the drawer from the toolbar's toggle and picks the item with this title. */
    void pick(MainActivity main, String title) {
        android.widget.Toolbar toolbar = (android.widget.Toolbar) main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the drawer toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        View drawer = main.findViewById(R.id.navigation_view);
        // Fails fast here rather than on a missing item further down.
        if (drawer.getVisibility() != View.VISIBLE) throw new AssertionError("The toggle did not open the drawer");
        findText(drawer, title).performClick();
        settle();
    }

    /** The first row of the query on the app's database, or null. */
    static String[] row(String sql) {
        // Only the first row is read. Each column comes back as a string, and the cursor is always
        // closed.
        Cursor c = globals.dbHelper.getCursor(sql);
        String[] row = null;
        if (c.moveToFirst()) {
            row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
        }
        c.close();
        return row;
    }

    /**
     * Depth-first search for a view whose whole text equals text.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
