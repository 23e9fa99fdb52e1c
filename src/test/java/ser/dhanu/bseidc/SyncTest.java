/*
 * Robolectric tests of MainActivity's Send Updates screen: each test logs in through the AppDriver
 * base, seeds the app database through globals.dbHelper, picks the screen, clicks a button and
 * calls settle(), then checks what the server recorded in server.received and server.calls and the
 * counters the screen shows.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppDriver {
    MainActivity main;

    /**
     * Counters are compared as text such as "2"; a view that is not a TextView throws
     * ClassCastException.
     */
    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Writes a real 40 by 30 JPEG, so uploads carry bytes that decode as an image.
     */
    static File jpeg(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void sendProgressSendsRemarksStatusAndMbAndMarksThemUploaded() {
        main = login(KNOWN_NUMBER);
        globals.works_id = "PAT001";
        // Two remarks, one physical status row, and work group 1 set to status A with uploaded 0
        // give the pending counts 2, 1 and 1 checked below.
        globals.dbHelper.insertRemarks("PAT001", "Plinth done", "");
        globals.dbHelper.insertRemarks("PAT001", "Roof cast", "");
        globals.dbHelper.insertPhyStatus(1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, "");
        ContentValues mb = new ContentValues();
        mb.put("status", "A");
        mb.put("uploaded", "0");
        globals.dbHelper.update("work_group", mb, "_id=1");
        pick(main, "Send Updates");
        assertEquals("2", text(R.id.tvNotes));
        assertEquals("1", text(R.id.tvPhyStatus));
        assertEquals("1", text(R.id.tvMB));

        main.findViewById(R.id.btnSendProgress).performClick();
        settle();
        // Index 1 is the second remark, so records keep insertion order; field 3 is the logged-in
        // number with +91 prepended.
        assertEquals("Roof cast", server.received.get("sendCorpRemarksV2").get(1)[1]);
        assertEquals("+91" + KNOWN_NUMBER, server.received.get("sendCorpRemarksV2").get(1)[3]);
        assertEquals("PAT001", server.received.get("sendCorpPhysicalStatus").get(0)[0]);
        assertArrayEquals(new String[]{"1", "Group 1 (Phulwari)", "A"}, server.received.get("sendCorpMB").get(0));
        assertEquals("0", text(R.id.tvNotes));
        assertEquals("0", text(R.id.tvPhyStatus));
        assertEquals("0", text(R.id.tvMB));
        // Four items are sent: two remarks, one physical status and one MB record.
        assertEquals("4", text(R.id.tvSentCount));
        assertEquals("0", row("select count(*) from remark_note where uploaded=0")[0]);
    }

    @Test
    public void imagesAndEncryptedSelfiesAreSentAndDecodedOnTheServer() throws Exception {
        main = login(KNOWN_NUMBER);
        globals.dbHelper.insertImagePath("PAT001", jpeg("photo.jpg").getPath(), "25.6", "85.1", "Patna", "");
        File selfie = new File(Environment.getExternalStorageDirectory(), "selfie.jpg");
        byte[] key = new byte[32];
        // encrypt writes plain.jpg, encrypted, into selfie.jpg and returns the IV, which is stored
        // as Base64 without line breaks beside the key.
        byte[] iv = AESHelper.encrypt(jpeg("plain.jpg"), selfie, key);
        globals.dbHelper.insertSelfieImagePath("PAT001", selfie.getPath(), "25.6", "85.1", "Patna", Base64.encodeToString(iv, Base64.NO_WRAP), key, "");
        pick(main, "Send Updates");
        assertEquals("1", text(R.id.tvImages));
        assertEquals("1", text(R.id.tvLocations));

        main.findViewById(R.id.btnSendImages).performClick();
        settle();
        main.findViewById(R.id.btnSendSelfi).performClick();
        settle();
        String[] image = server.received.get("uploadCorpImageWithLatLngV3").get(0);
        // Field 6 is the city name and field 8 is the file the server saved after decoding the
        // upload as an image.
        assertEquals("Patna", image[6]);
        assertTrue(new File(image[8]).length() > 0);
        String[] sent = server.received.get("uploadCorpSelfieV1").get(0);
        // The IV travels in field 7, the vcode argument; the server keeps a selfie only when its
        // bytes read as an image, so the app sent it decrypted.
        assertEquals(Base64.encodeToString(iv, Base64.NO_WRAP), sent[7]);
        assertTrue(new File(sent[8]).length() > 0);
        // After sending, the counters are 0 and the selfie folder and cache directory are empty,
        // so working copies are removed.
        assertEquals("0", text(R.id.tvImages));
        assertEquals("0", text(R.id.tvLocations));
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "ser.dhanu.bseidc/selfie").list().length);
        assertEquals(0, main.getCacheDir().list().length);
    }

    /**
     * The timeout makes an endless wait on unreadable answers fail after 60 seconds.
     */
    @Test(timeout = 60000)
    public void unreadableAnswersNeitherCrashNorHang() throws Exception {
        main = login(KNOWN_NUMBER);
        serviceAnswersUnreadableText();
        pick(main, "Send Updates");
        main.findViewById(R.id.btngetFromServer).performClick();
        settle();
        // Nothing counts as sent and master_works keeps its 5 rows: the unreadable answers changed
        // no data.
        assertEquals("0", text(R.id.tvSentCount));
        assertEquals("5", row("select count(*) from master_works")[0]);
    }

    @Test
    public void workGroupFetchAsksTheServiceForWorkGroups() {
        // Called with no activity; only the operation name is checked, since the server answers
        // this operation with a fault.
        new callWebService().getBseidcWorkGroupXML("0", "0");
        assertEquals(Collections.singletonList("getBseidcWorkGroupXML"), server.calls);
    }

    @Test
    public void getFromServerInsertsNewWorksAndUpdatesOrDeletesChangedOnes() {
        main = login(KNOWN_NUMBER);
        pick(main, "Send Updates");
        main.findViewById(R.id.btngetFromServer).performClick();
        settle();
        // NAL002 is newly inserted, PAT002 keeps its id under a new name, and PAT003 and GAY002
        // are deleted.
        assertEquals("Library block, Govt. High School Rajgir", row("select works_name from master_works where works_id='NAL002'")[0]);
        assertEquals("Boundary wall and gate, Govt. High School Phulwari", row("select works_name from master_works where works_id='PAT002'")[0]);
        assertNull(row("select works_name from master_works where works_id='PAT003'"));
        assertNull(row("select works_name from master_works where works_id='GAY002'"));
    }

    @Test
    public void smsModeSendsInBatchesOfFiveWithoutImages() {
        main = login(KNOWN_NUMBER);
        for (int i = 1; i <= 7; i++) globals.dbHelper.insertRemarks("PAT001", "Remark " + i, "");
        pick(main, "Send Updates");
        main.findViewById(R.id.rbSMS).performClick();
        assertFalse(main.findViewById(R.id.btnSendImages).isEnabled());

        main.findViewById(R.id.btnSendProgress).performClick();
        settle();
        // Seven remarks in batches of at most five make two calls, 5 plus 2, carrying all seven
        // records.
        assertEquals(2, Collections.frequency(server.calls, "sendCorpRemarksV2"));
        assertEquals(7, server.received.get("sendCorpRemarksV2").size());
        assertEquals("0", text(R.id.tvNotes));
    }

    @Test
    public void deactivatedDeviceCannotSend() {
        main = login(DEACTIVATED_NUMBER);
        pick(main, "Send Updates");
        assertFalse(main.findViewById(R.id.btnSendProgress).isEnabled());
        assertFalse(main.findViewById(R.id.btngetFromServer).isEnabled());
        assertEquals("Your device is not registered,please contact", ShadowToast.getTextOfLatestToast());
    }
}
