package com.gh.sdk.invite;

/**
 * Which Facebook friends to fetch: those who can be invited, or those who already play.
 */
public enum GetFBFriendsMode {
	/**
	 * GET_INVIALBE_FRIENDS is the constant's name as spelled, so renaming it changes name() and
	 * valueOf.
	 */
	GET_INVIALBE_FRIENDS, GET_FRIENDS
}
