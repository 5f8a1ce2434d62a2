package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;
import de.torrino.util.debug.Debug;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Reads DXF data from a plain, Zip, GZIP or packed stream through its own buffer, and detects text
 * or binary format.
 */
public final class DxfReader2 implements DxfSignatures, DxfValue {
    private static final boolean NO_ENHANCED_TEXT = Settings.getBoolean("no.enhanced.text.helper", false);

    static {
        ResourceManager.addAppResourceBase("de.torrino.dxf.file.DxfReaderResourceBundle");
    }

    /**
     * Accepts NaN, Infinity and "1.#INF" as well as ordinary decimals with an optional exponent.
     */
    static final Pattern FLOAT_PATTERN = Pattern.compile(
            "^[+-]?(NaN|Infinity|1\\.#INF|((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)"
                    + "([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?))");

    static final Pattern INTEGER_PATTERN = Pattern.compile("[+-]?\\d+");

    /**
     * Pointer into buffer
     */
    protected int bufferPos = 0;

    // constants
    private static final int BUFFER_SIZE = 65536;

    // variables
    private long markPos = -1;
    // Buffered bytes that followed the mark when the underlying stream was marked.
    private byte[] markBytes = new byte[0];
    /**
     * Absolute stream offset of buffer[0]; bufferStart + bufferPos is the current position.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];
    private long bufferStart = 0;
    private int bufferLength = 0;    // -1 for EOF
    private int fileType = 0;
    /**
     * -1 when the size is unknown, as for GZIP, packed streams and plain input streams.
     */
    private long fileSize = -1;
    int counter = 0;

    private void detectStream(final InputStream is_, final boolean isSeekable) throws DxfFileException, CompressionException {
        // Only seekable sources keep the raw stream so that close can release it as well.
        if (isSeekable) this.rawStream = is_;
        InputStream is = is_;
        // Each compression probe must be undone with reset, which needs mark support.
        if (!is.markSupported()) is = new BufferedInputStream(is);

        // The Zip probe may read the whole archive before it takes its first entry again; every
        // later probe assumes it reads no more than 256 bytes before reset.
        is.mark(Integer.MAX_VALUE);

        try {
            // try Zip
            try {
                ZipInputStream zis = new ZipInputStream(is);

                ZipEntry dxf = null;
                ZipEntry first = null;
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    // prefer an entry ending in .dxf, otherwise fall back to the first entry
                    if (ze.getName().toLowerCase().endsWith(".dxf")) {
                        dxf = ze;
                        break;
                    }
                    if (first == null) first = ze;
                }
                if (dxf == null && first == null) {
                    Debug.warn("First ZipEntry is null (probably okay).");
                    // A non-zip stream yields no entries, so an empty result is treated as "not
                    // Zip".
                    throw new ZipException();
                }
                if (dxf == null) {
                    // the search read past every entry, so the archive is read again up to its first
                    is.reset();
                    zis = new ZipInputStream(is);
                    zis.getNextEntry();
                }
                // no rewind is needed any more, so the rest of the archive is not kept in memory
                is.mark(0);
                // The size comes from the chosen entry and is -1 if the archive does not record
                // it.
                fileSize = (dxf == null ? first : dxf).getSize();
                this.stream = zis;
                this.fileType |= 0x1000;
            }
            catch (final ZipException z) {
                // not a Zip-stream
                is.reset();
                is.mark(256);

                Debug.trace("ZipException (probably ok): %0", z);

                // try GZIP
                try {
                    this.stream = new GZIPInputStream(is);

                    fileSize = -1;
                    this.fileType |= 0x2000;
                }
                catch (final IOException io) {
                    // not a GZIP-stream
                    Debug.trace("IOException (probably ok): %0", io);

                    is.reset();
                    is.mark(256);

                    try {
                        this.stream = new PackedInputStream(is);

                        fileSize = -1;
                        this.fileType |= 0x4000;
                    }
                    catch (final Throwable m) {
                        Debug.trace("IOException (probably ok): %0", io);

                        // No compression was recognised, so the buffered stream is read as it is.
                        is.reset();
                        this.stream = is;
                    }
                }
            }
            catch (final Throwable t) {
                // Any other failure while probing Zip is reported as a compression problem.
                throw new CompressionException(t);
            }
            // check for binary signatures
            fillBuffer();
            // The mark lets a failed signature check rewind to the first byte.
            mark(binarySignature.length);

            final byte[] binary = new byte[binarySignature.length];
            read(binary);

            if (Settings.regionEquals(binary, 0, binarySignature, 0, binarySignature.length)) {
                // A matching binary signature is consumed; the stream stays just after it.
                this.fileType |= 0x8001; // binary flag plus text flag
            }
            else // check for other binary signatures
                if (!detectBinarySignature()) {
                    // No signature matched, so the start is read again as text.
                    reset();
                    this.fileType |= 1; // TEXT flag
                }
        }
        catch (final InternalError e) {
            // intercept "invalid compression method" error
            if ("invalid compression method".equals(e.getMessage())) throw new CompressionException(e);
            throw e;
        }
        catch (final ZipException e) {
            throw new CompressionException(e);
        }
        catch (final IOException e) {
            throw new DxfFileException("err!IO", "[input stream]", e.getMessage());
        }

