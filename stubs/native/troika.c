/*
 * Stand-in for the Troika engine, the native library "troika" (the product's C++ engine,
 * which is not in these files). It holds only the natives that Java lines call: each one
 * reports its call and arguments through android.util.Log with the tag "troika"
 * (a byte array by its length) and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "troika"), (*env)->NewStringUTF(env, line));
}

static void reportFile(JNIEnv *env, const char *call, jstring fileName, jint value)
{
	char line[1024];
	const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
	snprintf(line, sizeof line, "%s %s %d", call, name, value);
	(*env)->ReleaseStringUTFChars(env, fileName, name);
	report(env, line);
}

#define NATIVE(cls, name) JNIEXPORT void JNICALL Java_com_valnezo_troika_##cls##_##name

NATIVE(NativeLibrary, init)(JNIEnv *env, jclass c) { report(env, "init"); }
NATIVE(NativeLibrary, resume)(JNIEnv *env, jclass c) { report(env, "resume"); }
NATIVE(NativeLibrary, pause)(JNIEnv *env, jclass c) { report(env, "pause"); }
NATIVE(NativeLibrary, deinit)(JNIEnv *env, jclass c) { report(env, "deinit"); }
NATIVE(NativeLibrary, step)(JNIEnv *env, jclass c) { report(env, "step"); }
NATIVE(NativeLibrary, locationChanged)(JNIEnv *env, jclass c) { report(env, "locationChanged"); }

NATIVE(NativeLibrary, setScreenSize)(JNIEnv *env, jclass c, jint width, jint height)
{
	char line[64];
	snprintf(line, sizeof line, "setScreenSize %d %d", width, height);
	report(env, line);
}

NATIVE(NativeLibrary, setViewportProperties)(JNIEnv *env, jclass c, jint x, jint y, jint width, jint height)
{
	char line[96];
	snprintf(line, sizeof line, "setViewportProperties %d %d %d %d", x, y, width, height);
	report(env, line);
}

NATIVE(NativeLibrary, setScreenDensity)(JNIEnv *env, jclass c, jint densityDpi)
{
	char line[64];
	snprintf(line, sizeof line, "setScreenDensity %d", densityDpi);
	report(env, line);
}

NATIVE(NativeLibrary, inputData)(JNIEnv *env, jclass c, jint action, jint index, jfloat x, jfloat y)
{
	char line[128];
	snprintf(line, sizeof line, "inputData %d %d %g %g", action, index, x, y);
	report(env, line);
}

NATIVE(NativeLibrary, inputKeyData)(JNIEnv *env, jclass c, jint action, jint key)
{
	char line[64];
	snprintf(line, sizeof line, "inputKeyData %d %d", action, key);
	report(env, line);
}

NATIVE(FilesManager, setJavaReturnedBytes)(JNIEnv *env, jclass c, jbyteArray bytes)
{
	char line[64];
	snprintf(line, sizeof line, "setJavaReturnedBytes %d", (int) (*env)->GetArrayLength(env, bytes));
	report(env, line);
}

NATIVE(DownloadingManager, setDownloadingProgress)(JNIEnv *env, jclass c, jstring fileName, jint progress)
{
	reportFile(env, "setDownloadingProgress", fileName, progress);
}

NATIVE(DownloadingManager, setIsDownloadCompleted)(JNIEnv *env, jclass c, jstring fileName, jint isCompleted)
{
	reportFile(env, "setIsDownloadCompleted", fileName, isCompleted);
}

NATIVE(DownloadingManager, errorOccured)(JNIEnv *env, jclass c, jstring fileName, jint errorCode)
{
	reportFile(env, "errorOccured", fileName, errorCode);
}
