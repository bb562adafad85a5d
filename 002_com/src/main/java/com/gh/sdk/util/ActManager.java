package com.gh.sdk.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the game's activities that started the SDK, so the SDK can close them all to exit.
 */
public class ActManager {
	private static ActManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActManager() {
	}

	public static synchronized ActManager getAppManager() {
		if (instance == null) {
			instance = new ActManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// An activity added again is kept only once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * Finishes every kept activity and then ends the process.
	 */
	public void appExit() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
		// The process ends right after the finish requests, so code after appExit does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
