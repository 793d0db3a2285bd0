/*
 * Returns a stable hex device id. The first call derives one and writes it to info.txt in the app
 * files directory, and later calls read that file back. The id is a name-based UUID of the Android
 * ID; if the Android ID is the listed bad value, it is made from the telephony device id, or
 * failing that is a random UUID. Dashes are removed, leaving 32 hex characters.
 */
package com.iflytek.mobilex.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceIdUtils {
	private static final String[] BAD_ANDROID_IDS = { "9774d56d682e549c" };

	public static String getDeviceId2(Context context) {
		String deviceIdStr = readSavedDeviceId(context);
		// A saved id wins even if the Android ID has changed since; a read failure returns null,
		// so a new id is made and saved over the file.
		if(null != deviceIdStr) {
			return deviceIdStr.toString();
		}

		deviceIdStr = generateDeviceId(context);
		saveDeviceId(context, deviceIdStr);
		return deviceIdStr.toString();
	}

	private static String generateDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID result;
		try {
			if(!isBadAndroidId(androidId)) {
				result = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			}
			else {
				final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				result = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
			}
		}
		catch(Throwable e) {
			result = UUID.randomUUID();
		}
		return result.toString().replaceAll("-", "");
	}

	private static boolean isBadAndroidId(String androidId) {
		for(String id : BAD_ANDROID_IDS) {
			if(id.equals(androidId)) {
				return true;
			}
		}
		return false;
	}

	private static void saveDeviceId(Context context, String deviceId) {
		final String fileName = "info.txt";

		File file = new File(context.getFilesDir() + File.separator + fileName);
		if(!file.exists()) {
			file.getParentFile().mkdirs();
		}

		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(deviceId.getBytes());
			fos.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static String readSavedDeviceId(Context context) {
		final String fileName = "info.txt";

		File file = new File(context.getFilesDir() + File.separator + fileName);
		if(!file.exists()) {
			return null;
		}

		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			try {
				return br.readLine();
			}
			finally {
				br.close();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
