/*
 * Builds and renders a textured OpenGL ES city of houses, a street, a clock, lamps and night-only
 * overlays, and switches it between a day look and a night look. The constructor writes the GLSL
 * sources and places every object. loadTextures then gives each object its textures and shaders,
 * and draw runs once per render pass, chosen by type. onOptionChanged stores the time of day in a
 * ChangeTracker; the next draw call sees the change through updateTimeOfDay, swaps activeShader,
 * reloads the dimmable objects and sets the overlay toggles. onTouch reaches the overlays only
 * while the stored time of day is 4.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.res.Resources;

/**
 * CityScene creates and draws the city scene: houses, street, clocks, metro and
 * the night lights that are toggled depending on the time of day.
 */
public class CityScene {

    /**
     * Static, so every CityScene shares these sources, and each constructor call rebuilds them.
     * activeShader below is each scene's own.
     */
    private static String vertexShader;
    /**
     * Plain textured shader. loadTextures gives it to the lamps, the metro sign and every
     * TouchToggle, and dayShader and standardShader are set to this same string.
     */
    private static String fragmentShader;
    private static String warmTintShader;
    private static String pinkTintShader;
    private static String amberTintShader;
    /**
     * Shader that the dimmable set returns to when the time of day becomes anything other than 4.
     */
    private static String dayShader;
    /**
     * Shader that the dimmable set gets while the time of day is 4.
     */
    private static String dimShader;
    /**
     * Shader the dimmable set currently uses. loadTextures also hands out this value, so loading
     * textures after a switch to night gives those objects dimShader straight away.
     */
    private String activeShader;
    /**
     * The only shader onOptionChanged gives the street wall, on every option-12 call.
     */
    private static String standardShader;

    /**
     * Scratch matrix that draw replaces with a fresh 16-element array on each call and passes to
     * every object drawn in that call.
     */
    private float[] transformMatrix;

    //ChangeTracker is a convenient class for performing operations when a value has changed.
    private ChangeTracker timeOfDay = new ChangeTracker();
    /**
     * Last option-12 value stored. Comparing against it means that sending the same value twice
     * leaves wallDrawable alone; values outside 0 to 3 are stored here too.
     */
    private int wallIndex = 0;
    /**
     * Drawable id read only in loadTextures, so a wall chosen through option 12 appears only when
     * textures are next loaded.
     */
    private int wallDrawable = R.drawable.wall;

    /**
     * Backdrop that carries the five house facade textures; it is part of the dimmable set in
     * applyShaders.
     */
    private PlasticineBlock housesSprite;
    /**
     * Street, drawn in all three passes of draw. Its road parts are dimmable, and its wall gets
     * its shader separately in onOptionChanged.
     */
    private PlasticineFigure streetSprite;
    /**
     * Clock face in the dimmable set; loadTextures gives it both a day and a night texture id.
     */
    private Axle clockFaceSprite;
    /**
     * Clock hands, the only object that animate moves.
     */
    private Cabin clockHandsSprite;
    /**
     * The lamps and the metro sign keep fragmentShader from loadTextures and are drawn only in
     * pass 1, so the night switch never changes their shader.
     */
    private Axle southLamp;
    private Axle centerLamp;
    private Axle northLamp;
    private Axle metroSign;
    /**
     * The poles and the traffic light are in the dimmable set and are drawn in pass 1.
     */
    private Axle streetPoleA;
    private Axle streetPoleB;
    private Axle trafficLight;
    /**
     * Overlay toggles for the houses. At night some are always switched on and the rest by chance,
     * and by day all of them are switched off; see updateTimeOfDay.
     */
    private TouchToggle redHouse;
    private TouchToggle greyHouseA;
    private TouchToggle greyHouseB;
    private TouchToggle greyHouseC;
    private TouchToggle greyHouseD;
    private TouchToggle greyHouseE;
    private TouchToggle blueHouseA;
    private TouchToggle blueHouseB;
    private TouchToggle blueHouseC;
    private TouchToggle blueHouseD;
    private TouchToggle blueHouseE;
    private TouchToggle blueHouseF;
    private TouchToggle greenHouseA;
    private TouchToggle greenHouseB;
    private TouchToggle greenHouseC;
    private TouchToggle greenHouseD;
    private TouchToggle greenHouseE;
    private TouchToggle greenHouseF;

    /**
     * Nine brown-house overlays, all switched on or off by chance each night.
     */
    private TouchToggle brownHouseA;
    private TouchToggle brownHouseB;
    private TouchToggle brownHouseC;
    private TouchToggle brownHouseD;
    private TouchToggle brownHouseE;
    private TouchToggle brownHouseF;
    private TouchToggle brownHouseG;
    private TouchToggle brownHouseH;
    private TouchToggle brownHouseI;

