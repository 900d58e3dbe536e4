// Stand-in for the maker's data set library, which is not served: something bound to a data set.
package com.borland.dx.dataset;

public interface DataSetAware {
  DataSet getDataSet();
}
