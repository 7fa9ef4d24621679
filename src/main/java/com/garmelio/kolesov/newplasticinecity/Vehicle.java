/*
 * Puts a vehicle on a shared MotionPhysics route and draws it from a config Bundle that supplies
 * its sizes, offsets, textures and sound. On each frame, update advances the route, copies its
 * keyframe displacement into speed, and advances the body and wheel motions. draw then builds a
 * model matrix from the route position, mirrors it when speed is negative, and passes copies of it
 * to the body and the two wheels. The shader strings are static, so all vehicles share them, and
 * each vehicle reloads them on its parts when its time of day changes or when loadTextures runs.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Bundle;

import java.io.IOException;

/**
 * Draws a body and optional wheels, swaps to a darker fragment shader when the time of day reaches
 * 4 (night), and plays a one-shot sound. It listens for its own players' prepare and completion
 * events.
 */
public class Vehicle implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
	private VehicleBody body;
	private VehicleWheels wheels;
	private float[] modelMatrix;
	private float[] partMatrix;
	private float[] leftWheelMatrix;
	private float[] rightWheelMatrix;
	/**
	 * Keys read here include VehicleSizeX/Y, WheelsSizeX/Y, the wheel offsets, textures,
	 * VehicleSound and x3; most lookups fall back to 0 or false.
	 */
	private final Bundle config;
	private boolean ready;
	/**
	 * Set in update from the route's keyframe displacement; only its sign is used in draw, to
	 * choose the facing.
	 */
	private float speed;
	/**
	 * Holds the time of day set through applySetting; the value 4 counts as night in the shader
	 * and touch code.
	 */
	private ChangeTracker timeOfDay;
	private MotionPhysics motion;
	private int vehicleType;
	private boolean active;
	private float volume;
	/**
	 * Static, so the last constructor to run sets these strings for every Vehicle, and a switch to
	 * the night shader by one vehicle is visible to the next applyShaders call of any vehicle.
	 */
	private static String fragmentShader;
	private static String activeFragmentShader;
	private static String nightFragmentShader;
	private static String vertexShader;
	private Context context;
	private MediaPlayer mediaPlayer;
	
	public Vehicle(float z,Resources res,boolean landscape,int type,Bundle bundle,MotionPhysics route,Context activityContext)
	{
		config=bundle;
		ready=true;
		timeOfDay=new ChangeTracker();
		motion=route;
		vehicleType=type;
		active=true;
		volume=0.4f;
		context=activityContext;
		
		vertexShader=
				"uniform mat4 u_modelViewProjectionMatrix;"+
				"attribute vec3 a_vertex;"+
				"attribute vec3 a_normal;"+
				"attribute vec4 a_color;"+						    	
				"attribute vec2 a_texcoord;"+
				"varying vec3 v_vertex;"+
				"varying vec3 v_normal;"+
				"varying vec4 v_color;"+
				"varying vec2 v_texcoord;"+				    	
				"void main() {"+
					"v_vertex=a_vertex;"+
					"vec3 n_normal=normalize(a_normal);"+
					"v_normal=n_normal;"+
					"v_color=a_color;"+
					"v_texcoord=a_texcoord;"+
					"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"+
				"}";  

		fragmentShader = 
				"precision mediump float;"+
						"uniform sampler2D u_texture; \n"+
				"uniform vec3 u_camera;"+
				"uniform vec3 u_lightPosition;"+
				"varying vec3 v_vertex;"+
				"varying vec3 v_normal;"+
				"varying vec4 v_color;"+
				"varying vec2 v_texcoord;"+
				"void main() {"+
					"vec3 n_normal=normalize(v_normal);"+
					"vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
					"vec3 lookvector = normalize(u_camera - v_vertex);"+
					"vec4 one=vec4(1.0,1.0,1.0,1);"+
					"gl_FragColor =  texture2D(u_texture, v_texcoord);"+
				"}";

		// Same inputs as the plain shader, but multiplies the texture by 0.5 grey, which halves
		// each colour channel and keeps alpha at 1.
		nightFragmentShader = 
				"precision mediump float;"+
						"uniform sampler2D u_texture; \n"+
				"uniform vec3 u_camera;"+
				"uniform vec3 u_lightPosition;"+
				"varying vec3 v_vertex;"+
				"varying vec3 v_normal;"+
				"varying vec4 v_color;"+
				"varying vec2 v_texcoord;"+
				"void main() {"+
					"vec3 n_normal=normalize(v_normal);"+
					"vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
					"vec3 lookvector = normalize(u_camera - v_vertex);"+
					"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);"+
					"gl_FragColor = one * texture2D(u_texture, v_texcoord);"+
				"}";
		
		// Starts with the plain shader; the night look first appears when resetShader or
		// updateShader runs with a time of day of 4.
		activeFragmentShader=fragmentShader;
		
		// The body has origin x 0 and sits at this z, with its size taken from the config, or 0
		// when a key is absent.
		body=new VehicleBody(0,0,0,z,config.getFloat("VehicleSizeX", 0),config.getFloat("VehicleSizeY", 0),0,vehicleType);
		// Wheels exist only when WheelsSizeX is present, and later uses of wheels in applyShaders,
		// draw and update check the same key.
		if(config.containsKey("WheelsSizeX")){
			// The wheels get the route so that their spin speed is taken from its displacement;
			// they sit at (-0.422, -0.4) and 0.01 further along z than the body.
			wheels=new VehicleWheels(0,-0.422f,-0.4f,z+0.01f,config.getFloat("WheelsSizeX",0),config.getFloat("WheelsSizeY",0),0,1,motion);
		}		
	}
	
	/**
	 * Creates a new player on each call, and the field keeps only the latest one. Playback starts
	 * in onPrepared and the player is released in onCompletion. If setDataSource throws, the
	 * player is released and the method returns before prepareAsync, so nothing plays.
	 */
	private void playSound(String soundFile)
	{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setVolume(volume,volume);

			try {
				mediaPlayer.setDataSource(context, Uri.parse(soundFile));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				mediaPlayer.release();
				return;
			} catch (SecurityException e) {
				e.printStackTrace();
				mediaPlayer.release();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mediaPlayer.release();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				mediaPlayer.release();
				return;
			}
			mediaPlayer.prepareAsync();  // prepare async to not block main thread

	}
	
	private void playEngineSound(boolean play)
	{
		if(play) {
			// Uses VehicleSound from the config when present, otherwise a raw resource URI built
			// from the package name.
			String soundFile=config.getString("VehicleSound","android.resource://" + context.getPackageName() + "/" + R.raw.blue_truck);
			
			// Plays only when the route reports a cooldown of 2000 as elapsed and isTouched is
			// false; otherwise the touch is silent.
			if(motion.isCooldownElapsed(2000)&&!motion.isTouched())
				playSound(soundFile);
		}	
	}
	
	/**
	 * The body's third argument is always the plain shader, so its second part never gets the
	 * night look.
	 */
	private void applyShaders()
	{
		// The wheels get the same fragment shader as the body's main shape, so night darkens them
		// too.
		body.loadShaders(vertexShader, activeFragmentShader, fragmentShader);
		if(config.containsKey("WheelsSizeX")){
			wheels.loadShaders(vertexShader,activeFragmentShader);
		}		
	}
	
	/**
	 * Runs only after the time of day changed. Clearing the flag makes the reload happen once per
	 * change. A value of 4 darkens every vehicle type except 3.
	 */
	private void updateShader()
	{
		if(timeOfDay.isChanged()){							
				if(timeOfDay.getValue()==4 && vehicleType != 3) {
					activeFragmentShader=nightFragmentShader;
					applyShaders();
				}else {
					activeFragmentShader=fragmentShader;
					applyShaders();
				}
			timeOfDay.clearChanged();
		}
	}
	
	/**
	 * Same choice as updateShader but without checking the change flag, so it always reloads the
	 * shaders once; loadTextures calls it after setting the textures.
	 */
	private void resetShader()
	{
		if(timeOfDay.getValue()==4 && vehicleType != 3) {
			activeFragmentShader=nightFragmentShader;
			applyShaders();
		}else {
			activeFragmentShader=fragmentShader;
			applyShaders();
		}
		timeOfDay.clearChanged();
	}
	
	public float getSpeed()
	{
		return speed;
	}
	
	/**
	 * Touches are ignored while inactive or at night (time of day 4). Hit result 2 plays nothing,
	 * and every other result plays the engine sound.
	 */
	public void onTouch(int action,float screenX,float screenY)
	{
				if(active){
					
					if (timeOfDay.getValue()==4)
						return;
					
					// Passes the route's current keyframe target Y along with fixed values 1.0,
					// 0.6 and 0 to the hit test.
					switch(motion.hitTest(action,screenX, screenY, 1.0f, 0.6f,0, motion.getKeyframeTargetY()))
					{
					
					case 0:
					case 1:
						playEngineSound(true);
						break;
					
					case 2:
						playEngineSound(false);
						break;
						
					default:						
						playEngineSound(true);
						break;
					}
					
					

				}
	}
	
	/**
	 * Setting 0 sets the time of day, and setting 4 sets volume as value/10, so 4 gives the default
	 * 0.4. The volume is applied only to players created afterwards.
	 */
	public void applySetting(int setting, int value)
	{
			// Any setting other than 0 or 4 is ignored.
			if(setting==0)
				timeOfDay.setValue(value);
		
			if(setting==4)			
				volume=(float)value/10;
	}
	
	/**
	 * Texture IDs come from the config and default to 0. The light texture is loaded only when it
	 * is nonzero, and otherwise 0 is passed to the body. The wheel texture is loaded only when
	 * WheelTexture is present.
	 */
	public void loadTextures(Resources res)
	{
		int bodyTexture;
		int bodyLightTexture;
		int wheelsTexture;
		bodyTexture = config.getInt("VehicleTexture",0);
		bodyLightTexture = config.getInt("VehicleLightTexture",0);
		wheelsTexture = config.getInt("WheelTexture",0);
		
		TextureLoader bodyTextureLoader = new TextureLoader(res,bodyTexture,bodyTexture,true);
		TextureLoader bodyLightTextureLoader;
		int bodyLightTextureRef=0;
		
		if (bodyLightTexture != 0) {
			bodyLightTextureLoader = new TextureLoader(res,bodyLightTexture,bodyLightTexture,true);
			bodyLightTextureRef = bodyLightTextureLoader.getTextureId();
		}
			
		body.setTextures(bodyTextureLoader.getTextureId(),bodyLightTextureRef);
		if(config.containsKey("WheelTexture")){
			TextureLoader wheelsTextureLoader = new TextureLoader(res,wheelsTexture,wheelsTexture,true);
			wheels.setTexture(wheelsTextureLoader.getTextureId());
		}		
		
		resetShader();
	}
		
	public float[] draw(Camera camera,CameraParams camParams,float[] perspectiveMatrix, float[] viewMatrix,float[] lightsPosition,float[] viewerPosition,int dontdraw)
	{

		// A new zeroed matrix is made on each call, so an inactive vehicle returns an all-zero
		// matrix rather than an identity.
		modelMatrix = new float[16];
		
		if (!active) {
			return modelMatrix;
		}

		// Runs before any drawing, so a time-of-day change takes effect in the same frame.
		updateShader();
		
		partMatrix = new float[16];
		leftWheelMatrix = new float[16];
		rightWheelMatrix = new float[16];
		
		float wheel1offsetX = config.getFloat("Wheel1offsetX",0);
		float wheel2offsetX = config.getFloat("Wheel2offsetX",0);
		float wheelsOffsetY = config.getFloat("WheelsOffsetY",0);
		
		Matrix.setIdentityM(modelMatrix, 0);
		// The route position, with its keyframe target Y added, sets the whole vehicle's
		// placement; z is always 0 here.
		Matrix.translateM(modelMatrix, 0, motion.getPositionX(), motion.getPositionY()+motion.getKeyframeTargetY(), 0.0f);
		// A rotation of 180 about Y applied to the shared matrix mirrors the body and both wheels
		// together; a speed of 0 keeps the unrotated facing.
		if(speed<0) {
			Matrix.rotateM(modelMatrix, 0, 180, 0, 1, 0);
		}
		
			Matrix.setIdentityM(partMatrix, 0);
			// Multiplying by the identity copies modelMatrix into partMatrix, and body.draw then
			// translates partMatrix in place, so modelMatrix stays unchanged for the later copies
			// and the wheels.
			Matrix.multiplyMM(partMatrix, 0, modelMatrix, 0, partMatrix, 0);
			body.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,partMatrix);
			// Two more copies of the body, placed one after another behind the first
			if(config.getBoolean("x3",false)) {
				Matrix.setIdentityM(partMatrix, 0);
				// The copies sit at -(sizeX+1.3) and -(2*sizeX+2.6) in local space; for sizeX 2
				// that is -3.3 and -6.6, spaced evenly and mirrored along with the vehicle.
				Matrix.translateM(partMatrix, 0, -config.getFloat("VehicleSizeX",0)-1.3f, 0, 0);
				Matrix.multiplyMM(partMatrix, 0, modelMatrix, 0, partMatrix, 0);
				body.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,partMatrix);
				Matrix.setIdentityM(partMatrix, 0);
				Matrix.translateM(partMatrix, 0, -config.getFloat("VehicleSizeX",0)*2-2.6f, 0, 0);
				Matrix.multiplyMM(partMatrix, 0, modelMatrix, 0, partMatrix, 0);
				body.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,partMatrix);
			}
			
			if(config.containsKey("WheelsSizeX")){
				Matrix.setIdentityM(leftWheelMatrix, 0);
				// The offset is applied after the model matrix, so it is in the vehicle's local
				// frame and switches side when the vehicle is mirrored.
				Matrix.multiplyMM(leftWheelMatrix, 0, modelMatrix, 0, leftWheelMatrix, 0);
				Matrix.translateM(leftWheelMatrix, 0, wheel1offsetX, wheelsOffsetY, 0.0f);
				wheels.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,leftWheelMatrix);
				
				Matrix.setIdentityM(rightWheelMatrix, 0);
				Matrix.multiplyMM(rightWheelMatrix, 0, modelMatrix, 0, rightWheelMatrix, 0);
				Matrix.translateM(rightWheelMatrix, 0, wheel2offsetX, wheelsOffsetY, 0.0f);
				wheels.draw(camera,camParams,perspectiveMatrix,viewMatrix,lightsPosition,viewerPosition,rightWheelMatrix);
			}
		
		return modelMatrix;

	}


	/**
	 * Does nothing while the vehicle is inactive, so the route, the body bob and the wheel spin
	 * all stay frozen.
	 */
	public void update()
	{
		if(active) {
			motion.update(0);
			speed = motion.getKeyframeDisplacement();
			body.update();
			if(config.containsKey("WheelsSizeX")){
				wheels.update();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
			// Each finished player releases itself; the mediaPlayer field may still refer to it
			// afterwards.
			mp.stop();
			mp.reset();
			mp.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

			// Playback begins here once prepareAsync completes, and only if the player is not
			// already playing.
			if (!mp.isPlaying())
				mp.start();

	}
	
}
