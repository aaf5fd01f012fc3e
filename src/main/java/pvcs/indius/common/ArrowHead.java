/*
 * Computes the three corners of a triangular arrowhead whose tip is at (x2, y2) and which points
 * away from (x1, y1). The corners are stored in Path's m_x and m_y arrays in the order side point,
 * tip, side point. theta is the half-angle in degrees, and tipToEdge is the distance from the tip
 * back to the base along the line.
 */
package pvcs.indius.common;

public class ArrowHead extends Path {
    public ArrowHead() {
    	super();
    }

    public ArrowHead(ArrowHead other) {
    	super(other);
    }
    
    public ArrowHead(int x1, int y1, int x2, int y2, double theta, int tipToEdge) {
    	compute(x1, y1, x2, y2, theta, tipToEdge);
    }
    
    public void compute(int _x1, int _y1, int _x2, int _y2, double theta, int tipToEdge) {
    	final double DEG2RAD = .0174532940019665700025;
    	
    	double x1 = _x1;
    	double y1 = _y1;
    	double x2 = _x2;
    	double y2 = _y2;
    	
    	double t = theta;
    	double l = tipToEdge;
    	
    	// unit vector from tip (2) back toward edge (1)
    	double[] N = new double[2];
    	N[0] = x1 - x2;
    	N[1] = y1 - y2;
    	double mag = Math.sqrt(N[0]*N[0] + N[1]*N[1]);
    	N[0] /= mag;
    	N[1] /= mag;
    	
    	// unit vector normal to N
    	double[] M = new double[2];
    	M[0] = -N[1];
    	M[1] = N[0];
    	
    	// calculate other two points on arrowhead
    	double m = l * Math.tan(t * DEG2RAD);
    	
    	double px = x2 + l*N[0] + m*M[0];
    	double py = y2 + l*N[1] + m*M[1];
    	double qx = x2 + l*N[0] - m*M[0];
    	double qy = y2 + l*N[1] - m*M[1];

    	// A flag of 1 for a negative value makes pow(-1, flag) equal -1, so 0.5 is subtracted
    	// before the cast truncates toward zero; in the example, -5.77 becomes -6 and 5.77 becomes
    	// 6.
    	double dx1 = px < 0.0 ? 1.0 : 0.0;
    	double dy1 = py < 0.0 ? 1.0 : 0.0;
    	double dx2 = qx < 0.0 ? 1.0 : 0.0;
    	double dy2 = qy < 0.0 ? 1.0 : 0.0;
    	
    	// round each coordinate half away from zero
    	int ix1 = (int)(px + Math.pow(-1.0, dx1) * 0.5);
    	int iy1 = (int)(py + Math.pow(-1.0, dy1) * 0.5);
    	int ix2 = (int)(qx + Math.pow(-1.0, dx2) * 0.5);
    	int iy2 = (int)(qy + Math.pow(-1.0, dy2) * 0.5);

    	// The tip keeps its integer input, so it is never moved by rounding.
    	m_x = new int[] {ix1, _x2, ix2};
    	m_y = new int[] {iy1, _y2, iy2};
    }
}
