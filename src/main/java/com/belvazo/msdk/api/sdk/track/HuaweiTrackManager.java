/*
 * Wraps the Huawei HiAnalytics SDK in static calls: initHiAnalytics stores one shared instance,
 * and trackHuaweiEvent sends named events with Bundle parameters through it.
 */
package com.belvazo.msdk.api.sdk.track;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.belvazo.msdk.BaseBelvaZoCore;

public class HuaweiTrackManager {
	private static HiAnalyticsInstance hiAnalyticsInstance;
	private static boolean isHiAnalytics = false;

	public static void initHiAnalytics(Context context, boolean huaweiIsLog) {
		if (huaweiIsLog) {
			HiAnalyticsTools.enableLog();
			BaseBelvaZoCore.sendLog("HiAnalyticsTools.enableLog 打开");
		}
		hiAnalyticsInstance = HiAnalytics.getInstance(context);
	}

	/**
	 * initHiAnalytics must run first, because until then the shared instance is null.
	 */
	public static void trackHuaweiEvent(String eventName,Bundle bundle) {
		hiAnalyticsInstance.onEvent(eventName,bundle);
	}
}
