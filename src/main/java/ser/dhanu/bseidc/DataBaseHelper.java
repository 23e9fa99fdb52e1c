/*
 * Wraps a prebuilt SQLite database shipped as the app asset "corp" and gives the app's screens
 * typed reads and writes over its tables. A caller first runs createDataBase, which copies the
 * asset into the app's database folder when no readable copy exists or when the helper's version
 * has risen, and then openDataBase, which sets the shared read-write connection myDataBase that
 * almost every other method uses. Rows the device records (remarks, images, selfies, locations,
 * physical status, work groups, date-change log) are inserted with uploaded 0, and the getX and
 * count methods select those pending rows for sending. The delete and update methods at the end
 * take a table name and a raw where clause. Several methods read device id, role id, works id or
 * work-division values from globals instead of taking them as parameters.
 */
package ser.dhanu.bseidc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so the constructor's reassignment from the context's real database folder is shared
     * by every instance; this literal holds only until the first construction.
     */
    private static String DB_PATH = "/data/data/ser.dhanu.bseidc/databases/";

    /**
     * Serves as both the asset file name and the database file name, so copyDataBase writes the
     * asset over the very file the helper opens.
     */
    private static String DB_NAME = "corp";

    /**
     * Null until openDataBase runs; every method that queries through it needs that call first.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Set by onUpgrade during getReadableDatabase in createDataBase and read right after, so it
     * only reflects an upgrade seen in this instance.
     */
    private boolean mNeedUpdate = false;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
    public DataBaseHelper(Context context) {

        // Version 2 is what onUpgrade compares against: an installed file with a lower version
        // sets mNeedUpdate on the next open.
        super(context, DB_NAME, null, 2);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDataBase() throws IOException {

        // A file that exists but cannot be opened read-only counts as absent here, so it gets
        // overwritten by the copy below.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            // the database exists: when its version rose, replace it once no connection holds it
            this.getReadableDatabase();
            // Closing before the copy stops the helper's connection from holding the file open
            // while its bytes are replaced.
            this.close();
            if (mNeedUpdate)
                copyDataBase();
        } else {

            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getReadableDatabase();

            // The empty database made just above gives the folder and file that copyDataBase then
            // overwrites.
            try {

                copyDataBase();

            } catch (IOException e) {

                // Turns the checked IOException into an Error, so callers of this branch see an
                // unchecked failure rather than the declared IOException.
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */

    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        // Opening read-only is the existence test: no file, or a file SQLite cannot open, raises
        // SQLiteException and leaves checkDB null.
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // database does't exist yet.

        }

        if (checkDB != null) {

            // Closed at once because the probe only needs to know the open worked; the real
            // connection comes from openDataBase.
            checkDB.close();

        }

        return checkDB != null ? true : false;

    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     * */

    private void copyDataBase() throws IOException {

        // The asset shares DB_NAME, so the whole packaged database replaces any existing file;
        // FileOutputStream truncates the target first.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
        // actually read, e.g. a 2500-byte asset goes out as 1024, 1024 and 452.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException {

        // Open the database
        String myPath = DB_PATH + DB_NAME;
        // Opens the copied file directly rather than through getWritableDatabase, so onCreate and
        // onUpgrade are not run for this connection.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        // Closes the direct connection from openDataBase as well as any connection the helper
        // itself opened, since the two are separate.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Left empty because the schema and data come from the asset copy, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only records that an upgrade is due; the actual replacement happens in createDataBase
        // after the connection is closed.
        if (newVersion > oldVersion)
            mNeedUpdate = true;

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps connections the helper opens in rollback-journal mode on API 16 and later, where
        // write-ahead logging can be switched off per connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            db.disableWriteAheadLogging();
    }

    /**
     * Runs any SQL text as given with no bound arguments; the caller owns and must close the
     * returned cursor.
     */
    public Cursor getCursor(String qry) {
        return myDataBase.rawQuery(qry, null);
    }

    public int getNoOfSavedWorkGroup(String status) {
        // count(*) always yields exactly one row, so for no matching rows the result is 0 rather
        // than an empty cursor.
        String qry = "select   count(*)  from work_group where status=? AND uploaded=?";
        String args[] = {status, "0"};
        Cursor c = myDataBase.rawQuery(qry, args);
        int i = 0;
        if (c.moveToFirst()) {
            i = c.getInt(0);
        }
        c.close();
        return i;
    }

    public long insertDateChanged(String system_date, String event) {
        ContentValues vals = new ContentValues();
        vals.put("system_date", system_date);
        vals.put("event", event);
        vals.put("uploaded", 0);
        return myDataBase.insert("date_changed", null, vals);

    }


    public Cursor getLog() {
        // Pending date-change log rows in insertion order; the caller owns the cursor.
        String qry = "select _id,system_date,event from date_changed where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public long insertWorkMaster(String server_slno, String works_id, String wd_id, String dist_id, String block_id, String works_name, String modification_no){
        ContentValues vals = new ContentValues();
        vals.put("server_slno", server_slno);
        vals.put("works_id",works_id);
        vals.put("wd_id",wd_id);
        vals.put("dist_id",dist_id);
        vals.put("block_id",block_id);
        vals.put("works_name",works_name);
        vals.put("modification_no", modification_no);
        // Returns the new row id, or -1 if the insert failed.
        return myDataBase.insert("master_works", null, vals);
    }


    /**
     * Rows added here are stored already marked uploaded 1 with status W, so the pending-upload
     * queries skip them.
     */
    public long insertWorkGroupMaster(String server_slno, String works_id, String wd_id, String dist_id, String block_id, String works_group){
        ContentValues vals = new ContentValues();
        vals.put("server_slno", server_slno);
        vals.put("works_id",works_id);
        vals.put("wd_id",wd_id);
        vals.put("dist_id",dist_id);
        vals.put("block_id",block_id);
        vals.put("group_name", works_group);
        vals.put("uploaded", 1);
        vals.put("status", "W");
        return myDataBase.insert("master_work_group", null, vals);
    }

    public String getWorkGroupMaxServerSlno(){
        // An aggregate over an empty table still returns one row holding NULL, so getString gives
        // null when master_work_group has no rows.
        String qry = "select max(server_slno) from master_work_group";
        Cursor c = myDataBase.rawQuery(qry, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    public long insertIMEIMaster(String server_slno,String imei,String wd_id,String role_id, String modification_no){
        ContentValues vals = new ContentValues();
        vals.put("server_slno",server_slno);
        vals.put("imei",imei);
        vals.put("wd_id",wd_id);
        vals.put("role_id",role_id);
        vals.put("modification_no",modification_no);
        // Returns the new row id, or -1 if the insert failed.
        return  myDataBase.insert("imei_master",null,vals);
    }

    public long updateWorkMaster(String works_id, String wd_id, String dist_id, String block_id, String works_name, String modification_no){
        ContentValues vals = new ContentValues();
        vals.put("wd_id",wd_id);
        vals.put("dist_id",dist_id);
        vals.put("block_id",block_id);
        vals.put("works_name",works_name);
        vals.put("modification_no",modification_no);
        // works_id is bound as an argument rather than concatenated into the clause
        return  myDataBase.update("master_works",vals,"works_id=?",new String[]{String.valueOf(works_id)});
    }

    public String getMaxServerSlno(){
        // Same single-row aggregate as the work-group version: null when master_works is empty.
        String qry = "select max(server_slno) from master_works";
        Cursor c = myDataBase.rawQuery(qry,null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    public String getMaxIMEIServerSlno(){
        // The max aggregate returns one row even on an empty table, whose value is then NULL and
        // read back as null.
        String qry = "select max(server_slno) from imei_master";
        Cursor c = myDataBase.rawQuery(qry,null);
        String s;
        if(c.moveToFirst()){
            s = c.getString(0);
        }else{
            s = "0";
        }
        c.close();
        return s;
    }

    public String getMaxModificationNo(){
        // Returns the highest modification number as text, or null for an empty master_works
        // table.
        String qry = "select max(modification_no) from master_works";
        Cursor c = myDataBase.rawQuery(qry,null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    public String getMaxIMEIModificationNo(){
        // Returns the highest modification number as text, or null for an empty imei_master table.
        String qry = "select max(modification_no) from imei_master";
        Cursor c = myDataBase.rawQuery(qry,null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    public Cursor getNoOfUpdatesToBeSent() {
        // One row with five counts of pending rows, aliased a to e: selfies, remarks, images,
        // physical status and work groups, read by the caller in that order.
        String qry = "select " + "(select count(*) from selfie_image_path  where uploaded=0) as 'a'," +
                "(select count(*) from remark_note where uploaded=0) as 'b',(select count(*) from uploaded_image_path where uploaded=0) as 'c'," +
                "(select count(*) from physical_status where uploaded=0) as 'd',(select count(*) from work_group where uploaded=0) as 'e'";

        return myDataBase.rawQuery(qry, null);
    }

    public Cursor getWD(int wd){
        // wd is an int, so the concatenated filter can only hold a number; results are sorted by
        // division name.
        return myDataBase.query("master_wd",new String[]{"wd_id","wd_name"},"wd_id="+String.valueOf(wd),null,null,null,"wd_name");
    }
    public Cursor getMBupdated(){
        String[] columns = {"_id","wd_id","group_name","status"};
        // Pending work groups in id order; the column order here is the order callers read by
        // index.
        return  myDataBase.query("work_group",columns,"uploaded=0",null,null,null,"_id");
    }

    public Cursor getWDforLogin() {
        String qry;
        Cursor c;
        // isUserRegisterd returns the login_master wd_id or 0, so 0 selects the division tied to
        // this device's IMEI, and any other value selects the one tied to the login_master row.
        if(isUserRegisterd()==0) {
            String[] args = {globals.device_id};
            qry = "select wd_id,wd_name from master_wd  where wd_id=(select wd_id from imei_master where imei=? )";
            c = myDataBase.rawQuery(qry, args);
        }else{
            String args[] = {"1"};
            qry = "select wd_id,wd_name from master_wd  where wd_id=(select wd_id from login_master where for=? )";
            c = myDataBase.rawQuery(qry, args);
        }
        return c;
    }

    public Cursor getWorkDivision() {
        // A null globals value gives an empty list; otherwise each comma-separated entry is
        // trimmed and bound to its own placeholder, e.g. "3, 7" gives "?,?" with arguments "3" and
        // "7".
        String com[] = globals.workdivisions == null ? new String[0] : globals.workdivisions.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < com.length; i++) {
            com[i] = com[i].trim();
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        String qry = "select wd_id,wd_name from master_wd  where wd_id in ( " + placeholders + " )";
        Cursor c = myDataBase.rawQuery(qry, com);
        return c;
    }

    public Cursor getGroup() {
        // Filters by the current division held in globals, with groups in descending name order.
        String qry = "select _id,group_name from work_group where wd_id in ("
                + String.valueOf(globals.wd_id) + " )order by group_name desc";
        Cursor c = myDataBase.rawQuery(qry, null);
        return c;
    }

    public Cursor getDist(int wd_id) {
        // Lists only districts that are both mapped to the division in wd_dist and used by at
        // least one work in that division.
        String qry = "select d.dist_id,d.dist_name from master_district d inner join wd_dist wd on (d.dist_id=wd.dist_id) where wd.wd_id="
                + String.valueOf(wd_id)
                + " and d.dist_id in ( select distinct dist_id from master_works where wd_id="
                + String.valueOf(wd_id) + " ) order by dist_name";
        return myDataBase.rawQuery(qry, null);
    }

    public Cursor getBlock(int wd_id, int dist_id) {
        // Lists only blocks that have works in the given division and district, sorted by block
        // name.
        String qry1 = "select b.block_id,b.block_name from master_block b where b.block_id in (select distinct block_id from master_works where wd_id="
                + String.valueOf(wd_id)
                + " and dist_id="
                + String.valueOf(dist_id) + " ) order by block_name";
        return myDataBase.rawQuery(qry1, null);
    }

    public Cursor getHead(int wd_id, int dist_id) {
        // Heads are limited to those used by works in the given division and district, with both
        // ids bound as arguments.
        String qry1 = "select head_id,head_name from master_head where head_id in (select distinct( head_id) from master_works where wd_id=? and dist_id=?) order by head_name";
        return myDataBase.rawQuery(qry1, new String[]{String.valueOf(wd_id), String.valueOf(dist_id)});
    }

    public Cursor getBridgeList(int wd_id, int dist_id, int block_id) {
        // Works matching all three ids, unsorted; the caller owns the cursor.
        String qry1 = "select works_id,works_name from master_works where wd_id=? and dist_id=? and block_id=?";
        return myDataBase.rawQuery(qry1, new String[]{String.valueOf(wd_id), String.valueOf(dist_id),
                String.valueOf(block_id)});

    }

    public Cursor getProgress() {
        // Here status 0, not an uploaded column, marks progress rows still to be sent.
        String qry = "select works_id,foundation,sub_structure,super_structure,approach,financial,progress_date,_id from monthly_progress where status=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public Cursor getImages() {
        // Pending image rows in id order; callers read columns by position, so their order must
        // stay as listed.
        String qry = "select _id,works_id,image_path,image_date,lat,lng,imei,role_id,geo_location  from uploaded_image_path where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public Cursor getSelfieImages() {
        // Like getImages but also returns the stored iv and key for each selfie row.
        String qry = "select _id,works_id,image_path,image_date,lat,lng,imei,role_id,geo_location,iv,key  from selfie_image_path where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public Cursor getLocation() {
        // Pending location rows in id order.
        String qry = "select _id,works_id,lat,lng,taken_date  from bridge_location where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public Cursor getPhyStat() {
        // Pending physical status rows in id order, with the seventeen columns in the order
        // insertPhyStatus writes them.
        String qry = "select _id,works_id,layout,foundation,pl,gf_ll,gf_rl,ff_ll,ff_rl,sf_ll,sf_rl,finishing,complete,status_date,not_started,imei,role_id  from physical_status where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public String getRole() {
        // Looks up the name for the role id held in globals; an unknown id yields an empty string.
        String qry = "select role_name from master_role where role_id=? " ;
        Cursor  c=myDataBase.rawQuery(qry,new String[]{globals.role_id});
        String r;
        if(c.moveToFirst()){
            r= c.getString(0);
        }else{
            r="";
        }
        c.close();
        return r;
    }

    public Cursor getRemarks() {
        // Pending remark rows in id order.
        String qry = "select _id,works_id,remarks,remark_date,imei,role_id   from remark_note where uploaded=? order by _id asc";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public long insertProgress(String wrkid, String found, String sub,
                               String sup, String app, String fin) {
        Date d = new Date();
        // Timestamp pattern is day, abbreviated month name, four-digit year and 24-hour time, with
        // the month name in the device's default locale.
        SimpleDateFormat sd = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        String s = sd.format(d);

        ContentValues vals = new ContentValues();
        vals.put("progress_date", s);
        // status 0 is what getProgress and getUpdatesToBeSent select as not yet sent.
        vals.put("status", 0);
        vals.put("works_id", wrkid);
        vals.put("foundation", found);
        vals.put("sub_structure", sub);
        vals.put("super_structure", sup);
        vals.put("approach", app);
        vals.put("financial", fin);
        return myDataBase.insert("monthly_progress", null, vals);
    }

    public long insertRemarks(String works_id, String remarks, String s) {
        // The stored date comes from globals.getDate, and device id and role id also come from
        // globals.
        String ss = globals.getDate();
        ContentValues vals = new ContentValues();
        vals.put("works_id", works_id);
        vals.put("remark_date", ss);
        vals.put("remarks", remarks);
        vals.put("uploaded", 0);
        vals.put("imei", globals.device_id);
        vals.put("role_id", globals.role_id);
        return myDataBase.insert("remark_note", null, vals);
    }

    public long insertLocations(String works_id, String lat, String lng) {
        // Stamps the location with globals.getDate and marks it pending with uploaded 0.
        String s=globals.getDate();
        ContentValues vals = new ContentValues();
        vals.put("works_id", works_id);
        vals.put("lat", lat);
        vals.put("lng", lng);
        vals.put("taken_date",s);
        vals.put("uploaded",0);
        return myDataBase.insert("bridge_location", null, vals);
    }

    public Cursor getLocationsToBeSent() {
        // Returns a single-row cursor holding the pending count; the caller reads column 0 and
        // closes it.
        String qry = "select count(*) from bridge_location where uploaded=?";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }


    public Cursor getRemarksToBeSent() {
        String qry = "select count(*) from remark_note where uploaded=?";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public Cursor getUpdatesToBeSent() {
        // Counts progress rows with status 0, the same flag getProgress filters on.
        String qry = "select count(*) from monthly_progress where status=?";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public int validateUser(String password) {
        // Returns the first column of the first row with that password, read as an int, or 0 when
        // no row matches.
        String qry = "select   *  from login_master where password=?";
        String args[] = {password};
        Cursor c = myDataBase.rawQuery(qry,args);
        int i=0;
        if(c.moveToFirst()){
            i=c.getInt(0);
        }
        c.close();
        return i;
    }

    public String getImeiNo(){
        // Takes the first imei row in whatever order SQLite returns, or an empty string if the
        // table is empty.
        String qry = "select  imei  from imei_master";
        Cursor c = myDataBase.rawQuery(qry,null);
        String i="";
        if(c.moveToFirst()){
            i=c.getString(0);
        }
        c.close();
        return i;
    }

    public String isDeviceRegisterd(){
        // Builds one string of wd_id, a literal 0 and role_id joined by dollar signs, e.g. wd_id 4
        // and role_id 2 give "4$0$2"; an empty string means this device's IMEI is not in
        // imei_master.
        String qry = "select   wd_id||'$'||'0'||'$'||role_id  from imei_master where imei=?";
        Cursor c =myDataBase.rawQuery(qry,new String[]{globals.device_id});
        String i="";
        if(c.moveToFirst()){
            i=c.getString(0);
        }
        c.close();
        return i;
    }

    public int IsLoggedIn(){
        String columns[] = {"_id"};
        // Uses the helper's own connection instead of myDataBase and closes it afterwards, leaving
        // myDataBase open.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=null;
        cursor = db.query("imei_master",columns,null,null, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();
        // Returns the number of imei_master rows, or 0 when the table is empty.
        if(cursorCount>0){
            return cursorCount;
        }
        return 0;
    }

    public int isUserRegisterd(){
        String qry = "select   user_name,wd_id  from login_master where for=?";
        // Reads column 1, the wd_id, of the first login_master row whose for column is 1, so the
        // result is that division id or 0 when no such row exists.
        Cursor c = myDataBase.rawQuery(qry,new String[]{"1"});
        int i=0;
        if(c.moveToFirst()){
            i=c.getInt(1);
        }
        c.close();
        return i;
    }

    public Cursor getImgToBeSent() {
        // Single-row count of pending image rows; the caller closes the cursor.
        String qry = "select count(*) from uploaded_image_path where uploaded=?";
        return myDataBase.rawQuery(qry, new String[]{"0"});
    }

    public long insertPhyStatus(int layout, int foundation, int pl,
                                int gfLl, int gFrl, int FfLl, int FfRl, int SfLl,
                                int SfRl, int finishing, int comp, int notStarted,
                                String s) {
        ContentValues vals = new ContentValues();
        // works_id comes from globals rather than a parameter, so globals.works_id must be set
        // before this call.
        vals.put("works_id", globals.works_id);
        vals.put("not_started", notStarted);
        vals.put("layout", layout);
        vals.put("foundation", foundation);
        vals.put("pl", pl);
        vals.put("gf_ll", gfLl);
        vals.put("gf_rl", gFrl);
        vals.put("ff_ll", FfLl);
        vals.put("ff_rl", FfRl);
        vals.put("sf_ll", SfLl);
        vals.put("sf_rl", SfRl);
        vals.put("finishing", finishing);
        vals.put("complete", comp);
        vals.put("status_date", globals.getDate());
        vals.put("uploaded", 0);
        vals.put("imei", globals.device_id);
        vals.put("role_id", globals.role_id);
        return myDataBase.insert("physical_status", null, vals);
    }

    public long insertImagePath(String wrkid, String imgPath,String lat, String lng, String cityName,String s) {
        String ss=globals.getDate();
        ContentValues vals = new ContentValues();
        vals.put("works_id", wrkid);
        vals.put("image_path", imgPath);
        vals.put("image_date", ss);
        vals.put("lat",lat);
        vals.put("lng",lng);
        vals.put("geo_location",cityName);
        // uploaded is put as the string "0", matching the string argument the pending-image
        // queries bind.
        vals.put("uploaded","0");
        vals.put("imei", globals.device_id);
        vals.put("role_id", globals.role_id);
        return myDataBase.insert("uploaded_image_path", null, vals);
    }

    public long insertSelfieImagePath(String wrkid, String imgPath,String lat, String lng, String cityName,String vcode,byte[] key,String s){
        String ss=globals.getDate();
        ContentValues vals = new ContentValues();
        vals.put("works_id", wrkid);
        vals.put("image_path", imgPath);
        vals.put("image_date", ss);
        vals.put("lat",lat);
        vals.put("lng",lng);
        vals.put("geo_location",cityName);
        vals.put("uploaded","0");
        vals.put("imei", globals.device_id);
        vals.put("role_id", globals.role_id);
        vals.put("iv",vcode);
        // The key is stored as a byte array next to the iv text, and getSelfieImages reads both
        // back.
        vals.put("key",key);
        return myDataBase.insert("selfie_image_path", null, vals);
    }

    public long delete(String TableName, String whereClause){
        // For monthly_progress the given clause is not used and every row in the table is deleted;
        // other tables apply the clause as raw SQL with no bound arguments.
        if("monthly_progress".equals(TableName)){
            return myDataBase.delete(TableName,null,null);
        }else {
            return myDataBase.delete(TableName, whereClause, null);
        }
    }

    public long delete(String TableName, String whereClause, String whereArgs){
        // Binds exactly one argument, so whereClause must contain exactly one placeholder.
        return myDataBase.delete(TableName,whereClause,new String[]{whereArgs});
    }

    public long update(String tableName, ContentValues args, String whereClause){
        // Applies the raw where clause with no bound arguments and returns the number of rows
        // changed.
        return myDataBase.update(tableName,args,whereClause,null);
    }
}
