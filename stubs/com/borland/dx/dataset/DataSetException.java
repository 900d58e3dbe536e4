// Stand-in for the maker's data set library, which is not served: the checked error of data set
// operations.
package com.borland.dx.dataset;

public class DataSetException extends Exception {
}
