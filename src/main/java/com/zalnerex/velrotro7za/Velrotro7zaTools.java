/*
 * Declares entry points in the velrotro7za native library that run a command string and compress
 * or extract files and directories, each returning an int status. The library loads once, when the
 * class initializes.
 */
package com.zalnerex.velrotro7za;

public class Velrotro7zaTools {

	private static String JNI_TAG = "libzhitongyun7zajni";
	static { // 加载本地库
		System.loadLibrary("velrotro7za");
	}

	public static native int run(String command);// 执行命令方法入口

	public static native int UnCompressFile(String path, String destination_path);// 解压文件

	public static native int UnCompressDir(String path, String destination_path);// 解压文件夹

	// 指定目录文件或者文件夹压缩
	public static native int CompressDir(String path, String destination_path);

	public static native int CompressFile(String path, String destination_path);

	public static native int CompressFileNoPass(String destination_path, String code);// 压缩文件

	public static native int CompressDirNoPass(String destination_path, String code);// 压缩文件夹

}
