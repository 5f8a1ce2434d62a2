/*
 * Handles a subshape reference, reading the shape number in one of three byte layouts chosen by
 * the font format and a leading zero byte. The referenced shape either runs directly against this
 * draw state, or, in the extended layout, has its outline scaled, offset and drawn at the end. The
 * returned byte count lets the caller step to the next command.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

final class SubshapeCommand extends ShxCommand
{
    SubshapeCommand(int code, String description)
    {
        super(7, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        // Moves past the command byte, so pos points at the first operand.
        ++pos;
        Shape override = null;
        Point2D offset = new Point2D.Double();
        ShxFont font = state.font;
        int ip = 0;
        if (font.getFormat() == ShxFont.unicodeFormat)
            {
                // Unicode fonts give the shape number as two bytes, high byte first.
                char c = (char) ((ShxFont.toUnsigned(data[pos]) << 8) | ShxFont.toUnsigned(data[pos + 1]));
                ShapeCode shape = font.getShape(c);
                if (shape != null)
                    {
                        // The skip flag is checked only when the shape exists, so a missing shape
                        // leaves a pending skip for a later command.
                        if (state.shouldExecute())
                            {
                                if (Debug.isTrace())
                                    {
                                        Debug.trace("====== <Subshape " + c + "> ======");
                                    }
                                // The subshape runs against this same state object, not a copy.
                                shape.execute(state);
                                if (Debug.isTrace())
                                    {
                                        Debug.trace("====== </Subshape " + c + "> ======");
                                    }
                            }
                    }
                // Three bytes: the command plus the two-byte number, counted even when the shape
                // is missing.
                ip = 3;
            }
        else
            {
                // Non-unicode fonts use one byte; the post-increment leaves pos on the byte after
                // it.
                char c = (char) ShxFont.toUnsigned(data[pos++]);
                if (c == 0)
                    {
                        // extended subshape: 2 byte shape number, x/y offset, width and height
                        c = (char) ((ShxFont.toUnsigned(data[pos]) << 8) | ShxFont.toUnsigned(data[pos + 1]));
                        ShapeCode shape = font.getShape(c);
                        if (shape != null)
                            {
                                if (Debug.isTrace())
                                    {
                                        Debug.trace("====== <Subshape " + c + "> ======");
                                    }
                                // Only the outline is fetched here; nothing is executed, and the
                                // transformed copy is kept in override for drawing at the end.
                                Shape sub = shape.getShape(state.outlineMode, null);
                                if (Debug.isTrace())
                                    {
                                        Debug.trace("====== </Subshape " + c + "> ======");
                                    }
                                // Width and height bytes scale against the font size, e.g. width
                                // byte 12 with getWidth() 6 doubles x.
                                double sx = (double) ShxFont.toUnsigned(data[pos + 4]) / (double) font.getWidth();
                                // The height byte scales y against the font height in the same
                                // way.
                                double sy = (double) ShxFont.toUnsigned(data[pos + 5]) / (double) font.getHeight();
                                // Offsets are read as signed Java bytes, not through toUnsigned,
                                // so they can move in either direction.
                                double tx = data[pos + 2];
                                double ty = data[pos + 3];
                                // The matrix scales first and then translates, so tx and ty are
                                // not multiplied by sx and sy.
                                PathIterator i = sub.getPathIterator(new AffineTransform(sx, 0,
                                                                                         0, sy,
                                                                                         tx, ty));
                                // The copy keeps the source winding rule.
                                GeneralPath path = new GeneralPath(i.getWindingRule());
                                path.append(i, false);
                                override = path;
                            }
                        // Eight bytes: the command, the zero marker, two number bytes, two offset
                        // bytes, width and height.
                        ip = 8;
                    }
                else
                    {
                        ShapeCode shape = font.getShape(c);
                        if (shape != null)
                            {
                                if (state.shouldExecute())
                                    {
                                        if (Debug.isTrace())
                                            {
                                                Debug.trace("====== <Subshape " + c + "> ======");
                                            }
                                        shape.execute(state);
                                        if (Debug.isTrace())
                                            {
                                                Debug.trace("====== </Subshape " + c + "> ======");
                                            }
                                    }
                            }
                        // Two bytes: the command and the one-byte shape number.
                        ip = 2;
                    }
            }
        // shouldExecute is called before override is tested, so it can consume a pending skip even
        // when there is nothing to draw.
        if (state.shouldExecute() && override != null)
            {
                // Because offset stays at (0, 0), drawShape places the outline at the current
                // position and scale without moving the position.
                state.drawShape(override, offset);
            }
        return ip;
    }
}
// End of SubshapeCommand.java
