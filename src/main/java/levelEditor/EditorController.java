package levelEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ralrenex.oscar.Enemy;
import ralrenex.oscar.GameCanvas;
import ralrenex.oscar.LevelController;
import ralrenex.oscar.LevelModel;
import ralrenex.oscar.Obstacle;
import ralrenex.oscar.Serializer;
import ralrenex.oscar.Surface;
import ralrenex.oscar.WinTile;
import ralrenex.oscar.object.BoxObject;
import ralrenex.oscar.object.PhysicsObject;
import ralrenex.oscar.object.PolygonObject;
import ralrenex.oscar.utils.PooledList;
import ralrenex.oscar.utils.ScreenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * EditorController implements Screen directly, with no inheritance or composition.
 * <p>
 * It lets the user place lanes' obstacles, surfaces, enemies, waypoints, the spawn
 * and the win tile, and export the result as a level file.
 */
public class EditorController implements Screen {
    /**
     * Whether or not debug outlines and messages are shown
     */
    private static boolean debug = false;
    /**
     * Pixels per world unit. With it, the 24 × 12 unit view is 1200 × 600 pixels.
     */
    protected static final float DEFAULT_SCALE = 50f;
    protected static final float DEFAULT_WIDTH = 24f;
    protected static final float DEFAULT_HEIGHT = 12f;
    /**
     * Snap distance, in world units, for obstacle and surface edges.
     */
    private static final float MIN_DIST = .3f;
    /**
     * Snap distance, in world units, for new waypoints.
     */
    public static final float MIN_WAYPOINT_DIST = 1.5f;
    private static final float DEFAULT_LANE_LENGTH = 40.0f;


    private boolean selected;
    private Selection selection;
    private Enemy editing;
    private boolean adjustingSize;
    private Vector2 mouse;
    private int lane;
    private Enemy.EnemyType type;
    private float initialX;

    private GameCanvas canvas;

    /**
     * List of level objects
     */
    protected PooledList<PhysicsObject> objects = new PooledList<PhysicsObject>();
    /**
     * level scale
     */
    private Vector2 scale;
    /**
     * Rectangle of level bounds
     */
    private Rectangle bounds;
    /**
     * LevelModel corresponding to model of the level
     */
    private LevelModel levelModel;

    /**
     * Keeps track of how much the level has been scrolled so far
     */
    private float levelOffset = 0;

    /**
     * Level objects scroll when the mouse passes L or R
     */
    private static float windowSize = 12f;
    private float laneLength;
    private float maxLevelOffset;
    /**
     * Coordinates for the left and right edges of the screen at which map scrolling commences
     */
    protected float L = 0.5f * (DEFAULT_WIDTH - windowSize);
    /**
     * With width 24 and windowSize 12, L is 6 and R is 18, so the middle 12 units never scroll.
     */
    protected float R = 0.5f * (DEFAULT_WIDTH + windowSize);
    private BoxObject spawnBox;
    private WinTile winTile;

    private ScreenListener listener;

    private int vertical;
    private int horizontal;

    private int vertArrow;
    private int horizArrow;


    private boolean doneAddingPoint = false;

    private Vector2 cursor;

    private List<BoxObject> waypointArrows;

    private boolean faceRight = false;

    /**
     * The font of the label that tells what is being added
     */
    private final BitmapFont displayFont = new BitmapFont();

    /**
     * The texture of the spawn box, replaced at each placement
     */
    private Texture spawnTexture;

    /**
     * Creates an EditorController with a level model built from the user's input
     */
    public EditorController() {
        // The dialogs in defaultModel must be answered before this constructor runs.
        this(defaultModel());
    }

