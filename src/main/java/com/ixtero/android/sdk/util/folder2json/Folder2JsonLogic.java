/*
 * Walks a directory tree and records each regular file's name, byte size and root-relative path in
 * a MetaFolderInfo, then turns that record into JSON with Gson. Both execute methods first set
 * mRootFolder and a fresh metaFolderInfo, and only then start the recursive scan, because the scan
 * reads both fields. One overload writes the JSON to a file; the other returns it, or null. The
 * fields persist after each call, so getMetaFolderInfo returns the last record built, or null
 * before any scan.
 */
package com.ixtero.android.sdk.util.folder2json;

import com.google.gson.Gson;
import com.ixtero.android.sdk.util.folder2json.meta.MetaEachFileInfo;
import com.ixtero.android.sdk.util.folder2json.meta.MetaFolderInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Folder2JsonLogic
{
	private MetaFolderInfo						metaFolderInfo;
	private java.io.File						mRootFolder;
	
	/**
	 * Depth-first recursion; directories are entered but never recorded, so length counts files
	 * only.
	 */
	private void doScanEachFileUnderFolder(File folder)
	{
		File[] files = folder.listFiles();
		// listFiles returns null for an unreadable entry or an I/O error, and that branch is then
		// skipped silently.
		if (files == null)
			return;
		for (File f : files)
		{
			if (f.isDirectory())
				doScanEachFileUnderFolder(f);
			else 
			{
				MetaEachFileInfo data = new MetaEachFileInfo();
				data.name = f.getName();
				data.size = f.length();
				// Example: root /data/res and file /data/res/img/a.png give the substring
				// img/a.png, which becomes res/img/a.png.
				data.path = mRootFolder.getName() + "/" + f.getAbsolutePath().substring(mRootFolder.getAbsolutePath().length() + 1);
				// The regex matches one backslash, turning Windows separators into forward
				// slashes.
				data.path = data.path.replaceAll("\\\\", "/");
				metaFolderInfo.allFileInfoList.add(data);
				metaFolderInfo.size += data.size;
				++metaFolderInfo.length;
			}
		}
	}
	
	private void writeStringToFile(String jString, String path)
	{
		try {
			File file = new File(path);
			// The old file is removed, so append mode on the new empty file writes from the start;
			// IOExceptions are printed and not reported to the caller.
			if (file.exists()) file.delete();
			file.createNewFile();
			OutputStreamWriter oWriter = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				oWriter.write(jString);
			} finally {
				oWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A path that is not a directory only prints an error, leaving any earlier metaFolderInfo in
	 * place and writing nothing.
	 */
	public void execute(String rootPath, String outputPath)
	{
		mRootFolder = new File(rootPath);
		if (mRootFolder.isDirectory())
		{
			metaFolderInfo = new MetaFolderInfo();
			metaFolderInfo.rootFolderName = mRootFolder.getName();
			metaFolderInfo.allFileInfoList = new ArrayList<MetaEachFileInfo>();
			doScanEachFileUnderFolder(mRootFolder);
			Gson gson = new Gson();
			String jString = gson.toJson(metaFolderInfo);
			writeStringToFile(jString, outputPath);
			System.out.println("Write file to : " + outputPath);
		}
		else 
		{
			System.out.println("");
			System.out.println("ERROR:: path : " + rootPath + " is not an folder");
		}
	}

	public MetaFolderInfo getMetaFolderInfo()
	{
		return metaFolderInfo;
	}

	public void setMetaFolderInfo(MetaFolderInfo metaFolderInfo)
	{
		this.metaFolderInfo = metaFolderInfo;
	}

	/**
	 * Returns null both for a non-directory path and for a tree with no files, though
	 * metaFolderInfo is still replaced in the empty case.
	 */
	public String execute(String rootPath)
	{
		mRootFolder = new File(rootPath);
		if (mRootFolder.isDirectory())
		{
			metaFolderInfo = new MetaFolderInfo();
			metaFolderInfo.rootFolderName = mRootFolder.getName();
			metaFolderInfo.allFileInfoList = new ArrayList<MetaEachFileInfo>();
			doScanEachFileUnderFolder(mRootFolder);
			if (metaFolderInfo.length == 0)
				return null;
			else 
			{
				Gson gson = new Gson();
				String jString = gson.toJson(metaFolderInfo);
				return jString ; 
			}
		}
		else 
		{
			System.out.println("");
			System.out.println("ERROR:: path : " + rootPath + " is not an folder");
			return null ;
		}
	}
}
