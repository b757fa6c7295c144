/*
 * Reports free and total bytes of the data partition and external storage through static StatFs
 * queries. It also resolves resource ids by name through an instance built by getInstance. The
 * instance keeps the first Context it is given, and only the id lookups need it.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储信息
 */
public class StorageInfo {
	
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context.
	 */
	private static StorageInfo instance;
	private Context context;
	
	/**
	 * Leaves context null, so the id lookups work only on an instance from getInstance.
	 */
	public StorageInfo(){}
	
	private StorageInfo(Context context){
		this.context=context;
	}
	
	/**
	 * 获取data分区可用大小
	 * @return	字节数
	 */
	public static long getDataAvailableBytes(){
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Block size and count are held as long before multiplying, so the product cannot overflow
        // int. For example, 4096-byte blocks with 1,000,000 free give 4,096,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks*blockSize;
	}
	
	/**
	 * 获取单例
	 * @param context
	 */
	public static StorageInfo getInstance(Context context){
		if(instance==null){
			instance=new StorageInfo(context);
		}
		return instance;
	}
	
	/**
	 * 获取sd卡可用空间
	 * @return	字节数
	 */
	public static long getExternalAvailableBytes(){
		long availableBytes=0;
		String state=Environment.getExternalStorageState();
		// Returns 0 unless the state is exactly MEDIA_MOUNTED, so read-only or removed storage
		// reports 0.
		if(Environment.MEDIA_MOUNTED.equals(state)){
			File file=Environment.getExternalStorageDirectory();
			StatFs stat=new StatFs(file.getPath());
			long blockSize=stat.getBlockSize();
			long availableBlocks=stat.getAvailableBlocks();
			availableBytes=availableBlocks*blockSize;
		}

		return availableBytes;
	}
	
	/**
	 * 获取sd卡总存储空间
	 * @return	字节数
	 */
	public static long getExternalTotalBytes(){
		long totalBytes=0;
		String state=Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
			File file=Environment.getExternalStorageDirectory();
			StatFs stat=new StatFs(file.getPath());
			long blockSize=stat.getBlockSize();
			// Counts every block, free or not.
			long totalBlocks=stat.getBlockCount();
			totalBytes=totalBlocks*blockSize;
		}

		return totalBytes;
	}
	
	/**
	 * 获取指定名字的图片资源id
	 * @param resourceName
	 */
	public int getDrawableId(String resourceName){
		return getResourceId("drawable", resourceName);
	}	
	
	/**
	 * 从本地资源文件中获取指定名字的某种类型资源id
	 * @param type
	 * @param resourceName
	 */
	public int getResourceId(String type,String resourceName){
		// A null, empty or blank name returns 0 without a lookup, and getIdentifier also returns 0
		// for an unknown name.
		if(resourceName==null||"".equals(resourceName.trim()))
			return 0;
		else
			return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
	}
	
	/**
	 *	 从本地资源文件中获取指定名字的颜色资源id
	 * @param resourceName
	 */
	public int getColorId(String resourceName){
		return getResourceId("color", resourceName);
	}	
	
	
}
