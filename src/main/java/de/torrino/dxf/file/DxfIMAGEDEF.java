package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.imageio.ImageIO;

import unnamed.Bounds;
import unnamed.Vector2Value;
import unnamed.CollectionUtils;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.ImageHolder;
import unnamed.ReadContext;
import unnamed.Vector2Op;

public class DxfIMAGEDEF extends DxfObject {

    private int classVersion;

    private String fileName;

    private final Bounds imageSize = new Bounds();

    private final Bounds defaultPixelSize = new Bounds();

    private boolean imageLoaded;

    private short resolutionUnit;

    /**
     * Result of an image loading operation from the currently
     * set filename.
     */
    private ImageHolder loadResult;


    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return version.supportsImages();
    }


    @Override
    public final String lookupName(DxfVersion version) {
        return "ISM";
    }


    public final String getFileName() {
        return this.fileName;
    }


    public final Vector2Op getImageSize() {
        return new Vector2Value(this.imageSize);
    }


    @Override
    public final boolean processDouble(short code, double value, ReadContext ctx) {
        switch (code) {
            case 10: // fall thru
            case 20:
                setPoint2DCoord(this.imageSize, code / 10, value);
                return true;

            case 11: // fall thru
            case 21:
                setPoint2DCoord(this.defaultPixelSize, code / 10, value);
                return true;

            default:
                return super.processDouble(code, value, ctx);
        }
    }


    @Override
    public final boolean processShort(short code, short value, ReadContext ctx) {
        switch (code) {
            case 280:
                this.imageLoaded = value != 0;
                return true;

            case 281:
                this.resolutionUnit = value;
                return true;

            default:
                return super.processShort(code, value, ctx);
        }
    }


    @Override
    public final boolean processInt(short code, int value, ReadContext ctx) {
        switch (code) {
            case 90:
                this.classVersion = value;
                return true;

            default:
                return super.processInt(code, value, ctx);
        }
    }


    @Override
    public final boolean processString(short code, String value, ReadContext ctx) {
        switch (code) {
            case 1:
                this.fileName = value;
                return true;

            default:
                return super.processString(code, value, ctx);
        }
    }


    @Override
    public final String getSimpleTypeName() {
        return "IMAGEDEF";
    }


    public final String getSubclassMarker() {
        return "AcDbRasterImageDef";
    }


    @Override
    public final void addInfo(DxfDocument doc, Collection infoGroups) {
        super.addInfo(doc, infoGroups);
        infoGroups.add(DxfGroup.createInt("infIMAGEDEFclassVersion", this.classVersion, 90));
        infoGroups.add(DxfGroup.create("infIMAGEDEFFilename", this.fileName, 1));
        infoGroups.add(DxfGroup.createPoint2("infIMAGEDEFimageSize", this.imageSize, 10));
        infoGroups.add(DxfGroup.createPoint2("infIMAGEDEFdefaultPixelSize", this.defaultPixelSize, 11));
        infoGroups.add(DxfGroup.createBoolean("infIMAGEDEFimageIsLoaded", this.imageLoaded, 280));
        infoGroups.add(DxfGroup.createInt("infIMAGEDEFresolutionUnit", this.resolutionUnit, 281));

        synchronized (this) {
            if (this.loadResult != null) {
                final ImageHolder holder = this.loadResult;
                infoGroups.add(DxfGroup.create("infIMAGEDEFimageLoadResult", holder.getStatus()));
            }
        }
    }


    @Override
    public final boolean validate(ReadContext ctx) {
        return super.validate(ctx);
    }


    /**
     * Loads the image file set in the image definition
     * into a {@link ImageHolder} with
     * information including the original image
     * dimensions.
     *
     * @param doc the document that is associated with the loaded image
     * @return an image holder with the imported image, its name and information on whether it was loaded or not.
     */
    public final synchronized ImageHolder loadImage(DxfDocument doc) {
        if (this.loadResult == null) {
            int width = (int)Math.round(this.imageSize.getX());
            int height = (int)Math.round(this.imageSize.getY());
            this.loadResult = new ImageHolder(this, doc, this.fileName, width, height, (byte) 0);
        }
        return this.loadResult;
    }


    public final synchronized ImageHolder getLoadResult() {
        return this.loadResult;
    }


    @Override
    public final void accept(DxfDocument doc) throws DxfFileException {
        super.accept(doc);
        doc.addImageDefinition(this);
    }


    /**
     * Returns whether the given file extension (with or without
     * leading dot) names a format that can be read by the
     * standard image readers available through the {@link ImageIO} class.
     * @param fileName the file extension
     * @return {@code true} if there is an image reader available for the extension
     */
    public static boolean isSupportedImageFormat(String fileName) {
        String extension = fileName;
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        extension = extension.toLowerCase();
        LinkedList avail = (LinkedList)CollectionUtils.transform(ImageIO.getReaderFormatNames(), CollectionUtils.toLower);
        for (Iterator i = avail.iterator(); i.hasNext(); ) {
            String support = (String)i.next();
            if (extension.equals(support)) {
                return true;
            }
        }
        return false;
    }
}
