/*
 * Draws a vehicle's main shape and, for layouts 1 and 2, a second part with the same matrix,
 * lifted by a private bouncing motion on Y. update advances that motion for every layout except 3,
 * and draw reads its Y position. draw translates the caller's matrix in place, so the caller
 * passes a copy it can spare.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

public class VehicleBody
{
	private ClayPiece mainShape;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private float originX;
	private MotionPhysics motion;
	private int layout;
	private ClayPiece secondPart;

	public VehicleBody(float ox,float x,float y,float z,float sizeX,float sizeY,int texture,int type)
	{
		layout=type;
		originX=ox;
		offsetX=0;
		offsetY=0;
		offsetZ=0;
		// This motion is private to the body and separate from the vehicle's route; only its Y
		// position is read in draw.
		motion=new MotionPhysics(0, 0, 0, 0);
		motion.setVelocities(0.0f, 0.002f, 0.0f, 0, 10, 0);
		motion.setLimits(0, 0.025f, 0);
		motion.setBounceY(true);

		mainShape=new ClayPiece(0,0,0,sizeX,sizeY,1,0,0,1,1,1,1,1);
		
		// secondPart is created only for layouts 1 and 2, and every later use checks the same
		// condition.
		if(layout==1||layout==2)
			secondPart=new ClayPiece(0,0,0,sizeX,sizeY,1,0,0,1,1,1,1,1);
		
		setPosition(x, y, z);
	}

	public void update()
	{
				// Layout 3 never advances its motion, so its Y offset stays at whatever the motion
				// starts with.
				if(layout!=3){
					motion.update(0);
				}
	}

	public void setPosition(float x, float y, float z)
	{
		offsetX=x;
		offsetY=y;
		offsetZ=z;
	}
	
	public void setTextures(int texture1,int texture2){
		
		mainShape.setTexture(texture1);
		
		if(layout==1||layout==2){
			secondPart.setTexture(texture2);
		}
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix)
	{

		// Shifts x by offsetX-originX, y by the bob plus offsetY, and z by offsetZ; the second
		// part is drawn with this same translated matrix.
		Matrix.translateM(modelMatrix, 0, offsetX+0-originX, motion.getPositionY()+offsetY, offsetZ+0);
		mainShape.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);

		if(layout==1||layout==2)
		secondPart.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);


	}
	
	/**
	 * The second part gets fragment shader s, while the main shape gets f.
	 */
	public void loadShaders(String v,String f, String s){
		
		mainShape.loadShaders(v,f);
		
		if(layout==1||layout==2){
			secondPart.loadShaders(v,s);
		}
	}

}
