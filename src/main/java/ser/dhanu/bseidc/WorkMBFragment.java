/*
 * Lists work groups and lets the user set a status on one of them. fillWork loads the groups into
 * a single-choice list. Tapping a row stores its value in _id. The Save button writes the code for
 * the checked radio button, plus uploaded "0", to the work_group row whose _id matches.
 * checkedItem and fillList re-select or reload rows, using the saved-group count and the status
 * code.
 */
package ser.dhanu.bseidc;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class WorkMBFragment extends Fragment {
    ListView lstv, lstvs;
    View v;
    RadioGroup _rgMb;
    /**
     * Starts empty and changes only when a list row is tapped, so saving before any tap sends an
     * empty key to the update.
     */
    String _id = "";
    RadioButton rbA, rbC, rbWd;
    Button _saveMB;
    Context context;
    int counter = 0, j = 0;

    /**
     * Status code sent on save; "W" is also the value used when neither the accountant nor the
     * consultant button is checked.
     */
    String s = "W";
    String selected;

    public WorkMBFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.workmb, container, false);
        context = getActivity();

        lstv = (ListView) v.findViewById(R.id.lstWrkGrp);
        _rgMb = (RadioGroup) v.findViewById(R.id.rgMb);
        rbA = (RadioButton) v.findViewById(R.id.rbAccountant);
        rbC = (RadioButton) v.findViewById(R.id.rbconsultant);
        rbWd = (RadioButton) v.findViewById(R.id.rbWd);

        lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Every item comes from fillWork as a textValueString, so this cast holds for rows
                // the list itself built.
                textValueString tv = (textValueString) lstv.getItemAtPosition(arg2);

                _id = tv.getValue();

            }
        });
        _saveMB = (Button) v.findViewById(R.id.saveMB);
        _saveMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues args = new ContentValues();
                // Accountant is tested first, then consultant, so any other state, including no
                // checked button, saves "W".
                if (rbA.isChecked()) {
                    s = "A";
                } else if (rbC.isChecked()) {
                    s = "C";
                } else {
                    s = "W";
                }
                args.put("status", s);
                // Resetting uploaded to "0" puts the row back among those that fillList's queries
                // select with uploaded=0.
                args.put("uploaded", "0");
                // sqlEscapeString wraps the id as a quoted SQL literal, for example 12 becomes
                // '12'. The toast appears only when at least one row changed, so a failed match
                // gives no message.
                if (globals.dbHelper.update("work_group", args, "_id=" + DatabaseUtils.sqlEscapeString(_id)) > 0)
                    Toast.makeText(context, "Saved", Toast.LENGTH_LONG).show();
            }
        });
        fillWork();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    public void saveMB(View v) {


    }

    private void fillWork() {
        Cursor c = globals.dbHelper.getGroup();
        ArrayList<textValueString> wdItems = new ArrayList<textValueString>();
        if (c.moveToFirst()) {

            // loop over the cursor and add each row to the list
            do {
                textValueString tv = new textValueString(c.getString(1), c.getString(0));
                // Inserting at index 0 reverses the cursor order: rows r1, r2, r3 are shown as r3,
                // r2, r1.
                wdItems.add(0, tv);
            } while (c.moveToNext());
        }
        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(context, android.R.layout.simple_list_item_single_choice, wdItems);
        // The adapter holds only the strings copied above, so the cursor can be closed before the
        // adapter is attached.
        c.close();
        lstv.setAdapter(aa);
        lstv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void checkedItem(String status) {
        lstv.getAdapter().getCount();

        // Checks the first N positions, where N is the saved count for the status, and the count
        // is queried again on every loop pass.
        for (int i = 0; i < globals.dbHelper.getNoOfSavedWorkGroup(status); i++)
            lstv.setItemChecked(i, true);
        fillWork();
    }

    private void fillList(String t) {

        globals.dbHelper.getNoOfSavedWorkGroup(t);

        // The three queries differ only in their status literal; any t other than "A" or "C",
        // ignoring case, takes the "W" query.
        if (t.equalsIgnoreCase("A")) {
            globals.fillListView(lstv, globals.dbHelper.getCursor("select _id,group_name from work_group where status='A' and uploaded=0 order by group_name desc"), context);
        } else if (t.equalsIgnoreCase("C")) {
            globals.fillListView(lstv, globals.dbHelper.getCursor("select _id,group_name from work_group where status='C' and uploaded=0 order by group_name desc"), context);
        } else {
            globals.fillListView(lstv, globals.dbHelper.getCursor("select _id,group_name from work_group where status='W' and uploaded=0 order by group_name desc"), context);
        }


    }

}
