/*
 * Runs eye-exercise animations on Android image views by posting Runnables to one Handler and
 * reporting each step to a listener as a resource string. Blinking swaps two images on the
 * outer-eye view, moving and circling animate the pupil view, and far-near scales a separate view.
 * Each exercise walks a fixed step array with its own index and schedules its next step from an
 * animation-end callback. Move and circle steps each queue a two-image blink before the next step.
 * All exercises share the listener, the handler and the blink counters, so starting one while
 * another runs overwrites that state; after removeAllAnimation no start method posts anything.
 */
package com.evravo.eyesrelax.animation;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.evravo.Main;
import com.evravo.eyesrelax.R;

public class AnimationEye {
	private Context mContext = null;
	private ImageView img_EyePupil = null;
	private ImageView img_EyeOut = null;
	private ImageView img_FarNear = null;
	/**
	 * Remaining blink image switches; each run decrements before testing, so a value of N yields N
	 * switches.
	 */
	private int mRunCountEyeOut = 0;
	/**
	 * Index 0 is the closed-eye image and index 1 the open-eye image; blinking runs only when the
	 * array holds exactly two.
	 */
	private int mImageNames[];
	/**
	 * Delay in milliseconds between blink steps: 500 when set by WinkEye, 1000 when set between
	 * move or circle steps.
	 */
	private int mRunTime = 0;

	/**
	 * Blink order; with the index reset to 0 the first step always shows the closed image.
	 */
	private WinkStatusEnum defWinkStatus[] = new WinkStatusEnum[] {
			WinkStatusEnum.CLOSE, WinkStatusEnum.OPEN };
	private int mWinkStatusIndex = 0;

	/**
	 * Sets only the far-near view, so FarNearEye is the only exercise here with a view to animate.
	 */
	public AnimationEye(Context context, ImageView img_FarNear) {
		mContext = context;
		this.img_FarNear = img_FarNear;
	}

	/**
	 * Sets the pupil and outer-eye views used by WinkEye, CloseEye, MoveEye and RotateEye; the
	 * far-near view stays null.
	 */
	public AnimationEye(Context context, ImageView img_EyePupil,
			ImageView img_EyeOut, int imageNames[]) {
		mContext = context;
		this.img_EyePupil = img_EyePupil;
		this.img_EyeOut = img_EyeOut;
		mImageNames = imageNames;
	}

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so every step runs on that
	 * thread; removeAllAnimation sets it to null and every post checks for that.
	 */
	private Handler runHandler = new Handler();
	private AnimationEyeListener mListener = null;

	/**
	 * 闭眼
	 */
	public void CloseEye(int times, final AnimationEyeListener listener) {
		// Shows the closed image once and reports it right away; nothing is scheduled.
		mListener = listener;
		if (img_EyeOut != null)
			img_EyeOut.setImageResource(mImageNames[0]);
		if (mListener != null)
			mListener
					.doCallBack(Main.getString(R.string.sport_event_wink_close));
	}

	/**
	 * 眨眼
	 * 
	 * @param times
	 *            闭眼次数，也是这里的最小单元
	 */
	public void WinkEye(int times, final AnimationEyeListener listener) {
		mListener = listener;
		// Two switches per blink, e.g. times 3 gives 6 runs: close, open, close, open, close,
		// open.
		mRunCountEyeOut = times * 2;
		mRunTime = 500;
		mWinkStatusIndex = 0;
		if (runHandler != null)
			runHandler.postDelayed(eventWinkEye, mRunTime);
	}

	/**
	 * 定时眼睛闪现处理
	 */
	private Runnable eventWinkEye = new Runnable() {
		public void run() {
			// With a count of 2 the runs at 1 and 0 switch images, and the third run sees -1 and
			// stops without reposting.
			mRunCountEyeOut--;
			if (mImageNames.length == 2 && mRunCountEyeOut >= 0) {
				switch (defWinkStatus[mWinkStatusIndex]) {
				case CLOSE:
					if (img_EyeOut != null)
						img_EyeOut.setImageResource(mImageNames[0]);
					if (mListener != null)
						mListener
								.doCallBack(Main
										.getString(R.string.sport_event_wink_close));
					break;
				case OPEN:
					if (img_EyeOut != null)
						img_EyeOut.setImageResource(mImageNames[1]);
					if (mListener != null)
						mListener
								.doCallBack(Main
										.getString(R.string.sport_event_wink_open));
					break;
				}

				// Alternates the index 0, 1, 0, 1 so close and open interleave.
				mWinkStatusIndex = (mWinkStatusIndex + 1)
						% defWinkStatus.length;
				if (runHandler != null)
					runHandler.postDelayed(eventWinkEye, mRunTime);
			}
		}
	};

	public enum WinkStatusEnum {
		CLOSE, OPEN
	};

