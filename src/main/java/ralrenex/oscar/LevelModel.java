package ralrenex.oscar;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

import ralrenex.oscar.object.PhysicsObject;
import ralrenex.oscar.object.PolygonObject;

import java.util.ArrayList;
import java.util.List;

import levelEditor.EditorController;

/**
 * Model class representing an instance of the game.
 * 
 * Only contains the models so the controller can use it
 */
public class LevelModel{
	


	private Ostrich avatar;		// Avatar of player

	protected static final float DEFAULT_SCALE = 50;
	protected static final int DEFAULT_NUM_LANES = 6;
	private static Vector2 DEFAULT_SPAWN = new Vector2(3,0);

	public static final float LANE_WIDTH = 1.2f;
	private static final float LANE_OFFSET = 0;	

	private static final float MIN_LANE_POS = 1;

	private static final float DEFAULT_LANE_LENGTH = 50;

	private float laneLength;
	
	private FileHandle path;


	private boolean empty;

	private int numLanes;

	private Vector2 spawnPos;	


	/**
	 * The per-lane lists start with no lanes, so lane lookups throw until reset builds them.
	 */
	public LevelModel(FileHandle path){
        
		this.laneLength = DEFAULT_LANE_LENGTH;
		this.path = path;
		
		setScale(new Vector2(DEFAULT_SCALE, DEFAULT_SCALE));
		
		
	}
	
	public LevelModel(boolean empty){
		// A null path makes reset use the default branch instead of loading a file.
		this(null);
		
		if(empty){
			this.empty = true;
		}
	}

	
	/**
	 * Returns the y position of the lowest lane
	 * @return
	 */
	public float getMinLanePos(){
		return MIN_LANE_POS;
	}
	
	
	private List<List<Obstacle>> obstacles = new ArrayList<List<Obstacle>>();

	private List<List<Enemy>> enemies = new ArrayList<List<Enemy>>();

	private List<List<Surface>> surfaces = new ArrayList<List<Surface>>();

	private WinTile winTile;

	private Vector2 scale;
	
	private List<Enemy> enemyListStash = new ArrayList<Enemy>();
	
	private List<Enemy> obstEnemies = new ArrayList<Enemy>();



	private List<Enemy> originalEnemies;



	

	/**
	 * Sets the scale of the objects
	 * @param scale Vector2 of the scale
	 */
	public void setScale(Vector2 scale){
		// Stores a copy, but getScale returns this stored instance itself.
		this.scale=scale.cpy();
	}
	
	/**
	 * Gets the scale of the objects
	 */
	public Vector2 getScale(){
		return scale;
	}


	/**
	 * Sets the spawning position
	 * @param x
	 * @param lane
	 */
	public void setSpawnPos(float x, int lane){
		// y holds the lane index, not a world y coordinate.
		spawnPos= new Vector2(x, lane);
	}

	/**
	 * Returns starting point
	 * @return Vector2 of starting spawn point
	 */
	public Vector2 getSpawnPos(){
		return spawnPos;
	}

	/**
	 * Positive dir targets the next lane up and negative the next lane down. Zero, or a move past
	 * lane 0 or numLanes-1, always returns false.
	 */
	public boolean canSwitchLane(float dir, LanePlayer o){
		if (dir > 0 && o.getLane() < (numLanes-1)) {
			return canSwitchLaneHelper(o.getLane()+1, o);
		} else if (dir < 0 && o.getLane() > 0){
			return canSwitchLaneHelper(o.getLane()-1, o);
		} else {
			return false;
		}
	}

	/**
	 * Returns false when the player's x lies strictly inside an obstacle's blocked span in the
	 * target lane. Touching a bound exactly still allows the switch.
	 */
	private boolean canSwitchLaneHelper(int lane, LanePlayer o){
		List<Obstacle> obstacles = getObstacles(lane);
		for (Obstacle ob : obstacles) {

			// Obstacles longer than MAX_DIAMOND_LENGTH shrink the span by 0.6 at each end. Shorter
			// ones shrink it by half their length. The span then widens by half the player width.
			// Example: minX 10, maxX 20, long obstacle, width 1 gives 10.1 to 19.9.
			float lowerBound = ob.getMinX() + (ob.getLength() > Obstacle.MAX_DIAMOND_LENGTH ? 0.6f : ob.getLength()/2f) - (o.getWidth()/2f);
			float upperBound = ob.getMaxX() - (ob.getLength() > Obstacle.MAX_DIAMOND_LENGTH ? 0.6f: ob.getLength() / 2f)  + (o.getWidth()/2f);

			if (o.getX() > lowerBound && o.getX() < upperBound) {
				return false;
			}
		}

		return true;
	}



