/*
 * Shows twelve checkboxes and a save button, and passes the boxes' states as 0/1 flags with a date
 * to globals.dbHelper.insertPhyStatus. onCreateView inflates the layout, binds every view into
 * fields, and installs two listeners that share those fields. Ticking Not Started clears and
 * disables the other eleven boxes, so a save made while it is ticked has all other flags at 0.
 * Saving first requires automatic date/time and automatic time zone to be on; otherwise a dialog
 * offers the date settings and nothing is passed on.
 */
package ser.dhanu.bseidc;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

public class PhysicalStatusFragment extends Fragment {
    View rootView;
    /**
     * Host activity captured in onCreateView; the listeners use it for settings lookups, dialogs
     * and toasts, so it is null until that method has run.
     */
    Context context;

    /**
     * One box per flag, each mapped to one int argument of insertPhyStatus, with _chkNotStarted's
     * flag passed last before the date.
     */
    CheckBox _chkLayout, _chkFoundation, _chkPl, _chkGfLl, _chkGfRl, _chkFfLl, _chkFfRl, _chkSfLl, _chkSfRl, _chkFinishing, _chkComplete, _chkNotStarted;
    Button _btnPhySave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.physicalstatus, container, false);
        context = getActivity();

         // Each cast assumes the view with that id is a CheckBox; a different type throws
         // ClassCastException, and an id absent from the layout yields null and a
         // NullPointerException on first use.
         _chkLayout = (CheckBox)rootView.findViewById(R.id.chkLayout);
         _chkFoundation = (CheckBox)rootView.findViewById(R.id.chkFoundation);
         _chkPl = (CheckBox)rootView.findViewById(R.id.chkPl);
         _chkGfLl = (CheckBox)rootView.findViewById(R.id.chkGFLl);
         _chkGfRl = (CheckBox)rootView.findViewById(R.id.chkGFRl);
         _chkFfLl = (CheckBox)rootView.findViewById(R.id.chkFFLl);
         _chkFfRl = (CheckBox)rootView.findViewById(R.id.chkFFRl);
         _chkSfLl = (CheckBox)rootView.findViewById(R.id.chkSFLl);
         _chkSfRl = (CheckBox)rootView.findViewById(R.id.chkSFRl);
         _chkFinishing = (CheckBox)rootView.findViewById(R.id.chkFinsih);
         _chkComplete = (CheckBox)rootView.findViewById(R.id.chkComplete);
         _chkNotStarted = (CheckBox)rootView.findViewById(R.id.chkNotStarted);
         _btnPhySave = (Button)rootView.findViewById(R.id.btnPSsave);

        // b is the new checked state of Not Started, which drives the enabled state of every other
        // box.
        _chkNotStarted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Clearing before disabling keeps no hidden tick in a greyed-out box, e.g. Layout
                // ticked and then Not Started ticked leaves Layout unchecked, so it is saved as 0.
                if(b) {
                    _chkLayout.setChecked(false);
                    _chkLayout.setEnabled(false);
                    _chkFoundation.setChecked(false);
                    _chkFoundation.setEnabled(false);
                    _chkPl.setChecked(false);
                    _chkPl.setEnabled(false);
                    _chkGfLl.setChecked(false);
                    _chkGfLl.setEnabled(false);
                    _chkGfRl.setChecked(false);
                    _chkGfRl.setEnabled(false);
                    _chkFfLl.setChecked(false);
                    _chkFfLl.setEnabled(false);
                    _chkFfRl.setChecked(false);
                    _chkFfRl.setEnabled(false);
                    _chkSfLl.setChecked(false);
                    _chkSfLl.setEnabled(false);
                    _chkSfRl.setChecked(false);
                    _chkSfRl.setEnabled(false);
                    _chkFinishing.setChecked(false);
                    _chkFinishing.setEnabled(false);
                    _chkComplete.setChecked(false);
                    _chkComplete.setEnabled(false);
                }
                else {
                    // Unticking Not Started only re-enables the boxes; ticks cleared above are not
                    // restored, so the user must select them again.
                    _chkLayout.setEnabled(true);
                    _chkFoundation.setEnabled(true);
                    _chkPl.setEnabled(true);
                    _chkGfLl.setEnabled(true);
                    _chkGfRl.setEnabled(true);
                    _chkFfLl.setEnabled(true);
                    _chkFfRl.setEnabled(true);
                    _chkSfLl.setEnabled(true);
                    _chkSfRl.setEnabled(true);
                    _chkFinishing.setEnabled(true);
                    _chkComplete.setEnabled(true);
                }
            }
        });


        // Runs the whole save on the UI thread: settings check, reading all twelve boxes, the
        // dbHelper call, then a toast.
        _btnPhySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // getInt without a default throws SettingNotFoundException when the key is
                    // absent, which the catch below handles.
                    int autoTime = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
                    int autoTimeZone = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE);

                    // A value of 1 means the automatic setting is on; either one being off ends
                    // the click with a dialog whose OK opens the system date settings, and both
                    // branches show the same message.
                    if (autoTime != 1) {
                        new android.app.AlertDialog.Builder(context)
                                .setMessage("Please Set Auto Date and Time!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                                    }
                                })
                                .show();
                        // Returning here skips the dbHelper call, so nothing is saved until the
                        // user turns on automatic time and taps Save again.
                        return;
                    } else if (autoTimeZone != 1) {
                        new android.app.AlertDialog.Builder(context)
                                .setMessage("Please Set Auto Date and Time!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                                    }
                                })
                                .show();
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Flags start at 0 and become 1 only for ticked boxes, e.g. Layout and Foundation
                // ticked gives 1,1,0,0,… with _notStarted 0.
                int _Layout = 0, _Foundation = 0, _Pl = 0, _GfLl = 0, _GfRl = 0, _FfLl = 0, _FfRl = 0, _SfLl = 0, _SfRl = 0, _Finishing = 0, _Complete = 0, _notStarted = 0;

                // Each check also writes globals.b; since every branch overwrites it, after the
                // last check it holds whether _chkComplete is ticked.
                if (_chkNotStarted.isChecked()){
                    _notStarted=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkLayout.isChecked()){
                    _Layout=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkFoundation.isChecked()){
                    _Foundation=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkPl.isChecked()){
                    _Pl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkGfLl.isChecked()){
                    _GfLl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }if (_chkGfRl.isChecked()){
                    _GfRl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkFfLl.isChecked()){
                    _FfLl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkFfRl.isChecked()){
                    _FfRl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkSfLl.isChecked()){
                    _SfLl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkSfRl.isChecked()){
                    _SfRl=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkFinishing.isChecked()){
                    _Finishing=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                if (_chkComplete.isChecked()){
                    _Complete=1;
                    globals.b = true;
                }else {
                    globals.b = false;
                }
                // The date comes from globals.getDate at the moment of saving, not from when the
                // boxes were ticked.
                String date= globals.getDate();
                // Called on every tap with no test that anything is ticked, so all-zero flags are
                // passed when every box is clear.
                globals.dbHelper.insertPhyStatus(_Layout,_Foundation,_Pl,_GfLl,_GfRl,_FfLl,_FfRl,_SfLl,_SfRl,_Finishing,_Complete,_notStarted,date);
                Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }
}