	/**
	 * Sixteen steps, each direction pair repeated twice; the index advances only when the pupil
	 * has returned to center.
	 */
	private MoveStatusEnum defMoveStatus[] = new MoveStatusEnum[] {
			MoveStatusEnum.LEFT, MoveStatusEnum.RIGHT, // 左右
			MoveStatusEnum.LEFT, MoveStatusEnum.RIGHT,
			MoveStatusEnum.TOP, MoveStatusEnum.BOTTOM, // 上下
			MoveStatusEnum.TOP, MoveStatusEnum.BOTTOM,
			MoveStatusEnum.LEFT_TOP,
			MoveStatusEnum.RIGHT_BOTTOM, // 左上，右下
			MoveStatusEnum.LEFT_TOP, MoveStatusEnum.RIGHT_BOTTOM,
			MoveStatusEnum.RIGHT_TOP, MoveStatusEnum.LEFT_BOTTOM, // 右上，左下
			MoveStatusEnum.RIGHT_TOP, MoveStatusEnum.LEFT_BOTTOM, };
	private int mMoveStatusIndex = 0;

	/**
	 * 左右上下转动眼睛
	 */
	public void MoveEye(final AnimationEyeListener listener) {
		mListener = listener;
		// Restarting always begins at the first LEFT step.
		mMoveStatusIndex = 0;
		if (runHandler != null)
			runHandler.postDelayed(eventMoveEye, 0);

	}

