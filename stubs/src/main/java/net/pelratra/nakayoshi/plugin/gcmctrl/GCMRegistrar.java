/*
 * Stand-in for Google's GCM client helper, which no registry serves, and for the GCM service
 * behind it, which can't be reached: register makes and saves the id that the service would give.
 */
package net.pelratra.nakayoshi.plugin.gcmctrl;

import java.util.Arrays;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class GCMRegistrar {

	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {}

	/** Google services framework が無い端末ならば UnsupportedOperationException */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	/** マニフェストにGCM権限が無ければ IllegalStateException */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		String[] requested = null;
		try {
			requested = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (NameNotFoundException e) {
		}
		for (String permission : new String[] { "com.google.android.c2dm.permission.RECEIVE", packageName + ".permission.C2D_MESSAGE" }) {
			if (requested == null || !Arrays.asList(requested).contains(permission)) {
				throw new IllegalStateException("Application does not request permission " + permission);
			}
		}
	}

	/** 保存済みのGCM-id, 無ければ "" */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** GCMサービスの代わりにGCM-idを発行して保存する */
	public static void register(Context context, String senderId) {
		// This saves the id at once, unlike GCM's helper, which sends an intent and gets the id
		// later by broadcast.
		getPreferences(context).edit().putString(PROPERTY_REG_ID, senderId + ":" + UUID.randomUUID()).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
