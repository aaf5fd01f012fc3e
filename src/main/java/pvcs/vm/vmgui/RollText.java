package pvcs.vm.vmgui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.io.BufferedReader;
import java.util.Vector;

/**
 * Provides animation service.
 */
public final class RollText extends Canvas implements Runnable {
    /**
     * Radius of a ball.
     */
    private static final float c_ballRadius = 15f;

    /**
     * Thread animation runs on.
     */
    private Thread m_thread;

    /**
     * Next credit to be displayed.
     */
    private int m_nextCredit;

    /**
     * Text of credits to be displayed.
     */
    private String[] m_credits;

    /**
     * Double buffering.
     */
    private Image m_backbuffer;

    /**
     * Animates a sequence of balls containing the next
     * credit to be displayed.
     */
    private BallAnimation m_ballAnimation;

    /**
     * Indicates whether the animation should be done.
     */
    private volatile boolean m_done;

    /**
     * Indicates whether debugging info will be displayed.
     */
    private boolean m_debug;

    /**
     * Font used to draw debugging info.
     */
    private final static Font c_debugFont = new Font("sanserif", Font.PLAIN, 9);

    /**
     * Number of frames rendered since last start.
     */
    private long m_framesRendered;

    /**
     * Time at which we last started rendering.
     */
    private long m_startTime;

    /**
     * Constructs and initializes a roll text canvas.
     * Reads through a file and uses each non-empty line as
     * a title to be displayed on screen.
     *
     * @param startInfoReader BufferedReader supplying the credit lines.
     */
    public RollText(BufferedReader startInfoReader) {
        //Read the info file parse the lines.
        Vector credits = new Vector();
        // Read errors end the loop but keep every line read so far. Empty lines are dropped, so
        // each credit has at least one character.
        try {
            String credit = null;
            while ((credit = startInfoReader.readLine()) != null) {
                if (credit.length() > 0) {
                    credits.addElement(credit);
                }
            }
        } catch (Exception e) {
            //we don't care, assume those lines we read are good.
        }
        // An empty or unreadable source still leaves one credit. This keeps the modulo in run()
        // from dividing by zero and the indexing from failing.
        if (credits.size() == 0) {
            credits.addElement("error");
        }
        m_credits = new String[credits.size()];
        credits.copyInto(m_credits);
        m_nextCredit = 0;

        m_debug = false;
        m_framesRendered = 0;
        m_startTime = 0;
        m_done = false;

        // Mouse and key handlers are registered before the thread starts, so input is accepted
        // from the first frame.
        addMouseListener(new RollTextClosure(this));
        addKeyListener(new RollTextClosure2(this));

        //Start spinning.
        m_thread = new Thread(this);
        // The animation thread starts inside the constructor. run() may therefore execute before
        // the canvas is added or sized, which is why it waits for a positive size.
        m_thread.start();
    }

    /**
     * At end of life.
     * It causes the roll text animation thread to
     * end by setting a flag. It then waits for the
     * thread to end and then closes the window it
     * is in.
     */
    public void quit() {
        // The flag is checked at the top of each loop pass in run() and while waiting for a size,
        // so join() returns after the current pass ends.
        m_done = true;
        try {
            // An interrupt while waiting is ignored, and the window is still disposed.
            m_thread.join();
        } catch (InterruptedException e) {
        }
        //Try to close all window stuff in Windows.
        Container parent = getParent();
        // Only a direct Window parent is disposed. A canvas nested deeper leaves its window open.
        if (parent instanceof Window) {
            Window me = (Window) parent;
            if (me != null) {
                me.dispose();
            }
        }
    }

    /**
     * Sets debugging mode.
     */
    public void setDebug(boolean debug) {
        m_debug = debug;
    }

    /**
     * Thread stuff.
     * Loops doing animation and paint() calls awt.
     */
    public void run() {
        // Only the thread created by the constructor animates. A call to run() from any other
        // thread returns at once.
        final Thread runner = Thread.currentThread();
        if (runner != m_thread) {
            return;
        }
        // Minimum priority lets the busy repaint loop yield to the rest of the UI.
        runner.setPriority(Thread.MIN_PRIORITY);

        m_framesRendered = 0;
        m_startTime = System.currentTimeMillis();

        while (!m_done) {
            //Wait for size to be set.
            while (!m_done && (getSize().width<=0 || getSize().height<=0)) {
                try { Thread.currentThread().sleep(250); }
                catch (InterruptedException e) {}
            }

            //Determine what to show.
            if (m_ballAnimation == null || m_ballAnimation.isDone()) {
                // A new animation is built only after every ball of the previous one has left.
                // Credits cycle in file order, wrapping after the last, e.g. with 3 credits: 0, 1,
                // 2, 0, ...
                m_ballAnimation = new BallAnimation(m_credits[m_nextCredit]);
                m_nextCredit = (m_nextCredit+1)%m_credits.length;
            }

            //Draw new images.
            repaint();
        }
    }

    /**
     * Awt invalidate stuff.
     * Blows away the backbuffer.
     */
    public void invalidate() {
        super.invalidate();
        // Dropping the buffer forces paint() to create one matching the new size on the next
        // frame.
        m_backbuffer = null;
    }

    /**
     * Awt update stuff.
     * Override because we do not want java's default clearing of the
     * background to occur.  We do our own clearing.
     */
    public void update(Graphics g) {
        // Skipping the default clear avoids a flash of background between frames, since paint()
        // covers the whole area itself.
        paint(g);
    }

    /**
     * Awt paint stuff.
     * Create and use a backbuffer so to decrease flicker.
     */
    public void paint(Graphics g) {
        //paint
        if (m_backbuffer == null) {
            // The buffer is reused across frames until invalidate() discards it.
            m_backbuffer = createImage(getSize().width,
                                       getSize().height);
        }
        Graphics bg = m_backbuffer.getGraphics();
        bg.setClip(0,0,getSize().width, getSize().height);

        bg.setColor(Color.black);
        // Every frame starts from an all-black buffer, so nothing drawn in earlier frames remains.
        bg.fillRect(0,0,getSize().width,getSize().height);

        if (m_ballAnimation != null) {
            m_ballAnimation.paint(bg);
        }

        if (m_debug) {
            bg.setColor(Color.red);
            bg.setFont(c_debugFont);
            // Right after start the elapsed time can be 0, and the division then yields an
            // infinite reading rather than an exception.
            double elapsedTimeSeconds
                = 0.001*(double)(System.currentTimeMillis()-m_startTime);
            bg.drawString("fps="+(m_framesRendered/elapsedTimeSeconds),
                          4, getSize().height-4);
        }

        //blt
        g.drawImage(m_backbuffer, 0, 0, null);
        // Only the buffer's Graphics is disposed here. The passed-in g belongs to AWT.
        bg.dispose();
        m_framesRendered++;
    }

