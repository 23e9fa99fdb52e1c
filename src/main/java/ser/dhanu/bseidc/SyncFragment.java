/*
 * Lets a field device exchange data with a web service, using the local SQLite store reached
 * through globals.dbHelper. Buttons start AsyncTasks that upload pending rows in batches, upload
 * image files and decrypted selfies one at a time, and download works records as XML into the
 * local tables. The sync tasks share one pattern: onPreExecute disables the action buttons and
 * shows _pbar, and doInBackground publishes a running count into _sentCount. The upload tasks also
 * refresh the pending counters in onPostExecute. Rows the server accepts get their uploaded column
 * set to "1", so later runs skip them. On creation the fragment also asks the server whether the
 * device is active, and the reply enables or disables the buttons.
 */
package ser.dhanu.bseidc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The nested task classes are inner classes, so they reach this fragment's views, context and
 * SmsOrGSPRS directly; context is only set in onCreateView, so no task may start before the view
 * exists.
 */
public class SyncFragment extends Fragment {

	View v;
	Context context;
	TextView _tvLocations;
	TextView _tvNotes;
	TextView _tvImages;
	TextView _tvPhyStat;
	TextView _tvMB;
	RadioButton rbSms;
	RadioButton rbGPRS;
	Button btnSendOther;
	Button btnSendImage;
	Button _btnGetFromServer;
	Button _btnSendSelfie;
	Button _btnCopyDb;
	TextView _sentCount;
	ProgressBar _pbar;
	/**
	 * Batch size for sendOtherAsync: a web-service call is made each time this many records have
	 * been packed into one message. It is 100 by default and when GPRS is chosen, and 5 when SMS
	 * is chosen.
	 */
	int SmsOrGSPRS = 100;
	String mCurrentPhotoPath;
	String ba1;
	byte[] key;
	byte[] iv;
	public static String URL = "http://uploads.example/dev/image.php";
	/**
	 * Cache-file path of the selfie currently being decrypted in sendSelfieAsync; it is
	 * overwritten for every selfie row.
	 */
	String _path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		v = inflater.inflate(R.layout.sync, container, false);
		context = getActivity();
		rbSms = (RadioButton) v.findViewById(R.id.rbSMS);
		rbGPRS = (RadioButton) v.findViewById(R.id.rbGPRS);
		btnSendImage = (Button) v.findViewById(R.id.btnSendImages);
		btnSendOther = (Button) v.findViewById(R.id.btnSendProgress);
		_btnGetFromServer = (Button) v
				.findViewById(R.id.btngetFromServer);
		_btnSendSelfie = (Button) v.findViewById(R.id.btnSendSelfi);
		_tvLocations = (TextView) v.findViewById(R.id.tvLocations);
		_tvNotes = (TextView) v.findViewById(R.id.tvNotes);
		_tvImages = (TextView) v.findViewById(R.id.tvImages);
		_sentCount = (TextView) v.findViewById(R.id.tvSentCount);
		_tvPhyStat = (TextView) v.findViewById(R.id.tvPhyStatus);
		_tvMB = (TextView) v.findViewById(R.id.tvMB);
		_pbar = (ProgressBar) v.findViewById(R.id.pbar);
		// A new task object is built on every click because an AsyncTask instance can be executed
		// only once; the 1, 1, 1 arguments are not read by any doInBackground.
		btnSendImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sendImageAsync sia = new sendImageAsync();
				sia.execute(1, 1, 1);
			}
		});
		btnSendOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sendOtherAsync soa = new sendOtherAsync();
				soa.execute(1, 1, 1);
			}
		});
		// New works and changes to existing works are fetched by two separate tasks, each asking
		// the server only for entries past its own local maximum.
		_btnGetFromServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getWorkAsync soa = new getWorkAsync();
				soa.execute(1, 1, 1);

				getWorkUpdationAsync wua = new getWorkUpdationAsync();
				wua.execute(1, 1, 1);
			}
		});

		_btnSendSelfie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Makes sure the selfie folder under external storage exists before the upload
				// task starts; the result of mkdirs is not checked.
				File path = new File(
						Environment.getExternalStorageDirectory(),
						context.getPackageName() + "/selfie");
				if (!path.exists()) {
					path.mkdirs();
				}
				sendSelfieAsync soa = new sendSelfieAsync();
				soa.execute(1, 1, 1);

			}
		});
		rbSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				smsClicked(view);
			}
		});
		rbGPRS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				gprsClicked(view);
			}
		});
		// The counters are filled before the activity check, so they show pending work even while
		// the check's dialog is up.
		getUpdatesTobeSent();
		checkForActive();
		return v;
	}

	/**
	 * Returns true only when there is an active network that reports itself both connected and
	 * available; no active network gives false.
	 */
	protected boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			if (netInfo.isAvailable())
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Starts AppAsync, whose result decides whether the action buttons stay enabled.
	 */
	public void checkForActive() {
		AppAsync soa = new AppAsync();
		soa.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the pending counters whenever the fragment comes back into view, since other
		// screens may have added rows.
		getUpdatesTobeSent();
	}

	/**
	 * SMS mode shrinks batches to 5 records and turns off image upload; the value only takes
	 * effect for sendOtherAsync runs started afterwards.
	 */
	public void smsClicked(View v) {
		if (rbSms.isChecked()) {
			SmsOrGSPRS = 5;
			btnSendImage.setEnabled(false);
		}
	}

	/**
	 * GPRS mode restores the batch size of 100 and turns image upload back on.
	 */
	public void gprsClicked(View v) {
		if (rbGPRS.isChecked()) {
			SmsOrGSPRS = 100;
			btnSendImage.setEnabled(true);
		}
	}

	/**
	 * Reads one row of five counts, in column order locations, notes, images, physical status and
	 * MB, into the five labels. If the query returns no row the labels keep their old text; the
	 * cursor is closed in both cases.
	 */
	public void getUpdatesTobeSent() {
		Cursor c = globals.dbHelper.getNoOfUpdatesToBeSent();
		if (c.moveToFirst()) {
			_tvLocations.setText(c.getString(0));
			_tvNotes.setText(c.getString(1));
			_tvImages.setText(c.getString(2));
			_tvPhyStat.setText(c.getString(3));
			_tvMB.setText(c.getString(4));
		}
		c.close();
	}

	public void getBseidcWorkUpdates(View v) {

	}

	public void sendSelfieClicked(View v) {

	}

	public void sendProgClicked(View v) {

	}

	public void sendImageClicked(View v) {

	}

	/**
	 * Turns the four action buttons on or off together; the radio buttons are left alone.
	 */
	public void enableDesable(boolean enabled) {
		btnSendImage.setEnabled(enabled);
		_btnSendSelfie.setEnabled(enabled);
		btnSendOther.setEnabled(enabled);
		_btnGetFromServer.setEnabled(enabled);
	}

	/**
	 * Uploads pending rows from several tables. For each table, every row is packed into a text
	 * message and sent in batches of SmsOrGSPRS rows, and accepted rows are marked uploaded by id.
	 */
	private class sendOtherAsync extends AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();
		Cursor c;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Counts every row read across all tables, whether or not the server accepted its
			// batch; this is the figure shown in _sentCount.
			int cnt = 0;

			String msg = "";
			String tblName = "";
			// Column set to "1" on every row of a batch the server accepts.
			String fieldName = "uploaded";
			String result = "";
			// Column index, not a row id: column 0 of each cursor holds the row id used in the
			// update's IN list.
			int _id = 0;
			String _ids = "";
			// Walks the tables in order: i = 1 remarks, i = 2 physical status, i = 3 MB; tblName
			// must match the cursor so the update marks the right table.
			for (int i = 1; i <= 3; i++) {
				int rcdCount = 0;
				switch (i) {
				case 0:
					c = globals.dbHelper.getLocation();
					tblName = "bridge_location";
					break;
				case 1:
					c = globals.dbHelper.getRemarks();
					tblName = "remark_note";
					break;
				case 2:
					c = globals.dbHelper.getPhyStat();
					tblName = "physical_status";
					break;

				case 3:
					c = globals.dbHelper.getMBupdated();
					tblName = "work_group";
					break;
				default:
					break;
				}

				// Leaves the cursor to the activity's lifecycle; this loop does not close it.
				getActivity().startManagingCursor(c);

				if (c.moveToFirst()) {
					do {
						cnt++;
						rcdCount++;
						// The first row of a batch starts msg and _ids afresh. Later rows append
						// with "#" between records and "," between ids; inside a record, fields
						// are joined by "@" for remarks and MB and by "," for physical status.
						if (rcdCount == 1) {
							_ids = c.getString(_id);
							switch (i) {
							case 0:
								msg = c.getString(1) + "," + c.getString(2) + ","
										+ c.getString(3) + "," + c.getString(4);
								break;
							case 1:
								msg = c.getString(1) + "@" + c.getString(2) + "@"
										+ c.getString(3) + "@" + c.getString(4)
										+ "@" + c.getString(5);
								break;
							case 2:
								msg = c.getString(1) + "," + c.getString(2) + ","
										+ c.getString(3) + "," + c.getString(4)
										+ "," + c.getString(5) + ","
										+ c.getString(6) + "," + c.getString(7)
										+ "," + c.getString(8) + ","
										+ c.getString(9) + "," + c.getString(10)
										+ "," + c.getString(11) + ","
										+ c.getString(12) + "," + c.getString(13)
										+ "," + c.getString(14) + ","
										+ c.getString(15) + "," + c.getString(16);
								break;
							case 3:
								msg = c.getString(1) + "@" + c.getString(2) + "@"
										+ c.getString(3);
								break;
							default:
								break;
							}

						} else {
							_ids += "," + c.getString(_id);
							switch (i) {
							case 0:
								msg += "#" + c.getString(1) + "," + c.getString(2)
										+ "," + c.getString(3) + ","
										+ c.getString(4);
								break;
							case 1:
								msg += "#" + c.getString(1) + "@" + c.getString(2)
										+ "@" + c.getString(3) + "@"
										+ c.getString(4) + "@" + c.getString(5);
								break;
							case 2:
								msg += "#" + c.getString(1) + "," + c.getString(2)
										+ "," + c.getString(3) + ","
										+ c.getString(4) + "," + c.getString(5)
										+ "," + c.getString(6) + ","
										+ c.getString(7) + "," + c.getString(8)
										+ "," + c.getString(9) + ","
										+ c.getString(10) + "," + c.getString(11)
										+ "," + c.getString(12) + ","
										+ c.getString(13) + "," + c.getString(14)
										+ "," + c.getString(15) + ","
										+ c.getString(16);
								break;
							case 3:
								msg += "#" + c.getString(1) + "@" + c.getString(2)
										+ "@" + c.getString(3);
								break;
							default:
								break;
							}

						}
						// Sends a full batch. With a batch size of 5 and 12 remark rows, calls go
						// out after rows 5 and 10, and rcdCount drops back to 0 each time so row 6
						// and row 11 start new messages.
						if (rcdCount == SmsOrGSPRS) {
							rcdCount = 0;
							switch (i) {
							case 0:
								result = cws.sendCorpLocations(msg);
								break;
							case 1:
								result = cws.sendCorpRemarks(msg);
								break;
							case 2:
								result = cws.sendCorpPhyStatus(msg);
								break;
							case 3:
								result = cws.sendCorpMB(msg);
								break;
							default:
								break;
							}
							// Only a reply of exactly "1" counts as success; on any other reply
							// the ids are not marked, and those rows are sent again on the next
							// run.
							if (result.length() == 1
									&& (Integer.valueOf(result) == 1)) {
								ContentValues args = new ContentValues();
								args.put(fieldName, "1"); // <= mark records as
															// uploaded
								globals.dbHelper
										.update(tblName, args,
												"_id in (" + _ids + ")");
								publishProgress(cnt);
							}
							// The id list is cleared for the next batch; msg is not cleared here
							// but is replaced when the next row sets rcdCount to 1.
							_ids = "";
						}

					} while (c.moveToNext());
					// Sends the partial batch left when the cursor ends. In the 12-row example
					// rcdCount is 2 here, so rows 11 and 12 go in this call; if the row count is
					// an exact multiple of the batch size, rcdCount is 0 and nothing more is sent.
					if (rcdCount > 0) {

						switch (i) {
						case 0:
							result = cws.sendCorpLocations(msg);
							break;
						case 1:
							result = cws.sendCorpRemarks(msg);
							break;
						case 2:
							result = cws.sendCorpPhyStatus(msg);
							break;
						case 3:
							result = cws.sendCorpMB(msg);
							break;
						default:
							break;
						}

						if (result.length() == 1
								&& (Integer.valueOf(result) == 1)) {
							ContentValues args = new ContentValues();
							args.put(fieldName, "1"); // <= mark records as
														// uploaded
							globals.dbHelper.update(tblName, args,
									"_id in (" + _ids + ")");
							publishProgress(cnt);
						}

					} else {
						// An empty table still publishes the current total so the label keeps the
						// count from earlier tables.
						publishProgress(cnt);
					}
				}
			}
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Shows the final total, then re-reads the pending counters so the labels reflect the
			// rows just marked.
			_sentCount.setText(String.valueOf(result));
			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
			getUpdatesTobeSent();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	/**
	 * Uploads image rows one by one. Column 2 holds the file path; columns 1 and 3 to 8 are passed
	 * to the web service with the Base64 JPEG.
	 */
	private class sendImageAsync extends AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();
		String rslt;
		Cursor c;
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int cnt = 0;
			c = globals.dbHelper.getImages();
			getActivity().startManagingCursor(c);

			if (c.moveToFirst())
				do {
					try {
						// Only paths ending in ".jpg" or ".png" are sent; any other row is marked
						// uploaded without sending, so it is not picked up again.
						if (isImageFile(c.getString(2))) {
							// The file is shrunk by ImageCompressionUtils, re-encoded as JPEG at
							// quality 100 and then Base64-encoded for the web-service call.
							bitmap = ImageCompressionUtils
									.compressImage(c.getString(2).toString());

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							byte[] data = baos.toByteArray();
							String strBase64 = null;
							try {
								strBase64 = Base641.encode(data);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							rslt = cws
									.uploadCorpImage(strBase64, c.getString(1),
											c.getString(3), c.getString(4),
											c.getString(5), c.getString(6),
											c.getString(7), c.getString(8))
									.toString();

						} else {
							ContentValues args = new ContentValues();
							args.put("uploaded", "1"); // <= mark record as
														// uploaded
							globals.dbHelper.update("uploaded_image_path",
									args, "_id=" + c.getString(0));
						}

						// A reply of exactly "1" marks this row by its id in column 0 and raises
						// cnt, so cnt counts only images the server accepted.
						if (rslt.length() == 1
								&& (Integer.parseInt(rslt) == 1)) {
							cnt++;
							ContentValues args = new ContentValues();
							args.put("uploaded", "1"); // <= mark record as
														// uploaded
							globals.dbHelper.update("uploaded_image_path",
									args, "_id=" + c.getString(0));
							publishProgress(cnt);
						}
						bitmap = null;

					} catch (Exception e) {
					}
				} while (c.moveToNext());
			else {
				publishProgress(cnt);
			}
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			_sentCount.setText(String.valueOf(result));

			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
			getUpdatesTobeSent();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	/**
	 * Uploads selfie rows. Each image is stored encrypted, so it is decrypted into the app cache,
	 * compressed, and the plain copy deleted before upload; columns 1 and 3 to 9 go with the
	 * Base64 image.
	 */
	private class sendSelfieAsync extends AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();
		String rslt;
		Cursor c;
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int cnt = 0;
			c = globals.dbHelper.getSelfieImages();
			getActivity().startManagingCursor(c);

			if (c.moveToFirst())
				do {
					try {
						if (isImageFile(c.getString(2))) {
							// get current time
							String timeStamp = new SimpleDateFormat(
									"yyyyMMdd_HHmmss", Locale.getDefault())
									.format(new Date());
							// The cache name combines the current second with the row id in column
							// 0, so two rows handled within the same second still get different
							// files.
							_path = context.getCacheDir()
									+ "/" + timeStamp + c.getString(0)
									+ ".jpg";
							File encryptedFile = new File(c.getString(2));
							File decryptdFile = new File(_path);
							// Decrypts the file in column 2 with the per-row key blob stored in
							// column 10.
							AESHelper.decrypt(encryptedFile, decryptdFile, c.getBlob(10));
							
							bitmap = ImageCompressionUtils.compressImage(_path);
							// The decrypted copy is deleted as soon as the compressed bitmap is in
							// memory.
							decryptdFile.delete();

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							byte[] data = baos.toByteArray();
							String strBase64 = null;
							try {
								strBase64 = Base641.encode(data);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Same success rule as image upload: only a reply of "1" marks the row
							// in selfie_image_path and counts it.
							rslt = cws
									.uploadCorpSelfie(strBase64,
											c.getString(1), c.getString(3),
											c.getString(4), c.getString(5),
											c.getString(6), c.getString(7),
											c.getString(8), c.getString(9))
									.toString();

						} else {
							ContentValues args = new ContentValues();
							args.put("uploaded", "1"); // <= mark record as
														// uploaded
							globals.dbHelper.update("selfie_image_path", args,
									"_id=" + c.getString(0));
						}

						if (rslt.length() == 1
								&& (Integer.parseInt(rslt) == 1)) {
							cnt++;
							ContentValues args = new ContentValues();
							args.put("uploaded", "1"); // <= mark record as
														// uploaded
							globals.dbHelper.update("selfie_image_path", args,
									"_id=" + c.getString(0));
							publishProgress(cnt);
						}
						bitmap = null;

					} catch (Exception e) {
					}
				} while (c.moveToNext());
			else {
				publishProgress(cnt);
			}
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			_sentCount.setText(String.valueOf(result));
			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
			getUpdatesTobeSent();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	private class getWorkGroupAsync extends AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int cnt = 0;
			String wdid = "0";
			if (!globals.role_id.equals("1")) {
				wdid = String.valueOf(globals.wd_id);
			}
			String rslt = cws.getBseidcWorkGroupXML(
					globals.dbHelper.getWorkGroupMaxServerSlno(),
					String.valueOf(wdid)).toString();
			// Create new XML pull parser
			XmlPullParserFactory factory = null;
			try {
				factory = XmlPullParserFactory.newInstance();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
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
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& xpp.getName().equalsIgnoreCase("corp_master_works")) {
					String server_slno = xpp.getAttributeValue(0).toString();
					String works_id = xpp.getAttributeValue(1).toString();
					String wd_id = xpp.getAttributeValue(2).toString();
					String dist_id = xpp.getAttributeValue(3).toString();
					String block_id = xpp.getAttributeValue(4).toString();
					String works_group = xpp.getAttributeValue(5).toString();
					String created_on = xpp.getAttributeValue(7).toString();
					globals.dbHelper.insertWorkGroupMaster(server_slno,
							works_id, wd_id, dist_id, block_id, works_group);
					cnt++;
					publishProgress(cnt);
				}

				try {
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					break;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}// End while loop
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			_sentCount.setText(String.valueOf(result));
			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	/**
	 * Downloads changes to works already held locally: rows the server flags active are updated,
	 * and the rest are deleted from master_works.
	 */
	private class getWorkUpdationAsync extends
			AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int cnt = 0;
			// Role "1" sends "0" as the wd id; any other role sends the user's own wd_id, which
			// scopes the request.
			String wdid = "0";
			if (!globals.role_id.equals("1")) {
				wdid = String.valueOf(globals.wd_id);
			}
			// The local maximum modification number is sent so the server can return only newer
			// changes.
			String rslt = cws.getBseidcWorkUpdationXML(
					globals.dbHelper.getMaxModificationNo(),
					String.valueOf(wdid)).toString();

			// Create new XML pull parser
			XmlPullParserFactory factory = null;
			try {
				factory = XmlPullParserFactory.newInstance();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// The parser is used namespace-aware; the factory calls above print and ignore
			// failures, leaving later steps to work with what was built.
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
			// Attributes are read by position, not by name, so the server's attribute order for
			// corp_master_works is part of the contract: index 6 is the modification number and
			// index 7 the active flag.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& xpp.getName().equalsIgnoreCase("corp_master_works")) {
					String server_slno = xpp.getAttributeValue(0).toString();
					String works_id = xpp.getAttributeValue(1).toString();
					String wd_id = xpp.getAttributeValue(2).toString();
					String dist_id = xpp.getAttributeValue(3).toString();
					String block_id = xpp.getAttributeValue(4).toString();
					String works_name = xpp.getAttributeValue(5).toString();
					String modification_no = xpp.getAttributeValue(6)
							.toString();
					String is_active = xpp.getAttributeValue(7).toString();
					// "Y", compared ignoring case, updates the row; any other flag value deletes
					// the work. works_id is passed through sqlEscapeString so quotes in it cannot
					// break the WHERE clause.
					if (is_active.equalsIgnoreCase("Y")) {

						globals.dbHelper.updateWorkMaster(works_id, wd_id,
								dist_id, block_id, works_name, modification_no);
					} else {
						globals.dbHelper.delete("master_works", "works_id="
								+ DatabaseUtils.sqlEscapeString(works_id));
					}
					cnt++;
					publishProgress(cnt);
				}

				// A parse error ends the loop with the count so far; an IOException is only
				// printed and parsing goes on.
				try {
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					break;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}// End while loop
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			_sentCount.setText(String.valueOf(result));
			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	/**
	 * Downloads works newer than the highest server serial number stored locally and inserts each
	 * corp_master_works element as a new row.
	 */
	private class getWorkAsync extends AsyncTask<Integer, Integer, Integer> {

		callWebService cws = new callWebService();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			enableDesable(false);
			_pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int cnt = 0;
			String wdid = "0";
			if (!globals.role_id.equals("1")) {
				wdid = String.valueOf(globals.wd_id);
			}
			// Uses the same wdid rule as the update task; the local maximum serial number tells
			// the server which entries are already held.
			String rslt = cws.getBseidcWorkXML(
					globals.dbHelper.getMaxServerSlno(),
					wdid).toString();

			// Create new XML pull parser
			XmlPullParserFactory factory = null;
			try {
				factory = XmlPullParserFactory.newInstance();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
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
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& xpp.getName().equalsIgnoreCase("corp_master_works")) {
					String server_slno = xpp.getAttributeValue(0).toString();
					String works_id = xpp.getAttributeValue(1).toString();
					String wd_id = xpp.getAttributeValue(2).toString();
					String dist_id = xpp.getAttributeValue(3).toString();
					String block_id = xpp.getAttributeValue(4).toString();
					String works_name = xpp.getAttributeValue(5).toString();
					// Here attributes 0 to 6 are taken in order and inserted directly; no active
					// flag is read on this path.
					String modification_no = xpp.getAttributeValue(6).toString();
					globals.dbHelper.insertWorkMaster(server_slno, works_id,
							wd_id, dist_id, block_id, works_name,modification_no);
					cnt++;
					publishProgress(cnt);
				}

				try {
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					break;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}// End while loop
			return cnt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			_sentCount.setText(String.valueOf(result));
			_pbar.setVisibility(View.INVISIBLE);
			cws = null;
			enableDesable(true);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			_sentCount.setText(String.valueOf(progress[0]));
		}
	}

	private Bitmap bytesToBitmap(byte[] array) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
		return bitmap;
	}

	public void saveFile(byte[] data, String outFileName) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(_path);
			fos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private byte[] decrypt(final byte[] skey, FileInputStream fis) {
		final SecretKeySpec skeySpec = new SecretKeySpec(skey, "AES");
		byte result[] = null;
		CipherInputStream cis = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					new IvParameterSpec(iv));
			cis = new CipherInputStream(fis, cipher);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] data = new byte[2048];
			int nRead = 0;
			while ((nRead = cis.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
			result = buffer.toByteArray();

		} catch (Exception nsae) {
			nsae.printStackTrace();
		} finally {
			try {
				fis.close();
				cis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Creates a fresh random 256-bit AES key and returns its raw bytes, or null if the platform
	 * has no AES key generator.
	 */
	static byte[] getKey() {

		byte[] dataKey = null;
		try {
			final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(256);
			final SecretKey secretKey = keyGen.generateKey();
			dataKey = secretKey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return dataKey;

	}

	private static byte[] getIV() {
		final SecureRandom random = new SecureRandom();
		final byte iv[] = random.generateSeed(16);
		return iv;
	}

	/**
	 * The suffix test is case-sensitive, so a path ending in ".JPG" or ".jpeg" returns false and
	 * is treated as a non-image row by the upload tasks.
	 */
	private boolean isImageFile(String file) {
		if (file.endsWith(".jpg") || file.endsWith(".png"))
			return true;
		else
			return false;
	}

	private void upload() {
		Bitmap bm = BitmapFactory.decodeFile("picturePath");
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, bao);
		byte[] ba = bao.toByteArray();
		ba1 = Base64.encodeToString(ba, Base64.NO_WRAP);
		Log.e("base64", "-----" + ba1);

		new uploadToServer().execute();

	}

	public class uploadToServer extends AsyncTask<Void, Void, String> {

		private ProgressDialog pd = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Wait image uploading!");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			return "Success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.hide();
			pd.dismiss();
		}
	}

	/**
	 * Asks the server whether this device is active, behind a dialog that cannot be cancelled. The
	 * reply decides whether the action buttons are enabled.
	 */
	private class AppAsync extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog pd = null;
		callWebService ws = new callWebService();
		String rslt = null;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(context);
			pd.setMessage("Checking for active.....!");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... result) {
			rslt = ws.checkForActiveDeactive();
			// A one-character reply of "Y", ignoring case, gives true, and any other single
			// character gives false; a longer reply gives null, which means no decision.
			if (rslt.length() == 1) {
				if (rslt.equalsIgnoreCase("Y")) {
					return true;
				} else
					return false;
			} else {
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed first so that a null result, which returns at once, does not
			// leave the dialog on screen; in that case the buttons keep their current state.
			pd.dismiss();
			if (result == null)
				return;
			if (result) {
				pd.dismiss();
				enableDesable(true);
			} else {
				pd.dismiss();
				enableDesable(false);
				// On a false reply the buttons stay disabled and the user is told the device is
				// not registered.
				Toast.makeText(context,
						"Your device is not registered,please contact",
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
