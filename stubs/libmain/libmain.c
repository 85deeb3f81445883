/*
 * Stand-in for the native game engine libmain.so, which is not rebuilt here. It implements every
 * native method that the Java side calls and prints one line for each call, naming it and its
 * arguments, through Java's System.out ("engine: ..." for the engine, "lua N: ..." for Lua).
 * nativeRender waits one frame (16 ms) and returns true; nothing is drawn. nativePause answers true,
 * the engine asking to quit, while the system property engine.quitOnPause is "true".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define CRY(name) Java_com_pelnefen_player_CryPlayer_##name

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[4096];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* String.valueOf(obj) into buf, so that any object can be named in a line. */
static const char *text(JNIEnv *env, jobject obj, char *buf, size_t size)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring str = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, obj);
    const char *chars = (*env)->GetStringUTFChars(env, str, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, str, chars);
    return buf;
}

#define TEXT(obj, buf) text(env, obj, buf, sizeof buf)

JNIEXPORT jboolean JNICALL Java_com_pelnefen_player_NativeLoader_load(JNIEnv *env, jclass cls, jstring libDir)
{
    char a[1024];
    say(env, "engine: load %s", TEXT(libDir, a));
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_pelnefen_player_NativeLoader_unload(JNIEnv *env, jclass cls)
{
    say(env, "engine: unload");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_pelnefen_player_ReflectionHelper_nativeCallLuaFunctionWithString(JNIEnv *env, jclass cls, jint function, jstring value)
{
    char a[3072];
    say(env, "lua %d: %s", function, TEXT(value, a));
}

JNIEXPORT void JNICALL CRY(UnitySendMessage)(JNIEnv *env, jclass cls, jstring object, jstring method, jstring message)
{
    char a[512], b[512], c[2048];
    say(env, "engine: UnitySendMessage %s %s %s", TEXT(object, a), TEXT(method, b), TEXT(message, c));
}

JNIEXPORT jboolean JNICALL CRY(nativeRender)(JNIEnv *env, jobject self)
{
    usleep(16000);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL CRY(nativePause)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativePause");
    jclass boolean = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID getBoolean = (*env)->GetStaticMethodID(env, boolean, "getBoolean", "(Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, boolean, getBoolean, (*env)->NewStringUTF(env, "engine.quitOnPause"));
}

JNIEXPORT jboolean JNICALL CRY(nativeInjectEvent)(JNIEnv *env, jobject self, jobject event)
{
    char a[2048];
    say(env, "engine: nativeInjectEvent %s", TEXT(event, a));
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL CRY(nativeActivityIndicatorStyle)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeActivityIndicatorStyle");
    return 0;
}

JNIEXPORT jint JNICALL CRY(nativeRequestedAA)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeRequestedAA");
    return 0;
}

JNIEXPORT jboolean JNICALL CRY(nativeRequested32bitDisplayBuffer)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeRequested32bitDisplayBuffer");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL CRY(nativeResume)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeResume");
}

JNIEXPORT void JNICALL CRY(nativeDone)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeDone");
}

JNIEXPORT void JNICALL CRY(nativeSoftInputClosed)(JNIEnv *env, jobject self)
{
    say(env, "engine: nativeSoftInputClosed");
}

JNIEXPORT void JNICALL CRY(nativeFocusChanged)(JNIEnv *env, jobject self, jboolean focus)
{
    say(env, "engine: nativeFocusChanged %s", focus ? "true" : "false");
}

JNIEXPORT void JNICALL CRY(nativeForwardEventsToDalvik)(JNIEnv *env, jobject self, jboolean enable)
{
    say(env, "engine: nativeForwardEventsToDalvik %s", enable ? "true" : "false");
}

JNIEXPORT void JNICALL CRY(nativeSetInputCanceled)(JNIEnv *env, jobject self, jboolean canceled)
{
    say(env, "engine: nativeSetInputCanceled %s", canceled ? "true" : "false");
}

JNIEXPORT void JNICALL CRY(nativeDeviceOrientation)(JNIEnv *env, jobject self, jint orientation)
{
    say(env, "engine: nativeDeviceOrientation %d", orientation);
}

JNIEXPORT void JNICALL CRY(nativeSetDefaultDisplay)(JNIEnv *env, jobject self, jint display)
{
    say(env, "engine: nativeSetDefaultDisplay %d", display);
}

JNIEXPORT void JNICALL CRY(nativeSetLocationStatus)(JNIEnv *env, jobject self, jint status)
{
    say(env, "engine: nativeSetLocationStatus %d", status);
}

JNIEXPORT void JNICALL CRY(nativeSetTouchDeltaY)(JNIEnv *env, jobject self, jfloat delta)
{
    say(env, "engine: nativeSetTouchDeltaY %g", delta);
}

JNIEXPORT void JNICALL CRY(nativeResize)(JNIEnv *env, jobject self, jint width, jint height, jint viewWidth, jint viewHeight)
{
    say(env, "engine: nativeResize %d %d %d %d", width, height, viewWidth, viewHeight);
}

JNIEXPORT void JNICALL CRY(nativeSetLocation)(JNIEnv *env, jobject self, jfloat latitude, jfloat longitude, jfloat altitude,
    jfloat horizontalAccuracy, jdouble timestamp, jfloat verticalAccuracy)
{
    say(env, "engine: nativeSetLocation %g %g %g %g %.3f %g", latitude, longitude, altitude, horizontalAccuracy, timestamp, verticalAccuracy);
}

JNIEXPORT void JNICALL CRY(nativeVideoFrameCallback)(JNIEnv *env, jobject self, jint deviceId, jbyteArray data, jint width, jint height)
{
    say(env, "engine: nativeVideoFrameCallback %d %d bytes %d %d", deviceId, (*env)->GetArrayLength(env, data), width, height);
}

/* The calls that take one object or string, named with its text. */
#define NAMED(name, type) \
    JNIEXPORT void JNICALL CRY(name)(JNIEnv *env, jobject self, type arg) \
    { \
        char a[2048]; \
        say(env, "engine: " #name " %s", TEXT(arg, a)); \
    }

NAMED(nativeRecreateGfxState, jobject)
NAMED(nativeSetInputString, jstring)
NAMED(nativeInitWWW, jclass)
NAMED(nativeSetExtras, jobject)
NAMED(nativeFile, jstring)
NAMED(initJni, jobject)
