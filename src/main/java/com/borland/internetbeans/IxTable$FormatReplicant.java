/*
 * Parses a range of HTML table markup into rows and cells, then copies what it found onto the
 * owning IxTable. The constructor runs readCells, which walks the units once: it opens a row on
 * each tr start and a cell on each td or th start, and feeds loose text into the open cell. apply
 * must run afterwards. It counts the leading header rows and turns their cells into header
 * replicants for column matching. When adapt-format is on, it also hands row attributes and
 * per-column body cell replicants to the table.
 */
package com.borland.internetbeans;

import java.util.ArrayList;
import java.util.Map;

public class IxTable$FormatReplicant {
  final IxTable table;
  private int headerRowCount;
  private ArrayList bodyCells;
  private ArrayList headerReplicants;
  /**
   * Set by the first thead start tag; any later thead start stops reading.
   */
  private boolean theadSeen;

  /**
   * Starts at OUT_OF_HEAD_STATE and is IN_HEAD_STATE only between a thead start tag and its end
   * tag, which marks rows opened there as header rows.
   */
  private int theadState;
  private static final int UNSET_STATE = -1;
  private static final int NO_HEAD_STATE = 0;
  private static final int IN_HEAD_STATE = 1;
  private static final int OUT_OF_HEAD_STATE = Integer.MAX_VALUE;

  private IxTable$FormatReplicant$Cell currentCell;
  private IxTable$FormatReplicant$Row currentRow;
  private ArrayList rows;

  protected void addCellText(String value) {
    if (currentCell == null) {
      // Whitespace-only text between tags is dropped so it opens no cell; other stray text opens a
      // plain td cell.
      if (value.trim().length() == 0) {
        return;
      }
      addCell(false);
    }
    currentCell.addText(value);
  }

  protected IxTable$FormatReplicant$Cell addCell(boolean isHeader) {
    // A cell with no open row, such as a td before any tr or after a closing tr, opens a row
    // itself, flagged like the cell.
    if (currentRow == null) {
      addRow(isHeader);
    }
    currentCell = new IxTable$FormatReplicant$Cell(null);
    currentCell.isHeader = isHeader;
    currentRow.addCell(currentCell);
    return currentCell;
  }

  protected IxTable$FormatReplicant$Row addRow(boolean isHeader) {
    currentCell = null;
    currentRow = new IxTable$FormatReplicant$Row(null);
    currentRow.isHeader = isHeader;
    rows.add(currentRow);
    return currentRow;
  }

  protected void readCells(ParseUnit[] units, int startIndex, int endIndex) {
    for (int ii = startIndex; ii < endIndex; ii++) {
      ParseUnit unit = units[ii];
      String tagName = unit.getTagName();
      if (tagName == null) {
        if (!unit.isComment()) {
          addCellText(unit.toString());
        }
      }
      else if (tagName.equals(IxTable.HEADER_TAG)) {
        if (unit.isStartTag()) {
          // Only one thead is read: a second start tag, or one seen while still inside a head,
          // stops reading the rest of the range.
          if (theadState != OUT_OF_HEAD_STATE || theadSeen) {
            break;
          }
          theadState = IN_HEAD_STATE;
          theadSeen = true;
        }
        else {
          theadState = OUT_OF_HEAD_STATE;
        }
      }
      else if (tagName.equals("tr")) {
        if (unit.isStartTag()) {
          addRow(theadState == IN_HEAD_STATE);
          currentRow.attributes = unit.getAttributes();
        }
        else {
          currentRow = null;
        }
      }
      else if (tagName.equals(IxTableCell.TAG_NAME)) {
        if (unit.isStartTag()) {
          addCell(false);
          currentCell.attributes = unit.getAttributes();
        }
        else {
          currentCell = null;
        }
      }
      else if (tagName.equals(IxTableCell.HEADER_TAG)) {
        if (unit.isStartTag()) {
          addCell(true);
          currentCell.attributes = unit.getAttributes();
        }
        else {
          currentCell = null;
        }
      }
    }
  }

