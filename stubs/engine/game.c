/*
 * Stand-in for the game engine's native library (libgame.so). Each native that the Java side
 * declares prints "engine: name(args)" to stderr and stores its args, '|'-joined, in the Java
 * system property "engine.<name>".
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void text(JNIEnv *env, jstring s, char *out, size_t size)
{
	const char *chars;

	if (s == NULL) {
		snprintf(out, size, "null");
		return;
	}
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(out, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void report(JNIEnv *env, const char *name, int count, const char **args)
{
	char joined[1024] = "", shown[1024] = "", key[64];
	jclass system;
	jmethodID setProperty;
	size_t n;
	int i;

	for (i = 0; i < count; i++) {
		n = strlen(joined);
		snprintf(joined + n, sizeof joined - n, "%s%s", i ? "|" : "", args[i]);
		n = strlen(shown);
		snprintf(shown + n, sizeof shown - n, "%s%s", i ? ", " : "", args[i]);
	}
	fprintf(stderr, "engine: %s(%s)\n", name, shown);
	snprintf(key, sizeof key, "engine.%s", name);
	system = (*env)->FindClass(env, "java/lang/System");
	setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, system, setProperty, (*env)->NewStringUTF(env, key),
			(*env)->NewStringUTF(env, joined));
}

JNIEXPORT void JNICALL Java_com_cyrinix_g1_sg_uc_g1_loginUCFinishedJNI(JNIEnv *env, jclass cls,
		jint code, jstring msg, jstring sid)
{
	char c[16], m[256], s[256];
	const char *args[] = { c, m, s };

	snprintf(c, sizeof c, "%d", (int) code);
	text(env, msg, m, sizeof m);
	text(env, sid, s, sizeof s);
	report(env, "loginUCFinishedJNI", 3, args);
}

JNIEXPORT void JNICALL Java_com_cyrinix_g1_sg_uc_g1_showPaySuccessedJNI(JNIEnv *env, jclass cls,
		jstring orderId, jfloat amount, jint payWay, jstring payWayName)
{
	char o[256], a[32], w[16], n[256];
	const char *args[] = { o, a, w, n };

	text(env, orderId, o, sizeof o);
	snprintf(a, sizeof a, "%g", (double) amount);
	snprintf(w, sizeof w, "%d", (int) payWay);
	text(env, payWayName, n, sizeof n);
	report(env, "showPaySuccessedJNI", 4, args);
}

JNIEXPORT void JNICALL Java_com_cyrinix_g1_sg_uc_g1_showPayFailedJNI(JNIEnv *env, jclass cls,
		jint errorCode, jstring errorMsg)
{
	char c[16], m[256];
	const char *args[] = { c, m };

	snprintf(c, sizeof c, "%d", (int) errorCode);
	text(env, errorMsg, m, sizeof m);
	report(env, "showPayFailedJNI", 2, args);
}

JNIEXPORT void JNICALL Java_com_cyrinix_g1_sg_uc_g1_enterUserCenterFinishedJNI(JNIEnv *env,
		jclass cls, jint code, jstring msg)
{
	char c[16], m[256];
	const char *args[] = { c, m };

	snprintf(c, sizeof c, "%d", (int) code);
	text(env, msg, m, sizeof m);
	report(env, "enterUserCenterFinishedJNI", 2, args);
}

JNIEXPORT void JNICALL Java_com_cyrinix_g1_g1_backToCoverJNI(JNIEnv *env, jclass cls)
{
	report(env, "backToCoverJNI", 0, NULL);
}
