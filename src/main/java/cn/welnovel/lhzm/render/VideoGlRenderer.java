package cn.welnovel.lhzm.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import cn.welnovel.lhzm.bean.VideoData;
import cn.welnovel.lhzm.shangyun.api.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a YUV 4:2:0 frame as RGB on a quad that fills the surface. The zoom and pan of the
 * renderer's matrix (scale and translation in surface units, -1..1) are applied to the quad.
 */
public class VideoGlRenderer {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMatrix * aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D yTexture;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform sampler2D vTexture;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(yTexture, vTexCoord).r;\n"
                    + "  float u = texture2D(uTexture, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(vTexture, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    /** Two triangles over the whole surface; texture row 0 is the picture's top. */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
    private final float[] mvp = new float[16];
    private final float[] values = new float[9];
    private final int[] textures = new int[3];
    private int program;

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int vertexShader = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    public void onDrawFrame(GL10 gl, VideoData videoData, int width, int height, Matrix matrix, RectF viewRect) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (width <= 0 || height <= 0 || videoData.getuVideoData() == null || videoData.getvVideoData() == null) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        upload(0, "yTexture", videoData.getyVideoData(), width, height);
        upload(1, "uTexture", videoData.getuVideoData(), width / 2, height / 2);
        upload(2, "vTexture", videoData.getvVideoData(), width / 2, height / 2);

        matrix.getValues(values);
        mvp[0] = values[Matrix.MSCALE_X];
        mvp[5] = values[Matrix.MSCALE_Y];
        mvp[10] = 1f;
        mvp[12] = values[Matrix.MTRANS_X];
        mvp[13] = values[Matrix.MTRANS_Y];
        mvp[15] = 1f;
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, mvp, 0);

        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private void upload(int unit, String sampler, byte[] plane, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(plane, 0, width * height));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }
}
