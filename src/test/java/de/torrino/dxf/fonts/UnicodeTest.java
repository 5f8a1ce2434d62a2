package de.torrino.dxf.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.CodePage;

public class UnicodeTest {

    @Test
    public void codePagesDecodeTheirBytes() {
        byte[] euroDegree = {(byte) 0x80, (byte) 0xB0};
        assertEquals("\u20ac\u00b0", CodePage.forName("windows-1252", null).getMapper().decode(euroDegree, 0, 2));
        assertEquals("\u00c7\u2591", CodePage.forName("DOS437", null).getMapper().decode(euroDegree, 0, 2));
        // a name Java knows but the table does not list still gets a code page
        assertEquals("\u0401", CodePage.forName("KOI8-R", null).getMapper().decode(new byte[] {(byte) 0xB3}, 0, 1));
        assertSame(CodePage.CP437, CodePage.forName("no-such-codepage", CodePage.CP437));
    }

    @Test
    public void escapesAreDecoded() {
        assertEquals("25\u00b0C \u00d8", Unicode.unescape("25\\U+00B0C \\U+00d8"));
        // \M+1 is Shift-JIS: 0x82A0 is HIRAGANA A
        assertEquals("x\u3042y", Unicode.unescape("x\\M+182A0y"));
        // anything not a complete escape stays as it is
        assertEquals("\\U+00G0 \\u+00B0 \\U+12", Unicode.unescape("\\U+00G0 \\u+00B0 \\U+12"));
    }
}