	/**
	 * Initiates the list of list of obstacles
	 */
	private void initObstacleList() {
		obstacles = new ArrayList<List<Obstacle>>(numLanes);

		for (int i = 0; i < numLanes; i++) {
			obstacles.add(new ArrayList<Obstacle>());
		}
	}	
	
	/**
	 * Adds an obstacle in the given lane
	 * @param lane int of lane to add the obstacle to
	 * @param length float length of the obstacle
	 * @param color Color of the texture
	 * @return Obstacle newly created's object
	 */
	public Obstacle addObstacle(float x, int lane, float length, Color color) {

		Obstacle o = new Obstacle(x, lane, length, LANE_WIDTH, scale);
		obstacles.get(lane).add(o);

		return o;
	}

	/**
	 * Returns the list of obstacles a the given lane
	 * @param lane
	 * @return list of obstacle obsjects for a given lane
	 */
	public List<Obstacle> getObstacles(int lane) {

		return obstacles.get(lane);
	}
	
	public void setObstacles(List<List<Obstacle>> obstacles) {
		this.obstacles = obstacles;
	}
	
	/**
	 * Returns full list of obstacles
	 * @return List of all obstacles
	 */
	public List<List<Obstacle>>getObstacles(){
		return obstacles;
	}

	/**
	 * Initiates the list of list of surfaces
	 */
	private void initSurfaceList(){
		surfaces = new ArrayList<List<Surface>>(numLanes);
		for (int i = 0; i < numLanes; i ++) {
			surfaces.add(new ArrayList<Surface>());
		}
	}
	
	/**
	 * Returns the full list of surfaces
	 * @return List of all surfaces
	 */
	public List<List<Surface>> getSurfaces(){
		return surfaces;
	}
	
	public void setSurfaces(List<List<Surface>> surfaces){
		this.surfaces = surfaces;
	}

	/**
	 * Adds a static surface in the given lane
	 * @param lane
	 * @return Surface object that is created
	 */
	public Surface addSurface(float x, int lane, float length, Surface.SurfaceType sType){

		Surface surface = new Surface(x, lane,
				length, LANE_WIDTH, scale, sType);
		surface.setBodyType(BodyDef.BodyType.StaticBody);
		surfaces.get(lane).add(surface);

		return surface;
	}
	
	/**
	 * Spawns a new winTile
	 * @param x float position of the tile
	 * @param lane lane of the tile
	 * @return WinTile Target tile	
	 */
	public WinTile addWinTile(float x, int lane) {

		winTile = new WinTile(x, lane, LANE_WIDTH);

		return winTile;
	}
	
	
	/**
	 * Spawns a new avatar
	 */
	public void addAvatar(){
		// Needs spawnPos to be set. After remove(spawn) it is null.
		avatar = new Ostrich(spawnPos.x, (int) spawnPos.y, scale.x, scale.y);
	}
	
	/**
	 * Returns avatar
	 * @return Ostrich Avatar of level
	 */
	public Ostrich getAvatar(){
		return avatar;
	}
	
	public List<Enemy> getObstEnemies(){
		
		return obstEnemies;
		
	}

	/**
	 * Adds an enemy in the given lane
	 * @param lane Lane of the enemy
	 * @param type Type of the enemy
	 * @param dir Direction where the enemy is headed
	 * @param faceRight Direction the enemy is facing
	 * @return Enemy Enemy that is created
	 */
	public Enemy addEnemy(float x, int lane, Enemy.EnemyType type, Enemy.Direction dir, boolean faceRight) {

		Enemy e = new Enemy(x, lane, scale, type, dir, faceRight);
		for (Enemy.Waypoint w : e.getWaypoints()) {
			System.out.println(w.toString());
		}
		enemies.get(lane).add(e);
		
		// Basic enemies are listed twice, in their lane and in obstEnemies.
		if(type.equals(Enemy.EnemyType.basic)) {
			
			obstEnemies.add(e);
			
		}
		
		return e;
	}
	

	
	

