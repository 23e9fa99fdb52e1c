/*
 * Exercises the field screens a logged-in user reaches: project selection, Take Photo, Mark
 * Attendance, Measurement Book, Work Status and Write Remark. Each test logs in through AppDriver
 * and drives the views directly. It then checks the toasts, dialogs and rows that the screens
 * write to the app's database. Photo tests fake the camera result and the device location through
 * capture(). Where a test needs it, PatnaGeocoder makes every lookup resolve to the same locality.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FieldScreensTest extends AppDriver {

    /** The device's geocoder: every place is in Patna. */
    @Implements(Geocoder.class)
    public static class PatnaGeocoder {
        /**
         * Replaces the framework geocoder for tests that name this shadow. Whatever the
         * coordinates and the maxResults, it returns one address whose locality is Patna.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Patna");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void projectsListTheDivisionsWorksAndPickingOneSelectsIt() {
        MainActivity main = login(KNOWN_NUMBER);
        assertEquals("Patna Works Division", ((Spinner) main.findViewById(R.id.ddlWd)).getSelectedItem().toString());
        assertEquals("Phulwari", ((Spinner) main.findViewById(R.id.ddlBlock)).getSelectedItem().toString());
        ListView works = (ListView) main.findViewById(R.id.lstWorks);
        assertEquals(2, works.getCount());

        ((Spinner) main.findViewById(R.id.ddlDist)).setSelection(1);
        // Changing the district spinner reloads the blocks and works only once the looper and
        // tasks have settled.
        settle();
        assertEquals("Rajgir", ((Spinner) main.findViewById(R.id.ddlBlock)).getSelectedItem().toString());
        assertEquals("Girls hostel, Kasturba Vidyalaya Rajgir", works.getItemAtPosition(0).toString());
        pickWork(main, 0);
        assertEquals("NAL001", globals.works_id);
        // Picking a work also creates that work's folder under external storage, not just the
        // selected id.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ser.dhanu.bseidc/1/2/3/NAL001").isDirectory());
        Cursor heads = globals.dbHelper.getHead(1, 1);
        assertTrue(heads.moveToFirst());
        assertEquals("School Building", heads.getString(1));
    }

    /**
     * After the division's works are deleted, re-opening the screen through the drawer reloads an
     * empty district list. Deleting the division as well then empties the division list.
     */
    @Test
    public void projectsOpenEmptyWhenNoDistrictOrDivisionIsListed() {
        MainActivity main = login(KNOWN_NUMBER);
        globals.dbHelper.delete("master_works", "wd_id=1");
        pick(main, "Name Of Projects");
        assertEquals(0, ((Spinner) main.findViewById(R.id.ddlDist)).getCount());
        globals.dbHelper.delete("master_wd", "wd_id=1");
        pick(main, "Name Of Projects");
        assertEquals(0, ((Spinner) main.findViewById(R.id.ddlWd)).getCount());
    }

    /** Opens the screen, takes a picture as the camera app would, with the device at Patna. */
    Intent capture(MainActivity main, String screen) {
        // The screen reads the last known GPS fix, so the saved row gets latitude 25.61 and
        // longitude 85.14.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.61);
        here.setLongitude(85.14);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        pick(main, screen);
        main.findViewById(R.id.btnCapture).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64x48 bitmap sent back in the "data" extra plays the camera app's thumbnail result.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
        // A "Saved" toast is the sign that the result was processed and a row was written.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        return camera;
    }

    @Test
    @Config(shadows = PatnaGeocoder.class)
    public void takePhotoSavesTheGeoTaggedPhotoInTheProjectFolder() throws Exception {
        MainActivity main = login(KNOWN_NUMBER);
        pickWork(main, 1);
        Intent camera = capture(main, "Take Photo");
        // Take Photo asks for camera facing 0, where Mark Attendance asks for 1.
        assertEquals(0, camera.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        String[] image = row("select works_id, image_path, lat, lng, geo_location, imei, uploaded from uploaded_image_path");
        // The path is compared against itself here and checked separately below, because its file
        // name is not fixed. The imei column holds the registered number with the +91 prefix.
        assertArrayEquals(new String[]{"PAT001", image[1], "25.61", "85.14", "Patna", "+91" + KNOWN_NUMBER, "0"}, image);
        assertTrue(image[1].contains("ser.dhanu.bseidc/1/1/1/PAT001/"));
        // ImageIO reading the file as an image proves that Take Photo stores the photo
        // unencrypted.
        assertNotNull(ImageIO.read(new File(image[1])));
    }

    @Test
    @Config(shadows = PatnaGeocoder.class)
    public void markAttendanceKeepsTheSelfieOnlyEncrypted() throws Exception {
        MainActivity main = login(KNOWN_NUMBER);
        Intent camera = capture(main, "Mark Attendance");
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
        String[] selfie = row("select image_path, lat, geo_location, iv from selfie_image_path");
        assertTrue(selfie[0].contains("ser.dhanu.bseidc/selfie/"));
        assertEquals("25.61", selfie[1]);
        assertEquals("Patna", selfie[2]);
        // ImageIO returns null for bytes it cannot recognise as an image, so the stored selfie
        // must not be plain.
        assertNull(ImageIO.read(new File(selfie[0])));
        Cursor row = globals.dbHelper.getSelfieImages();
        row.moveToFirst();
        // Column 10 of getSelfieImages' cursor is read as the key blob; 32 bytes means AES-256.
        byte[] key = row.getBlob(10);
        row.close();
        assertEquals(32, key.length);
        File plain = new File(main.getCacheDir(), "decrypted.jpg");
        AESHelper.decrypt(new File(selfie[0]), plain, key);
        assertNotNull(ImageIO.read(plain));
        // The cache holds only decrypted.jpg, so the plain photo the camera screen wrote there was
        // deleted.
        assertEquals(1, main.getCacheDir().list().length);
    }

    @Test
    public void measurementBookSavesTheGroupsStatus() {
        MainActivity main = login(KNOWN_NUMBER);
        pick(main, "Measurement Book");
        main.findViewById(R.id.saveMB).performClick();
        // Saving with no group selected must not report success.
        assertNotEquals("Saved", ShadowToast.getTextOfLatestToast());
        ListView groups = (ListView) main.findViewById(R.id.lstWrkGrp);
        assertEquals(3, groups.getCount());
        groups.performItemClick(null, 1, 1);
        main.findViewById(R.id.rbconsultant).performClick();
        main.findViewById(R.id.saveMB).performClick();
        // Selecting the second of the three groups and choosing consultant stores that group with
        // status C, not yet uploaded.
        assertArrayEquals(new String[]{"Group 2 (Danapur)", "C", "0"}, row("select group_name, status, uploaded from work_group where uploaded=0"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        groups.performItemClick(null, 0, 0);
        main.findViewById(R.id.saveMB).performClick();
        // Reloads the list from groups still at status C and not uploaded. The expected checks
        // show the first two groups saved while the third was not.
        globals.fillListView(groups, globals.dbHelper.getCursor("select _id,group_name from work_group where status='C' and uploaded=0"), main);
        SparseBooleanArray checked = groups.getCheckedItemPositions();
        assertTrue(checked.get(0) && checked.get(1) && !checked.get(2));
    }

    @Test
    public void workStatusSavesTheChecksAndNotStartedClearsTheRest() {
        MainActivity main = login(KNOWN_NUMBER);
        pickWork(main, 0);
        pick(main, "Work Status");
        CheckBox layout = (CheckBox) main.findViewById(R.id.chkLayout);
        layout.performClick();
        main.findViewById(R.id.chkFoundation).performClick();
        main.findViewById(R.id.btnPSsave).performClick();
        // Layout and foundation are stored as 1, and the unchecked pl and not_started are stored
        // as 0.
        assertArrayEquals(new String[]{"PAT002", "1", "1", "0", "0"}, row("select works_id, layout, foundation, pl, not_started from physical_status"));

        // Checking Not Started unchecks and disables the other stage boxes, so the next save
        // stores zeros with not_started 1.
        main.findViewById(R.id.chkNotStarted).performClick();
        assertFalse(layout.isChecked());
        assertFalse(layout.isEnabled());
        main.findViewById(R.id.btnPSsave).performClick();
        // Ordering by _id descending reads the newest row, since each save adds a row.
        assertArrayEquals(new String[]{"0", "0", "1"}, row("select layout, foundation, not_started from physical_status order by _id desc"));
        // Unchecking Not Started enables the stage boxes again.
        main.findViewById(R.id.chkNotStarted).performClick();
        assertTrue(layout.isEnabled());
    }

    @Test
    public void remarkIsSavedOnlyWithAutomaticTime() {
        MainActivity main = login(KNOWN_NUMBER);
        pickWork(main, 0);
        pick(main, "Write Remark");
        EditText remark = (EditText) main.findViewById(R.id.txtRemarks);
        remark.setText("Shuttering started");
        // The setup turned both automatic settings on; turning off automatic time zone alone is
        // enough to block the save.
        Settings.System.putInt(main.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0);
        main.findViewById(R.id.btnSaveRemarks).performClick();
        assertNotNull(dialog("Please Set Auto Date and Time!"));
        assertNull(row("select remarks from remark_note"));

        Settings.System.putInt(main.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 1);
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that puts local time at 18:xx. For a UTC hour of 10, (18-10+36)%24-12
        // gives GMT+8; for a UTC hour of 20, it gives GMT-2. Adding 36 keeps the modulo operand
        // positive, and the offset stays within -12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (18 - utcHour + 36) % 24 - 12))); // 18:xx here
        main.findViewById(R.id.btnSaveRemarks).performClick();
        TimeZone.setDefault(zone);
        // Hour 19 is also accepted, in case the clock passes the hour between reading UTC and
        // saving.
        assertTrue(row("select remark_date from remark_note")[0].matches(".* 1[89]:.*"));
        // Role 3 comes from the registration of the known number.
        assertArrayEquals(new String[]{"PAT002", "Shuttering started", "+91" + KNOWN_NUMBER, "3", "0"}, row("select works_id, remarks, imei, role_id, uploaded from remark_note"));
        assertEquals("", remark.getText().toString());
        assertEquals("Remark Saved", ShadowToast.getTextOfLatestToast());
    }
}
