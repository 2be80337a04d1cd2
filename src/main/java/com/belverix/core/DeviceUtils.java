/*
 * Collects device, app, network and memory details and drives the vibrator for callers that set it
 * up through init first. init stores the activity and the services taken from it in static fields,
 * and almost every other method reads those fields. Network queries go through
 * ConnectivityManager: getNetWorkState maps the active network to the NETWORK_* codes, and
 * getNetworkName returns either a cellular generation label from getNetworkTypeName or the Wi-Fi
 * SSID. getCustomUUID creates a random identifier on first use and keeps it through
 * UserDefaultUtil, so later calls return the same value.
 */
package com.belverix.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class DeviceUtils {
	
	public static final String AST_ID_KEY              = "user.device.astid";
	
	public static final String DEVICE_CUSTOM_ID_KEY    = "user.device.custom.uuid";
	/**
	 * Only read here, by getDeviceId; nothing in this class writes it, unlike
	 * DEVICE_CUSTOM_ID_KEY, which getCustomUUID fills itself.
	 */
	public static final String DEVICE_ID_KEY           = "user.device.uuid";
	
	/**
	 * Result codes of getNetWorkState; NETWORK_NONE also covers connected networks that are
	 * neither Wi-Fi nor mobile.
	 */
	public static final int NETWORK_NONE   = -1;
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_WIFI   = 1;
	
	public static final int REQUEST_READ_PHONE_STATE = 1;

	/**
	 * Set only by init; getDeviceSSID is the only method that checks it for null before use.
	 */
	private static Activity mainActivity;
	private static PackageManager packageManager;
	private static TelephonyManager telephonyManager;

	
	private DeviceUtils() {}
	
	/**
	 * Reads the stored identifier and, when it is null or only whitespace, generates a random UUID
	 * and stores it, so every later call returns that same string.
	 */
	public static final String getCustomUUID() {
		String customUUID = UserDefaultUtil.getString(DEVICE_CUSTOM_ID_KEY, null, mainActivity);
		
        if(customUUID == null || customUUID.trim().equalsIgnoreCase("")) {
        	customUUID = UUID.randomUUID().toString();
        	UserDefaultUtil.setString(DEVICE_CUSTOM_ID_KEY, customUUID, mainActivity);
        }
        
        Log.i("unity", "customUUID:" + customUUID);
        
		return customUUID;
	}

	/**
	 * Passes null as the fallback, so the result depends entirely on whatever was stored under
	 * DEVICE_ID_KEY.
	 */
	public static final String getDeviceId() {
		return UserDefaultUtil.getString(DEVICE_ID_KEY, null, mainActivity);
	}
	
	/**
	 * Builds a new map on each call from Build fields, the GLES version, the RAM label of
	 * getMaxRamSize, the real screen size and the package's label, version name and version code.
	 */
	public static final Map<String, String> getDeviceInfo() {
		Map<String, String> deviceInfos = new HashMap<String, String>();
		
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(mainActivity.getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		deviceInfos.put("phoneName", Build.MANUFACTURER);
		deviceInfos.put("deviceName", Build.BRAND);
		deviceInfos.put("phoneModel", Build.MODEL);
		deviceInfos.put("phoneVersion", Build.VERSION.RELEASE);
		
		ActivityManager am = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
		deviceInfos.put("opengles", configurationInfo.getGlEsVersion());
		
		deviceInfos.put("maxRamSize", getMaxRamSize(mainActivity));
		
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics gives the full display size including system bars, written as
		// "width,height", for example "1080,2340".
		mainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		String screenResolution = dm.widthPixels + "," + dm.heightPixels;
		
		deviceInfos.put("screenResolution", screenResolution);
		deviceInfos.put("appName", packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
		deviceInfos.put("appVersion", packageInfo.versionName);
		deviceInfos.put("appBuildVersion", String.valueOf(packageInfo.versionCode));
		
		deviceInfos.put("appSDKLevel", String.valueOf(Build.VERSION.SDK_INT));
		
		return deviceInfos;
	}

	/**
	 * Returns the lowercased SSID of the current Wi-Fi connection, or "" when init has not run.
	 */
	public static final String getDeviceSSID() {
		if (mainActivity != null) {
			WifiInfo info = ((WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

			return info.getSSID().toLowerCase();
		}

		return "";
	}

	/**
	 * Takes the Context as a parameter, so it works without init; returns "" when there is no
	 * connected network or the type is neither mobile nor Wi-Fi.
	 */
	public static String getIPAddress(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// mobile network
				try {
					// On mobile data, returns the first non-loopback IPv4 address of any
					// interface, in enumeration order.
					for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
						NetworkInterface nif = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
								return inetAddress.getHostAddress() ;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}

			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// wifi network
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
				// WifiInfo reports the address as an int, which intIP2StringIP turns into dotted
				// form.
				return intIP2StringIP(ipAddress);
			}
		}

		return "";
	}
	
	/**
	 * Reads the first line of /proc/meminfo, takes its second whitespace-separated token as the
	 * total in kB and rounds it up to whole gigabytes.
	 */
	public static String getMaxRamSize(Context context) {
		String maxRamSize = null;

		try {
			// 系统Os类读取文件接口/proc/meminfo得到表示RAM的total值.
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// 返回文件字符串格式为：MemTotal:    990300 kB
			String memTotalLine = bufferedReader.readLine();
			//这里我们再來使用"\\s+"将上面得到的字符串分割开来
			//这一步实现能防止一些手机系统版本不同
			maxRamSize = memTotalLine.split("\\s+")[1];
			bufferedReader.close();
		} catch(Exception e) {
			Log.e("unity", "get ram size error", e);
		}

		// 统一单位
		if (null != maxRamSize) {
			// kB divided by 1024 twice gives GB: 990300 / 1024 / 1024 ≈ 0.944.
			float ramSizeGb = Float.valueOf(maxRamSize) / 1024 / 1024;

			// Rounding up turns 0.944 into "1G" and 3.7 into "4G".
			return (int) Math.ceil(ramSizeGb) + "G";
		}

		// Any failure to read or split the line leaves maxRamSize null and yields "0G".
		return 0 + "G";
	}

	public static final int getNetWorkState() {		
		NetworkInfo info = ((ConnectivityManager) mainActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_WIFI;

			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_MOBILE;

			} else {
				// Connected networks of other types get the same code as no network.
				return NETWORK_NONE;
			}
		}

		return NETWORK_NONE;
	}
	
	/**
	 * Mobile networks are named by their subtype, Wi-Fi by its SSID, and anything else, or a
	 * missing active network, by the unknown label.
	 */
	public static final String getNetworkName() {
		Context context = mainActivity.getApplicationContext();
		
		if(context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					int networkType = info.getType();
					if (networkType == ConnectivityManager.TYPE_MOBILE) {
						// The subtype is a TelephonyManager NETWORK_TYPE_* value, which is what
						// getNetworkTypeName switches on.
						networkType = info.getSubtype();
						return getNetworkTypeName(networkType);
					} else if (networkType == ConnectivityManager.TYPE_WIFI) {
						return getDeviceSSID();
					}
				}
			}
		}

		return getNetworkTypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN);
	}

	/**
	 * Groups the TelephonyManager network types into generation labels; several codes share "3G"
	 * or "2G".
	 */
	public static String getNetworkTypeName(int type) {
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:		
			return "GPRS";
		case TelephonyManager.NETWORK_TYPE_EDGE:		
			return "EDGE";
		case TelephonyManager.NETWORK_TYPE_UMTS:		
		case TelephonyManager.NETWORK_TYPE_CDMA:	
		case TelephonyManager.NETWORK_TYPE_EVDO_0:		
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_1xRTT:	
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:			
			return "4G LTE";
		case TelephonyManager.NETWORK_TYPE_HSDPA:		
			return "3.5G HSDPA";
		case TelephonyManager.NETWORK_TYPE_HSUPA:		
			return "3.5G HSUPA";
		case TelephonyManager.NETWORK_TYPE_HSPA:		
			return "3G";
		case TelephonyManager.NETWORK_TYPE_IDEN:		
			return "2G";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:				
			return "3G";
		case TelephonyManager.NETWORK_TYPE_HSPAP:		
			return "3G";
		case TelephonyManager.NETWORK_TYPE_EHRPD:			
			return "3G HRPD";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:		
		default:													
			// Unknown and unlisted codes both return the literal "unkonw".
			return "unkonw";
		}
	}
	
	/**
	 * Must run before the other methods that read mainActivity or packageManager, or they throw
	 * NullPointerException.
	 */
	public static final void init(Activity mainActivity) {
		DeviceUtils.mainActivity    = mainActivity;
		DeviceUtils.telephonyManager = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceUtils.packageManager  = mainActivity.getPackageManager();
	}

	/**
	 * Reads the int least significant byte first: 0x0100A8C0 gives 192.168.0.1.
	 */
	public static String intIP2StringIP(int ip){
		return (ip & 0xFF) + "." +
		((ip >> 8) & 0xFF) + "." +
		((ip >> 16) & 0xFF) + "." +
		(ip >> 24 & 0xFF);
	}

	/**
	 * duration is in seconds; negatives become 0, and 2 becomes a 2000 ms vibration.
	 */
	public static void vibrate(int duration) {
		if(duration < 0) {
			duration = 0;
		}

		((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration * 1000);
	}

	/**
	 * Each pattern entry is taken as seconds and multiplied by 1000 into milliseconds.
	 */
	public static void vibrate(int[] pattern, boolean isRepeat) {
		long[] iPattern = new long[pattern.length];

		for (int i = 0; i < pattern.length; i++) {
			// With isRepeat, Vibrator repeats from index 1 of the pattern; -1 plays it once.
			iPattern[i] = pattern[i] * 1000;
		}

		((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(iPattern, isRepeat ? 1 : -1);
	}
}
