package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

/**
 * Five same-size clay parts laid out in a horizontal row around baseX + posX.
 */
public class PlasticineBlock {
    private ClayPiece outerPart;
    private ClayPiece lowerPart;
    private ClayPiece centerPart;
    private ClayPiece upperPart;
    private ClayPiece edgePart;

    private float posX = 0.0f;
    private float posY = 0.0f;
    private float posZ = 0.0f;

    private float baseX;

    public PlasticineBlock(float x, float y, float z, float w, float h, float d, int num1, int num2)
    {
        // The arguments run as in the other sprites: an unused first one, the position y, z, w and
        // the size h by d. All five parts share that size and differ only in texture and placement.
        outerPart = new ClayPiece(0.0f, 0.0f, w, h, d, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        lowerPart = new ClayPiece(0.0f, 0.0f, w, h, d, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        centerPart = new ClayPiece(0.0f, 0.0f, w, h, d, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        upperPart = new ClayPiece(0.0f, 0.0f, w, h, d, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        edgePart = new ClayPiece(0.0f, 0.0f, w, h, d, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        setPosition(y, z, w);
    }

    public void setPosition(float x, float y, float z)
    {
        posX = x;
        posY = y;
        posZ = z;
    }

    /**
     * num1 to num5 go in order to the outer, lower, center, upper and edge parts. All five parts
     * share the same shader pair.
     */
    public void setPartStyles(int num1, int num2, int num3, int num4, int num5, String s, String s1)
    {
        outerPart.setTexture(num1);
        outerPart.setShaders(s, s1);
        lowerPart.setTexture(num2);
        lowerPart.setShaders(s, s1);
        centerPart.setTexture(num3);
        centerPart.setShaders(s, s1);
        upperPart.setTexture(num4);
        upperPart.setShaders(s, s1);
        edgePart.setTexture(num5);
        edgePart.setShaders(s, s1);
    }

    /**
     * Each part resets afModelMatrix to identity before translating, so the caller's matrix
     * contents are overwritten. X offsets from baseX + posX are -5.1, -2.65, 0, 2.5 and 4.87. The
     * y base is posY + 1.0, lowered by 0.35, 0.08 or 0.1 for some parts.
     */
    public void draw(Camera objCamera, CameraParams cCameraParams, float afViewMatrix[], float afProjectionMatrix[],
                     float afLightPosition[], float afNormalMatrix[], float afModelMatrix[]) {
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX - 5.1f, posY + 1.0f - 0.35f, posZ);
        outerPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 0.0f, posY + 1.0f, posZ);
        centerPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX - 2.65f, posY + 1.0f - 0.08f, posZ);
        lowerPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 2.5f, posY + 1.0f, posZ);
        upperPart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 4.87f, posY + 1.0f - 0.1f, posZ);
        edgePart.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
    }

    /**
     * Replaces the shaders on all five parts without touching their textures.
     */
    public void setPartShaders(String s, String s1) {
        outerPart.setShaders(s, s1);
        lowerPart.setShaders(s, s1);
        centerPart.setShaders(s, s1);
        upperPart.setShaders(s, s1);
        edgePart.setShaders(s, s1);
    }
}
