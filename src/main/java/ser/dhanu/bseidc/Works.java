/*
 * Drives a cascade of choices: work division spinner, then district spinner, then block spinner,
 * then a list of works. Each selection stores its id in the shared globals fields, and the next
 * lookup reads those fields. fillWork, for instance, queries with globals.wd_id, dist_id and
 * block_id, not its argument. So each id must be stored before the level below it is filled. Every
 * selection also makes the matching nested folder on external storage: package name / division /
 * district / block / work.
 */
package ser.dhanu.bseidc;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

public class Works extends Fragment {

    private Spinner ddlWd, ddlBlock, ddlDist;
    private ListView lstWorks;
    Context context;
    /**
     * isDist becomes true once fillDistrict has run. isBlock is only set false in this code.
     */
    private boolean isDist, isBlock;


    public Works() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.works, container, false);

        context = getActivity();
        // Both flags are reset each time the view is created.
        isDist = false;
        isBlock = false;
        ddlWd = (Spinner) v.findViewById(R.id.ddlWd);
        ddlDist = (Spinner) v.findViewById(R.id.ddlDist);
        ddlBlock = (Spinner) v.findViewById(R.id.ddlBlock);
        lstWorks = (ListView) v.findViewById(R.id.lstWorks);

        lstWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Rows come from fillWork as textValueString, so getValue gives the work id as a
                // string.
                textValueString tv = (textValueString) lstWorks.getItemAtPosition(arg2);

                globals.works_id = tv.getValue();
                // mkdir makes one level only, so every ancestor is created in turn, from the top
                // down. With division 3, district 12, block 7 and work "B45", this builds pkg,
                // pkg/3, pkg/3/12, pkg/3/12/7 and pkg/3/12/7/B45.
                File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!path.exists()) {
                    path.mkdir();
                }
                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id) + "/" + String.valueOf(globals.block_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id) + "/" + String.valueOf(globals.block_id) + "/" + globals.works_id);
                if (!path.exists()) {
                    path.mkdir();
                }


            }
        });
        fillWorkDivision();

        ddlWd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // For textValue items getValue yields an int, the same type that fillBlock takes.
                textValue wd_val = (textValue) ddlWd.getItemAtPosition(arg2);

                globals.wd_id = wd_val.getValue();

                File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!path.exists()) {
                    path.mkdir();
                }
                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                // Must come after the assignment above, because fillDistrict queries with
                // globals.wd_id.
                fillDistrict();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // Reads the first selection straight after filling and before any callback. When the
        // division cursor gives no item, null leads to an id of 0.
        textValue wd_val = (textValue) ddlWd.getSelectedItem();
        globals.wd_id = wd_val == null ? 0 : wd_val.getValue();
        // Fills the district spinner for that starting division before its listener is attached.
        fillDistrict();

        ddlDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                textValue dist_val = (textValue) ddlDist.getItemAtPosition(arg2);
                // Stored globally because fillWork later reads globals.dist_id and not a
                // parameter.
                globals.dist_id = dist_val.getValue();

                File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!path.exists()) {
                    path.mkdir();
                }
                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                // fillBlock takes the district as an argument but takes the division from
                // globals.wd_id.
                fillBlock(dist_val.getValue());


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // No fillBlock call follows here, so the block spinner is filled only through the district
        // selection callback.
        textValue dist_val = (textValue) ddlDist.getSelectedItem();
        globals.dist_id = dist_val == null ? 0 : dist_val.getValue();


        ddlBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                textValue block_val = (textValue) ddlBlock.getItemAtPosition(arg2);

                // Must be stored before fillWork below, since fillWork queries with
                // globals.block_id.
                globals.block_id = block_val.getValue();

                File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
                if (!path.exists()) {
                    path.mkdir();
                }
                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id) + "/" + String.valueOf(globals.dist_id) + "/" + String.valueOf(globals.block_id));
                if (!path.exists()) {
                    path.mkdir();
                }

                // The argument is passed, but the query inside uses the three globals ids set by
                // the selections.
                fillWork(block_val.getValue());


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // At view creation, only the base folder and the starting division's folder are made;
        // deeper levels wait for selections.
        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
        path = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/" + String.valueOf(globals.wd_id));
        if (!path.exists()) {
            path.mkdir();
        }

        return v;
    }

    private void fillWorkDivision() {
        Cursor wdCusror = globals.dbHelper.getWorkDivision();
        globals.fillSpinner(ddlWd, wdCusror, context);
    }

    private void fillDistrict() {
        Cursor distCursor = globals.dbHelper.getDist(globals.wd_id);
        globals.fillSpinner(ddlDist, distCursor, context);
        isDist = true;
    }

    private void fillBlock(int dist_id) {

        // Blocks are looked up by both division and district, so a district id only narrows within
        // the current division.
        Cursor blockCursor = globals.dbHelper.getBlock(globals.wd_id, dist_id);
        globals.fillSpinner(ddlBlock, blockCursor, context);


    }

    private void fillWork(int block_id) {

        Cursor c = globals.dbHelper.getBridgeList(globals.wd_id, globals.dist_id, globals.block_id);
        // The activity manages this cursor's lifecycle, which is why it is not closed after
        // copying.
        getActivity().startManagingCursor(c);
        ArrayList<textValueString> wdItems = new ArrayList<textValueString>();
        if (c.moveToFirst()) {

            // loop over the cursor and add each row to the list
            do {
                textValueString tv = new textValueString(c.getString(1), c.getString(0));
                // Adding at index 0 reverses the cursor order, so the last row fetched is listed
                // first.
                wdItems.add(0, tv);
            } while (c.moveToNext());
        }
        ArrayAdapter<textValueString> aa = new ArrayAdapter<textValueString>(context, android.R.layout.simple_list_item_single_choice, wdItems);

        lstWorks.setAdapter(aa);
        lstWorks.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Clears the work id each time the list is rebuilt, so an id from the previous block does
        // not stay set until a new row is tapped.
        globals.works_id = "";
    }


}
