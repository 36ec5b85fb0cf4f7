/*
 * Holds the eye-exercise script for one course and one eye direction, taken from two parallel
 * tables, and steps through it one stage at a time. getInstance builds the single shared coach and
 * loads its script from the stored user settings, and resetSport loads another pair later. Callers
 * read the current stage's status, duration and text, then call setNextStatus to advance while
 * isNextStatus is true. SportIndex and mSportStatus form the shared cursor that every getter
 * reads, and isExit is a flag that callers set and read.
 */
package com.evravo.eyesrelax.coach;

import com.evravo.Main;
import com.evravo.UserData;
import com.evravo.eyesrelax.R;

/**
 * 
 *	练眼脚本
 */
public class Coach {
	
	
	/**
	 * Stage kinds of a script; getSportTitle and getSportMMO map each one to its own string
	 * resource.
	 */
	public static enum SportStatusEnum {
		CLOSE,//闭眼
		WINK,	//自由眨眼
		MOVE,	//水平
		FARNEAR,//远近
		ROTATE	//旋转
	};
	
	/**定义练眼脚本，按 [课程][方向] 取用**/
	private static SportStatusEnum[][][] defSportScript_Status = {
		{ 
			{SportStatusEnum.CLOSE,SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.FARNEAR,SportStatusEnum.WINK}, 
			{SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.FARNEAR,SportStatusEnum.WINK,SportStatusEnum.FARNEAR}, 
			{SportStatusEnum.CLOSE,SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.ROTATE,SportStatusEnum.WINK} 
		},
		{ 
			{SportStatusEnum.CLOSE,SportStatusEnum.FARNEAR,SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.CLOSE}, 
			{SportStatusEnum.CLOSE,SportStatusEnum.FARNEAR,SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.ROTATE,SportStatusEnum.CLOSE}, 
			{SportStatusEnum.CLOSE,SportStatusEnum.ROTATE,SportStatusEnum.WINK,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.CLOSE} 
		},
		{ 
			{SportStatusEnum.CLOSE,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.FARNEAR,SportStatusEnum.WINK,SportStatusEnum.CLOSE}, 
			{SportStatusEnum.CLOSE,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.FARNEAR,SportStatusEnum.WINK,SportStatusEnum.ROTATE,SportStatusEnum.CLOSE}, 
			{SportStatusEnum.CLOSE,SportStatusEnum.MOVE,SportStatusEnum.WINK,SportStatusEnum.ROTATE,SportStatusEnum.WINK,SportStatusEnum.CLOSE} 
		}
	};
	
	/**练眼脚本各步骤的时长，与 defSportScript_Status 一一对应*/
	private static int[][][] defSportScript_Timer = {
		{ 
			{35,24,112,24,80,25}, 
			{8,112,10,80,10,80}, 
			{35,23,112,27,80,23} 
		},
		{ 
			{30,80,24,112,24,30}, 
			{27,80,17,112,17,80,27},
			{32,80,22,112,22,32} 
		},
		{ 
			{30,112,24,80,24,30},
			{28,112,16,80,16,80,28},
			{30,112,24,80,24,30}
		}
	};


	/**
	 * Created lazily by getInstance and never replaced, so resetSport reuses this same object.
	 */
	private static Coach instance;
	private Coach(){
	}
	
	public static synchronized Coach getInstance(){
		if(instance == null){
			instance = new Coach();
			// The first call reads the stored main time and main eye; each must be 0 to 2, the
			// bounds of both tables, or the lookup throws ArrayIndexOutOfBoundsException.
			instance.initSportProcess(UserData.getMainTime(), UserData.getMainEye());
		}
		return instance;
	}
	/**
	 * Restarts from the first stage of the chosen script and clears isExit; the same 0 to 2 range
	 * applies to both arguments.
	 */
	public void resetSport(int MainTime, int MainEye){
		this.initSportProcess(MainTime, MainEye);
	}
	private SportStatusEnum[] mSportScript_Status;
	private int[] mSportScript_Timer;

