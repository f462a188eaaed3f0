// Stand-in for the GPU: Android's native EGL, which Robolectric does not have (test class path only).
package com.google.android.gles_jni;

/** Stand-in: the real one creates a native GLImpl; EGL10's static init builds EGL_NO_CONTEXT with it. */
public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    public EGLContextImpl(long handle) {}
    @Override public javax.microedition.khronos.opengles.GL getGL() { return null; }
}
