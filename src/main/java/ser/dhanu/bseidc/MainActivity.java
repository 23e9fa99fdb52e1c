/*
 * Runs the app's main screen: a toolbar, a navigation drawer and one content frame that shows one
 * fragment at a time, starting with the Works fragment. Drawer items swap the fragment in that
 * frame and set the toolbar title, but three of them first check the shared globals.works_id and
 * only show a toast while it is empty. The drawer header shows the role from globals.dbHelper and
 * globals.device_id, and it is refreshed on every resume. A result for request code 101 is turned
 * into a short toast.
 */
package ser.dhanu.bseidc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationSettingsStates;

/**
 * Each content change goes through replace on the same R.id.frame container, so only the newest
 * fragment stays in it.
 */
public class MainActivity extends AppCompatActivity {


    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Toolbar toolbar;
    /**
     * Reassigned from getFragmentManager() before every transaction; each time it receives the
     * activity's fragment manager.
     */
    FragmentManager fragmentManager;
    /**
     * Filled in onCreate from the drawer's header view and written by fillProfile.
     */
    TextView _name, _welcome, _mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Index 0 is the first header view; the name and welcome TextViews are looked up inside
        // it, not in the activity layout.
        final View header = navigationView.getHeaderView(0);
        _name = (TextView) header.findViewById(R.id.username);
        _welcome = (TextView) header.findViewById(R.id.welcome);

        // Puts the first fragment into the frame on every onCreate, so the screen opens on the
        // Works list with the projects title.
        Works w = new Works();
        fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame, w).commit();
        getSupportActionBar().setTitle("Name Of Projects");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Registered before drawerLayout is assigned further down; that is fine because the
        // listener only runs on a tap, after onCreate has finished.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Flips the tapped item's checked state. Tapping the same item twice
                        // therefore leaves it unchecked.
                        if (menuItem.isChecked()) menuItem.setChecked(false);
                        else menuItem.setChecked(true);

                        // Each tap closes the drawer and resets the title first, so a case that
                        // stops early with a toast leaves "Name Of Projects" showing over the
                        // current fragment.
                        drawerLayout.closeDrawers();
                        getSupportActionBar().setTitle("Name Of Projects");

                        switch (menuItem.getItemId()) {
                            case R.id.project:
                                Works w = new Works();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, w).commit();
                                getSupportActionBar().setTitle("Name Of Projects");
                                return true;

                            case R.id.camera:
                                // While globals.works_id is empty the camera screen is not opened;
                                // returning true still marks the tap as handled.
                                if (globals.works_id.equalsIgnoreCase("")){
                                    Toast.makeText(getApplicationContext(), "Select Project ", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                CameraFragment c = new CameraFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, c).commit();
                                getSupportActionBar().setTitle("Take Photo");
                                return true;

                            case R.id.selfie:
                                SelfieFragment sv = new SelfieFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, sv).commit();
                                getSupportActionBar().setTitle("Mark Attendance");
                                return true;

                            case R.id.mb:
                                WorkMBFragment a = new WorkMBFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, a).commit();
                                getSupportActionBar().setTitle("Measurement Book");
                                return true;

                            case R.id.status:
                                // Same empty works_id guard as the camera item, this time for the
                                // status screen.
                                if (globals.works_id.equalsIgnoreCase("")){
                                    Toast.makeText(getApplicationContext(), "Select Project", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                PhysicalStatusFragment i = new PhysicalStatusFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, i).commit();
                                getSupportActionBar().setTitle("Work Status");
                                return true;

                            case R.id.note:
                                // Same guard again, for the remark screen.
                                if (globals.works_id.equalsIgnoreCase("")){
                                    Toast.makeText(getApplicationContext(), "Select Project", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                RemarkFragment v = new RemarkFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, v).commit();
                                getSupportActionBar().setTitle("Write Remark");
                                return true;

                            // Opens the sync screen with no works_id check, like the selfie and
                            // measurement items.
                            case R.id.send:
                                SyncFragment s = new SyncFragment();
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.frame, s).commit();
                                getSupportActionBar().setTitle("Send Updates");
                                return true;

                            case R.id.exit:
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                alertDialogBuilder.setTitle("Do you want to exit ?");
                                // setCancelable(false) stops back presses and outside taps from
                                // closing the dialog, so only Yes or No ends it.
                                alertDialogBuilder
                                        .setMessage("Click yes to exit BSEIDC")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, kill the app process
                                                moveTaskToBack(true);
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(1);
                                            }
                                        })

                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, just close
                                                // the dialog box and do nothing
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                return true;
                            // Any other menu id shows an error toast but still returns true.
                            default:
                                Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                                return true;
                        }
                    }
                });

        // Initializing Drawer Layout and ActionBarToggle
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Both string arguments are the app name and are used as the accessibility text for
        // opening and closing. The two overrides only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // code here will execute once the drawer is closed
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // code here will execute once drawer is opened
                super.onDrawerOpened(drawerView);
            }
        };
        // Registers the toggle so that opening and closing the drawer update the toolbar's drawer
        // indicator.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // getActionBar() is the framework action bar, not the support one set from the toolbar, so
        // this block runs only when that bar exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        // Called after the toggle is registered so the indicator matches the drawer's current open
        // or closed state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate means the header shows the latest values each
        // time the activity comes back to the front.
        fillProfile();
    }

    public void fillProfile() {
        // The header's name field shows the role returned by globals.dbHelper, and the welcome
        // field shows globals.device_id.
        _name.setText(globals.dbHelper.getRole());
        _welcome.setText(globals.device_id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The result Intent may be null, so states stays null then instead of being parsed.
        final LocationSettingsStates states = intent == null ? null : LocationSettingsStates.fromIntent(intent);

        switch (requestCode) {
            // Only request code 101 is handled; results for any other code are ignored without a
            // message.
            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Shows "true" only when states was parsed and reports location present; a
                        // null intent gives "false".
                        Toast.makeText(MainActivity.this, "" + (states != null && states.isLocationPresent()), Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled request shows "Canceled"; any other result code for 101
                        // shows nothing.
                        Toast.makeText(MainActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
