// Stand-in for the maker's data set library, which is not served: the interface that a user's
// module of data sets implements.
package com.borland.dx.dataset;

public interface DataModule {
}
