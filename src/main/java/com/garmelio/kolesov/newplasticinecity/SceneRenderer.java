/*
 * Draws a layered city scene with OpenGL ES 2.0 and holds the shared state for its six vehicles,
 * sky, scene controller, city scene and background. The constructor builds the matrices, camera,
 * each vehicle's route and settings bundle, then starts two threads built from UpdateThread and
 * DrawThread. The engine drives it from outside: settings arrive as numeric ids with digit
 * strings, booleans or ints; scroll offsets and touches set scrollOffset and cameraShiftX; the
 * ready flag gates update and updateSkyAndWeather. onSurfaceCreated loads textures and sets GL
 * state, onSurfaceChanged picks camera and projection for the orientation, and onDrawFrame draws
 * everything in a fixed order.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {
    public Resources resources;
    private int drawMode;
    private MotionPhysics redCarRoute;
    public float density;
    /**
     * Each array holds a 4x4 matrix in the column-major layout android.opengl.Matrix uses;
     * mVPMatrix is built in onSurfaceChanged from the projection and mMVPMatrix.
     */
    private float[] mMMatrix, mVMatrix, mMVMatrix, mMVPMatrix, mPMatrix, mVPMatrix;
    private Camera camera;
    private CameraParams cameraParams;
    private LicenseManager frontLayer;
    private Sky sky;
    private SceneController sceneController;
    private MotionPhysics blueTruckRoute;
    private MotionPhysics taxiRoute;
    private MotionPhysics policeCarRoute;
    private MotionPhysics iceCreamTruckRoute;
    private MotionPhysics metroWagonRoute;
    public MotionEvent lastTouchEvent;
    private Vehicle redCar;
    private Vehicle blueTruck;
    private Vehicle taxi;
    private Vehicle policeCar;
    private Vehicle iceCreamTruck;
    private Vehicle metroWagon;
    private WallpaperRenderer bg;
    public int viewWidth;
    private LicenseManager backLayer;
    /**
     * Set by setScroll and written directly by the engine's drag; 0.5 centres the camera, while 0
     * and 1 shift it by -3.25 and +3.25 in updateCameraShift.
     */
    public float scrollOffset;
    private CityScene cityScene;
    public boolean isPreview;
    /**
     * True when the surface is wider than tall, computed in setViewportSize; it is still false
     * while the constructor builds the scene objects, so they all receive false.
     */
    private boolean landscape = false;
    /**
     * Matches the engine's default "1" for TVMode.
     */
    private int tvMode = 1;
    private boolean iceCreamTruckEnabled = true;
    private boolean soundsEnabled = true;
    private boolean redCarEnabled = true;
    private boolean blueTruckEnabled = true;
    private boolean metroWagonEnabled = true;
    private boolean policeCarEnabled = true;
    private boolean taxiEnabled = true;
    /**
     * When true, update polls the clock through updateDayPhase; applySetting with id 0 clears it
     * unless its value contains "0".
     */
    private boolean followClock = true;
    /**
     * 0 lets the Rain setting drive sky parameter 3; 1 rolls the weather in updateDynamicWeather
     * and makes applySetting ignore Rain.
     */
    private int weatherMode = 0;
    private DiceRoll diceRoll;
    private float sceneX;
    private float sceneY;
    /**
     * Both threads hold this renderer and are started at the end of the constructor, once every
     * scene object exists.
     */
    private Thread updateThread = new UpdateThread(this);
    private Thread drawThread = new DrawThread(this);
    private float cameraShiftX;
    public int touchAction;
    /**
     * The touch fields are public and hold the last event's action and raw pixel position.
     */
    public float touchX, touchY, offsetStep;


    /**
     * False while onSurfaceCreated loads textures, true once all of them have been loaded.
     */
    boolean surfaceReady = false;
    /**
     * 0 means no clock phase has been applied yet, so the next updateDayPhase pushes one;
     * otherwise it holds the last clock phase, 2 or 4.
     */
    private int currentDayPhase = 0;
    private int surfWidth, surfHeight;
    /**
     * Gate for update and updateSkyAndWeather, set by the engine on creation and on each
     * visibility change.
     */
    boolean ready;



    // Creates the scene objects, vehicle routes and vehicle settings
    public SceneRenderer(Resources resources, Context context) {
        this.resources = resources;
        diceRoll = new DiceRoll();

        mMMatrix = new float[16];
        mVMatrix = new float[16];
        mMVMatrix = new float[16];
        mMVPMatrix = new float[16];
        mPMatrix = new float[16];
        mVPMatrix = new float[16];

        Matrix.setIdentityM(mMMatrix, 0);
        cameraParams = new CameraParams(0.0f, 0.0f, 1.0f);

        camera = new Camera(0.0f, 0.0f, 6.0f);
        camera.setTarget(0.0f, 0.0f, 0.0f);
        camera.setUp(0.0f, 1.0f, 0.0f);

        // Eye at z 6 looking at the origin with y up; with an identity model matrix the model-view
        // equals the view, so it is cloned and MVP starts as V times M.
        Matrix.setLookAtM(mVMatrix, 0, camera.getEyeX(), camera.getEyeY(),
                camera.getEyeZ(), camera.getCenterX(), camera.getCenterY(),
                camera.getCenterZ(), camera.getUpX(), camera.getUpY(),
                camera.getUpZ());
        mMVMatrix = mVMatrix.clone();
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);

        cityScene = new CityScene(-0.0001001f + 0.00029999999f, resources, this.landscape);

        // From right to left
        iceCreamTruckRoute = new MotionPhysics(6.0f, 0.0f, 0.0f, 3);
        iceCreamTruckRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);
        // In every route the second keyframe reverses the first keyframe's x endpoints with its
        // own y, both legs share the last number, and keyframe 3 is marked as a stop.
        iceCreamTruckRoute.setKeyframe(1, 7.0f, -0.35f, 0.0f, -8.0f, -0.35f,
                0.0f, 1300);
        iceCreamTruckRoute.setKeyframe(2, -8.0f, -0.45f, 0.0f, 7.0f, -0.45f, 0.0f,
                1300);
        iceCreamTruckRoute.setKeyframeStop(3, true);
        iceCreamTruckRoute.setLimits(1.0f, 1.0f, 0.0f);

        // Settings for ice cream truck
        Bundle bundleForIceCreamTruck = new Bundle();
        // Sizes, wheel placement, a sound URI and texture ids reach Vehicle by string key in a
        // Bundle.
        bundleForIceCreamTruck.putFloat("VehicleSizeX", 1.0f);
        bundleForIceCreamTruck.putFloat("VehicleSizeY", 1.0f);
        bundleForIceCreamTruck.putFloat("WheelsSizeX", 0.25f);
        bundleForIceCreamTruck.putFloat("WheelsSizeY", 0.25f);
        bundleForIceCreamTruck.putFloat("WheelsOffsetY", -0.37f);
        bundleForIceCreamTruck.putFloat("Wheel1offsetX", -0.1f);
        bundleForIceCreamTruck.putFloat("Wheel2offsetX", 0.95f);
        bundleForIceCreamTruck.putString("VehicleSound",
                "android.resource://" + context.getPackageName() + "/" + R.raw.ice_cream_truck);
        bundleForIceCreamTruck.putInt("VehicleTexture", R.drawable.ice_cream);
        bundleForIceCreamTruck.putInt("VehicleLightTexture",
                R.drawable.ice_cream_light);
        bundleForIceCreamTruck.putInt("WheelTexture", R.drawable.ice_cream_wheel);
        iceCreamTruck = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 1,
                bundleForIceCreamTruck, iceCreamTruckRoute, context);

        // From right to left
        blueTruckRoute = new MotionPhysics(8.0f, 0.0f, 0.0f, 3);
        blueTruckRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);
        blueTruckRoute.setKeyframe(1, 8.0f, -0.4f, 0.0f, -7.0f, -0.4f, 0.0f,
                900);
        blueTruckRoute.setKeyframe(2, -7.0f, -0.53f, 0.0f, 8.0f, -0.53f, 0.0f,
                900);
        blueTruckRoute.setKeyframeStop(3, true);
        blueTruckRoute.setLimits(1.0f, 1.0f, 0.0f);

        // Settings for blue truck
        Bundle bundleForBlueTruck = new Bundle();
        bundleForBlueTruck.putFloat("VehicleSizeX", 2.0f);
        bundleForBlueTruck.putFloat("VehicleSizeY", 1.0f);
        bundleForBlueTruck.putFloat("WheelsSizeX", 0.5f);
        bundleForBlueTruck.putFloat("WheelsSizeY", 0.5f);
        bundleForBlueTruck.putFloat("WheelsOffsetY", -0.16f);
        bundleForBlueTruck.putFloat("Wheel1offsetX", -0.3f);
        bundleForBlueTruck.putFloat("Wheel2offsetX", 1.15f);
        bundleForBlueTruck.putString("VehicleSound",
                "android.resource://" + context.getPackageName() + "/" + R.raw.blue_truck);
        bundleForBlueTruck.putInt("VehicleTexture", R.drawable.picup);
        bundleForBlueTruck.putInt("VehicleLightTexture", R.drawable.picup_light);
        bundleForBlueTruck.putInt("WheelTexture", R.drawable.picup_wheel);
        blueTruck = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 1,
                bundleForBlueTruck, blueTruckRoute, context);

        // From left to right
        taxiRoute = new MotionPhysics(-10.0f, 0.0f, 0.0f, 3);
        taxiRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);

        taxiRoute.setKeyframe(1, -10.0f, -0.62f, 0.0f, 8.0f, -0.62f, 0.0f,
                800);
        taxiRoute.setKeyframe(2, 8.0f, -0.58f, 0.0f, -10.0f, -0.58f, 0.0f,
                800);

        taxiRoute.setKeyframeStop(3, true);
        taxiRoute.setLimits(1.0f, 1.0f, 0.0f);

        // Settings for taxi
        Bundle bundleForTaxi = new Bundle();
        bundleForTaxi.putFloat("VehicleSizeX", 2.0f);
        bundleForTaxi.putFloat("VehicleSizeY", 1.0f);
        bundleForTaxi.putFloat("WheelsSizeX", 0.25f);
        bundleForTaxi.putFloat("WheelsSizeY", 0.25f);
        bundleForTaxi.putFloat("WheelsOffsetY", -0.15f);
        bundleForTaxi.putFloat("Wheel1offsetX", -0.2f);
        bundleForTaxi.putFloat("Wheel2offsetX", 1.05f);
        bundleForTaxi.putString("VehicleSound", "android.resource://"
                + context.getPackageName() + "/" + R.raw.taxi);
        bundleForTaxi.putInt("VehicleTexture", R.drawable.taxi);
        bundleForTaxi.putInt("VehicleLightTexture", R.drawable.taxi_light);
        bundleForTaxi.putInt("WheelTexture", R.drawable.taxi_wheel);
        taxi = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 1,
                bundleForTaxi, taxiRoute, context);

        // From left to right
        policeCarRoute = new MotionPhysics(-10.0f, 0.0f, 0.0f, 3);
        policeCarRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);
        policeCarRoute.setKeyframe(1, -10.0f, -0.73f, 0.0f, 8.0f, -0.73f,
                0.0f, 750);
        policeCarRoute.setKeyframe(2, 8.0f, -0.54f, 0.0f, -10.0f, -0.54f,
                0.0f, 750);
        policeCarRoute.setKeyframeStop(3, true);
        policeCarRoute.setLimits(1.0f, 1.0f, 0.0f);

        // Settings for police car
        Bundle bundleForPoliceCar = new Bundle();
        bundleForPoliceCar.putFloat("VehicleSizeX", 2.2f);
        bundleForPoliceCar.putFloat("VehicleSizeY", 1.1f);
        bundleForPoliceCar.putFloat("WheelsSizeX", 0.275f);
        bundleForPoliceCar.putFloat("WheelsSizeY", 0.275f);
        bundleForPoliceCar.putFloat("WheelsOffsetY", -0.11000001f);
        bundleForPoliceCar.putFloat("Wheel1offsetX", -0.2f);
        bundleForPoliceCar.putFloat("Wheel2offsetX", 1.1f);
        bundleForPoliceCar.putString("VehicleSound", "android.resource://"
                + context.getPackageName() + "/" + R.raw.police_car);
        bundleForPoliceCar.putInt("VehicleTexture", R.drawable.police);
        bundleForPoliceCar.putInt("VehicleLightTexture", R.drawable.police_light);
        bundleForPoliceCar.putInt("WheelTexture", R.drawable.police_wheel);
        policeCar = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 1,
                bundleForPoliceCar, policeCarRoute, context);

        // From right to left
        redCarRoute = new MotionPhysics(15.0f, 0.0f, 0.0f, 3);
        redCarRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);
        redCarRoute.setKeyframe(1, 15.0f, -0.76f, 0.0f, -8.0f, -0.76f,
                0.0f, 1000);
        redCarRoute.setKeyframe(2, -8.0f, -0.85f, 0.0f, 15.0f, -0.85f,
                0.0f, 1000);
        redCarRoute.setKeyframeStop(3, true);
        redCarRoute.setLimits(1.0f, 1.0f, 0.0f);

        // Settings for red car
        Bundle bundleForRedCar = new Bundle();
        bundleForRedCar.putFloat("VehicleSizeX", 1.6f);
        bundleForRedCar.putFloat("VehicleSizeY", 0.4f);
        bundleForRedCar.putFloat("WheelsSizeX", 0.2f);
        bundleForRedCar.putFloat("WheelsSizeY", 0.2f);
        bundleForRedCar.putFloat("WheelsOffsetY", 0.05f);
        bundleForRedCar.putFloat("Wheel1offsetX", -0.02f);
        bundleForRedCar.putFloat("Wheel2offsetX", 0.8f);
        bundleForRedCar.putString("VehicleSound", "android.resource://"
                + context.getPackageName() + "/" + R.raw.taxi);
        bundleForRedCar.putInt("VehicleTexture", R.drawable.red_car);
        bundleForRedCar.putInt("VehicleLightTexture", R.drawable.red_car_light);
        bundleForRedCar.putInt("WheelTexture", R.drawable.red_car_wheel);
        redCar = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 1,
                bundleForRedCar, redCarRoute, context);

        // Metro wagon
        metroWagonRoute = new MotionPhysics(-20.0f, 0.0f, 0.0f, 3);
        metroWagonRoute.setVelocities(0.002f, 0.0f, 0.0f, 10, 0, 0);
        metroWagonRoute.setKeyframe(1, -20.0f, -3.0f, 0.0f, 20.0f, -3.0f, 0.0f,
                800);
        metroWagonRoute.setKeyframe(2, 20.0f, -3.0f, 0.0f, -20.0f, -3.0f, 0.0f,
                800);
        metroWagonRoute.setKeyframeStop(3, true);
        // Unlike the road vehicles, the metro route passes 0 as the second limit.
        metroWagonRoute.setLimits(1.0f, 0.0f, 0.0f);
        Bundle bundleForMetro = new Bundle();
        bundleForMetro.putFloat("VehicleSizeX", 2.0f);
        bundleForMetro.putFloat("VehicleSizeY", 1.0f);
        bundleForMetro.putString("VehicleSound", "android.resource://"
                + context.getPackageName() + "/" + R.raw.metro_wagon);
        bundleForMetro.putInt("VehicleTexture", R.drawable.wagon_metro);
        // The metro bundle sets no wheel keys and adds "x3", and its Vehicle is built with 3 where
        // the others pass 1.
        bundleForMetro.putBoolean("x3", true);
        metroWagon = new Vehicle((-0.0001001f + 0.0001f), resources, this.landscape, 3,
                bundleForMetro, metroWagonRoute, context);
        sceneController = new SceneController(0.0f, 2.05f, (-0.0001001f + 0.00004f), 2.0f,
                1.0f, context);
        sky = new Sky((-0.0001001f + 0.00005f), resources, this.landscape);
        bg = new WallpaperRenderer((-0.0001001f + 0.00029999999f), resources, this.landscape);
        cameraShiftX = 0;
        resetCam();
        updateThread.start();
        drawThread.start();
    }

    /**
     * Unprojects a touch at pixel (x, y) into scene coordinates and hands them on; width and
     * height are the last surface size and serve as the viewport.
     */
    private void forwardTouch(int action, float x, float y, int width,
                              int height) {
        int vp[] = {0, 0, width, height};
        // MotionEvent y grows downward while GL window y grows upward, so y is flipped: on a 1920
        // px tall surface a touch at y 1900 becomes winY 20.
        float winX = x, winY = height - y;
        float[] wc = new float[4];
        if (mMVMatrix != null && mPMatrix != null) {
            // Depth 0 unprojects onto the near plane. Scaling by the eye distance turns that into
            // scene units at the camera target. If unprojection is skipped, the previous sceneX and
            // sceneY are reused.
            GLU.gluUnProject(winX, winY, 0, mMVMatrix, 0, mPMatrix, 0, vp, 0,
                    wc, 0);
            float eye = camera.getEyeZ();
            // cameraShiftX is added back because mMVMatrix is the unshifted view from the
            // constructor, while drawing uses the shifted view from updateViewMatrix.
            sceneX = wc[0] * eye + cameraShiftX;
            sceneY = wc[1] * eye;
        }

        // The background and city scene receive every touch; vehicles receive it only when sounds
        // are enabled and that vehicle is enabled.
        this.bg.setOffset(action, sceneX, sceneY);
        this.cityScene.onTouch(action, sceneX, sceneY);

        if (this.soundsEnabled) {
            if (this.iceCreamTruckEnabled) {
                this.iceCreamTruck.onTouch(action, sceneX, sceneY);
            }
            if (blueTruckEnabled) {
                this.blueTruck.onTouch(action, sceneX, sceneY);
            }
            if (this.taxiEnabled) {
                this.taxi.onTouch(action, sceneX, sceneY);
            }
            if (this.metroWagonEnabled) {
                this.metroWagon.onTouch(action, sceneX, sceneY);
            }
            if (policeCarEnabled) {
                this.policeCar.onTouch(action, sceneX, sceneY);
            }
            if (redCarEnabled) {
                this.redCar.onTouch(action, sceneX, sceneY);

            }
        }
    }

    /**
     * Sends the phase as option 0 to the city scene, sky, each vehicle and the scene controller;
     * it always returns true, so callers record the phase after each call.
     */
    private boolean applyTimeOfDay(int phase) {
        this.cityScene.onOptionChanged(0, phase);
        this.sky.setParameter(0, phase);
        this.iceCreamTruck.applySetting(0, phase);
        this.blueTruck.applySetting(0, phase);
        this.taxi.applySetting(0, phase);
        this.metroWagon.applySetting(0, phase);
        this.policeCar.applySetting(0, phase);
        this.redCar.applySetting(0, phase);
        this.sceneController.setParameter(0, phase);
        return true;
    }

    private void setViewportSize(int width, int height) {
        surfWidth = width;
        surfHeight = height;
        viewWidth = width;
        // A square surface counts as portrait.
        if (width > height) {
            landscape = true;
        } else {
            landscape = false;
        }
    }

    private void updateDayPhase() {
        double currentHour = Clock.currentHour();
        // Example: hour 6.5 or 21 selects phase 4, hour 7 up to just below 20 selects phase 2; a
        // phase is pushed only when it differs from currentDayPhase, so repeated calls within one
        // range do nothing.
        if ((currentHour >= 0 && currentHour < 7) || currentHour >= 20) {
            if (currentDayPhase != 4) {
                if (applyTimeOfDay(4)) {
                    currentDayPhase = 4;
                }
            }
        }
        if (currentHour >= 7 && currentHour < 20) {
            if (currentDayPhase != 2) {
                if (applyTimeOfDay(2)) {
                    currentDayPhase = 2;
                }

            }
        }

    }

    /**
     * Runs only in weather mode 1. It is called from onSurfaceCreated alone, so the weather
     * is rolled once per GL surface.
     */
    private void updateDynamicWeather() {
        if (weatherMode == 1) {
            // The second roll feeds both sky parameter 2 and city option 2, so sky and scene get
            // the same value; the bonus sets sky parameter 3, which Rain drives in mode 0.
            diceRoll.rollDice();
            sky.setParameter(2, diceRoll.getSecondRoll());
            cityScene.onOptionChanged(2, diceRoll.getSecondRoll());
            sky.setParameter(3, diceRoll.getBonus());
        }
    }

    private void updateCameraShift() {
        // Preview and landscape keep the camera centred.
        if (isPreview || landscape) {
            cameraShiftX = 0;
            return;
        }
        // Maps offset 0..1 to a shift of -3.25..3.25: offset 0.25 gives (0.25 - 0.5) * 6.5 =
        // -1.625.
        cameraShiftX = (scrollOffset - 0.5f) * 6.5f;
    }

    private void updateViewMatrix() {
        // Eye and target move by the same x, so the camera pans sideways without turning.
        Matrix.setLookAtM(mVMatrix, 0, camera.getEyeX() + cameraShiftX, camera.getEyeY(),
                camera.getEyeZ(), camera.getCenterX() + cameraShiftX, camera.getCenterY(),
                camera.getCenterZ(), camera.getUpX(), camera.getUpY(),
                camera.getUpZ());

    }

    private void resetCam() {
        if (isPreview || landscape) {
            cameraShiftX = 0;
        }
    }

	/**
	 * Does nothing until ready; then it advances each enabled vehicle and the city animation, and
	 * follows the clock while followClock is set.
	 */
	protected void update() {
        if (ready && this.iceCreamTruck != null && this.blueTruck != null) {
            if (this.iceCreamTruckEnabled) {
                this.iceCreamTruck.update();
            }
            if (blueTruckEnabled) {
                this.blueTruck.update();
            }
            if (this.taxiEnabled) {
                this.taxi.update();
            }
            if (this.policeCarEnabled) {
                this.policeCar.update();
            }
            if (this.redCarEnabled) {
                this.redCar.update();
            }
            if (this.metroWagonEnabled) {
                this.metroWagon.update();
            }
            if (this.cityScene != null) {
                this.cityScene.animate();
            }
            if (followClock) {
                updateDayPhase();
            }
        }
    }

	/**
	 * The step is kept in offsetStep. The engine only allows manual drag scrolling while it is not
	 * above zero.
	 */
	public void setScroll(float offset, float offsetStep) {
		scrollOffset = offset;
		this.offsetStep = offsetStep;
		// The shift is recomputed right away, and onDrawFrame picks it up when it next rebuilds
		// the view matrix.
		updateCameraShift();
		if (!this.isPreview && !this.landscape) {
			resetCam();
		}
	}

	/**
	 * Sends one numeric setting to all six vehicles; the engine uses id 4 for sound volume and 2
	 * for wind speed.
	 */
	public void setVehicleParam(int setting, int value) {
		this.iceCreamTruck.applySetting(setting, value);
		this.blueTruck.applySetting(setting, value);
		this.taxi.applySetting(setting, value);
		this.metroWagon.applySetting(setting, value);
		this.policeCar.applySetting(setting, value);
		this.redCar.applySetting(setting, value);
	}

	public void applySetting(int setting, String value) {
		// Any value containing "0" returns to the clock-driven phase. Resetting
		// currentDayPhase forces the next update to reapply the phase. "2" and "4" fix the
		// phase and stop the clock from changing it.
		if (setting == 0) {
			followClock = false;
			// Each digit found in the value is applied in turn, so a later matching digit wins.
			// The same rule holds for the other settings.
			if (value.contains("0")) {
				currentDayPhase = 0;
				followClock = true;
			}
			// Example: "24" applies phase 2 and then 4, leaving phase 4 with followClock false;
			// "0" only resets the phase and leaves applying it to the next update.
			if (value.contains("2")) {
				applyTimeOfDay(2);
			}
			if (value.contains("4")) {
				applyTimeOfDay(4);
			}
		}
		if (setting == 3) {
			// Ignored unless the weather mode is 0, because weather mode 1 feeds sky parameter 3 from
			// the dice roll.
			if (weatherMode != 0) {
				return;
			}
			if (value.contains("0")) {
				this.sky.setParameter(setting, 0);
			}
			if (value.contains("1")) {
				this.sky.setParameter(setting, 1);
			}
			if (value.contains("2")) {
				this.sky.setParameter(setting, 2);
			}
			if (value.contains("3")) {
				this.sky.setParameter(setting, 3);
			}
		}
		if (setting == 14) {
			// "1" and "2" both select weather mode 1. Any other value falls back to 0.
			weatherMode = 0;
			if (value.contains("0")) {
				weatherMode = 0;
			}
			if (value.contains("1")) {
				weatherMode = 1;
			}
			if (value.contains("2")) {
				weatherMode = 1;
			}
		}
		// Example: "13" sets tvMode 1 and then 3, and only the final 3 reaches the scene
		// controller; a value with none of these digits resends the current tvMode.
		if (setting == 15) {
			if (value.contains("0")) {
				tvMode = 0;
			}
			if (value.contains("1")) {
				tvMode = 1;
			}
			if (value.contains("2")) {
				tvMode = 2;
			}
			if (value.contains("3")) {
				tvMode = 3;
			}
			this.sceneController.setParameter(setting, tvMode);
		}
		// Unlike the TV mode, every matching digit reaches the city scene, so "13" calls
		// onOptionChanged with 1 and then 3.
		if (setting == 12) {
			if (value.contains("0")) {
				this.cityScene.onOptionChanged(setting, 0);
			}
			if (value.contains("1")) {
				this.cityScene.onOptionChanged(setting, 1);
			}
			if (value.contains("2")) {
				this.cityScene.onOptionChanged(setting, 2);
			}
			if (value.contains("3")) {
				this.cityScene.onOptionChanged(setting, 3);
			}
		}
	}

	/**
	 * Flag 5 only gates whether touches reach the vehicles; flags 6 to 11 each gate one vehicle's
	 * update, drawing and touch handling, and other flags are ignored.
	 */
	public void setVehicleEnabled(int flag, boolean enabled) {
		if (flag == 5) {
			this.soundsEnabled = enabled;
		}
		if (flag == 6) {
			this.iceCreamTruckEnabled = enabled;
		}
		if (flag == 7) {
			this.blueTruckEnabled = enabled;
		}
		if (flag == 8) {
			this.taxiEnabled = enabled;
		}
		if (flag == 9) {
			this.metroWagonEnabled = enabled;
		}
		if (flag == 10) {
			this.policeCarEnabled = enabled;
		}
		if (flag == 11) {
			this.redCarEnabled = enabled;
		}
	}

	/**
	 * The engine changes scrollOffset only after this returns, so the shift computed here uses the
	 * offset as it stood before the current event.
	 */
	public void onTouch(MotionEvent motionEvent) {
		this.touchAction = motionEvent.getAction();
		this.touchX = motionEvent.getX();
		this.touchY = motionEvent.getY();
		this.lastTouchEvent = motionEvent;
		forwardTouch(this.touchAction, this.touchX, this.touchY, this.surfWidth,
				this.surfHeight);
		updateCameraShift();
		if (!this.isPreview && !this.landscape) {
			resetCam();
		}
	}

	/**
	 * Assigns the layer to both slots; a later setBackLayer call replaces only the back slot.
	 */
	public void setFrontLayer(LicenseManager layer) {
		this.frontLayer = layer;
		this.backLayer = layer;
	}


	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Advances the sky and the scene controller while ready; the controller update is skipped too
	 * when sky is null.
	 */
	protected void updateSkyAndWeather() {
		if (this.ready) {
			if (this.sky != null) {
				this.sky.update();
				this.sceneController.update();
			}
		}
	}

	public void setBackLayer(LicenseManager layer) {
		this.backLayer = layer;
	}

	/**
	 * With depth testing off and alpha blending on, later draws cover earlier ones, so the order
	 * here sets the layering: scene controller, city layer 0, vehicles, sky, city layer 1, metro
	 * wagon, city layer 2, then the background.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		Matrix.setIdentityM(mMMatrix, 0);
		updateViewMatrix();

		this.sceneController.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix);
		this.cityScene.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);

		// Vehicles with negative speed are drawn first, then those with positive speed
		if (this.policeCarEnabled && this.policeCar.getSpeed() < 0.0f) {
			this.policeCar.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.redCarEnabled && this.redCar.getSpeed() < 0.0f) {
			this.redCar.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.blueTruckEnabled && this.blueTruck.getSpeed() < 0.0f) {
			this.blueTruck.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.taxiEnabled && this.taxi.getSpeed() < 0.0f) {
			this.taxi.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.iceCreamTruckEnabled && this.iceCreamTruck.getSpeed() < 0.0f) {
			this.iceCreamTruck.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.taxiEnabled && this.taxi.getSpeed() > 0.0f) {
			this.taxi.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.iceCreamTruckEnabled && this.iceCreamTruck.getSpeed() > 0.0f) {
			this.iceCreamTruck.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.blueTruckEnabled && this.blueTruck.getSpeed() > 0.0f) {
			this.blueTruck.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.redCarEnabled && this.redCar.getSpeed() > 0.0f) {
			this.redCar.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		if (this.policeCarEnabled && this.policeCar.getSpeed() > 0.0f) {
			this.policeCar.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		// The sky is drawn after the road vehicles, so with blending it lies over them.
		this.sky.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		this.cityScene.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 1);

		// The metro wagon has no speed split and is drawn between city layers 1 and 2.
		if (this.metroWagonEnabled) {
			this.metroWagon.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 0);
		}
		this.cityScene.draw(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, 2);
		// The background is computed only when a layer reports isLicensed false, with the model
		// matrix reset first.
		if (this.frontLayer != null && !this.frontLayer.isLicensed()) {
			Matrix.setIdentityM(mMMatrix, 0);
			this.bg.computeMatrix(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, this.resources, this.drawMode);
		}
		if (this.backLayer != null && !this.backLayer.isLicensed()) {
			Matrix.setIdentityM(mMMatrix, 0);
			this.bg.computeMatrix(this.camera, this.cameraParams, mVPMatrix, mPMatrix, mMVPMatrix, mVMatrix, this.resources, this.drawMode);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setViewportSize(width, height);
		// Landscape looks straight at the origin from distance 5.4; portrait uses distance 5.8,
		// angle -0.14 and a target lowered by 0.14.
		if (landscape) {
			this.camera.setDistance(5.4f);
			this.camera.setAngle(0.0f);
			this.camera.setTarget(0.0f, 0.0f, 0.0f);
		} else {
			this.camera.setDistance(5.8f);
			this.camera.setAngle(-0.14f);
			this.camera.setTarget(0.0f, -0.14f, 0.0f);
		}
		this.cityScene.setPaused(landscape, this.resources);
		GLES20.glViewport(0, 0, width, height);

		// Cast before dividing so the ratio is not truncated; 1080 x 1920 gives 0.5625 and a
		// frustum half-width of 0.055 * 0.5625 = 0.0309 at the near plane 0.1.
		float ratio = (float) width / height;
		Matrix.frustumM(mPMatrix, 0, -0.055f * ratio, 0.055f * ratio, -0.055f, 0.055f, 0.1f, 10.0f);
		// The view-projection matrix is recomputed only here, when the surface size changes.
		Matrix.multiplyMM(mVPMatrix, 0, mPMatrix, 0, mMVPMatrix, 0);

		updateCameraShift();
		resetCam();


	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Called on the GL thread each time a new context is created, so every texture is loaded
		// again here.
		surfaceReady = false;
		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard alpha blending: result = source * alpha + destination * (1 - alpha).
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.sky.loadTextures(this.resources);
		this.taxi.loadTextures(this.resources);
		this.blueTruck.loadTextures(this.resources);
		this.iceCreamTruck.loadTextures(this.resources);
		this.metroWagon.loadTextures(this.resources);
		this.policeCar.loadTextures(this.resources);
		this.redCar.loadTextures(this.resources);
		this.cityScene.loadTextures(this.resources);
		this.sceneController.loadTextures(this.resources);
		this.bg.loadTexture(this.resources);
		this.surfaceReady = true;
		// Runs last, after every texture has loaded.
		updateDynamicWeather();
	}
}
