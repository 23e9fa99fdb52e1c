package ser.dhanu.bseidc;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.TreeSet;

/**
 * Holds one eagerly created instance.
 */
public class Utils {

    private static Utils instance = new Utils();

    /**
     * Simple method to get the singleton instance of this class.
     * @return the single instance of Utils
     */
    public static Utils getInstance() {
        return instance;
    }
    /**
     * Tries each source in turn and moves on only while nothing has been found. The sources are
     * getDeviceId(int) on the manager, then on the object from getDefault, then
     * getSubscriberInfo(int) results, then the public getDeviceId().
     */
    public String getImei(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> cc = telephonyMgr.getClass();
        TreeSet<String> imeis = getDeviceIdInt(telephonyMgr);
        // Try the following, only if unreliable result
        if(imeis.size() == 0) {
            try {
                Method m1 = cc.getDeclaredMethod("getDefault");
                m1.setAccessible(true);
                Object o1= m1.invoke(cc);
                imeis = getDeviceIdInt(o1);
            } catch (Exception e) {
            }
        }
        if(imeis.size() == 0) {
            Method[] mtds = cc.getDeclaredMethods();

            // getDeclaredMethods returns methods in no fixed order, so which matching overload is
            // tried first is not guaranteed.
            for(int i = mtds.length - 1; i >= 0; i--) {
                Method m = mtds[i];
                String signat = m.toString();
                if(m.getName().startsWith("getSubscriberInfo") && signat.endsWith("(int)")) {
                    try {
                        m.setAccessible(true);
                        // Probes slots 0 to 9. A null subscriber info is skipped rather than
                        // ending the probe.
                        for(int j=0; j<10;j++) {
                            Object subscriberInfo = m.invoke(telephonyMgr, j);
                            if(subscriberInfo != null) {
                                Method subscriberInfoDeviceId = subscriberInfo.getClass().getDeclaredMethod("getDeviceId");
                                if(subscriberInfoDeviceId != null) {
                                    subscriberInfoDeviceId.setAccessible(true);
                                    String id1 = (String)subscriberInfoDeviceId.invoke(subscriberInfo);
                                    String id2 = (String)subscriberInfoDeviceId.invoke(subscriberInfo);
                                    // An id counts only if two reads agree. A mismatch discards
                                    // everything collected from this method.
                                    if(id1 != null && id1.equals(id2)) {
                                        imeis.add(id1);
                                    }
                                    else {
                                        imeis.clear();
                                        break;
                                    }
                                }
                            }
                        }
                    } catch(Exception e) {
                    }
                    // If some device IMEIs were found, there's no need to continue
                    if(imeis.size() > 0)
                        break;
                }
            }
        }
        // Fall back to the public TelephonyManager method.
        if(imeis.size() == 0) {
            String id1 = telephonyMgr.getDeviceId();
            String id2 = telephonyMgr.getDeviceId();
            if(id1 != null && id1.equals(id2)) {
                imeis.add(id1);
            }
        }
        // Output
        int i = 1;
        for(String IMEI : imeis) {
            Log.d("IMEI " + i, IMEI);
            ++i;
        }
        // TreeSet order makes this the lexicographically smallest id, not necessarily slot 0's. An
        // empty string is returned when none was found.
        return imeis.isEmpty() ? "" : imeis.first();
    }

    /**
     * Reflection method to invoke telephonyManager.getDeviceId(int deviceId)
     */
    private TreeSet<String> getDeviceIdInt(Object object) {
        // TreeSet sorted, without duplicates.
        TreeSet<String> imeis = new TreeSet<>();
        Method[] mtds = object.getClass().getDeclaredMethods();
        for(int i = mtds.length - 1; i >= 0; i--) {
            Method m = mtds[i];
            String signat = m.toString();
            // Only overloads taking a single int are probed, with slots 0 to 9.
            if(m.getName().startsWith("getDeviceId") && signat.endsWith("(int)")) {
                m.setAccessible(true);
                try {
                    for(int j=0; j<10;j++) {
                        String id1 = (String)m.invoke(object, j);
                        String id2 = (String)m.invoke(object, j);
                        // Check if the same value is returned twice,
                        // to exclude cases when the method is not properly implemented.
                        // Check to see if we should halt.
                        if(id1 == null) {
                            // All next js are likely to be null, so stop trying.
                            break;
                        }else if (id1 != null && id1.equals(id2)) {
                            imeis.add(id1);
                        }
                        else {
                            // This method doesn't seem to be properly implemented,
                            // the second id is different than the first.
                            imeis.clear();
                            break;
                        }
                    }
                    // It's got to be reliable
                    if(imeis.size() > 0)
                        break;
                } catch(Exception e) {
                    // This getDeviceId signature is not implemented.
                }
            }
        }
        return imeis;
    }

    /**
     * Deletes everything in the parent of the cache directory except "lib", not only the cache.
     */
    public static void trimCache(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, leaving the
     * remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
