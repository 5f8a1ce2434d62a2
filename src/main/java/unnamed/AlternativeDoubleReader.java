/*
 * Parses floating-point group values written with a decimal comma, rewriting them before the
 * inherited number parser sees them.
 */
package unnamed;

final class AlternativeDoubleReader extends ValueReader {

  private DxfReader2 owner;

  private AlternativeDoubleReader(DxfReader2 owner) {
    super(owner, (byte) 0);
    this.owner = owner;

  }

  AlternativeDoubleReader(DxfReader2 owner, byte unused) {
    this(owner);
  }

  @Override
  final double readDouble() throws DxfFileException {
    if (DxfGroupType.forCode(groupCode).getTypeCode() == 4) {
      String text = getText().trim();
      // For example, " 3,25 " is trimmed to "3,25" and becomes "3.25". Groups whose type code is
      // not 4 fail with a format error instead.
      text = text.replace(',', '.');
      return parseDouble(text);
    }
    throw new DxfFileException("err!Format", owner.counter);
  }
}