    /**
     * returns a basic level map as the default model
     *
     * @return a basic level map as the default model
     */
    private static LevelModel defaultModel() {
        Vector2 scale = new Vector2(DEFAULT_SCALE, DEFAULT_SCALE);
        MyTextInputListener listener = new MyTextInputListener();
        Gdx.input.getTextInput(listener, "Enter desired number of lanes", "Input desired number of lanes", "");

        LevelModel levelModel = new LevelModel(true);
        String inputText = listener.getInput();
        // The listener turns both cancel and empty text into "null", so either one gives 4 lanes,
        // and so does any other text that is not a whole number.
        int lanes = 4;
        try {
            lanes = inputText.equals("null") ? 4 : Integer.valueOf(inputText);
        } catch (NumberFormatException e) {
            System.out.println("Using default number of lanes");
        }
        levelModel.setNumLanes(lanes);
        levelModel.setScale(scale);
        Gdx.input.getTextInput(listener, "Enter level length", "Length of screen is 24.0", "");
        // Any parse failure, including the "null" from cancel or empty text, falls back to
        // DEFAULT_LANE_LENGTH (40).
        try {
            levelModel.setLaneLength(Float.valueOf(listener.getInput()));
        } catch (Exception e) {
            levelModel.setLaneLength(DEFAULT_LANE_LENGTH);
            System.out.println("Using default level length");
        }
        return levelModel;
    }

    /**
     * Creates an EditorController for the specified level
     *
     * @param model a map with previously progress made on building a level
     */
    public EditorController(LevelModel model) {
        // The input controller is a singleton, so the controller built last receives all input.
        Gdx.input.setInputProcessor(InputControllerEditor.getInstance());
        InputControllerEditor.setController(this);
        selected = false;
        selection = null;
        this.bounds = new Rectangle(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);

        scale = model.getScale();
        levelModel = model;
        waypointArrows = new ArrayList<>();
    }

    /**
     * adds a PhysicsObject to the internal list of the object
     *
     * @param obj the object to add
     */
    private void addObject(PhysicsObject obj) {
        // The check only runs when assertions are enabled.
        assert inBounds(obj) : "Object is not in bounds";
        objects.add(obj);
    }

    /**
     * Returns true if the object is in bounds.
     * <p>
     * This assertion is useful for debugging the physics.
     *
     * @param obj The object to check.
     * @return true if the object is in bounds.
     */
    public boolean inBounds(PhysicsObject obj) {
        // Both ends count as inside the bounds.
        boolean horiz = (bounds.x <= obj.getX() && obj.getX() <= bounds.x + bounds.width);
        boolean vert = (bounds.y <= obj.getY() && obj.getY() <= bounds.y + bounds.height);
        if (horiz && vert) {
            return true;
        }
        return false;
    }

    public void export() {
        // Export needs both a spawn and a win tile; without them nothing is written.
        if (spawnBox != null && winTile != null) {
            String defaultFolder = new JFileChooser().getFileSystemView().getDefaultDirectory().toString();
            MyTextInputListener listener = new MyTextInputListener();
            String input;
            boolean success = false;
            while (!success) {
                Gdx.input.getTextInput(listener, "Enter desired file path/name", "File will be saved at " + defaultFolder + "/'yourinput'" + ".JSON", "");
                input = listener.getInput();
                // Cancel or empty input leaves export without writing and without applying the
                // offset. Otherwise the dialog repeats until the Serializer reports success.
                if (input.equals("null")) return;
                success = Serializer.LevelModelToJSon(levelModel, levelOffset, new File(defaultFolder + "/" + input + ".JSON"));
            }
            // This runs only after a successful write, with the negated current scroll.
            levelModel.accountForOffset(-levelOffset);
        } else {
            System.out.println("INVALID LEVEL");
        }
    }

    /**
     * Resets the level, including updating the maxLevelOffset and laneLength
     */
    public void reset() {
        levelModel.reset();
        laneLength = levelModel.getLaneLength();
        // maxLevelOffset is how far the view can scroll right. For example, a lane length of 40
        // and a view of 24 give 16. A lane shorter than 24 makes it negative, so right scrolling
        // never starts.
        maxLevelOffset = laneLength - DEFAULT_WIDTH;
        createLevel();
    }

