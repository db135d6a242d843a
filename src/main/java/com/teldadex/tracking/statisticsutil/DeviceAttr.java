/*
 * Gathers device attributes for the tracking library from Android system services, Build and
 * Locale, and keeps a persistent random salt string in several storage locations. Most getters
 * fetch their value on the first call and return the cached field after that. The IMEI, city,
 * country, region, server IP and user agent are read from SharedPrefUtil. Everything depends on
 * UmsAgent.getInstanceLocal() already holding a context and config. sharedPrefUtil is only created
 * when location upload is enabled, so the getters that read it need that setting on.
 */
package com.teldadex.tracking.statisticsutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * A class that holds information relating to a device.
 */
public class DeviceAttr implements Serializable {

    /**
     * Cached id that getDeviceId fills once and also stores in preferences under "uniqueuid".
     */
    private String deviceid;
    /**
     * Assigned in getDeviceIMEI when READ_PHONE_STATE is granted; getIMSI uses it as already set.
     */
    private TelephonyManager telephonyManager;
    private String mccmnc;
    private String network;
    /**
     * Cached as width "x" height in pixels, for example "1080x2340".
     */
    private String resolution;
    private String language;
    private String brand;
    private String model;
    private String module = "Android";
    private String platform = "Android";
    private String osversion;
    /**
     * Stays null unless the config enabled location upload when the instance was built; every
     * getter that reads it depends on that.
     */
    private SharedPrefUtil sharedPrefUtil;
    /**
     * getLatitude and getLongitude return 0 while this is null.
     */
    private Location location;
    /**
     * Base name of the salt file: the copies on external storage get a leading dot, the copy in
     * the app's files directory does not.
     */
    private static final String SALT_FILE_NAME = "CobubSalt";

