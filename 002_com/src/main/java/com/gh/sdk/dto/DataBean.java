package com.gh.sdk.dto;

/**
 * One item of the Facebook Graph apprequests list; only its sender ("from") is read.
 */
public class DataBean {
	/**
	 * Null when the request JSON has no "from".
	 */
	private FromBean from;

	public DataBean() {
	}

	public FromBean getFrom() {
		return from;
	}

	public void setFrom(FromBean from) {
		this.from = from;
	}

	/**
	 * The sender of a request. Equal by id and name, so a set keeps one entry per sender.
	 */
	public static class FromBean {
		private String id;
		private String name;

		public FromBean() {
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

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof FromBean)) {
				return false;
			}
			FromBean other = (FromBean) o;
			// Both fields must match, and two nulls count as equal.
			return (id == null ? other.id == null : id.equals(other.id))
					&& (name == null ? other.name == null : name.equals(other.name));
		}

		@Override
		public int hashCode() {
			// Must stay consistent with equals. For example, id "a" (hash 97) with a null name
			// gives 31 * 97 = 3007.
			return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
		}

		@Override
		public String toString() {
			return "FromBean [id=" + id + ", name=" + name + "]";
		}
	}
}