    /**
     * creates the level by adding the list of level objects to the internal list of objects
     */
    private void createLevel() {
        for (PolygonObject lane : levelModel.getLaneMarkers()) {
            addObject(lane);
            lane.setActive(false);
        }
        for (List<Surface> sList : levelModel.getSurfaces()) {
            for (Surface s : sList) {
                addObject(s);
                s.setActive(false);
            }
        }
        // The win tile is kept outside objects and drawn and scrolled on its own.
        if (levelModel.getWinTile() != null) {
            winTile = levelModel.getWinTile();
        }
        for (List<Obstacle> oList : levelModel.getObstacles()) {
            for (Obstacle o : oList) {
                addObject(o);
            }
        }
        if (levelModel.getSpawnPos() != null) {
            Pixmap pixmap = new Pixmap(5, 5, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.MAGENTA);
            pixmap.fill();
            TextureRegion tex = new TextureRegion(new Texture(pixmap));
            // The spawn's y holds a lane index, so it is turned into a y position here.
            spawnBox = new BoxObject(tex, levelModel.getSpawnPos().x, LevelModel.laneToYPos((int) levelModel.getSpawnPos().y), 1.0f, 1.0f);
        }
        for (Enemy e : levelModel.getEnemies()) {
            addObject(e);
        }
    }

    /* ************************************************************** */
    /*           Overriding the controller methods from Screen        */
    /* ************************************************************** */

    @Override
    public void show() {
    }

    /**
     * Handles any updates and then draws the level
     * <p>
     * As this methods acts as a combination update and draw, we must add the parameter to avoid
     * compilation errors. However, we do not need the value.
     *
     * @param delta The time in second since the last render
     */
    @Override
    public void render(float delta) {
        update();
        draw(delta);
        postDraw();
    }

    public void setScreenListener(ScreenListener listener) {
        this.listener = listener;
    }

    private void postDraw() {
        if (InputControllerEditor.getInstance().didExit()) {
            listener.exitScreen(this, 0);
        }
    }


    /**
     * Draws the level to the given game canvas
     * <p>
     * If debug mode is true, it will outline all physics bodies as wireframes. Things are
     * also drawn in the relative order in which they are added.
     */
    public void draw(float delta) {
        canvas.clear();

        // The first pass draws in world units scaled by scale. The second, unscaled pass draws the
        // status text at pixel (50, 50).
        canvas.begin(scale.x, scale.y);
        for (PhysicsObject obj : objects) {
            obj.draw(canvas);
        }
        Vector2 spawn = levelModel.getSpawnPos();
        if (spawn != null && spawnBox != null) {
            spawnBox.draw(canvas);
        }
        if (winTile != null) {
            winTile.draw(canvas);
        }
        drawWaypoints();
        canvas.end();

        canvas.begin();
        drawAddingState();
        canvas.end();
        if (debug) {
            canvas.beginDebug(scale.x, scale.y);
            for (PhysicsObject obj : objects) {
                obj.drawDebug(canvas);
            }
            canvas.endDebug();
            return;
        }
    }

    private void drawWaypoints() {
        for (BoxObject o : waypointArrows) {
            o.draw(canvas);
        }
    }

    private void drawAddingState() {
        displayFont.getData().setScale(2);
        displayFont.setColor(Color.WHITE);
        String text = "";
        if (selected && selection == Selection.enemy) {
            switch (type) {
                case basic:
                    text = "basic";
                    break;
                case chaser:
                    text = "chaser";
                    displayFont.setColor(Color.CYAN);
                    break;
                case follower:
                    text = "follower";
                    displayFont.setColor(Color.GREEN);
                    break;
                case tracker:
                    text = "tracker";
                    displayFont.setColor(Color.YELLOW);
                    break;
            }
            Enemy.Direction dir = Enemy.Direction.dirOf(horizArrow, vertArrow);
            // With no arrow chosen, the label reads right, as the enemy is placed.
            dir = dir == null ? Enemy.Direction.right : dir;
            text += " " + dir.toString();
        } else if (editing != null) {
            text = "Adding waypoint to " + editing.getType().toString() + " " + editing.getInitialDir().toString();
        } else if (selection == Selection.obstacle && selected) {
            text = "Adding obstacle";
        } else if (selection == Selection.surface && selected) {
            text = "Adding surface";
        } else if (selection == Selection.winTile && selected) {
            text = "Adding win tile";
        } else if (selection == Selection.spawn && selected) {
            text = "Adding spawn";
        }

        canvas.drawText(text, displayFont, 50, 50);

    }

