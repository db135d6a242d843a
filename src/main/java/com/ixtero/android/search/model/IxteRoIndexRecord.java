/*
 * Plain index record with type and subtype codes, ids, a time, a count, text content and an
 * untyped doc object. The two string methods build log text, and toString adds the content to the
 * brief form.
 */
package com.ixtero.android.search.model;

public class IxteRoIndexRecord {
	public static final long		TYPE_MSG			= 0x10000;
	public long						type;
	public long						subtype;
	
	public long						dataid;
	public String					recordId;
	public long						time;
	public int						count;
	
	public String					content;
	
	public Object					doc;

	public String toBriefString() {
		return "type " + type + " subtype " + subtype + " dataid " + dataid + " id " + recordId + " time " + time + " count " + count;
	}
	
	@Override
	public String toString() {
		return toBriefString() + " content " + content;
	}
}
