package ralrenex.oscar;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Filter;

import ralrenex.oscar.object.BoxObject;

/**
 *
 *  This class extends a BoxObject to house the player's actual
 *  egg. This class facilitates an object that either travels through
 *  the air, or splatters on an enemy or the ground, and expires some
 *  time after splatting.
 *
 */
public class Egg extends BoxObject {

    //I need two files: egg, eggsplosion.
    private final static String EGG_FILE = "egg.png";
    private final static String EGGSPLODE_FILE = "eggsplosion.png";

    /**
     * Textures are shared by every egg. LoadContent must run before any Egg is constructed,
     * because the constructor reads eggTexture's width and height.
     */
    private static Texture eggTexture;
    private static Texture eggsplodeTexture;

    private static final float EGG_SPEED = 10.f;

    /** Keep track of whether the egg hit anything: the player, the ground, or an enemy. */
    private boolean splatted;
    /** Keep track of how long its been since the egg was thrown or splatted. */
    private int age;
    /** Keep track of how long its been since the egg was splatted. */
    private int splatAge;
    /** Keep track of whether the egg has expired after being splatted/hit. */
    private boolean expired;

    /**
     * Preloads Egg's PNG assets.
     * Queues the egg textures in the given AssetManager.
     * @param manager
     */
    public static void PreLoadContent(AssetManager manager) {
        // This only queues the files. LoadContent must wait until the manager has finished, or
        // isLoaded is false and the textures stay null.
        manager.load( EGG_FILE,  Texture.class);
        manager.load( EGGSPLODE_FILE,  Texture.class);
    }
    /** Loads the assets. */
    public static void LoadContent(AssetManager manager) {
        eggTexture = LoadSingleContent(manager, EGG_FILE );
        eggsplodeTexture = LoadSingleContent(manager, EGGSPLODE_FILE );
    }
    /** Loads a single texture. */
    public static Texture LoadSingleContent(AssetManager manager, String asset) {
        Texture texture = null;
        // If the asset is not loaded yet, this returns null instead of failing.
        if (manager.isLoaded(asset)) {
            texture = manager.get(asset, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return texture;
    }
    /** Frees the assets. */
    public static void UnloadContent(AssetManager manager) {
        // Each file is unloaded only if its texture was fetched, so a second call unloads nothing
        // again.
        if (eggTexture != null) {
            eggTexture = null;
            manager.unload( EGG_FILE );
        }
        if (eggsplodeTexture != null) {
            eggsplodeTexture = null;
            manager.unload( EGGSPLODE_FILE );
        }
    }

    //Master age for egg. After 80 "ticks" (80 update() runs) an egg counts as splatted,
    //i.e. about 1.33 seconds, assuming the game is at 60fps.
    private final int MAX_AGE = 80;
    //If an egg has been splatted, after 160 "ticks" (or about 2.67 seconds) it will disappear.
    private final int MAX_SPLAT_AGE = 160;


    /**
     * Creates a new egg at the given position.
     *
     * The egg has dimension 1.0 by 1.0 and mass 0.0
     */
    public Egg(float x, float y, float scalex, float scaley) {

        // The body size is the texture size times scale over 8. For example, a 64-pixel texture at
        // scale 1 gives 8 units.
        super(new TextureRegion(eggTexture), x, y,
                eggTexture.getWidth()*scalex/8, eggTexture.getHeight()*scaley/8);

        //Fix some physics quantities!
        setFriction(0.0f);
        setFixedRotation(true);
        //Object must start at rest:
        setMass(0.0f);

        splatted = false;
        age = 0;
        splatAge = 0;

        //Set custom filter.
        Filter eggFilter = new Filter();
        // Box2D lets two fixtures collide only if each one's mask shares a bit with the other's
        // category. So the egg meets only categories overlapping 0x0054 (bits 2, 4 and 6), and
        // only if their masks include 0x0100.
        eggFilter.categoryBits = 0x0100;
        eggFilter.maskBits = 0x0054;
        setFilterData(eggFilter);

        setDimension(1.0f,1.0f);

    }

    /**
     * Getter for age field.
     * @return age
     */
    public int getAge() {
        return age;
    }

    /**
     * Getter for splatted field.
     * @return splatted
     */
    public boolean isSplatted() {
        return splatted;
    }

    /**
     * Method which sets splatted to true.
     */
    public void setSplatted() {
        splatted = true;
    }

    /**
     * Setter for the bitmask of the current object (bitwise AND between mask and object's category bits is performed in order to determine if one object can collide with another)
     * @param mask
     */
    public void setMask(short mask) {
        Filter eggFilter = getFilterData();
        eggFilter.maskBits = mask;
    }

    /**
     * Method which sets expired to true.
     */
    public void expire() {
        expired = true;
    }

    /**
     * Getter for expired field.
     * @return expired
     */
    public boolean expired() {
        return expired;
    }


    public float getSpeed() { return EGG_SPEED;}

    /**
     * Controlling the behavior of the egg from moment of throwing until it expires after hitting stuff.
     */
    @Override
    public void update(float dt) {
        // Age counts update calls, not dt. An unsplatted egg splats on its own once age passes 80,
        // even in mid-air.
        if (age > MAX_AGE) {
            splatted = true;
        }
        //Calculates current VY for current age. Ranges from 0 to -1.55 at age = MAX_AGE.
        setVY(-1.55f * age / MAX_AGE);

        // A splatted egg stops horizontally but keeps falling until age exceeds MAX_AGE; after
        // that VY stays 0.
        if (splatted) {
            setVX(0);
            splatAge++;
            age++;
            if(age > MAX_AGE) setVY(0);
        }
        else {
            // Horizontal speed magnitude drops by 0.0025*age each tick, so drag grows with age. At
            // age 40 it drops by 0.1.
            float vx = getVX();
            if (vx < 0)
                vx = vx + 0.0025f * age;
            else
                vx = vx - 0.0025f * age;
            setVX(vx);
            age++;
        }
        // An egg expires after 161 updates in the splatted state.
        if (splatAge > MAX_SPLAT_AGE) {
            expired = true;
        }
    }

    /**
     * Draws the sprite for egg to the screen with flip depending on its horizontal direction.
     *
     * @param canvas the drawing context
     */
    @Override
    public void draw(GameCanvas canvas) {
        Texture texture = splatted ? eggsplodeTexture : eggTexture;
        // A negative x scale mirrors the sprite when the egg moves left. Width is drawn at half
        // scale and height at two thirds.
        float effect = (getVX() < 0) ? -drawScale.x : drawScale.x;
        canvas.draw(texture, Color.WHITE, origin.x, origin.y, getX(), getY(), getAngle(), effect / 2, drawScale.y / 1.5f);
    }

    /**
     * Draws the outline of the egg onto the screen.
     *
     * This shows the physics objects for collision purposes.
     *
     * @param canvas
     */
    @Override
    public void drawDebug(GameCanvas canvas) {
        super.drawDebug(canvas);
    }

    /**
     * Draws egg sprite as an indicator without flipping.
     * Egg sprite is drawn at a fixed position and not flipped depending on the direction it was thrown.
     * 
     * @param canvas the drawing context
     */
    public void drawEggIndicator(GameCanvas canvas) {
        // The indicator is drawn at world origin with a fixed 1/300 scale, regardless of the
        // body's position.
        canvas.draw(eggTexture, Color.WHITE, origin.x, origin.y, 0, 0, 0, drawScale.x/300, drawScale.y/300);
    }
}
