/*
 * Decodes byte ranges into strings with a named Java charset. Unmappable input becomes "?". Both
 * decode and toString lock on the decoder, because one CharsetDecoder cannot serve several threads
 * at once.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * Unicode mapper using a Charset.
 */
public final class CharsetUnicodeMapper implements Unicode.UnicodeMapper {

    private final CharsetEncoder encoder;

    private final CharsetDecoder decoder;

    public CharsetUnicodeMapper(final String charsetName_) {
        // Charset.forName throws for an unknown or illegal name, so construction fails instead of
        // giving a mapper that cannot decode.
        final Charset charset = Charset.forName(charsetName_);
        this.encoder = charset.newEncoder();
        this.decoder = charset.newDecoder();
        this.encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        this.decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.decoder.replaceWith("?");
    }

    public String decode(final byte[] buf_, final int offs_, final int len_) {
        try {
            synchronized ( this.decoder ) {
                return this.decoder.decode(ByteBuffer.wrap(buf_, offs_, len_)).toString();
            }
        }
        catch ( CharacterCodingException ex ) {
            // Reached for malformed input, because only unmappable characters were set to REPLACE
            // and malformed input is still reported; the marker string is returned in place of a
            // decoded text.
            return "?<UNSUPPORTED ENCODING>?";
        }
    }

    public boolean isUsable() {
        return true;
    }

    @Override
    public String toString() {
        synchronized ( this.decoder ) {
            return this.decoder.charset().toString();
        }
    }
}
