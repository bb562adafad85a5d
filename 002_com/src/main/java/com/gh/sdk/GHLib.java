package com.gh.sdk;

import android.content.Context;

import com.gh.sdk.db.GHInfoUserDB;
import com.gh.sdk.db.GHResDB;
import com.gh.sdk.db.GHRoleIdDb;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.dto.GHResInfo;

/**
 * Facade over the config preferences and the databases that the shell and the plugin share. The
 * plugin carries its own copy of this class, so nothing is kept in memory: every value lives in
 * preferences or SQLite. Each store is written to the app database and to the cache copy on shared
 * storage (isCache true); reads take the app database first and copy a cache hit back into it.
 */
public class GHLib {
	private static GHLib instance;

	private GHLib() {
	}

	public static synchronized GHLib getInstance() {
		if (instance == null) {
			instance = new GHLib();
		}
		return instance;
	}

	public GHConfigSharedPreferences getConfigSP(Context context) {
		// A new preferences wrapper on each call; nothing is cached here.
		return new GHConfigSharedPreferences(context);
	}

	public void saveResInfo(Context context, GHResInfo info) {
		// The app database is written first, then the cache copy. If the first save throws, the
		// second never runs.
		new GHResDB(context, false).save(info);
		new GHResDB(context, true).save(info);
	}

	/**
	 * Returns null when neither store holds the info.
	 */
	public GHResInfo getResInfo(Context context) {
		GHResDB db = new GHResDB(context, false);
		GHResInfo info = db.query();
		if (info == null) {
			// A cache hit is copied back, so the next read finds it in the app database.
			info = new GHResDB(context, true).query();
			if (info != null) {
				db.save(info);
			}
		}
		return info;
	}

	public void saveUserInfo(Context context, GHInfoUser info) {
		new GHInfoUserDB(context, false).save(info);
		new GHInfoUserDB(context, true).save(info);
	}

	/**
	 * Returns null when no user has logged in.
	 */
	public GHInfoUser getUserInfo(Context context) {
		GHInfoUserDB db = new GHInfoUserDB(context, false);
		GHInfoUser info = db.query();
		if (info == null) {
			// A cache hit is copied back, so the next read finds it in the app database.
			info = new GHInfoUserDB(context, true).query();
			if (info != null) {
				db.save(info);
			}
		}
		return info;
	}

	/**
	 * Changes the login type and display name of the stored user with this id.
	 */
	public void updateUserInfo(Context context, String userid, GHInfoUser info) {
		// Both stores are changed, so a later read gives the same user whichever store answers.
		new GHInfoUserDB(context, false).update(userid, info);
		new GHInfoUserDB(context, true).update(userid, info);
	}

	public void deleteUserInfo(Context context, String userId, String username) {
		// Deleted from both stores, because a copy left in the cache would be copied back by
		// getUserInfo.
		new GHInfoUserDB(context, false).delete(userId, username);
		new GHInfoUserDB(context, true).delete(userId, username);
	}

	public void saveRoleInfo(Context context, GHRoleIdInfo info) {
		new GHRoleIdDb(context, false).save(info);
		new GHRoleIdDb(context, true).save(info);
	}

	/**
	 * Returns null when no role is stored for this user.
	 */
	public GHRoleIdInfo getRoleInfo(Context context, String userId) {
		GHRoleIdDb db = new GHRoleIdDb(context, false);
		GHRoleIdInfo info = db.query(userId);
		if (info == null) {
			// A cache hit is copied back into the app database.
			info = new GHRoleIdDb(context, true).query(userId);
			if (info != null) {
				db.save(info);
			}
		}
		return info;
	}

	/**
	 * The last server of the logged-in user; null when no user is logged in or none is stored.
	 */
	public GHUserServer getServer(Context context) {
		GHUserServer userServer = null;
		// Goes through getUserInfo, so a user found only in the cache is copied back as well.
		GHInfoUser userInfo = getUserInfo(context);
		if (userInfo != null) {
			GHUserServerRecordDb db = new GHUserServerRecordDb(context, false);
			// Server records are looked up by the user's id.
			userServer = db.queryByUid(userInfo.getUserid());
			if (userServer == null) {
				userServer = new GHUserServerRecordDb(context, true).queryByUid(userInfo.getUserid());
				if (userServer != null) {
					db.save(userServer);
				}
			}
		}
		return userServer;
	}
}
