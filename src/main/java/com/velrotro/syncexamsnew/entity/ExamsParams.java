/*
 * Holds the settings for syncing one exam set: server address, user identity, device and school
 * ids, thread count, timeout, database version and encryption flag. From these it builds the
 * download URLs, local file names and paths, and update keys. Database paths start from
 * getBaseDBPath and media paths from getBaseMediaPath, and both are worked out by ZtyDBHelper on
 * every call, so usId, schoolId, appPackage, trId and dbVersion must be set before any path method
 * is used. The previous database is kept as the local path plus "_back": resetBackDBFile moves the
 * current file aside, checkAndRevertBackDBFile puts it back, and deleteBackDBFile discards it.
 */
package com.velrotro.syncexamsnew.entity;

import android.util.Log;

import com.velrotro.syncexamsnew.db.ZtyDBHelper;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.syncexamsnew.util.LOG;
import com.zalnerex.crashhandler.util.FileUtil;

import java.io.File;

public class ExamsParams {

	/**
	 * 服务器地址
	 * String
	 */
	private String url;
	
	/**
	 * 用户id String
	 */
	private String usId;
	
	/**
	 * 用户UID
	 */
	private String usUId;
	
	/**
	 * 用户token String
	 */
	private String session;
	
	/**
	 * 用户类型
	 * UserType
	 */
	private UserType userType;
	
	/**
	 * 用户ID String
	 */
	private String trId;
	
	/**
	 * keycode String
	 */
	private String keyCode;
	
	/**
	 * 机器码 String
	 */
	private String machineCode;
	
	/**
	 * 学校id String
	 */
	private String schoolId;
	
	/**
	 * 缓存标志
	 */
	private int cacheFlag;
	
	/**
	 * A non-null, non-empty value is what makes isCheckAppUpdate return true.
	 */
	private String cpUpId;
	
	private String newrdUpId;
	private String rdUpId;
	
	/**
	 * 线程数
	 */
	private int threadNumber;
	
	/**
	 * 包名
	 */
	private String appPackage;
	
	/**
	 * 超时
	 */
	private int timeout;
	
	/**
	 * 存在音频
	 */
	private boolean existMedia;
	
	/**
	 * 数据库版本
	 */
	private int dbVersion;
	
	/**
	 * 是否加密
	 */
	private boolean encrypt;
	
	/**
	 * 媒体文件地址是否有效
	 */
	private boolean mediaUrlValidate;
	
	/**
	 * 数据库文件地址是否有效
	 */
	private boolean dbUrlValidate;
	
	/**
	 * Leaves every field at the Java default (null, 0 or false); threadNumber and timeout do not
	 * get the class defaults here, so they must be set through setters.
	 */
	public ExamsParams(){
		
	}
	
	
	/**
	 * Timeout filled in by the 13-argument constructor, which takes none from its caller.
	 */
	private static final int DEFAULT_TIMEOUT_NUMBER = 25; 
	
	/**
	 * Thread count filled in by both shorter constructors.
	 */
	private static final int DEFAULT_Thread_NUMBER = 5;
	
	/**
	 * Keeps the caller's timeout and uses 5 threads; this signature takes existMedia before
	 * timeout, while the full constructor takes timeout before existMedia, so the arguments are
	 * reordered when passed on.
	 */
	public ExamsParams(String url, String usId,String usUId, String session, UserType userType, String trId, String keyCode,
			String machineCode, String schoolId, int cacheFlag,
			boolean existMedia, int timeout, int dbVersion, boolean encrypt) {
		this(url, usId, usUId, session, userType, trId, keyCode, machineCode, schoolId, cacheFlag,DEFAULT_Thread_NUMBER, timeout,existMedia,dbVersion,encrypt);
	}
	

	public ExamsParams(String url, String usId,String usUId ,String session, UserType userType, String trId, String keyCode,
			String machineCode, String schoolId, int cacheFlag,
			boolean existMedia, int dbVersion, boolean encrypt) {
		// Fills in both defaults, giving 5 threads and a timeout of 25.
		this(url, usId, usUId, session, userType, trId, keyCode, machineCode, schoolId, cacheFlag,DEFAULT_Thread_NUMBER, DEFAULT_TIMEOUT_NUMBER,existMedia,dbVersion,encrypt);
	}

