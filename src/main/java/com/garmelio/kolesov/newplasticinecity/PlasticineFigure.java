/*
 * Draws a street scene from six clay parts, each reused for several copies at fixed offsets around
 * one anchor point. The constructor sizes the parts, and setPartStyles and the setter methods
 * assign textures and shaders. drawStage places the copies for one stage: roads in stage 0; walls,
 * grey pillars and grey lines in stage 1; black pillars and road lines in stage 2. Each copy
 * passes the caller's camera, view, projection, light and normal data unchanged to its part and
 * rewrites only the caller's model matrix. On return that matrix holds the last copy's
 * translation.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

/**
 * Six clay parts drawn as repeated copies in three render stages. One instance draws the whole
 * street around posX: road, wall, lines and pillars.
 */
public class PlasticineFigure {
    private ClayPiece road;
    private ClayPiece wall;
    private ClayPiece line;
    private ClayPiece greyLine;
    private ClayPiece greyPillar;
    private ClayPiece blackPillar;

    private float posX = 0.0f;
    private float posY = 0.0f;
    private float posZ = 0.0f;

    public PlasticineFigure(float scale, float x, float y, float z, float w, float h, int num1, int num2)
    {
        // Parts are sized from w and h. With w=1, h=0.5: road and line are 1 by 0.5, the grey line
        // 1 by 0.25, the wall 0.5 by 2.0, and the grey and black pillars 0.125 by 2.0.
        road = new ClayPiece(0.0f, 0.0f, 0.0f, w, h, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        wall = new ClayPiece(0.0f, 0.0f, 0.0f, w / 2.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        line = new ClayPiece(0.0f, 0.0f, 0.0f, w, h, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        greyLine = new ClayPiece(0.0f, 0.0f, 0.0f, w, h / 2.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        greyPillar = new ClayPiece(0.0f, 0.0f, 0.0f, w / 8.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        blackPillar = new ClayPiece(0.0f, 0.0f, 0.0f, w / 8.0f, h * 4.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

        // Stores the anchor that every copy in drawStage is offset from.
        setPosition(x, y, z);
    }

    /**
     * Only stores the anchor. The next drawStage reads it, so every copy of every part moves
     * together.
     */
    public void setPosition(float x, float y, float z)
    {
        posX = x;
        posY = y;
        posZ = z;
    }

    /**
     * This is the only place the wall gets a texture, because setPartStyles gives it shaders only.
     */
    public void setWallTexture(int texture)
    {
        // Replaces the wall's texture, and each of the five wall copies in stage 1 shows it.
        wall.setTexture(texture);
    }

    /**
     * The road uses roadFragmentShader and every other part uses normalFragmentShader. All parts
     * share one vertex shader.
     */
    public void setPartStyles(int roadTexture, int wallTexture, int lineTexture, int greyLineTexture, int greyPillarTexture, int blackPillarTexture, String vertexShader, String roadFragmentShader, String normalFragmentShader)
    {
        // There is one ClayPiece per part, so setting a texture or shader here changes every copy
        // drawn from that part at once.
        road.setTexture(roadTexture);
        road.setShaders(vertexShader, roadFragmentShader);
        wall.setShaders(vertexShader, normalFragmentShader);
        line.setTexture(lineTexture);
        line.setShaders(vertexShader, normalFragmentShader);
        greyLine.setTexture(greyLineTexture);
        greyLine.setShaders(vertexShader, normalFragmentShader);
        greyPillar.setTexture(greyPillarTexture);
        greyPillar.setShaders(vertexShader, normalFragmentShader);
        blackPillar.setTexture(blackPillarTexture);
        blackPillar.setShaders(vertexShader, normalFragmentShader);
    }

    /**
     * The stages are separate if blocks that each test a different value, so one call draws one
     * group only. Any value other than 0, 1 or 2 draws nothing. The caller picks the order by
     * calling the stages in turn.
     */
    public void drawStage(Camera objCamera, CameraParams cCameraParams, float[] afViewMatrix, float[] afProjectionMatrix, float[] afLightPosition, float[] afNormalMatrix, float[] afModelMatrix, int iRenderStage) {
        // Three road pieces at x offsets 0 and ±3.7, at y 1.3 below the anchor.
        if (iRenderStage == 0) {
            // Each copy resets the matrix to identity before translating, so offsets are absolute
            // from the anchor and never stack. Dropping a reset would shift every later copy by
            // the earlier one's offset.
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f, posZ);
            road.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.7f, posY - 1.3f, posZ);
            road.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.7f, posY - 1.3f, posZ);
            road.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
        // Five walls spaced 2.55 apart (0, ±2.55, ±5.1) at y -2.65. Four grey pillars sit between
        // them at ±1.33 and ±3.8, at y -2.63.
        if (iRenderStage == 1) {
            Matrix.setIdentityM(afModelMatrix, 0);
            // Offsets are written as road level (-1.3) minus a drop. So the walls sit 1.35 below
            // the roads, and the grey pillars drawn next sit 1.33 below, 0.02 higher than the
            // walls.
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 1.35f, posZ);
            wall.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 2.55f, posY - 1.3f - 1.35f, posZ);
            wall.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 2.55f, posY - 1.3f - 1.35f, posZ);
            wall.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 5.1f, posY - 1.3f - 1.35f, posZ);
            wall.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 5.1f, posY - 1.3f - 1.35f, posZ);
            wall.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            // Pillar centres at 1.33 and 3.8 from the anchor fall inside the gaps between wall
            // centres at 0, 2.55 and 5.1, on both sides.
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 1.33f, posY - 1.3f - 1.33f, posZ);
            greyPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 1.33f, posY - 1.3f - 1.33f, posZ);
            greyPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.8f, posY - 1.3f - 1.33f, posZ);
            greyPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.8f, posY - 1.3f - 1.33f, posZ);
            greyPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            // Three grey lines at 0 and ±4.0, at y -1.696 (-1.3 - 0.396).
            Matrix.setIdentityM(afModelMatrix, 0);
            // Grey lines sit 0.396 below road level, between the road and wall heights. They
            // spread a little wider than the roads: ±4.0 against ±3.7.
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 0.396f, posZ);
            this.greyLine.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 4.0f, posY - 1.3f - 0.396f, posZ);
            this.greyLine.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 4.0f, posY - 1.3f - 0.396f, posZ);
            this.greyLine.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
        // Black pillars reuse the grey pillar x positions plus 0.5, then blackPillarOffset, so
        // changing blackPillarOffset moves all four together.
        if (iRenderStage == 2) {
            Matrix.setIdentityM(afModelMatrix, 0);
            // With anchor x 0 and blackPillarOffset 0, the four black pillars land at x -0.83,
            // 1.83, 4.3 and -3.3. Their y is -2.53, 0.1 above the grey pillars at -2.63.
            Matrix.translateM(afModelMatrix, 0, posX - 1.33f + 0.5f + blackPillarOffset, posY - 1.3f - 1.23f, posZ);
            blackPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 1.33f + 0.5f + blackPillarOffset, posY - 1.3f - 1.23f, posZ);
            blackPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.8f + 0.5f + blackPillarOffset, posY - 1.3f - 1.23f, posZ);
            blackPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.8f + 0.5f + blackPillarOffset, posY - 1.3f - 1.23f, posZ);
            blackPillar.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);

            // Lines share the road x positions (0, ±3.7) and sit 0.25 lower, at y -1.55.
            Matrix.setIdentityM(afModelMatrix, 0);
            // Road lines are drawn in a later stage than the roads, so when the stages run in
            // number order the lines are drawn after the roads they sit on.
            Matrix.translateM(afModelMatrix, 0, posX, posY - 1.3f - 0.25f, posZ);
            line.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX + 3.7f, posY - 1.3f - 0.25f, posZ);
            line.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
            Matrix.setIdentityM(afModelMatrix, 0);
            Matrix.translateM(afModelMatrix, 0, posX - 3.7f, posY - 1.3f - 0.25f, posZ);
            line.draw(objCamera, cCameraParams, afViewMatrix, afProjectionMatrix, afLightPosition, afNormalMatrix, afModelMatrix);
        }
    }

    /**
     * Changes only the road's shaders, which all three road copies pick up; the road texture stays
     * as it was.
     */
    public void setRoadShaders(String vertexShader, String fragmentShader) {
        road.setShaders(vertexShader, fragmentShader);
    }

    /**
     * Replaces the shaders on the single wall piece, so all five wall copies in stage 1 change
     * together.
     */
    public void setWallShaders(String vertexShader, String fragmentShader) {
        wall.setShaders(vertexShader, fragmentShader);
    }

    /**
     * Added to every black pillar's x in stage 2. A float field starts at 0 and nothing in this
     * class assigns it, so by default each black pillar sits 0.5 right of a grey pillar's x.
     */
    private float blackPillarOffset;
}
