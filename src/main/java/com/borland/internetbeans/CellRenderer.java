package com.borland.internetbeans;

/**
 * Produces renderables for individual table cells.
 */
public interface CellRenderer {
  /**
   * Gets cell renderable to use for the specified location.
   */
  Renderable getCellRenderable(IxTable table, Object cellData, int row, int col);

  /**
   * Returns a copy of this factory.
   */
  CellRenderer cloneRenderer();

}
