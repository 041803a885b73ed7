/*
 * Compiles one OpenGL ES 2.0 shader of the given type and returns its handle, or throws on
 * failure.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.opengl.GLES20;

import com.orhanobut.logger.Logger;

public class ShaderUtil {
    public static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        int[] success = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, success, 0);
        // A failed compile deletes the shader object so it does not leak, and zeroes the handle.
        if (success[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        // Zero covers both a failed compile and glCreateShader returning 0. Either one ends in a
        // RuntimeException, so callers never see 0.
        if (shader == 0) {
            Logger.d("SurfaceRender--Error creating " + "" + " shader.");
            throw new RuntimeException("Error creating " + "" + " shader.");
        }
        return shader;
    }
}