	/**
	 * Returns the winning tile
	 * @return WinTile win tile
	 */
	public WinTile getWinTile() {

		return winTile;
	}
	
	
	

	public void setWinTile(WinTile winTile) {
		this.winTile = winTile;
	}

	/**
	 * Returns all enemies in a single list, ordered by lane
	 * @return list of enemies
	 */
	public List<Enemy> getEnemies(){
		
		// The same list object is cleared and refilled on every call, so a list returned earlier
		// changes under its holder.
		enemyListStash.clear();
		
		for(int i=0; i<getNumLanes(); i++) {
			for(Enemy e : enemies.get(i)) {
				enemyListStash.add(e);
				
			}
		}

		return enemyListStash;
	}
	
	public List<Enemy> getEnemies(int lane){
		return enemies.get(lane);
	}

	/**
	 * numLanes must already be set, because the lanes are rebuilt from it. An enemy whose lane is
	 * outside 0..numLanes-1 throws.
	 */
	public void setEnemies(List<Enemy> enemies) {
		initEnemiesList();
		for (Enemy e : enemies) {
			int lane = e.getLane();
			this.enemies.get(lane).add(e);
			
			
		}
		// Keeps the caller's list itself, in its given order, for getOriginalEnemies.
		this.originalEnemies = enemies;
		
	}

	/**
	 * Creates a list of lists of enemies.
	 * The number of lists determined by the number of lanes.
	 * Each element in the list represents the enemies on a certain lane
	 */
	private void initEnemiesList(){

		enemies = new ArrayList<List<Enemy>>(numLanes);
		for (int i = 0; i < numLanes; i ++){
			enemies.add(new ArrayList<Enemy>());
		}

	}
	
	private List<PolygonObject> laneMarkers = new ArrayList<PolygonObject>();
	
	private void initLaneMarkers() {
		laneMarkers = new ArrayList<PolygonObject>();
		for (int ii = 0; ii < numLanes; ii++) {
			// Rectangle from x = 0 to laneLength, 0.6 above and below the lane centre, which makes
			// it one LANE_WIDTH tall. Lane 0 spans y 0.4 to 1.6.
			float line[] = {laneLength,laneToYPos(ii)+.6f,
					laneLength, laneToYPos(ii)-.6f,
					0,laneToYPos(ii)-.6f,
					0,laneToYPos(ii)+.6f};
			
			PolygonObject obj = new PolygonObject(LevelController.laneDarkTile, line, 0, 0, scale.x,
					scale.y);
			obj.setBodyType(BodyDef.BodyType.StaticBody);
			laneMarkers.add(obj);
			
			
		}
		
	}

	/**
	 * Returns list of polygon objects to draw lane markers 
	 * @return list of poly objects to draw lane markers
	 */
	public List<PolygonObject> getLaneMarkers(){
		return laneMarkers;
	}

	/**
	 * Returns number of lanes
	 * @return int number of lanes
	 */
	public int getNumLanes() {
		return numLanes;
	}

	public void setNumLanes(int lanes) {
		this.numLanes = lanes;
	}



	/**
	 * Returns Y position of minimum lane
	 * @return float y position of minimum lane
	 */
	public float getMIN_LANE_POS() {
		return MIN_LANE_POS;
	}

	/**
	 * Returns the width of the lane
	 * @return float width of the lane
	 */
	public float getLANE_WIDTH() {
		return LANE_WIDTH;
	}

	/**
	 * Returns the lane offset
	 * @return float lane offset
	 */
	public float getLANE_OFFSET() {
		return LANE_OFFSET;
	}

