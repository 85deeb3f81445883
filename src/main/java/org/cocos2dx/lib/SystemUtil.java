/*
 * Gathers device, hardware and connectivity facts for a CryPlayerNativeActivity and exposes them
 * through static getters. The constructor reads the slower values once into static fields: screen,
 * IMEI, CPU, memory, storage, build strings, emulator flag and device id. After
 * registerBatteryReceiver, two broadcast receivers keep the battery and network fields current,
 * and each network broadcast is pushed to a Lua function set through setNetCallback, on the
 * activity's GL thread. Static methods that use mActivity only work after a SystemUtil has been
 * constructed.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pelnefen.player.CryPlayerNativeActivity;
import com.pelnefen.player.ReflectionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

	/**
	 * Lua function handle set by setNetCallback; network broadcasts call it only while it is
	 * greater than 0.
	 */
	private static int _netCallback = 0;
	/**
	 * Assigned only by the constructor; getRamInfo, getScreenSize, getEmulatorStatus,
	 * getScreenRound and restartApp read it.
	 */
	private static CryPlayerNativeActivity mActivity = null;
	/**
	 * Raw EXTRA_LEVEL value from the last battery broadcast, not divided by EXTRA_SCALE; stays 0
	 * until the first broadcast arrives.
	 */
	private static int batteryLevel = 0;
	private static boolean batteryCharging = false;
	/**
	 * Wi-Fi signal bucket from calculateSignalLevel with 100 levels, so 0 to 99.
	 */
	private static int netLevel = 0;
	/**
	 * 0 means no connection, 1 means Wi-Fi, and 2, 3 and 4 are mobile grades chosen in
	 * networkReceiver.
	 */
	private static int netType = 0;
	private static String _imei = "";
	private static String cpuName = "";
	private static String cpuAmount = "1";
	private static String screenWidth = "0";
	private static String screenHeight = "0";
	private static String packageName = "";
	private static String phoneBrand = "";
	private static String sdkVersion = "";
	private static String osVersion = "";
	private static String ramInfo = "";
	private static String romInfo = "";
	private static String phoneName = "";
	private static String hardware = "";//硬件名称
	private static String deviceUniqueId = "";
	
	private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		
	    public void onReceive(Context context, Intent intent) {
	        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	        // Only BATTERY_STATUS_CHARGING counts as charging; a full, discharging or missing
	        // status (default -1) gives false.
	        boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
	        batteryLevel = level;
	        batteryCharging = charging;
	        System.out.print("Current battery level:" + batteryLevel);
	        System.out.print("Current battery status:" + batteryCharging);
	    }
	};
	
	private static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		
	    public void onReceive(Context context, Intent intent) {
	    	
	    	// One receiver handles three actions, and several if blocks can run for one intent;
	    	// each block only updates the shared netType and netLevel fields.
	    	if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //检测wifi是否已开启
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                int rssi = wifiManager.getConnectionInfo().getRssi();
                // Only the enabled state sets Wi-Fi; any other Wi-Fi state leaves netType and
                // netLevel as they were.
                if(wifiState == WifiManager.WIFI_STATE_ENABLED){
                	netType = 1;
                	netLevel = WifiManager.calculateSignalLevel(rssi,100);
                }
            }

            // wifi的连接状态
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;// 当前是否连接
                    // A connected Wi-Fi network marks type 1; a disconnect here does not clear
                    // netType, which is left to the CONNECTIVITY_ACTION branch.
                    if(isConnected){
                    	netType = 1;
                    }
                }
            }
	    	
	    	
	        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
	        	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	Log.d("systemutil", "CONNECTIVITY_ACTION");
	            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                int rssi = wifiManager.getConnectionInfo().getRssi();
                // The level is taken from the Wi-Fi RSSI even when the active network turns out to
                // be mobile.
                netLevel = WifiManager.calculateSignalLevel(rssi,100);
	            if (activeNetworkInfo != null) {
	            	if (activeNetworkInfo.isConnected()) {
	            		if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            			netType = 1;
	            		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						int networkType = activeNetworkInfo.getSubtype();
							TelephonyManager telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
					
							// Only LTE while not roaming gives 4. Any subtype not listed,
							// including LTE while roaming, falls through to 2.
							if (networkType == TelephonyManager.NETWORK_TYPE_LTE
								&& !telephonyManager.isNetworkRoaming()) {
							netType = 4; // 4g
					} else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
							netType = 3; 
					} else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
					|| (networkType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
							netType = 2; 
					} else {
							netType = 2; 
					}
	            	} 
	            } else {
	            	netType = 0;
	            }
	            } else {
	            	netType = 0;
	            }
	        }
	        // Runs after every handled broadcast, even when netType did not change, and posts to
	        // the GL thread so the Lua call happens on the engine's thread rather than the
	        // broadcast thread.
	        if (_netCallback > 0) {
				mActivity.runOnGLThread(new Runnable() {
					public void run() {
						ReflectionHelper.nativeCallLuaFunctionWithString(_netCallback, Integer.toString(netType));
					}
				});
			}
	    }
	};
	
	private static boolean isEmulator = false;
	
	/**
	 * Order matters: mActivity must be set before the helpers that read it, and isEmulator must be
	 * set before getBrandModel, which returns "Emulator" when the flag is on.
	 */
	public SystemUtil(final CryPlayerNativeActivity activity) {
		mActivity = activity;
		getScreenSize();
		_imei = getImeiOrMeid(mActivity);
		cpuName = initGetCpuName();
		cpuAmount = "" + getNumCpuCores();
		ramInfo = getRamInfo();
        romInfo = getRomInfo();
        packageName = getPackageName(mActivity);
		isEmulator = EmulatorCheckUtil.getSingleInstance().isEmulator(mActivity);
        phoneBrand = getBrandModel();
        sdkVersion = getSDKINT();
        osVersion = getOSRelease();
        phoneName = getPhoneName();
        hardware = getHareware();
        deviceUniqueId = DeviceIdUtil.getDeviceId(activity);
	}

	public void destroy() {
	}

	/**
	 * Returns the value cached by the constructor; otherwise it asks DeviceIdUtil again with the
	 * given context and does not store the result.
	 */
	public static String getDeviceUniqueId(Context context) {
		if (deviceUniqueId!=null&&deviceUniqueId!="")
		{
			return deviceUniqueId;
		}
		else
		{
			return DeviceIdUtil.getDeviceId(context);
		}
	}
	
	public static String getPhoneName() {
		try {
			return android.os.Build.MODEL;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads /proc/cpuinfo to its final line. If that line contains "Hardware", the text after the
	 * first colon and its whitespace is returned, so "Hardware\t: abc123" gives "abc123".
	 * Otherwise, or when reading fails, it returns Build.HARDWARE.
	 */
	public static String getHareware() {
		String lastLine = "";
		// 读取 /proc/cpuinfo 的最后一行
		try (FileReader fr = new FileReader("/proc/cpuinfo");
			 BufferedReader reader = new BufferedReader(fr)) {
			String line;
			while ((line = reader.readLine()) != null) {
				lastLine = line;
			}
			if (lastLine.contains("Hardware")) {
				return lastLine.split(":\\s+", 2)[1];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return android.os.Build.HARDWARE;
	}

	public static String getManufacturer() {
		try {
			return android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Activity activity) {
		try {
			return activity.getPackageName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSDKINT() {
		String sdkint = "";
		try {
			sdkint = android.os.Build.VERSION.SDK_INT + "";
		} catch (Exception e) {
		}
		return sdkint;
	}

	public static String getOSRelease() {
		try {
			return android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Joins 17 fields in a fixed order, each followed by "|" (the last field too). netType,
	 * netLevel and batteryLevel are live values from the receivers; the rest are the values cached
	 * at construction.
	 */
	public static String getSystemInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(netType + "|");
        sb.append(netLevel + "|");
        sb.append(batteryLevel + "|");
        sb.append(screenWidth + "|");
        sb.append(screenHeight + "|");
        sb.append(_imei + "|");
        sb.append(cpuName + "|");
        sb.append(cpuAmount + "|");
        sb.append(ramInfo + "|");
        sb.append(romInfo + "|");
        sb.append(packageName + "|");
        sb.append(phoneBrand + "|");
        sb.append(sdkVersion + "|");
        sb.append(osVersion + "|");
        sb.append(phoneName + "|");
        sb.append(hardware + "|");
		sb.append(deviceUniqueId + "|");
        System.out.println(sb.toString());
        return sb.toString();
    }

	/**
	 * Splits the first line of /proc/cpuinfo at its first colon and whitespace, so "Processor\t:
	 * abc" gives "abc". It also stores the result in the static cpuName. On a read error it
	 * returns whatever cpuName held before.
	 */
	public static String initGetCpuName() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = br.readLine();
            String[] cpuInfoArray = text.split(":\\s+", 2);
            if (cpuInfoArray.length > 0) {
                cpuName = cpuInfoArray[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuName;
    }
    
	public static int getNumCpuCores() {
        try {
            // Counts entries named cpu followed by digits, such as cpu0 to cpu7, which gives 8;
            // names like cpufreq or cpuidle are skipped. Any exception, including a failed
            // listing, gives 1.
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                                return true;
                            }
                            return false;
                        }
                    }).length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        if ("".equals(str)) {
            return false;
        }
        // matches() tests the whole string, and the empty string was already rejected, so only
        // strings of one or more ASCII digits pass: "35" is true and "3A" is false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

	/**
	 * The TelephonyManager comes from mActivity; context is used only for the DeviceIdUtil
	 * fallback.
	 */
	public String getImeiOrMeid(Context context) {
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		try {
			if (tm != null) {
				imei = tm.getDeviceId();
				// A non-numeric or null id makes it try the slot-1 id; if that overload throws, it
				// goes back to the default id.
				if (!isNumeric(imei)) {
					try {
						imei = tm.getDeviceId(1);
					} catch (Exception e) {
						imei = tm.getDeviceId();
					}
				}
			}
			// Fallback chain: an empty or null id becomes Build.SERIAL, and a null or "unknown"
			// serial becomes the DeviceIdUtil id.
			if (imei == null || imei.isEmpty()) {
				imei = Build.SERIAL;
			}
			if (imei == null || "unknown".equals(imei)) {
				imei = DeviceIdUtil.getDeviceId(context);
			}
		} catch (SecurityException e) {
			return imei;
		}
		return imei;
	}
	
	/**
	 * Registers both the battery and network receivers, so unregisterBatteryReceiver must be
	 * called with the same context to remove both. The battery action is sticky, so batteryLevel
	 * fills soon after registration.
	 */
	public static void registerBatteryReceiver(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    context.registerReceiver(batteryReceiver, filter, null, null);
	    
	    IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(networkReceiver, netFilter, null, null);
	}
	
	public static void setNetCallback(int callback) {
		_netCallback = callback;
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so calls
	 * must pair with registerBatteryReceiver.
	 */
	public static void unregisterBatteryReceiver(Context context) {
		context.unregisterReceiver(batteryReceiver);
		context.unregisterReceiver(networkReceiver);
	}
	
	/**
	 * Returns the ConnectivityManager TYPE_ constant of an available active network, or -1 for a
	 * null context, no network, an unavailable network or any exception. These codes differ from
	 * the 0 to 4 netType codes.
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					return networkInfo.getType();
				}
			} catch (Exception e) {
			}
		}
		return -1;
	}
	
	public static int  getBatteryNum() {
		return batteryLevel;
	}
	
	public static int  getBatteryCharging() {
		return batteryCharging ? 1 : 0;
	}
	
	public static int getNetLevel() {
		return netLevel;
	}
	
	public static int getNetType() {
		return netType;
	}

	public static String getDeviceId() {
		return _imei;
	}

	public static String getCpuName() {
		return cpuName;
	}
	
	public static String getAndroidVersion() {
		try {
			return android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Fixed pipe-separated list of getter names.
	 */
	public static String getSupportList() {
		return "getDeviceId|getBatteryNum|getNetLevel|getSystemInfo|getConnectedType|getBrandModel|getRamInfo|getRomInfo";
	}

	public static String getBrandModel() {
		try {
			if(isEmulator){
				return "Emulator";
			}
			return Build.BRAND + " " + Build.MODEL;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Formats available and total RAM through fileSize as "available/total", and gives "0/0" on
	 * any exception, such as when mActivity has not been set.
	 */
	public static String getRamInfo() {
        try {
            ActivityManager am = (ActivityManager) mActivity
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            String available = fileSize(mi.availMem);
            String total = fileSize(mi.totalMem);
            return available + "/" + total;
        } catch (Exception e) {
            return "0/0";
        }

    }

    /**
     * Measures the data partition as available blocks and total blocks times block size, in the
     * same "available/total" format.
     */
    public static String getRomInfo() {
        try {
            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            String total = fileSize(blockCount * blockSize);
            String available = fileSize(availCount * blockSize);
            return available + "/" + total;
        } catch (Exception e) {
            return "0/0";
        }

    }

	/**
	 * Uses decimal steps of 1000 with truncating division, so 3,500,000 becomes 3500 and then
	 * "3MB", and 999 stays "999" with no unit. Sizes of a billion or more still end in MB.
	 */
	private static String fileSize(long size) {
        String str = "";
        if (size >= 1000) {
            str = "KB";
            size /= 1000;
            if (size >= 1000) {
                str = "MB";
                size /= 1000;
            }
        }
        return size + str;
    }

    /**
     * Returns a fixed string; it is not read from the package.
     */
    public static String getPackageTime() {
		return "1546672058";
    }

	/**
	 * Starts the launch activity in a new, cleared task before killing the current process, so the
	 * app comes back as a fresh process. Reversing the two calls would kill the process before the
	 * start request is made.
	 */
	public static void restartApp() {
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mActivity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    
    /**
     * Fills the static screen strings from the default display at call time, or with "0" on
     * failure.
     */
    public static void getScreenSize() {
    	try {
            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenWidth = "" + display.getWidth();
            screenHeight = "" + display.getHeight();  
        } catch (Exception e) {
        	screenWidth = "0";
            screenHeight = "0";
        }
	}
	
	/**
	 * Returns "{}" when the emulator check throws.
	 */
	public static String getEmulatorStatus() {
        try
        {
            return EmulatorCheckUtil.getSingleInstance().readSysProperty(mActivity);
           
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return "{}";
	}
    
    /**
     * Tries the chip patterns in list order against the lower-cased getHareware value; the first
     * pattern that matches anywhere wins, and the first run of digits in the matched text becomes
     * the model number. For example, "kirin970" matches pattern 0 and gives 970, and since 970 is
     * above 955 the result is 1. "msm8953" gives 8953, which is below 8976, so the result is 0. No
     * match, no digits, or pattern 5 ("dimensity", which has no case) gives -1.
     */
    public static int getPhoneLevel() {
        String[] sSocNames = {"kirin.+", "msm.+", "sdm.+", "mt.+", "exynos.+", "dimensity", "helio.+"};
        String hardwareName = getHareware().toLowerCase();
        int index = -1;
        int j = 0;
        while (j < sSocNames.length) {
            Matcher matcher = Pattern.compile(sSocNames[j]).matcher(hardwareName);
            if (matcher.find()) {//只取第一个匹配的芯片系列，取不到型号数字时结果为-1
                String model = matcher.group();
                Matcher m = Pattern.compile("(\\d+)").matcher(model);
                if (m.find()) {
                    String cpuModel = m.group(1);
                    if (isNumeric(cpuModel)) {
                        index = Integer.parseInt(cpuModel);
                    }
                }
                break;
            }
            j++;
        }
        if (index == -1) {
            return -1;
        }
        System.out.println("cpu model : " + index);
        switch (j) {
            case 0:
				//海思根据型号
                if (index > 900 && index <= 955) {
                    return 0;
                } else {
                    return 1;
                }
            case 1:
				//高通 msm 根据型号
                if (index < 8976) {
                    return 0;
                } else {
                    return 1;
                }
            case 2:
				//高通 sdm
                return 1;
            case 3:
				//联发科 mt
                return 0;
            case 4:
				//三星根据型号
                if (index > 4000 && index < 8890) {
                    return 0;
                } else {
                    return 1;
                }
            case 6:
				//联发科 helio
                return 0;
            default:
                break;
        }
        return -1;
    }
    
    /** 
	 * 是否是平板设备
	 *
	 * @param context
	 * @return true：平板，false：其他
	 */
	public static boolean isPad(Context context) {
		//布局大小
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
	}
	
	public static boolean isEmulator(){
		return isEmulator;
	}

	/**
	 * Same flag as isEmulator, as 1 or 0.
	 */
	public static int isEmulatorInt(){
		return isEmulator? 1:0;
}
	
	/** 刘海屏*/
	public static int notchHeight = 0;
	/**
	 * Public and assigned from outside this class; stays null until then, and getNotchRects reads
	 * it.
	 */
	public static List<Rect> notchRects = null;
	
	/** 获取刘海高度 */
	public static int getStatusBarHeight() {
		return notchHeight;
	}
	
	/**
	 * Builds Lua table source with 1-based keys. For example, one Rect with left 0, top 0, right
	 * 100 and bottom 80 gives "return { [1]={bottom = 80,left=0,right=100,top=0},} ". A null list
	 * gives "{}" with no return prefix, and an empty list gives "return { } ".
	 */
	public static String getNotchRects() {		
		if (notchRects == null) {
			return "{}";
		}
		String s = "return { ";
		int i = 0;
		for (Rect r : notchRects) {
			s += String.format("[%d]={bottom = %d,left=%d,right=%d,top=%d},", ++i, r.bottom, r.left, r.right, r.top);
		}
		s += "} ";
		return s;
	}
	
	/**
	 * Returns 1 for a round screen and 0 otherwise; a RuntimeException is logged and counted as
	 * not round.
	 */
	public static int getScreenRound() {
		try {
			return mActivity.getResources().getConfiguration().isScreenRound()?1:0;
		} catch (RuntimeException e) {
			Log.d("sdk", e.toString());
			return 0;
		}
	}
}
