/*
 * Caches the device ID, line-1 phone number, SIM serial number and subscriber ID from a
 * TelephonyManager in static fields, so init must run before the getters, which otherwise return
 * null.
 */
package com.gc.gc_android.tools;

import android.telephony.TelephonyManager;

public class DeviceInfo {
	private static String IMEI;
	private static String telNumber;
	private static String simSerialNumber;
	private static String subscriberId;
	
	 /**
	  * Reads all four values at once; a later call overwrites every field with fresh reads.
	  */
	 public static void init(TelephonyManager telephonyManager) {
	    	DeviceInfo.IMEI = telephonyManager.getDeviceId();
	    	DeviceInfo.telNumber = telephonyManager.getLine1Number();
	    	DeviceInfo.simSerialNumber = telephonyManager.getSimSerialNumber();
	    	DeviceInfo.subscriberId = telephonyManager.getSubscriberId();
	    }

		public static String getIMEI() {
			return IMEI;
		}

		public static String getTelNumber() {
			return telNumber;
		}

		public static String getSimSerialNumber() {
			return simSerialNumber;
		}

		public static String getSubscriberId() {
			return subscriberId;
		}
	
	
}
