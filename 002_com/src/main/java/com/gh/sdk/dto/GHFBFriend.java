/*
 * Holds one Facebook friend's id, name and picture URL, and flattens them into a Parcel so friends
 * can pass between components.
 */
package com.gh.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook friend; Parcelable so invite content can carry a list of them.
 */
public class GHFBFriend implements Parcelable {
	private String id;
	private String name;
	private String pictureUrl;

	public GHFBFriend() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them (id, name, pictureUrl), so adding or
	 * reordering a field means changing both together.
	 */
	protected GHFBFriend(Parcel in) {
		id = in.readString();
		name = in.readString();
		pictureUrl = in.readString();
	}

	/**
	 * Parcelable needs this to rebuild single instances and typed arrays.
	 */
	public static final Creator<GHFBFriend> CREATOR = new Creator<GHFBFriend>() {
		@Override
		public GHFBFriend createFromParcel(Parcel in) {
			return new GHFBFriend(in);
		}

		@Override
		public GHFBFriend[] newArray(int size) {
			return new GHFBFriend[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(pictureUrl);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String toString() {
		return "GHFBFriend [id=" + id + ", name=" + name + ", pictureUrl=" + pictureUrl + "]";
	}
}
