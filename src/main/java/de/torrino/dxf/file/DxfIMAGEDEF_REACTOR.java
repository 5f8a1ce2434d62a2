/*
 * Reads an IMAGEDEF_REACTOR object. Code 90 sets the class version, which defaults to 2. Code 330,
 * only while the current subclass section is AcDbRasterImageDefReactor, is looked up through the
 * read context and kept as the associated image. addInfo lists both values after the superclass
 * groups.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.ReadContext;

public class DxfIMAGEDEF_REACTOR extends DxfObject {
    
    private int classVersion = 2;

    private Handle associatedImage;


    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return version.supportsImages();
    }


    @Override
    public final String getSimpleTypeName() {
        return "IMAGEDEF_REACTOR";
    }


    public final String getSubclassMarker() {
        return "AcDbRasterImageDefReactor";
    }
    
    
    @Override
    public final String lookupName(DxfVersion version) {
        return "ISM";
    }


    @Override
    public final boolean processString(short code, String value, ReadContext ctx) {
        Long handle;
        switch (code) {
            case 330:
                // A code 330 read under any other subclass name falls through to the superclass
                // handler.
                if (ctx.isCurrentName("AcDbRasterImageDefReactor")) {
                    Handle image;
                    // When the string does not parse or no object is known yet for the handle,
                    // nothing is stored, yet the group still counts as consumed.
                    if ((handle = Handle.parse(value)) != null && (image = ctx.getObjectByHandle(handle)) != null) {
                        this.associatedImage = image;
                    }
                    return true;
                }
                break;

            default:
                break;
        }
        return super.processString(code, value, ctx);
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
    public final void addInfo(DxfDocument doc, Collection infoGroups) {
        super.addInfo(doc, infoGroups);
        infoGroups.add(DxfGroup.createInt("infIMAGEDEF_REACTORclassVersion", this.classVersion, 90));
        infoGroups.add(DxfGroup.create("infIMAGEDEF_REACTORassociatedImageObject", this.associatedImage, 330));
    }
    
}
