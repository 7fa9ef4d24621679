/*
 * Draws a row of five textured clay houses that share one size, each at a fixed offset from one
 * anchor position. The constructor builds the pieces, and setPartStyles or setPartShaders give
 * them textures and shaders. draw then places each piece by rewriting the caller's model matrix,
 * and passes the caller's camera, view, projection, light and normal data through unchanged.
 * Moving the anchor with setPosition shifts all five houses together.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

public class PlasticineBlock {
    private ClayPiece brownHouse;
    private ClayPiece greyHouse;
    private ClayPiece redHouse;
    private ClayPiece blueHouse;
    private ClayPiece greenHouse;

    private float posX = 0.0f;
    private float posY = 0.0f;
    private float posZ = 0.0f;

    /**
     * Added to every house's x in draw. It starts at 0 and nothing in this class assigns it, so
     * only posX moves the row sideways.
     */
    private float baseX;

    public PlasticineBlock(float ox, float x, float y, float z, float sizeX, float sizeY, int texture, int type)
    {
        // The arguments run as in the other sprites; the first one is unused here. All five parts
        // share the size sizeX by sizeY and differ only in texture and placement.
        brownHouse = new ClayPiece(0.0f, 0.0f, z, sizeX, sizeY, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        greyHouse = new ClayPiece(0.0f, 0.0f, z, sizeX, sizeY, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        redHouse = new ClayPiece(0.0f, 0.0f, z, sizeX, sizeY, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        blueHouse = new ClayPiece(0.0f, 0.0f, z, sizeX, sizeY, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        greenHouse = new ClayPiece(0.0f, 0.0f, z, sizeX, sizeY, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        setPosition(x, y, z);
    }

    public void setPosition(float x, float y, float z)
    {
        // Only stored here; draw reads the anchor on every call, so a move shows up at the next
        // draw.
        posX = x;
        posY = y;
        posZ = z;
    }

    /**
     * The textures go in order to the brown, grey, red, blue and green houses. All five parts
     * share the same shader pair.
     */
    public void setPartStyles(int brownHouseTexture, int greyHouseTexture, int redHouseTexture, int blueHouseTexture, int greenHouseTexture, String vertexShader, String fragmentShader)
    {
        brownHouse.setTexture(brownHouseTexture);
        brownHouse.setShaders(vertexShader, fragmentShader);
        greyHouse.setTexture(greyHouseTexture);
        greyHouse.setShaders(vertexShader, fragmentShader);
        redHouse.setTexture(redHouseTexture);
        redHouse.setShaders(vertexShader, fragmentShader);
        blueHouse.setTexture(blueHouseTexture);
        blueHouse.setShaders(vertexShader, fragmentShader);
        greenHouse.setTexture(greenHouseTexture);
        greenHouse.setShaders(vertexShader, fragmentShader);
    }

    public void draw(Camera objCamera, CameraParams cCameraParams, float afViewMatrix[], float afProjectionMatrix[],
                     float afLightPosition[], float afNormalMatrix[], float afModelMatrix[]) {
        // The model matrix is reset before each house, so each offset is measured from the anchor
        // and not from the previous house. With anchor (0, 0, z), the houses land at x -5.1,
        // -2.65, 0, 2.5 and 4.87, with y 0.65, 0.92, 1.0, 1.0 and 0.9. They are drawn brown, red,
        // grey, blue, green, which is not left to right. On return, afModelMatrix holds the green
        // house's translation.
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX - 5.1f, posY + 1.0f - 0.35f, posZ);
        brownHouse.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 0.0f, posY + 1.0f, posZ);
        redHouse.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX - 2.65f, posY + 1.0f - 0.08f, posZ);
        greyHouse.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 2.5f, posY + 1.0f, posZ);
        blueHouse.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        Matrix.setIdentityM(afModelMatrix, 0);
        Matrix.translateM(afModelMatrix, 0, baseX + posX + 4.87f, posY + 1.0f - 0.1f, posZ);
        greenHouse.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
    }

    /**
     * Swaps the shaders on all five houses and keeps whatever textures were set earlier.
     */
    public void setPartShaders(String vertexShader, String fragmentShader) {
        brownHouse.setShaders(vertexShader, fragmentShader);
        greyHouse.setShaders(vertexShader, fragmentShader);
        redHouse.setShaders(vertexShader, fragmentShader);
        blueHouse.setShaders(vertexShader, fragmentShader);
        greenHouse.setShaders(vertexShader, fragmentShader);
    }
}
