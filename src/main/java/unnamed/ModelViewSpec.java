package unnamed;

import java.awt.Container;

import org.xml.sax.Attributes;

/**
 * A GUI description tag kept until the end of the document: the container that was current at
 * the tag and a copy of its attributes.
 */
final class ModelViewSpec {
	final Container container;
	final Attributes attributes;

	/** The last argument is ignored. */
	ModelViewSpec(Container container, Attributes attributes, byte marker) {
		this.container = container;
		this.attributes = attributes;
	}
}
