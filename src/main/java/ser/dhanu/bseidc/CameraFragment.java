/*
 * A fragment with a capture button that starts the camera and passes the facing value held in
 * globals.cameraType. When a capture succeeds, onActivityResult shows the returned bitmap and
 * takes the last known GPS or network location, reverse-geocoding it to a locality. It then writes
 * the bitmap as a JPEG into a folder built from the globals project IDs and records the path,
 * coordinates and locality through globals.dbHelper. The globals IDs and dbHelper must be set
 * before a photo is taken.
 */
package ser.dhanu.bseidc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraFragment extends Fragment {
    /**
     * onActivityResult checks this request code so that results for other requests are ignored.
     */
    static final int CAMERA_REQUEST = 1888;
    View v;
    Context context;
    Button _btnCapture;
    ImageView _imgPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.camera, container, false);
        context = getActivity();
        // The facing value is reset each time the view is created, but the click handler reads it
        // when the button is tapped, so later changes still apply.
        globals.cameraType = 0;
        _imgPhoto = (ImageView) v.findViewById(R.id.imgPhoto);
        _btnCapture = (Button) v.findViewById(R.id.btnCapture);
        _btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extras.CAMERA_FACING", globals.cameraType);
                // No EXTRA_OUTPUT is supplied, so the camera app returns a small bitmap under the
                // "data" extra, and that bitmap is what gets saved.
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });
        return v;
    }

    /** Where the photo is written: the selected project's folder. */
    File folder() {
        // For example, wd_id 3, dist_id 12, block_id 5 and works_id "W7" give <external
        // storage>/<package name>/3/12/5/W7.
        return new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id) + "/" + String.valueOf(globals.block_id) + "/" + globals.works_id);
    }

    void saved(File photo, String lat, String lng, String cityName) throws Exception {
        // The row takes its date from globals.getDate(), not from the timestamp in the file name.
        globals.dbHelper.insertImagePath(globals.works_id, photo.getPath(), lat, lng, cityName, globals.getDate());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning here on a cancelled capture also avoids reading extras from data, which can
        // then be null.
        if (requestCode != CAMERA_REQUEST || resultCode != Activity.RESULT_OK) return;
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        _imgPhoto.setImageBitmap(photo);
        // These defaults are what gets stored when there is no location fix or the location lookup
        // throws.
        String lat = "0", lng = "0", cityName = "";
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is tried first and the network provider is the fallback; both give cached fixes
            // that may be old.
            if (location == null) location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
                // The coordinates are set before geocoding, so if the Geocoder throws, the row
                // keeps them with an empty city name.
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // getLocality() can return null, so cityName may be null when it reaches the
                // database.
                if (addresses != null && !addresses.isEmpty()) cityName = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File dir = folder();
            // The result of mkdirs is not checked; if the folder cannot be created, the
            // FileOutputStream constructor throws and the user sees "Not Saved".
            dir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File file = new File(dir, timeStamp + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 re-encodes the returned bitmap with the least JPEG loss, so the saved
            // file has the bitmap's dimensions.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The database row is written only after the file has been written and closed, so any
            // failure before this point leaves no row.
            saved(file, lat, lng, cityName);
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Not Saved", Toast.LENGTH_SHORT).show();
        }
    }
}