	/**
	 * No constructor sets appPackage, cpUpId, rdUpId, newrdUpId, mediaUrlValidate or
	 * dbUrlValidate; they come only from setters, and appPackage goes into every local path.
	 */
	public ExamsParams(String url, String usId,String usUId, String session, UserType userType, String trId, String keyCode,
			String machineCode, String schoolId, int cacheFlag, int threadNumber,
			int timeout,boolean existMedia, int dbVersion, boolean encrypt) {
		super();
		this.url = url;
		this.usId = usId;
		this.usUId = usUId;
		this.session = session;
		this.userType = userType;
		this.trId = trId;
		this.keyCode = keyCode;
		this.machineCode = machineCode;
		this.schoolId = schoolId;
		this.cacheFlag = cacheFlag;
		this.threadNumber = threadNumber;
		this.timeout = timeout;
		this.existMedia = existMedia;
		this.dbVersion = dbVersion;
		this.encrypt = encrypt;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUsId() {
		return usId;
	}
	
	public void setUsId(String usId) {
		this.usId = usId;
	}
	
	public String getUsUId() {
		return usUId;
	}
	
	public void setUsUId(String usUId) {
		this.usUId = usUId;
	}
	
	public String getSession() {
		return session;
	}
	
	public void setSession(String session) {
		this.session = session;
	}
	
	public UserType getUserType() {
		return userType;
	}
	
	public void setUserType(UserType userType) {
		this.userType = userType;
	}
	
	public String getTrId() {
		return trId;
	}
	
	public void setTrId(String trId) {
		this.trId = trId;
	}
	
	public String getKeyCode() {
		return keyCode;
	}
	
	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}
	
