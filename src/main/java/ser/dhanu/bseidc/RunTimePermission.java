/*
 * Finds which of the requested permissions are not yet granted and asks the system only for those,
 * reporting the outcome through a listener. If all are already granted, permissionGranted fires at
 * once. Otherwise the host activity must pass its onRequestPermissionsResult to this object,
 * because that is where the stored listener is called.
 */
package ser.dhanu.bseidc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class RunTimePermission {
    private static final int REQUEST_CODE = 1001;
    private Activity activity;
    private RunTimePermissionListener listener;

    public interface RunTimePermissionListener {
        void permissionGranted();

        void permissionDenied();
    }

    public RunTimePermission(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(String[] permissions, RunTimePermissionListener listener) {
        this.listener = listener;
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted();
        } else {
            // Activity.requestPermissions exists only from API 23.
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // Any single denial calls permissionDenied once and stops; an empty grantResults array, as
        // from an interrupted request, reaches permissionGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.permissionDenied();
                return;
            }
        }
        listener.permissionGranted();
    }
}
