/*
 * Static helpers that answer questions about the running environment: camera availability, whether
 * a package has running tasks, the app's version name and code, network type, free space on a
 * volume, and which cache directory to use. The cache-path helpers share one rule: when external
 * storage is mounted, checkOrRebaseAppExtCacheDir picks between the external and the internal
 * cache, and an unmounted state or any exception falls back to the internal cache. No state is
 * kept between calls.
 */
package com.elrenix.custom.languagespace.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EnvUtils {

    public static boolean hasCamera(Context context){
        // True only when the package manager reports a camera feature and isEmulator is false, so
        // the product named in isEmulator reports no camera.
        return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) 
        		&& !isEmulator()) ;
    }
    
    public static boolean isApplicationRunning(Context context){
        return isApplicationRunning(context, context.getPackageName());
    }
    
    /**
     * Asks for at most 128 running tasks and stops at the first one whose base activity belongs to
     * packageName; the result is that task's numRunning > 0, so later tasks of the same package
     * are never examined. Returns false when no task matches.
     */
    @SuppressWarnings("deprecation")
    public static boolean isApplicationRunning(Context context, String packageName){
        boolean running = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo>  taskInfos = am.getRunningTasks(128);
        String pkgName = packageName;
        for (ActivityManager.RunningTaskInfo rti : taskInfos){
            if (rti.baseActivity.getPackageName().equals(pkgName)){
                running = (rti.numRunning > 0)? true : false;
                break;
            }
        }
        return running;
    }

    public static String getAppVersionName(Context context) {
        // "Unknown" is kept when the package lookup throws, because the catch swallows every
        // exception.
        String versionName="Unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
    
    public static int getAppVersionCode(Context context) {
        // 0 is returned when the package lookup throws.
        int versionCode=0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }
    
    public static boolean isEmulator(){
        // Only an exact match of Build.PRODUCT against this literal gives true.
        return "google_sdk".equals(Build.PRODUCT);
    }
    
    public static void logNetworkState(Context context){
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
            conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
            conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null) {
            String subType = info.getSubtypeName();
            String type = info.getTypeName();
        }
    }

    public static String getExternalStorageDir(Context context){
        return context.getExternalCacheDir().getPath();
    }
    
    public static File getExternalStorageDirFile(Context context){
        return context.getExternalCacheDir();
    }
    
    public static String getAppCachePrivateDir(Context context){
        return context.getCacheDir().getPath();
    }
    
    public static String getAppCachePrivateDir(Context context, String folder){
        // Appends folder with the platform separator, so a folder of "img" yields
        // "<cacheDir>/img"; the directory itself is not created.
        return context.getCacheDir().getPath() + File.separator + folder;
    }
    
    /**
     * Outcomes: external cache plus folder when storage is mounted and the external cache dir can
     * be ensured; internal cache plus folder when the check fails, when storage is unmounted, or
     * when anything in the try throws.
     */
    public static String getAppCacheStorageDir(Context context, String folder){
        String extStorageDir = null;
        try {
            boolean isExtStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if(isExtStorageMounted){
                if(checkOrRebaseAppExtCacheDir(context))
                    extStorageDir = context.getExternalCacheDir().getPath() + File.separator + folder;
                else
                    extStorageDir = context.getCacheDir().getPath() + File.separator + folder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Covers both the unmounted case, where the try leaves the value null, and an exception
        // caught above.
        if(extStorageDir == null)
            extStorageDir = context.getCacheDir().getPath() + File.separator + folder;
        
        return extStorageDir;
    }
    
    /**
     * Same decision as getAppCacheStorageDir(Context, String), without the folder suffix.
     */
    public static String getAppCacheDir(Context context){
        String APP_CACHE_DIR = null;
        try {
            boolean isExtStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if(isExtStorageMounted){
                if(checkOrRebaseAppExtCacheDir(context))
                    APP_CACHE_DIR = context.getExternalCacheDir().getPath();
                else
                    APP_CACHE_DIR = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(APP_CACHE_DIR == null)
            APP_CACHE_DIR = context.getCacheDir().getPath();
        
        return APP_CACHE_DIR;
    }
    
    @Deprecated
    public static String getAppCacheStorageDirUnsafe(Context context, String folder){
        String tmp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
        return tmp + File.separator + folder;
    }
    
    @Deprecated
    public static String getAppCacheStorageDir(Context context){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }
    
    @Deprecated
    public static String getAppCacheExtStorageDirSafe(Context context){
        String tmp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                context.getExternalCacheDir().getPath() : null;
        return (tmp == null)? null : tmp;
    }
    
    @Deprecated
    public static File getExternalStorageDirFileSafe(Context context){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                context.getExternalCacheDir() : null;
    }
    
    /**
     * Builds <external storage>/Android/data/<package>/cache, tries to create testfile.tst in it
     * (an IOException is only printed), then reports whether that directory exists or mkdirs
     * created it. The result is false when APP_CACHE_DIR is null, which happens when storage is
     * not mounted, or when mkdirs fails.
     */
    public static boolean checkOrRebaseAppExtCacheDir(Context context){
        String APP_CACHE_DIR = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?
                Environment.getExternalStorageDirectory().getPath() + File.separator 
                + "Android" + File.separator 
                + "data" + File.separator  
                + context.getPackageName() + File.separator 
                + "cache" : null;
        
        File mFile = new File(APP_CACHE_DIR, "testfile.tst");
        
        try {
            mFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        boolean isMKDirSuccess = false;
        if(APP_CACHE_DIR != null){
            File file = new File(APP_CACHE_DIR);
            if (!file.exists()) {
                isMKDirSuccess = file.mkdirs();
            } else {
                isMKDirSuccess = true;
            }
        }
        return isMKDirSuccess;
    }

    public static long getAvailableSpace(java.io.File dir) {
        long availableSpace = -1L;
        try {
            StatFs stat = new StatFs(dir.getPath());
            // Casting the block size to long before multiplying keeps the product from overflowing
            // int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, above
            // Integer.MAX_VALUE. Any Throwable, such as a bad path, leaves the result at -1.
            availableSpace = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        } catch (Throwable e) {
        }
        return availableSpace;
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network and when the active one is of another type.
        if (activeNetInfo != null
            && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
