package com.zalvevik.glassypath;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * libGDX's AndroidGraphics checks for GL ES 2.0 through the khronos EGL classes, which Robolectric
 * leaves to the plain classpath (javax.*); here they are loaded and instrumented in the sandbox.
 */
public class GdxRobolectricRunner extends RobolectricTestRunner {
	private static final String KHRONOS = "javax.microedition.khronos.";

	public GdxRobolectricRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default config and adds the khronos classes and the gles_jni classes
		// that ShadowEGLImpl shadows.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInstrumentedPackage(KHRONOS).addInstrumentedPackage("com.google.android.gles_jni.");
		// Built from the builder's fields instead of build() so that shouldAcquire can be
		// overridden in a subclass.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Without this the khronos classes would come from the plain classpath, outside
				// the sandbox that instruments them.
				return name.startsWith(KHRONOS) || super.shouldAcquire(name);
			}
		};
	}
}
