package com.velrotro.syncexamsnew.db;

import android.os.Environment;

import java.io.File;

/**
 * 为了处理获取与保存文件用的。
 */
public class ZtyDBHelper {
	public static final int DBVERSION = 1;
	private static final String TK_DATABASE = "zhitongyunbook.realm";
	public static final String dbPassWord = "1234567890123456789012345678901234567890123456789012345678901234";
	public static String xuehaidatasavepath = "zalnerex";//路径名	 
	public static String xuehaidatabasesavepath = "databases";
	public static String xuehaidatafilebasepath = "filebases";
	/**
	 * 获取考试数据的文件地址
	 * @param usId
	 * @param schooldId
	 * @param appPackage
	 * @param dbVersion
	 * @return
	 */
	public  String  getExamDBPath(String usId,String schooldId,String appPackage,int dbVersion)
	{	
		String dataBaseDir="";//返回的文件地址
		// Example: usId "7", schooldId "3", appPackage "pkg" and dbVersion 1 give
		// "<external storage>/zalnerex/3/databases/pkg/7/1/". The trailing separator lets getExamDBName be
		// appended directly.
		dataBaseDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+xuehaidatasavepath+File.separator+schooldId+File.separator+xuehaidatabasesavepath+
		File.separator+appPackage+File.separator+usId+File.separator+dbVersion+File.separator;
		return dataBaseDir;
	}
	/**
	 * 获取考试数据的文件名称
	 * @param trId
	 * @return
	 */
	public String  getExamDBName(String trId)
	{
		// trId "12" gives "book_exam12.db".
		return "book_exam"+trId+".db";
	}
	/**
	 * 获取考试媒体文件的保存目录
	 * @param usId
	 * @param schooldId
	 * @param appPackage
	 * @return
	 */
	public String getExamMediaPath(String usId,String schooldId,String appPackage)
	{	
		String dataBaseDir="";//返回的文件地址
		// One folder per school and package, with no user or version level, e.g.
		// "<external storage>/zalnerex/3/filebases/pkg/".
		dataBaseDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+xuehaidatasavepath+File.separator+schooldId+File.separator+xuehaidatafilebasepath+
				File.separator+appPackage+File.separator;
		return dataBaseDir;
	}
	/**
	 * 检查数据库文件是否存在
	 */
	public static boolean checkDataBaseExsit(String usId,String schooId,String appPackage,String trId,int dbVersion) {
		ZtyDBHelper dbHelper=new ZtyDBHelper();
		// This only checks that the file exists. The file is not opened.
		String dname= dbHelper.getExamDBPath(usId,schooId,appPackage,dbVersion)+ dbHelper.getExamDBName(trId);
		File file=new File(dname);
		boolean exsit=file.exists();
		return exsit;
	}
	
}
