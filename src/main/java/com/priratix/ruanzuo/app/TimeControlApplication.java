/*
 * Application subclass that sets up process-wide services once in onCreate. It exposes them, along
 * with shared group and lock-time state, through static accessors. The static context and WeChat
 * API handle stay null until onCreate has run, so they must not be read before then.
 */
package com.priratix.ruanzuo.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.common.preimgloader.ImageLoader;
import com.common.util.LogUtil;
import com.common.util.ToastUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.previewlibrary.ZoomMediaLoader;
import com.priratix.ruanzuo.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class TimeControlApplication extends Application {
	private static Context context;
	private static IWXAPI iwxapi;
	public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
	public static final String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

	/**
	 * Returns the live shared list, not a copy, so changes made by any caller are seen everywhere.
	 */
	public static List<Long> getLockTimeId() {
		return LOCK_TIME_ID;
	}

	/**
	 * Defaults to 1 until setGroup_id is called. The value is held only in a static field, so it
	 * resets when the process restarts.
	 */
	private static int group_id = 1;
	public static int getGroup_id() {
		return group_id;
	}
	public static void setGroup_id(int group_id) {
		TimeControlApplication.group_id = group_id;
	}

	public static void setLockTimeId(List<Long> lOCK_TIME_ID) {
		LOCK_TIME_ID = lOCK_TIME_ID;
	}

	public static List<Long> LOCK_TIME_ID = new ArrayList<Long>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered first so the parallax helper observes the lifecycle of every activity created
		// afterwards.
		registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());
		context = this;
		//IWXAPI 是第三方app和微信通信的openapi接口
		iwxapi = WXAPIFactory.createWXAPI(this, null);
		// Registers WX_APP_ID with the WeChat SDK, so the handle returned by getIwxapi is tied to
		// that app ID.
		iwxapi.registerApp(WX_APP_ID);
		// Installs an empty VM policy, so file:// URI exposure is not reported
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// Initializes the toast helper with the app's primary color and the bank_bg01 color.
		ToastUtil.getInstance().init(this, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.bank_bg01));
		ZoomMediaLoader.getInstance().init(new ImageLoader());
		LogUtil.openLog();



	}

	public static IWXAPI getIwxapi() {
		return iwxapi;
	}

	public static Context getContext() {
		return context;
	}
	


}
