/*
 * Holds five constant byte arrays as interface fields, which Java makes public, static and final.
 * The arrays themselves stay mutable, so code that uses them must not write into their elements.
 */
package unnamed;

/**
 * All known binary DXF file signatures.
 */
public interface DxfSignatures
{
	// @formatter:off
	byte[] binarySignature = {
		// 'AutoCAD Binary DXF\r\n' 1a 0
		'A','u','t','o','C','A','D',' ','B','i','n','a','r','y',' ','D','X','F', '\r','\n',0x1a,'\0'
	};
	byte[] shapes10Signature = {
		'A','u','t','o','C','A','D','-','8','6',' ','s','h','a','p','e','s',' ','1','.','0','\r','\n',0x1a
	};
	byte[] shapes11Signature = {
		'A','u','t','o','C','A','D','-','8','6',' ','s','h','a','p','e','s',' ','1','.','1','\r','\n',0x1a
	};
	byte[] bigfontSignature = {
		'A','u','t','o','C','A','D','-','8','6',' ','b','i','g','f','o','n','t',' ','1','.','0','\r','\n',0x1a,0x08,0x00
	};
	byte[] unifontSignature = {
		'A','u','t','o','C','A','D','-','8','6',' ','u','n','i','f','o','n','t',' ','1','.','0','\r','\n',0x1a
	};
	// @formatter:on
}