    /**
     * Awt stuff to set the default size.
     */
    public Dimension getPreferredSize() {
        // 680 wide fits the 30-pixel letter spacing used in computePath, e.g. 22 letters span 630
        // pixels.
        return new Dimension(680, 200);
    }

    /**
     * Awt stuff to set the minimum size.
     */
    public Dimension getMinimumSize() {
        return new Dimension(680, 200);
    }

    /**
     * Animates a single credit as a sequence of balls with letters
     * on them, coming out of chaos, sitting still and dissolving again.
     */
    private final class BallAnimation {
        /**
         * Durations are in milliseconds. One credit lasts 3000 + 1000 + 3000 = 7000 ms when no
         * wipe is used.
         */
        private final long c_enterDur = 3000;
        private final long c_holdDur = 1000;
        private final long c_exitDur = 3000;


        // Balls
        private Ball[] m_balls;

        // Paths of each ball
        private Path[] m_paths;

        // Constructs a new animation from the given title
        private BallAnimation(String title) {
            // Create new PathOrchestrator for best use of screen
            PathOrchestrator orchestrator
                = new PathOrchestrator(c_enterDur, c_holdDur, c_exitDur,
                                       getSize(), title.length());
            // Sequence of balls shown on screen
            Vector ballVector = new Vector();

            // Paths of balls on screen
            Vector pathVector = new Vector();

            // Used for all balls all flame and backflash colors
            Color uniformLitColor = randomLitColor();

            // Used for all balls all but flame and backflash colors
            // (some % of the time it is black, nothing)
            Color uniformDarkColor = (Math.random() < 0.2)
                ? Color.black
                : randomDarkColor();

            // Mix up the balls a little?
            boolean perBallColors = Math.random() < 0.05;

            // Different flaming colors for each ball?
            boolean uniquePerBallLitColors = Math.random() < 0.5;

            // Different shading colors for each ball?
            boolean uniquePerBallDarkColors = Math.random() < 0.5;

            // Iterate over each letter in the credit
            // The index counts spaces as well, so a space keeps its slot in the layout and shows
            // as a 30-pixel gap. The orchestrator's length also includes spaces.
            for (int i=0; i<title.length(); i++) {
                char letter = title.charAt(i);
                // Create and add a new ball but not for spaces
                if (!Character.isSpaceChar(letter)) {
                    // Ball i and path i are always appended together, so both arrays stay the same
                    // length and index-aligned for paint().
                    if (perBallColors) {
                        // Create balls with potentially different colors
                        ballVector.addElement(new Ball(letter,
                            (uniquePerBallLitColors)
                                ? randomLitColor()
                                : uniformLitColor,
                            (uniquePerBallDarkColors)
                                ? randomDarkColor()
                                : uniformDarkColor));
                    } else {
                        // Create balls with identical colors
                        ballVector.addElement(new Ball(letter,
                                                       uniformLitColor,
                                                       uniformDarkColor));
                    }

                    // Calculate the path for such a ball
                    Path path = orchestrator.computePath(i);
                    pathVector.addElement(path);
                }
            }
            m_balls = new Ball[ballVector.size()];
            ballVector.copyInto(m_balls);
            m_paths = new Path[pathVector.size()];
            pathVector.copyInto(m_paths);

        }

        // True, if this animation is complete
        private boolean isDone() {
            // The animation is done only when every path has passed its exit end time. With wipes,
            // the last letter to start is the last to finish.
            for (int i=m_paths.length-1; i>=0; i--) {
                if (!m_paths[i].isDone()) {
                    return false;
                }
            }
            return true;
        }

        // Renders the animation
        private void paint(Graphics g) {
            //one pass to transform all of the balls first.
            for (int i=0; i<m_balls.length; i++) {
                // All balls are transformed before any is drawn, so both drawing passes below see
                // the same frame's positions.
                m_balls[i].transformFrom0(m_paths[i].getCurrentTransformation());
            }

            //center on the screen
            int centerX = getSize().width / 2;
            int centerY = getSize().height / 2;

            //back sides first, then front sides.
            for (int i=m_balls.length-1; i>=0; i--) {
                // All back sides are drawn first, then all front sides. Front points of any ball
                // therefore cover back points of neighbouring balls.
                m_balls[i].paintVerts(g, false, centerX, centerY);
            }
            for (int i=m_balls.length-1; i>=0; i--) {
                m_balls[i].paintVerts(g, true, centerX, centerY);
            }
        }

        // Picks a random lit color: flame or backflash
        private Color randomLitColor() {
            // The index is in 0..5 because Math.random() is below 1. Each case fixes one channel
            // at full or near-full brightness, so the color stays bright.
            switch ((int)(6.0*Math.random())) {
            case 0: return new Color(255, (int)(256.0*Math.random()), 0);
            case 1: return new Color((int)(256.0*Math.random()), 255, 0);
            case 2: return new Color(0, 255, (int)(256.0*Math.random()));
            case 3: return new Color(0,
                                     (int)(128.0+128.0*Math.random()), 255);
            case 4: return new Color((int)(170.0+86.0*Math.random()), 0, 255);
            default: return new Color(255, 0, (int)(256.0*Math.random()));
            }
        }

        // Picks a random darker color: letters and shading
        private Color randomDarkColor() {
            // Channels stay at or below 100, keeping these colors dark next to the lit colors.
            switch ((int)(6.0*Math.random())) {
            case 0: return new Color(85, (int)(86.0*Math.random()), 0);
            case 1: return new Color((int)(86.0*Math.random()), 85, 0);
            case 2: return new Color(0, 85, (int)(101.0*Math.random()));
            case 3: return new Color(0,  (int)(86.0*Math.random()), 100);
            case 4: return new Color((int)(86.0*Math.random()), 0, 100);
            default: return new Color(85, 0, (int)(101.0*Math.random()));
            }
        }
    }

