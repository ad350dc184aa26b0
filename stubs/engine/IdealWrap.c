/*
 * Stand-in for libIdealWrap, the game's native engine, behind com.selmeria.Ideal. It plays no
 * game: it logs every call with its arguments to android.util.Log under the tag "IdealWrap" and
 * answers plainly. onCreate succeeds and starts a fresh game; the sound manager is taken when
 * there is one; only BACK is consumed; AppUpdate keeps the game running until BACK is released.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define KEYCODE_BACK 4
#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_selmeria_Ideal_wrap_1##name(JNIEnv *env, jclass cls

static int backReleased = 0;

static void say(JNIEnv *env, const char *fmt, ...)
{
	char msg[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "IdealWrap"), (*env)->NewStringUTF(env, msg));
}

/* Copies a Java string into buf, "null" for none. */
static const char *str(JNIEnv *env, jstring s, char *buf, int size)
{
	const char *utf;
	if (s == NULL)
		return "null";
	utf = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return buf;
}

FN(jint, onCreate), jstring lib, jstring apk, jstring lang)
{
	char a[256], b[256], c[64];
	backReleased = 0;
	say(env, "onCreate %s %s %s", str(env, lib, a, sizeof a), str(env, apk, b, sizeof b), str(env, lang, c, sizeof c));
	return 0;
}

FN(jint, SetSoundManager), jobject manager)
{
	say(env, "SetSoundManager %s", manager ? "set" : "null");
	return manager != NULL;
}

FN(void, RegisterSfx), jstring name, jint res)
{
	char a[128];
	say(env, "RegisterSfx %s 0x%x", str(env, name, a, sizeof a), res);
}

FN(void, RegisterMusic), jstring name, jint res)
{
	char a[128];
	say(env, "RegisterMusic %s 0x%x", str(env, name, a, sizeof a), res);
}

FN(void, nativeGSensor), jfloat x, jfloat y, jfloat z) { say(env, "GSensor %g %g %g", x, y, z); }

FN(void, onStart)) { say(env, "onStart"); }
FN(void, onRestart)) { say(env, "onRestart"); }
FN(void, onResume)) { say(env, "onResume"); }
FN(void, onPause)) { say(env, "onPause"); }
FN(void, onStop)) { say(env, "onStop"); }
FN(void, onDestroy)) { say(env, "onDestroy"); }

FN(jint, nativeKeyDn), jint key)
{
	say(env, "KeyDn %d", key);
	return key == KEYCODE_BACK;
}

FN(jint, nativeKeyUp), jint key)
{
	say(env, "KeyUp %d", key);
	if (key == KEYCODE_BACK)
		backReleased = 1;
	return key == KEYCODE_BACK;
}

FN(void, nativeActionDn), jfloat x, jfloat y, jint id) { say(env, "ActionDn %g %g %d", x, y, id); }
FN(void, nativeActionUp), jfloat x, jfloat y, jint id) { say(env, "ActionUp %g %g %d", x, y, id); }
FN(void, nativeActionMove), jfloat x, jfloat y, jint id) { say(env, "ActionMove %g %g %d", x, y, id); }

FN(void, OnSurfaceCreated)) { say(env, "OnSurfaceCreated"); }
FN(void, OnSurfaceChanged), jint format, jint w, jint h) { say(env, "OnSurfaceChanged %d %d %d", format, w, h); }
FN(void, OnSurfaceDestroyed)) { say(env, "OnSurfaceDestroyed"); }

FN(jint, AppUpdate))
{
	say(env, "AppUpdate %d", !backReleased);
	return !backReleased;
}
