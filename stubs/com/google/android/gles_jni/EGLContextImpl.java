/*
 * Stand-in for the device's EGL context (stubs/): the platform's builds a native GLImpl, which
 * Robolectric cannot load. Its GL is a GL10 that does nothing, as there is no GPU to draw on.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
	private final GL mGL = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			});

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return mGL;
	}
}