    /**
     * A ball on the screen
     */
    private static final class Ball {
        /**
         * 10 latitude rings and 16 longitudes build the sphere. Together with leftLon..rightLon
         * and topLat..bottomLat in the constructor, they also bound the glyph area.
         */
        private static final int c_numLatLines = 10;
        private static final int c_numLonLines = 16;


        // Number of verts
        private static int c_numVerts;

        // (x, y, z)s for c_numVerts verts, from the top vert
        // through the latitudes down to the bottom vert.
        private static float[] c_stdVerts;

        //center of the ball, used mid-rendering
        private int[] m_center;
        //verts, used mid-rendering.
        private int[] m_verts;

        // Lit flame and backflash color of ball front
        private Color m_litFrontColor;

        //Lit flame and backflash color of ball back
        private Color m_litBackColor;

        // Darkly shaded color of ball front and back
        private Color m_darkFrontColor;

        // Letters on the surface
        private boolean[] m_lights;

        // A place to linearly store (x, y, z)s
        private static final class StdVertsIterator {
            private int m_nextIndex;

            private StdVertsIterator() {
                m_nextIndex = 0;
            }

            // Adds a new triplet to the end of the (x, y, z) list
            private void setNext(double x, double y, double z) {
                // Each call fills three consecutive slots. The constructor makes exactly
                // c_numVerts calls, which exactly fills the c_numVerts*3 array.
                c_stdVerts[m_nextIndex++] = (float)x;
                c_stdVerts[m_nextIndex++] = (float)y;
                c_stdVerts[m_nextIndex++] = (float)z;
            }
        }

        // Constructs a Ball with a letters on it
        private Ball(char letter, Color litColor, Color darkColor) {
            //create the verts: top, full middle latitudes, every other
            //lon on the first and last latitudes, bottom.
            c_numVerts
                =1 +(c_numLatLines-2)*c_numLonLines +2*(c_numLonLines/2) +1;
            // 1 top + 8 full rings of 16 + 2 half rings of 8 + 1 bottom = 146 vertices, so the
            // array holds 438 floats.
            c_stdVerts = new float[c_numVerts*3];
            //create the sphere
            StdVertsIterator s = new StdVertsIterator();
            //top
            s.setNext(0, c_ballRadius, 0);
            //middle
            for (int lat=1; lat<=c_numLatLines; lat++) {
                // The skip rule here must match the one in the lights loop below. m_lights[k]
                // describes vertex k only while both loops visit vertices in the same order.
                for (int lon=0; lon<c_numLonLines; lon++) {
                    //lon lines appear to move every other latitude,
                    //so we will suppress every other lon for
                    //the first and last latitudes to reconcile with
                    //the top and bottom verts (avoids T pattern).
                    if ((lat==1 || lat==c_numLatLines)
                        && (lon%2!=0)) {
                        continue;
                    }
                    // Dividing by c_numLatLines+1 keeps the rings strictly between the poles. Ring
                    // 1 is at pi/11 and ring 10 at 10pi/11.
                    double xTheta = Math.PI*(double)lat/(double)(c_numLatLines+1);
                    double yPhi = 2*Math.PI*(double)lon/(double)c_numLonLines;
                    s.setNext(c_ballRadius*Math.sin(xTheta)*-Math.sin(yPhi),
                              c_ballRadius*Math.cos(xTheta),
                              c_ballRadius*Math.sin(xTheta)*-Math.cos(yPhi));
                }
            }
            //bottom
            s.setNext(0, -c_ballRadius, 0);

            m_center = new int[] { 0, 0, 0 };
            m_verts = new int[c_stdVerts.length];

            //initial integer copy of the untransformed verts.
            for (int vert=m_verts.length; --vert>=0; ) {
                // Untransformed positions are truncated to int. They are overwritten by
                // transformFrom0 before the first paint.
                m_verts[vert] = (int)c_stdVerts[vert];
            }
            m_litFrontColor = litColor;
            // The back side uses a darker shade of the lit color, so letters seen through the ball
            // look dimmer.
            m_litBackColor = m_litFrontColor.darker();
            m_darkFrontColor = darkColor;
            // Vertices which will be lit on ball's surface
            {
                m_lights = new boolean[c_numVerts];
                int nextIndex = 0;
                //impossible default for top.
                m_lights[nextIndex++] = false;
                //middle: the glyph rectangle on the surface
                int leftLon = 6;
                int rightLon = 10;
                int topLat = 2;
                int bottomLat = 9;
                for (int lat=1; lat<=c_numLatLines; lat++) {
                    for (int lon=0; lon<c_numLonLines; lon++) {
                        //lon lines appear to move every other latitude,
                        //so we will suppress every other lon for
                        //the first and last latitudes to reconcile with
                        //the top and bottom verts (avoids T pattern).
                        if ((lat==1 || lat==c_numLatLines)
                            && (lon%2!=0)) {
                            continue;
                        }
                        if (leftLon<=lon && lon<=rightLon
                            && topLat<=lat && lat<=bottomLat) {
                            // The glyph column and row start at 0 at the rectangle's corner, e.g.
                            // lon 8 and lat 5 read column 2, row 3.
                            m_lights[nextIndex++] = Glyphs.getPixel(letter,
                                                                    lon-leftLon,
                                                                    lat-topLat);
                        } else {
                            m_lights[nextIndex++] = false;
                        }
                    }
                }
                //impossible default for bottom.
                m_lights[nextIndex++] = false;
            }
        }

        // Transforms the ball from its local coordinate system
        // to a new coordinate system
        private void transformFrom0(Matrix3D trans) {
            // This overwrites m_verts with the transformed positions. The ball's own untransformed
            // coordinates live only in the shared c_stdVerts.
            trans.transform(c_stdVerts, m_verts, c_numVerts);
        }

