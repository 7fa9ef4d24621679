/*
 * Draws one wheel shape turned about Z by the angle of its own MotionPhysics spin. The spin speed
 * is fixed at construction from the pivot route. Vehicle draws one instance twice per frame with
 * different matrices and calls update once per frame, so both wheels show the same angle.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.Matrix;

public class VehicleWheels {

	private ClayPiece mainShape;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	private float originX;
	private MotionPhysics spin;
	private final MotionPhysics pivot;

	public VehicleWheels(float ox,float x,float y,float z,float sizeX,float sizeY,int texture,int type,MotionPhysics pivot)
	{
		this.pivot=pivot;
		float spinSpeed;
		
		// Spin speed is taken once from the pivot's keyframe displacement. For example, 0.01 gives
		// |0.01*100*1.8| = 1.8. A null pivot gives 2.
		if (pivot != null) {
			spinSpeed=Math.abs(pivot.getKeyframeDisplacement()*100*1.8f);
		}
		else
			spinSpeed=2;

		originX=ox;
		offsetX=0;
		offsetY=0;
		offsetZ=0;
		// The spin's angular velocity is negative, so the angle runs in the negative direction at
		// spinSpeed.
		spin=new MotionPhysics(0, 0, 0, 0);
		spin.setAngularVelocity(-spinSpeed, 10);
		spin.setLowerLimit(360);
		spin.setBounceRotation(false);
		mainShape=new ClayPiece(0,0,0,sizeX,sizeY,1,0,0,1,1,1,1,1);
		
		setPosition(x, y, z);
	}

	public void update()
	{

		// Each call advances the spin once; the speed stays as set at construction, even if the
		// pivot's displacement changes later.
		spin.update(0);

	}

	public void setPosition(float x, float y, float z)
	{
		offsetX=x;
		offsetY=y;
		offsetZ=z;
	}
	
	public void setTexture(int texture){
		mainShape.setTexture(texture);
	}
	
	public void draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition, float[] modelMatrix)
	{

		// The spin's X position is added to the wheel's x offset, and the caller's matrix is
		// changed in place.
		Matrix.translateM(modelMatrix, 0, spin.getPositionX()+offsetX-originX, offsetY, offsetZ);
		// The spin's P position is used as the Z rotation angle on the already translated matrix.
		mainShape.rotateZ(spin.getPositionP(), modelMatrix);
		mainShape.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,modelMatrix);


	}
	
	public void loadShaders(String v,String f){
		mainShape.loadShaders(v,f);
	}
}
