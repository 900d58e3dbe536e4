/*
 * Pairs an image's MIME type, which ImageBlock builds with an "image/" prefix, with its bytes.
 */
package com.borland.internetbeans;

import java.io.ByteArrayOutputStream;

class StoredImage {
  public StoredImage(String imageType, ByteArrayOutputStream binaryData) {
    this.imageType = imageType;
    this.binaryData = binaryData;
  }
  public String imageType;
  public ByteArrayOutputStream binaryData;
}
