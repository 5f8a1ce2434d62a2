package unnamed;

import java.applet.Applet;
import de.torrino.util.debug.Debug;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class GeometryUtils implements ExceptionHandler {

    public GeometryUtils(Applet context) {
    }

    // ---------------------------------------------------------------- //
    // -------------------------- Interface ExceptionHandler implementation ---------------------- //
    // ---------------------------------------------------------------- //

    public final void handleException(AWTEvent evt, Throwable ex) {
        Debug.d("Exception occured for event %0: ", evt);
        Debug.d(ex);
    }

    public static Collection addMapped(final Collection mapInto, final Iterator source, final Mapper mapFunc) {
        while(source.hasNext()) {
            // The source iterator is consumed fully, and mapInto itself is returned so calls can
            // be chained.
            mapInto.add(mapFunc.apply(source.next()));
        }
        return mapInto;
    }


    /**
     * Computes and performs clipping of a line to a rectangle.
     * The line specified through (x0,y0) and (x1,y1) is drawn
     * using g.drawLine(), clipped to the coordinates defined in clip.
     *
     * @return true, if the line was drawn, and false, if it was clipped
     */
    public static boolean clipLineToRect(final Graphics g, final int x0, final int y0, final int x1, final int y1,
                                 final Rectangle clip) {
        // The clip's right and bottom borders, x + width and y + height, are exclusive.
        return clipLine(g, x0, y0, x1, y1, clip.x, clip.x + clip.width, clip.y, clip.y + clip.height);
    }

    /**
     * Computes and performs clipping of a line to the specified limits.
     * The line specified through (x0,y0) and (x1,y1) is drawn
     * using g.drawLine(), clipped to the coordinates defined in the other
     * parameters.
     *
     * @return true, if the line was drawn, and false, if it was clipped
     */
    public static boolean clipLine(final Graphics g, final int x0, final int y0, final int x1, final int y1,
                               final int xmin, final int xmax, final int ymin, final int ymax) {
        // Outcode bits are 1 for x below xmin, 2 for x inside, 4 for x at or past xmax, 16 for y
        // below ymin, 32 for y inside and 64 for y at or past ymax. Exactly one x bit and one y
        // bit are set, so 34 means inside; xmax and ymax are exclusive.
        int code0, code1;
        if (x0 < xmin) {
            code0 = 1;
        } else if (x0 >= xmax) {
            code0 = 4;
        } else {
            code0 = 2;
        }
        if (y0 < ymin) {
            code0 |= 16;
        } else if (y0 >= ymax) {
            code0 |= 64;
        } else {
            code0 |= 32;
        }
        if (x1 < xmin) {
            code1 = 1;
        } else if (x1 >= xmax) {
            code1 = 4;
        } else {
            code1 = 2;
        }
        if (y1 < ymin) {
            code1 |= 16;
        } else if (y1 >= ymax) {
            code1 |= 64;
        } else {
            code1 |= 32;
        }
        return drawClippedSegment(g, x0, y0, code0, x1, y1, code1, xmin, xmax, ymin, ymax);
    }


    /**
     * Helper module of clipLine.
     *
     * @return true, if (a part of) the line was drawn
     */
    public static boolean drawClippedSegment(final Graphics g, final int x0, final int y0, final int code0,
                                      final int x1, final int y1, final int code1,
                                      final int xmin, final int xmax, final int ymin, final int ymax) {
        int checkBits = code0 | code1;
        // IF both points are inside THEN draw line
        if ((checkBits & 85) == 0) {
            g.drawLine(x0, y0, x1, y1);
            return true;
        } else if ((checkBits & 3) == 0 ||
                 (checkBits & 6) == 0 ||
                 (checkBits & 48) == 0 ||
                 (checkBits & 96) == 0) {
            // A zero result means both points lie beyond the same edge. Mask 3 catches both at or
            // past xmax, 6 both below xmin, 48 both at or past ymax, and 96 both below ymin.
            return false;
        }
        Point isectPt0 = null;
        Point isectPt1 = null;
        // Set bits mark edges that only one endpoint lies beyond, so only those edges can be
        // crossed.
        int differingBits = code0 ^ code1;
        findPoints: {
            // An inside endpoint is itself one end of the visible part, rounded to the nearest
            // pixel. The other end then comes from an edge crossing.
            if (code0 == 34) {
                isectPt0 = new Point((int)(x0+0.5), (int)(y0+0.5));
                if (differingBits == 0) {
                    isectPt1 = new Point((int)(x1+0.5), (int)(y1+0.5));
                    break findPoints;
                }
            } else if (code1 == 34) {
                isectPt0 = new Point((int)(x1+0.5), (int)(y1+0.5));
            } else if (differingBits == 0) {
                break findPoints;
            }
            Point isect;
            // The segment is extended to a full line and the clip edge stays bounded, so every hit
            // lies on the clip edge. The first hit fills isectPt0, and the second completes the
            // pair.
            if ((differingBits & 1) != 0 &&
                (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmin, ymin, xmin, ymax)) != null) {
                if (isectPt0 != null) {
                    isectPt1 = isect;
                    break findPoints;
                }
                isectPt0 = isect;
            }
            if ((differingBits & 4) != 0 &&
                (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmax, ymin, xmax, ymax)) != null) {
                if (isectPt0 != null) {
                    isectPt1 = isect;
                    break findPoints;
                }
                isectPt0 = isect;
            }
            // When the first point already lies on the top edge's row, the bottom edge is tried
            // first. For a line through a corner, the top-edge test could return that same point
            // again.
            if (isectPt0 != null && isectPt0.y == (int)(ymin+0.5)) {
                if ((differingBits & 64) != 0 &&
                    (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmin, ymax, xmax, ymax)) != null) {
                    isectPt1 = isect;
                } else if ((differingBits & 16) != 0 &&
                           (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmin, ymin, xmax, ymin)) != null) {
                    isectPt1 = isect;
                }
            } else {
                if ((differingBits & 16) != 0 &&
                    (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmin, ymin, xmax, ymin)) != null) {
                    if (isectPt0 != null) {
                        isectPt1 = isect;
                        break findPoints;
                    }
                    isectPt0 = isect;
                }
                // A bottom-edge hit on its own is not kept, and the segment is then reported as
                // not drawn.
                if ((differingBits & 64) != 0 &&
                    (isect = segmentIntersectionPoint(x0, y0, x1, y1, xmin, ymax, xmax, ymax)) != null &&
                    isectPt0 != null) {
                    isectPt1 = isect;
                }
            }
        }
        // true is also returned when only part of the segment was drawn.
        if (isectPt0 != null && isectPt1 != null) {
            g.drawLine(isectPt0.x, isectPt0.y, isectPt1.x, isectPt1.y);
            return true;
        }
        // no intersection with window found
        return false;
    }


    /**
     * Computes and performs clipping of a set of subsequent line segments to
     * the specified limits.
     * The lines specified through (x0,y0) and (x1,y1) is drawn
     * using g.drawLine(), clipped to the coordinates defined in the other
     * parameters.
     *
     * @return true, if at least one line segment was drawn, and false, if all
     *         were clipped
     */
    public static boolean drawClippedPolyline(final Graphics g, final int [] x, final int [] y, final int n,
                                        final Rectangle clip) {
        final int xmin = clip.x;
        final int xmax = clip.x + clip.width;
        final int ymin = clip.y;
        final int ymax = clip.y + clip.height;
        if (n <= 0) {
            return false;
        }

        // Codes are computed once per vertex and shared by the two segments meeting there. x and y
        // must hold at least n entries.
        int codes[] = new int[n];
        int mergeCode = 0;
        for (int i=0; i<n; i++) {
            if (x[i] < xmin) {
                codes[i] |= 1;
            } else if (x[i] >= xmax) {
                codes[i] |= 4;
            } else {
                codes[i] |= 2;
            }

            if (y[i] < ymin) {
                codes[i] |= 16;
            } else if (y[i] >= ymax) {
                codes[i] |= 64;
            } else {
                codes[i] |= 32;
            }
            mergeCode |= codes[i];
        }
        // A lone inside point is drawn as a zero-length line, and a lone outside point draws
        // nothing.
        if (n == 1 && mergeCode == 34) {
            // only one point inside
            g.drawLine(x[0], y[0], x[0], y[0]);
            return true;
        }

        boolean result = false;
        for (int i=1; i<n; i++) {
            if (drawClippedSegment(g, x[i-1], y[i-1], codes[i-1],
                        x[i], y[i], codes[i],
                        xmin, xmax, ymin, ymax)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Computes and returns the intersection point of the line defined
     * by (x0,y0)(x1,y1) and the line segment (x2,y2)(x3,y3). If no
     * intersection exists, null is returned.
     *
     * @return the intersection point (may be null)
     */
    public static Point segmentIntersectionPoint(final double x0, final double y0,
                                        final double x1, final double y1,
                                        final double x2, final double y2,
                                        final double x3, final double y3) {
        // The first pair is extended beyond its ends, and the second is a bounded segment.
        // Parallel or collinear input (d == 0) gives null. Example: line (0,0)-(10,10) against
        // segment (5,0)-(5,20) gives d = -200, t2 = 0.25 and point (5,5).
        double dx1 = x1-x0, dx2 = x3-x2;
        double dy1 = y1-y0, dy2 = y3-y2;
        double d = dx2*dy1 - dy2*dx1;
        if (d != 0.0) {
            // t2 is the position on the second segment: 0 at (x2,y2) and 1 at (x3,y3).
            double t2 = ((x0-x2)*dy1 - (y0-y2)*dx1) / d;
            if (t2 >= 0.0 && t2 <= 1.0) {
                return new Point((int)(x2+t2*dx2+0.5),
                                     (int)(y2+t2*dy2+0.5));
            }
        }
        // no intersection
        return null;
    }


    /**
     * Computes the intersection of the line through (ox,oy) with direction
     * (ux,uy) and the line through (px,py) with direction (dx,dy). If the
     * lines are parallel, null is returned.
     *
     * @return the DoublePoint that contains the line parameters of the
     *         intersection (may be null)
     */
    public static DoublePoint computeLineIntersection(final double ox, final double oy,
                                                   final double ux, final double uy, double px,
                                                   final double py, final double dx, final double dy) {
        // xCoord and yCoord hold line parameters, not coordinates: o + xCoord*u = p + yCoord*d.
        // Example: o = (0,0), u = (1,0), p = (3,-2) and d = (0,1) give 3 and 2, the point (3,0).
        final double denom = ux * dy - uy * dx;
        if (denom != 0) {
            DoublePoint crossPoint = new DoublePoint();
            crossPoint.xCoord = -( ((ox-px)*dy - (oy-py)*dx)/denom );
            crossPoint.yCoord = ( ((px-ox)*uy - (py-oy)*ux)/denom );
            return crossPoint;
        } else {
            return null;
        }
    }


    /**
     * Returns the area of the parallelogram (2*area of triangle) defined by the
     * points a, b and c: positive values means counter clockwise,
     * negative means clockwise.
     *
     * @return twice the (signed) area of the triangle ABC
     */
    public static double orientation(final double ax, final double ay, final double bx,
                                     final double by, final double cx, final double cy) {
        // Example: a = (0,0), b = (1,0) and c = (0,1) give 1.
        return (bx-ax)*(cy-ay) - (by-ay)*(cx-ax);
    }


    /**
     * Decides if two line segments defined by (x0,y0)(x1,y1) and
     * (x2,y2)(x3,y3) intersect.
     */
    public static boolean segmentsIntersect(final double x0, final double y0,
                                     final double x1, final double y1,
                                     final double x2, final double y2,
                                     final double x3, final double y3) {
        double dx1 = x1-x0, dx2 = x3-x2;
        double dy1 = y1-y0, dy2 = y3-y2;
        double d = dx2*dy1 - dy2*dx1;
        // Both parameters must lie in [0,1], so touching at an end counts. Parallel or collinear
        // segments report false even when they overlap.
        if (d != 0.0) {
            double t2 = ((x0-x2)*dy1 - (y0-y2)*dx1) / d;
            if (t2 >= 0.0 && t2 <= 1.0) {
                double t1 = ((y2-y0)*dx2 - (x2-x0)*dy2) / d;
                if (t1 >= 0.0 && t1 <= 1.0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes two points from a line and a rectangle and decides, if the line
     * section intersects with the rectangle.
     */
    public static boolean lineIntersectsRectangle(final double x0, final double y0,
                                           final double x1, final double y1, final Rectangle2D rect) {
        double rectX = rect.getX();
        double rectY = rect.getY();
        double rectW = rect.getWidth();
        double rectH = rect.getHeight();

        double xmin0,xmax0;
        double ymin0,ymax0;

        // convert rectangle XYWH representation to maxima/minima ymin, etc.
        if (rectW < 0) {
            xmin0 = rectX + rectW;
            xmax0 = rectX;
        } else {
            xmin0 = rectX;
            xmax0 = rectX + rectW;
        }
        if (rectH < 0) {
            ymin0 = rectY + rectH;
            ymax0 = rectY;
        } else {
            ymin0 = rectY;
            ymax0 = rectY + rectH;
        }

        // determine rectangle code
        int code0, code1;
        if (x0 < xmin0) {
            code0 = 1;
        } else if (x0 >= xmax0) {
            code0 = 4;
        } else {
            code0 = 2;
        }
        if (y0 < ymin0) {
            code0 |= 16;
        } else if (y0 >= ymax0) {
            code0 |= 64;
        } else {
            code0 |= 32;
        }
        if (x1 < xmin0) {
            code1 = 1;
        } else if (x1 >= xmax0) {
            code1 = 4;
        } else {
            code1 = 2;
        }
        if (y1 < ymin0) {
            code1 |= 16;
        } else if (y1 >= ymax0) {
            code1 |= 64;
        } else {
            code1 |= 32;
        }
        int checkBits = code0 | code1;
        // IF both points ARE inside THEN return true
        if ((checkBits & 85) == 0) {
            return true;
        }
        if ((checkBits & 3) == 0 ||
                (checkBits & 6) == 0 ||
                (checkBits & 48) == 0 ||
                (checkBits & 96) == 0) {
            return false;
        }

        // One endpoint inside is enough for an intersection.
        if (code0 == 34 || code1 == 34) {
            return true;
        }

        if (checkBits == 0) return false;
        // Every edge carrying an outside bit is tested against the segment.
        if ((checkBits &  1) != 0) {
            if (segmentsIntersect(x0, y0, x1, y1, xmin0, ymin0, xmin0, ymax0)) {
                return true;
            }
        }
        if ((checkBits &  4) != 0) {
            if (segmentsIntersect(x0, y0, x1, y1, xmax0, ymin0, xmax0, ymax0)) {
                return true;
            }
        }
        if ((checkBits & 16) != 0) {
            if (segmentsIntersect(x0, y0, x1, y1, xmin0, ymin0, xmax0, ymin0)) {
                return true;
            }
        }
        if ((checkBits & 64) != 0) {
            if (segmentsIntersect(x0, y0, x1, y1, xmin0, ymax0, xmax0, ymax0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a collection of <tt>java.awt.geom.Line2D</tt> arrays
     * that is the filling of the specified <tt>Shape</tt> with the specified
     * angle <tt>angle</tt> and distance <tt>distance</tt>.
     *
     * @param angle the angle of the lines (in radians)
     *
     * @param distance the distance between the lines (in the same units as
     *                 the shape coordinates)
     *
     */
    public static Collection hatchShape(final Shape shape, final Point2D origin, final double angle, final double distance) {
        // The denominator of the line index computation in computeHatchLines equals distance, so 0
        // would divide by zero.
        if (distance == 0) {
            throw new IllegalArgumentException("Parameter distance must not be 0!");
        }
        final double flatness = 0.01;
        // The step between lines is the direction rotated by 90 degrees and scaled by distance.
        // Example: angle 0 and distance 2 give direction (1,0) and step (0,2).
        return computeHatchLines(shape, origin,
                Math.cos(angle), Math.sin(angle), - distance * Math.sin(angle), distance * Math.cos(angle),
                                 flatness, null);
    }

    public static Shape hatchToShape(final Shape shape, final Point2D origin, final double xDir, final double yDir,
                                     final double patternX, final double patternY, final double flatness, final double[] lineDecomp) {
        Collection lineSets = computeHatchLines(shape, origin, xDir, yDir, patternX, patternY, flatness, lineDecomp);
        // All hatch line pieces are collected into one path that uses the even-odd winding rule.
        PathBuilder resultPath = ClipUtil.newBuilder(PathIterator.WIND_EVEN_ODD);
        for (Iterator j = lineSets.iterator(); j.hasNext();) {
            Line2D [] curLines = (Line2D []) j.next();
            for (int i=0, n=curLines.length; i<n; i++) {
                resultPath.add(curLines[i], false);
            }
        }
        return resultPath;
    }


    /**
     * Computes the hatch lines filling the given shape. Returns one array of
     * lines for each hatch line crossing the shape.
     *
     * @param lineDecomp If specified, the hatchlines are subject to a dashing process.
     */
    public static Collection computeHatchLines(final Shape shape, final Point2D origin, final double xDir, final double yDir,
                                         final double patternX, final double patternY, final double flatness, final double [] lineDecomp) {
        Collection closedPaths = new LinkedList();
        double coords[] = new double[2];

        HatchBoundary3 currentPath = null;
        // The flattened iterator yields only move, line and close segments, so curves need no
        // handling. Each boundary must be closed before the next move starts.
        for (PathIterator pi = shape.getPathIterator(null, flatness); !pi.isDone(); pi.next()) {
            switch (pi.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
                if (currentPath != null) {
                    throw new IllegalPathStateException("Unclosed hatch boundary (move w/o previous close)");
                }
                currentPath = ClipUtil.newBoundary(128);
                closedPaths.add(currentPath);
                currentPath.addVertex(coords[0], coords[1]);
                break;
            case PathIterator.SEG_LINETO:
                if (currentPath == null) {
                    throw new IllegalPathStateException("Illegal hatch boundary (line w/o starting move)");
                }
                    currentPath.addVertex(coords[0], coords[1]);
                break;
            case PathIterator.SEG_CLOSE:
                if (currentPath == null) {
                    throw new IllegalPathStateException("Illegal hatch boundary (close w/o starting move)");
                }
                currentPath.setClosed(true);
                currentPath.finish();
                // The vertex count is checked after finish(), and boundaries with fewer than 3
                // vertices are dropped.
                if (currentPath.vertexCount() < 3) {
                    Debug.c("Discarding shape boundary with less than 3 vertices");
                    closedPaths.remove(currentPath);
                }
                currentPath = null;
                break;
            }
        }

        // The cast holds because closedPaths was created as a LinkedList above.
        LinkedList pathLines = (LinkedList) closedPaths;

        Rectangle2D bounds = shape.getBounds2D();
        int minHatch = Integer.MAX_VALUE;
        int maxHatch = Integer.MIN_VALUE;

        for(Iterator it = Arrays.asList(
                new Point2D.Double(bounds.getMinX(), bounds.getMinY()),
                new Point2D.Double(bounds.getMaxX(), bounds.getMinY()),
                new Point2D.Double(bounds.getMaxX(), bounds.getMaxY()),
                new Point2D.Double(bounds.getMinX(), bounds.getMaxY())
                ).iterator(); it.hasNext();) {
            Point2D p = (Point2D) it.next();

            // This is the index k of the hatch line through corner p, found by crossing both sides
            // of p - origin = t*dir + k*pattern with dir. Example: angle 0 and distance 2 give dir
            // (1,0), pattern (0,2) and a denominator of 2. A corner at y = 7 with origin (0,0)
            // then gives k = 3.5.
            double paramKoord = (-yDir * (p.getX() - origin.getX()) +  xDir * (p.getY() - origin.getY())) / (-yDir * patternX + xDir * patternY);

            // Floor and ceiling widen the range to whole line indices. Bounds with y from 1 to 7
            // give 0 and 4, and the loop below scans indices 0 to 3, i.e. y = 0, 2, 4, 6.
            if(paramKoord < minHatch) minHatch = (int) Math.floor(paramKoord);
            if(paramKoord > maxHatch) maxHatch = (int) Math.ceil(paramKoord);

        }

        int numHatchLines = maxHatch - minHatch;
        // Scanning starts on line minHatch, and each pass steps by the pattern offset.
        double deltaX = patternX * minHatch, deltaY = patternY * minHatch;
        double x = origin.getX() + deltaX, y = origin.getY() + deltaY;

        double patternLength = 0;
        if(lineDecomp != null)
            for(int i=0, n=lineDecomp.length; i<n; i++) patternLength += Math.abs(lineDecomp[i]);

        // Only lines with crossings are added, so the result may hold fewer than numHatchLines
        // arrays.
        Collection result = new ArrayList(numHatchLines);

        for (int hatchLine = 0; hatchLine < numHatchLines; hatchLine++) {
            double [] intersections = scanIntersections(CollectionUtils.asIterable(pathLines), x, y, xDir, yDir);
            if (intersections != null && intersections.length != 0) {
                result.add(createDashedLines(x, y, xDir, yDir, intersections, lineDecomp, patternLength));
            }
            x += patternX;
            y += patternY;
        }

        return result;
    }

    public static Line2D [] createDashedLines(final double x, final double y,
                                        final double xDir, final double yDir,
                                        final double [] intersections, final double [] lineDecomp,
                                        final double patternLength) {
        // intersections holds enter/exit parameter pairs along the line. Without a pattern, or
        // with a single entry, each pair becomes one solid line.
        if(lineDecomp == null || lineDecomp.length <= 1) {
            Line2D [] segments = new Line2D[intersections.length / 2];
            for(int i=0; i<segments.length; i++) {
                segments[i] = new Line2D.Double(x + intersections[2 * i] * xDir, y + intersections[2 * i] * yDir,
                             x + intersections[2 * i + 1] * xDir, y + intersections[2 * i + 1] * yDir);
            }
            return segments;
        }

    Collection result = new LinkedList();

    for (int i=0; i<intersections.length / 2; i++) {
        double xi0 = intersections[2*i];
        // The dash pattern is anchored at parameter 0 of the hatch line, not at the entry point,
        // so the dashes of all runs on one line stay in phase. s is the entry's offset into the
        // pattern and lies in [0, patternLength). Example: pattern {3,-1} gives patternLength 4,
        // and an entry at 9 gives s = 1.
        double s = patternLength * ( (xi0 / patternLength) - Math.floor(xi0 / patternLength) );
        int slot = 0;
        double pos = 0;
        // This advances to the first pattern boundary at or after s, and slot ends one past the
        // entry containing s. In the example, pos goes from 0 to 3, slot becomes 1, overlap is 2
        // and lx0 is 11.
        for(; pos < s; pos += Math.abs(lineDecomp[slot++]));
        double overlap = pos - s;
        double lx0 = xi0 + overlap;

        // The rest of the dash containing the entry point is drawn and cut at the exit; in the
        // example that is 9 to 11. When s is 0 the loop above does not run and overlap is 0, so
        // the left operand keeps lineDecomp[slot-1] from being read at index -1.
        if(overlap > 0 && lineDecomp[slot-1] > 0) {
            double lx1 = Math.min(lx0, intersections[2*i+1]);
            result.add(new Line2D.Double(x + xi0 * xDir, y + xi0 * yDir, x + lx1 * xDir, y + lx1 * yDir));
        }
        slot = slot % lineDecomp.length;
        double delta = Math.abs(lineDecomp[slot]);

        // Only whole pattern entries that fit before the exit are handled here. Positive entries
        // become dashes, and negative ones are gaps skipped by their absolute length.
        while((lx0 + delta) <= intersections[2 * i + 1]) {
            if(lineDecomp[slot] >= 0) {
                result.add(new Line2D.Double(x + lx0 * xDir, y + lx0 * yDir, x + (lx0 + delta) * xDir, y + (lx0 + delta) * yDir));
                lx0 += delta;
            } else
                lx0 -= lineDecomp[slot];

            slot = (slot + 1 ) % lineDecomp.length;
            delta = Math.abs(lineDecomp[slot]);
        }

        // A final dash that does not fit is cut at the exit, and a final gap draws nothing.
        if(lx0 < intersections[2 * i + 1] && lineDecomp[slot] > 0) {
            result.add(new Line2D.Double(x + lx0 * xDir, y + lx0 * yDir, x + intersections[2 * i + 1] * xDir, y + intersections[2 * i + 1] * yDir));
        }
    }

    return (Line2D []) result.toArray(new Line2D[result.size()]);
    }

    /**
     * Returns the crossings of the paths with the line specified by ox, oy, xDir, yDir
     * as parameters along that line, or null if there are none.
     *
     * The line is assumed to be parameterized to the direction vector (xDir, yDir).
     * The result is sorted ascending along its parameter values.
     */
    public static double [] scanIntersections(final Iterable paths,
                                        final double ox, final double oy,
                                        final double xDir, final double yDir) {

        double coords[] = new double[2];

        Point2D current = new Point2D.Double();
        double A = (oy + yDir) * ox - (ox + xDir) * oy; // = det(origin, origin + dir)
        List result = new LinkedList();
        boolean spans = false;

        for (Iterator itPaths = paths.iterator(); itPaths.hasNext();) {
            Shape path = (Shape) itPaths.next();
            boolean started = false;
            boolean inside = false;
            Point2D.Double inPoint = null;
            boolean inPos = false;
            boolean startPos = false;
            Point2D.Double startInPoint = null;
            boolean predPos = false;
            Point2D.Double startPoint = null;
            Point2D pred = null;

            for (PathIterator pi = path.getPathIterator(null); !pi.isDone(); pi.next()) {
                switch (pi.currentSegment(coords)) {
                    case PathIterator.SEG_MOVETO:
                        // This falls through on purpose: a move also sets current, and startPoint
                        // lets the close segment below test the closing edge.
                        startPoint = new Point2D.Double(coords[0], coords[1]);
                    case PathIterator.SEG_LINETO:
                        current.setLocation(coords[0], coords[1]);
                        break;
                    case PathIterator.SEG_CLOSE:
                        current.setLocation(startPoint);
                        break;
                    default:
                        break;
                }
                if (pred == null) {
                    pred = new Point2D.Double();
                } else if (pred.equals(current)) {
                    continue;
                }
                // The sign of C tells on which side of the scan line a vertex lies, and C == 0
                // means it lies on the line. A step to the other side is a crossing. A run of
                // vertices on the line counts only if the vertices before and after the run lie on
                // opposite sides.
                final double C = A - current.getX() * yDir + current.getY() * xDir; // = (origin-current) x (dir)
                if (C == 0) {
                    inside = true;
                    if (started) {
                        if (inPoint == null) {
                            inPoint = new Point2D.Double(current.getX(), current.getY());
                            inPos = predPos;
                        }
                    } else if (startInPoint == null) {
                        // Vertices on the line before the first off-line vertex belong to a run
                        // that wraps around the end of the path. It is resolved after the loop
                        // against the run the path ends with.
                        startInPoint = new Point2D.Double(current.getX(), current.getY());
                    } else {
                        startInPoint.setLocation(current);
                    }
                } else {
                    boolean curPos = C > 0;
                    if (started) {
                        if (inside) {
                            if (curPos != inPos) {
                                // A run of more than one vertex on the line gives a span from its
                                // first to its last vertex. A single vertex gives one point.
                                if (!inPoint.equals(pred)) {
                                    result.add(new CrossingSpan(
                                            projectParameter(inPoint, ox, oy, xDir, yDir),
                                            projectParameter(pred, ox, oy, xDir, yDir)));
                                    spans = true;
                                } else {
                                    result.add(new CrossingPoint(
                                            projectParameter(pred, ox, oy, xDir, yDir)));
                                }
                            }
                        } else if (curPos != predPos) {
                            // The sides differ here, so the edge crosses the scan line. xCoord is
                            // the parameter along (xDir, yDir), not a coordinate.
                            DoublePoint pPos = computeLineIntersection(ox, oy, xDir, yDir, pred.getX(), pred.getY(),
                                                                       current.getX() - pred.getX(), current.getY() - pred.getY());
                            double p = pPos == null ? Double.NaN : pPos.xCoord;
                            result.add(new CrossingPoint(p));
                        }
                    } else {
                        startPos = curPos;
                        started = true;
                    }
                    inside = false;
                    predPos = curPos;
                    inPoint = null;
                }
                pred.setLocation(current);
            }
            // The path ended inside a run on the line, and that run joins the one recorded at its
            // start. It is a crossing only if the sides before and after differ.
            if (started && inside && inPos != startPos) {
                if (!inPoint.equals(startInPoint)) {
                    result.add(new CrossingSpan(
                        projectParameter(inPoint, ox, oy, xDir, yDir),
                        projectParameter(startInPoint, ox, oy, xDir, yDir)));
                    spans = true;
                } else {
                    result.add(new CrossingPoint(
                        projectParameter(startInPoint, ox, oy, xDir, yDir)));
                }
            }
        }
        if (!result.isEmpty()) {
            Collections.sort(result, new CrossingComparator());
            if (spans) {
                // filter out equal and spanning points
                List trIntersect = new ArrayList(result.size());
                boolean inside = false;
                boolean inDet = false;
                double trMax = 0;
                for (Iterator i=result.iterator(); i.hasNext(); ) {
                    Crossing event = (Crossing)i.next();
                    // Events starting at or before trMax overlap the open span and are absorbed.
                    // Each one flips inDet, and trMax grows to the furthest end.
                    if (inside) {
                        if (event.start() > trMax) {
                            if (inDet) {
                                trIntersect.add(new CrossingPoint(trMax));
                            }
                            inside = false;
                        } else {
                            inDet = !inDet;
                            if (event.end() > trMax) {
                                trMax = event.end();
                            }
                            continue;
                        }
                    }
                    if (event.isSpan()) {
                        inside = true;
                        trMax = event.end();
                        // An odd count means the line is currently inside the shape, so the span
                        // closes it at the span's start. Coming from outside, the entry is emitted
                        // at trMax once the span region ends. Either way the run along the
                        // boundary stays unhatched.
                        if (trIntersect.size() % 2 == 1) {
                            trIntersect.add(event);
                            inDet = false;
                        } else {
                            inDet = true;
                        }
                    } else {
                        trIntersect.add(event);
                    }
                }
                result = trIntersect;
            }

            // filter out consecutive equal values
            Crossing lastVal = null;
            for (ListIterator i=result.listIterator(); i.hasNext(); ) {
                Crossing cur = (Crossing)i.next();
                // Two equal neighbours cancel, and both are removed. lastVal is reset so a third
                // equal value survives. Example: 1,2,2,2,3 becomes 1,2,3.
                if (lastVal != null && lastVal.equals(cur)) {
                    i.remove();
                    i.previous();
                    i.remove();
                    lastVal = null;
                } else {
                    lastVal = cur;
                }
            }

            // now convert the crossing parameters in the List into a double[]
            if (result.size() % 2 != 0) {
                throw new InternalError("Hatching algorithm failure!");
            }
            double [] resArray = new double[result.size()];
            int idx = 0;
            for (Iterator i=result.iterator(); i.hasNext(); ) {
                Crossing intersection = (Crossing) i.next();
                // A span contributes its start parameter.
                resArray[idx++] = intersection.start();
            }
            return resArray;
        } else {
            // null is returned only when there were no crossings at all. If all crossings cancel,
            // an empty array is returned instead.
            return null;
        }
    }

    /**
     * The point is assumed to lie on the line. Dividing by the larger direction component avoids a
     * zero divisor; e.g. xDir 0 uses the y coordinate.
     */
    public static double projectParameter(Point2D p, double ox, double oy, double xDir, double yDir) {
        if (Math.abs(xDir) >= Math.abs(yDir)) {
            return (p.getX() - ox) / xDir;
        } else {
            return (p.getY() - oy) / yDir;
        }
    }

    /**
     * Configures a menu item representing an action.
     * Sets:
     * <ul>
     *  <li> accelerator
     *  <li> icon
     *  <li> disabled icon
     *  <li> text
     * </ul>
     */
    public static void configureMenuItem(final JMenuItem menuItem,
                                        final String key, final Locale locale) {
        configureButton(menuItem, key, locale);
        // The accelerator is optional, and a missing key leaves the current accelerator unchanged.
        try {
            menuItem.setAccelerator(
                KeyStroke.getKeyStroke(
                    ResourceManager.getString(key + "-ACCEL[ACTION]", locale)));
        } catch (MissingResourceException ignored) {
            // ignore
        }
    }


    /**
     * Configures a button representing an action.
     * Sets:
     * <ul>
     *  <li> icon
     *  <li> disabled icon
     *  <li> text
     *  <li> mnemonic
     * </ul>
     * Keys are defined as:
     * <ul>
     *  <li> [actionkey]-NAME[ACTION]: actionname (never null)
     *  <li> [actionkey]-MNEMO[ACTION]: mnemonic (optional, may be null)
     *  <li> [actionkey]-ICON[ACTION]: icon (optional, may be null)
     *  <li> [actionkey]-ICON-DIS[ACTION]: disabled icon (optional, may be null)
     *  <li> [actionkey]-TTT[ACTION]: tooltiptext (optional, may be null)
     * </ul>
     */
    public static void configureButton(final AbstractButton button, final String key, final Locale locale) {
        // NAME
        button.setText(ResourceManager.getString(key + "-NAME[ACTION]", locale));
        // TTT
        try {
            // The name lookup above is not guarded, so a missing name key throws
            // MissingResourceException. The other keys are optional.
            button.setToolTipText(ResourceManager.getString(key + "-TTT[ACTION]", locale));
        } catch (MissingResourceException ignored) {
        }
        // MNEMO
        try {
            // Every exception is caught here, so an empty mnemonic string, which fails at
            // charAt(0), is ignored as well.
            button.setMnemonic(ResourceManager.getString(key + "-MNEMO[ACTION]", locale).charAt(0));
        } catch (Exception ignored) {
        }
        // DISICON
        try {
            // A missing key or a null image clears the icon, so reconfiguring a button also
            // removes an icon set earlier.
            Image image = Settings.loadImage(ResourceManager.getString(key + "-ICON-DIS[ACTION]", locale));
            if (image != null) {
                button.setDisabledIcon(new ImageIcon(image));
            } else {
                button.setDisabledIcon(null);
            }
        } catch (MissingResourceException ignored) {
            button.setDisabledIcon(null);
        }
        // ICON
        try {
            Image image = Settings.loadImage(ResourceManager.getString(key + "-ICON[ACTION]", locale));
            if (image != null) {
                button.setIcon(new ImageIcon(image));
            } else {
                button.setIcon(null);
            }
        } catch (MissingResourceException ignored) {
            button.setIcon(null);
        }
    }


    /**
     * Creates a data reader that is able to read the input data and provide
     * abstract tokens
     */
    public static DataReader createSatReader(final EntityTable entities, final String contents) throws PrematureEndException {
        final Tokenizer tok = new Tokenizer(contents);
        // The first token is the version number, and its value selects the reader through
        // Record.LEGACY_LIMIT and Record.INDEX_LIMIT. A missing first token and a non-numeric one
        // both end in PrematureEndException, the latter with the parse error as cause.
        final String version = tok.nextToken();
        if (version != null) {
            try {
                final int versionNumber = Integer.parseInt(version);
                if (versionNumber < Record.LEGACY_LIMIT) {
                    return new RecordReader(entities, versionNumber, tok);
                } else if (versionNumber < Record.INDEX_LIMIT) {
                    return new IndexToken(entities, versionNumber, tok);
                } else {
                    return new StringValueReader(entities, versionNumber, tok);
                }
            } catch(NumberFormatException e) {
                throw new PrematureEndException("Failed to read SAT version number!", e);
            }
        } else {
            throw new PrematureEndException();
        }
    }



    /**
     * Reads three subsequent double tokens from a <tt>DataReader</tt> and
     * assemble it a <tt>Vector3d</tt> object.
     */
    public static Vector3d readVector(final DataReader r) throws PrematureEndException {
        // Components are read in x, y, z order, and any read may throw PrematureEndException.
        double x = r.readDouble();
        double y = r.readDouble();
        double z = r.readDouble();

        return new Vector3d(x, y, z);
    }

    public static Vector22 readPosition(final DataReader r) throws PrematureEndException {
        double x = r.readDouble();
        double y = r.readDouble();
        double z = r.readDouble();

        return new Vector22(x, y, z);

    }

    public static Transform4 createUniformTransform(final double scaleFactor) {
        // The same factor applies on all three axes.
        return Matrix4.scale(scaleFactor,scaleFactor,scaleFactor);
    }

    /**
     * Normalizes an angle given in radian to the range [0, 2*PI).
     *
     * <br>@param   angle the angle to be normalized
     */
    public static double normalizeAngle(final double angle) {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up; e.g.
        // -PI/2 becomes 3*PI/2. Infinite or NaN input gives NaN.
        double result = angle % (2d * Math.PI);
        if (result < 0) {
            result += (2d * Math.PI);
        }

        return result;
    }

    /**
     * Checks, if the specified number is finite, i.e. neither infinite
     * nor NaN (Not a Number)
     * @param a input number
     * @return true, if the normal number test is passed
     */
    public static boolean isFinite(double a){
        return !(Double.isInfinite(a) || Double.isNaN(a));
    }

    /**
     * Formats an message by replace number tokens (denoted by %n) with the
     * parameters in args.
     *
     * <br>@param   message the message that may contain number tokens
     * <br>@param   args the parameters
     * <br>@return  the message with replaced arguments
     * <br>@short   Formats an message with the supplied parameters
     */
    public static String formatMessage(final Object message, final Object... args) {
        // A null message throws NullPointerException.
        final String msg = message.toString();
        final StringBuilder newMessage = new StringBuilder();

        boolean gotPcnt = false;
        final int len = msg.length();
        // Only single-digit indices are recognized, so %10 is argument 0 followed by "0". "%%"
        // yields one "%", a "%" before any other character is kept as is, and a trailing lone "%"
        // is dropped. Example: formatMessage("%0 of %2", 3) gives "3 of <%2 missing>".
        for (int i=0; i<len; i++) {
            final char c = msg.charAt(i);
            if (gotPcnt) {
                gotPcnt = false;
                if ('0' <= c && c <= '9') {
                    int idx = c - '0';
                    if (idx >= args.length) {
                        newMessage.append("<%").append(c).append(" missing>");
                    } else {
                        newMessage.append(toBracketString(args[idx]));
                    }
                } else if (c == '%') {
                    newMessage.append(c);
                } else {
                    newMessage.append('%').append(c);
                }
            } else {
                if (c == '%') {
                    gotPcnt = true;
                } else {
                    newMessage.append(c);
                }
            }
        }
        return newMessage.toString();
    }

    /**
     * Returns a string representation of the object o, where arrays are
     * surrounded by braces. Array elements are separated by commas.
     *
     * <br>@param   o an object
     * <br>@return  a string representing the object
     * <br>@short   Converts an object into a string representation
     */
    public static String toBracketString(final Object o) {
        return toDelimitedString(o, "{", ",", "}", "");
    }

    /**
     * Returns a string representation of the object o, where arrays are
     * surrounded by the specified strings. Array elements are separated by
     * the specified separators.
     *
     * <br>@param   o an object
     * <br>@return  a string representing the object
     * <br>@short   Converts an object into a string representation
     */
    public static String toDelimitedString(final Object o,
                                    final String startBrace, final String mark, final String endBrace,
                                    final String tab) {
        final StringBuilder result = new StringBuilder();
        Class type;

        if (o == null) {
            // A null prints as "<null>" at any nesting level.
            return "<null>";
        }

        type = o.getClass();
        if (type.isArray()) {
            result.append(startBrace);
            // Primitive arrays cannot be cast to Object[], so each element type needs its own
            // branch.
            if (type.getComponentType().isPrimitive()) {
                type = type.getComponentType();
                if (type == Integer.TYPE) {
                    final int [] arr = (int []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Short.TYPE) {
                    short [] arr = (short []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Byte.TYPE) {
                    byte [] arr = (byte []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Long.TYPE) {
                    long [] arr = (long []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Character.TYPE) {
                    char [] arr = (char []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Boolean.TYPE) {
                    boolean[] arr = (boolean []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Float.TYPE) {
                    float [] arr = (float []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                } else if (type == Double.TYPE) {
                    double [] arr = (double []) o;
                    for (int i=0; i<arr.length; i++) {
                        result.append(arr[i]);
                        if(i != arr.length - 1) result.append(mark);
                    }
                }
            } else {
                Object [] arr = (Object []) o;
                for (int i=0; i<arr.length; i++) {
                    // Nested object arrays recurse, and tab is prepended to the braces and
                    // separator once more per level. With tab "", as in toBracketString, new
                    // int[][]{{1,2},{3}} gives "{{1,2},{3}}".
                    result.append(toDelimitedString(arr[i], tab + startBrace, tab + mark, tab + endBrace, tab));
                    if(i != arr.length - 1) result.append(mark);
                }
            }
            result.append(endBrace);
        } else {
            result.append(o.toString());
        }
        return result.toString();
    }

    public static String getLocalizedString(final String key, final Locale locale) {
        try {
            // A missing key yields null instead of an exception.
            return ResourceManager.getString(key, locale);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