        // Renders the balls vertices on a given side
        private void paintVerts(Graphics g, boolean front,
                                int centerX, int centerY) {
            // Fields are copied into locals before the per-vertex loop.
            int[] center = m_center;
            int[] verts = m_verts;
            Color litFrontColor = m_litFrontColor;
            Color litBackColor = m_litBackColor;
            Color darkFrontColor = m_darkFrontColor;
            boolean[] lights = m_lights;

            // setColor is called only when the color changes. Starting from null forces the first
            // call.
            Color currentColor = null;
            if (front) {
                // v walks the triplets from the last vertex down: vertex 145 uses slots 435..437.
                for (int vert=c_numVerts, v=vert*3; --vert>=0; ) {
                    v -= 3;

                    //if it isn't on the front side, skip it.
                    if (verts[v+2]<center[2]) {
                        continue;
                    }


                    //if it is on the front side, choose a brightness
                    if (lights[vert]) {
                        //lit
                        if (currentColor!=litFrontColor) {
                            g.setColor(litFrontColor);
                            currentColor = litFrontColor;
                        }
                        //x's and y's represent the center of the rectangle
                        //for the three pixel case.
                        g.fillRect(centerX+verts[v]-1,
                                   centerY-verts[v+1]-1,
                                   3,
                                   3);
                    } else {
                        //shaded
                        if (currentColor!=darkFrontColor) {
                            g.setColor(darkFrontColor);
                            currentColor = darkFrontColor;
                        }
                        g.fillRect(centerX+verts[v]-1,
                                   centerY-verts[v+1]-1,
                                   2, 2);
                    }
                }
            } else {
                // The back pass uses >= where the front pass uses <, so every vertex falls into
                // exactly one pass.
                for (int vert=c_numVerts, v=vert*3; --vert>=0; ) {
                    v -= 3;
                    //if it isn't on the back side, skip it.
                    if (verts[v+2]>=center[2]) {
                        continue;
                    }

                    //on the back side only lit verts are drawn
                    if (lights[vert]) {
                        if (currentColor!=litBackColor) {
                            g.setColor(litBackColor);
                            currentColor = litBackColor;
                        }
                        //x's and y's represent the center of the rectangle
                        //for the three pixel case.
                        g.fillRect(centerX+verts[v]-1,
                                   centerY-verts[v+1]-1,
                                   3, 3);
                    }
                }
            }
        }
    }

    /**
     * Describes the pattern of how balls come out of chaos,
     * sit still on the screen and dissolve back into chaos.
     */
    private static final class PathOrchestrator {
        // Start time of whole animation
        private long m_startTime;

        // Duration of animation phases
        private long m_enterDur;
        private long m_holdDur;
        private long m_exitDur;


        private int m_msgLength;

        // Patterns for how balls move from chaos into
        // the message and out of the message into chaos
        private Pattern m_entryEven, m_entryOdd;
        private Pattern m_exitEven, m_exitOdd;

        private boolean m_wipe;
        private boolean m_wipeRight;
        private long m_wipeDur;

        // Constructs a new path orchestrator
        private PathOrchestrator(long enterDur, long holdDur, long exitDur,
                                 Dimension screenDim, int msgLength) {
            m_enterDur = enterDur;
            m_holdDur = holdDur;
            m_exitDur = exitDur;

            m_msgLength = msgLength;

            //randomly set the patterns that will be populated in the
            //path instances
            m_entryEven = randomPattern(screenDim);
            // Odd-indexed letters either share the even pattern, get a mirrored copy, or get an
            // independent one. Each choice has probability one third.
            switch ((int)(3.0*Math.random())) {
            case 0:
                m_entryOdd = m_entryEven;
                break;
            case 1:
                // clone() is shallow, but the only state flipped is an int direction. Flipping the
                // copy therefore leaves m_entryEven unchanged.
                m_entryOdd = (Pattern)m_entryEven.clone();
                m_entryOdd.flipDirection();
                break;
            default:
                m_entryOdd = randomPattern(screenDim);
            }
            m_exitEven = randomPattern(screenDim);
            switch ((int)(3.0*Math.random())) {
            case 0:
                m_exitOdd = m_exitEven;
                break;
            case 1:
                m_exitOdd = (Pattern)m_exitEven.clone();
                m_exitOdd.flipDirection();
                break;
            default:
                m_exitOdd = randomPattern(screenDim);
                break;
            }

            m_wipe = Math.random() < 0.5;
            m_wipeRight = Math.random() < 0.5;
            // make wipe a random fraction of the shorter
            // of the entry and exit durations.
            m_wipeDur = ((long)(0.70*(double)Math.min(enterDur, exitDur)
                               *Math.random()));

            // All paths of one credit share this start time, so the letters move in step unless a
            // wipe staggers them.
            m_startTime = System.currentTimeMillis();
        }

        // Creates an incremental path for a given character.
        private Path computePath(int i) {
            // spread letters across screen
            float[] holdLoc = new float[] { 30.0f*(float)(i-(m_msgLength-1)*0.5),
                                            0f };
            float[] startLoc
                = (i%2==0 ?
                   m_entryEven.calcPathPoint(holdLoc) :
                   m_entryOdd.calcPathPoint(holdLoc));
            float[] endLoc
                = (i%2==0 ?
                   m_exitEven.calcPathPoint(holdLoc) :
                   m_exitOdd.calcPathPoint(holdLoc));

            // a single character has nothing to wipe across
            if (m_wipe && m_msgLength > 1) {
                long startTime;
                if (m_wipeRight) {
                    // The product is taken before the division, so the delay scales evenly. With
                    // m_wipeDur 2000 and length 5, i = 2 starts 1000 ms late.
                    startTime = m_startTime
                        +m_wipeDur*i/(m_msgLength-1);
                } else {
                    startTime = m_startTime
                        +m_wipeDur*(m_msgLength-1-i)/(m_msgLength-1);
                }
                // Entry and exit are each shortened by the full wipe and hold is lengthened by it,
                // so each letter's total is unchanged. Letter 0 finishes m_wipeDur earlier than
                // the last letter.
                return new Path(startLoc,
                                holdLoc,
                                endLoc,
                                //wipe
                                startTime,
                                m_enterDur -m_wipeDur,
                                m_holdDur +m_wipeDur,
                                m_exitDur -m_wipeDur);
            }
            //else
            return new Path(startLoc, holdLoc, endLoc,
                            //don't wipe
                            m_startTime,
                            m_enterDur,
                            m_holdDur,
                            m_exitDur);
        }

