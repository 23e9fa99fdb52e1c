/*
 * Holds process-wide static state, such as the database helper, selected ids and the device id,
 * plus helpers that load Cursor rows into Spinner and ListView adapters and format the current
 * time. The fill methods read column 0 as the value and column 1 as the label, and reverse row
 * order as they insert.
 */
package ser.dhanu.bseidc;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class globals {
    static boolean b;
    /**
     * Must be assigned before fillListView runs, since it calls getGroup on this helper.
     */
    static DataBaseHelper dbHelper = null;
    static String works_id = "";

    static int wd_id = 0;

    static int dist_id = 0;
    static int block_id = 0;


    /**
     * Read at call time by the web service wrappers that send the device id.
     */
    static String device_id = "";
    static String role_id = "0";
    static String workdivisions = "";
    static String districts = "";
    static int cameraType = 0;

    static  void fillSpinner(Spinner spn, Cursor c, Context ctx) {
        ArrayList<textValue> wdItems = new ArrayList<textValue>();
        if (c.moveToFirst()) {
            do {
                textValue tv = new textValue(c.getString(1), c.getInt(0));

                // Inserting at index 0 reverses cursor order: rows A, B, C show as C, B, A; an
                // empty cursor leaves the spinner with no items.
                wdItems.add(0, tv);

            } while (c.moveToNext());
        }

        ArrayAdapter<textValue> aa = new ArrayAdapter<textValue>(ctx, android.R.layout.simple_spinner_item, wdItems);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(aa);

    }

    static  void fillSpinner2(Spinner spn, Cursor c, Context ctx) {
        ArrayList<textValueString> wdItems = new ArrayList<textValueString>();
        if (c.moveToFirst()) {
            do {
                textValueString tv = new textValueString(c.getString(1), c.getString(0));

                wdItems.add(0, tv);

            } while (c.moveToNext());
        }

        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(ctx, android.R.layout.simple_spinner_item, wdItems);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(aa);


    }

    static  void fillListView(ListView spn, Cursor c, Context ctx) {
        Cursor c1 = globals.dbHelper.getGroup();
        ArrayList<textValueString> wdItems = new ArrayList<textValueString>();
        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(ctx, android.R.layout.simple_list_item_multiple_choice, wdItems);
        spn.setAdapter(aa);
        spn.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // On a fresh cursor at position -1, moveToNext lands on the first row.
        if (c1.moveToNext()) {
            do {
                textValueString tv = new textValueString(c1.getString(1), c1.getString(0));

                aa.insert(tv, 0);

                if (c.moveToFirst()) {
                    do {
                        // if the group is present in the cursor then mark it as checked
                        if (c1.getString(0).equalsIgnoreCase(c.getString(0))) {
                            // Maps a cursor row to its final list index, since items are inserted
                            // at the front: with 3 groups, row 0 ends at index 2.
                            int i=c1.getCount()-1-c1.getPosition();
                            spn.setItemChecked(i, true);
                        }


                    } while (c.moveToNext());
                }

            } while (c1.moveToNext());
        }

        // Both cursors are closed here, so the caller must not use c afterward.
        c.close();

        c1.close();

    }

    public static String getDate() {
        Date d = new Date();
        // A new formatter per call keeps one SimpleDateFormat from being shared across threads;
        // output uses the default locale and time zone.
        SimpleDateFormat sd = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        String s = sd.format(d);
        return s;

    }
}
