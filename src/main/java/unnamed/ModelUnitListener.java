package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.print.attribute.standard.OrientationRequested;
import javax.swing.Icon;

/**
 * Paper action of the GUI description ("paper(format,[plc],bgcolor,flags)"): while active, the
 * drawing is printed to scale in the model unit on the given paper format and orientation. Paper
 * actions sharing a group name exclude each other.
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

	// The paper color, the model unit, the view and the flags below are taken but not used.

	public void setMetric(boolean metric) {
	}

	public void setAbsolute(boolean absolute) {
	}

	/** Receives the controller of the view the paper belongs to. */
	public void accept(Drawing2 view) {
	}

	/** Called when the applet's model unit changes. */
	public void setModelUnit(Length modelUnit) {
	}

	/**
	 * @return whether printing has to be done in the model unit, i.e. this paper is active
	 */
	public boolean needsModelUnit() {
		return isActivated();
	}

	/**
	 * Adds the paper size and orientation of an active paper to the print request.
	 */
	public void addPrintAttributes(PrintableAreas attributes) {
		if (isActivated()) {
			attributes.add(paper.getMediaSizeName());
			attributes.add(landscape && !portrait ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
		}
	}

	/**
	 * Called after the print dialog was confirmed, before the print job starts.
	 */
	public void prepareForPrinting() {
		// the paper's attributes are already part of the print request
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
