/*
 * Stand-in for the maker's native library libvelrotro7za (a 7-Zip build), which can't be had: JNI
 * glue for the static natives of com.zalnerex.velrotro7za.Velrotro7zaTools that the app calls,
 * UnCompressFile and UnCompressDir (output folder first, then the archive). Both forward to
 * com.zalnerex.nativestub.SevenZaNative.unCompress (stubs/java), which unpacks the 7z archive.
 */
#include <jni.h>

static jint unCompress(JNIEnv *env, jstring outDir, jstring archive)
{
	jclass cls = (*env)->FindClass(env, "com/zalnerex/nativestub/SevenZaNative");
	jmethodID m = cls ? (*env)->GetStaticMethodID(env, cls, "unCompress",
			"(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
	return m ? (*env)->CallStaticIntMethod(env, cls, m, outDir, archive) : -1;
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_velrotro7za_Velrotro7zaTools_UnCompressFile(JNIEnv *env, jclass self, jstring outDir,
		jstring archive)
{
	return unCompress(env, outDir, archive);
}

JNIEXPORT jint JNICALL
Java_com_zalnerex_velrotro7za_Velrotro7zaTools_UnCompressDir(JNIEnv *env, jclass self, jstring outDir,
		jstring archive)
{
	return unCompress(env, outDir, archive);
}
