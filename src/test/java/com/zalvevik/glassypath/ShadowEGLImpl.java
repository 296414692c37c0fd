package com.zalvevik.glassypath;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Reports one GL ES 2.0 config, so AndroidGraphics takes the GL20 path. */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {
	@Implementation
	protected boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		// Sets only the count, to one config; the configs array is left as it was passed in.
		numConfig[0] = 1;
		return true;
	}
}
