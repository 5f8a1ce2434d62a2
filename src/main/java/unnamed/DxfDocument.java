package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfDIMSTYLE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfIMAGEDEF;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLAYOUT;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfTableEntry;
import de.torrino.dxf.file.DxfTables;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A DXF document: the sections of a DXF file (HEADER, CLASSES, TABLES, BLOCKS, ENTITIES, OBJECTS)
 * and the objects found by their handles. A document is either read from a file or a stream, or
 * created empty to be filled by the program.
 */
public class DxfDocument extends BaseDocument {

    /** The name (file name or URL) of the document. */
    private final String name;

    private String description;

    private final FontConfig fontConfig;

    private final DocumentSettings settings;

    /** The code page used when the file names none. */
    private final CodePage defaultCodePage;

    /** Whether the document was created by the program rather than read. */
    private final boolean created;

    /** Whether a created document gets the default table entries. */
    private final boolean defaultEntries;

    /** Whether a created document writes handles. */
    private final boolean handles;

    /** Whether the document was read from a compressed (Zip) file. */
    private boolean zipped;

    /** The sections by name, in file order. */
    private final Map sections = new LinkedHashMap();

    private HeaderSection header;
    private ClassesSection classes;
    private DxfTables tables;
    private BlocksSection blocks;
    private EntitiesSection entities;
    private ObjectsSection objects;

    /** The objects by handle value. */
    private final Map objectsByHandle = new HashMap();

    /** The largest handle value in use. */
    private long handleSeed;

    /** The comments (group 999) of the file. */
    private final List comments = new ArrayList();

    private final List imageDefinitions = new ArrayList();

    /** Whether anything asked for the simple type names of the objects. */
    private boolean used;

    /**
     * Reads a document from a stream.
     *
     * @param in         the stream
     * @param target     the sink for messages and progress, may be <code>null</code>
     * @param name       the name (URL) of the document
     * @param fontConfig the font configuration
     * @throws DxfFileException if the content is no valid DXF
     */
    public DxfDocument(final InputStream in, final MessageSink target, final String name,
                       final FontConfig fontConfig) throws DxfFileException {
        this(target, name, fontConfig, new DocumentSettings(fontConfig.getReadMode()), fontConfig.getCodePage(),
             false, false, false);
        read(new DxfReader(in, this, target));
    }

    /**
     * Reads a document from a file.
     *
     * @param name       the file name
     * @param target     the sink for messages and progress, may be <code>null</code>
     * @param fontConfig the font configuration
     * @throws DxfFileException if the file cannot be read or is no valid DXF
     */
    public DxfDocument(final String name, final MessageSink target, final FontConfig fontConfig)
            throws DxfFileException {
        this(target, name, fontConfig, new DocumentSettings(fontConfig.getReadMode()), fontConfig.getCodePage(),
             false, false, false);
        read(new DxfReader(name, this, target));
    }

    /**
     * Creates an empty document.
     *
     * @param handles        whether the document writes handles
     * @param codePage       the code page of the document
     * @param defaultEntries whether the tables get their default entries
     * @param target         the sink for messages, may be <code>null</code>
     * @param settings       the settings
     */
    public DxfDocument(final boolean handles, final CodePage codePage, final boolean defaultEntries,
                       final MessageSink target, final DocumentSettings settings) {
        this(target, null, null, settings, codePage, true, defaultEntries, handles);
        this.header = HeaderSection.create(handles ? DxfVersion.R13 : DxfVersion.DEFAULT, codePage);
        addSection("HEADER", this.header);
        this.classes = new ClassesSection();
        addSection("CLASSES", this.classes);
        DxfTables.read(this);
        this.blocks = BlocksSection.createDefault(this);
        addSection("BLOCKS", this.blocks);
        this.entities = EntitiesSection.create();
        addSection("ENTITIES", this.entities);
        this.objects = new ObjectsSection();
        addSection("OBJECTS", this.objects);
    }

    private DxfDocument(final MessageSink target, final String name, final FontConfig fontConfig,
                        final DocumentSettings settings, final CodePage codePage, final boolean created,
                        final boolean defaultEntries, final boolean handles) {
        super(target);
        this.name = name;
        this.fontConfig = fontConfig;
        this.settings = (settings != null) ? settings : DocumentSettings.DEFAULT;
        this.defaultCodePage = (codePage != null) ? codePage : CodePage.ANSI1252;
        this.created = created;
        this.defaultEntries = defaultEntries;
        this.handles = handles;
    }

