package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
  * Creates a simple text window.
  *
  */
public class DummyView extends Component
{
	String m_text;

	/**
	  * Constructor for DummyView initializes the text that will be displayed.
	  *
	  * @param a_text The text to display.
	  */
	public DummyView(String a_text)
	{
		m_text = a_text;
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		int width = size.width;
		int height = size.height;

		g.setColor(Color.lightGray);
		// The fill is one pixel smaller than the component; the border drawn next covers the
		// remaining edge.
		g.fillRect(0, 0, width - 1, height - 1);
		g.setColor(Color.black);
		g.drawRect(0, 0, width - 1, height - 1);

		StringPainter textPainter = new StringPainter();
		textPainter.setFont(Common.font());
		textPainter.setJustification(0);
		textPainter.setString(m_text);
		// Text is inset by one pixel on every side so it does not overwrite the border.
		textPainter.setBounds(1, 1, width - 2, height - 2);
		textPainter.paint(g);
	}
}