        // Randomly generates a pattern to be
        // used for particle entry and exit.
        private static Pattern randomPattern(Dimension screenDim) {
            // The four patterns are equally likely.
            switch ((int)(4.0*Math.random())) {
            case 0: return new Parallel(screenDim);
            case 1: return new Scatter(screenDim);
            case 2: return new Converge(screenDim);
            default: return new Curve(screenDim);
            }
        }

        // Generates particle movement pattern
        private static abstract class Pattern implements Cloneable {
            // Various direction constants
            private static final int E = 0;
            private static final int NE = 1;
            private static final int N = 2;
            private static final int NW = 3;
            private static final int W = 4;
            private static final int SW = 5;
            private static final int S = 6;
            private static final int SE = 7;

            // Get particles n pixels off the screen since they
            // are modelled as a ball.
            protected static final int SAFETY = 2;

            // Component size
            private int m_compWidth;
            private int m_compHeight;

            // Constructs a new pattern used by subclass
            Pattern(Dimension screenDim) {
                m_compWidth = screenDim.width;
                m_compHeight = screenDim.height;
            }

            // Getter for m_compWidth
            protected int getCompWidth() {
                return m_compWidth;
            }

            // Getter for m_compHeight
            protected int getCompHeight() {
                return m_compHeight;
            }

            // Calculates the location of particles from seed location
            abstract float[] calcPathPoint(float[] seedPoint);

            // Flips the direction of the particles (if it has one)
            abstract void flipDirection();

            // Returns identical copy of this object--shallow copy.
            public Object clone() {
                try {
                    return super.clone();
                } catch (CloneNotSupportedException e) {
                    // Unreachable in practice, because Pattern implements Cloneable.
                    return null;
                }
            }
        }

        // Start particles off in parallel lines.
        // This holds parallel from the start direction.
        private static final class Parallel extends Pattern {
            // Direction of particle flow
            private int m_dir;

            // Generates a pattern for Parallel algorithm
            private Parallel(Dimension screenDim) {
                super(screenDim);
                // Diagonals (odd values) are chosen 30% of the time. Otherwise one of E, N, W, S
                // is chosen with equal chance.
                m_dir = (Math.random()<0.3
                         ? 2*(int)(4.0*Math.random())+1
                         : 2*(int)(4.0*Math.random()));
            }

            // Calculate the location of particles
            float[] calcPathPoint(float[] seedPoint) {
                float x;
                switch (m_dir) {
                case Pattern.E:
                    x = seedPoint[0]
                        +getCompWidth()+SAFETY;
                    break;
                case Pattern.NE:
                case Pattern.SE:
                    // Diagonal offsets use half the height horizontally as well, so the shift
                    // along x equals the shift along y and the path runs at 45 degrees.
                    x = seedPoint[0]
                        +getCompHeight()/2 +c_ballRadius +SAFETY;
                    break;
                case Pattern.N:
                case Pattern.S:
                    x = seedPoint[0];
                    break;
                case Pattern.NW:
                case Pattern.SW:
                    x = seedPoint[0]
                        -getCompHeight()/2 -c_ballRadius -SAFETY;
                    break;
                default:
                    x = seedPoint[0]
                        -getCompWidth()-SAFETY;
                    break;
                }
                float y;
                switch (m_dir) {
                case Pattern.E:
                case Pattern.W:
                    y = seedPoint[1];
                    break;
                case Pattern.NE:
                case Pattern.N:
                case Pattern.NW:
                    y = getCompHeight()/2 +c_ballRadius +SAFETY;
                    break;
                default:
                    y = -getCompHeight()/2 -c_ballRadius -SAFETY;
                    break;
                }
                return new float[] { x, y };
            }

            void flipDirection() {
                // A flip maps E to W, NE to SW, N to S, and so on.
                m_dir = (m_dir+4)%8;
            }
        }

        // Starts at the edges and end up in the center
        private static final class Converge extends Pattern {
            // Direction of particle flow
            private int m_dir;

            // Generates a pattern for Converge algorithm
            private Converge(Dimension screenDim) {
                super(screenDim);
                // The result is either a diagonal (30%) or N or S (2 or 6), never E or W. Those
                // two fall to the default branches below.
                m_dir = (Math.random()<0.3
                         ? 2*(int)(4.0*Math.random())+1
                         : 4*(int)(2.0*Math.random())+2);
            }

            // Calculates location of particles
            float[] calcPathPoint(float[] seedPoint) {
                float x;
                switch (m_dir) {
                case Pattern.NE:
                case Pattern.SE:
                    // The seed point is ignored, so every letter starts from the same corner or
                    // edge midpoint.
                    x = getCompWidth()/2 +c_ballRadius +SAFETY;
                    break;
                case Pattern.S:
                case Pattern.N:
                    x = 0;
                    break;
                default:
                    x = -getCompWidth()/2 -c_ballRadius -SAFETY;
                    break;
                }
                float y;
                switch (m_dir) {
                case Pattern.N:
                case Pattern.NW:
                case Pattern.NE:
                    y = getCompHeight()/2 +c_ballRadius +SAFETY;
                    break;
                default:
                    y = -getCompHeight()/2 -c_ballRadius -SAFETY;
                    break;
                }
                return new float[] { x, y };
            }

            void flipDirection() {
                m_dir = (m_dir+4)%8;
            }
        }

        // Particles enter the screen along a curve
        private static final class Curve extends Pattern {
            // Minimum angle the particles will start with
            private double m_leftTheta;

            // Maximum angle the particles will start with
            private double m_rightTheta;

            // Generates a pattern for the Curve algorithm
            private Curve(Dimension screenDim) {
                super(screenDim);

                double[] thetas = randomThetas();
                m_leftTheta = thetas[0];
                m_rightTheta = thetas[1];
            }

            // Calculates a random range of theta to from
            private static double[] randomThetas() {
                // first (-pi, pi) radians
                double leftTheta = 2.0*Math.PI*(Math.random() -0.5);
                // add (pi, 4pi) radians to the left theta, then flip a coin
                double rightTheta = Math.PI +3.0*Math.PI
                    *Math.random();
                if (Math.random()<0.5) {
                    rightTheta = -rightTheta;
                }
                // The span is pi to 4pi wide in either direction, so neighbouring letters can come
                // from quite different sides.
                return new double[] { leftTheta, leftTheta
                                                +rightTheta };
            }

