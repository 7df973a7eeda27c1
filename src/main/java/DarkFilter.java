/*
 * Halves the red, green and blue of each pixel while keeping alpha, e.g. 0xFF804020 becomes
 * 0xFF402010.
 */
import java.awt.image.RGBImageFilter;

//カードを黒っぽくするフィルタ
public class DarkFilter extends RGBImageFilter {

  public DarkFilter() {
    canFilterIndexColorModel = true;   //GIFのパレットを直接変換
  }

  //各色を半分の明るさに(透明度はそのまま)
  public int filterRGB(int x, int y, int rgb) {
    return (rgb & 0xff000000) | ((rgb >> 1) & 0x7f7f7f);
  }

}
