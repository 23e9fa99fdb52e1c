/*
 * Lets the user type a free-text remark and passes it, with globals.works_id and a date, to
 * globals.dbHelper.insertRemarks when the save button is tapped. Before saving, automatic
 * date/time and automatic time zone must both be on; otherwise a dialog leads to the date settings
 * and nothing is passed on. After a save the text box is cleared and a toast confirms it.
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
import android.widget.EditText;
import android.widget.Toast;

public class RemarkFragment extends Fragment {
    View rootView;
    EditText _txtRem,_txtCtrCodeRem;
    Button _btnSaveRemark;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.remark, container, false);
        // The activity is kept for the settings lookups, dialogs and toast in the click listener.
        context = getActivity();

        _btnSaveRemark =(Button)rootView.findViewById(R.id.btnSaveRemarks);
        _txtRem=(EditText)rootView.findViewById(R.id.txtRemarks);

        _btnSaveRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    int autoTime = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
                    int autoTimeZone = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE);

                    if (autoTime != 1) {
                        new android.app.AlertDialog.Builder(context)
                                .setMessage("Please Set Auto Date and Time!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                                    }
                                })
                                .show();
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
                // The date is taken when Save is tapped.
                String date= globals.getDate();
                // The text is passed as typed, so an empty box sends an empty string;
                // globals.works_id is read at click time, so whatever value it holds then goes
                // with the remark.
                globals.dbHelper.insertRemarks(globals.works_id,_txtRem.getText().toString(),date);

                // Clearing after the call means a second tap does not resend the same remark
                // unless it is typed again.
                _txtRem.setText("");
                Toast.makeText(context, "Remark Saved", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    public void saveRemarks(View v) {

    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
