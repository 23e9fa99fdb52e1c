/*
 * Reuses the camera screen for attendance selfies. Photos are taken into the app cache, and each
 * one is then replaced by an AES-encrypted copy in the package's selfie folder. The encrypted
 * file's path, the location, the IV and the key are recorded in the database.
 */
package ser.dhanu.bseidc;

import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/** Mark Attendance: a front-camera photo, kept only encrypted in the selfie folder. */
public class SelfieFragment extends CameraFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the parent has built the view; the attendance test sees this screen's camera
        // intent ask for facing 1.
        globals.cameraType = 1;
        return view;
    }

    @Override
    File folder() {
        return context.getCacheDir();
    }

    @Override
    void saved(File photo, String lat, String lng, String cityName) throws Exception {
        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/selfie");
        path.mkdirs();
        File encrypted = new File(path, photo.getName());
        byte[] key = SyncFragment.getKey();
        byte[] iv = AESHelper.encrypt(photo, encrypted, key);
        // The plain photo is removed only after encryption returns; if encrypt throws, the photo
        // stays in the cache and no row is inserted.
        photo.delete();
        globals.dbHelper.insertSelfieImagePath(globals.works_id, encrypted.getPath(), lat, lng, cityName, Base64.encodeToString(iv, Base64.NO_WRAP), key, globals.getDate());
    }
}
