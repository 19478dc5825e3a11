/*
 * Persists two kinds of data as JSON with json-simple: a per-level table of the five best times,
 * and level layouts of enemies, obstacles, surfaces, spawn point and win tile. High scores are
 * read from HIGH_SCORE_FILE into Score[][] by scoreToArray. checkForSlot finds where a new time
 * belongs, shiftDown inserts it, and scoreToJSON rewrites the whole file. initHighScores writes
 * the placeholder table that this path expects. Level layouts are written by ObjectsToJSON and its
 * per-object helpers and read back by JSONtoObjects into a LevelModel using the same keys, while
 * MyTextInputListener blocks a caller until a valid player name arrives.
 */
package ralrenex.oscar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Serializer {

    /**
     * Must be assigned before scoreToArray, updateScores or initHighScores run, since they all read
     * or write through this handle.
     */
    public static FileHandle HIGH_SCORE_FILE;
    public static String HIGH_SCORE_PATH = "bin/scores.JSON";
    /**
     * Gates the console echo of written JSON in updateScores, ObjectsToJSON and initHighScores;
     * nothing else reads it.
     */
    private static boolean DEBUG = false;

    /**
     * One leaderboard entry, stored in JSON as a two-element array [playerName, time];
     * checkForSlot ranks a lower time higher.
     */
    public static class Score{
        String playerName;
        double time;

        public Score(String playerName, double time){
            this.playerName = playerName;
            this.time = time;
        }
        public String toString(){
            return "(" + playerName + "," + time + ")";
        }
    }

    /**
     * Converts the JSON Score array for levels into a 2d Java array
     *
     * @return the scores per level, or null if the file could not be read
     */
    public static Score[][] scoreToArray(){
        JSONParser parser=new JSONParser();
        try(Reader reader = HIGH_SCORE_FILE.reader()){
            JSONArray scoreData = (JSONArray) parser.parse(reader);
            // The row count follows the number of level arrays in the file, so row i holds level i
            // in file order.
            Score[][] scores = new Score[scoreData.size()][5];
            Score[] levelScores;
            int levelIndex = 0;
            int slot = 0;
            for(Object O: scoreData){
                JSONArray levelStuff = (JSONArray) O;
                // Each level always gets five slots; a level with fewer tuples in the file leaves
                // its trailing slots null.
                levelScores = new Score[5];
                slot = 0;
                for(Object N: levelStuff){
                    JSONArray tuple = (JSONArray) N;
                    // json-simple parses a number with a decimal point or exponent as Double,
                    // which is how scoreToJSON writes times, so this cast holds for files written
                    // here.
                    Score score = new Score((String) tuple.get(0), (Double) tuple.get(1));
                    levelScores[slot] = score;
                    slot++;
                }
                scores[levelIndex] = levelScores;
                levelIndex++;
            }
            return scores;
        }
        catch(IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a read or parse failure, which is printed and swallowed, so callers
        // get null rather than an exception.
        return null;
    }

    /**
     * Determines whether the score is a high one (sub 5th) and then returns the
     * index where the element should be added
     *
     * @param level
     * @param score
     * @return the slot index, or -1 if the score is not a high score
     */
    public static int checkForSlot(Score[] level, double score){
        // Assumes entries are sorted by ascending time and returns the first entry strictly slower
        // than score, so a tie ranks below the existing entry. With times 10, 20, 30, 40, 50:
        // score 25 gives 2, score 20 gives 2, and score 60 gives -1.
        for(int i = 0; i< level.length; i++){
            if(level[i].time > score) {
                return i;
            }
        }return -1;
    }

    /**
     * Collects a player name from the libGDX text prompt and hands it to a thread blocked in
     * getInput, using this object's monitor for the handoff.
     */
    static class MyTextInputListener implements Input.TextInputListener {
        public final static int MAX_LENGTH = 8;
        private String input = null;

        public void input(String text) {
            input = text;
            // An empty entry or one over eight characters reopens the prompt instead of waking the
            // waiter. getInput therefore only returns a name of 1 to MAX_LENGTH characters, or the
            // cancel default.
            if(input == null || input.equals("") || input.length() > MAX_LENGTH)Gdx.input.getTextInput(this, "Highscore!  Enter your name.", "","");
            else {
                synchronized(this) {
                    notify();
                }
            }
        }

        public void canceled() {
            // Cancelling supplies a default name so the waiting thread is released instead of
            // blocking forever.
            input = "Player";
            synchronized(this) {
                notify();
            }
        }

        public String getInput() {
            synchronized(this) {
                // The loop re-checks the stored text after every wake, so a spurious wakeup goes
                // back to waiting.
                try {
                    while(input == null || input.equals("") || input.length() > MAX_LENGTH) wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String output = input;
            // Clearing the stored name makes the next getInput call wait for a fresh entry.
            input = null;
            return output;
        }
    }

    /**
     * Check for a new score and then updates file
     *
     * @return true if the score was a high score and was written
     */
    public static boolean updateScores(int level, double score){
        // Reads the whole table, changes one level in memory, and rewrites the file; level must be
        // a valid row index of that table.
        Score[][] scores = scoreToArray();
        Score[] levelScores = scores[level];
        if(checkForSlot(levelScores, score) != -1){
            int slotToChange = checkForSlot(levelScores, score);
            // The new entry's name is taken from MenuScreen.getPlayerName at the moment of the
            // call.
            shiftDown(levelScores, slotToChange, score, MenuScreen.getPlayerName());
            scores[level] = levelScores;

            JSONArray updated = scoreToJSON(scores);

            try {
                // writer(false) truncates the file, so the full table is written each time rather
                // than appended.
                Writer writer = HIGH_SCORE_FILE.writer(false);
                if(DEBUG) {
                    System.out.println("HIGH_SCORE_FILE PATHL " + HIGH_SCORE_FILE.path());
                    System.out.println(updated.toJSONString());
                }
                writer.write(updated.toJSONString());
                if(DEBUG) {
                    System.out.println("Successfully Copied JSON Object to File...");
                    System.out.println("\nJSON Object: " + level);
                }
                writer.close();
            } catch (IOException error) {
                error.printStackTrace();
            }
            // Returns true once a slot was taken, whether or not the write above succeeded.
            return true;
        }return false;
    }

    /**
     * Inserts at pos by moving every entry from pos onward down one place and dropping the last.
     * With five entries and pos 2: arr[4] gets arr[3], arr[3] gets arr[2], then arr[2] becomes the
     * new score, and the old arr[4] is discarded.
     */
    public static void shiftDown(Score[] arr, int pos, double time, String name){
        for(int i = arr.length-1; i>pos; i--){
            arr[i] = arr[i - 1];
        }
        arr[pos] = new Score(name, time);
    }

    /**
     * Writes scores to JSON
     *
     * @param scores
     * @return the scores as nested JSON arrays of (name, time) tuples
     */
    public static JSONArray scoreToJSON(Score[][] scores){
        // Produces [[[name, time], ...], ...], the same nesting that scoreToArray reads back.
        JSONArray arr = new JSONArray();
        for(Score[] levelScores: scores){
            JSONArray level = new JSONArray();
            for(Score score: levelScores){
                JSONArray tuple = new JSONArray();
                tuple.add(score.playerName);
                tuple.add(score.time);

                level.add(tuple);
            }
            arr.add(level);
        }
        return arr;
    }

    /**
     * Fills levelModel from a level file in the format ObjectsToJSON writes. Scale and lane count
     * are read before the object lists, because every enemy, obstacle and surface constructor
     * takes scale and the per-lane buckets are sized by lanes. A missing key, bad cast, unknown
     * enum name or out-of-range lane throws and is printed by the final catch, leaving levelModel
     * with whatever setters already ran.
     */
    @SuppressWarnings("unchecked")
    public static void JSONtoObjects(FileHandle pathName, LevelModel levelModel){
        try(Reader reader = pathName.reader()){
            JSONParser parser=new JSONParser();

            JSONObject levelInfo = (JSONObject) parser.parse(reader);


            // Length of the level
            double laneLength   = (double)levelInfo.get("laneLength");
            levelModel.setLaneLength((float) laneLength);

            // Scale for the level
            double scaleX       = (double)levelInfo.get("scaleX");
            double scaleY       = (double)levelInfo.get("scaleY");
            Vector2 scale       = new Vector2((float)scaleX, (float)scaleY);
            levelModel.setScale(scale);

            // How many lanes exist in the game
            int lanes = (int) (long) levelInfo.get("lanes");
            levelModel.setNumLanes(lanes);

            // List of Enemy to initialize
            JSONArray enemyList = (JSONArray) levelInfo.get("enemies");
            List<Enemy> enemies = new ArrayList<Enemy>(enemyList.size());
            // One by one parse through the JSON and make internal representation
            for(Object e : enemyList){
                JSONObject next = (JSONObject) e;

                float x = (float) (double) next.get("x");

                // Whole numbers come back from json-simple as Long and must be unboxed as long
                // before narrowing; casting one to double would throw ClassCastException.
                int lane = (int) (long) next.get("lane");

                Enemy.EnemyType type  = Enemy.EnemyType.valueOf((String) next.get("type"));
                Enemy.Direction dir   = Enemy.Direction.valueOf((String) next.get("dir"));

                boolean faceRight = (boolean) next.get("faceRight");

                //Parse through waypoints
                List<Enemy.Waypoint> waypoints = new ArrayList<Enemy.Waypoint>();
                JSONArray wayPointList = (JSONArray) next.get("waypoints");
                for(Object O: wayPointList) {
                    JSONObject o = (JSONObject) O;

                    float locX = (float) (double) o.get("x");
                    // waypointToJSON writes y as a Float, so it parses as Double and is truncated
                    // to a lane index; for example, 2.0 becomes lane 2.
                    int locLane = (int) (double) o.get("y");
                    Enemy.Waypoint wp = new Enemy.Waypoint(locX, locLane, Enemy.Direction.valueOf((String) o.get("dir")));
                    waypoints.add(wp);
                }

                // The enemy is built from its start position and initial direction; its waypoints
                // are attached afterwards.
                Enemy enemy = new Enemy(x, lane, scale, type, dir, faceRight);

                enemy.setWaypoints(waypoints);

                enemies.add(enemy);
            }

            levelModel.setEnemies(enemies);

            JSONArray obstacleList = (JSONArray) levelInfo.get("obstacles");
            // One bucket per lane, indexed by lane number, so a lane outside 0 to lanes-1 throws
            // at the get below and aborts the load.
            List<List<Obstacle>> obstacles = new ArrayList<>(lanes);
            for(int i = 0; i < lanes; i++){
                obstacles.add(new ArrayList<>());
            }

            for(Object e : obstacleList){
                JSONObject next = (JSONObject) e;

                float x = (float) (double) next.get("x");

                int lane = (int) (long) next.get("lane");

                float length = (float) (double) next.get("length");

                float width = (float) (double) next.get("laneWidth");

                Obstacle obstacle   = new Obstacle(x, lane, length, width, scale);

                // The file stores a flat list, and each entry's lane field regroups it into the
                // nested per-lane shape that setObstacles takes.
                obstacles.get(lane).add(obstacle);
            }
            levelModel.setObstacles(obstacles);

            // List of Surface to initialize
            JSONArray surfaceList = (JSONArray) levelInfo.get("surfaces");
            List<List<Surface>> surfaces = new ArrayList<>(surfaceList.size());
            for(int i = 0; i < lanes; i++){
                surfaces.add(new ArrayList<>());
            }
            // One by one parse through the JSON and make internal representation
            for(Object e : surfaceList){
                JSONObject next = (JSONObject) e;

                float x = (float) (double) next.get("x");

                int lane = (int) (long) next.get("lane");

                float length = (float) (double) next.get("length");
                float width = (float) (double) next.get("laneWidth");
                Surface.SurfaceType type     = Surface.SurfaceType.valueOf((String) next.get("type"));

                Surface surface = new Surface(x, lane, length, width, scale, type);

                surfaces.get(lane).add(surface);
            }

            levelModel.setSurfaces(surfaces);

            // player spawn
            JSONArray spawnVector = (JSONArray) levelInfo.get("spawn");
            // Spawn is stored as [x, y] floats, and y is truncated to an int lane.
            levelModel.setSpawnPos((float) (double) spawnVector.get(0), (int) (double) spawnVector.get(1));

            // winning tile
            JSONObject win          = (JSONObject) levelInfo.get("winTile");
            float x = (float) (double) win.get("x");
            int lane = (int) (long) win.get("lane");

            float width = (float) (double) win.get("laneWidth");
            WinTile winTile         = new WinTile(x, lane, width);

            levelModel.setWinTile(winTile);

            // Runs only if every earlier step succeeded, since any exception above skips straight
            // to the catch.
            levelModel.addAvatar();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts all current enemys, obstacles, and surfaces into JSON format
     * and writes them to the given file
     *
     * @param e
     * @param o
     * @param s
     * @param lanes
     */

    public static void ObjectsToJSON(List<Enemy> e, List<List<Obstacle>> o, List<List<Surface>> s,
                                     int lanes, LevelModel level, File path,
                                     Vector2 spawn, WinTile win) throws IOException {

        // Each section is built by its helper before assembly, and the keys written below are the
        // ones JSONtoObjects reads.
        JSONArray enemies = enemyListToJSONArray(e, level);
        JSONArray obstacles = obstacleListToJSONArray(o, level);
        JSONArray surfaces = surfaceListToJSONArray(s, level);
        // Spawn becomes [x, y], which JSONtoObjects reads back with y as the lane.
        JSONArray spawnVector = new JSONArray(); spawnVector.add(spawn.x); spawnVector.add(spawn.y);
        JSONObject winTile = winTileToJSON(win, level);

        JSONObject level_data = new JSONObject();
        level_data.put("scaleX", level.getScale().x);
        level_data.put("scaleY", level.getScale().y);
        level_data.put("enemies", enemies);
        level_data.put("obstacles", obstacles);
        level_data.put("surfaces", surfaces);
        level_data.put("lanes", lanes);
        level_data.put("spawn", spawnVector);
        level_data.put("winTile", winTile);
        level_data.put("laneLength", level.getLaneLength());

        // The writer is opened outside the try, so a failure to open the file reaches the caller
        // as IOException, while failures during writing are printed and swallowed.
        FileWriter file = new FileWriter(path);
        try {
            if(DEBUG) {
                System.out.println(level_data.toJSONString());
            }
            file.write(level_data.toJSONString());
            if(DEBUG) {
                System.out.println("Successfully Copied JSON Object to File...");
                System.out.println("\nJSON Object: " + level);
            }
            file.close();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    public static JSONObject enemyToJSON(Enemy e, LevelModel level){
        JSONObject enemy = new JSONObject();
        // A scale array is written for each enemy, but JSONtoObjects uses only the top-level
        // scaleX and scaleY.
        JSONArray scaleVector = new JSONArray(); scaleVector.add(level.getScale().x); scaleVector.add(level.getScale().y);
        enemy.put("x", new Float(e.getX()));
        enemy.put("lane", new Integer(e.getLane()));
        enemy.put("scale", scaleVector);
        enemy.put("type", e.getType().toString());
        // Stores the initial direction, which JSONtoObjects passes back to the Enemy constructor
        // as dir.
        enemy.put("dir", e.getInitialDir().toString());
        enemy.put("waypoints", waypointsToJSON(e, level));
        enemy.put("faceRight", e.faceRight);

        return enemy;
    }

    private static JSONArray waypointsToJSON(Enemy e, LevelModel level){
        JSONArray waypoints = new JSONArray();
        for(Enemy.Waypoint w: e.getWaypoints()){
            waypoints.add(waypointToJSON(w, level));
        }
        return waypoints;
    }

    private static JSONObject waypointToJSON(Enemy.Waypoint w, LevelModel level){
        JSONObject o = new JSONObject();
        o.put("dir", w.dir.toString());
        o.put("x", new Float(w.location.x));
        // Location y is stored as a float and is read back as a lane index.
        o.put("y", new Float(w.location.y));
        return o;
    }

    public static JSONArray enemyListToJSONArray(List<Enemy> eList, LevelModel level){
        JSONArray enemyList = new JSONArray();
        for(Enemy e: eList){
            enemyList.add(enemyToJSON(e, level));
        }return enemyList;
    }

    public static JSONObject obstacleToJSON(Obstacle o, LevelModel level){
        JSONObject obstacle = new JSONObject();
        JSONArray scaleVector = new JSONArray(); scaleVector.add(level.getScale().x); scaleVector.add(level.getScale().y);
        obstacle.put("x", new Float(o.getMinX()));
        obstacle.put("lane", new Integer(o.getLane()));
        obstacle.put("length", new Float(o.getLength()));
        obstacle.put("laneWidth", new Float(o.getLaneWidth()));
        obstacle.put("scale", scaleVector);

        return obstacle;
    }

    public static JSONArray obstacleListToJSONArray(List<List<Obstacle>> oList, LevelModel level){
        JSONArray obstacleList = new JSONArray();
        // Flattens the per-lane lists into one array; each obstacle keeps its lane field, which
        // JSONtoObjects uses to regroup them.
        for(List<Obstacle> olist: oList){
            for(Obstacle o: olist)
            obstacleList.add(obstacleToJSON(o, level));
        } return obstacleList;
    }

    public static JSONObject surfaceToJSON(Surface s, LevelModel level){
        JSONObject surface = new JSONObject();
        JSONArray scaleVector = new JSONArray(); scaleVector.add(level.getScale().x); scaleVector.add(level.getScale().y);
        // The left edge is stored because the Surface constructor adds length/2 to its x to find
        // the center. Saving getX instead would shift a surface right by half its length on every
        // save and load.
        surface.put("x", new Float(s.getMinX()));
        surface.put("lane", new Integer(s.getLane()));
        surface.put("length", new Float(s.getLength()));
        surface.put("laneWidth", new Float(s.getLaneWidth()));
        surface.put("scale", scaleVector);
        surface.put("type", s.getSurfaceType().toString());

        return surface;
    }

    public static JSONArray surfaceListToJSONArray(List<List<Surface>> sList, LevelModel level){
        JSONArray surfaceList = new JSONArray();
        for(List<Surface> slist: sList){
            for(Surface s: slist)
            surfaceList.add(surfaceToJSON(s, level));
        } return surfaceList;
    }

    public static JSONObject winTileToJSON(WinTile w, LevelModel level){
        JSONObject winTile = new JSONObject();
        winTile.put("x", new Float(w.getX()));
        winTile.put("lane", new Integer(w.getLane()));
        winTile.put("laneWidth", new Float(w.getLaneWidth()));

        return winTile;
    }

    public static boolean LevelModelToJSon(LevelModel levelModel, float offset, File pathName){
        // accountForOffset changes levelModel before writing, so the change stays even if the save
        // fails.
        levelModel.accountForOffset(offset);
        try {
            ObjectsToJSON(levelModel.getEnemies(), levelModel.getObstacles(), levelModel.getSurfaces(),
                    levelModel.getNumLanes(), levelModel, pathName,
                    levelModel.getSpawnPos(), levelModel.getWinTile());
            return true;
        } catch (IOException e) {
            // Returns false only when ObjectsToJSON throws, which happens when the file cannot be
            // opened.
            return false;
        } 
    }

    public static void initHighScores(){
        // One row per level path known to MenuScreen, because updateScores indexes rows by level
        // number.
        int numLevels = MenuScreen.getPaths().length;
        Score[][] updated = new Score[numLevels][5];
        // Every slot starts as a "Player" placeholder with time 99999999, so on any level the
        // first real time below that value takes slot 0.
        for(int i = 0; i < numLevels; i++){
            for(int z = 0; z < 5; z++)
            updated[i][z] = new Score("Player", 99999999.);
        }
        try {
            Writer writer = HIGH_SCORE_FILE.writer(false);
            if(DEBUG) {
                System.out.println(scoreToJSON(updated).toJSONString());
            }
            writer.write(scoreToJSON(updated).toJSONString());
            writer.close();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }
}
