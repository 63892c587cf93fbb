/*
 * Stand-in for the engine's native library (libassist.so), which cannot be had: only the four
 * native methods that com.nx.assist.WebSocketcli declares. Each reports its event with the
 * handle (and the message) through android.util.Log, tag "NX", where the engine would queue it
 * for the script, and returns 0.
 */
#include <jni.h>
#include <stdio.h>

static jint report(JNIEnv *env, const char *event, jlong handle, jstring message) {
    char text[512];
    const char *msg = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    snprintf(text, sizeof text, "ws %s handle=%lld%s%s", event, (long long) handle,
             msg ? " message=" : "", msg ? msg : "");
    if (msg) (*env)->ReleaseStringUTFChars(env, message, msg);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return 0;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "NX"), (*env)->NewStringUTF(env, text));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nx_assist_WebSocketcli_nativeOpen(JNIEnv *env, jobject self, jlong handle) {
    return report(env, "open", handle, NULL);
}

JNIEXPORT jint JNICALL Java_com_nx_assist_WebSocketcli_nativeMessage(JNIEnv *env, jobject self, jlong handle, jstring message) {
    return report(env, "message", handle, message);
}

JNIEXPORT jint JNICALL Java_com_nx_assist_WebSocketcli_nativeClose(JNIEnv *env, jobject self, jlong handle) {
    return report(env, "close", handle, NULL);
}

JNIEXPORT jint JNICALL Java_com_nx_assist_WebSocketcli_nativeError(JNIEnv *env, jobject self, jlong handle) {
    return report(env, "error", handle, NULL);
}
