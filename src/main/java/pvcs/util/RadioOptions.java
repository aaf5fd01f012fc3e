package pvcs.util;

import pvcs.i18n.I18n;

/**
 * This class serves to handle the state of a group of
 * selectable options where only one can be selected at a time.<br>
 * The <code>RadioOptions</code> object presents sequential numbers
 * for the options starting with 1 for the first in the group.
 *
 */
public class RadioOptions
{
  /**
   * Options are numbered from 1 to m_OptionCount; m_SelectedOption always stays in that range.
   */
  int m_OptionCount;
  int m_SelectedOption;

  /**
   * This constructor creates <code>RadioOptions</code> with the specified
   * number of options starting with the first of them as the selected
   * option.
   *
   * @param numOptions Number of choices to initialize
   * @exception NumberFormatException Subclass of <code>IllegalArgumentException</code>
   *    applicable to situation where integer paramter is out of range.
   */
  public RadioOptions(int numOptions) throws NumberFormatException {
    super();
    // Zero or negative counts are rejected before any state is set.
    if (numOptions <= 0)
      throw new NumberFormatException(
        I18n.getStr(this, "INVALID_NUMBER_OF_OPTIONS",
        "numOptions value is zero or negative"));
    m_OptionCount = numOptions;
    m_SelectedOption = 1;
  }

  /**
   * This constructor creates <code>RadioOptions</code> with the specified
   * number of options starting with <code>defaultOption</code> as the selected
   * option.
   *
   * @param numOptions Number of choices to initialize
   * @param defaultOption Default selection
   * @exception NumberFormatException Subclass of <code>IllegalArgumentException</code>
   *    applicable to situation where integer paramter is out of range.
   */
  public RadioOptions(int numOptions, int defaultOption) throws NumberFormatException {
    super();
    if (numOptions <= 0)
      throw new NumberFormatException(
        I18n.getStr(this, "INVALID_NUMBER_OF_OPTIONS",
        "numOptions value is zero or negative"));
    m_OptionCount = numOptions;
    // The default must lie in 1..numOptions; example: with 3 options, 0 and 4 are rejected.
    if (defaultOption < 1 || defaultOption > m_OptionCount)
      throw new NumberFormatException(
        I18n.getStr(this, "DEFAULT_OPTION_OUT_OF_RANGE",
        "defaultOption value out of range"));
    m_SelectedOption = defaultOption;
  }

  /**
   * This method creates a <code>String</code> representation of the
   * selection.
   *
   * @return String
   */
  public String toString() {
    // Renders as "2 of 3"; the connecting text is localised through I18n.
    return (new Integer(m_SelectedOption).toString() +
            I18n.getStr(this, "OF_STRING", " of ") +
            new Integer(m_OptionCount).toString());
  }

  /**
   * This method returns the selected option number.
   *
   * @return int
   */
  public int get() {
    return m_SelectedOption;
  }

  /**
   * This method sets the selected option.
   *
   * @param selectedOption int
   * @exception NumberFormatException Subclass of <code>IllegalArgumentException</code>
   *    applicable to situation where ineteger paramter is out of range.
   */
  public void set(int selectedOption) throws NumberFormatException {
    // An out-of-range value throws and leaves the current selection unchanged.
    if (selectedOption < 1 || selectedOption > m_OptionCount)
      throw new NumberFormatException(
        I18n.getStr(this, "DEFAULT_OPTION_OUT_OF_RANGE",
        "defaultOption value out of range"));
    m_SelectedOption = selectedOption;
  }

} // End of Class RadioOptions
