/*
 * Holds the app-wide static state and helpers shared by the screens. Initialize is called from the
 * activities' onCreate but runs only once; it captures the application context, the first
 * activity, a main-thread Handler and screen scale factors. UserData and haveInternet read
 * ApplicationContext, so they need that call first. Each screen also stores its root layout in
 * view, and the error and exit dialogs are built on that layout's context. The enum converters
 * translate between the 0..2 ints kept in preferences and SportAtTimeEnum or SportAtEyeEnum.
 */
package com.evravo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.evravo.eyesrelax.R;

public class Main
{

	public static SharedPreferences Preferences = null;
	public static String LoginDate = "";
	public static boolean PlayMusic = true;
	public static boolean PlaySound = true;

	/**
	 * Stored as 0, 1 or 2 under the MainTime preference; InitActivity picks the value from the
	 * hour of day.
	 */
	public enum SportAtTimeEnum
	{
		MORNING,
		DAYLIGHT,
		NIGHT
	}
	public enum SportAtEyeEnum
	{
		MYOPIA,
		NORMAL,
		HYPEROPIA
	}

	/**
	 * Values outside 0..2 fall back to MORNING, so 3 and -1 both give MORNING and a bad stored int
	 * still yields a valid enum.
	 */
	public static SportAtTimeEnum getIntToSportAtTimeEnume(int Value)
	{
		switch (Value)
		{
			case 0:
				return SportAtTimeEnum.MORNING;
			case 1:
				return SportAtTimeEnum.DAYLIGHT;
			case 2:
				return SportAtTimeEnum.NIGHT;
			default:
				return SportAtTimeEnum.MORNING;
		}
	}
	/**
	 * Values outside 0..2 fall back to MYOPIA; the MainEye preference defaults to 1, so a fresh
	 * install gets NORMAL.
	 */
	public static SportAtEyeEnum getIntToSportAtEyeEnume(int Value)
	{
		switch (Value)
		{
			case 0:
				return SportAtEyeEnum.MYOPIA;
			case 1:
				return SportAtEyeEnum.NORMAL;
			case 2:
				return SportAtEyeEnum.HYPEROPIA;
			default:
				return SportAtEyeEnum.MYOPIA;
		}
	}
	public static int getSportAtTimeEnumeToInt(SportAtTimeEnum Value)
	{
		switch (Value)
		{
			case MORNING:
				return 0;
			case DAYLIGHT:
				return 1;
			case NIGHT:
				return 2;
			default:
				return 0;
		}
	}
	public static int getSportAtEyeEnumeToInt(SportAtEyeEnum Value)
	{
		switch (Value)
		{
			case MYOPIA:
				return 0;
			case NORMAL:
				return 1;
			case HYPEROPIA:
				return 2;
			default:
				return 0;
		}
	}

	public static int screenWidth;                     //屏幕宽度和高度
	public static int screenHeight;
	public static Handler Delegate;                    //异步调用
	public static Context ApplicationContext;          //上下文
	/**
	 * Root layout of whichever screen ran onCreate most recently; error needs it non-null because
	 * it builds its dialog from this view's context.
	 */
	public static RelativeLayout view = null;          //主绘图界面
	public static FrameLayout view_lottery = null;          //主转盘界面
	private static boolean m_Initialize = false;       //初始化标记
	public static Activity firstActivity = null;

	public static int StartX = 0;
	public static int StartY = 0;
	public static float ScaleX = 0;
	public static float ScaleY = 0;

	public static AdView mAdView  = null;
	public static RewardedVideoAd           mRewardedVideoAd;
	public static InterstitialAd mInterstitialAd = null;
	public static boolean isshow_adb = false;

