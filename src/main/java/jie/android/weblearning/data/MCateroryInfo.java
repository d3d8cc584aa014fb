/*
 * A category read by Gson; toString gives the name that list rows show.
 */
package jie.android.weblearning.data;

public class MCateroryInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
