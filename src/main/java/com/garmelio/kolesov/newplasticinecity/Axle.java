/*
 * Draws one textured ClayPiece at a stored point that is shifted left by offsetX, optionally
 * turned 180 degrees about Y. setPosition stores the point, and setAppearance or loadShaders give
 * the piece its texture and shaders. draw rebuilds the caller's modelMatrix from identity on each
 * call, so anything the matrix held before is discarded.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

public class Axle
{
	private float posX;
	private float posY;
	private float posZ;
	private float offsetX;
	private float spanX;
	private ClayPiece model;
	private boolean flipped;
	private float spanY;
	private int variant;
	

	public Axle(float ox,float x,float y,float z,float sizeX,float sizeY,int texture,int type)
	{
		variant=type;
		offsetX=ox;
		// 5/14 is about 0.357 for each axis, so spanX is 0.357*1.5, about 0.536, and spanY is
		// 0.357*0.05*0.357, about 0.0064.
		float fractionX=toUnits(5);
		float fractionY=toUnits(5);
		spanX=fractionX*1.5f;
		spanY=fractionY*0.05f*fractionX;
		model=new ClayPiece(0,0,z,sizeX,sizeY,1,0,0,1,1,1,1,1);
		setPosition(x,y,z);
	}
	
	private float toUnits(float pix)
	{
		return pix/14;
	}
	
	public void setPosition(float x,float y,float z)
	{
		posX=x;
		posY=y;
		posZ=z;
	}
	
	public void setAppearance(int texture,int type,String v,String f)
	{
		model.setTexture(texture);
		model.loadShaders(v,f);
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix,boolean rotate)
	{

		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX-offsetX, posY, posZ);
		if(rotate) model.rotateY(180, modelMatrix);
		model.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);


	}
	
	public void loadShaders(String v,String f)
	{
		model.loadShaders(v,f);
	}
	
	public void setFlipped(boolean state)
	{
		flipped=state;
	}
}
