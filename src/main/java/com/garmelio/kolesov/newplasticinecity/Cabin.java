/*
 * Draws three clock hands as ClayPieces stacked at one point, each turned about Z by an angle
 * taken from a Clock. updateRotation refreshes the Clock and caches the three angles, and draw
 * only reads those cached values, so the hands move only when updateRotation runs between draws.
 * setAppearance gives each hand its own texture but one shared shader pair, and loadShaders
 * reloads that pair on all three hands.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

public class Cabin
{
	private float posX;
	private float posY;
	private float posZ;
	private float offsetX;
	private ClayPiece secondHand;
	private ClayPiece minuteHand;
	/**
	 * The angles start at 0, so until the first updateRotation call all three hands are drawn
	 * unrotated.
	 */
	private float secondAngle;
	private float minuteAngle;
	private float hourAngle;
	
	private ClayPiece hourHand;
	
	private final Clock clock = new Clock();

	public Cabin(float ox,float x,float y,float z,float sizeX,float sizeY)
	{
		offsetX=ox;
		// All three hands are built with the same size at z, so only their texture and angle set
		// them apart.
		secondHand=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		minuteHand=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		hourHand=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		setPosition(x,y,z);
	}
	
	/**
	 * All three angles are applied as Z rotations, negated from what Clock returns.
	 */
	public void updateRotation()
	{
        clock.refresh();

        secondAngle=-clock.getSecondAngle();
        minuteAngle=-clock.getMinuteAngle();
        hourAngle=-clock.getHourAngle();
	}
	
	public void setPosition(float x,float y,float z)
	{
		posX=x;
		posY=y;
		posZ=z;
	}
	
	public void setAppearance(int textureSecond, int textureMinute,int textureHour,String v,String f)
	{
		secondHand.setTexture(textureSecond);
		secondHand.loadShaders(v,f);
		minuteHand.setTexture(textureMinute);
		minuteHand.loadShaders(v,f);
		hourHand.setTexture(textureHour);
		hourHand.loadShaders(v,f);
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix,boolean rotate)
	{

		// The matrix is reset before each hand so that one hand's rotation is not carried into the
		// next; every hand gets the same translation to posX-offsetX, posY, posZ.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		secondHand.rotateZ(secondAngle, modelMatrix);
		secondHand.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		minuteHand.rotateZ(minuteAngle, modelMatrix);  
		minuteHand.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		hourHand.rotateZ(hourAngle, modelMatrix);		
		hourHand.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
	}
	
	public void loadShaders(String v,String f)
	{
		secondHand.loadShaders(v,f);
		minuteHand.loadShaders(v,f);
		hourHand.loadShaders(v,f);
	}
}
