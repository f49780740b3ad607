/*
 * Stand-in for the app's native navigation engine, libapomain.so, which is not rebuilt here: one
 * function for each native method of BorApplication and Amazon. Each writes what it received to the
 * Android log under the tag "apomain"; natGetLegacyDirName and getType return a plain value.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define NAT(type, cls, name, ...) JNIEXPORT type JNICALL Java_cz_talriria_bor3_##cls##_##name(JNIEnv *env, jobject o, ##__VA_ARGS__)

typedef struct { char *text; size_t len; } line;

static void add(line *l, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    int n = vsnprintf(NULL, 0, fmt, args);
    va_end(args);
    l->text = realloc(l->text, l->len + n + 1);
    va_start(args, fmt);
    vsnprintf(l->text + l->len, n + 1, fmt, args);
    va_end(args);
    l->len += n;
}

static void add_string(JNIEnv *env, line *l, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
    add(l, "%s", chars);
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void add_strings(JNIEnv *env, line *l, jobjectArray a) {
    if (!a) {
        add(l, "null");
        return;
    }
    for (jsize i = 0; i < (*env)->GetArrayLength(env, a); i++) {
        jstring s = (*env)->GetObjectArrayElement(env, a, i);
        add(l, i ? ", " : "[");
        add_string(env, l, s);
        (*env)->DeleteLocalRef(env, s);
    }
    add(l, (*env)->GetArrayLength(env, a) ? "]" : "[]");
}

/* Writes the line through android.util.Log.i and frees it. */
static void say(JNIEnv *env, line *l) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "apomain"),
                                (*env)->NewStringUTF(env, l->text));
    free(l->text);
}

#define SAY(...) do { line l = {0}; add(&l, __VA_ARGS__); say(env, &l); } while (0)

NAT(jstring, BorApplication, natGetLegacyDirName) {
    SAY("natGetLegacyDirName");
    return (*env)->NewStringUTF(env, "bor3");
}

NAT(void, BorApplication, natSetPlayLicensingResult, jboolean result, jint code) {
    SAY("natSetPlayLicensingResult result=%d responseCode=%d", result, code);
}

NAT(void, BorApplication, natSetContactListResult, jstring result) {
    line l = {0};
    add(&l, "natSetContactListResult ");
    add_string(env, &l, result);
    say(env, &l);
}

NAT(jint, store_Amazon, getType) {
    SAY("getType");
    return 1;
}

NAT(void, store_Amazon, nativeConstruct) { SAY("nativeConstruct"); }

NAT(void, store_Amazon, nativeDestruct) { SAY("nativeDestruct"); }

NAT(void, store_Amazon, natOnProductData, jint status, jobjectArray ids, jobjectArray products) {
    line l = {0};
    add(&l, "natOnProductData status=%d ids=", status);
    add_strings(env, &l, ids);
    add(&l, " products=");
    add_strings(env, &l, products);
    say(env, &l);
}

NAT(void, store_Amazon, natOnPurchase, jint status, jstring userId, jstring receipt, jboolean isSandbox) {
    line l = {0};
    add(&l, "natOnPurchase status=%d userId=", status);
    add_string(env, &l, userId);
    add(&l, " receipt=");
    add_string(env, &l, receipt);
    add(&l, " isSandbox=%d", isSandbox);
    say(env, &l);
}

NAT(void, store_Amazon, natOnPurchaseUpdates, jint status, jstring userId, jobjectArray receipts, jboolean hasMore,
    jboolean isSandbox) {
    line l = {0};
    add(&l, "natOnPurchaseUpdates status=%d userId=", status);
    add_string(env, &l, userId);
    add(&l, " receipts=");
    add_strings(env, &l, receipts);
    add(&l, " hasMore=%d isSandbox=%d", hasMore, isSandbox);
    say(env, &l);
}

NAT(void, store_Amazon, natSetUserId, jstring userId) {
    line l = {0};
    add(&l, "natSetUserId ");
    add_string(env, &l, userId);
    say(env, &l);
}
