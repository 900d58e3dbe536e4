/*
 * Stands in for a form element whose control is chosen from the parsed tag. mergeTag builds a
 * delegate control from the tag name and its type or size, copies this control's data set, column,
 * control name and CSS class onto it, and then hands it the tag. After that, value, feature, tuple
 * model and rendering calls go to the delegate, and the setters update both the delegate and this
 * object. Submit listeners stay on this object's own SubmitSupport.
 */
package com.borland.internetbeans;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

public class IxControl extends AbstractIxControl implements Submitable {
  /**
   * Holds the named action and the submit listeners; it is transient, so it is left out when this
   * object is serialized.
   */
  private transient SubmitSupport support = new SubmitSupport();
  /**
   * Each mergeTag call chooses it again; it stays null until then, or when the tag matches no
   * known control.
   */
  private AbstractIxControl delegate;

  public String getNamedAction() {
    return support.getNamedAction();
  }

  public void setNamedAction(String value) {
    support.setNamedAction(value);
  }

  public void fireSubmitPerformed(SubmitEvent submitEvent) {
    // Listeners registered here hear the event only when the delegate is a submitting kind;
    // otherwise the event is not passed on.
    if (delegate instanceof Submitable)
      support.fireSubmitPerformed(submitEvent);
  }

  public synchronized void addSubmitListener(SubmitListener listener) {
    support.addSubmitListener(listener);
  }

  public synchronized void removeSubmitListener(SubmitListener listener) {
    support.removeSubmitListener(listener);
  }

  public int getFeatures() {
    // Until a delegate exists this control reports zero features.
    return delegate != null ? delegate.getFeatures() : 0;
  }

  protected IxComponent cloneForTupleModel(TupleModel newTupleModel) {
    IxControl clone = (IxControl)super.cloneForTupleModel(newTupleModel);
    // The copy gets a delegate cloned for the same new model instead of sharing the original's
    // delegate.
    if (delegate != null)
      clone.delegate = (AbstractIxControl)delegate.
        cloneForTupleModel(newTupleModel);
    return clone;
  }

  public TupleModel getTupleModel() {
    // Without a delegate this falls back to the model held by this object.
    return delegate != null ? delegate.
      getTupleModel() : tupleModel;
  }

  public void setTupleModel(TupleModel newTupleModel) {
    // The delegate is set first and then this object, so both answer with the same model.
    if (delegate != null)
      delegate.setTupleModel(newTupleModel);
    super.setTupleModel(newTupleModel);
  }

  public void render(OutputWrapper output) {
    // Nothing is written until mergeTag has picked a delegate.
    if (delegate != null)
      super.render(output);
  }

  public IxComponent getRenderDelegate() {
    return delegate != null ? delegate.getRenderDelegate() : this;
  }

  protected void assembleMergedAttributes(OutputWrapper oswrapper) {
    // Like the other assemble methods and getElementType, this needs a delegate; render calls
    // super.render only when one exists.
    delegate.assembleMergedAttributes(oswrapper);
  }

  public void setColumnName(String columnName) {
    if (delegate != null)
      delegate.setColumnName(columnName);
    super.setColumnName(columnName);
  }

  public void setDataSet(DataSet set) {
    if (delegate != null)
      delegate.setDataSet(set);
    super.setDataSet(set);
  }

  public String getValue() {
    return delegate != null ? delegate.getValue() : null;
  }

  public void mergeTag(String tagName, Map attributes, boolean closed) {
    // Cleared first, so a tag that matches nothing does not keep the control from an earlier
    // merge.
    delegate = null;
    if (tagName.equals("input")) {
      String type = (String)attributes.get ("type");
      // An input with no type gets no delegate, while an unknown type such as "date" falls back to
      // a text field.
      if (type != null) {
        if (type.equalsIgnoreCase("text"))
          delegate = new IxTextField();
        else if (type.equalsIgnoreCase("password"))
          delegate = new IxPassword();
        else if (type.equalsIgnoreCase("checkbox"))
          delegate = new IxCheckBox();
        else if (type.equalsIgnoreCase(IxRadioButton.INPUT_TYPE))
          delegate = new IxRadioButton();
        else if (type.equalsIgnoreCase("submit"))
          delegate = new IxSubmitButton();
        else if (type.equalsIgnoreCase(IxImageButton.INPUT_TYPE))
          delegate = new IxImageButton();
        else if (type.equalsIgnoreCase("reset"))
          delegate = new IxResetButton();
        else if (type.equalsIgnoreCase("button"))
          delegate = new IxPushButton();
        else if (type.equalsIgnoreCase("hidden"))
          delegate = new IxHidden();
        else
          delegate = new IxTextField();
      }
    } else if (tagName.equals("select")) {
      // A missing or non-numeric size fails to parse and leaves 1. For example, size="4" gives a
      // list box, while no size and no multiple give a combo box.
      int size = 1;
      try {
        size = Integer.parseInt((String)attributes.get("size"));
      } catch (Exception ex) {}
      if (size > 1 || attributes.containsKey("multiple"))
        delegate = new IxListBox();
      else
        delegate = new IxComboBox();
    } else if (tagName.equals("textarea"))
      delegate = new IxTextArea();
    else if (tagName.equals("button")) {
      String type = (String)attributes.get("type");
      // Only these four button types map to controls; a button tag with any other type, or none,
      // gets no delegate.
      if (type != null) {
        if (type.equalsIgnoreCase("submit"))
          delegate = new IxSubmitButton();
        else if (type.equalsIgnoreCase(IxImageButton.INPUT_TYPE))
          delegate = new IxImageButton();
        else if (type.equalsIgnoreCase("reset"))
          delegate = new IxResetButton();
        else if (type.equalsIgnoreCase("button"))
          delegate = new IxPushButton();
      }
    }
    // The delegate is configured from this control before its own mergeTag, so it parses the tag
    // with the same binding and name.
    if (delegate != null) {
      delegate.setDataSet(getDataSet());
      delegate.setColumnName(getColumnName());
      delegate.setControlName(getControlName());
      delegate.setCssClass(getCssClass());
      delegate.mergeTag(tagName, attributes, closed);
    }
  }

  protected void assembleTagAttributes(OutputWrapper oswrapper) {
    delegate.assembleTagAttributes(oswrapper);
  }

  public void mergeBody(ParseUnit[] units, int firstIndex, int lastIndex) {
    if (delegate != null)
      delegate.mergeBody(units, firstIndex, lastIndex);
  }

  public void setValue(String value) {
    if (delegate != null)
      delegate.setValue(value);
  }

  public void setControlName(String controlName) {
    if (delegate != null)
      delegate.setControlName(controlName);
    super.setControlName(controlName);
  }

  protected String[] getClosureTags() {
    // Without a delegate the control owns only its own tag, as an input with no type does.
    return delegate != null ? delegate.getClosureTags() : new String[0];
  }

  protected void assembleElementBody(OutputWrapper oswrapper) {
    delegate.assembleElementBody(oswrapper);
  }

  protected boolean isElementEmpty() {
    return delegate.isElementEmpty();
  }

  protected String getElementType() {
    return delegate.getElementType();
  }
}
