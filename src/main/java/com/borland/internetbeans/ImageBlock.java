/*
 * Holds consecutively numbered images from a fixed first number: storeImage appends an image and
 * returns its number, retrieveImage hands each image out once, and getAge gives whole seconds
 * since the block was created.
 */
package com.borland.internetbeans;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

// Stores images.
class ImageBlock {
  private int imageCount = 0;
  private int firstImageNumber;
  private List images = new ArrayList();
  private int createdAt;
  private static long startMillis = System.currentTimeMillis();

  public synchronized StoredImage retrieveImage(int imageNumber) {
    int offset = imageNumber - firstImageNumber;
    if (offset >= 0 && offset < imageCount) {
      StoredImage image = (StoredImage)images.get(offset);
      // Clearing the slot keeps later offsets valid, while a second retrieval of the same number
      // returns null.
      images.set(offset, null);
      return image;
    }
    return null;
  }

  public synchronized int storeImage(String imageType, ByteArrayOutputStream
                                         binaryData) {
    images.add(new StoredImage("image/" + imageType,
                               binaryData));
    // For example, a block whose first number is 58 returns 58 for its first image and 59 for its
    // second.
    return firstImageNumber + imageCount++;
  }

  public synchronized int getNextImageNumber() {
    return firstImageNumber + imageCount;
  }

  public int getFirstImageNumber() {
    return firstImageNumber;
  }



  public int getAge() {
    return elapsedSeconds() - createdAt;
  }

  private static int elapsedSeconds() {
    return (int)((System.currentTimeMillis() - startMillis)/1000L);
  }

  public ImageBlock(int firstImageNumber) {
    this.firstImageNumber = firstImageNumber;
    createdAt = elapsedSeconds();
  }

}