	/**
	 * This method clears all information about obstacles, lanes,
	 * surfaces from the model so that it can be reloaded
	 */
	public void reset(){
		obstEnemies.clear();

		if (path == null) {

			if (!empty) {
				setNumLanes(DEFAULT_NUM_LANES);
				setSpawnPos(DEFAULT_SPAWN.x, (int)DEFAULT_SPAWN.y);
			}
			initObstacleList();
			initSurfaceList();
			initEnemiesList();
		} else {
			Serializer.JSONtoObjects(path, this);
		}
		// Runs after either branch so the markers use the numLanes and laneLength left by it.
		initLaneMarkers();
	}

	/**
	 * Given a lane, returns its y position.
	 * This value  corresponds to the center of the lane.
	 * @param lane int index of the lane
	 * @return float value of the y coordinate which corresponds
	 * to the given lane
	 */
	public static float laneToYPos(int lane){
		// Lane 0 is centred at MIN_LANE_POS (y = 1), and lanes are LANE_WIDTH apart. Lane
		// 2 gives 1 + 2 * 1.2 = 3.4.
		return  MIN_LANE_POS + lane * LANE_WIDTH;

	}

	/**
	 * Given a y value, returns which lane it corresponds to 
	 * @param f Value of y position to parse
	 * @return the lane
	 */
	public static int yPosToLane(float f){
		
		// Inverse of laneToYPos, rounded to the nearest lane. y = 3.9 gives 2.9 / 1.2 ≈ 2.42, so
		// lane 2.
		return Math.round((f - MIN_LANE_POS) / LANE_WIDTH);

	}
	
	/*
	 * Finds the lane right below a given float y value
	 */
	public static int yPosToLowerLane(float f){
		
		// y = 3.0 gives 1.67, so lane 1 here and lane 2 in yPosToUpperLane. On an exact lane
		// centre both return the same lane.
		return (int) Math.floor((f - MIN_LANE_POS) / LANE_WIDTH);

	}
	
	/*
	 * Finds the lane right above a given float value
	 */
	public static int yPosToUpperLane(float f){
		
		return (int) Math.ceil((f - MIN_LANE_POS) / LANE_WIDTH);

	}

	/**
	 * Removes the object from its corresponding list
	 * @param type Type of object to remove
	 */
	public void remove(EditorController.Selection type, PhysicsObject lastAdded) {
		
		switch(type){
		case winTile:
			winTile = null;
			break;
		case obstacle:
			// lastAdded must be of the class named by type, or the cast throws.
			int lane = ((Obstacle)lastAdded).getLane();
			obstacles.get(lane).remove(lastAdded);
			
			break;
		case surface:
			lane = ((Surface)lastAdded).getLane();
			surfaces.get(lane).remove(lastAdded);
			break;
		case spawn:
			spawnPos = null;
			break;
		case enemy:
			lane = ((Enemy)lastAdded).getLane();
			enemies.get(lane).remove(lastAdded);
			obstEnemies.remove(lastAdded);
			break;
		default:
			return;
		
		}
	
		
	}
	
	/**
	 * Adds value to the x position of all objects in the model
	 * @param f Float value to add
	 */
	public void accountForOffset(float f) {
		for (Enemy e : getEnemies()) {
			e.setX(e.getX()+f);
		}
		for (List<Obstacle> olist : obstacles) {
			for (Obstacle o : olist) {
				o.setX(o.getX() + f);
			}
		}
		for (List<Surface> slist : surfaces) {
			for (Surface s : slist) {
				s.setX(s.getX() + f);
			}
		}
		// winTile must not be null. Otherwise this throws after the enemies, obstacles and
		// surfaces have already moved.
		winTile.setX(winTile.getX() + f);
	}
	
	/**
	 * Returns the list of enemies as it was given before
	 * sorting them by lane
	 * @return List of enemies
	 */
	public List<Enemy> getOriginalEnemies(){
		
		return originalEnemies;
	}
	
	
	/**
	 * Returns length of lane
	 * @return float number representing length of lane
	 */
	public float getLaneLength() {
		return laneLength;
	}
	
	public void setLaneLength(float length){
		this.laneLength = length;
	}

	public static float getDefaultLaneLength() {
		return DEFAULT_LANE_LENGTH;
	}

	
}
