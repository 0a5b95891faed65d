/*
 * Holds process-wide settings and session values as static fields that any class can read and,
 * except for the final ones, reassign, so each change is seen by every user of the class in the
 * process. Non-final fields start with the values below and the static block.
 */
package com.zalnerex.rsyexams;

public class Constant {
	/**
	 * 是否是debug status
	 */
	public static final boolean isDebug=false;
	public static final int TAGSUCCESS=1;
	public static final int TAGFAIL=2;
	public static final int TAGFINISH=3;
	public static final int TAGEXAM_DOWNLOAD_FAIL=4;
	public static final int TAG_EXAM_IS_HAVING=1;
	public static final int TAG_EXAM_FAIL=2;
	public static final int TAG_EXAM_FINISH=3;
	public static final int TAG_EXAM_UNFINISH=4;
	/**日志 tag*/
	public static final String TAG="RsyExams";
	public static final String DATABASE_NAME="zalnerex.db";
	public static String xuehaidatasavepath="zalnerex";
	public static String xuehaidatabasesavepath="databases";
	public static String xuehaidatafilebasepath="filebases";
	public static String versionextname="";
	public static int System_Interfaces_Cache_Flag=0;
	public static final boolean Sys_Sqlcrypt_flag=true;
	public static String URL="";
	/**
	 * Computed once when the class initializes, from URL's initial empty value, so WebURL starts
	 * as "/interfaces/" and does not follow later assignments to URL; reassign both together.
	 */
	public static String WebURL=URL+"/interfaces/";
	public static int page=1;
	public static final int pageSize=15;
	public static boolean isCompress=true;
	public static boolean isUnGzip=true;
	public static final int buffSize=8192;
	
	public static int processxmldatatimeout=10;
	
	public static int totalExams=0;
	public static int totalUpdateExams=0;
	
	
	public static String school_id="0";
	
	
	public static boolean synData=true;
	public static String ex_machine_code;
	public static String ad_source_id="";
	public static String tr_id="";
	public static boolean isJINRead=true;
	
	static{
		// Static initializers run in textual order, so this block overrides the path values set
		// above; because the flag is final and true, the databases_sqlcrypt path and the sqlcrypt
		// suffix are always in effect.
		if(Sys_Sqlcrypt_flag){
		     xuehaidatasavepath="zalnerex";
		     xuehaidatabasesavepath="databases_sqlcrypt";
		     versionextname="sqlcrypt";
		}
	 }
	public static String webLoginUrl="";
	public static String System_Interfaces_Auth_Key_Code="";
	public static UserType userType=UserType.Unknown;
	
	public static String usId ="";
	public static String usUid ="";
	public static String usName ="";
	public static String usPassword ="";
	public static String usSessionId ="";
	
}
