package pvcs.gui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Hashtable;

/**
 * This class creates a wrapper around a radio button group that
 * links the Checkbox to a CheckboxGroup and ties an integer value
 * to each Checkbox in the group.  For example, in a group of
 * "Newspaper", "TV", and "Radio" Checkboxes, each Checkbox would be
 * tied to an integer value to identify that selection.  This manager
 * makes that easier by tieing those values to the radio buttons and
 * a single functional group.
 */
public class RadioButtonGroup
{
	/** The tranient Hashtable for holding the Checkbox objects. */
	protected transient Hashtable m_valueToCb = new Hashtable(29);
	/** The tranient Hashtable for holding the integer values. */
	protected transient Hashtable m_cbToValue = new Hashtable(29);
	/** The checkbox group for this class. */
	protected transient CheckboxGroup m_cbg;

	/**
	 * Constructor, creates a radio button group manager and links
	 * the checkboxes to the values
	 * @param checkboxes the checkboxes to add to the group manager
	 * @param values the list of values associated with the checkboxes
	 */
	public RadioButtonGroup(Checkbox[] checkboxes, int[] values)
	{
		super();

		Integer valTmp;
		// Both arrays must be the same length and values unique; a repeated value keeps only the
		// last checkbox.
		for(int i = 0; i < checkboxes.length; i++)
		{
			valTmp = new Integer(values[i]);
			m_valueToCb.put(valTmp, checkboxes[i]);
			m_cbToValue.put(checkboxes[i], valTmp);
		}

		// All checkboxes are assumed to be in the same group as the first; an empty array throws.
		m_cbg = checkboxes[0].getCheckboxGroup();
	}

	/**
	 * Returns the integer value associated with the value
	 * of the selected checkbox
	 */
	public int getSelection()
	{
		Checkbox tmpCb = m_cbg.getSelectedCheckbox();
		// With no selection or an unmapped checkbox, tmpVal is null and intValue throws.
		Integer tmpVal = (Integer)m_cbToValue.get(tmpCb);
		return tmpVal.intValue();
	}

	/**
	 * Sets the selected checkbox to the desired value
	 */
	public void setSelection(int value)
	{
		Integer tmpVal = new Integer(value);
		// An unknown value gives null, which clears the selection in the group.
		Checkbox tmpCb = (Checkbox)m_valueToCb.get(tmpVal);
		m_cbg.setSelectedCheckbox(tmpCb);
	}
}
