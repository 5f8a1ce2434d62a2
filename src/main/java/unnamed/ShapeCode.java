package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.util.debug.Debug;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Complete shape code from ShapesFile
 */
public final class ShapeCode {
  /**
   * Indexed by command byte. Index 0 is null and ends the shape. Any byte of 16 or more is a
   * length/direction byte instead of a command.
   */
  private static final ShxCommand[] COMMANDS = {null,
      new PenDownCommand(1, "Pen Down"),
      new PenUpCommand(2, "Pen Up"),
      new DivideScaleCommand(3, "Divide Scale +scale"),
      new MultiplyScaleCommand(4, "Multiply Scale +scale"),
      new PushPositionCommand(5, "Push Current Location"),
      new PopPositionCommand(6, "Pop Current Location"),
      new SubshapeCommand(7, "Draw Sub Shape +nr / +0+nrLow+nrHigh+dx+dy+scaleX+scaleY"),
      new OffsetCommand(8, "Single Relative Move +dx+dy"),
      new OffsetListCommand(9, "Multiple Relative Move [+dx+y]*+0+0"),
      new OctantArcCommand(10, "Octant Arc +radius+octantDescr"),
      new FractionalArcCommand(11, "Fractional Arc +startOffset+endOffset+radiusHigh+radiusLow+octantDescr"),
      new BulgeArcCommand(12, "Single Bulge Arx +dx+dy+bulge"),
      new MultipleBulgeArcsCommand(13, "Multiple Bulge Arcs [+dx+dy+bulge]*+0+0"),
      new NegateCommand(14, "Process Next Command only in Vertical Mode"),
      new UndefinedCommand(15, "Undefined")
  };

  /** The vectors for the 16 directions of a length/direction byte */
  private static final Point2D[] OCTANT_VECTORS = {
      new Point(1, 0), new Point2D.Double(1, 0.5),
      new Point(1, 1), new Point2D.Double(0.5, 1),
      new Point(0, 1), new Point2D.Double(-0.5, 1),
      new Point(-1, 1), new Point2D.Double(-1, 0.5),
      new Point(-1, 0), new Point2D.Double(-1, -0.5),
      new Point(-1, -1), new Point2D.Double(-0.5, -1),
      new Point(0, -1), new Point2D.Double(0.5, -1),
      new Point(1, -1), new Point2D.Double(1, -0.5)
  };

  private final ShxFont reader;
  private final int code;
  private final int shapeNumber;
  private final String name;
  private final byte[] bytes;

  /** 0: normal, 1: vertical text */
  private final Shape[] cachedShapes = new Shape[2];
  /** 0: normal, 1: vertical text */
  private final Point2D[] cachedOffsets = new Point2D[2];


  /**
   * Instantiates a new shape code.
   *
   * @param reader      the source reader
   * @param code        the code
   * @param shapeNumber the shape number
   * @param name        the name
   * @param data        the data
   */
  public ShapeCode(ShxFont reader, int code, int shapeNumber, String name, byte[] data) {
    this.reader = reader;
    this.code = code;
    this.shapeNumber = shapeNumber;
    this.name = name;
    this.bytes = data;
  }

  /**
   * Executes this shape code in a given drawing state
   *
   * @param state the {@link ShxDrawState state}
   */
  final void execute(ShxDrawState state) {
    // Walks the definition. Each command returns how many bytes it consumed, operands included, so
    // the next command is found after them.
    int n = 0;
    while (n < bytes.length) {
      if (Debug.isTrace()) {
        Debug.trace("pos=" + n);
      }
      int cmd = ShxFont.toUnsigned(bytes[n]);
      if (cmd >= COMMANDS.length) {
        // length/direction byte: high nibble is the length, low nibble the direction
        int len = (cmd >> 4) & 0x0f;
        Point2D vec = OCTANT_VECTORS[cmd & 0x0f];
        if (Debug.isTrace()) {
          Debug.trace("MOVE " + (len * vec.getX()) + "," + (len * vec.getY()));
        }
        // A skipped move still advances by one byte, so the following commands stay aligned.
        if (state.shouldExecute()) {
          state.drawLineBy(len * vec.getX(), len * vec.getY());
        }
        n++;
      } else {
        ShxCommand c = COMMANDS[cmd];
        if (Debug.isTrace()) {
          Debug.trace("cmd = " + c);
        }
        if (c == null) {    // end of shape
          break;
        }
        n += c.execute(state, bytes, n);
      }
    }
  }

  /**
   * Gets the shape of this shape code definition.
   *
   * @param vertical true, if text should be vertically rendered
   * @param offset   the offset or null
   * @return the shape
   */
  public final Shape getShape(boolean vertical, Point2D offset) {
    // Each orientation is built once under the lock and then reused. The pen position left at the
    // end is kept as that orientation's offset.
    int index = vertical ? 1 : 0;
    synchronized (cachedShapes) {
      if (cachedShapes[index] == null) {
        ShxDrawState state = new ShxDrawState(reader, vertical);
        execute(state);
        state.path.finish();
        cachedShapes[index] = state.path;
        cachedOffsets[index] = state.position;
      }
    }
    // The caller's point receives the cached offset values, so the cached point itself is never
    // handed out.
    if (offset != null) {
      offset.setLocation(cachedOffsets[index]);
    }
    return cachedShapes[index];
  }

  /**
   * Gets this code's shape number.
   *
   * @return the shape number
   */
  public final int getShapeNumber() {
    return shapeNumber;
  }

  public final CharShape toCharShape() {
    // If above is 0, the font height is used as the width instead.
    float width = reader.getAbove();  // width
    if (width == 0) {
      width = reader.getHeight();
    }
    Point2D.Double offset = new Point2D.Double();
    Shape shape = getShape(false, offset);
    return new ScaledCharShape2(this, width, shape, offset);
  }

  public final DxfBLOCK toBlock(String name, DxfLAYER layer, boolean italic, Point2D advance) {
    Shape shape = getShape(false, advance);

    // The block name is the given prefix followed by the code.
    DxfBLOCK block = new DxfBLOCK(name + code);

    for (HatchBoundary3 loop : ClipUtil.splitLoops(shape)) {
      DxfLWPOLYLINE poly = new DxfLWPOLYLINE();
      poly.setLayer(layer);
      poly.setColor(DxfColor.BY_LAYER);
      for (Point2D point : loop) {
        poly.addVertex(point.getX(), point.getY());
      }

      // A loop that cannot be added is logged and skipped, and the rest of the block is still
      // built.
      try {
        block.matches(poly);
      } catch (DxfFileException e) {
        Debug.error(e);
      }
    }
    return block;
  }
}