    // /////////////////////////////////////////////
    // READING
    // /////////////////////////////////////////////

    /**
     * Reads all sections up to EOF, then links them.
     */
    private void read(final DxfReader reader) throws DxfFileException {
        this.zipped = (reader.reader.getFlags() & 0x1000) != 0;
        // Defaults until the file brings its own sections.
        this.header = new HeaderSection();
        this.classes = new ClassesSection();
        DxfTables.read(this);
        this.blocks = new BlocksSection();
        this.entities = new EntitiesSection();
        try {
            while (true) {
                DxfGroupType group = reader.readGroup();
                if (group.getCode() == 999) {
                    // comments are kept by the reader
                    continue;
                }
                if (group.getCode() != 0) {
                    throw new DxfFileException("err!NoSection", group.describe(), reader.reader.getCounter());
                }
                final String type = group.getString().trim();
                if ("EOF".equalsIgnoreCase(type)) {
                    break;
                }
                if (!"SECTION".equalsIgnoreCase(type)) {
                    throw new DxfFileException("err!NoSection", type, reader.reader.getCounter());
                }
                group = reader.readGroup();
                if (group.getCode() != 2) {
                    throw new DxfFileException("err!NoSection", group.describe(), reader.reader.getCounter());
                }
                final String sectionName = group.getString().trim().toUpperCase();
                final DxfSection section = sectionFor(sectionName);
                if (section == null) {
                    write("   " + ResourceManager.format("msgSkipSection", sectionName));
                    skipSection(reader);
                } else {
                    section.readSection(reader, this);
                    // An entity section stops at an entity it does not take, like an unknown
                    // one; reading goes on up to the end of the section.
                    while (reader.pushedBack && reader.getGroupCode() == 0
                            && !isSectionBoundary(reader.reader.getString())) {
                        section.readSection(reader, this);
                    }
                    addSection(sectionName, section);
                }
            }
            link();
        } finally {
            reader.close();
        }
    }

    /**
     * Returns the section object that reads the section of the given name, <code>null</code> for
     * unknown sections.
     */
    private DxfSection sectionFor(final String sectionName) {
        if ("HEADER".equals(sectionName)) return this.header;
        if ("CLASSES".equals(sectionName)) return this.classes;
        if ("TABLES".equals(sectionName)) return this.tables;
        if ("BLOCKS".equals(sectionName)) return this.blocks;
        if ("ENTITIES".equals(sectionName)) return this.entities;
        if ("OBJECTS".equals(sectionName)) {
            if (this.objects == null) this.objects = new ObjectsSection();
            return this.objects;
        }
        if ("THUMBNAILIMAGE".equals(sectionName)) return new ThumbnailImageEntity();
        return null;
    }

    private static boolean isSectionBoundary(final String groupValue) {
        return "SECTION".equals(groupValue) || "EOF".equals(groupValue) || "ENDSEC".equals(groupValue);
    }

    /**
     * Skips the groups of a section up to and including its ENDSEC.
     */
    private static void skipSection(final DxfReader reader) throws DxfFileException {
        while (true) {
            reader.advance();
            if (reader.getGroupCode() == 0 && "ENDSEC".equals(reader.reader.getString())) {
                return;
            }
        }
    }

    /**
     * Links all sections once the file has been read.
     */
    private void link() throws DxfFileException {
        for (final Iterator it = new ArrayList(this.sections.values()).iterator(); it.hasNext(); ) {
            ((DxfSection) it.next()).link(this);
        }
    }

    /**
     * Adds a comment (group 999) of the file.
     */
    public final void addComment(final String comment) {
        this.comments.add(comment);
    }

    public final List getComments() {
        return this.comments;
    }

    // /////////////////////////////////////////////
    // SECTIONS
    // /////////////////////////////////////////////

    /**
     * Adds (or replaces) a section.
     */
    public final void addSection(final String sectionName, final DxfSection section) {
        this.sections.put(sectionName, section);
        if (section instanceof DxfTables) {
            this.tables = (DxfTables) section;
        }
    }

    public final HeaderSection getHeader() {
        return this.header;
    }

    public final DxfTables getTables() {
        return this.tables;
    }

    /**
     * Returns the blocks of the document.
     */
    public final BlocksSection getBlockTable() {
        return this.blocks;
    }

    public final EntitiesSection getEntitiesSection() {
        return this.entities;
    }

