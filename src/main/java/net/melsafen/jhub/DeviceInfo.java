/*
 * Collects device identifiers and hardware traits and copies them onto a ReqClientData request
 * object. initStatics, called from CharkhoneSdkApp.initSdk, reads the device identifier,
 * subscriber identifier and network operator name into static fields. getHeaderParams caches those
 * together with build info, screen layout and capability masks in a shared map, and setDeviceInfo
 * fills the request from that map. If initStatics has not run before the map is first built, the
 * identifier entries are null.
 */
package net.melsafen.jhub;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.util.SystemUtils;

public class DeviceInfo {

	private static DeviceInfo info;

	private static String deviceId, subscriberId, operatorName;

	private static HashMap<String, Object> deviceInfoHash;

	public static DeviceInfo getInstance() {
		if (info == null)
			info = new DeviceInfo();
		return info;
	}

	public static void initStatics() {
		try {
			// Any failure here, such as a missing context or telephony service, is printed and
			// left to the fallbacks below.
			deviceId = SystemUtils.getDeviceId(CharkhoneSdkApp.getMe());

			TelephonyManager telephonyManager = (TelephonyManager) CharkhoneSdkApp
					.getMe().getSystemService(Context.TELEPHONY_SERVICE);

			subscriberId = telephonyManager.getSubscriberId();
			operatorName = telephonyManager.getNetworkOperatorName();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// After these lines none of the three fields is null, whatever the lookups returned.
		deviceId = deviceId == null ? "0000000000" : deviceId;
		subscriberId = subscriberId == null ? "0000000000" : subscriberId;
		operatorName = operatorName == null ? "Unknown" : operatorName;
	}

	private static Map<String, Object> getHeaderParams() {
		// The map is built on the first call and reused afterwards; it is rebuilt only while its
		// gpuMask entry is the string "0", and all masks are stored as decimal strings.
		if (deviceInfoHash == null || deviceInfoHash.get("gpuMask").equals("0")) {
			deviceInfoHash = new HashMap<String, Object>();
			deviceInfoHash.put("brand", Build.BRAND);
			deviceInfoHash.put("model", Build.MODEL);
			deviceInfoHash.put("fingerprint", Build.FINGERPRINT);
			deviceInfoHash.put("layout", getScreenLayout());

			deviceInfoHash.put("imei", deviceId);
			deviceInfoHash.put("imsi", subscriberId);
			deviceInfoHash.put("netIdent", operatorName);

			deviceInfoHash.put("apiLevel", Build.VERSION.SDK);
			deviceInfoHash.put("nativeMask", String.valueOf(getNativeMask()));
			deviceInfoHash
					.put("densityMask", String.valueOf(getDensityMask()));
			deviceInfoHash.put("featureMask", String.valueOf(getFeatureMask()));
			deviceInfoHash.put("gpuMask", String.valueOf(getGpuMask()));
		}

		return deviceInfoHash;
	}

	public static void setDeviceInfo(ReqClientData reqClientData) {
		// Called for its side effect of filling the static map, which the lines below read
		// directly; the masks are parsed back from strings to long.
		getHeaderParams();

		reqClientData.setBrand((String) deviceInfoHash.get("brand"));
		reqClientData.setModel((String) deviceInfoHash.get("model"));
		reqClientData.setFingerprint((String) deviceInfoHash.get("fingerprint"));
		reqClientData.setLayout((String) deviceInfoHash.get("layout"));
		reqClientData.setImei((String) deviceInfoHash.get("imei"));
		reqClientData.setImsi((String) deviceInfoHash.get("imsi"));
		reqClientData.setNetIdent((String) deviceInfoHash.get("netIdent"));
		// The API level is parsed from Build.VERSION.SDK directly rather than from the cached
		// apiLevel entry.
		reqClientData.setApiLevel(Integer.parseInt(Build.VERSION.SDK));
		reqClientData.setNativeMask(Long.parseLong((String) deviceInfoHash
				.get("nativeMask")));
		reqClientData.setDensityMask(Long.parseLong((String) deviceInfoHash
				.get("densityMask")));
		reqClientData.setFeatureMask(Long.parseLong((String) deviceInfoHash
				.get("featureMask")));
		reqClientData.setGpuMask(Long.parseLong((String) deviceInfoHash
				.get("gpuMask")));
	}

	private static String getDpi() {
		return "" + CharkhoneSdkApp.getMe().getResources().getDisplayMetrics().densityDpi;
	}

	private static String getScreenLayout() {
		String rs = null;
		// Only the size bits of screenLayout are kept, so a large long screen maps to "LARGE";
		// sizes not listed fall to "UNDEFINED".
		switch (CharkhoneSdkApp.getMe().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			rs = "LARGE";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			rs = "NORMAL";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			rs = "SMALL";
			break;
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			rs = "UNDEFINED";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			rs = "XLARGE";
			break;
		case Configuration.SCREENLAYOUT_LONG_NO:
			rs = "LONG_NO";
			break;
		case Configuration.SCREENLAYOUT_LONG_YES:
			rs = "LONG_YES";
			break;
		case Configuration.SCREENLAYOUT_LONG_MASK:
			rs = "LONG_MASK";
			break;
		default:
			rs = "UNDEFINED";
			break;
		}
		
		return rs;
	}

	private static long getFeatureMask() {

		PackageManager pm = CharkhoneSdkApp.getMe().getPackageManager();

		// Feature names are collected in the order the system returns them; a null array gives an
		// empty list.
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		List<String> fL = new ArrayList<String>();
		if (features != null)
			for (FeatureInfo feature : features)
				fL.add(feature.name);

		return ApkHash.feature(fL);
	}

	private static long getNativeMask() {

		// ABIs from the legacy Build fields and the abi3/abi4 system properties (an empty string
		// when unset) come first; on API 21 and later Build.SUPPORTED_ABIS is appended, so an ABI
		// can appear more than once.
		List<String> nativesList = new ArrayList<String>();

		// this is the old way
		nativesList.add(Build.CPU_ABI);
		nativesList.add(Build.CPU_ABI2);
		nativesList.add(SystemUtils.getSystemProperty("ro.product.cpu.abi3", ""));
		nativesList.add(SystemUtils.getSystemProperty("ro.product.cpu.abi4", ""));

		if (Build.VERSION.SDK_INT >= 21) {

			// this is the new way
			String[] archs = Build.SUPPORTED_ABIS;

			if (archs != null)
				for (String arch : archs)
					nativesList.add(arch);
		}

		return ApkHash.nativee(nativesList);
	}

	private static long getGpuMask() {
		return -1L;
	}

	private static long getDensityMask() {

		// The list holds one entry, the display density in dpi as a decimal string, such as "480".
		List<String> densityList = new ArrayList<String>();

		// collect density of this device
		densityList.add(getDpi());

		return ApkHash.density(densityList);
	}
}
