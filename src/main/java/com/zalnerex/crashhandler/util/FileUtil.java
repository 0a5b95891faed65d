/*
 * Builds paths under the external storage root, which the singleton constructor captures once, and
 * uses them to create, check, read, write, copy and delete files and directories. Most instance
 * methods join the cached root, a directory name, a separator and a file name, so dir is expected
 * to be relative with no leading separator. The two-argument write2SD first creates the directory
 * chain, then the file, then hands off to the byte-array overload. That overload writes only when
 * the storage state captured at construction was mounted and free space exceeds the data length.
 */
package com.zalnerex.crashhandler.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	//SD卡目录
	private String SDCardRoot;
	//单例实例
	private static FileUtil fileUtil = null;

	/**
	 * Read once in the constructor and never refreshed by these methods; getSDAvailableSize and
	 * write2SD compare it with MEDIA_MOUNTED.
	 */
	String SDStateString;
	
	/**
	 * 递归删除文件夹
	 * @param dirdoc 文件夹路径
	 * @return  true为删除成功，false失败
	 */
	public static boolean delAll(File dirdoc) {
		boolean bea = false;
		// A path that does not exist returns false, not true.
		if (dirdoc.exists()) {
			File[] files = null;

			// A plain delete succeeds for files and empty directories, so children are removed and
			// the delete retried only when this first attempt fails.
			boolean rslt = dirdoc.delete();

			if (!rslt) {
				files = dirdoc.listFiles();
				// listFiles gives null for a non-directory or on an I/O error, and that case
				// counts as having no children.
				int len = files == null ? 0 : files.length;
				for (int j = 0; j <= len - 1; j++) {
					if (files[j].isDirectory()) {
						// Nested directories are emptied recursively before their own delete on
						// the next line; failures on children are ignored, so the result depends
						// only on the final delete of dirdoc.
						delAll(files[j]);
					}
					files[j].delete();
				}
				rslt = dirdoc.delete();
			}

			if (rslt) {
				bea = true;
			}
		}
		return bea;
	}

	/**
	 * 获取单例FileUtil
	 * @return FileUtil 单例
	 */
	public synchronized static FileUtil getInstance() {
		// Created lazily under the class lock, so the root path and storage state are fixed at the
		// first call.
		if (fileUtil == null) {
			fileUtil = new FileUtil();
		}
		return fileUtil;
	}

	/**
	 * 构造器
	 */
	private FileUtil() {
		//得到当前外部存储设备的目录
		// /SDCARD
		SDCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		//SD卡状态
		SDStateString = Environment.getExternalStorageState();
	}

	public String getSDCardRoot() {
		return SDCardRoot;
	}

	/**
	 * 在SD卡上创建文件
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public File createFileInSDCard(String dir,String fileName) throws IOException {
		File file = new File(SDCardRoot + dir + File.separator + fileName);//要创建的文件

		// The boolean result is ignored, so an existing file is returned unchanged; a missing
		// parent directory makes this throw IOException.
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 *            String dirName
	 * @return {@link File}
	 */
	public File creatSDDir(String dir) {
		// For dir "logs" this is the root plus "logs/"; File drops the trailing separator, so it
		// names the same directory.
		File dirFile = new File(SDCardRoot + dir + File.separator);//创建的目录
		System.out.println("SD路径："+SDCardRoot + dir + File.separator);
		return creatSDDir(dirFile);
	}

	/**
	 * 创建父目录
	 * @param dirFile
	 * @return
	 */
	public File creatSDDir(File dirFile) {
		if (!dirFile.exists()) {
			// Parents are created before the child; mkdirs results are ignored, so the returned
			// File may still not exist.
			creatSDDir(dirFile.getParentFile());
			dirFile.mkdirs();
		}
		return dirFile;
	}

	/**
	 * 删除目录及目录下的文件
	 */
	public void deleteFile(File file) {
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			// Children go first, depth-first, so each directory is already empty when its own
			// delete runs.
			for (File file2 : files) {
				deleteFile(file2);
			}
		}
		file.delete();
	}


	/**
	 * 文件是否存在
	 *            String dirName
	 * @param fileName
	 * @return boolean
	 */
	public boolean isFileExist(String dir, String fileName) {
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 文件是否存在
	 * @param fullname
	 * @return
	 */
	public boolean isFileExist(String fullname) {
		File file = new File(fullname);
		return file.exists();
	}

	/**
	 *            String Dir
	 * @param fileName
	 * @return File
	 */
	public File getFile(String dir, String fileName)//得到文件
	{
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		return file;
	}

	public String getFilePath(String dir, String fileName){
		return SDCardRoot + dir + File.separator + fileName;
	}

	/**
	 * Unlike the two-argument form, no separator is added after dir: "logs" gives the root plus
	 * "logs", while getFilePath("logs", name) gives the root plus "logs/" plus name.
	 */
	public String getFilePath(String dir){
		return SDCardRoot + dir;
	}

	/**
	 * 获取sd卡剩余空间大小（B）
	 * @return long
	 */
	public long getSDAvailableSize() //获取sd卡剩余空间大小
	{
		long nAvailaBlock;
		long aa;
		String status = SDStateString;
		// Uses the state captured at construction, so this returns 0 whenever that state was not
		// mounted.
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) //如果状态不是mounted，无法读写 
		{
			//取得sdcard文件路径
			File pathFile = android.os.Environment.getExternalStorageDirectory();
			// StatFs is queried on every call, so the free space is current. Both counts are held
			// as long before multiplying: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes
			// without int overflow.
			android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
			//获取SDCard上每个block的SIZE
			long nBlocSize = statfs.getBlockSize();
			//获取可供程序使用的Block的数量
			nAvailaBlock = statfs.getAvailableBlocks();
			//计算 SDCard剩余大小（B）
			aa = nAvailaBlock * nBlocSize;
		} else {
			aa = 0;
		}
		return aa;
	}

	/**
	 * 将字节数组写入到SD卡中
	 * @param fileName
	 * @param input 
	 * @return 是否写入成功
	 */
	public boolean write2SD(String dir,String fileName, byte[] input) {
		File file = null;
		// Making the directories first keeps createFileInSDCard from failing on a missing parent.
		creatSDDir(dir);
		
		try {
			file = createFileInSDCard(dir,fileName);
		} catch (IOException e) {
			Log.e(this.getClass().getName(), e.getLocalizedMessage());
			// Any IOException while creating the file ends with false before anything is written.
			return false;
		}
		
		return write2SD(file,input);
	}

	public boolean write2SD(File file, byte[] input) {
		OutputStream output = null;
		boolean flag = false;
		// Null input skips all work and returns false.
		if(input != null){
		if (!file.exists()) {
			try {
				// A failed create is only printed; the FileOutputStream below creates the file
				// itself or throws.
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}


		try {
			// Writes only if input is strictly smaller than free space, so 100 bytes with exactly
			// 100 free is refused and false is returned with the file untouched.
			if (SDStateString.equals(android.os.Environment.MEDIA_MOUNTED) && input.length < getSDAvailableSize()) {
				// Without append mode this truncates any existing content.
				output = new BufferedOutputStream(new FileOutputStream(file));
				output.write(input);
				output.flush();
				// The flag is set only after write and flush succeed; a failure while closing in
				// finally leaves it true.
				flag = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		}
		return flag;
	}

	/**
	 * 
	 * @param fileName
	 * @return byte[]
	 */
	public byte[] readFromSD(String dir,String fileName) {
		File file = new File(SDCardRoot + dir +File.separator+ fileName);
		return readFromSD(file);
	}

	public byte[] readFromSD(File file) {
		byte[] temp = null;
		// A missing file returns null, and so does any read error below.
		if (!file.exists()) {
			return null;
		}
		InputStream input = null;
		try {
			input = new BufferedInputStream(new FileInputStream(file));
			// The buffer is sized by available() and filled by one read call, so an empty file
			// yields a zero-length array rather than null.
			temp = new byte[input.available()];
			input.read(temp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			temp = null;
		} catch (IOException e) {
			e.printStackTrace();
			temp = null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return temp;
	}
	
	/*
	 * 复制sdcard文件
	 * @param fromFile 源文件路径
	 * @param toFile 目标文件路径
	 */
	public static boolean CopySdcardFile(String fromFile,String toFile)
	{
		boolean result=false;
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			// Creates or truncates the target; its parent directory must already exist.
			fosto= new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			// Copies 1024 bytes at a time until read stops returning a positive count: a 2500-byte
			// file is written as 1024, 1024 and 452.
			while ((c = fosfrom.read(bt)) > 0)
				fosto.write(bt, 0, c);
			fosfrom.close();
			fosto.close();
			Log.d("debug", "复制成功");
			// The finally block still runs after this return and closes both streams again; a
			// second close on these streams does nothing.
			return true;
		} catch (Exception ex) {
			// Any failure, such as a missing source, falls through to return result, which is
			// still false.
			Log.d("debug", "复制失败");
		} finally {
			if (fosfrom != null) {
				try {
					fosfrom.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fosto != null) {
				try {
					fosto.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}

}