    /**
     * Nightlight overlays, switched on every night. Only four of them receive touches in onTouch.
     */
    private TouchToggle cafeNightlight;
    private TouchToggle artCafeNightlight;
    private TouchToggle hotelDoorsNightlight;
    private TouchToggle hotelNightlight;
    private TouchToggle restaurantNightlight;
    private TouchToggle modenNightlight;
    private TouchToggle modenLightsNightlight;
    private TouchToggle sweetNightlight;
    private TouchToggle sweetLightsNightlight;
    /**
     * Two further grey-house overlays that, unlike greyHouseA to greyHouseE, are always switched
     * on at night.
     */
    private TouchToggle greyHouse1A;
    private TouchToggle greyHouse1B;
    /**
     * Night clock overlay, drawn over the clock face at night.
     */
    private TouchToggle nightClocks;


    /**
     * Builds the shader sources and every scene object at fixed positions, each at its depth above
     * the same base depth. Textures are attached separately by loadTextures.
     */
    public CityScene(float depth, Resources resources, boolean landscape) {

        // Pass-through vertex shader: it copies the attributes to varyings and projects the vertex
        // with one combined matrix. The Java float 1.0f is concatenated as the text 1.0, so the
        // last statement reads vec4(a_vertex,1.0). The pieces are joined with no separators, so
        // each statement must keep its own trailing semicolon.
        vertexShader ="" +
                "uniform mat4 u_modelViewProjectionMatrix;" +
                "attribute vec3 a_vertex;" +
                "attribute vec3 a_normal;" +
                "attribute vec4 a_color;" +
                "attribute vec2 a_texcoord;" +

                "varying vec3 v_vertex;" +
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +

                "void main() {" +
                "v_vertex=a_vertex;" +
                "vec3 n_normal=normalize(a_normal);" +
                "v_normal=n_normal;" +

                "v_color=a_color;" +
                "v_texcoord=a_texcoord;" +
                "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,"+1.0f+");" +

                "}";

        // Outputs the texture sample at v_texcoord unchanged. The precision line has to come first
        // because GLSL ES fragment shaders have no default float precision. All fragment shaders
        // here declare the same uniforms and varyings, so any of them can pair with vertexShader.
        fragmentShader = "" +
                "precision mediump float;"+
                "uniform sampler2D u_texture; \n" +
                "uniform vec3 u_camera;"+
                "uniform vec3 u_lightPosition;"+
                "varying vec3 v_vertex;"+
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {"+

                "vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "vec4 one=vec4(1.0,1.0,1.0,1);" +
                "gl_FragColor =  texture2D(u_texture, v_texcoord);"+
                "}";

        // Same structure as the plain shader, except that the texel is multiplied channel by
        // channel by a constant vec4. The alpha factor of 1 leaves transparency as it is, and a
        // factor above 1 raises that channel until it hits the color buffer's limit.
        warmTintShader = "" +
                "precision mediump float;"+
                "uniform sampler2D u_texture; \n" +
                "uniform vec3 u_camera;"+
                "uniform vec3 u_lightPosition;"+
                "varying vec3 v_vertex;"+
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {"+

                "vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "vec4 one=vec4(0.84705882352941,1.0,2.20588235294118,1);" +
                "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"+
                "}";

        // Differs from warmTintShader only in its constant factor vector.
        pinkTintShader = "" +
                "precision mediump float;"+
                "uniform sampler2D u_texture; \n" +
                "uniform vec3 u_camera;"+
                "uniform vec3 u_lightPosition;"+
                "varying vec3 v_vertex;"+
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {"+

                "vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "vec4 one=vec4(1.42352941176471, 0.75167785234899, 1.47058823529412,1);" +
                "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"+
                "}";


        // Also differs from warmTintShader only in its constant factor vector.
        amberTintShader = "" +
                "precision mediump float;"+
                "uniform sampler2D u_texture; \n" +
                "uniform vec3 u_camera;"+
                "uniform vec3 u_lightPosition;"+
                "varying vec3 v_vertex;"+
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {"+

                "vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "vec4 one=vec4(1.71764705882353, 0.73154362416107, 1.0,1);" +
                "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"+
                "}";

        // Halves red, green and blue and keeps alpha: a texel of (0.8, 0.6, 0.4, 1.0) comes out as
        // (0.4, 0.3, 0.2, 1.0). The tab inside the vec4 is ordinary whitespace to the GLSL
        // compiler.
        dimShader = "" +
                "precision mediump float;"+
                "uniform sampler2D u_texture; \n" +
                "uniform vec3 u_camera;"+
                "uniform vec3 u_lightPosition;"+
                "varying vec3 v_vertex;"+
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {"+

                "vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
                "gl_FragColor = one * texture2D(u_texture, v_texcoord);"+
                "}";

        // The day shader and the starting active shader are both the plain shader, so a first
        // loadTextures before any switch to night gives the dimmable set its undimmed look.
        dayShader = fragmentShader;
        activeShader = fragmentShader;

        // Also the plain shader, kept under its own name because onOptionChanged uses it for the
        // street wall.
        standardShader = fragmentShader;

        // The fourth argument adds a small offset to the shared depth: 2e-5 for the houses
        // backdrop, 5e-5 for the street and 4e-5 for every other object created below.
        housesSprite = new PlasticineBlock(0, 0, 0 ,2e-5f + depth ,1 *2 ,2 *2, 0, 1);

        streetSprite = new PlasticineFigure(0, 0, 0 ,5e-5f + depth, 4, 0.25f, 0, 1);

        // The clock face and the clock hands share the same second argument, 1.2, and the same
        // depth offset.
        clockFaceSprite = new Axle(0, 1.2f, -0.15f, 4e-5f + depth, 0.5f, 2, 0, 10);
        clockHandsSprite =  new Cabin( 0, 1.2f, 0.53f, 4e-5f + depth, 0.25f, 0.25f);

        // The three lamps share every argument except the second, which steps by 2.6: -2.6, 0 and
        // 2.6.
        southLamp = new Axle(0, -2.6f, -2f, 4e-5f + depth, 0.25f, 0.25f, 0, 1);
        centerLamp = new Axle(0, 0, -2f, 4e-5f + depth, 0.25f, 0.25f, 0, 1);
        northLamp =new Axle(0, 2.6f, -2f, 4e-5f + depth, 0.25f, 0.25f, 0, 1);
        metroSign = new Axle(0, 0, -2.4f, 4e-5f + depth, 0.5f, 0.25f, 0, 1);

        // The two poles differ only in their second argument, -1.5 and 4.5.
        streetPoleA = new Axle(0, -1.5f, 0.41f, 4e-5f + depth, 2, 2, 0, 1);
        streetPoleB = new Axle(0, 4.5f, 0.41f, 4e-5f + depth, 2, 2, 0, 1);

        trafficLight =new Axle(0, -0.45f, 0.6f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);

        redHouse = new TouchToggle( 0,-0.05f,0.80f, 4e-5f + depth, 1, 0.5f, 0, 1);
        // Grey overlays A to C share the third argument 1.4, and D and E share 2.31. D and E reuse
        // the outer values -3.58 and -1.77, so that second group has no middle entry.
        greyHouseA = new TouchToggle( 0,-3.58f,1.4f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);
        greyHouseB =new TouchToggle( 0,-2.65f,1.4f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);
        greyHouseC =new TouchToggle( 0,-1.77f,1.4f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);
        greyHouseD =new TouchToggle( 0,-3.58f,2.31f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);
        greyHouseE =new TouchToggle( 0,-1.77f,2.31f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);

        // The greyHouse1 pair reuses nearly the same second arguments as the grey group, -3.57 and
        // -1.76, at the third argument -0.09.
        greyHouse1A =new TouchToggle( 0,-3.57f,-0.09f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);
        greyHouse1B =new TouchToggle( 0,-1.76f,-0.09f, 4e-5f + depth, 0.25f, 0.5f, 0, 1);

        // The blue overlays form two groups of three that repeat the second arguments 1.69, 2.48
        // and 3.29, at third arguments 1.45 and 2.45.
        blueHouseA = new TouchToggle( 0,1.69f,1.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        blueHouseB= new TouchToggle( 0,2.48f,1.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        blueHouseC = new TouchToggle( 0,3.29f,1.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        blueHouseD = new TouchToggle( 0,1.69f,2.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        blueHouseE = new TouchToggle( 0,2.48f,2.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        blueHouseF = new TouchToggle( 0,3.29f,2.450f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);

        // The green overlays follow the same two-groups-of-three pattern, with second arguments
        // around 4.11, 4.86 and 5.6 and third arguments near 1.4 and 2.4.
        greenHouseA =new TouchToggle( 0,4.11f,1.41f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        greenHouseB =new TouchToggle( 0,4.86f,1.43f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        greenHouseC =new TouchToggle( 0,5.6f,1.43f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        greenHouseD =new TouchToggle( 0,4.11f,2.44f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        greenHouseE =new TouchToggle( 0,4.85f,2.43f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);
        greenHouseF =new TouchToggle( 0,5.6f,2.43f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);

        // The nightlight sizes vary from one to the next, unlike the house groups, where each
        // group shares one size.
        cafeNightlight = new TouchToggle( 0,-4.60f,-0.63f, 4e-5f + depth, 1, 0.50f, 0, 1);
        artCafeNightlight = new TouchToggle( 0,-5.13f,0.22f, 4e-5f + depth,2f, 0.25f, 0, 1);
        hotelDoorsNightlight = new TouchToggle( 0,-2.66f,-0.50f, 4e-5f + depth, 0.485f, 1f, 0, 1);
        hotelNightlight = new TouchToggle( 0,-2.7f,0.63f, 4e-5f + depth, 2f, 0.50f, 0, 1);
        restaurantNightlight = new TouchToggle( 0,-0.05f,0.05f, 4e-5f + depth,2f, 0.50f, 0, 1);
        modenNightlight = new TouchToggle( 0,2.49f,0.72f, 4e-5f + depth,1f, 0.50f, 0, 1);
        modenLightsNightlight = new TouchToggle( 0,2.25f,-0.18f, 4e-5f + depth,1f, 1f, 0, 1);
        sweetNightlight = new TouchToggle( 0,4.89f,-0.1f, 4e-5f + depth,2f, 2f, 0, 1);
        sweetLightsNightlight = new TouchToggle( 0,5.13f,-0.49f, 4e-5f + depth,1f, 1f, 0, 1);

        // Second arguments step down by 0.68 from a base: -4.425, -5.105 and -5.785 for A to C and
        // for G to I. D to F start from -4.455 instead, giving -4.455, -5.135 and -5.815. The
        // third argument sets the group: 0.68, 1.65 and 2.6.
        brownHouseA = new TouchToggle( 0,-4.425f,0.68f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseB = new TouchToggle( 0,-4.425f-0.68f,0.68f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseC = new TouchToggle( 0,-4.425f-1.36f,0.68f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseD = new TouchToggle( 0,-4.455f,1.65f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseE = new TouchToggle( 0,-4.455f-0.68f,1.65f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseF = new TouchToggle( 0,-4.455f-1.36f,1.65f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseG = new TouchToggle( 0,-4.425f,2.6f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseH = new TouchToggle( 0,-4.425f-0.68f,2.6f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);
        brownHouseI = new TouchToggle( 0,-4.425f-1.36f,2.6f, 4e-5f + depth, 0.2125f, 0.2125f, 0, 1);

        // The night clock overlay sits at second argument 1.175 and third argument 0.525, near the
        // clock face's values.
        nightClocks = new TouchToggle( 0,1.175f,0.525f, 4e-5f + depth, 0.5f, 0.5f, 0, 1);


    }

    /**
     * Reloads only the dimmable set: houses, road, clock face, clock hands, the two poles and the
     * traffic light. Lamps, the metro sign, houses and nightlights keep the shader they got in
     * loadTextures. activeShader must be set before this runs, or the objects reload the previous
     * shader.
     */
    private void applyShaders(){

        // The backdrop and the street take the shader through their own part and road methods.
        // setRoadShaders is called here, never setWallShaders, so the wall keeps whatever shader
        // it was last given.
        housesSprite.setPartShaders(vertexShader, activeShader);
        streetSprite.setRoadShaders(vertexShader, activeShader);

        clockFaceSprite.loadShaders(vertexShader, activeShader);
        clockHandsSprite.loadShaders(vertexShader, activeShader);

        streetPoleA.loadShaders(vertexShader, activeShader);
        streetPoleB.loadShaders(vertexShader, activeShader);

        trafficLight.loadShaders(vertexShader, activeShader);

    }

    /**
     * Math.random is uniform in [0, 1), so roughly half the calls return true. For example, 0.73
     * gives true and 0.12 gives false.
     */
    private boolean randomBool(){
        return (float) Math.random() >= 0.5;
    }

    //Switches the shaders and the night lights of the scene
    //when the time of day value has changed (4 is night).
    private void updateTimeOfDay() {


        //this if checks firstly to see if the value has just changed before starting the requested action
        if (timeOfDay.isChanged()) {

            // Only the value 4 selects night; any other value, such as 0 or 3, takes the day
            // branch.
            if (timeOfDay.getValue() == 4) {
                activeShader = dimShader;
                applyShaders();

                // Fixed night set: the clock overlay, the red house, both greyHouse1 overlays and
                // all nine nightlights are switched on every night.
                nightClocks.setToggled(true);

                redHouse.setToggled(true);

                greyHouse1A.setToggled(true);
                greyHouse1B.setToggled(true);

                // The other 26 overlays (5 grey, 6 blue, 6 green and 9 brown) each get an
                // independent coin flip, so each switch to night gives a new pattern of lit
                // houses.
                greyHouseA.setToggled(randomBool());
                greyHouseB.setToggled(randomBool());
                greyHouseC.setToggled(randomBool());
                greyHouseD.setToggled(randomBool());
                greyHouseE.setToggled(randomBool());

                blueHouseA.setToggled(randomBool());
                blueHouseB.setToggled(randomBool());
                blueHouseC.setToggled(randomBool());
                blueHouseD.setToggled(randomBool());
                blueHouseE.setToggled(randomBool());
                blueHouseF.setToggled(randomBool());

                greenHouseA.setToggled(randomBool());
                greenHouseB.setToggled(randomBool());
                greenHouseC.setToggled(randomBool());
                greenHouseD.setToggled(randomBool());
                greenHouseE.setToggled(randomBool());
                greenHouseF.setToggled(randomBool());

                brownHouseA.setToggled(randomBool());
                brownHouseB.setToggled(randomBool());
                brownHouseC.setToggled(randomBool());
                brownHouseD.setToggled(randomBool());
                brownHouseE.setToggled(randomBool());
                brownHouseF.setToggled(randomBool());
                brownHouseG.setToggled(randomBool());
                brownHouseH.setToggled(randomBool());
                brownHouseI.setToggled(randomBool());

                cafeNightlight.setToggled(true);
                artCafeNightlight.setToggled(true);

                hotelDoorsNightlight.setToggled(true);
                hotelNightlight.setToggled(true);
                restaurantNightlight.setToggled(true);

                modenNightlight.setToggled(true);
                modenLightsNightlight.setToggled(true);

                sweetNightlight.setToggled(true);
                sweetLightsNightlight.setToggled(true);

            } else { //day

                // Day puts the plain shader back on the dimmable set before any overlay changes.
                activeShader = dayShader;
                applyShaders();
                // Only the day branch resets the clock face's flipped state; nothing shown here
                // sets it at night.
                clockFaceSprite.setFlipped(false);


                // Every overlay is switched off here, including any changed by touches during the
                // night, so each night starts again from the fixed set plus new random flips.
                redHouse.setToggled(false);
                nightClocks.setToggled(false);

                greyHouse1A.setToggled(false);
                greyHouse1B.setToggled(false);

                greyHouseA.setToggled(false);
                greyHouseB.setToggled(false);
                greyHouseC.setToggled(false);
                greyHouseD.setToggled(false);
                greyHouseE.setToggled(false);

                blueHouseA.setToggled(false);
                blueHouseB.setToggled(false);
                blueHouseC.setToggled(false);
                blueHouseD.setToggled(false);
                blueHouseE.setToggled(false);
                blueHouseF.setToggled(false);

                greenHouseA.setToggled(false);
                greenHouseB.setToggled(false);
                greenHouseC.setToggled(false);
                greenHouseD.setToggled(false);
                greenHouseE.setToggled(false);
                greenHouseF.setToggled(false);

                brownHouseA.setToggled(false);
                brownHouseB.setToggled(false);
                brownHouseC.setToggled(false);
                brownHouseD.setToggled(false);
                brownHouseE.setToggled(false);
                brownHouseF.setToggled(false);
                brownHouseG.setToggled(false);
                brownHouseH.setToggled(false);
                brownHouseI.setToggled(false);

                modenNightlight.setToggled(false);
                modenLightsNightlight.setToggled(false);

                cafeNightlight.setToggled(false);
                artCafeNightlight.setToggled(false);
                hotelDoorsNightlight.setToggled(false);
                hotelNightlight.setToggled(false);
                restaurantNightlight.setToggled(false);

                sweetNightlight.setToggled(false);
                sweetLightsNightlight.setToggled(false);
            }
            // Clearing the flag makes later draw calls skip this block until timeOfDay reports a
            // new change. Without it, the shaders would reload and the random lights would
            // reshuffle on every frame.
            timeOfDay.clearChanged();
        }

    }


    /**
     * Creates a TextureLoader for each image and hands the ids and shaders to the scene objects.
     * Objects in the dimmable set get activeShader, so calling this at night gives them dimShader
     * directly. The lamps, the metro sign and every TouchToggle get fragmentShader, and each
     * TouchToggle gets 0 as its second texture id.
     */
    public void loadTextures(Resources resources) {

        // These loaders pass the same drawable twice. The clock night loader further down is the
        // only one in this method that passes two different drawables.
        TextureLoader brownLeftHouseTexture = new TextureLoader(resources, R.drawable.brown_left_house, R.drawable.brown_left_house, true);
        TextureLoader greyLeftHouseTexture = new TextureLoader(resources, R.drawable.grey_left_house, R.drawable.grey_left_house, true);
        TextureLoader redCentralHouseTexture = new TextureLoader(resources, R.drawable.red_central_house, R.drawable.red_central_house, true);
        TextureLoader deepBlueRightHouseTexture = new TextureLoader(resources, R.drawable.deep_blue_right_house, R.drawable.deep_blue_right_house, true);
        TextureLoader greenRightHouseTexture = new TextureLoader(resources, R.drawable.green_right_house, R.drawable.green_right_house, true);
        // The five facade ids go to the backdrop in this order, followed by the shader pair.
        housesSprite.setPartStyles(
                brownLeftHouseTexture.getTextureId(),
                greyLeftHouseTexture.getTextureId(),
                redCentralHouseTexture.getTextureId(),
                deepBlueRightHouseTexture.getTextureId(),
                greenRightHouseTexture.getTextureId(), vertexShader, activeShader);

        TextureLoader roadTexture = new TextureLoader(resources, R.drawable.road, R.drawable.road, true);
        // wallDrawable is read here, so a wall chosen through option 12 takes effect only when
        // loadTextures runs again.
        TextureLoader wallTexture = new TextureLoader(resources, wallDrawable, wallDrawable, true);
        TextureLoader lineTexture = new TextureLoader(resources, R.drawable.black_line, R.drawable.black_line, true);
        TextureLoader greyLineTexture = new TextureLoader(resources, R.drawable.grey_line, R.drawable.grey_line, true);
        TextureLoader greyPillarTexture = new TextureLoader(resources, R.drawable.grey_pillar, R.drawable.grey_pillar, true);
        TextureLoader blackPillarTexture = new TextureLoader(resources, R.drawable.black_pillar, R.drawable.black_pillar, true);
        // The wall texture is set separately from the other street parts.
        streetSprite.setWallTexture(wallTexture.getTextureId());
        // The street gets its second texture slot as 0 and receives the plain shader as a third
        // shader after activeShader.
        streetSprite.setPartStyles(
                roadTexture.getTextureId(),
                0,
                lineTexture.getTextureId(),
                greyLineTexture.getTextureId(),
                greyPillarTexture.getTextureId(),
                blackPillarTexture.getTextureId(), vertexShader, activeShader, fragmentShader);

        TextureLoader clocksTexture = new TextureLoader(resources, R.drawable.clocks, R.drawable.clocks, true);
        // Unlike every other loader, this one passes the clocks drawable first and the
        // clocks_night drawable second.
        TextureLoader clocksNightTexture = new TextureLoader(resources, R.drawable.clocks, R.drawable.clocks_night, true);
        // The clock face gets both ids; its shader is activeShader, like the rest of the dimmable
        // set.
        clockFaceSprite.setAppearance(clocksTexture.getTextureId(), clocksNightTexture.getTextureId(), vertexShader, activeShader);
        TextureLoader secArrowTexture = new TextureLoader(resources, R.drawable.arrow_sec, R.drawable.arrow_sec, true);
        TextureLoader minArrowTexture = new TextureLoader(resources, R.drawable.arrow_min, R.drawable.arrow_min, true);
        TextureLoader hourArrowTexture = new TextureLoader(resources, R.drawable.arrow_hour, R.drawable.arrow_hour, true);
        // The three hand textures go to the clock hands in seconds, minutes, hours order.
        clockHandsSprite.setAppearance(secArrowTexture.getTextureId(), minArrowTexture.getTextureId(), hourArrowTexture.getTextureId(), vertexShader, activeShader);
        // One loader serves all three lamps, so they share a texture id. The same sharing holds
        // for the two poles and for each house color below.
        TextureLoader lightTexture = new TextureLoader(resources, R.drawable.metro_light, R.drawable.metro_light, true);
        southLamp.setAppearance(lightTexture.getTextureId(), 0, vertexShader, fragmentShader);
        centerLamp.setAppearance(lightTexture.getTextureId(), 0, vertexShader, fragmentShader);
        northLamp.setAppearance(lightTexture.getTextureId(), 0, vertexShader, fragmentShader);
        TextureLoader metroSignTexture = new TextureLoader(resources, R.drawable.metro, R.drawable.metro, true);
        metroSign.setAppearance(metroSignTexture.getTextureId(), 0, vertexShader, fragmentShader);
        TextureLoader poleTexture = new TextureLoader(resources, R.drawable.stolb, R.drawable.stolb, true);
        streetPoleA.setAppearance(poleTexture.getTextureId(), 0, vertexShader, activeShader);
        streetPoleB.setAppearance(poleTexture.getTextureId(), 0, vertexShader, activeShader);
        TextureLoader trafficLightTexture = new TextureLoader(resources, R.drawable.light_taffic, R.drawable.light_taffic, true);
        trafficLight.setAppearance(trafficLightTexture.getTextureId(), 0, vertexShader, activeShader);
        TextureLoader redHouseTexture = new TextureLoader(resources, R.drawable.red_house, R.drawable.red_house, true);
        
        // From here on, every TouchToggle gets fragmentShader, so none of them is affected by the
        // dim shader.
        redHouse.setAppearance(redHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        TextureLoader greyHouseTexture = new TextureLoader(resources, R.drawable.grey_house, R.drawable.grey_house, true);
        greyHouseA.setAppearance(greyHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greyHouseB.setAppearance(greyHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greyHouseC.setAppearance(greyHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greyHouseD.setAppearance(greyHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greyHouseE.setAppearance(greyHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        TextureLoader greyHouse1Texture = new TextureLoader(resources, R.drawable.grey_house_1, R.drawable.grey_house_1, true);
        greyHouse1A.setAppearance(greyHouse1Texture.getTextureId(), 0, vertexShader, fragmentShader);
        greyHouse1B.setAppearance(greyHouse1Texture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader blueHouseTexture = new TextureLoader(resources, R.drawable.blue_house, R.drawable.blue_house, true);
        blueHouseA.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        blueHouseB.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        blueHouseC.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        blueHouseD.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        blueHouseE.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        blueHouseF.setAppearance(blueHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader greenHouseTexture = new TextureLoader(resources, R.drawable.green_house, R.drawable.green_house, true);
        greenHouseA.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greenHouseB.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greenHouseC.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greenHouseD.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greenHouseE.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        greenHouseF.setAppearance(greenHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader brownHouseTexture = new TextureLoader(resources, R.drawable.brown_house, R.drawable.brown_house, true);
        brownHouseA.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseB.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseC.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseD.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseE.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseF.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseG.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseH.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);
        brownHouseI.setAppearance(brownHouseTexture.getTextureId(), 0, vertexShader, fragmentShader);

        // The night clock overlay uses only the clocks_night image, and draw puts it over the face
        // at night.
        TextureLoader nightClocksTexture = new TextureLoader(resources, R.drawable.clocks_night, R.drawable.clocks_night, true);
        nightClocks.setAppearance(nightClocksTexture.getTextureId(), 0, vertexShader, fragmentShader);

        // Each nightlight has its own loader, because no two nightlights share an image.
        TextureLoader cafeNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_cafe, R.drawable.nightlight_cafe, true);
        cafeNightlight.setAppearance(cafeNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader artCafeNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_art_cafe, R.drawable.nightlight_art_cafe, true);
        artCafeNightlight.setAppearance(artCafeNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader hotelDoorsNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_hotel_doors, R.drawable.nightlight_hotel_doors, true);
        hotelDoorsNightlight.setAppearance(hotelDoorsNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader hotelNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_hotel, R.drawable.nightlight_hotel, true);
        hotelNightlight.setAppearance(hotelNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader restaurantNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_restaurant, R.drawable.nightlight_restaurant, true);
        restaurantNightlight.setAppearance(restaurantNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader modenNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_moden, R.drawable.nightlight_moden, true);
        modenNightlight.setAppearance(modenNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader modenLightsNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_moden_lights, R.drawable.nightlight_moden_lights, true);
        modenLightsNightlight.setAppearance(modenLightsNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader sweetNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_sweet, R.drawable.nightlight_sweet, true);
        sweetNightlight.setAppearance(sweetNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

        TextureLoader sweetLightsNightlightTexture = new TextureLoader(resources, R.drawable.nightlight_sweet_lights, R.drawable.nightlight_sweet_lights, true);
        sweetLightsNightlight.setAppearance(sweetLightsNightlightTexture.getTextureId(), 0, vertexShader, fragmentShader);

    }

    /**
     * Only the clock hands change here; every other object moves only through the constructor's
     * fixed arguments.
     */
    public void animate() {

        clockHandsSprite.updateRotation();

    }

    /**
     * @param x  x coord of touch event
     * @param y  y coord of touch event
     * @param id event id
     */
    public void onTouch(int id, float x, float y) {

        // By day every touch is ignored. At night each listed toggle is handed the same event in
        // turn.
        if (timeOfDay.getValue() == 4) {
            redHouse.onTouch(id, x, y);

            nightClocks.onTouch(id, x, y);
            greyHouse1A.onTouch(id, x, y);
            greyHouse1B.onTouch(id, x, y);
            greyHouseA.onTouch(id, x, y);
            greyHouseB.onTouch(id, x, y);
            greyHouseC.onTouch(id, x, y);
            greyHouseD.onTouch(id, x, y);
            greyHouseE.onTouch(id, x, y);

            blueHouseA.onTouch(id, x, y);
            blueHouseB.onTouch(id, x, y);
            blueHouseC.onTouch(id, x, y);
            blueHouseD.onTouch(id, x, y);
            blueHouseE.onTouch(id, x, y);
            blueHouseF.onTouch(id, x, y);

            greenHouseA.onTouch(id, x, y);
            greenHouseB.onTouch(id, x, y);
            greenHouseC.onTouch(id, x, y);
            greenHouseD.onTouch(id, x, y);
            greenHouseE.onTouch(id, x, y);
            greenHouseF.onTouch(id, x, y);

            brownHouseA.onTouch(id, x, y);
            brownHouseB.onTouch(id, x, y);
            brownHouseC.onTouch(id, x, y);
            brownHouseD.onTouch(id, x, y);
            brownHouseE.onTouch(id, x, y);
            brownHouseF.onTouch(id, x, y);
            brownHouseG.onTouch(id, x, y);
            brownHouseH.onTouch(id, x, y);
            brownHouseI.onTouch(id, x, y);

            // Only four of the nine nightlights receive touches: cafe, hotel doors, moden lights
            // and sweet lights. The other five stay as updateTimeOfDay left them.
            cafeNightlight.onTouch(id, x, y);
            hotelDoorsNightlight.onTouch(id, x, y);
            modenLightsNightlight.onTouch(id, x, y);
            sweetLightsNightlight.onTouch(id, x, y);
        }
    }

    /**
     * Only option 0 and option 12 are handled; any other option number changes nothing.
     */
    public void onOptionChanged(int option, int value){

        // option 0: time of day
        if(option == 0) timeOfDay.setValue(value);

        // option 12: wall texture
        if(option == 12){

            // Each line swaps the drawable only when the value differs from the stored wallIndex.
            // For example, with wallIndex 0, value 2 selects wall_gray, and sending 2 again
            // changes nothing. A value outside 0 to 3 matches no line, so the old drawable stays
            // while wallIndex still takes the new value.
            if(value == 0 && wallIndex != 0) wallDrawable = R.drawable.wall;

            if(value == 1 && wallIndex != 1) wallDrawable = R.drawable.wall_blue;

            if(value == 2 && wallIndex != 2) wallDrawable = R.drawable.wall_gray;

            if(value == 3 && wallIndex != 3) wallDrawable = R.drawable.wall_light_brown;

            wallIndex = value;

            // Runs on every option-12 call, even when the drawable did not change, and gives the
            // wall standardShader rather than activeShader.
            streetSprite.setWallShaders(vertexShader, standardShader);
        }
    }

    public void setPaused(boolean paused, Resources resources) {

    }

    /**
     * Draws one pass chosen by type. Pass 0 draws the houses, street stage 0, the night overlays
     * and the clock; pass 1 draws street stage 1, the poles, the traffic light, the lamps and the
     * metro sign; pass 2 draws only street stage 2. Any other type draws nothing but still runs
     * the time-of-day update.
     */
    public void draw(Camera camera, CameraParams cameraParams, float[] modelMatrix, float[] viewMatrix, float[] projectionMatrix, float[] lightSource, int type) {

        // A fresh array on each call, shared by every object drawn in this call.
        transformMatrix = new float[16];

        // Runs before any drawing, so a time-of-day change shows in the first pass drawn after it.
        // It runs on every pass, but once the flag is cleared, the later passes find nothing to
        // do.
        updateTimeOfDay();

        if (type == 0) //draw
        {
            // The backdrop and the street go first, so the overlays and the clock drawn after them
            // come later in draw order.
            housesSprite.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix);

            streetSprite.drawStage(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix, type);

            // The overlays are drawn only at night; by day none of them is drawn at all.
            if (timeOfDay.getValue() == 4) {
                redHouse.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                greyHouse1A.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greyHouse1B.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                greyHouseA.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greyHouseB.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greyHouseC.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greyHouseD.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greyHouseE.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                blueHouseA.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                blueHouseB.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                blueHouseC.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                blueHouseD.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                blueHouseE.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                blueHouseF.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                greenHouseA.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greenHouseB.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greenHouseC.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greenHouseD.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greenHouseE.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                greenHouseF.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                brownHouseA.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseB.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseC.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseD.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseE.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseF.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseG.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseH.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                brownHouseI.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

                cafeNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                artCafeNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                hotelDoorsNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                hotelNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                restaurantNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                modenNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                modenLightsNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                sweetLightsNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
                sweetNightlight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
            }


            // Face, then night clock overlay, then hands: all three share the same depth offset,
            // and the hands are drawn last so they come after both.
            clockFaceSprite.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

            if (timeOfDay.getValue() == 4) {
                nightClocks.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
            }

            clockHandsSprite.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

        }

        if (type == 1) //draw
        {
            // In this pass only the poles and the traffic light belong to the dimmable set; the
            // lamps and the metro sign keep the plain shader.
            streetSprite.drawStage(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix, type);

            streetPoleA.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
            streetPoleB.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

            trafficLight.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

            southLamp.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
            centerLamp.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
            northLamp.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);

            metroSign.draw(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix,false);
        }


        if (type == 2) //draw
        {
            // Pass 2 draws only the street's third stage.
            streetSprite.drawStage(camera, cameraParams, modelMatrix, viewMatrix, projectionMatrix, lightSource, transformMatrix, type);
        }

    }
}
