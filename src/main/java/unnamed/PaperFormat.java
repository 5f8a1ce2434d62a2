package unnamed;

import java.util.Locale;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Paper formats the GUI description's paper actions name, e.g. "A4" or "Letter". Width and
 * height are those of the portrait page.
 */
public final class PaperFormat {
	private static final PaperFormat[] FORMATS = {
		new PaperFormat("A0", MediaSizeName.ISO_A0),
		new PaperFormat("A1", MediaSizeName.ISO_A1),
		new PaperFormat("A2", MediaSizeName.ISO_A2),
		new PaperFormat("A3", MediaSizeName.ISO_A3),
		new PaperFormat("A4", MediaSizeName.ISO_A4),
		new PaperFormat("A5", MediaSizeName.ISO_A5),
		new PaperFormat("A6", MediaSizeName.ISO_A6),
		new PaperFormat("B4", MediaSizeName.ISO_B4),
		new PaperFormat("B5", MediaSizeName.ISO_B5),
		new PaperFormat("Letter", MediaSizeName.NA_LETTER),
		new PaperFormat("Legal", MediaSizeName.NA_LEGAL),
		new PaperFormat("Ledger", MediaSizeName.LEDGER),
		new PaperFormat("Tabloid", MediaSizeName.TABLOID),
	};

	private final String name;
	private final MediaSizeName media;
	private final Length width;
	private final Length height;

	private PaperFormat(String name, MediaSizeName media) {
		this.name = name;
		this.media = media;
		final MediaSize size = MediaSize.getMediaSizeForName(media);
		this.width = new Length(size.getX(MediaSize.MM), LengthUnit2.MILLIMETER);
		this.height = new Length(size.getY(MediaSize.MM), LengthUnit2.MILLIMETER);
	}

	/**
	 * @return the format of that name (case is ignored), or null
	 */
	public static PaperFormat findByName(String name) {
		if (name != null) {
			final String n = name.trim().toLowerCase(Locale.US);
			for (int i = 0; i < FORMATS.length; ++i) {
				if (FORMATS[i].name.toLowerCase(Locale.US).equals(n)) {
					return FORMATS[i];
				}
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public MediaSizeName getMediaSizeName() {
		return media;
	}

	/** @return width of the portrait page */
	public Length getWidth() {
		return width;
	}

	/** @return height of the portrait page */
	public Length getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