    /**
     * Reads the editor input and updates selection, scrolling and export accordingly.
     */
    private void update() {
        InputControllerEditor.getInstance().readInput(bounds, scale);

        updateArrowDirs();

        if (InputControllerEditor.getInstance().didSelect()) {
            selected = true;
            selection = InputControllerEditor.getInstance().getSelection();
            type = Enemy.EnemyType.basic;
            adjustingSize = false;
        }

        // When the input controller reports nothing selected, the selection state goes back to its
        // defaults.
        if (!InputControllerEditor.getInstance().isSelected()) {
            selected = false;
            selection = null;
            adjustingSize = false;
            type = Enemy.EnemyType.basic;
        }

        if (InputControllerEditor.getInstance().didS()) {
            export();
        }
        handleScrolling();
        updateSelection();

    }

    private void updateArrowDirs() {
        if (InputControllerEditor.getInstance().didVert()) {
            // The two arrow axes exclude each other: setting one clears the other.
            vertArrow = (int) InputControllerEditor.getInstance().getVertical();
            horizArrow = 0;
        } else if (InputControllerEditor.getInstance().didHoriz()) {
            horizArrow = (int) InputControllerEditor.getInstance().getHorizontal();

            // faceRight only changes on horizontal arrows; a vertical arrow keeps the last value.
            faceRight = horizArrow > 0;

            vertArrow = 0;
        }
    }

    /**
     * update the current selection. Use this method to decide which object is being edited
     */
    private void updateSelection() {
        // Holding A puts the editor into waypoint mode. Releasing it drops the edited enemy and
        // its arrows. While an enemy is being edited, every click goes to addWayPoint, and the
        // return skips deletion and placement.
        if (!InputControllerEditor.getInstance().isA()) {
            editing = null;
            waypointArrows.clear();
        } else if (editing != null) {
            addWayPoint();
            return;
        }

        if (InputControllerEditor.getInstance().isSpace() && InputControllerEditor.getInstance().didClick()) {
            Object toRemove = InputControllerEditor.getInstance().getClickedandRemove(levelModel);
            if (editing != null && editing.equals(toRemove)) {
                editing = null;
            }
            objects.remove(toRemove);
        } else if (InputControllerEditor.getInstance().didClickandRelease() && InputControllerEditor.getInstance().isA()) {
            Object clicked = InputControllerEditor.getInstance().getClicked(levelModel);
            // The exact class is compared, so only objects whose class is Enemy itself can be
            // picked for waypoint editing.
            if (clicked != null && clicked.getClass() == Enemy.class) {
                editing = (Enemy) clicked;
                setWaypointArrows();
            }
        }

        if (selected) {
            if (InputControllerEditor.getInstance().didTertiary()) {
                if (selection == Selection.enemy) {
                    cycleType();
                }
            } else {
                // Obstacles and surfaces take two clicks: the first one fixes the lane and start point
                if (InputControllerEditor.getInstance().didClick() && ((selection == Selection.obstacle || selection == Selection.surface) && !adjustingSize)) {
                    adjustingSize = true;
                    // Input y counts down from the top of the window, so it is flipped and turned
                    // into world units. For example, a height of 600 and a mouse y of 100 give 500
                    // / 50 = 10.
                    lane = LevelModel.yPosToLane((Gdx.graphics.getHeight() - Gdx.input.getY()) / scale.y);
                    // The lane is clamped to [0, numLanes - 1] so clicks above or below the lanes
                    // land on the nearest lane.
                    if (lane >= levelModel.getNumLanes()) {
                        lane = levelModel.getNumLanes() - 1;
                    }
                    if (lane < 0) {
                        lane = 0;
                    }
                    initialX = snapToX();
                } else if (InputControllerEditor.getInstance().didClick() && !((selection == Selection.obstacle || selection == Selection.surface) && !adjustingSize)) {
                    addSelected();
                    selected = false;
                    selection = null;
                }
            }
        }
    }