    /**
     * Returns the IMEI only when READ_PHONE_STATE is granted, otherwise "". A null id from the
     * service also gives "", and a SecurityException is logged and gives "".
     */
    private String getDeviceIMEI() {
        String deviceId = "";
        try {
            if (ContextCompat.checkSelfPermission(UmsAgent.getInstanceLocal().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager = (TelephonyManager) UmsAgent.getInstanceLocal().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                @SuppressLint("MissingPermission") String deviceImei = telephonyManager.getDeviceId();
                if (deviceImei != null) {
                    deviceId = deviceImei;
                }
            }
        } catch (SecurityException e) {
            String message = String.valueOf(e);
            UmsLog.e("UMSAgent", DeviceAttr.class, "You should request the runtime permission" + "\n"
                    + message);
        }
        return deviceId;
    }

    /**
     * Reads the subscriber id through the telephonyManager field set by getDeviceIMEI. A null
     * result or a SecurityException yields "".
     */
    private String getIMSI() {
        String subscriberId = "";
        try {
            @SuppressLint("MissingPermission") String subscriberIdTest = telephonyManager.getSubscriberId();
            UmsLog.i("UMSAgent", DeviceAttr.class, "getIMSI()=" + subscriberIdTest);
            if (subscriberIdTest != null) {
                subscriberId = subscriberIdTest;
            }
        } catch (SecurityException e) {
            String message = String.valueOf(e);
            UmsLog.e("UMSAgent", DeviceAttr.class, "You should request the runtime permission" + "\n"
                    + message);
        }
        return subscriberId;
    }

    /**
     * The JVM initializes this nested class only on the first getInstance call and runs that
     * initialization once, so concurrent first callers share one instance.
     */
    private static class DeviceAttrHolder {

        private static DeviceAttr deviceAttr = new DeviceAttr();
    }

    public static DeviceAttr getInstance() {
        return DeviceAttrHolder.deviceAttr;
    }


    /**
     * Private so that the holder is the only source of instances. Any exception, such as an agent
     * without a config, is logged and leaves sharedPrefUtil null.
     */
    private DeviceAttr() {
        try {
            if (UmsAgent.getInstanceLocal().getConfig().isUploadLocation()) {

                sharedPrefUtil = new SharedPrefUtil(UmsAgent.getInstanceLocal().getContext());
            }
        } catch (Exception e) {

            UmsLog.e("UMSAgent", DeviceAttr.class, e.toString());
        }
    }

    /**
     * Asks ActionProcessor to fetch the address only while no country is stored yet.
     */
    private void getLocation() {
        String country = sharedPrefUtil.getValue("country", "");
        if (TextUtils.isEmpty(country)) {
            ActionProcessor.getInstance().getAddress();
        }
    }




    /**
     * Returns the salt and prefers external copies: a readable DCIM copy wins over the Pictures
     * copy, and the copy found is then written to the other two locations. With no external copy,
     * the internal file is read, or created with a new UUID, and then copied out. The class-level
     * lock makes concurrent calls run one at a time.
     */
    static synchronized String getSALT(Context ctx) {
        String sd_dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String sd_pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        File salt_sd_dcim = new File(sd_dcim + File.separator, "." + SALT_FILE_NAME);
        File salt_sd_pictrues = new File(sd_pictures + File.separator, "." + SALT_FILE_NAME);
        File salt_data_data = new File(ctx.getFilesDir(), SALT_FILE_NAME);

        String saltstring = "";
        // When external storage is not mounted, only the internal file is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (salt_sd_dcim.exists()) {
                saltstring = getSaltOnSDCard(salt_sd_dcim);
                // null means the external file could not be read, so the internal salt is returned
                // and nothing is copied.
                if (saltstring == null) {
                    return getSaltOnDataData(salt_data_data, SALT_FILE_NAME);
                }
                try {
                    // The internal copy is written first; if it throws, the second copy is
                    // skipped, but the salt that was read is still returned.
                    writeToFile(salt_data_data, saltstring);
                    writeToFile(salt_sd_pictrues, saltstring);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return saltstring;
            } else if (salt_sd_pictrues.exists()) {
                saltstring = getSaltOnSDCard(salt_sd_pictrues);
                if (saltstring == null) {
                    return getSaltOnDataData(salt_data_data, SALT_FILE_NAME);
                }
                try {
                    writeToFile(salt_data_data, saltstring);
                    writeToFile(salt_sd_dcim, saltstring);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return saltstring;
            } else {
                // Example: on a fresh install with storage mounted, neither external file exists
                // and the internal file is missing, so a new 32-character salt is created, stored
                // internally, then written to DCIM and Pictures.
                saltstring = getSaltOnDataData(salt_data_data, SALT_FILE_NAME);
                try {
                    writeToFile(salt_sd_dcim, saltstring);
                    writeToFile(salt_sd_pictrues, saltstring);
                } catch (Exception e) {
                    UmsLog.e("UMSAgent", e);
                }
                return saltstring;
            }
        } else {
            return getSaltOnDataData(salt_data_data, SALT_FILE_NAME);
        }
    }


    /**
     * Creates the file with a fresh UUID salt when it is missing, otherwise reads it. An
     * IOException or SecurityException gives "".
     */
    private static String getSaltOnDataData(File file, String filename) {
        try {
            if (!file.exists()) {
                String saltstring = getUUID();
                writeToFile(file, saltstring);
                return saltstring;
            } else {
                return readSaltFromFile(file);
            }
        } catch (SecurityException e) {
            String message = String.valueOf(e);
            UmsLog.e("UMSAgent", DeviceAttr.class, "You should request the runtime permission" + "\n"
                    + message);
        } catch (IOException e) {
            UmsLog.e("UMSAgent", e);
        }
        return "";
    }


    /**
     * Returns null rather than "" on a read failure, so getSALT can tell a failed read from a salt
     * that was read.
     */
    private static String getSaltOnSDCard(File file) {
        try {
            return readSaltFromFile(file);
        } catch (IOException e) {
            UmsLog.e("UMSAgent", e);
            return null;
        }
    }

    /**
     * Removes the four dashes, so the 36-character UUID text becomes 32 hex characters.
     */
    private static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    /**
     * Reads the whole file into one buffer sized by the file length and decodes it with the
     * platform default charset.
     */
    private static String readSaltFromFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] buffer = new byte[(int) raf.length()];
            raf.readFully(buffer);
            return new String(buffer);
        } finally {
            raf.close();
        }
    }

    /**
     * createNewFile does nothing when the file exists, and FileOutputStream truncates it, so any
     * old content is replaced. Bytes use the default charset, which matches readSaltFromFile.
     */
    private static void writeToFile(File saltFile, String data) throws SecurityException, IOException {
        saltFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(saltFile);
        try {
            fos.write(data.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * Reads Secure.ANDROID_ID through the agent context's resolver and returns "" when there is no
     * resolver.
     */
    public String getAndroidId() {
        ContentResolver contentResolver = UmsAgent.getInstanceLocal().getContext().getContentResolver();

        return contentResolver != null ?
                android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID) : "";
    }

    /**
     * Caches Build.BRAND, then maps the two brand names checked below, in any letter case, to one
     * lowercase value.
     */
    public String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        if ("HONOR".equalsIgnoreCase(brand) || "HUAWEI".equalsIgnoreCase(brand)) {
            brand = "huawei";
        }
        return brand;
    }

    /**
     * Needs sharedPrefUtil, so location upload must be enabled.
     */
    public String getCity() {
        return sharedPrefUtil.getValue("city", "");
    }

    public String getCountry() {
        return sharedPrefUtil.getValue("country", "");
    }

    /**
     * Resolution order: the cached field, then the stored "uniqueuid", then a new random UUID. The
     * UUID is replaced by the Android ID when usable, otherwise by the IMEI on API 26 and up when
     * READ_PHONE_STATE is granted. Example: on a first run with an empty Android ID and no
     * permission, the random UUID is kept and stored.
     */
    String getDeviceId() {
        String deviceId = "";
        // A new SharedPrefUtil is made on each call, independent of the field, so this works even
        // when location upload is off.
        SharedPrefUtil sp = new SharedPrefUtil(UmsAgent.getInstanceLocal().getContext());
        if (TextUtils.isEmpty(deviceid)) {
            try {
                String uniqueid = sp.getValue("uniqueuid", "");
                if (!TextUtils.isEmpty(uniqueid)) {
                    deviceid = uniqueid;
                } else {
                    deviceid = UUID.randomUUID().toString();
                    String androidId = android.provider.Settings.System.getString(UmsAgent.getInstanceLocal().getContext()
                            .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    try {
                        // "9774d56d682e549c" is a known duplicated android id, fall back to the IMEI then
                        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                            deviceid = androidId;
                        } else if (UmsAgent.getInstanceLocal().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                @SuppressLint("MissingPermission") String imei = ((TelephonyManager) UmsAgent.getInstanceLocal().getContext()
                                        .getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                                // This sets the local deviceId, which is copied into the field
                                // only when it is non-empty, so a null IMEI keeps the UUID.
                                deviceId = imei;
                            }
                            if (!TextUtils.isEmpty(deviceId)) {
                                deviceid = deviceId;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                UmsLog.e("UMSAgent", e);
            }
        }
        // Runs on every call, including cached ones, so the stored value always matches the field.
        sp.setValue("uniqueuid", deviceid);
        return deviceid;
    }

    /**
     * Takes the stored IMEI first; otherwise it asks the phone and stores a non-empty result for
     * later calls.
     */
    public String getImei() {
        String imei = sharedPrefUtil.getValue("imei", "");
        if (imei.isEmpty()) {
            imei = getDeviceIMEI();
            if (!imei.isEmpty()) {
                updateImei(imei);
            }
        }
        return imei;
    }

    /**
     * Caches the language code from the default locale, such as "en".
     */
    public String getLanguage() {
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        language = Locale.getDefault().getLanguage();
        return language == null ? "" : language;
    }

    double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    /**
     * Returns the first non-loopback address of the first interface that has one, which may be
     * IPv6. Returns null when there is none or on SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("UMSAgent", ex.toString());
        }
        return null;
    }

    double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * The operator string is the MCC followed by the MNC. A null result or an exception stores "",
     * and since "" counts as empty, the lookup is tried again on the next call.
     */
    public String getMccmnc() {
        if (!TextUtils.isEmpty(mccmnc)) {
            return mccmnc;
        }

        try {
            String operator = ((TelephonyManager) UmsAgent.getInstanceLocal().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            if (operator == null) {
                mccmnc = "";
            } else {
                mccmnc = operator;
            }
        } catch (Exception e) {
            mccmnc = "";
            UmsLog.e("UMSAgent", DeviceAttr.class, e.toString());
        }
        return mccmnc;
    }

    String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    String getModule() {
        return module;
    }

    /**
     * Maps the active network to "WIFI", "2G", "3G" or "4G", and caches only those matches.
     * Missing permission, no active network, other types, unlisted mobile subtypes and exceptions
     * all return "" and are retried on the next call.
     */
    public String getNetwork() {
        if (!TextUtils.isEmpty(network)) {
            return network;
        }

        try {
            @SuppressLint("MissingPermission") final ConnectivityManager connectivityManager = (ConnectivityManager) UmsAgent.getInstanceLocal().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean permission = UmsUtil.checkPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

            if (!permission) {

                UmsLog.e("UMSAgent", DeviceAttr.class, "ACCESS_NETWORK_STATE permission should be added into AndroidManifest.xml.");
                return "";
            }

            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // -1 matches no case, so having no active network ends in the final return "".
            final int type = (info != null) ? info.getType() : -1;
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    network = "WIFI";
                    return network;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    // An unlisted subtype leaves the inner switch and then the outer one, and
                    // reaches return "".
                    final int msgNetworkType = ((TelephonyManager) UmsAgent.getInstanceLocal().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                    switch (msgNetworkType) {

                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            network = "2G";
                            return network;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            network = "3G";
                            return network;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network = "4G";
                            return network;
                    }
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * A connected mobile network takes precedence and uses getLocalIpAddress. Wi-Fi converts the
     * integer from WifiInfo, and neither connected gives "".
     */
    public String getNetworkIp() {
        ConnectivityManager connManager = (ConnectivityManager) UmsAgent.getInstanceLocal().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobile != null) && (mobile.isConnected())) {
            return getLocalIpAddress();
        } else if ((wifi != null) && (wifi.isConnected())) {
            WifiManager wifiManager = (WifiManager) UmsAgent.getInstanceLocal().getContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return intToIp(ipAddress);
        } else {
            return "";
        }
    }

    /**
     * Caches Build.VERSION.RELEASE and logs it on the first call.
     */
    String getOsversion() {
        if (TextUtils.isEmpty(osversion)) {
            osversion = Build.VERSION.RELEASE;
            UmsLog.i("UMSAgent", DeviceAttr.class, "getOsVersion()=" + osversion);
        }
        return osversion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return sharedPrefUtil.getValue("region", "");
    }

    /**
     * Computed once from the default display's metrics, so it reflects the orientation at the
     * first call.
     */
    String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wmManager = (WindowManager) UmsAgent.getInstanceLocal().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wmManager.getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            UmsLog.i("UMSAgent", DeviceAttr.class, "getResolution()=" + width + "x" + height);
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
        return resolution;
    }

    public String getServerIp() {
        return sharedPrefUtil.getValue("serverIp", "");
    }

    public String getUserAgent() {
        return sharedPrefUtil.getValue("userAgent", "");
    }

    /**
     * Takes the lowest byte as the first octet. Example: 0x0101A8C0 gives 192.168.1.1. Masking
     * after >> 24 drops the sign extension that negative values carry.
     */
    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Needs sharedPrefUtil, so location upload must be enabled.
     */
    public void updateImei(String imei) {
        sharedPrefUtil.setValue("imei", imei);
    }
}