        Debug.message("File type: " + this.fileType);

        // A handler is created only when no font signature bit (0xf0) is set.
        if ((this.fileType & 0xf0) == 0) {
            if ((this.fileType & 0x8000) != 0) {
                this.handler = new BinaryGroupValue2(this);

                this.fileType |= 0x8000;
            }
            else {
                this.handler = new ValueReader(this);
            }
        }
    }

    // checks the further binary signatures, sets the matching flag
    private boolean detectBinarySignature() throws IOException, DxfFileException {
        final byte[][] signatures = {shapes10Signature, shapes11Signature, bigfontSignature, unifontSignature};
        final int[] flags = {16, 32, 64, 128};

        for (int i = 0; i < signatures.length; i++) {
            // Each candidate is compared from the same marked start.
            reset();
            mark(signatures[i].length);

            final byte[] binary = new byte[signatures[i].length];
            read(binary);

            if (Settings.regionEquals(binary, 0, signatures[i], 0, signatures[i].length)) {
                this.fileType |= flags[i] | 0x8000; // BINARY
                return true;
            }
        }

        return false;
    }

    private InputStream rawStream;
    private InputStream stream;
    GroupValue handler;

    public DxfReader2(final String name, final ResourceLocator locator) {
        try {
            final FileHandle file = locator.open(name, NameMatchMode.Strict);
            fileSize = file.getLength();
            detectStream(file.openStream(), true);
        }
        catch (final IOException e) {
            // Failure to open the file or its stream is reported as file not found.
            throw sneakyThrow(new DxfFileException(e, "err!FileNotFound", name));
        }
        catch (final CompressionException ex) {
            Debug.error(ex);
            close();
            throw sneakyThrow(ex);
        }
        catch (final DxfFileException abort) {
            Debug.error(abort);
            close();
            throw sneakyThrow(new DxfFileException(abort));
        }
    }

    /**
     * Unseekable source: the raw stream is not kept, so close closes only the wrapping stream.
     */
    public DxfReader2(final InputStream is) {
        try {
            detectStream(is, false);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final int getFileType() {return this.fileType;}

    /**
     * Fields are set to null so a second call does nothing; close errors are swallowed.
     */
    public final void close() {
        try {
            if (this.stream != null) {
                this.stream.close();
                this.stream = null;
            }
            if (this.rawStream != null) {
                this.rawStream.close();
                this.rawStream = null;
            }
        }
        catch (final Exception e) { /* do nothing here */ }
    }

    @Override
    protected final void finalize() {close();}

    /**
     * Returns <code>false</code> on EOF
     */
    private boolean fillBuffer() throws IOException {
        // Refills only when the buffer is used up; returns false at end of stream.
        if (this.bufferPos < this.bufferLength) return true;
        if (this.bufferLength == -1) return false;

        // Adds the length of the old buffer so that the absolute position stays correct across
        // refills.
        this.bufferStart += this.bufferLength;
        this.bufferLength = this.stream.read(this.buffer);
        this.bufferPos = 0;

        return (this.bufferLength != -1);
    }

    protected final byte readByte() throws IOException, DxfFileException {
        if (!fillBuffer()) throw new DxfFileException("err!EOF");
        return this.buffer[this.bufferPos++];
    }

    /**
     * Returns the source array itself when the range covers all of it, so callers must not modify
     * the result.
     */
    private static byte[] copyRange(final byte[] sa, final int start, final int len) {
        if (start == 0 && len == sa.length) return sa;

        final byte[] da = new byte[len];
        System.arraycopy(sa, start, da, 0, len);
        return da;
    }

    /**
     * Reads up to b.length bytes and may return fewer.
     */
    protected final int read(final byte[] b) throws IOException, DxfFileException {
        return readRange(b, 0, b.length);
    }

    // reads up to len bytes, returns the number of bytes read
    protected final int readRange(final byte[] b, int offs, final int len) throws IOException, DxfFileException {
        // Reading at end of stream throws instead of returning 0.
        if (!fillBuffer()) throw new DxfFileException("err!EOF");

        if (len < (this.bufferLength - this.bufferPos)) {
            System.arraycopy(this.buffer, this.bufferPos, b, offs, len);
            this.bufferPos += len;
            return len;
        }

        // Drains what is buffered, then reads the rest straight from the stream; e.g. 10 buffered
        // and 30 requested reads up to 20 more.
        final int buffered = this.bufferLength - this.bufferPos;
        System.arraycopy(this.buffer, this.bufferPos, b, offs, buffered);
        this.bufferStart += this.bufferLength;
        // The buffer is empty afterwards, so bufferStart alone tracks the position.
        this.bufferLength = this.bufferPos = 0;

        final int read;
        if ((read = this.stream.read(b, offs + buffered, len - buffered)) >= 0) {
            this.bufferStart += read;
            return buffered + read;
        }

        // A -1 from the stream marks EOF for later fillBuffer calls.
        this.bufferLength = -1;
        return buffered;
    }

    /**
     * Returns one line without its terminator, or null at end of stream when no bytes are left.
     */
    final byte[] readLine() throws IOException {
        int ePos;    // end pos
        byte b = 0, c = 0;

        do {
            ePos = this.bufferPos;
            while (this.bufferPos < this.bufferLength && (b = this.buffer[this.bufferPos]) != '\n' && b != '\r') this.bufferPos++;

            if (b == '\n' || b == '\r') break;

            // Buffer exhausted
            if (this.bufferPos - ePos > 0) {
                // The line runs past the buffer, so the part already scanned is copied before the
                // refill overwrites it.
                final byte[] prefix = Arrays.copyOfRange(this.buffer, ePos, this.bufferPos);
                // Read the rest of the line
                if (fillBuffer()) {
                    final byte[] end = readLine();
                    final byte[] line = new byte[prefix.length + end.length];
                    System.arraycopy(prefix, 0, line, 0, prefix.length);
                    System.arraycopy(end, 0, line, prefix.length, end.length);
                    return line;
                }
                // End of stream inside a line: the partial line is returned without a terminator.
                return prefix;
            }
        } while (fillBuffer());

        if (this.bufferLength == -1) return null;

        // Here, b is the 1st of (\r\n)?
        this.bufferPos++;
        // The terminator is consumed here but left out of the line.
        final byte[] line = copyRange(this.buffer, ePos, this.bufferPos - ePos - 1);

        // Skip the second char of a \r\n or \n\r pair
        try {
            // CR (13) plus LF (10) is 0x17, so only a mixed pair is consumed; CRLF and LFCR count
            // as one break, while CRCR or LFLF stays as two.
            if ((c = readByte()) + b != 0x17 && this.bufferPos > 0) this.bufferPos--;
        }
        catch (final DxfFileException ignore) {
        }

        return line;
    }

    final synchronized void mark(final int readlimit) {
        // The underlying stream is marked only when the read limit reaches past the bytes still
        // buffered; those buffered bytes are kept aside because a refill overwrites them.
        if (readlimit >= this.bufferLength - this.bufferPos) {
            this.stream.mark(readlimit);
            this.markBytes = Arrays.copyOfRange(this.buffer, this.bufferPos, Math.max(this.bufferPos, this.bufferLength));
        }
        this.markPos = this.bufferStart + this.bufferPos;
    }

    final synchronized void reset() throws IOException {
        // A mark before the current buffer means those bytes are gone from the buffer, so the kept
        // bytes are restored and the stream is rewound if it has moved past its mark.
        if (this.markPos < this.bufferStart) {
            if (this.bufferStart + Math.max(this.bufferLength, 0) != this.markPos + this.markBytes.length) this.stream.reset();
            System.arraycopy(this.markBytes, 0, this.buffer, 0, this.markBytes.length);
            this.bufferStart = this.markPos;
            this.bufferLength = this.markBytes.length;
        }
        this.bufferPos = (int) (this.markPos - this.bufferStart);
    }

    final long getPosition() { return this.bufferStart + this.bufferPos;}

    public final long getSize2() { return this.fileSize;}

    public final int getCounter() {return counter;}

    // DxfValue interface
    /**
     * Get the current value as String
     *
     * @return The current value as String.
     */
    public final String getString(final Unicode.UnicodeMapper mapper) throws DxfFileException {
        return this.handler.readString(mapper);
    }

    /**
     * Get the current value as trimmed upper case String
     *
     * @return The current value as String.
     */
    public final String getString() throws DxfFileException {
        // Locale.US keeps the upper-casing independent of the default locale.
        return this.handler.readString(Unicode.STANDARD_MAPPER).trim().toUpperCase(Locale.US);
    }

    public final byte[] getBytes() throws DxfFileException {
        return this.handler.readBytes();
    }

    /**
     * Get the current value as double
     *
     * @return The current value as double.
     */
    public final double getDouble() throws DxfFileException {
        return this.handler.readDouble();
    }

    /**
     * Get the current value as short integer
     *
     * @return The current value as short.
     */
    public final short getShort() throws DxfFileException {
        return this.handler.readShort();
    }

    /**
     * Get the current value as (4 byte signed) integer
     *
     * @return The current value as int.
     */
    public final int getInt() throws DxfFileException {
        return this.handler.readInt();
    }

    /**
     * Get the current value as long (8 byte signed) integer
     *
     * @return The current value as long.
     */
    public final long getLong() throws DxfFileException {
        return this.handler.readLong();
    }

    /**
     * Converts the current value to a boolean.
     *
     * @return The current value as boolean.
     */
    public final boolean getBoolean() throws DxfFileException {
        return this.handler.readBoolean();
    }

    final short readGroupCode() throws IOException, DxfFileException { return this.handler.readGroupCode();}

    final boolean isBinary() { return (this.fileType & 0x8000) != 0;}

    final int getFlags() { return this.fileType;}

    NameMapper unescaper = NameMapper.identityMapper;

    /**
     * Names are unescaped with the Unicode mapper only for versions from ENHANCED_TEXT_MIN up to,
     * but not including, ENHANCED_TEXT_LIMIT, and not when the setting disables it.
     */
    public final void applyOptions(final DxfVersion version) {
        if (!NO_ENHANCED_TEXT) {
            if (version.isAtLeast(DxfVersion.ENHANCED_TEXT_MIN) && !version.isAtLeast(DxfVersion.ENHANCED_TEXT_LIMIT)) {
                unescaper = NameMapper.unicodeMapper;
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        // Never returns; the return type only lets callers write "throw sneakyThrow(...)".
        throw (T) t;
    }
}