    private void setWaypointArrows() {
        for (Enemy.Waypoint wp : editing.getWaypoints()) {
            Enemy.Direction d = wp.dir;
            float angle = 0.0f;
            // Angles are in radians, counterclockwise: left is a quarter turn, down a half, right
            // three quarters. Any other direction, up included, keeps angle 0.
            if (d.equals(Enemy.Direction.right)) angle = 3 * ((float) Math.PI) / 2.0f;
            if (d.equals(Enemy.Direction.down)) angle = ((float) Math.PI);
            if (d.equals(Enemy.Direction.left)) angle = ((float) Math.PI) / 2.0f;
            BoxObject o = new BoxObject(LevelController.arrow, wp.location.x - levelOffset, LevelModel.laneToYPos((int) wp.location.y), 1.0f, 1.0f);
            o.setAngle(angle);
            waypointArrows.add(o);
        }
    }

    private void addWayPoint() {
        // Adding a waypoint takes two phases. A click fixes the cursor, then nothing happens until
        // setDone(true) arrives. The direction is then read from setHorizontal/setVertical.
        if (cursor == null && InputControllerEditor.getInstance().didClick()) {
            cursor = new Vector2(Gdx.input.getX() / scale.x, (Gdx.graphics.getHeight() - Gdx.input.getY()) / scale.y);
            doneAddingPoint = false;
        } else if (doneAddingPoint && cursor != null) {
            int clane = LevelModel.yPosToLane(cursor.y);
            if (clane >= levelModel.getNumLanes()) {
                clane = levelModel.getNumLanes() - 1;
            }
            if (clane < 0) {
                clane = 0;
            }
            Enemy.Direction d = Enemy.Direction.dirOf(horizontal, vertical);
            // With no direction, the pending point is discarded and the next click starts over.
            if (d == null) {
                cursor = null;
                doneAddingPoint = false;
                return;
            }
            float x = waypointSnap();

            // Waypoints are stored in level coordinates, so levelOffset is added. Their arrows are
            // drawn at screen x, which is the stored x minus levelOffset.
            Enemy.Waypoint wp = new Enemy.Waypoint(x + levelOffset, clane, d);
            editing.addWaypoint(wp);

            float angle = 0.0f;
            if (d.equals(Enemy.Direction.right)) angle = 3 * ((float) Math.PI) / 2.0f;
            if (d.equals(Enemy.Direction.down)) angle = ((float) Math.PI);
            if (d.equals(Enemy.Direction.left)) angle = ((float) Math.PI) / 2.0f;
            BoxObject o = new BoxObject(LevelController.arrow, wp.location.x - levelOffset, LevelModel.laneToYPos(clane), 1.0f, 1.0f);
            o.setAngle(angle);
            waypointArrows.add(o);

            doneAddingPoint = false;
            cursor = null;
        }
    }

    private float waypointSnap() {
        // The enemy's own x is tried first, then each waypoint in order. The first one within
        // MIN_WAYPOINT_DIST (1.5) wins. For example, a cursor at 7.0 with the enemy at 6.0 snaps
        // to 6.0.
        if (Math.abs(editing.getX() - cursor.x) < MIN_WAYPOINT_DIST) {
            if (debug)
                System.out.println("SNAPPING TO EDITING: " + Float.toString(editing.getX()));
            return editing.getX();
        }
        for (Enemy.Waypoint wp : editing.getWaypoints()) {
            if (Math.abs((wp.location.x - levelOffset) - cursor.x) < MIN_WAYPOINT_DIST) {
                if (debug)
                    System.out.println("SNAPPING TO WAYPOINT: " + Float.toString(wp.location.x - levelOffset));
                return wp.location.x - levelOffset;
            }
        }
        return cursor.x;
    }

    private float snapToX() {
        float x = Gdx.input.getX() / scale.x;
        // Within MIN_DIST (0.3) of the lane's start, x is set to the screen x of the lane's start.
        // Within MIN_DIST of its end, x is set to the screen x of laneLength.
        if (x + levelOffset - MIN_DIST < 0) {
            x = -levelOffset;
        } else if (x + levelOffset + MIN_DIST > laneLength) {
            x = laneLength - levelOffset;
        }
        // Only neighbouring lanes that exist are checked. The lower lane's snap comes first, and
        // the upper lane's can then move x again.
        if (lane != 0) {
            x = snapHelperO(x, -1);
            x = snapHelperS(x, -1);
        }
        if (lane != levelModel.getNumLanes() - 1) {
            x = snapHelperO(x, 1);
            x = snapHelperS(x, 1);
        }

        return x;
    }