    /**
     * Returns the entities of the model space, those of the ENTITIES section.
     */
    public final EntitiesSection getModelSpace() {
        return this.entities;
    }

    /**
     * Returns the OBJECTS section, <code>null</code> for files without one.
     */
    public final ObjectsSection getObjectsSection() {
        return this.objects;
    }

    // /////////////////////////////////////////////
    // NAMES AND SETTINGS
    // /////////////////////////////////////////////

    public final String getName() {
        return this.name;
    }

    public final String getFileName() {
        return this.name;
    }

    /**
     * Returns the directory part of the name, or <code>null</code> if it has none.
     */
    public final String getFilePath() {
        if (this.name == null) return null;
        final int p = Math.max(this.name.lastIndexOf('/'), this.name.lastIndexOf(File.separatorChar));
        return (p < 0) ? null : this.name.substring(0, p + 1);
    }

    /**
     * Returns the name without its directory part, or the description of a created document.
     */
    public final String getDisplayName() {
        if (this.name == null) return this.description;
        final int p = Math.max(this.name.lastIndexOf('/'), this.name.lastIndexOf(File.separatorChar));
        return this.name.substring(p + 1);
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final boolean isZipped() {
        return this.zipped;
    }

    public final boolean isNew() {
        return this.created;
    }

    public final boolean needsDefaultEntries() {
        return this.defaultEntries;
    }

    public final FontConfig getFontConfig() {
        return this.fontConfig;
    }

    public final DocumentSettings getSettings() {
        return this.settings;
    }

    public static boolean isNullOrEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    // /////////////////////////////////////////////
    // VERSION
    // /////////////////////////////////////////////

    public final DxfVersion getVersion() {
        return this.header.getVersion(null);
    }

    /**
     * Returns the code page of the texts: the one named by the file, else the default one.
     */
    public final CodePage getCodec() {
        final CodePage cp = this.header.getCodePage();
        return (cp == null || cp == CodePage.UNSET) ? this.defaultCodePage : cp;
    }

    public final boolean writesHandles() {
        return this.created ? this.handles : getVersion().isNewerThanR12() || this.header.getShort("$HANDLING", 0) != 0;
    }

    public final boolean writesReactors() {
        return getVersion().isAtLeast(DxfVersion.R13);
    }

    public final boolean hasSubclassMarkers() {
        return getVersion().isAtLeast(DxfVersion.R13);
    }

    public final boolean supportsTextAttachment() {
        return getVersion().isAtLeast(DxfVersion.R2000);
    }

    /**
     * Marks the document as one whose objects have been asked for their type names.
     */
    public final void markUsed() {
        this.used = true;
    }

    public final boolean isUsed() {
        return this.used;
    }

    // /////////////////////////////////////////////
    // OBJECTS AND HANDLES
    // /////////////////////////////////////////////

    /**
     * Adds an object to the document, under its handle.
     */
    public final void addObject(final DxfObject2 object) {
        final Handle h = object.getHandle2();
        h.setOwner(this);
        if (h.getValue() != 0L) {
            this.objectsByHandle.put(Long.valueOf(h.getValue()), object);
            if (h.getValue() > this.handleSeed) {
                this.handleSeed = h.getValue();
            }
        }
    }

    /**
     * Gives an object without a handle a new one and adds it to the document.
     */
    public final void register(final DxfObject2 object) {
        final Handle h = object.getHandle2();
        if (h.getValue() == 0L) {
            h.setValue(++this.handleSeed);
        }
        addObject(object);
    }

    public final DxfObject2 getByHandle(final long handle) {
        return (DxfObject2) this.objectsByHandle.get(Long.valueOf(handle));
    }

    public static DxfLAYOUT getLayout(final Handle handle) {
        return (DxfLAYOUT) Handle.getObject(handle, DxfLAYOUT.class);
    }

    /**
     * Returns the file names to try for an image file given by its base name and extension:
     * the name as given, then with the extension in lower and in upper case.
     */
    public static Iterable candidateNames(final String baseName, final String extension, final ResourceLocator locator) {
        final List names = new ArrayList(3);
        final String[] variants = {extension, extension.toLowerCase(), extension.toUpperCase()};
        for (int i = 0; i < variants.length; i++) {
            final String n = baseName + variants[i];
            if (!names.contains(n)) {
                names.add(n);
            }
        }
        return names;
    }

    public final void addImageDefinition(final DxfIMAGEDEF definition) {
        this.imageDefinitions.add(definition);
    }

    public final List getImageDefinitions() {
        return this.imageDefinitions;
    }

    // /////////////////////////////////////////////
    // TABLES
    // /////////////////////////////////////////////

    /**
     * Returns the layer of the given name, creating it if it does not exist.
     */
    public final DxfLAYER getLayer(final String layerName) {
        return this.tables.getLayer(layerName == null ? "0" : layerName, true);
    }

    /**
     * Returns the layer of the given name, or <code>null</code>.
     */
    public final DxfLAYER findLayer(final String layerName) {
        return this.tables.getLayer(layerName, false);
    }

    /**
     * Returns layer 0.
     */
    public final DxfLAYER getDefaultLayer() {
        return getLayer("0");
    }

    /**
     * Returns the layer that entities of blocks on layer 0 show with at the top: layer 0.
     */
    public final DxfLAYER getRootLayer() {
        return getDefaultLayer();
    }

    public final DxfLAYER getLayer() {
        return getRootLayer();
    }

    /**
     * Returns the current layer ($CLAYER), or layer 0.
     */
    public final DxfLAYER getCurrentLayer() {
        final String current = this.header.getString("$CLAYER");
        final DxfLAYER layer = (current == null) ? null : findLayer(current);
        return (layer != null) ? layer : getDefaultLayer();
    }

    public final void addLayer(final DxfLAYER layer) {
        try {
            this.tables.visitLayer(layer);
        } catch (final DxfFileException e) {
            report(e.getMessage());
        }
        addObject(layer);
    }

    public final int getLayerCount() {
        return this.tables.getLayerCount();
    }

    public final CaseInsensitiveMap getLayerMap() {
        return this.tables.copyLayerMap();
    }

    /**
     * Returns the line type of the given name: BYLAYER and BYBLOCK as the styles that resolve
     * them, an unknown one as CONTINUOUS.
     */
    public final LineStyle getLineStyle(final String lineTypeName) {
        if ("BYLAYER".equalsIgnoreCase(lineTypeName)) {
            return LineStyle.byLayer;
        }
        if ("BYBLOCK".equalsIgnoreCase(lineTypeName)) {
            return LineStyle.byBlock;
        }
        final LineStyle ltype = this.tables.getLtype(lineTypeName);
        return ltype != null ? ltype : LineStyle.continuous;
    }

    /**
     * Returns the global line type scale ($LTSCALE).
     */
    public final double getGlobalScale() {
        return this.header.getDouble("$LTSCALE", 1.0);
    }

    public final DxfLTYPE findLineType(final String lineTypeName) {
        return this.tables.getLtype(lineTypeName);
    }

    public final DxfBLOCK_RECORD getBlockRecord(final String blockName) {
        return this.tables.getBlockRecord(blockName);
    }

    /**
     * Returns the dimension style of the given name, or <code>null</code>.
     */
    public final DxfDIMSTYLE getDimStyle(final String styleName) {
        return this.tables.getDimstyle(styleName);
    }

    /**
     * Returns the block of a block record found by handle, or <code>null</code>.
     */
    public final DxfBLOCK resolveDimBlock(final DxfObject2 blockRecord) {
        return (blockRecord instanceof DxfBLOCK_RECORD) ? findBlock(((DxfBLOCK_RECORD) blockRecord).getName()) : null;
    }

    /**
     * Returns the table entry of the given type name (like "DIMSTYLE") created empty, used to
     * describe a name.
     */
    public final DxfTableEntry newTableEntry(final String typeName) {
        return DxfFileObject.newTableEntry(typeName);
    }

    // /////////////////////////////////////////////
    // BLOCKS AND ENTITIES
    // /////////////////////////////////////////////

    public final DxfBLOCK findBlock(final String blockName) {
        return this.blocks.findBlock(blockName);
    }

    public final DxfBLOCK getBlock(final String blockName) {
        return findBlock(blockName);
    }

    /**
     * Returns the block of the block record with the given handle.
     */
    public final DxfBLOCK getBlock(final Handle blockRecord) {
        final DxfBLOCK_RECORD record = (DxfBLOCK_RECORD) Handle.getObject(blockRecord, DxfBLOCK_RECORD.class);
        return (record == null) ? null : findBlock(record.getName());
    }

    public final void addBlock(final DxfBLOCK block) throws DxfFileException {
        this.blocks.addBlock(block);
        register(block);
    }

    @Override
    public String toString() {
        return (this.name != null) ? this.name : String.valueOf(this.description);
    }
}
