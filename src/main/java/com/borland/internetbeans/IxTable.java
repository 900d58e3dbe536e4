/*
 * Renders a TableModel as an HTML table, paging rows by a start row and row count. It can also
 * adapt its columns and row styles from table markup merged in through mergeBody. Columns map view
 * positions to model indexes, and render prepares them first, opening a data set and building one
 * column per model column when none exist. The element body is a thead followed by a tbody, with
 * cells drawn by per-column or class-based renderers and row tags taken cyclically from the header
 * and body row renderers. Setting a different model or a data set clears the columns.
 */
package com.borland.internetbeans;

import com.borland.dbswing.DBTableModel;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetException;
import com.borland.jb.io.InputStreamToByteArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class IxTable
    extends IxComponent
    implements DataSetAware {
  /**
   * Keyed by the value's exact class; the null key holds the fallback renderer used when no class
   * entry matches.
   */
  private Map renderers;
  /**
   * View-ordered columns, each naming a model index; an empty array means none are set up yet, and
   * prepareColumns then builds defaults.
   */
  private IxTableColumn[] columns;
  /**
   * Row renderers used cyclically: the nth tr emitted in the body takes entry n modulo the array
   * length.
   */
  private IxTableRow[] bodyRows;
  /**
   * Header counterpart of bodyRows, cycled the same way in renderHead.
   */
  private IxTableRow[] headerRows;
  /**
   * Header renderer for columns that have none of their own.
   */
  private IxTableCell headerCell;

  private boolean adaptFormat;
  private boolean autoHeadingMatch;

  /**
   * These static accessors let the replicant classes reach the private columns and apply methods.
   */
  static IxTableColumn[] getColumns(IxTable table) {
    return table.columns;
  }

  static void setHeaderReplicants(IxTable table,
                                  IxTable$HeaderReplicant[] replicants) {
    table.applyHeaderReplicants(replicants);
  }

  static void setCellReplicants(IxTable table,
                                IxTable$CellReplicant[] replicants) {
    table.applyCellReplicants(replicants);
  }

  /**
   * A count of zero emits no tbody at all. Row styles are picked modulo the number of body rows;
   * with none, rows are plain.
   */
  private void renderBody(OutputWrapper out, int startRow, int count,
                          int columnCount) {
    if (count == 0) {
      return;
    }
    IxTableRow[] bodyRows = this.bodyRows.length > 0 ? this.bodyRows :
        new IxTableRow[] {new IxTableRow()};

    // Locate and clone renderers for the columns
    CellRenderer[] columnRenderers = new CellRenderer[columnCount];
    for (int ii = 0; ii < columnCount; ii++) {
      CellRenderer renderer = this.columns[ii].getCellRenderer();
      // Renderer choice is the column override, then the class of the model value in row 0 (not
      // startRow), then the null-key default. The lookup uses the exact class, so a subclass of a
      // registered class gets the default, and so does a model without rows.
      if (renderer == null) {
        try {
          Object value = getModel().getRowCount() > 0 ? getValueAt(0, ii) : null;
          renderer = (CellRenderer) renderers.get(value.getClass());
        }
        catch (NullPointerException npe) {
          // null value -> null class -> fall through
        }
        if (renderer == null) {
          renderer = (CellRenderer) renderers.get(null);
        }
      }
      // Each column works on its own clone, so the column attributes below and the per-row values
      // set by getCellRenderable never touch the shared registered renderer.
      renderer = renderer.cloneRenderer();
      Map columnAttributes = this.columns[ii].getCellAttributes();
      if (columnAttributes != null) {
        try {
          IxComponent component = (IxComponent) renderer;
          for (Iterator attIt = columnAttributes.keySet().iterator();
               attIt.hasNext(); ) {
            String key = (String) attIt.next();
            component.setAttribute(key, (String) columnAttributes.get(key));
          }
        }
        catch (ClassCastException cce) {
          // renderers that are not components keep their own attributes
        }
      }
      columnRenderers[ii] = renderer;
    }

    out.output("<tbody>");
    int rowOffset = 0;
    for (int rr = 0; rr < count; rr++) {
      for (int cc = 0; cc < columnCount; cc++) {
        // A column marked startsRow, other than the first, closes the current tr and opens the
        // next, so one model row can span several tr elements. With startsRow on columns 0 and 2
        // of 4 and two body row styles, each model row emits two tr tags styled A then B. The
        // offset keeps running into the next model row.
        boolean startsRow = this.columns[cc].isStartsRow();
        if (cc > 0 && startsRow) {
          bodyRows[(rowOffset++) % bodyRows.length].renderEndTag(out);
        }
        if (cc == 0 || startsRow) {
          bodyRows[rowOffset % bodyRows.length].render(out);
        }
        CellRenderer renderer = columnRenderers[cc];
        Object value = getValueAt(startRow + rr, cc);
        Renderable cell =
            renderer.getCellRenderable(this, value, startRow + rr, cc);
        cell.render(out);
      }
      bodyRows[(rowOffset++) % bodyRows.length].renderEndTag(out);
    }
    out.output("</tbody>");
  }

  /**
   * Mirrors the row splitting of renderBody, drawing one header cell per column from its header
   * value with row index 0.
   */
  private void renderHead(OutputWrapper out, int columnCount) {
    out.output("<thead>");
    int rowOffset = 0;
    for (int cc = 0; cc < columnCount; cc++) {
      boolean startsRow = this.columns[cc].isStartsRow();
      if (cc > 0 && startsRow) {
        headerRows[(rowOffset++) % headerRows.length].renderEndTag(out);
      }
      if (cc == 0 || startsRow) {
        headerRows[rowOffset % headerRows.length].render(out);
      }
      CellRenderer renderer = this.columns[cc].getHeaderRenderer();
      if (renderer == null) {
        renderer = headerCell;
      }
      renderer.getCellRenderable(this, this.columns[cc].getHeaderValue(), 0,
                                 cc).render(out);
    }
    headerRows[(rowOffset++) % headerRows.length].renderEndTag(out);
    out.output("</thead>");
  }

  /**
   * A null array yields an empty set of renderers.
   */
  protected IxTableRow[] createRowRenderers(Map[] attributes) {
    if (attributes == null) {
      attributes = new Map[0];
    }
    IxTableRow[] ren = new IxTableRow[attributes.length];
    for (int ii = 0; ii < attributes.length; ii++) {
      ren[ii] = new IxTableRow(attributes[ii]);
    }
    return ren;
  }

  /**
   * A null array yields an empty set of renderers, one per style otherwise.
   */
  protected IxTableRow[] createRowRenderers(String[] styles) {
    if (styles == null) {
      styles = new String[0];
    }
    IxTableRow[] ren = new IxTableRow[styles.length];
    for (int ii = 0; ii < styles.length; ii++) {
      ren[ii] = new IxTableRow(styles[ii]);
    }
    return ren;
  }

  public CellRenderer getDefaultRenderer(Class columnClass) {
    return (CellRenderer) renderers.get(columnClass);
  }

  /**
   * A null renderer removes the class's entry, so that class then gets the null-key default.
   */
  public void setDefaultRenderer(Class columnClass, CellRenderer renderer) {
    if (renderer == null) {
      renderers.remove(columnClass);
    }
    else {
      renderers.put(columnClass, renderer);
    }
  }

  /**
   * Pairs replicants with columns by position; any beyond the shorter of the two are ignored.
   */
  private void applyCellReplicants(IxTable$CellReplicant[] replicants) {
    for (int ii = 0; ii < columns.length && ii < replicants.length; ii++) {
      columns[ii].setCellAttributes(replicants[ii].attributes);
      columns[ii].setStartsRow(replicants[ii].startsRow);
    }
  }

  /**
   * Rebuilds the columns from the markup headings. Each heading whose text matches a model column
   * name, once both are normalized, becomes a column for that model index, in heading order. The
   * column gets the trimmed heading as its header text and the heading cell's attributes on its
   * header renderer. Unmatched headings are dropped, and if none match, the columns end up empty
   * and prepareColumns later falls back to defaults. When two model names normalize alike, the
   * last index wins.
   */
  private void applyHeaderReplicants(IxTable$HeaderReplicant[] replicants) {
    if (getModel() == null || replicants.length == 0) {
      return;
    }
    // The data set is opened so the model can report its column names; if opening fails, the
    // existing columns are kept.
    if (dataSet != null && !dataSet.isOpen()) {
      try {
        dataSet.open();
      }
      catch (DataSetException ex) {
        ex.printStackTrace();
        return;
      }
    }
    Map fields = new HashMap();
    for (int ii = 0; ii < getModel().getColumnCount(); ii++) {
      fields.put(normalizeText(getModel().getColumnName(ii)), new Integer(ii));
    }
    columns = new IxTableColumn[0];
    for (int ii = 0; ii < replicants.length; ii++) {
      if (fields.containsKey(replicants[ii].fieldName)) {
        IxTableColumn column =
            new IxTableColumn( ( (Integer) fields.get(replicants[ii].
            fieldName)).intValue());
        column.setHeaderValue(replicants[ii].description);
        IxTableCell headerRenderer = new IxTableCell(replicants[ii].attributes, true);
        column.setHeaderRenderer(headerRenderer);
        addColumn(column);
      }
    }
  }

  /**
   * Keeps only letters and digits and upper-cases them, so "Last Name:" and "lastname" both become
   * "LASTNAME".
   */
  protected static String normalizeText(String in) {
    StringBuffer out = new StringBuffer(in.length());
    for (int ii = 0; ii < in.length(); ii++) {
      char chr = in.charAt(ii);
      if (Character.isLetterOrDigit(chr)) {
        out.append(chr);
      }
    }
    return out.toString().toUpperCase();
  }

  /**
   * Any index outside the array, negative included, yields null.
   */
  public IxTableColumn getColumn(int column) {
    try {
      return columns[column];
    }
    catch (ArrayIndexOutOfBoundsException oobe) {
      return null;   // ignore
    }
  }

  /**
   * If no column exists at the view index, the index is returned as is.
   */
  public int convertColumnIndexToModel(int viewColumnIndex) {
    try {
      return columns[viewColumnIndex].getModelIndex();
    }
    catch (ArrayIndexOutOfBoundsException oobe) {
    }
    catch (NullPointerException npe) {
    }
    return viewColumnIndex;
  }

  /**
   * The column is a view index, mapped to its model column first.
   */
  public Object getValueAt(int row, int column) {
    return getModel().getValueAt(row, convertColumnIndexToModel(column));
  }

  /**
   * The header defaults to the model's column name, and the first column added gets startsRow set
   * so rendering opens a tr there. The array is copied on every call.
   */
  public void addColumn(IxTableColumn column) {
    int modelIndex = column.getModelIndex();
    if (column.getHeaderValue() == null) {
      column.setHeaderValue(getModel().getColumnName(modelIndex));
    }
    if (columns.length == 0) {
      column.setStartsRow(true);
    }
    List colList = new ArrayList(Arrays.asList(columns));
    colList.add(column);
    columns = new IxTableColumn[colList.size()];
    colList.toArray(columns);
  }

  /**
   * Replaces any columns with one per model column in model order; with no model the columns are
   * left as they are.
   */
  public void createDefaultColumnsFromModel() {
    TableModel model = getModel();
    if (model != null) {
      columns = new IxTableColumn[0];
      // Create new columns from the data model info
      for (int ii = 0; ii < model.getColumnCount(); ii++) {
        IxTableColumn newColumn = new IxTableColumn(ii);
        addColumn(newColumn);
      }
    }
  }

  /**
   * Called from render; a failed open is only printed, and defaults are then built from the model
   * as it stands.
   */
  private void prepareColumns() {
    if (dataSet != null && !dataSet.isOpen()) {
      try {
        dataSet.open();
      }
      catch (DataSetException ex) {
        ex.printStackTrace();
      }
    }
    if (columns.length == 0) {
      createDefaultColumnsFromModel();
    }
  }

  protected TableModel createDefaultDataModel() {
    return new DefaultTableModel();
  }

  public boolean getAdaptFormat() {
    return adaptFormat;
  }

  public void setAdaptFormat(boolean value) {
    adaptFormat = value;
  }

  public boolean getAutoHeadingMatch() {
    return autoHeadingMatch;
  }

  public void setAutoHeadingMatch(boolean value) {
    autoHeadingMatch = value;
  }

  public void setRequestParameterValue(String value) {
    try {
      // A non-numeric value is ignored, and setStartRow ignores a negative one.
      setStartRow(Integer.parseInt(value));
    }
    catch (NumberFormatException nfe) {
    }
  }


  /** Data Model property */
  private TableModel model;

  public TableModel getModel() {
    return model;
  }

  public void setModel(TableModel value) {
    TableModel old = this.model;

    if (value == null) {
      throw new IllegalArgumentException("Cannot set a null TableModel");
    }
    // Setting the same model keeps the columns and data set; a different one clears both.
    if (value != old) {
      model = value;
      dataSet = null;
      columns = new IxTableColumn[0];
    }
  }

  public void setDataSet(DataSet value) {
    if (value != null) {
      DBTableModel model = new DBTableModel();
      model.setDataSet(value);
      setModel(model);
    }
    // This must follow setModel, which clears the data set; with null only the data set is cleared
    // and the model stays.
    dataSet = value;
  }

  private DataSet dataSet;

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setBodyRowStyles(String[] styles) {
    bodyRows = createRowRenderers(styles);
  }

  public void setBodyRowStyles(String csvStyles) {
    // Splits on commas and trims each style, so "odd, even" gives two styles; StringTokenizer
    // skips empty entries, so "a,,b" gives two and "" gives none.
    StringTokenizer tokens = new StringTokenizer(csvStyles, ",");
    String[] styles = new String[tokens.countTokens()];
    for (int ii = 0; ii < styles.length; ii++) {
      styles[ii] = tokens.nextToken().trim();
    }
    bodyRows = createRowRenderers(styles);
  }

  public String[] getBodyRowStyles() {
    String[] values = new String[bodyRows.length];
    for (int ii = 0; ii < bodyRows.length; ii++) {
      values[ii] = bodyRows[ii].getCssClass();
    }
    return values;
  }

  protected void setBodyRowAttributes(Map[] attributes) {
    bodyRows = createRowRenderers(attributes);
  }

  protected void setHeaderRowAttributes(Map[] attributes) {
    headerRows = createRowRenderers(attributes);
  }

  public void setHeaderCellStyle(String value) {
    headerCell.setCssClass(value);
  }

  public String getHeaderCellStyle() {
    return headerCell.getCssClass();
  }

  public void setHeaderRowStyle(String value) {
    for (int ii = 0; ii < headerRows.length; ii++) {
      headerRows[ii].setCssClass(value);
    }
  }

  public String getHeaderRowStyle() {
    // Reads only the first header row, while the setter above writes to all of them.
    return headerRows[0].getCssClass();
  }

  static final String CELLPADDING_ATTR = "cellpadding";

  public Length getCellPadding() {
    return getLengthAttribute(CELLPADDING_ATTR);
  }

  public void setCellPadding(Length value) {
    setAttribute(CELLPADDING_ATTR, value.toString());
  }

  static final String CELLSPACING_ATTR = "cellspacing";

  public Length getCellSpacing() {
    return getLengthAttribute(CELLSPACING_ATTR);
  }

  public void setCellSpacing(Length value) {
    setAttribute(CELLSPACING_ATTR, value.toString());
  }

  static final String BORDER_ATTR = "border";

  public void setBorder(int value) {
    setAttribute(BORDER_ATTR, String.valueOf(value));
  }

  public int getBorder() {
    // 1 is the value passed for an unset border.
    return getIntAttribute(BORDER_ATTR, 1);
  }

  static final String WIDTH_ATTR = "width";

  public Length getWidth() {
    return getLengthAttribute(WIDTH_ATTR);
  }

  public void setWidth(Length value) {
    setAttribute(WIDTH_ATTR, value.toString());
  }


  public static final int DEFAULT_ROW_COUNT = 20;
  private int rowCount = DEFAULT_ROW_COUNT;

  public void setRowCount(int rows) {
    // Non-positive counts are ignored.
    if (rows > 0) {
      rowCount = rows;
    }
  }

  public int getRowCount() {
    return rowCount;
  }

  private int startRow = 0;

  public void setStartRow(int startRow) {
    // Negative values are ignored.
    if (startRow >= 0) {
      this.startRow = startRow;
    }
  }

  public int getStartRow() {
    return startRow;
  }

  /** TupleTableName property */
  private String tupleTableName;

  public String getTupleTableName() {
    return tupleTableName;
  }

  public void setTupleTableName(String value) {
    tupleTableName = value;
  }

  /**
   * The clone reads from the named tuple table, else from the first table of a DataSetTupleModel,
   * else it keeps the copied model. Assigning the field bypasses setModel, so columns and data set
   * are not reset.
   */
  protected IxComponent cloneForTupleModel(TupleModel tuples) {
    IxTable component = (IxTable)super.cloneForTupleModel(tuples);
    String tableName = getTupleTableName();
    if (tableName != null) {
      component.model = tuples.getTable(tableName);
    }
    else if (tuples instanceof DataSetTupleModel) {
      component.model = tuples.getTable(0);
    }
    return component;
  }

  public void mergeBody(ParseUnit[] units, int firstIndex, int lastIndex) {
    // Nothing is read for an empty range or when both heading matching and format adapting are
    // off.
    if (lastIndex <= firstIndex ||
        !getAdaptFormat() && !getAutoHeadingMatch()) {
      return;
    }
    IxTable$FormatReplicant replicant = new IxTable$FormatReplicant(this, units, firstIndex,
        lastIndex);
    replicant.apply();
  }

  public void render(OutputWrapper out) {
    prepareColumns();
    super.render(out);
  }

  protected void assembleTagAttributes(OutputWrapper out) {
  }

  private static final String[] CLOSURE_TAGS = { "table" };

  protected String[] getClosureTags() {
    return CLOSURE_TAGS;
  }

  protected void assembleElementBody(OutputWrapper out) {
    int startRow = getStartRow();
    // Rows shown are capped by what remains after startRow: with 45 model rows, startRow 40 and
    // rowCount 20, 5 rows render.
    int rowCount = Math.min(getRowCount(),
                            getModel().getRowCount() - startRow);
    int colCount = columns.length;
    renderHead(out, colCount);
    renderBody(out, startRow, rowCount, colCount);
  }

  public static final String FOOTER_TAG = "tfoot";
  public static final String BODY_TAG = "tbody";
  public static final String HEADER_TAG = "thead";
  public static final String TAG_NAME = "table";

  protected String getElementType() {
    return TAG_NAME;
  }

  protected boolean isElementEmpty() {
    return false;
  }


  // convenience constructors
  public IxTable(Object[][] rowData, Object[] columnNames) {
    this(new ArrayTableModel(columnNames, rowData));
  }

  public IxTable(Vector rowData, Vector columnNames) {
    this(new VectorTableModel(columnNames, rowData));
  }

  /**
   * DefaultTableModel takes the row count first, hence the swapped arguments.
   */
  public IxTable(int numColumns, int numRows) {
    this(new DefaultTableModel(numRows, numColumns));
  }

  /**
   * Heading matching and format adapting both start on; a null model is replaced by
   * createDefaultDataModel because setModel rejects null.
   */
  public IxTable(TableModel model) {
    autoHeadingMatch = true;
    adaptFormat = true;
    headerCell = new IxTableCell(true);
    headerRows = new IxTableRow[] {
                 new IxTableRow()};
    bodyRows = new IxTableRow[] {
               new IxTableRow()};
    columns = new IxTableColumn[0];
    renderers = new HashMap();

    renderers.put(String.class, new IxTableCell());
    renderers.put(InputStream.class, new IxTableCell$Image());
    renderers.put(InputStreamToByteArray.class, new IxTableCell$Image());

    // The null key serves values with no registered class, including null values.
    renderers.put(null, new IxTableCell());

    if (model == null) {
      model = createDefaultDataModel();
    }
    setModel(model);
  }

  public IxTable() {
    this(null);
  }
}
