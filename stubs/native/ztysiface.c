/*
 * Stand-in for the maker's native library libztysiface, which can't be had: JNI glue for the
 * natives of com.zalnerex.ZtysLib.ZtysCFace that the app calls. Each one forwards to
 * com.zalnerex.nativestub.ZtysNative (stubs/java), which runs the downloads, queues their events
 * and, inside JNILibRunMsg, hands them to the object's CallZtyLibEvent.
 */
#include <jni.h>

#define IMPL "com/zalnerex/nativestub/ZtysNative"

static jmethodID impl(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, IMPL);
	return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_ZtysLib_ZtysCFace_JNILibInit(JNIEnv *env, jobject self, jstring param)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "init", "(Ljava/lang/String;)I");
	return m ? (*env)->CallStaticIntMethod(env, cls, m, param) : -1;
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_ZtysLib_ZtysCFace_JNILibUnInit(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "unInit", "()I");
	return m ? (*env)->CallStaticIntMethod(env, cls, m) : -1;
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_ZtysLib_ZtysCFace_JNICurlHttp(JNIEnv *env, jobject self, jint taskId, jstring url, jint type,
		jstring savePath)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "curlHttp", "(ILjava/lang/String;ILjava/lang/String;)I");
	return m ? (*env)->CallStaticIntMethod(env, cls, m, taskId, url, type, savePath) : -1;
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_ZtysLib_ZtysCFace_JNILibRunMsg(JNIEnv *env, jobject self, jint max)
{
	jclass cls;
	jmethodID m = impl(env, &cls, "runMsg", "(Lcom/zalnerex/ZtysLib/ZtysCFace;I)I");
	return m ? (*env)->CallStaticIntMethod(env, cls, m, self, max) : -1;
}
