package com.evravo.eyesrelax.tools;

/**
 * @describe 任务执行完毕回调事件
 */
public abstract class OnPostSuccessListener {
	
	/**
	 * 任务执行完毕的回调函数
	 */
	public abstract void OnSuccess(String result);
	
}