    private float snapHelperO(float x, int dif) {
        // The first edge within MIN_DIST is returned, with the left edge tested before the right
        // for each obstacle.
        for (Obstacle o : levelModel.getObstacles(lane + dif)) {
            if (Math.abs(o.getMinX() - x) < MIN_DIST) {
                return o.getMinX();
            } else if (Math.abs(o.getMaxX() - x) < MIN_DIST) {
                return o.getMaxX();
            }
        }
        return x;
    }

    private float snapHelperS(float x, int dif) {
        for (Surface o : levelModel.getSurfaces().get(lane + dif)) {
            if (Math.abs(o.getMinX() - x) < MIN_DIST) {
                return o.getMinX();
            } else if (Math.abs(o.getMaxX() - x) < MIN_DIST) {
                return o.getMaxX();
            }
        }
        return x;
    }

    /**
     * handle the selected elements, by clicking on the screen and using input controller to check
     * what has been selected
     */
    private void addSelected() {
        int clane = LevelModel.yPosToLane((Gdx.graphics.getHeight() - Gdx.input.getY()) / scale.y);
        if (clane >= levelModel.getNumLanes()) {
            clane = levelModel.getNumLanes() - 1;
        }
        if (clane < 0) {
            clane = 0;
        }
        float x = Gdx.input.getX() / scale.x;
        PhysicsObject obj;
        switch (selection) {
            case winTile:
                // The win tile is kept at least half its length away from the screen's left edge
                // and from the lane's end.
                if (x - WinTile.getLENGTH() / 2 < 0) {
                    x = WinTile.getLENGTH() / 2;
                } else if (x + levelOffset + WinTile.getLENGTH() / 2 > laneLength) {
                    x = laneLength - WinTile.getLENGTH() / 2 - levelOffset;
                }
                winTile = levelModel.addWinTile(x, clane);
                break;
            case obstacle:
                x = snapToX();
                // Equal start and end x would give zero width, so nothing is added. The left end
                // is the smaller x, whatever the drag direction.
                if (x != initialX) {
                    // The lane from the first click is used, not the lane under the second click.
                    obj = levelModel.addObstacle(Math.min(initialX, x), lane, Math.abs(x - initialX), Color.YELLOW);
                    addObject(obj);
                }
                break;
            case surface:
                x = snapToX();
                if (x != initialX) {
                    obj = levelModel.addSurface(Math.min(initialX, x), lane, Math.abs(x - initialX), Surface.SurfaceType.slowDown);
                    addObject(obj);
                }
                break;
            case spawn:
                // The spawn is stored in level coordinates, but its box is drawn at screen x.
                levelModel.setSpawnPos((Gdx.input.getX() / scale.x) + levelOffset, clane);
                Pixmap pixmap = new Pixmap(5, 5, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.MAGENTA);
                pixmap.fill();
                if (spawnTexture != null) spawnTexture.dispose();
                spawnTexture = new Texture(pixmap);
                pixmap.dispose();
                TextureRegion tex = new TextureRegion(spawnTexture);
                spawnBox = new BoxObject(tex, Gdx.input.getX() / scale.x, LevelModel.laneToYPos(clane), 1.0f, 1.0f);
                break;
            case enemy:
                Enemy.Direction dir = Enemy.Direction.dirOf(horizArrow, vertArrow);
                // With no arrow chosen, the enemy starts facing right.
                dir = dir == null ? Enemy.Direction.right : dir;
                System.out.println(dir.toString());
                obj = levelModel.addEnemy((Gdx.input.getX() / scale.x), clane, type, dir, faceRight);
                addObject(obj);
                break;
        }
    }

