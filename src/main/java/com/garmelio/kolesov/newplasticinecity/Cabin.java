package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

/**
 * Three pieces drawn at one spot, each rotated about Z by a Clock angle.
 */
public class Cabin
{
	private float posX;
	private float posY;
	private float posZ;
	private float offsetX;
	private ClayPiece modelOne;
	private ClayPiece modelTwo;
	private float angleX;
	private float angleY;
	private float angleZ;
	
	private ClayPiece modelThree;
	
	private final Clock rotator = new Clock();

	public Cabin(float ox,float x,float y,float z,float sizeX,float sizeY)
	{
		offsetX=ox;
		modelOne=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		modelTwo=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		modelThree=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		setPosition(x,y,z);
	}
	
	/**
	 * angleX holds the second hand, angleY the minute and angleZ the hour. All three are applied
	 * as Z rotations, negated from what Clock returns.
	 */
	public void updateRotation()
	{
        rotator.refresh();

        angleX=-rotator.getSecondAngle();
        angleY=-rotator.getMinuteAngle();
        angleZ=-rotator.getHourAngle();
	}
	
	public void setPosition(float x,float y,float z)
	{
		posX=x;
		posY=y;
		posZ=z;
	}
	
	/**
	 * Texture order is second, minute, hour, all with the same shaders.
	 */
	public void setAppearance(int textureSecond, int textureMinute,int textureHour,String v,String f)
	{
		modelOne.setTexture(textureSecond);
		modelOne.loadShaders(v,f);
		modelTwo.setTexture(textureMinute);
		modelTwo.loadShaders(v,f);
		modelThree.setTexture(textureHour);
		modelThree.loadShaders(v,f);
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix,boolean rotate)
	{

		// Each piece starts from identity so one hand's rotation doesn't carry into the next. The
		// caller's matrix ends holding the hour piece's transform.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		modelOne.rotateZ(angleX, modelMatrix);
		modelOne.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		modelTwo.rotateZ(angleY, modelMatrix);  
		modelTwo.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		modelThree.rotateZ(angleZ, modelMatrix);		
		modelThree.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
	}
	
	public void loadShaders(String v,String f)
	{
		modelOne.loadShaders(v,f);
		modelTwo.loadShaders(v,f);
		modelThree.loadShaders(v,f);
	}
}
