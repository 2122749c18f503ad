/*
 * Reads the push sender project ID from the app's manifest metadata and registers the device
 * through GCMRegistrar only when no registration ID is stored yet. registGCMRegistrationId runs
 * the device and manifest checks first, then looks up the stored ID, and gives up quietly if the
 * project ID cannot be read. getRegistrationId turns an empty stored ID into null for callers.
 */
package net.pelratra.nakayoshi.plugin.gcmctrl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class GCMUtil {

	public static final String META_SENDER_ID = "gcm_sender_id";

	private GCMUtil() {}

	/**
	 * GCM機能デバイス端末ならばGCM-idを発行する。ネットワークの通信も行う。
	 * <pre>イベントThread.
	 * マニフェストにGCM権限を設定すれば動作する</pre>
	 * @param activity
	 */
	public static void registGCMRegistrationId(Activity activity){
		GCMRegistrar.checkDevice(activity);
		GCMRegistrar.checkManifest(activity);
		String gcmRegID = GCMRegistrar.getRegistrationId(activity);

		String gcmProjectId;
		try {
			gcmProjectId = getGCMProjectID(activity);
		} catch (Exception e) {
			return;
		}

		// Registering only when nothing is stored means repeated calls leave an already registered
		// device alone.
		if(gcmRegID.equals("")) {
			GCMRegistrar.register(activity, gcmProjectId);
		}
	}

	/**
	 * 保存済みのGCM-idを取得する
	 * @param activity
	 * @return GCM-id, 無ければ null
	 */
	public static String getRegistrationId(Activity activity) {
		String id = GCMRegistrar.getRegistrationId(activity);
		if (id.equals("")) {
			id = null;
		}
		return id;
	}

	/**
	 * GCMのプロジェクトIDを取得する
	 * @param context
	 * @return GCMプロジェクトID
	 * @throws NameNotFoundException アプリ情報が取得できない場合
	 */
	public static String getGCMProjectID(Context context) throws NameNotFoundException {
		String projectId = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// For example, a stored value of "x123" yields the ID "123".
			Bundle metaData = info.metaData;
			// 先頭1文字を除いた部分がプロジェクトID
			projectId = metaData.getString(META_SENDER_ID).substring(1);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller decides what to do; registGCMRegistrationId
			// treats it as a reason to skip registration.
			throw e;
		}

		return projectId;
	}
}
