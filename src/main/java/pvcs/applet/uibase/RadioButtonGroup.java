/*
 * Maps int values to the checkboxes of one CheckboxGroup and back, so callers can read and set a
 * radio selection as a number.
 */
package pvcs.applet.uibase;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Hashtable;

class RadioButtonGroup {

	protected transient Hashtable m_valueToCb;
	protected transient Hashtable m_cbToValue;
	protected transient CheckboxGroup m_cbg;

	public RadioButtonGroup(Checkbox checkbox[], int values[]) {

		m_valueToCb = new Hashtable(29);
		m_cbToValue = new Hashtable(29);

		// The arrays are paired by index. If a value repeats, the later checkbox wins in the value
		// map.
		for (int i = 0; i < checkbox.length; i++) {
			Integer value = new Integer(values[i]);
			m_valueToCb.put(value, checkbox[i]);
			m_cbToValue.put(checkbox[i], value);
		}

		// The group is taken from the first checkbox, so every checkbox is expected to share it.
		m_cbg = checkbox[0].getCheckboxGroup();
	}

	public int getSelection() {
		Checkbox cb = m_cbg.getSelectedCheckbox();
		Integer i = (Integer) m_cbToValue.get(cb);
		// A NullPointerException is thrown if no checkbox is selected or the selected one is
		// unmapped.
		return i.intValue();
	}

	public void setSelection(int i) {
		Integer key = new Integer(i);
		// An unknown value yields null, which deselects the whole group.
		Checkbox cb = (Checkbox) m_valueToCb.get(key);
		m_cbg.setSelectedCheckbox(cb);
	}

}
