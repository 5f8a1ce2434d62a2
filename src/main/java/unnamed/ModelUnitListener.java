package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.Icon;

import de.torrino.util.debug.Debug;

/**
 * Paper action of the GUI description ("paper(format,[plc],bgcolor,flags)"): while active, the
 * drawing is printed to scale in the model unit on the given paper format and orientation, and
 * the 2D view shows the paper in its colour under the drawing, sized in the model unit. The paper
 * is landscape for flag 'l' alone, portrait for 'p' alone, and for both as the drawing is wider or
 * taller. It is centred on the drawing, with flag 'c' its lower left corner is at the drawing's;
 * the placement "(x,y)" moves it by that much on paper, in millimetres with flag 'm', else in
 * inches; with flag 'a' it is measured from the drawing's origin instead. Paper actions sharing
 * a group name exclude each other.
 */
public final class ModelUnitListener extends ActivatableAction {
	/** Page margins subtracted from the printable area of the print dialog. */
	public static final Length MARGIN_TOP = new Length(10.0, LengthUnit2.MILLIMETER);
	public static final Length MARGIN_LEFT = new Length(10.0, LengthUnit2.MILLIMETER);
	public static final Length MARGIN_BOTTOM = new Length(10.0, LengthUnit2.MILLIMETER);
	public static final Length MARGIN_RIGHT = new Length(10.0, LengthUnit2.MILLIMETER);

	private final PaperFormat paper;
	private final boolean portrait;
	private final boolean landscape;
	private final boolean corner;
	private final Color paperColor;
	/** Placement on paper, in millimetres or inches; 0 without one. */
	private double placeX, placeY;
	private Length modelUnit;
	private boolean metric;
	private boolean absolute;
	private ZoomPanHandler view;
	/** The print request of the applet, once a print has built it. */
	private PrintableAreas request;