    private void handleScrolling() {
        mouse = InputControllerEditor.getInstance().getCrossHair();
        float offset = 0.0f;
        float maxScrollingSpeed = 0.3f;
        // Scroll speed grows with distance past the edge band and is capped at 0.3 per frame. With
        // L = 6, a mouse at x 5 scrolls 0.2, and a mouse at x 1 hits the cap.
        if (levelOffset > 0 && mouse.x < L) {
            // Scroll faster the closer the mouse is to the left screen edge
            float tempOffset = Math.min(maxScrollingSpeed, (L - mouse.x) / 5.0f);
            float tempLevelOffset = levelOffset - tempOffset;
            levelOffset = Math.max(0, tempLevelOffset);
            // The step is trimmed so levelOffset never goes below 0. For example, levelOffset 0.1
            // and a step of 0.3 give tempLevelOffset -0.2, so the objects move by only 0.1.
            offset = tempLevelOffset > 0 ? tempOffset : tempOffset + tempLevelOffset;
            offset = -offset;
        } else if (levelOffset < maxLevelOffset && mouse.x > R) {
            // Scroll faster the closer the mouse is to the right screen edge
            float tempOffset = Math.min(maxScrollingSpeed, (mouse.x - R) / 5.0f);
            float tempLevelOffset = levelOffset + tempOffset;
            levelOffset = Math.min(maxLevelOffset, tempLevelOffset);
            // The step is trimmed the same way at maxLevelOffset. For example, max 16, levelOffset
            // 15.9 and a step of 0.3 move the objects by only 0.1.
            offset = tempLevelOffset < maxLevelOffset ? tempOffset : tempOffset - tempLevelOffset + maxLevelOffset;
        }

        for (PhysicsObject obj : objects) {
            // Objects are kept in screen coordinates and shifted opposite to the scroll. Objects
            // that report isOstrich are never shifted.
            if (!obj.isOstrich()) {
                obj.setX(obj.getX() - offset);
            }
        }
        // initialX is a screen x from the first click, so it must move with the scroll to stay on
        // the same spot of the level.
        initialX -= offset;
        // The spawn box, win tile and waypoint arrows are not in objects, so they must be shifted
        // here or they would drift off their lanes.
        if (spawnBox != null) spawnBox.setX(spawnBox.getX() - offset);
        if (winTile != null) winTile.setX(winTile.getX() - offset);
        for (BoxObject o : waypointArrows) {
            o.setX(o.getX() - offset);
        }
    }

    /**
     * Tertiary input cycles basic, chaser, follower, tracker and back to basic.
     */
    private void cycleType() {
        if (type == Enemy.EnemyType.basic) {
            type = Enemy.EnemyType.chaser;
        } else if (type == Enemy.EnemyType.chaser) {
            type = Enemy.EnemyType.follower;
        } else if (type == Enemy.EnemyType.follower) {
            type = Enemy.EnemyType.tracker;
        } else {
            type = Enemy.EnemyType.basic;
        }
    }


    public void setSelected(boolean value) {
        selected = value;
    }

    public void setCanvas(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }


    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        displayFont.dispose();
        objects.clear();
        bounds = null;
        scale = null;
    }

    public enum Selection {
        winTile, obstacle, surface, spawn, enemy
    }

    public void setVertical(int screenY) {
        vertical = screenY;
    }

    public void setHorizontal(int screenX) {
        horizontal = screenX;
    }

    public void setDone(boolean done) {
        doneAddingPoint = done;
    }

    /**
     * Captures the text entered in a dialog box; getInput blocks until the dialog is answered.
     */
    static class MyTextInputListener implements Input.TextInputListener {
        /**
         * Null until an answer arrives; reset to null after each read.
         */
        private String input;

        //when you click ok for the textbox
        @Override
        public void input(String text) {
            input = text;
            // Empty text is turned into "null" because getInput keeps waiting while input is "" or
            // null; without this, pressing OK on an empty box would leave the caller blocked
            // forever.
            if ("".equals(text)) {
                input = "null";
            }
            synchronized (this) {
                notify();
            }
        }

        //when you click cancel for the textbox
        @Override
        public void canceled() {
            input = "null";
            synchronized (this) {
                notify();
            }
        }

        public String getInput() {
            synchronized (this) {
                try {
                    // wait until input() or canceled() notifies
                    while (input == "" || input == null) {
                        // Waiting in a loop also covers spurious wakeups: the caller only resumes
                        // once input() or canceled() has stored a value.
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String output = input;
            // Reset the input so the listener can be used again
            input = null;
            return output;
        }


    }
}
