/*
 * Splash activity that controls access to the main screen. Once the requested runtime permissions
 * are granted, initControls opens the local database and stores the helper in the static globals
 * holder. It then decides which device identifier to use and checks that identifier against local
 * registration data. If the device is not registered, a background task fetches registration rows
 * from the web service and saves them. Login requires automatic date and time zone plus a password
 * accepted by the database. When a network is up, a second background task checks the server for a
 * newer app version.
 */
package ser.dhanu.bseidc;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Splash extends AppCompatActivity {

    Button login, exit;
    boolean isReg = false;
    /**
     * Keeps a reference to the activity for the Runnable and dialog code, where `this` would mean
     * the anonymous class instead.
     */
    final Context c = this;
    /**
     * Version code set in initControls before checkForUpdates runs. UpdateAsync sends it to the
     * server as a string.
     */
    int ver;
    EditText txtPass;
    ProgressBar pbar;
    private RunTimePermission runTimePermission;
    private GoogleApiClient googleApiClient;
    /**
     * Request code that lets onActivityResult recognise the result of the phone-number hint picker
     * started in requestHint.
     */
    private static final int PHONE_NUMBER_RC = 1000;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        runTimePermission = new RunTimePermission(this);
        // The listener calls initControls only after every listed permission is granted. A denial
        // finishes the activity, so none of the database, identifier or login setup runs without
        // the permissions.
        runTimePermission.requestPermission(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED,
        }, new RunTimePermission.RunTimePermissionListener() {
            @Override
            public void permissionGranted() {
                initControls();
            }
            @Override
            public void permissionDenied() {
                finish();
            }
        });
    }

    /**
     * Order matters here: the database must be opened before any dbHelper query, and
     * globals.device_id must be set before each IsDeviceRegistered call reads registration for it.
     */
    private void initControls() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(" B S E I D C ");
            mToolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setIcon(R.mipmap.bseidc_logo);
        }
        pbar = (ProgressBar)findViewById(R.id.pbarSplash);
        login = (Button)findViewById(R.id.btnLogin);
        exit = (Button)findViewById(R.id.btnExit);

        // An IOException from createDataBase is only printed, and openDataBase is still called
        // afterwards.
        globals.dbHelper = new DataBaseHelper(this);
        try {
            globals.dbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        globals.dbHelper.openDataBase();

        // From Android 10 onward the hardware IMEI path is skipped. If IsLoggedIn reports more
        // than zero, the identifier stored in the database is reused. Otherwise the user is asked
        // for a mobile number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(globals.dbHelper.IsLoggedIn()>0) {
                login.setEnabled(true);
                globals.device_id=globals.dbHelper.getImeiNo();
                IsDeviceRegistered();
            } else {
                // Posting to the main looper shows the dialog only after initControls returns. The
                // password field and the update check are therefore set up while the dialog waits
                // for input. Here the registration check runs from the Save click, not from
                // initControls itself.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        View alertLayout = LayoutInflater.from(c).inflate(R.layout.dialog_addmobile, null);
                        android.app.AlertDialog alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(c, R.style.AppCompatAlertDialogStyle).create();
                        alertDialogBuilderUserInput.setCancelable(true);
                        alertDialogBuilderUserInput.setView(alertLayout);
                        TextInputLayout layout = (TextInputLayout) alertLayout.findViewById(R.id.phoneNoWrapper);
                        Button _btnSave = (Button) alertLayout.findViewById(R.id.btnSave);
                        EditText _txtMobileNo = (EditText) alertLayout.findViewById(R.id.txtMobileNo);
                        _btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String MobileNo = _txtMobileNo.getText().toString();
                                // Empty input leaves the dialog open and shows an error on the
                                // field plus a toast.
                                if (MobileNo.isEmpty()) {
                                    _txtMobileNo.setError("Enter Mobile No !!");
                                    Toast.makeText(getApplicationContext(), "Enter Mobile No !!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The trimmed digits get a "+91" prefix, so typing 9000000000
                                    // gives device_id "+919000000000". The dialog is dismissed
                                    // before the registration check opens its own dialog.
                                    globals.device_id = "+91" + _txtMobileNo.getText().toString().trim();
                                    alertDialogBuilderUserInput.dismiss();
                                    IsDeviceRegistered();
                                }
                            }
                        });
                        alertDialogBuilderUserInput.show();
                    }
                });
            }
        } else {
            // Below Android 10 the identifier comes straight from the telephony service.
            globals.device_id=getFirstDeviceIMEI();
            IsDeviceRegistered();
        }

        txtPass = (EditText)findViewById(R.id.txtPass);
        ver = getAppVersion();
        // The update check starts only when isInternetAvailable reports an active, connected
        // network.
        if (isInternetAvailable()) checkForUpdates();
    }

    /**
     * isDeviceRegisterd returns an empty string when nothing is stored for the device. That case
     * offers a choice: Yes starts a server lookup and No closes the activity. The three execute
     * arguments are not read by doInBackground.
     */
    private void IsDeviceRegistered() {
        String wd_and_district = globals.dbHelper.isDeviceRegisterd();
        if(wd_and_district.equalsIgnoreCase("")) {
            new AlertDialog.Builder(this)
                    .setTitle("BSEIDC")
                    .setMessage("Please Register Your Device At HTTP://REGISTRATION.EXAMPLE/BSEIDC, Or Click OK to check Your Registration")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getIMEIAsync soa = new getIMEIAsync();
                            soa.execute(1, 1, 1);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            login.setEnabled(true);
            // The string holds three fields separated by '$', which is escaped because split takes
            // a regex. For example, "12$34$2" gives workdivisions "12", districts "34" and role_id
            // "2".
            globals.workdivisions = wd_and_district.split("\\$")[0].toString();
            globals.districts = wd_and_district.split("\\$")[1].toString();
            globals.role_id=wd_and_district.split("\\$")[2].toString();
        }
    }

    /**
     * Builds a hint request for a phone-number identifier and launches the picker with
     * PHONE_NUMBER_RC. If the intent sender cannot be started, the exception is dropped and
     * nothing else happens.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), PHONE_NUMBER_RC, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the hint picker with RESULT_OK is used. The chosen credential's id
        // becomes the device identifier, and registration is checked again.
        if (requestCode == PHONE_NUMBER_RC && resultCode == RESULT_OK) {
            Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
            globals.device_id = cred.getId();
            IsDeviceRegistered();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to the helper so it can call the permission listener given in onCreate.
        if (runTimePermission != null) {
            runTimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns a constant string without querying when READ_PHONE_STATE is not granted. From
     * Android O it uses getImei, and from M to N it uses getDeviceId. On a two-slot phone slot 0
     * is read; any other phone count uses the no-argument call. Before M only getDeviceId() is
     * used.
     */
    public String getFirstDeviceIMEI() {
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "000000000000000";
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mTelephony.getPhoneCount() == 2) imei = mTelephony.getImei(0);
                else imei = mTelephony.getImei();
            } else {
                if (mTelephony.getPhoneCount() == 2) imei = mTelephony.getDeviceId(0);
                else imei = mTelephony.getDeviceId();
            }
        } else imei = mTelephony.getDeviceId();
        return imei;
    }

    /**
     * Creates a new task on each call, because an AsyncTask instance can be executed only once.
     */
    public void checkForUpdates() {
        UpdateAsync soa = new UpdateAsync();
        soa.execute();
    }

    protected boolean isInternetAvailable() {
        // getActiveNetworkInfo is null when no network is active. The method returns true only if
        // that info exists and reports both connected and available.
        final ConnectivityManager cm= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    public void onGPS() {
        // Reads the allowed location providers. Only when "gps" is absent does it send a broadcast
        // to the system settings widget provider with the category and data set below.
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Both automatic time and automatic time zone must equal 1. If either is off, a dialog linking
     * to date settings is shown and the method returns before the password is checked. If a
     * setting is missing, the exception is printed and the password check still runs.
     */
    public void loginClicked(View v) {
        try {
            int autoTime = Settings.System.getInt(getContentResolver(), Settings.System.AUTO_TIME);
            int autoTimeZone = Settings.System.getInt(getContentResolver(), Settings.System.AUTO_TIME_ZONE);
            if (autoTime != 1) {
                new AlertDialog.Builder(Splash.this).setMessage("Please Set Auto Date and Time!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }
                }).show();
                return;
            }
            if (autoTimeZone != 1) {
                new AlertDialog.Builder(Splash.this).setMessage("Please Set Auto Date and Time!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }
                }).show();
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // A count above zero from validateUser counts as a match. The field is cleared before
        // MainActivity starts, so returning to this screen shows an empty password.
        if (globals.dbHelper.validateUser(txtPass.getText().toString()) > 0) {
            txtPass.setText("");
            final Intent intMain = new Intent(Splash.this, MainActivity.class);
            startActivity(intMain);
        } else {
            Toast.makeText(Splash.this, "Wrong Password", Toast.LENGTH_LONG).show();
        }
    }

    public void exitClick(View v) {
        finish();
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        // Looks up the app's own package. A lookup failure is rethrown unchecked, so callers never
        // receive a fallback value.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database opened in initControls. The null check covers an activity destroyed
        // before permissions were granted, when initControls never ran.
        if (globals.dbHelper != null) globals.dbHelper.close();
        super.onDestroy();
    }

    /**
     * Sends globals.device_id to the web service, stores each returned registration row and
     * reports how many were saved. onPreExecute runs on the UI thread, disabling login and showing
     * the progress bar for the duration.
     */
    private class getIMEIAsync extends AsyncTask<Integer, Integer, Integer> {
        callWebService cws = new callWebService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            login.setEnabled(false);
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The blocking web call runs here on the background thread, away from the UI.
            String rslt = cws.getBseidcImeiXML(globals.device_id).toString();
            XmlPullParserFactory factory = null;
            try {
                factory = XmlPullParserFactory.newInstance();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Namespace awareness is set on the factory before the parser is created, and the
            // parser reads the whole response string.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = null;
            try {
                xpp = factory.newPullParser();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                xpp.setInput(new StringReader(rslt));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = 0;
            try {
                eventType = xpp.getEventType();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int cnt = 0;
            // Only corp_imei_master start tags are handled. Their attributes are read by position,
            // so the order of serial number, IMEI, work division, role and modification number
            // must match the server's attribute order. Each such element is inserted and counted,
            // so two elements give cnt 2. A parser error ends the loop.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equalsIgnoreCase("corp_imei_master")) {
                        String server_slno = xpp.getAttributeValue(0).toString();
                        String imei = xpp.getAttributeValue(1).toString();
                        String wd_id = xpp.getAttributeValue(2).toString();
                        String role_id = xpp.getAttributeValue(3).toString();
                        String modification_no = xpp.getAttributeValue(4).toString();
                        globals.dbHelper.insertIMEIMaster(server_slno, imei, wd_id, role_id, modification_no);
                        cnt = cnt + 1;
                    }
                }
                try {
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The count goes through publishProgress so the UI-thread handler can use it.
            // onPostExecute only drops the web service reference.
            publishProgress(cnt);
            return (cnt);
        }

        @Override
        protected void onPostExecute(Integer result) {
            cws = null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // A positive count enables login and reloads work division, district and role from the
            // freshly stored registration string. On Android 10+ with a stored login, device_id is
            // refreshed from the database. A count of zero only shows a toast, and the progress
            // bar is hidden in both cases.
            if (progress[0] > 0) {
                Toast.makeText(getApplicationContext(), "Your Device Is Now Registred,You Can Login Now", Toast.LENGTH_LONG).show();
                login.setEnabled(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(globals.dbHelper.IsLoggedIn()>0) globals.device_id=globals.dbHelper.getImeiNo();
                }
                String wd_and_district = globals.dbHelper.isDeviceRegisterd();
                globals.workdivisions = wd_and_district.split("\\$")[0].toString();
                globals.districts = wd_and_district.split("\\$")[1].toString();
                globals.role_id=wd_and_district.split("\\$")[2].toString();
            } else {
                Toast.makeText(getApplicationContext(), "Your Device Is Not Registred,Please Register It", Toast.LENGTH_LONG).show();
            }
            pbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a non-cancelable dialog while asking the server whether a newer version of this app
     * exists. The dialog is dismissed on every outcome.
     */
    private class UpdateAsync extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog d;
        String rslt = null;
        String app_name = "bseidc";
        callWebService ws = new callWebService();
        @Override
        protected void onPreExecute()
        {
            d = new ProgressDialog(Splash.this);
            d.setTitle("please wait...");
            d.setMessage("Checking for update.....!");
            d.setCancelable(false);
            d.show();
        }

        @Override
        protected Boolean doInBackground(Void... result)
        {
            String version = String.valueOf(ver);
            // A one-character reply is parsed as a number: "1" gives true and any other digit
            // gives false. A reply of any other length gives null, which is treated as no answer.
            rslt = ws.checkUpdates(app_name,version);
            if(rslt.length()==1)
            {
                int a = Integer.valueOf(rslt).intValue();
                if (a == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
        @Override
        protected void onPostExecute(final Boolean result)
        {
            // A null result closes the dialog without a message. True offers to open the download
            // link in a viewer, and false tells the user no update is available.
            if(result == null) {
                d.dismiss();
                return;
            }
            if(result) {
                d.dismiss();
                new AlertDialog.Builder(Splash.this).setTitle("BSEIDC").setMessage("Update is available/Please download new version app")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://updates.example/bseidc/bseidc.apk"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                d.dismiss();
                new AlertDialog.Builder(Splash.this).setTitle("BSEIDC").setMessage("Updates is not available").setPositiveButton("OK", null).show();
                return;
            }
        }
    }
}
