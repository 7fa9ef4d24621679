package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

/**
 * Six clay parts drawn as repeated copies in three render stages. One instance draws a whole row
 * of figures around posX.
 */
public class PlasticineFigure {
    private ClayPiece headPart;
    private ClayPiece armPart;
    private ClayPiece bodyPart;
    private ClayPiece pedestalPart;
    private ClayPiece sidePart;
    private ClayPiece footPart;

    private float posX = 0.0f;
    private float posY = 0.0f;
    private float posZ = 0.0f;

    public PlasticineFigure(float scale, float x, float y, float z, float w, float h, int num1, int num2)
    {
        // Parts are sized from w and h. With w=1, h=0.5: head and body are 1 by 0.5, the pedestal
        // 1 by 0.25, the arm 0.5 by 2.0, and the side and foot 0.125 by 2.0.
        headPart = new ClayPiece(0.0f, 0.0f, 0.0f, w, h, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        armPart = new ClayPiece(0.0f, 0.0f, 0.0f, w / 2.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        bodyPart = new ClayPiece(0.0f, 0.0f, 0.0f, w, h, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        pedestalPart = new ClayPiece(0.0f, 0.0f, 0.0f, w, h / 2.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        sidePart = new ClayPiece(0.0f, 0.0f, 0.0f, w / 8.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        footPart = new ClayPiece(0.0f, 0.0f, 0.0f, w / 8.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        setPosition(x, y, z);
    }

    /**
     * Only stores the anchor. Every copy in drawStage is placed relative to it on the next draw.
     */
    public void setPosition(float x, float y, float z)
    {
        posX = x;
        posY = y;
        posZ = z;
    }

    /**
     * This is the only place the arm gets a texture, because setPartStyles gives it shaders only.
     */
    public void setArmColor(int col)
    {
        armPart.setTexture(col);
    }

    /**
     * The head uses headFragmentShader and every other part uses normalFragmentShader. All parts
     * share one vertex shader.
     */
    public void setPartStyles(int headPartStyle, int armPartStyle, int bodyPartStyle, int pedestalPartStyle, int sidePartStyle, int footPartStyle, String vertexShader, String headFragmentShader, String normalFragmentShader)
    {
        headPart.setTexture(headPartStyle);
        headPart.setShaders(vertexShader, headFragmentShader);
        armPart.setShaders(vertexShader, normalFragmentShader);
        bodyPart.setTexture(bodyPartStyle);
        bodyPart.setShaders(vertexShader, normalFragmentShader);
        pedestalPart.setTexture(pedestalPartStyle);
        pedestalPart.setShaders(vertexShader, normalFragmentShader);
        sidePart.setTexture(sidePartStyle);
        sidePart.setShaders(vertexShader, normalFragmentShader);
        footPart.setTexture(footPartStyle);
        footPart.setShaders(vertexShader, normalFragmentShader);
    }

    /**
     * afModelMatrix is scratch space: each copy resets it to identity before translating, so its
     * earlier contents are lost and offsets never accumulate. A stage number other than 0, 1 or 2
     * draws nothing.
     */
    public void drawStage(Camera objCamera, CameraParams cCameraParams, float[] afViewMatrix, float[] afProjectionMatrix, float[] afLightPosition, float[] afNormalMatrix, float[] afModelMatrix, int iRenderStage) {
        // Three heads at x offsets 0 and ±3.7, at y 1.3 below the anchor.
        if (iRenderStage == 0) {
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f, posZ);
            headPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.7f, posY - 1.3f, posZ);
            headPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.7f, posY - 1.3f, posZ);
            headPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
        // Five arms spaced 2.55 apart (0, ±2.55, ±5.1) at y -2.65. Four sides sit between them at
        // ±1.33 and ±3.8, at y -2.63.
        if (iRenderStage == 1) {
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 1.35f, posZ);
            armPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 2.55f, posY - 1.3f - 1.35f, posZ);
            armPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 2.55f, posY - 1.3f - 1.35f, posZ);
            armPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 5.1f, posY - 1.3f - 1.35f, posZ);
            armPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 5.1f, posY - 1.3f - 1.35f, posZ);
            armPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 1.33f, posY - 1.3f - 1.33f, posZ);
            sidePart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 1.33f, posY - 1.3f - 1.33f, posZ);
            sidePart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.8f, posY - 1.3f - 1.33f, posZ);
            sidePart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.8f, posY - 1.3f - 1.33f, posZ);
            sidePart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            // Three pedestals at 0 and ±4.0, at y -1.696 (-1.3 - 0.396).
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 0.396f, posZ);
            this.pedestalPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 4.0f, posY - 1.3f - 0.396f, posZ);
            this.pedestalPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 4.0f, posY - 1.3f - 0.396f, posZ);
            this.pedestalPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
        // Feet reuse the side x positions plus 0.5, then legOffset, so changing legOffset moves
        // all four feet together.
        if (iRenderStage == 2) {
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 1.33f + 0.5f + legOffset, posY - 1.3f - 1.23f, posZ);
            footPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 1.33f + 0.5f + legOffset, posY - 1.3f - 1.23f, posZ);
            footPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.8f + 0.5f + legOffset, posY - 1.3f - 1.23f, posZ);
            footPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.8f + 0.5f + legOffset, posY - 1.3f - 1.23f, posZ);
            footPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            // Bodies share the head x positions (0, ±3.7) and sit 0.25 lower, at y -1.55.
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 0.25f, posZ);
            bodyPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.7f, posY - 1.3f - 0.25f, posZ);
            bodyPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.7f, posY - 1.3f - 0.25f, posZ);
            bodyPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
    }

    public void setHeadShaders(String s, String s1) {
        headPart.setShaders(s, s1);
    }

    public void setArmShaders(String s, String s1) {
        armPart.setShaders(s, s1);
    }

    private float legOffset;
}