	private SportStatusEnum mSportStatus;
	/**
	 * Zero-based position in the current script; it is public, so writes from outside bypass the
	 * bounds check in setNextStatus.
	 */
	public int SportIndex = 0;
	
	private boolean isExit = false;
	
	/**
	 * 初始化运动 脚本
	 * @param mainTime
	 * @param mainEye
	 */
	private void initSportProcess(int mainTime, int mainEye){
		SportIndex = 0;
		isExit = false;
		// Both rows come from the same indices, so status i and timer i describe the same stage;
		// each row holds 6 or 7 stages.
		this.mSportScript_Status = defSportScript_Status[mainTime][mainEye];
		this.mSportScript_Timer = defSportScript_Timer[mainTime][mainEye];
		/**设置第一阶段练眼状态*/
		mSportStatus = mSportScript_Status[SportIndex];
	}
	public int getSportStepCount(){
		return this.mSportScript_Status.length;
	}
	public int getSportStepIndex(){
		// One-based for display: on the first stage this returns 1, and with getSportStepCount it
		// gives for example "1 / 6".
		return SportIndex + 1;
	}
	
	/**
	 * Sums the durations of the whole script, in the table's own units; script [0][0] gives
	 * 35+24+112+24+80+25 = 300, and script [1][1] gives 360.
	 */
	public int getSportTotalTime(){
		int time = 0;
		for(int i=0;i<this.mSportScript_Timer.length;i++){
			time += this.mSportScript_Timer[i];
		}
		return time;
	}
	
	public int getSportTime(){
		return this.mSportScript_Timer[SportIndex];
	}
	
	//设置练眼状态
	public void setSportStatus(SportStatusEnum mSportStatus){
		// Changes only the status, not SportIndex, so getSportTime still reports the script
		// stage's duration and the next setNextStatus reloads the status from the script.
		this.mSportStatus = mSportStatus;
	}
	//获取练眼状态
	public SportStatusEnum getSportStatus(){
		return this.mSportStatus;
	}
	public boolean isNextStatus(){
		// True while a later stage exists; with 6 stages it turns false once SportIndex reaches 5.
		return SportIndex < this.mSportScript_Status.length -1;
	}
	public void setNextStatus() {
		// On the last stage this does nothing, so SportIndex never runs past the end of either
		// row.
		if(this.isNextStatus()){
			//获取下一状态
			SportIndex ++;
			mSportStatus = mSportScript_Status[SportIndex];
		}
	}
	public String getSportTitle(){
		// Uses the current status, which setSportStatus may have overridden, rather than the
		// script entry.
		switch(this.getSportStatus()){
		case CLOSE:
			return Main.getString(R.string.sport_close);
		case WINK:
			return Main.getString(R.string.sport_wink);
		case MOVE:
			return Main.getString(R.string.sport_move);
		case FARNEAR:
			return Main.getString(R.string.sport_farnear);
		case ROTATE:
			return Main.getString(R.string.sport_rotate);
		default:
			return Main.getString(R.string.sport_close);
		}
	}
	public String getSportMMO(){
		// Same mapping as getSportTitle, but returns the longer description string for the stage.
		switch(this.getSportStatus()){
		case CLOSE:
			return Main.getString(R.string.sport_close_mmo);
		case WINK:
			return Main.getString(R.string.sport_wink_mmo);
		case MOVE:
			return Main.getString(R.string.sport_move_mmo);
		case FARNEAR:
			return Main.getString(R.string.sport_farnear_mmo);
		case ROTATE:
			return Main.getString(R.string.sport_rotate_mmo);
		default:
			return Main.getString(R.string.sport_close_mmo);
		}
	}
	/**
	 * Only stored here; initSportProcess clears it again on each reset.
	 */
	public void setIsExit(boolean flag){
		this.isExit = flag;
	}
	public boolean isExit(){
		return isExit;
	}

	
}
