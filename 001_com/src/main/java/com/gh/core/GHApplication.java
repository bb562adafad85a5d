/*
 * Process-wide holder reached through a lazily created singleton. It tracks activities in the
 * order they were added, along with a package name, a version code and a proxy flag.
 * finishActivitys asks each tracked activity that is not already finishing to finish, but it
 * leaves the activities in the list.
 */
package com.gh.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GHApplication {

	public List<Activity> listAct;
	public String versionCode = "1";
	public static GHApplication instance;
	public boolean isProxy;
	public String packageName;

	private GHApplication() {
		listAct = new ArrayList<Activity>();
	}

	/**
	 * Synchronized so that two threads making the first call cannot each build a separate
	 * instance.
	 */
	public static synchronized GHApplication getInstance() {
		if (instance == null) {
			instance = new GHApplication();
		}
		return instance;
	}

	public void addActivity(Activity act) {
		// The contains check keeps duplicates out, so adding the same activity twice still leaves
		// a single entry.
		if (!listAct.contains(act)) {
			listAct.add(act);
		}
	}

	public void finishActivitys() {
		for (Activity act : listAct) {
			if (!act.isFinishing()) {
				act.finish();
			}

		}

	}
	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}
	public boolean isExistCurrentActivity(Activity act) {
		// True only when the list holds exactly this one activity: [a] checked with a gives true,
		// while [a, b] checked with a gives false.
		return listAct.size() == 1 && listAct.contains(act);
	}
	public boolean isProxy() {
		return isProxy;
	}
	public void removeActivity(Activity act) {
		if (listAct.contains(act)) {
			listAct.remove(act);
		}
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setProxy(boolean isProxy) {
		this.isProxy = isProxy;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
