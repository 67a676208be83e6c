/*
 * Gives callers a copy of cached memory figures in megabytes: the app's used and allowed memory,
 * and the device's total and available memory. When the last refresh is more than five seconds
 * old, getMemory starts a background thread to refresh the cache, but it returns the current cache
 * at once, so a caller sees the new values only on a later call. The refresh and the copy share
 * the manager's monitor, and threadRequesting keeps a second refresh from starting while one is
 * running.
 */
package com.orange.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryManager {
	/**
	 * All four fields are in megabytes; apkMemory holds the per-app memory class.
	 */
	public class MemoryBean implements Serializable  {
		public long apkUsedMemory;
		public long apkMemory;
		public long mobileAvaliMemory;
		public long mobileMemory;
	}
	
	
	/**
	 * Written only by the refresh thread and read only through returnMemoryData, both under the
	 * manager's monitor.
	 */
	private MemoryBean memoryBean = new MemoryBean();
	private AtomicBoolean threadRequesting = new AtomicBoolean(false);

	private static MemoryManager instance = new MemoryManager();
	
	private MemoryManager(){}
	public static MemoryManager getInstance(){
		return instance;
	}
	
	private Context context;
	
	
	
	public MemoryBean getMemory(Context context){
		// The application context is kept because the refresh thread still uses it for
		// ActivityManager after this call has returned.
		this.context = context.getApplicationContext();
				
		
		long currentTime = System.currentTimeMillis();
		// lastTime starts at 0, so the first call always refreshes and, since the thread has not
		// finished yet, returns all zeros.
		if(currentTime - lastTime > 5000){ //每5秒更新一次内存信息
			if(threadRequesting.get()) return returnMemoryData();  //线程请求中,避免请求冲突
			threadRequesting.set(true);
			try{
				Thread memoryThread= new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							//应用已用内存 native+javaheap+stack+code+其他
							long apkUsedMemory = getApkUsedMemory();
							long apkMaxMemory = getApkMaxMemory(); //apk最大内存
							long mobileTotalMemory = getMobileTotalMemory();
							long mobileAvaliMemory = getMobileAvaliMemory();

							// The figures are read before this lock is taken, but each getter is
							// synchronized on the same monitor, so a copy also waits while one of
							// them runs.
							synchronized (MemoryManager.this) {
								//更新数值
								memoryBean.apkMemory = apkMaxMemory;
								memoryBean.apkUsedMemory = apkUsedMemory;
								memoryBean.mobileMemory = mobileTotalMemory;
								memoryBean.mobileAvaliMemory = mobileAvaliMemory;
							}

							threadRequesting.set(false);
						}catch(Throwable t){
							t.printStackTrace();
						}


						// Set after the work is done, so the five-second gap counts from the end
						// of the last refresh.
						lastTime = System.currentTimeMillis();
					}
				});
				memoryThread.start();
			}catch (Throwable t){
				t.printStackTrace();
			}

		}

		
		return returnMemoryData();
	}
	
	private long lastTime;

	


	
	//返回缓存数据的副本
	private MemoryBean returnMemoryData(){
		synchronized (this){
			MemoryBean bean = new MemoryBean();
			bean.mobileMemory = memoryBean.mobileMemory;
			bean.mobileAvaliMemory = memoryBean.mobileAvaliMemory;
			bean.apkMemory = memoryBean.apkMemory;
			bean.apkUsedMemory = memoryBean.apkUsedMemory;
			return bean;
		}
	}

	//获取手机总内存，单位m
	private synchronized long getMobileTotalMemory(){
		try {
			String path = "/proc/meminfo";
			String firstLine = null;
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			firstLine = bufferedReader.readLine();
			// The first line looks like "MemTotal: 3882000 kB", so the second token gives 3882000
			// * 1024 bytes, which the return turns into 3791 MB.
			String[] array = firstLine.split("\\s+");

			int totalKb = Integer.parseInt(array[1]);
			long max = totalKb * (long) 1024;
			bufferedReader.close();
			return max/1024/1024;
		} catch (Throwable e) {
		}
		// Any read or parse failure gives 0.
		return 0;
	}

	//获取手机可用内存
	private synchronized long getMobileAvaliMemory(){
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			return info.availMem/1024/1024;
		}catch (Throwable t){
		}
		return 0;
	}

	//单位m
	private synchronized long getApkMaxMemory(){
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			// getMemoryClass is already in megabytes, so no conversion is needed.
			return am.getMemoryClass();
		}catch (Throwable t){
		}
		return 0;
	}
	// 获取Java堆大小
	private long getJavaHeap() {
		Runtime rt = Runtime.getRuntime();
		// Memory the Java heap has taken from the system minus its free part, that is, the bytes
		// in use.
		return rt.totalMemory() - rt.freeMemory();
	}

	// 获取native heap
	private long getNativeHeapSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	// 获取Others内存大小
	private int getOtherMemorySize() {
		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		return info.getTotalPss() - info.dalvikPss - info.nativePss;
	}

	//返回应用已用内存，单位m
	private synchronized long getApkUsedMemory(){
		try{
			long ret = getJavaHeap();
			ret += getNativeHeapSize();
			// The PSS beyond the two heaps, in kB, holds graphics, stack, code and the rest.
			ret += getOtherMemorySize() * 1024L;

			// Bytes to MB.
			return ret/1024/1024;
		}catch (Throwable t){

		}
		return 0;
	}

}
