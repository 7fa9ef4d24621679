/*
 * Shows or hides one textured ClayPiece in response to touches inside a square around its centre.
 * onTouch flips the toggled flag, and draw renders the piece only while that flag is true.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;
import android.os.SystemClock;

public class TouchToggle
{
	private float centerX;
	private float centerY;
	private float offsetZ;
	private ClayPiece model;
	private boolean toggled=false;
	private long lastToggleTime;
	private float offsetX;
	public TouchToggle(float ox,float x,float y,float z,float sizeX,float sizeY,int texture,int type)
	{
		offsetX=ox;
		model=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		setPosition(x,y,z);
	}
	
	public void setPosition(float x,float y,float z)
	{
		centerX=x;
		centerY=y;
		offsetZ=z;
	}
	
	public void onTouch(int c,float x,float y)
	{
		// The hit box is 0.8 wide, plus or minus 0.4 around centerX and centerY, and it is
		// compared with the raw touch coordinates without offsetX; a centre of (1, 2) accepts x
		// from 0.6 to 1.4 and y from 1.6 to 2.4.
		if(x>=centerX-0.4f&&x<=centerX+0.4f&&
				y>=centerY-0.4f&&y<=centerY+0.4f){
			
			long timeNow=SystemClock.elapsedRealtime();

				// Hits within 1500 ms of the last toggle are ignored: a hit at 3000 toggles, one
				// at 4000 is dropped, and one at 4600 toggles again.
				if(timeNow-lastToggleTime>1500){
					toggled=!toggled;
					lastToggleTime=timeNow;
				}
				
				
			
		}
	}
	
	public void setAppearance(int texture,int type,String v,String f)
	{
		model.setTexture(texture);
		model.loadShaders(v,f);
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix,boolean rotate)
	{
		if(toggled){
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.translateM(modelMatrix, 0, centerX-offsetX, centerY, offsetZ);
			if(rotate) model.rotateY(180, modelMatrix);
			model.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);
			
		}
	}
	
	/**
	 * Bypasses the hit box and the 1500 ms wait, and leaves lastToggleTime unchanged.
	 */
	public void setToggled(boolean state)
	{
		toggled=state;
	}
}
