// Stand-in for the GPU: answers the shader compile and link checks and glGetString that libGDX's
// AndroidGL20 makes, on top of Robolectric's ShadowGLES20 (registered in robolectric.properties).
package com.lansarix.youseitou.mi.device;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20ForGdx extends ShadowGLES20 {
    @Implementation protected static String glGetString(int name) { return ""; }
    @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), GLES20.GL_TRUE);
    }
    @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), GLES20.GL_TRUE);
    }
}