	public String getMachineCode() {
		return machineCode;
	}
	
	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}
	
	public String getSchoolId() {
		return schoolId;
	}
	
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	
	
	public int getCacheFlag() {
		return cacheFlag;
	}


	public void setCacheFlag(int cacheFlag) {
		this.cacheFlag = cacheFlag;
	}


	public int getThreadNumber() {
		return threadNumber;
	}


	public void setThreadNumber(int threadNumber) {
		this.threadNumber = threadNumber;
	}
	

	public String getAppPackage() {
		return appPackage;
	}


	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
	
	public String getCpUpId() {
		return cpUpId;
	}


	public void setCpUpId(String cpUpId) {
		this.cpUpId = cpUpId;
	}


	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * True only when cpUpId is non-null and has at least one character; for example null or ""
	 * both give false.
	 */
	public boolean isCheckAppUpdate(){
		return  ((cpUpId == null || cpUpId.length() == 0) ? false : true) ;
	}


	public String getRdUpId() {
		return rdUpId;
	}


	public void setRdUpId(String rdUpId) {
		this.rdUpId = rdUpId;
	}


	public boolean isExistMedia() {
		return existMedia;
	}


	public void setExistMedia(boolean existMedia) {
		this.existMedia = existMedia;
	}


	public String getNewrdUpId() {
		return newrdUpId;
	}


	public void setNewrdUpId(String newrdUpId) {
		this.newrdUpId = newrdUpId;
	}


	public boolean isMediaUrlValidate() {
		return mediaUrlValidate;
	}


	public void setMediaUrlValidate(boolean mediaUrlValidate) {
		this.mediaUrlValidate = mediaUrlValidate;
	}


	public boolean isDbUrlValidate() {
		return dbUrlValidate;
	}


	public void setDbUrlValidate(boolean dbUrlValidate) {
		this.dbUrlValidate = dbUrlValidate;
	}
	
	/**
	 * Returns usId only when userType equals TEACHER and the string "0" otherwise; the constant is
	 * the receiver of equals, so a null userType gives "0" without throwing.
	 */
	public String getTeacherId(){
		return UserType.TEACHER.equals(userType) ? this.usId : "0";
	}
	
	public String getStudentId(){
		return UserType.STUDENT.equals(userType) ? this.usId : "0";
	}


	public int getDbVersion() {
		return dbVersion;
	}


	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}


	public boolean isEncrypt() {
		return encrypt;
	}


	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}


	/**
	 * Parts are joined as they are, so url must already end with "/"; for example url "U/", trId
	 * "7", schoolId "3", encrypt true and machineCode "M" give
	 * U/interfaces_system/examdownload.php?tr_id=7&school_id=3&filename=book_exam7.100fen&sqlcrypt=1&devicenum=M.
	 */
	public String getDbDownloadUrl(){
		StringBuilder urlB = new StringBuilder()
		.append(getUrl())
		.append("interfaces_system/examdownload.php?tr_id=")
		.append(getTrId())
		.append("&school_id="+getSchoolId())
		.append("&filename=book_exam"+getTrId()+".100fen")
		.append("&sqlcrypt="+(isEncrypt()?1:0))
		.append("&devicenum="+getMachineCode());
		
		Log.d("getDbDownloadUrl:", "getDbDownloadUrl: " + urlB.toString());
		return urlB.toString();
	}

	/**
	 * Same endpoint as getDbDownloadUrl, but it asks for file<trId>.100fen and sends no devicenum
	 * parameter.
	 */
	public String getMediaDownloadUrl(){
		StringBuilder urlB = new StringBuilder()
		.append(getUrl())
		.append("interfaces_system/examdownload.php?tr_id=")
		.append(getTrId())
		.append("&school_id="+getSchoolId())
		.append("&filename=file"+getTrId()+".100fen")
		.append("&sqlcrypt="+(isEncrypt()?1:0));
		
		return urlB.toString();
	}
	
	public String getMediaLocalCompressPath(){
		StringBuilder sb = new StringBuilder()
		.append(getBaseMediaPath())
		.append("file")
		.append(trId)
		.append(".100fen");
		return sb.toString();
	}
	
	public String getMediaLocalTempCompressPath(){
		StringBuilder sb = new StringBuilder()
		.append(getBaseMediaPath())
		.append(File.separator)
		.append("file")
		.append(trId)
		.append(".100fentemp");
		return sb.toString();
	}
	
	/**
	 * Matches the filename parameter of getDbDownloadUrl; for example trId "7" gives
	 * book_exam7.100fen.
	 */
	public String getDBName(){
		StringBuilder sb = new StringBuilder().append("book_exam").append(trId).append(".100fen");
		return sb.toString();
	}
	
	/**
	 * Also the prefix deleteBackDBFile matches, followed by a dot, when it looks for side files
	 * such as book_exam7.db.x.
	 */
	public String getDBRealmName(){
		StringBuilder sb = new StringBuilder().append("book_exam").append(trId).append(".db");
		return sb.toString();
	}
	
	/**
	 * The downloaded archive sits in the base DB directory; getDBLocalTempCompressPath differs
	 * only in the .100fentemp suffix.
	 */
	public String getDBLocalCompressPath(){
		StringBuilder sb = new StringBuilder()
		.append(getBaseDBPath())
		.append(File.separator)
		.append("book_exam")
		.append(trId)
		.append(".100fen");
		return sb.toString();
	}
	
	public String getDBLocalTempCompressPath(){
		StringBuilder sb = new StringBuilder()
		.append(getBaseDBPath())
		.append(File.separator)
		.append("book_exam")
		.append(trId)
		.append(".100fentemp");
		return sb.toString();
	}
	
	/**
	 * A new ZtyDBHelper is asked each time, so a change to usId, schoolId, appPackage or dbVersion
	 * shows up in the very next path.
	 */
	public String getBaseDBPath(){
		return new ZtyDBHelper().getExamDBPath(usId, schoolId, appPackage, dbVersion);
	}
	
	/**
	 * Static form for callers without an instance; appending "" turns a null usId or schoolId into
	 * the text "null" instead of passing null on.
	 */
	public static String getBaseDBPath(String usId, String schoolId, String appPackage, int dbVersion){
		return new ZtyDBHelper().getExamDBPath(usId+"", schoolId+"", appPackage, dbVersion);
	}
	
	public String getBaseMediaPath(){
		return  new ZtyDBHelper().getExamMediaPath(trId, schoolId, appPackage);
	}
	
	/**
	 * Builds base media path + trId + separator and creates any missing directories; the path
	 * string is returned whether or not it existed before.
	 */
	public String getAndCreateMediatrPath(){
		String path = getBaseMediaPath() + trId + File.separator;
		File pathFile = new File(path);
		if(!pathFile.exists()){
			pathFile.mkdirs();
		}
		return path;
	}
	
	/**
	 * The database file that the existence, delete and backup methods work on; for example base B
	 * and trId 7 give B/book_exam7.db.
	 */
	public String getDBLocalPath(){
		StringBuilder sb = new StringBuilder()
		.append(getBaseDBPath())
		.append(File.separator)
		.append("book_exam")
		.append(trId)
		.append(".db");
		return sb.toString();
	}
	
	/**
	 * Static counterpart of getDBLocalPath that takes the identifying values directly; trId is an
	 * int here and is appended as its decimal digits.
	 */
	public static String getDBLocalPath(int trId, String usId, String schoolId,
			String appPackage, int dbVersion, boolean isEncrypt) {
		StringBuilder sb = new StringBuilder()
		.append(getBaseDBPath(usId, schoolId, appPackage, dbVersion))
		.append(File.separator)
		.append("book_exam")
		.append(trId)
		.append(".db");
		return sb.toString();
	}
	
	/**
	 * Media directory is base, separator, trId, separator, which is the folder deleteMediaFile
	 * removes.
	 */
	public String getMediaLocalPath(){
		return  getBaseMediaPath() + File.separator + trId + File.separator;
	}
	
	/**
	 * 检查数据文件，是否存在
	 * @return
	 */
	public boolean checkDbFileExist(){
		File file = new File(getDBLocalPath());
		LOG.i("检查DB文件是否存在 checkDbFileExist :"+file.exists());
		return file.exists();
	}
	
	/**
	 * 检查数据文件，是否存在
	 * @return
	 */
	public static boolean checkDbFileExist(int trId, String usId, String schoolId,
			String appPackage, int dbVersion, boolean isEncrypt){
		// Same path rule as the instance check, built from the given values.
		File file = new File(getDBLocalPath(trId, usId, schoolId, appPackage, dbVersion, isEncrypt));
		LOG.i("检查DB文件是否存在 checkDbFileExist :"+file.exists());
		return file.exists();
	}
	
	/**
	 * 删除 DB文件
	 */
	public void deleteDBFile(){
		LOG.i("删除数据库文件 deleteDBFile");
		File file = new File(getDBLocalPath());
		// File.delete simply returns false when the file is missing, so calling this before any
		// download throws nothing.
		file.delete();
	}
	
	/**
	 * 重置_back文件
	 */
	public void resetBackDBFile(){
		// Any older backup is removed first because File.renameTo may fail when the target already
		// exists on some platforms; if no current database exists, the old backup is still gone
		// and no new one is made.
		LOG.i("设置数据库文件为back deleteDBFile");
		File file = new File(getDBLocalPath());
		File backFile = new File(getDBLocalPath()+"_back");
		if(backFile.exists()){
			backFile.delete();
		}
		if(file.exists()){
			file.renameTo(backFile);
		}
	}
	
	
	/**
	 * Lets a caller decide whether checkAndRevertBackDBFile has anything to restore.
	 */
	public boolean checkBackDBFileExist(){
		File backFile = new File(getDBLocalPath()+"_back");
		return backFile.exists();
	}
	
	/**
	 * With a backup present, the current database is deleted and the backup renamed into its
	 * place; with no backup nothing changes, and the current file is left as it is.
	 */
	public void checkAndRevertBackDBFile(){
		File backFile = new File(getDBLocalPath()+"_back");
		File file = new File(getDBLocalPath());
		if(backFile.exists()){
			if(file.exists()){
				file.delete();
			}
			backFile.renameTo(file);
		}
	}
	
	/**
	 * After the backup is removed, the base DB directory is scanned for names starting with
	 * getDBRealmName() plus "."; these are only marked with deleteOnExit, so they go when the JVM
	 * exits normally, not now. A null listing, such as for a missing directory, is skipped.
	 */
	public void deleteBackDBFile(){
		File backFile = new File(getDBLocalPath()+"_back");
		if(backFile.exists()){
			backFile.delete();
		}
		File[] files = backFile.getParentFile().listFiles();
		if(files != null){
			for(File f : files){
				if(f.getName().startsWith(getDBRealmName()+".")){
					f.deleteOnExit();
				}
			}
		}
	}
	
	/**
	 * 删除 音频文件
	 */
	public void deleteMediaFile(){
		LOG.i("删除音频文件 deleteMediaFile");
		File file = new File(getMediaLocalPath());
		// The path is a directory, so its contents are removed before the directory itself.
		if(file.exists() && !FileUtil.delAll(file)){
			LOG.i("删除音频文件失败 deleteMediaFile :"+file.getPath());
		}
	}
	
	/**
	 * 得到试卷更新的 upkey
	 */
	public String getExamUpdateUpKey(){
		// Key layout is prefix, trId, dbVersion and the encrypt flag joined by underscores; for
		// example trId 7, dbVersion 3 and encrypt true give up_id_update_examtopic_7_3_1, so a
		// change to any of the three gives a new key.
		StringBuilder sb = new StringBuilder().append(KEY_UP_EXAM).append(trId).append("_").append(dbVersion).append("_").append((isEncrypt()?1:0));
		return sb.toString();
	}
	
	/**
	 * 获取重新下载的UpKey
	 * @return
	 */
	public String getReDownUpKey(){
		// Same layout with the ReDown prefix; for example trId 7, dbVersion 3 and no encryption
		// give up_id_ReDown_Examtopic_7_3_0.
		StringBuilder sb = new StringBuilder().append(KEY_UP_REDOWN_EXAM).append(trId).append("_").append(dbVersion).append("_").append((isEncrypt()?1:0));
		return sb.toString();
	}
	
	
	private static final String KEY_UP_EXAM = "up_id_update_examtopic_";
	
	private static final String KEY_UP_REDOWN_EXAM = "up_id_ReDown_Examtopic_";
}