	public static int[] ads_random = {0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
	public static int SDK_INT = 0;
	public static boolean isDebug = false;                            //定义是否为debug模式
	public static String PackageName = "com.example.eyercise";

	//接口初始化
	public static void Initialize(Activity context)
	{
		// Only the first call does anything. Later activities keep the first one in firstActivity
		// and the screen size measured back then.
		if (m_Initialize) return;
		firstActivity = context;
		m_Initialize = true;
		//异步调用
		Delegate = new Handler();
		//上下文
		ApplicationContext = context.getApplicationContext();
		//返回当前窗口对象
		DisplayMetrics dm = new DisplayMetrics();
		//屏幕宽度和高度
		((WindowManager) ApplicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		//屏幕宽度和高度
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		//需要显示的绘图宽度和高度
		int window_wi = 1333;
		// The reference canvas is 1333x800 and each axis gets its own scale, e.g. 1920x1080 gives
		// ScaleX = 1920/1333 ≈ 1.440 and ScaleY = 1080/800 = 1.35, so the canvas is stretched
		// rather than kept at its aspect ratio.
		int window_hi = 800;
		//屏幕的宽度除以需要显示的宽度
		ScaleX = screenWidth / (float) window_wi;
		//屏幕的高度除以需要显示的高度
		ScaleY = screenHeight / (float) window_hi;
		//居中显示需要截取多出的起始位置
		StartX = (int) ((screenWidth - (int) (window_wi * ScaleX)) / 2.0f);
		// Each scale comes from the same axis it is applied to, so window size times scale differs
		// from the screen size only by float truncation of at most one pixel. After halving and
		// the int cast, StartX and StartY therefore come out 0.
		StartY = (int) ((screenHeight - (int) (window_hi * ScaleY)) / 2.0f);
	}

	//判断是否联网
	public static boolean haveInternet()
	{
		// Reads ApplicationContext, so Main.Initialize must run first; returns false with no
		// active network, and true only when the active one is both connected and available.
		ConnectivityManager cm = (ConnectivityManager) ApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();

		return (network != null && network.isConnected() && network.isAvailable());
	}

	/**
	 * Prefers the application context and falls back to firstActivity. It returns "" if neither is
	 * set.
	 */
	public static String getString(int id)
	{
		String rs = "";
		if(ApplicationContext!=null)
		{
			rs = Main.ApplicationContext.getResources().getString(id);
		}
		else
				if(Main.firstActivity!=null)
				{
					rs = Main.firstActivity.getResources().getString(id);
				}
		return rs;
	}



	//產生隨機抽數
	public static void randomCRT_CUT() {
		// Math.random() * 100000 truncates to 0..99999, modulo 5 gives 0..4, and adding 3 stores
		// 3..7; e.g. 0.12347 gives 12347, 12347 % 5 = 2, stored value 5.
		UserData.setCRT_CUT((int) (Math.random() * 100000.0) % 5 + 3);
	}

	//隐藏键盘
	public static void hideSystemKeyBoard(Context mContext,View et) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	public static void error(int resid)
	{
		// Main.view must already be set by a screen, or this throws NullPointerException.
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Main.view.getContext());

		dialog.setTitle(R.string.app_name);
		dialog.setIcon(R.mipmap.ic_launcher);

		dialog.setMessage(resid);

		dialog.setPositiveButton(R.string.OK, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface p1, int p2) {

				System.exit(0);
			}
		});

		android.app.AlertDialog alertDialog = dialog.show();

		// The message TextView exists only once the dialog has been shown, which is why the
		// centering follows show().
		TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		// Back presses and outside touches cannot dismiss it, leaving OK, which ends the process,
		// as the only way out.
		alertDialog.setCancelable(false);

		alertDialog.show();


	}
	/**
	 * Does nothing until some screen has set Main.view. "Yes" finishes firstActivity, which is the
	 * activity from the first Initialize call and not necessarily the current one.
	 */
	public static void exit() {
		if(Main.view!=null)
		{
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Main.view.getContext());

			dialog.setTitle(R.string.app_name);
			dialog.setIcon(R.mipmap.ic_launcher);

			dialog.setMessage(R.string.exit);

			dialog.setPositiveButton(R.string.yse, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface p1, int p2) {

					firstActivity.finish();
					System.exit(0);
				}
			});
			// The empty listener lets the dialog dismiss itself and return to the current screen.
			dialog.setNegativeButton(R.string.no, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface p1, int p2) {

				}
			});
			dialog.show();
		}
	}
}
