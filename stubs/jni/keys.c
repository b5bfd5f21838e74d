/*
 * Stand-in for the app's native "keys" library (libkeys.so), which is not here. The build compiles
 * it with gcc against the JDK's jni.h (pom.xml, execution "native-keys") into target/native, where
 * the tests' java.library.path finds it. It holds no key: the Places stand-in needs none.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_dalbenia_chirec_adapter_GooglePlacesAutocompleteAdapter_PlacesAPIKey(JNIEnv *env, jobject adapter)
{
    return (*env)->NewStringUTF(env, "");
}
