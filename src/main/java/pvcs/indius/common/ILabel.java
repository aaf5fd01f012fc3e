package pvcs.indius.common;

/**
 * Label field drawn with the common font.
 */
public class ILabel extends StringField {
  /** Initializes an <code>ILabel</code>.
  *    Preferred size is 16 pixels wider and 8 pixels higher than the text.
  */
  public ILabel(String text) {
    // Justification 5 is passed as is to the string painter.
    this(text, 5);
  }

  /** Initializes an <code>ILabel</code>.
  *    Preferred size is 16 pixels wider and 8 pixels higher than the text.
  */
  public ILabel(String text, int justification) {
    setFont(Common.font());
    setText(text);
    m_stringPainter.setJustification(justification);
  }

  /** Returns the preferred width of the field. */
  public int getPreferredWidth() {
    // 8 pixels of margin on each side of the text.
    return 8 + (getFontMetrics(getFont())).stringWidth(getText()) + 8;
  }

  /** Returns the preferred height of the field. */
  public int getPreferredHeight() {
    // Font height plus 4 pixels above and below.
    return (getFontMetrics(getFont())).getHeight() + 4 + 4;
  }
}
