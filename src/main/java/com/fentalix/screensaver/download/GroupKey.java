/*
 * Identifies a screen category by a numeric id and a name, and travels in Bundles as a Parcelable.
 * The id is written as text and parsed back with Integer.parseInt, so the write order and read
 * order must stay matched. The class overrides neither equals nor hashCode, so map keys of this
 * type match only by identity.
 */
package com.fentalix.screensaver.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分组标识
 *
 */
public final class GroupKey implements Parcelable {
	
	private int id;
	
	private String name;

	public final String getIdString() {
		
		return String.valueOf(id);
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setName(String name) {
		
		this.name = name;
	}
	
	public final String getName() {
		return this.name;
	}
	

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(String.valueOf(id));
		out.writeString(name);
	}

	/**
	 * Reads a key back in the order writeToParcel writes it: the id as text, then the name.
	 */
	public static final Parcelable.Creator<GroupKey> CREATOR = new Parcelable.Creator<GroupKey>() {
		@Override
		public GroupKey createFromParcel(Parcel in) {
			GroupKey key = new GroupKey();
			key.id = Integer.parseInt(in.readString());
			key.name = in.readString();
			return key;
		}

		@Override
		public GroupKey[] newArray(int size) {
			return new GroupKey[size];
		}
	};
}