            // Calculates location based on range of theta's
            float[] calcPathPoint(float[] seedPoint) {
                // Half the screen diagonal plus a ball puts the point just outside every corner.
                double diag
                    = 0.5*Math.sqrt(getCompWidth()*getCompWidth()
                                    +getCompHeight()*getCompHeight())
                    +c_ballRadius +SAFETY;
                // The angle varies linearly with the letter's x, e.g. x = 0 gives the middle of
                // the range and x = width/2 gives m_rightTheta.
                double theta = 0.5*(m_leftTheta+m_rightTheta)
                    +seedPoint[0]*(m_rightTheta
                                   -m_leftTheta)/getCompWidth();
                double cosTheta = Math.cos(theta);
                double sinTheta = Math.sin(theta);
                // This is the distance from the origin to the line through the seed at angle
                // theta. The square root below needs it to be no larger than diag.
                double intersect
                    = sinTheta*seedPoint[0] -cosTheta*seedPoint[1];
                double perp
                    = Math.sqrt(diag*diag -intersect*intersect);
                // This is the point where that line meets the circle of radius diag, on the side
                // away from the seed.
                return new float[] {
                    (float)(sinTheta*sinTheta*seedPoint[0]
                            -cosTheta*(sinTheta*seedPoint[1] +perp)),
                    (float)(cosTheta*cosTheta*seedPoint[1]
                            -sinTheta*(cosTheta*seedPoint[0] +perp))
                };
            }

            // Not implemented by curve
            void flipDirection() {
            }
        }

        // Particles start in random locations on the screen
        private static final class Scatter extends Pattern {
            // Constructs a pattern for Scatter algorithm
            private Scatter(Dimension screenDim) {
                super(screenDim);
            }

            // Calculate the path point
            float[] calcPathPoint(float[] seedPoint) {
                double diag
                    = 0.5*Math.sqrt(getCompWidth()*getCompWidth()
                                    +getCompHeight()*getCompHeight())
                    +c_ballRadius +SAFETY;
                // Each call draws a fresh random direction, so every letter gets its own entry or
                // exit point.
                double theta = 2.0*Math.PI*Math.random();
                double cosTheta = Math.cos(theta);
                double sinTheta = Math.sin(theta);
                double intersect
                    = sinTheta*seedPoint[0] -cosTheta*seedPoint[1];
                double perp
                    = Math.sqrt(diag*diag -intersect*intersect);
                return new float[] {
                    (float)(sinTheta*sinTheta*seedPoint[0]
                            - cosTheta*(sinTheta*seedPoint[1] +perp)),
                    (float)(cosTheta*cosTheta*seedPoint[1]
                            - sinTheta*(cosTheta*seedPoint[0] +perp))
                };
            }

            // Not implemented by Scatter
            void flipDirection() {
            }
        }
    }

    /**
     * Path describes the qualitative and quantitative movement
     * specifics of a single particle from chaos to coherence to chaos.
     */
    private static final class Path {
        // Where we start drawing from in plane CS
        private float m_startLocationX;
        private float m_startLocationY;

        // Position where particle comes to a stop in plane CS
        private float m_holdLocationX;
        private float m_holdLocationY;

        // Position where particle exits --and like the
        // beginning location is not necessarily on the screen.
        private float m_endLocationX;
        private float m_endLocationY;

        // Position where particle starts and ends
        // at the plane--vectors
        private float m_startOffsetFromHoldX;
        private float m_startOffsetFromHoldY;
        private float m_endOffsetFromHoldX;
        private float m_endOffsetFromHoldY;

        // Time at which particle starts its entrance animation.
        private long m_enterStartTime;

        // Duration of entrance animation
        private long m_enterDur;

        // Time at which entrance animation ends.
        private long m_enterEndTime;

        // Duration for which particle stands still
        private long m_holdDur;

        // Time at which hold stage of animation ends,
        // and the partical starts its exit animation.
        private long m_exitStartTime;

        // Duration of particle exit animation
        private long m_exitDur;

        // Time at which exit animation ends.
        private long m_exitEndTime;

        // Particle transformation for exact time
        private Matrix3D m_transformation;

        // Constructs a new Path with a given starting and ending location
        private Path(float[] startLocation, float[] holdLocation,
                     float[] endLocation, long startTime, long enterDur,
                     long holdDur, long exitDur) {
            m_startLocationX = startLocation[0];
            m_startLocationY = startLocation[1];
            m_holdLocationX = holdLocation[0];
            m_holdLocationY = holdLocation[1];
            m_endLocationX = endLocation[0];
            m_endLocationY = endLocation[1];

            // Offsets are stored relative to the hold position. getCurrentTransformation scales
            // them toward zero while entering and up from zero while exiting.
            m_startOffsetFromHoldX
                = m_startLocationX-m_holdLocationX;
            m_startOffsetFromHoldY
                = m_startLocationY-m_holdLocationY;
            m_endOffsetFromHoldX
                = m_endLocationX-m_holdLocationX;
            m_endOffsetFromHoldY
                = m_endLocationY-m_holdLocationY;

            m_enterStartTime = startTime;
            m_enterDur = enterDur;
            // The phases are consecutive: enter ends, hold ends and exit ends at cumulative sums
            // of the durations from startTime.
            m_enterEndTime
                = m_enterStartTime+enterDur;

            m_holdDur = holdDur;

            m_exitStartTime
                = m_enterEndTime+holdDur;
            m_exitDur = exitDur;
            m_exitEndTime
                = m_exitStartTime+exitDur;

            m_transformation = new Matrix3D();
        }

        // Has this particle finished its exit animation
        private boolean isDone() {
            // Uses a strict comparison, so a path is still active at the exact end millisecond.
            return System.currentTimeMillis()>m_exitEndTime;
        }

