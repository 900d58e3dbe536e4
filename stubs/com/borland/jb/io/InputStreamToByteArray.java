// Stand-in for the maker's I/O library, which is not served: an InputStream over an array of bytes,
// as a data set hands out a binary value.
package com.borland.jb.io;

import java.io.ByteArrayInputStream;

public class InputStreamToByteArray extends ByteArrayInputStream {
  public InputStreamToByteArray(byte[] bytes) {
    super(bytes);
  }
}
