/*
 * One file's JSON entry; the folder scanner fills only path, name and size.
 */
package com.ixtero.android.sdk.util.folder2json.meta;

public class MetaEachFileInfo
{
	public String	path;
	public String	name;
	public String	md5;		// 文件md5
	public long		size;		// 文件尺寸
	public String	streamId;
}
