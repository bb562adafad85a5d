/*
 * Value pair of a parent id and an arbitrary object. Equality and hashing cover both fields, so
 * instances work as map or set keys, and a null value matches only another null value.
 */
package com.gh.annotation;

public class ViewInjectInfo {
	public int parentId;
	public Object value;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ViewInjectInfo)) {
			return false;
		}
		ViewInjectInfo that = (ViewInjectInfo) o;
		if (parentId != that.parentId){
			return false;
		}
		if (value == null){
			return that.value == null;
		}
		return value.equals(that.value);
	}

	@Override
	public int hashCode() {
		int result = value == null ? 0 : value.hashCode();
		result = 31 * result + parentId;
		return result;
	}
}
