/*
 * Runnable wrapper that calls the given agent's onAppStart when run.
 */
package com.solnevik.common.push;

/**
 * 运行推送
 * 
 */
class AppStartRunnable implements Runnable{
	final WnlPushAgent owner;
	AppStartRunnable(WnlPushAgent agent){
		owner = agent;
	}
	@Override
	public void run() {
		owner.onAppStart();		
	}
	
}
