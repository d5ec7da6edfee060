/*
 * Holds a layout's edges, size, visibility, flags and two entry lists; a new instance starts with
 * width 1024 and empty lists.
 */
import java.util.ArrayList;
import java.util.List;

class LayoutSettings {
  public int left;
  public int top;
  public int right;
  public boolean visible;
  public int bottom;
  public int width;
  public List entriesB;
  public int height;
  public List entriesA;
  public int flags;

  public LayoutSettings() {
    this.width = 1024;
    this.entriesA = new ArrayList();
    this.entriesB = new ArrayList();
  }

  public int defaultSize = 1024;
}