        // Calculates the transformation matrix of the particle
        private Matrix3D getCurrentTransformation() {
            long currentTime = System.currentTimeMillis();
            float offsetX, offsetY;


            // Before its own start time, a wiped letter waits at its start point.
            if (currentTime<m_enterStartTime) {
                //before entering
                offsetX = m_startOffsetFromHoldX;
                offsetY = m_startOffsetFromHoldY;
            } else if (currentTime<m_enterEndTime) {
                //entering
                float alpha = (float)(m_enterEndTime-currentTime)/m_enterDur;
                //square the percentage for acceleration to simplify things.
                alpha *= alpha;
                offsetX = alpha*m_startOffsetFromHoldX;
                offsetY = alpha*m_startOffsetFromHoldY;
            } else if (currentTime<m_exitStartTime) {
                //at
                offsetX = 0;
                offsetY = 0;
            } else if (currentTime<m_exitEndTime) {
                //exiting
                float alpha = (float)(currentTime-m_exitStartTime)/m_exitDur;
                //square the percentage for acceleration to simplify things.
                alpha *= alpha;
                offsetX = alpha*m_endOffsetFromHoldX;
                offsetY = alpha*m_endOffsetFromHoldY;
            } else {
                //beyond
                offsetX = m_endOffsetFromHoldX;
                offsetY = m_endOffsetFromHoldY;
            }
            //get the magnitude and orientation of the vector,
            //that is the offsets.
            double m = Math.sqrt(offsetX*offsetX+offsetY*offsetY);
            //360 degrees per 2 pi radians.
            m = 360.0*(m/c_ballRadius)/(2.0*Math.PI);
            double theta = -Math.atan2(offsetY, offsetX);
            //360 degrees per 2 pi radians.
            theta = 360.0*theta/(2.0*Math.PI);

            // The matrix is reset every frame and rebuilt from scratch, so no rotation error
            // accumulates.
            m_transformation.unit();
            //rotate the ball so the axis will be aligned with the
            //vector. Rotate around the ball's z axis
            m_transformation.zrot(theta);
            //roll based on magnitute
            m_transformation.yrot(m);
            //rotate the ball back so the axis will be normal.
            //Rotate around the ball's z axis
            m_transformation.zrot(-theta);
            //translate to from position
            m_transformation.translate(m_holdLocationX,
                                       m_holdLocationY,
                                       0.0f);
            //translate in this phase.
            m_transformation.translate(offsetX, offsetY, 0.0f);

            // The same Matrix3D instance is returned every time, so its contents change on the
            // next call.
            return m_transformation;
        }
    }

    // Glyphs is a font of very small images
    private static final class Glyphs {
        //width of each glyph.
        private static final int wd = 1 +(10 -6);

        //bit masks of the glyph pixels, one per character from '!' to '~',
        //wd bits per row, lowest bits first.
        private static final long[] c_pixels
            = new long[] { 4299307460L, 10107L, 11788451136L, 4538435010L, 27684643443L,
                           23946400930L, 2246L, 4364240964L, 2286030978L, 351254848L,
                           139432064L, 75363254272L, 1015808L, 6643777536L, 35791360L,
                           15623448110L, 15170932932L, 33322058286L, 15620063790L,
                           8891181448L, 15620080703L, 15621129292L, 2216829471L,
                           15621113390L, 6728664622L, 6643980288L, 75363457024L,
                           8726284424L, 1040219136L, 2290622594L, 4299571758L,
                           15097067054L, 18857117230L, 16694887983L, 15603893806L,
                           16694953519L, 33321092159L, 1108837439L, 32801457710L,
                           18842895921L, 15170932878L, 15621177872L, 18560947505L,
                           33320633377L, 18842441585L, 18842703473L, 15621211694L,
                           1108854319L, 23946905134L, 18833983023L, 15620048430L,
                           4433514655L, 15621211697L, 4648912433L, 11464791601L,
                           18834663985L, 4433724977L, 16140800271L, 15101659214L,
                           545392672L, 15309480206L, 17732L, 1065151889408L,
                           4294L, 32814675968L, 16694950945L, 15604430848L,
                           32801094160L, 15082240000L, 2217183308L, 499241252864L,
                           9975405601L, 13023449092L, 216099205128L, 9834767393L,
                           13023449220L, 18846755840L, 9975405568L, 15621208064L,
                           51054689280L, 582556907520L, 7586001920L, 15583983616L,
                           4632689728L, 11183367168L, 4648911872L, 11800200192L,
                           9972261888L, 107853685760L, 16146250752L, 12954208332L,
                           4433383556L, 6720069894L, 170L };

        // Gets particle pixels
        private static boolean getPixel(char a, int lon, int lat) {
            // Characters outside printable ASCII 33..126 light nothing, so they draw as plain
            // balls.
            if (!(33<=a && a<=126)) {
                return false;
            }
            // The shift offset is column + 5 * row, e.g. column 2, row 3 reads bit 17.
            a -= 33;
            //read the mask from top to bottom
            return (c_pixels[a]>>(lon+(wd*lat))&0x001)!=0;
        }
    }

    /**
     * Provides support for 3d matrix mathematical operations.
     */
    private static final class Matrix3D {
        //identity by default.
        private float xx = 1.0f, xy = 0.0f, xz = 0.0f, xo = 0.0f;
        private float yx = 0.0f, yy = 1.0f, yz = 0.0f, yo = 0.0f;
        private float zx = 0.0f, zy = 0.0f, zz = 1.0f, zo = 0.0f;

        private static final double pi = 3.14159265;

        /**
         * Applies a scale factor to the matrix.
         */
        private void scale(float factor) {
            xx = factor*xx; xy = factor*xy; xz = factor*xz;
            yx = factor*yx; yy = factor*yy; yz = factor*yz;
            zx = factor*zx; zy = factor*zy; zz = factor*zz;
            xo = factor*xo; yo = factor*yo; zo = factor*zo;
        }

        /**
         * Applies a separate scale factor for each axis.
         */
        private void scale(float xFactor, float yFactor, float zFactor) {
            xx = xFactor*xx; xy = xFactor*xy; xz = xFactor*xz;
            yx = yFactor*yx; yy = yFactor*yy; yz = yFactor*yz;
            zx = zFactor*zx; zy = zFactor*zy; zz = zFactor*zz;
            xo = xFactor*xo; yo = yFactor*yo; zo = zFactor*zo;
        }

