/* Stand-in for the camera SDK's Android_NetSdk library (no device here): only the natives the app calls, answering as a reachable camera would. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#define CMD_WIFI_SSID 237
#define CMD_WIFI_PASSWD 238

/* One stored configuration string per login id and command. */
struct config {
	jlong login;
	jlong cmd;
	char *value;
	struct config *next;
};

static struct config *configs;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jlong lastLogin;
static jlong lastHandle;

static const char *field_for(jlong cmd)
{
	if (cmd == CMD_WIFI_PASSWD)
		return "strWifiPasswd";
	if (cmd == CMD_WIFI_SSID)
		return "strWifiSSID";
	return NULL;
}

/* The String field of the config object that a command reads or writes, or NULL. */
static jfieldID string_field(JNIEnv *env, jlong cmd, jobject buffer)
{
	const char *name = field_for(cmd);

	if (name == NULL || buffer == NULL)
		return NULL;
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, buffer), name, "Ljava/lang/String;");
}

/* The stored configuration of a login and command; called with the lock held. */
static struct config *find(jlong login, jlong cmd)
{
	struct config *c;

	for (c = configs; c != NULL; c = c->next)
		if (c->login == login && c->cmd == cmd)
			break;
	return c;
}

JNIEXPORT void JNICALL Java_com_dranelin_NetSdk_DevInit(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_dranelin_NetSdk_H264DVRUserData(JNIEnv *env, jclass cls,
		jint enterpriseVersion, jstring userID, jstring szSerial)
{
}

JNIEXPORT jint JNICALL Java_com_dranelin_NetSdk_GetNatState(JNIEnv *env, jobject self, jstring sn)
{
	return 1;
}

JNIEXPORT jlong JNICALL Java_com_dranelin_NetSdk_onLoginDev(JNIEnv *env, jobject self,
		jint devStatus, jobject devInfo, jobject callId, jint flag)
{
	return __sync_add_and_fetch(&lastLogin, 1);
}

JNIEXPORT jlong JNICALL Java_com_dranelin_NetSdk_onRealPlay(JNIEnv *env, jobject self,
		jint devStatus, jlong loginId, jobject chnInfo)
{
	return __sync_add_and_fetch(&lastHandle, 1);
}

JNIEXPORT jint JNICALL Java_com_dranelin_NetSdk_setDataCallback(JNIEnv *env, jobject self, jlong handle)
{
	return 1;
}

JNIEXPORT void JNICALL Java_com_dranelin_NetSdk_onStopRealPlay(JNIEnv *env, jobject self, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dranelin_NetSdk_onDevLogout(JNIEnv *env, jobject self, jlong loginId)
{
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dranelin_NetSdk_Cleanup(JNIEnv *env, jobject self)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dranelin_NetSdk_H264DVRSetDevConfig(JNIEnv *env, jobject self,
		jlong login, jlong cmd, jint channel, jobject buffer, jint length)
{
	jfieldID fid = string_field(env, cmd, buffer);
	jstring str;
	const char *chars;
	struct config *c;

	if (fid == NULL)
		return JNI_FALSE;
	str = (jstring) (*env)->GetObjectField(env, buffer, fid);
	if (str == NULL)
		return JNI_FALSE;
	chars = (*env)->GetStringUTFChars(env, str, NULL);
	pthread_mutex_lock(&lock);
	c = find(login, cmd);
	if (c == NULL) {
		c = calloc(1, sizeof(*c));
		c->login = login;
		c->cmd = cmd;
		c->next = configs;
		configs = c;
	}
	free(c->value);
	c->value = strdup(chars);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, str, chars);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dranelin_NetSdk_H264DVRGetDevConfig(JNIEnv *env, jobject self,
		jlong login, jlong cmd, jint channelMask, jobject buffer, jint length)
{
	jfieldID fid = string_field(env, cmd, buffer);
	jstring str;
	struct config *c;

	if (fid == NULL)
		return JNI_FALSE;
	pthread_mutex_lock(&lock);
	c = find(login, cmd);
	/* Nothing set yet for this login: an empty value. */
	str = (*env)->NewStringUTF(env, c != NULL ? c->value : "");
	pthread_mutex_unlock(&lock);
	(*env)->SetObjectField(env, buffer, fid, str);
	return JNI_TRUE;
}
