/*
 * Holds a named count; the constructor sets only name and count, leaving timestamp at zero and key
 * null.
 */
package app.entity;

public class Record {

	public long timestamp;

	public String key;

	public String name;

	public int count;

	public Record(String name, int count) {
		this.name = name;
		this.count = count;
	}

}