        /**
         * Applies an x, y and z translation.
         */
        private void translate(float dx, float dy, float dz) {
            xo += dx; yo += dy; zo += dz;
        }

        /**
         * Modifies the matrix such that subsequent multiplications
         * will result in a rotation about the y-axis of "degrees"
         * about the axis.
         *
         * @param degrees How many degrees of rotation to apply.
         */
        private void yrot(double degrees) {
            // Angles are given in degrees and converted here.
            final double radians = degrees*(pi/180.0);
            final double cos = Math.cos(radians);
            final double sin = Math.sin(radians);
            // New values are built in temporaries first, so every product still uses the old
            // entries.
            final float xxt = (float)(xx*cos+zx*sin);
            final float xyt = (float)(xy*cos+zy*sin);
            final float xzt = (float)(xz*cos+zz*sin);
            final float xot = (float)(xo*cos+zo*sin);
            final float zxt = (float)(zx*cos-xx*sin);
            final float zyt = (float)(zy*cos-xy*sin);
            final float zzt = (float)(zz*cos-xz*sin);
            final float zot = (float)(zo*cos-xo*sin);
            xo=xot; xx=xxt; xy=xyt; xz=xzt;
            zo=zot; zx=zxt; zy=zyt; zz=zzt;
        }

        /**
         * Modifies the matrix such that subsequent multiplications
         * will result in a rotation about the x-axis of "degrees"
         * about the axis.
         *
         * @param degrees How many degrees of rotation to apply.
         */
        private void xrot(double degrees) {
            final double radians = degrees*(pi/180.0);
            final double cos = Math.cos(radians);
            final double sin = Math.sin(radians);
            final float yxt = (float)(yx*cos+zx*sin);
            final float yyt = (float)(yy*cos+zy*sin);
            final float yzt = (float)(yz*cos+zz*sin);
            final float yot = (float)(yo*cos+zo*sin);
            final float zxt = (float)(zx*cos-yx*sin);
            final float zyt = (float)(zy*cos-yy*sin);
            final float zzt = (float)(zz*cos-yz*sin);
            final float zot = (float)(zo*cos-yo*sin);
            yo=yot; yx=yxt; yy=yyt; yz=yzt;
            zo=zot; zx=zxt; zy=zyt; zz=zzt;
        }

        /**
         * Modifies the matrix such that subsequent multiplications
         * will result in a rotation about the z-axis of "degrees"
         * about the axis.
         *
         * @param degrees How many degrees of rotation to apply.
         */
        private void zrot(double degrees) {
            final double radians = degrees*(pi/180.0);
            final double cos = Math.cos(radians);
            final double sin = Math.sin(radians);
            final float yxt = (float)(yx*cos+xx*sin);
            final float yyt = (float)(yy*cos+xy*sin);
            final float yzt = (float)(yz*cos+xz*sin);
            final float yot = (float)(yo*cos+xo*sin);
            final float xxt = (float)(xx*cos-yx*sin);
            final float xyt = (float)(xy*cos-yy*sin);
            final float xzt = (float)(xz*cos-yz*sin);
            final float xot = (float)(xo*cos-yo*sin);
            yo=yot; yx=yxt; yy=yyt; yz=yzt;
            xo=xot; xx=xxt; xy=xyt; xz=xzt;
        }

        /**
         * Multiplies the matrix by another Matrix3D instance.
         *
         * @param m The matrix to multiply by. (assumed immutable).
         */
        private void mult(Matrix3D m) {
            // vars for result matrix
            final float rxx, rxy, rxz, rxo; //x in, x, y or z out, offset out
            final float ryx, ryy, ryz, ryo; //y in, x, y or z out, offset out
            final float rzx, rzy, rzz, rzo; //z in, x, y or z out, offset out

            rxx = xx*m.xx + yx*m.xy + zx*m.xz;
            rxy = xy*m.xx + yy*m.xy + zy*m.xz;
            rxz = xz*m.xx + yz*m.xy + zz*m.xz;

            ryx = xx*m.yx + yx*m.yy + zx*m.yz;
            ryy = xy*m.yx + yy*m.yy + zy*m.yz;
            ryz = xz*m.yx + yz*m.yy + zz*m.yz;

            //now the offsets
            rxo = xo*m.xx + yo*m.xy + zo*m.xz + m.xo;
            ryo = xo*m.yx + yo*m.yy + zo*m.yz + m.yo;

            //now to z row
            rzx = xx*m.zx + yx*m.zy + zx*m.zz;
            rzy = xy*m.zx + yy*m.zy + zy*m.zz;
            rzz = xz*m.zx + yz*m.zy + zz*m.zz;

            rzo = xo*m.zx + yo*m.zy + zo*m.zz + m.zo;

            //finish transferring results to this instance
            xx=rxx; xy=rxy; xz=rxz; xo=rxo;
            yx=ryx; yy=ryy; yz=ryz; yo=ryo;
            zx=rzx; zy=rzy; zz=rzz; zo=rzo;
        }

        /**
         * Resets the matrix such that subsequent multiplications
         * will result in the identity transform being applied.
         */
        private void unit() {
            xx=1; xy=0; xz=0; xo=0;
            yx=0; yy=1; yz=0; yo=0;
            zx=0; zy=0; zz=1; zo=0;
        }

        // Transforms a set of particles points into a new coordinates
        private void transform(float[] verts, int[] newVerts, int numVerts) {
            // Fields are copied into locals before the vertex loop.
            float xx = this.xx, xy = this.xy, xz = this.xz, xo = this.xo;
            float yx = this.yx, yy = this.yy, yz = this.yz, yo = this.yo;
            float zx = this.zx, zy = this.zy, zz = this.zz, zo = this.zo;
            float x, y, z;

            // Vertices are processed from last to first. Results are truncated toward zero to int
            // pixels.
            for (int i = numVerts*3 ; (i -=3) >= 0; ) {
                x = verts[i    ];
                y = verts[i + 1];
                z = verts[i + 2];
                newVerts[i    ] = (int)(x*xx + y*xy + z*xz + xo);
                newVerts[i + 1] = (int)(x*yx + y*yy + z*yz + yo);
                newVerts[i + 2] = (int)(x*zx + y*zy + z*zz + zo);
            }
        }
    }
}
