package pvcs.indius.common;

import java.awt.Dimension;

import pvcs.util.IndiusArray;

/**
 * Horizontal bar of buttons with spacer columns between them, built once in addNotify.
 */
public class ButtonBar extends ILayoutContainer {
	int m_justification;
	boolean m_uniformWidths;
	int m_uniformWidth;
	int m_spacing;
	IndiusArray m_buttons;

	/**
	 * Constructor for the ButtonBar object
	 */
	public ButtonBar(int justification, boolean uniformWidths, int spacing) {
		m_justification = justification;
		m_uniformWidths = uniformWidths;
		m_uniformWidth = 0;
		m_spacing = spacing;
		m_buttons = new IndiusArray();

		int rowHeight = 10;
		ILayout layout = new ILayout(this);
		layout.setRowHeight(0, rowHeight, 2);
	}

	/**
	 * Sets the spacing attribute of the ButtonBar object
	 *
	 * @param spacing  The new spacing value
	 */
	public void setSpacing(int spacing) {
		m_spacing = spacing;
	}

	/**
	 * Sets the justification attribute of the ButtonBar object
	 *
	 * @param justification  The new justification value
	 */
	public void setJustification(int justification) {
		m_justification = justification;
	}

	/**
	 * Sets the uniformWidths attribute of the ButtonBar object
	 */
	public void setUniformWidths() {
		m_uniformWidths = true;
	}

	/**
	 * Sets the variableWidths attribute of the ButtonBar object
	 */
	public void setVariableWidths() {
		m_uniformWidths = false;
	}

	/**
	 * Adds a feature to the Button attribute of the ButtonBar object
	 *
	 * @param button  The feature to be added to the Button attribute
	 */
	public void addButton(IButton button) {
		m_buttons.addElement(button);

		m_uniformWidth = Math.max(m_uniformWidth, button.getPreferredWidth());
	}

	/**
	 * Gets the preferredHeight attribute of the ButtonBar object
	 *
	 * @return   The preferredHeight value
	 */
	public int getPreferredHeight() {
		return IButton.getPreferredHeight();
	}

	/**
	 * Gets the preferredWidth attribute of the ButtonBar object
	 *
	 * @return   The preferredWidth value
	 */
	public int getPreferredWidth() {
		int n = m_buttons.size();

		if (m_uniformWidths) {
			// With no buttons this gives -spacing, so the result can be negative.
			return n * m_uniformWidth + (n - 1) * m_spacing;
		}

		int width = 0;

		for (int i = 0; i < n; ++i) {
			IButton button = (IButton)(m_buttons.getValue(i));
			width += button.getPreferredWidth();
			if (i < n - 1) {
				width += m_spacing;
			}
		}

		return width;
	}

	/**
	 * Lays out the buttons before the bar is shown
	 */
	public void addNotify() {
		ILayout layout = (ILayout)getLayout();

		int column = 0;

		// justification 5 gets a stretching leading column
		if (m_justification == 5) {
			// Justification 5 adds a stretching leading spacer that pushes the buttons to the
			// right.
			layout.add(0, column++, 10, 2, null, null);
		}

		for (int i = 0, n = m_buttons.size(); i < n; ++i) {
			IButton button = (IButton)(m_buttons.getValue(i));
			int width =
					m_uniformWidths ? m_uniformWidth : button.getPreferredWidth();
			layout.add(0, column++, width, 0, button, null);
			if (i < n - 1) {
				layout.add(0, column++, m_spacing, 0, null, null);
			}
		}
		
		// Columns must exist before the base addNotify lays out; calling addNotify again would add
		// duplicate columns.
		super.addNotify();
	}

	/**
	 * Gets the minimumSize attribute of the ButtonBar object
	 *
	 * @return   The minimumSize value
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Gets the preferredSize attribute of the ButtonBar object
	 *
	 * @return   The preferredSize value
	 */
	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), getPreferredHeight());
	}
}