  /**
   * Walks the cells of the body rows in order, taking one per table column. With 3 columns and
   * body rows of 2 and 2 cells, this yields row 0 cells 0 and 1 and row 1 cell 0, and the first
   * cell of each row is marked as starting a row. Rows with no cells are skipped, the walk stops
   * early when rows run out, and it needs at least one body row.
   */
  protected void processBodyRows() {
    int rowIndex = headerRowCount;
    int cellIndex = 0;
    IxTable$FormatReplicant$Row row = (IxTable$FormatReplicant$Row)rows.get(rowIndex);
    for (int ii = 0; ii < IxTable.getColumns(table).length; ii++) {
      if (cellIndex >= row.cells.size()) {
        rowIndex++;
        if (rowIndex >= rows.size()) {
          return;
        }
        row = (IxTable$FormatReplicant$Row)rows.get(rowIndex);
        cellIndex = 0;
      }
      IxTable$FormatReplicant$Cell cell  = (IxTable$FormatReplicant$Cell)row.cells.get(cellIndex);
      bodyCells.add(new IxTable$CellReplicant(cell.attributes, cellIndex == 0));
      cellIndex++;
    }
  }

  /**
   * Returns the index of the first row that is neither a header row nor covered by a rowspan from
   * a header row, or the row count if there is none. For example, a cell with rowspan 2 in header
   * row 0 makes row 1 count as a header too, so a plain row 2 gives 2. A missing or non-numeric
   * rowspan leaves the span unchanged.
   */
  protected int processHeaderRows() {
    int rowSpan = 1;
    for (int ii = 0; ii < rows.size(); ii++) {
      IxTable$FormatReplicant$Row row = (IxTable$FormatReplicant$Row)rows.get(ii);
      if (rowSpan > 1) {
        rowSpan--;
      }
      else if (!row.isHeader) {
        return ii;
      }
      for (int cc = 0; cc < row.cells.size(); cc++) {
        IxTable$FormatReplicant$Cell cell = (IxTable$FormatReplicant$Cell)row.cells.get(cc);
        try {
          rowSpan = Math.max(rowSpan,
              Integer.parseInt((String)cell.attributes.get(IxTableCell.ROWSPAN_ATTR)));

        }
        catch (NullPointerException npe) {
          // fall through
        }
        catch (NumberFormatException nfe) {
          // fall through
        }
        headerReplicants.add(new IxTable$HeaderReplicant(IxTable.
                                             normalizeText(cell.getText()),
                                             cell.getText().trim(),
                                             cell.attributes,
                                             cc == 0));
      }
    }
    return rows.size();
  }

  public void apply() {
    // Header replicants are applied before body rows are processed, because applying them can
    // rebuild the columns whose count processBodyRows uses.
    headerRowCount = processHeaderRows();
    if (headerReplicants.size() > 0 && table.getAutoHeadingMatch()) {
      IxTable.setHeaderReplicants(table, (IxTable$HeaderReplicant[])headerReplicants.
                                  toArray(new IxTable$HeaderReplicant[headerReplicants.
                                  size()]));
    }
    // Row and cell formats are copied only with adapt-format on; heading matching above does not
    // depend on it.
    if (!table.getAdaptFormat()) {
      return;
    }
    if (headerRowCount > 0) {
      // Extract header row styles
      Map[] attributes = new Map[headerRowCount];
      for (int ii = 0; ii < headerRowCount; ii++) {
        IxTable$FormatReplicant$Row row = (IxTable$FormatReplicant$Row)rows.get(ii);
        attributes[ii] = row.attributes;
      }
      table.setHeaderRowAttributes(attributes);
    }
    if (headerRowCount < rows.size()) {
      // Extract body row styles
      processBodyRows();
      if (bodyCells.size() > 0) {
        IxTable.setCellReplicants(table,
            (IxTable$CellReplicant[]) bodyCells.toArray(new IxTable$CellReplicant[
                          bodyCells.size()]));
      }
      // One attribute map is kept per remaining row, and renderBody cycles through them.
      Map[] attributes = new Map[rows.size() - headerRowCount];
      for (int ii = 0; ii < attributes.length; ii++) {
        IxTable$FormatReplicant$Row row = (IxTable$FormatReplicant$Row)rows.get(ii + headerRowCount);
        attributes[ii] = row.attributes;
      }
      table.setBodyRowAttributes(attributes);
    }
  }

  public IxTable$FormatReplicant(IxTable table, ParseUnit[] units,
                                 int startIndex, int endIndex) {
    this.table = table;
    rows = new ArrayList();
    currentRow = null;
    currentCell = null;
    theadState = OUT_OF_HEAD_STATE;
    theadSeen = false;
    headerReplicants = new ArrayList();
    bodyCells = new ArrayList();

    // Only reading happens here; nothing reaches the table until apply.
    readCells(units, startIndex, endIndex);
  }
}
