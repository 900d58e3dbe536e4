package com.borland.internetbeans;

import java.io.InputStream;

/**
 * Image cell renderer for stream values.
 */
public class IxTableCell$Image
    extends IxTableCell {
  public Renderable getCellRenderable(IxTable table, Object value, int row,
                                      int column) {
    // The stream is handed to ImageServer, and the cell body becomes an img whose src is the
    // server path followed by the returned id. Other values render as plain cells.
    if (value instanceof InputStream) {
      int id = ImageServer.cacheImage((InputStream) value);
      this.value = "<img src=\"" + ImageServer.getPath() + id + "\" />";
    }
    else {
      super.getCellRenderable(table, value, row, column);
    }
    return this;
  }
}
