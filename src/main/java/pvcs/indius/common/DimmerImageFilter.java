package pvcs.indius.common;

import java.awt.image.RGBImageFilter;

/**
 * Shifts the brightness of every pixel: each colour component moves by the given amount
 * (negative darkens, positive lightens), held within 0..255. Transparency is kept.
 */
public class DimmerImageFilter extends RGBImageFilter {
  int m_amount;

  public DimmerImageFilter(int amount) {
    m_amount = amount;
    // The result depends on the colour alone, so an indexed colour model is filtered once.
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    int alpha = rgb & 0xff000000;
    int red = shift((rgb >> 16) & 0xff);
    int green = shift((rgb >> 8) & 0xff);
    int blue = shift(rgb & 0xff);
    return alpha | (red << 16) | (green << 8) | blue;
  }

  private int shift(int component) {
    return Math.max(0, Math.min(255, component + m_amount));
  }
}