	/**
	 * @param paper      paper format
	 * @param placement  optional placement argument, may be null
	 * @param paperColor color of the paper, may be null
	 * @param modelUnit  length of one drawing unit
	 * @param portrait   portrait orientation allowed
	 * @param landscape  landscape orientation allowed
	 * @param corner     paper placed at a corner of the drawing
	 */
	public ModelUnitListener(PaperFormat paper, String placement, Color paperColor, Length modelUnit,
	                         boolean portrait, boolean landscape, boolean corner) {
		super();
		this.paper = paper;
		this.portrait = portrait;
		this.landscape = landscape;
		this.corner = corner;
		this.paperColor = paperColor == null ? Color.white : paperColor;
		this.modelUnit = modelUnit;
		if (placement != null) {
			final String[] xy = placement.replace('(', ' ').replace(')', ' ').split(",");
			try {
				placeX = Double.parseDouble(xy[0].trim());
				placeY = xy.length > 1 ? Double.parseDouble(xy[1].trim()) : 0.0;
			} catch (NumberFormatException e) {
				Debug.error("Paper placement is not \"(x,y)\": %0", placement);
			}
		}
		// the view shows the paper while the action is active
		listenProperty("ACTIVATION", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				repaintView();
			}
		});

		final Icon icon;
		if (corner) {
			icon = PaperIcons.paperCornerIcon;
		} else if (portrait && landscape) {
			icon = PaperIcons.paperPlIcon;
		} else if (landscape) {
			icon = PaperIcons.paperLandscapeIcon;
		} else {
			icon = PaperIcons.paperPortraitIcon;
		}
		putValue(SMALL_ICON, icon);
		putValue(NAME, placement == null ? paper.getName() : paper.getName() + " " + placement);
		putValue(SHORT_DESCRIPTION, paper.getName() + " (" + paper.getWidth() + " x " + paper.getHeight() + ")");
	}

	public void setMetric(boolean metric) {
		this.metric = metric;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	/**
	 * Receives the controller of the view the paper belongs to; a 2D view draws the paper among
	 * its painters.
	 */
	public void accept(Drawing2 view) {
		if (view instanceof ZoomPanHandler) {
			this.view = (ZoomPanHandler) view;
			final Collection painters = new ArrayList(this.view.getPainters());
			painters.add(this);
			this.view.setPainters(painters);
		}
	}

	/** Called when the applet's model unit changes. */
	public void setModelUnit(Length modelUnit) {
		this.modelUnit = modelUnit;
		repaintView();
	}

	private void repaintView() {
		if (view != null) {
			view.fireTransformChanged(true);
		}
	}

	/**
	 * @return whether the paper lies landscape: for flag 'l' alone, and for 'l' with 'p' when the
	 *         drawing of the view is wider than tall
	 */
	private boolean isLandscape() {
		final Extent extent = view == null ? null : view.getRenderer().getExtent();
		final boolean wide = extent != null && extent.isValid()
		                     && extent.getMax().x - extent.getMin().x > extent.getMax().y - extent.getMin().y;
		return landscape && (!portrait || wide);
	}

	/**
	 * @return the paper in drawing coordinates, placed on the drawing of the view
	 */
	private Rectangle2D getPaperBounds() {
		final double unit = modelUnit.convertTo(LengthUnit2.MILLIMETER);
		double width = paper.getWidth().convertTo(LengthUnit2.MILLIMETER) / unit;
		double height = paper.getHeight().convertTo(LengthUnit2.MILLIMETER) / unit;
		final Extent extent = view.getRenderer().getExtent();
		final boolean valid = extent != null && extent.isValid();
		final Vector3d min = valid ? extent.getMin() : new Vector3d();
		final Vector3d max = valid ? extent.getMax() : new Vector3d();
		if (isLandscape()) {
			final double w = width;
			width = height;
			height = w;
		}
		final double onPaper = new Length(1.0, metric ? LengthUnit2.MILLIMETER : LengthUnit2.INCH).convertTo(LengthUnit2.MILLIMETER) / unit;
		double x = placeX * onPaper;
		double y = placeY * onPaper;
		if (!absolute) {
			x += corner ? min.x : (min.x + max.x) / 2.0;
			y += corner ? min.y : (min.y + max.y) / 2.0;
		}
		return corner ? new Rectangle2D.Double(x, y, width, height)
		              : new Rectangle2D.Double(x - width / 2.0, y - height / 2.0, width, height);
	}

	/**
	 * Fills the paper, while the action is active, through the transform from drawing to output
	 * coordinates.
	 */
	public void paint(Painter painter, AffineMatrix3 transform) {
		if (isActivated() && view != null) {
			painter.fillArea(transform.toAffineTransform().createTransformedShape(getPaperBounds()), paperColor, true);
		}
	}

	/**
	 * @return whether printing has to be done in the model unit, i.e. this paper is active
	 */
	public boolean needsModelUnit() {
		return isActivated();
	}

	/**
	 * Adds the paper size and orientation of an active paper to the print request, which is kept
	 * for the following prints.
	 */
	public void addPrintAttributes(PrintableAreas attributes) {
		request = attributes;
		if (isActivated()) {
			attributes.add(paper.getMediaSizeName());
			attributes.add(isLandscape() ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
		}
	}

	/**
	 * Called after the print dialog was confirmed, before each print job starts: the request,
	 * built at the first print, gets the paper active now; an inactive paper takes its own out.
	 */
	public void prepareForPrinting() {
		if (request == null) {
			return;
		}
		if (isActivated()) {
			addPrintAttributes(request);
		} else if (paper.getMediaSizeName().equals(request.get(Media.class))) {
			request.remove(Media.class);
			request.remove(OrientationRequested.class);
		}
	}

	/** A click switches the paper on and off. */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (isActivated()) {
			deactivate();
		} else {
			activate();
		}
	}

	@Override
	public boolean execute() {
		return activate();
	}
}
