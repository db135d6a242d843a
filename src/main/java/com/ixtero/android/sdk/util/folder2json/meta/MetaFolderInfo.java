/*
 * Folder summary serialized by Gson: the root name, the file entries, the file count in length and
 * the total bytes in size.
 */
package com.ixtero.android.sdk.util.folder2json.meta;

import java.util.ArrayList;

public class MetaFolderInfo
{
	public String rootFolderName;
	public ArrayList<MetaEachFileInfo> allFileInfoList;
	public int length;
	public long size;
}
