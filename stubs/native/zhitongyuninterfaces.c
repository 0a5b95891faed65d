/*
 * Stand-in for the maker's native library libzhitongyuninterfaces, which can't be had: JNI glue
 * for the natives of com.zalnerex.zhitongyuninterfaces.VelroTroTools that the app calls. Each one
 * forwards to com.zalnerex.nativestub.InterfacesNative (stubs/java), which does the work and calls
 * the object's Call...Jni methods back.
 */
#include <jni.h>

#define IMPL "com/zalnerex/nativestub/InterfacesNative"
#define STR "Ljava/lang/String;"
#define TOOLS "Lcom/zalnerex/zhitongyuninterfaces/VelroTroTools;"

/* The static method name/sig of InterfacesNative, found through the caller's class loader. */
static jmethodID impl(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, IMPL);
	return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

JNIEXPORT jobjectArray JNICALL
Java_com_zalnerex_zhitongyuninterfaces_VelroTroTools_JNIOperateInterfaceContent(JNIEnv *env, jobject self,
		jstring url, jstring body, jint timeout, jint cacheFlag)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "operate", "(" STR STR "II)[" STR);
	return m ? (*env)->CallStaticObjectMethod(env, cls, m, url, body, timeout, cacheFlag) : NULL;
}

JNIEXPORT jobjectArray JNICALL
Java_com_zalnerex_zhitongyuninterfaces_VelroTroTools_JNIMultiOperateInterfaceContentByPthread(JNIEnv *env,
		jobject self, jobjectArray urls, jobjectArray bodies, jint timeout, jstring saveDir, jobjectArray fileKeys,
		jobjectArray rows, jint threadCount, jint cacheFlag)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "multiOperate",
			"(" TOOLS "[" STR "[" STR "I" STR "[" STR "[[Ljava/lang/Object;II)[" STR);
	return m ? (*env)->CallStaticObjectMethod(env, cls, m, self, urls, bodies, timeout, saveDir, fileKeys, rows,
			threadCount, cacheFlag) : NULL;
}

JNIEXPORT jobjectArray JNICALL
Java_com_zalnerex_zhitongyuninterfaces_VelroTroTools_JNIMultiDownLoadFromMongodbFileByPthread(JNIEnv *env,
		jobject self, jobjectArray urls, jobjectArray savePaths, jint timeout, jint options, jobjectArray rows,
		jint threadCount)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "multiDownload", "(" TOOLS "[" STR "[" STR "II[[Ljava/lang/Object;I)[" STR);
	return m ? (*env)->CallStaticObjectMethod(env, cls, m, self, urls, savePaths, timeout, options, rows,
			threadCount) : NULL;
}

JNIEXPORT jstring JNICALL
Java_com_zalnerex_zhitongyuninterfaces_VelroTroTools_JNIGetWebAuthKeyCodeSchool(JNIEnv *env, jobject self,
		jstring baseUrl, jstring command, jint timeout)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "webAuthKeyCodeSchool", "(" STR STR "I)" STR);
	return m ? (*env)->CallStaticObjectMethod(env, cls, m, baseUrl, command, timeout) : NULL;
}