	private Runnable eventMoveEye = new Runnable() {
		// Moves the pupil from center to the current step's offset over one second and keeps it
		// there, then waits one more second before moving back.
		public void run() {
			float pp[] = getMoveEyePoint();
			TranslateAnimation am = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, pp[0],
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, pp[1]);
			am.setDuration(1000);
			am.setRepeatCount(0);
			am.setFillAfter(true);
			am.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (runHandler != null)
						runHandler.postDelayed(eventMoveEyeBack, 1000);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
					// The direction message is read with the current index at animation start, so
					// it names the step being shown.
					if (mListener != null)
						mListener.doCallBack(getMoveSportEvent());
				}

			});
			img_EyePupil.startAnimation(am);
		}
	};

	private Runnable eventMoveEyeBack = new Runnable() {
		// Reads the same index as eventMoveEye, so the pupil returns from the exact offset it
		// moved to.
		public void run() {
			float pp[] = getMoveEyePoint();
			TranslateAnimation am = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, pp[0],
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, pp[1],
					Animation.RELATIVE_TO_SELF, 0.00f);
			am.setDuration(1000);
			am.setRepeatCount(0);
			am.setFillAfter(true);
			am.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// After the sixteenth return the index reaches 16 and the chain ends with no
					// further post.
					mMoveStatusIndex++;
					if (mMoveStatusIndex < defMoveStatus.length) {
						// Queues one blink: close at 1000 ms, open at 2000 ms, and the run at 3000
						// ms stops; the next move starts at 4000 ms.
						mRunCountEyeOut = 2;
						mRunTime = 1000;
						mWinkStatusIndex = 0;
						if (runHandler != null)
							runHandler.postDelayed(eventWinkEye, 1000);
						if (runHandler != null)
							runHandler.postDelayed(eventMoveEye, 4000);
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
					if (mListener != null)
						mListener.doCallBack(Main
								.getString(R.string.sport_event_move_center));
				}
			});
			img_EyePupil.startAnimation(am);
		}
	};

	public enum MoveStatusEnum {
		LEFT, RIGHT, TOP, BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP, LEFT_BOTTOM
	};

	/**
	 * 得到眼睛需移动的点
	 */
	private float[] getMoveEyePoint() {
		// Offsets are fractions of the pupil's own size, so 0.18 moves it by 18 percent of its
		// width or height; negative values go left or up.
		float pp[] = new float[] { 0, 0 };
		switch (defMoveStatus[mMoveStatusIndex]) {
		case LEFT:
			pp[0] = -0.180f;
			pp[1] = 0.000f;
			break;
		case RIGHT:
			pp[0] = 0.180f;
			pp[1] = 0.000f;
			break;
		case TOP:
			pp[0] = 0.000f;
			pp[1] = -0.180f;
			break;
		case BOTTOM:
			pp[0] = 0.000f;
			pp[1] = 0.180f;
			break;
		case LEFT_TOP:
			pp[0] = -0.180f;
			pp[1] = -0.180f;
			break;
		case RIGHT_BOTTOM:
			pp[0] = 0.180f;
			pp[1] = 0.180f;
			break;
		case RIGHT_TOP:
			pp[0] = 0.180f;
			pp[1] = -0.180f;
			break;
		case LEFT_BOTTOM:
			pp[0] = -0.180f;
			pp[1] = 0.180f;
			break;
		}
		return pp;
	}

	/**
	 * 产生移动的事件的文字内容
	 */
	private String getMoveSportEvent() {
		switch (defMoveStatus[mMoveStatusIndex]) {
		case LEFT:
			return Main.getString(R.string.sport_event_move_left);
		case RIGHT:
			return Main.getString(R.string.sport_event_move_right);
		case TOP:
			return Main.getString(R.string.sport_event_move_top);
		case BOTTOM:
			return Main.getString(R.string.sport_event_move_bottom);
		case LEFT_TOP:
			return Main.getString(R.string.sport_event_move_left_top);
		case RIGHT_BOTTOM:
			return Main.getString(R.string.sport_event_move_right_bottom);
		case RIGHT_TOP:
			return Main.getString(R.string.sport_event_move_right_top);
		case LEFT_BOTTOM:
			return Main.getString(R.string.sport_event_move_left_bottom);
		default:
			return Main.getString(R.string.sport_event_move_left);
		}
	}

	/**
	 * 直视远近操作
	 */
	public void FarNearEye(final AnimationEyeListener listener) {
		mListener = listener;
		// Restarting always begins at the first FAR step.
		mFarNearStatusIndex = 0;
		if (runHandler != null)
			runHandler.postDelayed(eventFarNearEye, 0);
	}

	public enum FarNearStatusEnum {
		NEAR, FAR
	};

	/**
	 * Ten steps alternating FAR and NEAR, so the sequence starts by shrinking and ends by growing.
	 */
	private FarNearStatusEnum defFarNearStatus[] = new FarNearStatusEnum[] {
			FarNearStatusEnum.FAR, FarNearStatusEnum.NEAR, // 迅速远近往复
			FarNearStatusEnum.FAR, FarNearStatusEnum.NEAR,
			FarNearStatusEnum.FAR, FarNearStatusEnum.NEAR, // 迅速远近往复, 眼睛对准
			FarNearStatusEnum.FAR, FarNearStatusEnum.NEAR,
			FarNearStatusEnum.FAR, FarNearStatusEnum.NEAR // 迅速远近往复
	};
	private int mFarNearStatusIndex = 0;

	/**
	 * 自动切换的缩放效果
	 */
	private Runnable eventFarNearEye = new Runnable() {
		public void run() {
			// The message is reported before the scale starts and uses the current step's index.
			if (mListener != null)
				mListener.doCallBack(getFarNearSportEvent());
			// Scales about the view's center: NEAR grows from 5 percent to full size and FAR
			// shrinks from full size to 5 percent.
			float fromXScale = 0.05f, toXScale = 1.0f;
			float fromYScale = 0.05f, toYScale = 1.0f;
			if (defFarNearStatus[mFarNearStatusIndex] == FarNearStatusEnum.NEAR) {
				fromXScale = 0.05f;
				toXScale = 1.0f;
				fromYScale = 0.05f;
				toYScale = 1.0f;
			} else {
				fromXScale = 1.0f;
				toXScale = 0.05f;
				fromYScale = 1.0f;
				toYScale = 0.05f;

			}
			ScaleAnimation scaleAni = new ScaleAnimation(fromXScale, toXScale,
					fromYScale, toYScale, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// A 3000 ms scale plus the 5000 ms delay posted at its end puts each step 8 seconds
			// after the previous one.
			scaleAni.setDuration(3000);
			scaleAni.setRepeatCount(0);
			scaleAni.setFillAfter(true);
			scaleAni.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// After the tenth step the index reaches 10 and no further step is posted.
					mFarNearStatusIndex++;
					if (mFarNearStatusIndex < defFarNearStatus.length) {
						if (runHandler != null)
							runHandler.postDelayed(eventFarNearEye, 5000);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

			});

			img_FarNear.startAnimation(scaleAni);
		}
	};

	/**
	 * 产生远近的事件的文字内容
	 */
	public String getFarNearSportEvent() {
		switch (defFarNearStatus[mFarNearStatusIndex]) {
		case FAR:
			return Main.getString(R.string.sport_event_farnear_far);
		case NEAR:
			return Main.getString(R.string.sport_event_farnear_near);
		default:
			return Main.getString(R.string.sport_event_farnear_far);
		}
	}

	public enum RotateStatusEnum {
		CLOCK_WISE, ANTI_CLOCK_WISE
	};

	/**
	 * Eight steps alternating clockwise and anticlockwise, starting clockwise.
	 */
	private RotateStatusEnum defRotateStatus[] = new RotateStatusEnum[] {
			RotateStatusEnum.CLOCK_WISE, RotateStatusEnum.ANTI_CLOCK_WISE,
			RotateStatusEnum.CLOCK_WISE, RotateStatusEnum.ANTI_CLOCK_WISE,
			RotateStatusEnum.CLOCK_WISE, RotateStatusEnum.ANTI_CLOCK_WISE,
			RotateStatusEnum.CLOCK_WISE, RotateStatusEnum.ANTI_CLOCK_WISE,
	};

	private int mRotateStatusIndex = 0;

	/**
	 * 顺时针和逆时针画圈
	 */
	public void RotateEye(final AnimationEyeListener listener) {
		mListener = listener;
		// Restarting always begins with a clockwise step.
		mRotateStatusIndex = 0;
		if (runHandler != null)
			runHandler.postDelayed(eventRotateEye, 0);
	}

	/**
	 * 自动画圈
	 */
	private Runnable eventRotateEye = new Runnable() {
		// Plays one set of three parallel animations on the pupil: a one-second drop of 20 percent
		// of its height, a six-second spin, and a one-second return that starts at 5000 ms.
		public void run() {

			if (mListener != null)
				mListener.doCallBack(getRotateSportEvent());
			/**
			 * 前移
			 */
			TranslateAnimation am0 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.20f);
			am0.setDuration(1000);
			am0.setRepeatCount(0);
			am0.setFillAfter(true);
			am0.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			/**
			 * 顺时针和逆时针转圈
			 */

			float endAngle = 0;

			// Anticlockwise spins from 90 to -720 degrees, 810 degrees in all, while clockwise
			// covers 630 degrees.
			if (defRotateStatus[mRotateStatusIndex] == RotateStatusEnum.ANTI_CLOCK_WISE) {
				endAngle = -720;
			} else {
				endAngle = 720;
			}
			/*
			 * 创建一个RotateAnimation对象，并设置这个动画在6秒内完成旋转，
			 * 从90度开始旋转到720，RELATIVE_TO_SELF，RELATIVE_TO_SELF 这两个是设置旋转中心点
			 */
			RotateAnimation am1 = new RotateAnimation(90, endAngle,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// 动画在6秒钟完成
			am1.setDuration(6000);
			am1.setRepeatCount(0);

			// 动画结束后,是停留在结束位置
			am1.setFillAfter(true);

			am1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			/**
			 * 移回
			 */
			TranslateAnimation am2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, -0.2f);
			// The return starts at 5000 ms and ends at 6000 ms, when the spin ends, so its end
			// callback marks the end of the whole step.
			am2.setDuration(1000);
			am2.setStartOffset(5000);
			am2.setRepeatCount(0);
			am2.setFillAfter(true);
			am2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					mRotateStatusIndex++;
					// Queues the same two-image blink as the move sequence and the next circle
					// 4000 ms later; after the eighth step nothing more is posted.
					if (mRotateStatusIndex < defRotateStatus.length) {
						mRunCountEyeOut = 2;
						mRunTime = 1000;
						mWinkStatusIndex = 0;
						if (runHandler != null)
							runHandler.postDelayed(eventWinkEye, 1000);
						if (runHandler != null)
							runHandler.postDelayed(eventRotateEye, 4000);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			// The set composes its children, so am0 held at +0.2 and am2 moving to -0.2 add up to
			// a net offset of 0, putting the pupil back where it started.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(am0);
			animationSet.addAnimation(am1);
			animationSet.addAnimation(am2);

			img_EyePupil.startAnimation(animationSet);
		}
	};

	/**
	 * 产生画圈的事件的文字内容
	 */
	public String getRotateSportEvent() {
		switch (defRotateStatus[mRotateStatusIndex]) {
		case CLOCK_WISE:
			return Main.getString(R.string.sport_event_rotate_clockwise);
		case ANTI_CLOCK_WISE:
			return Main.getString(R.string.sport_event_rotate_anticlockwise);
		default:
			return Main.getString(R.string.sport_event_rotate_clockwise);
		}
	}

	/**
	 * Remove all animation event
	 */
	public void removeAllAnimation() {
		// Cancels through both views as well as through the handler below.
		if (img_EyePupil != null)
			img_EyePupil.removeCallbacks(null);
		if (img_FarNear != null)
			img_FarNear.removeCallbacks(null);

		// already removed by an earlier call
		if (runHandler == null)
			return;

		// Each onAnimationEnd checks the handler for null, so animations still running when this
		// is called post nothing afterward.
		runHandler.removeCallbacks(eventWinkEye);
		runHandler.removeCallbacks(eventMoveEye);
		runHandler.removeCallbacks(eventMoveEyeBack);
		runHandler.removeCallbacks(eventFarNearEye);
		runHandler.removeCallbacks(eventRotateEye);

		// With the handler null, later start calls and any later call to this method do nothing.
		runHandler = null;
	}

	/**
	 * 动画事件的文字回调接口
	 */
	public interface AnimationEyeListener {
		/**
		 * Receives a string resolved through Main.getString, such as the blink, direction,
		 * far-near or circle message for the current step.
		 */
		public abstract void doCallBack(String message);
	}
}
