package com.borland.internetbeans;

import java.io.ByteArrayOutputStream;

// Hands out image numbers and keeps stored images in aging blocks.
class ImageStore {
  private ImageBlock[] blocks;
  private int maxBlocks = 5; // blocks in use grow by demand up to this value
  private int currentIndex;  // offset of current block
  private int maxAge = 60;     // seconds, for each block;

  /**
   * Image numbers wrap back to 1 at this value.
   */
  private static final int MAX_IMAGE_NUMBER = 1000 * 1000 * 1000;
  public ImageStore() {
    blocks = new ImageBlock[maxBlocks];
    resetTo(1);
  }

  private synchronized ImageBlock blockFor(int imageNumber) {
    // Blocks are searched newest first, and the first block starting at or below the number is the
    // one to ask. A number below every block's start gives null.
    for (int index = currentIndex;index >= 0; --index) {
      ImageBlock block = blocks[index];
      if (block.getFirstImageNumber() <= imageNumber)
        return block;
    }
    return null;
  }

  public StoredImage retrieveImage(int imageNumber) {
    ImageBlock block = blockFor(imageNumber);
    return (block != null)
      ? block.retrieveImage(imageNumber)
      : null;
  }

  private void advanceBlock() {
    // Once all block slots are used, the current block keeps filling past its age.
    if (currentIndex == maxBlocks - 1)
      return;
    ImageBlock block = blocks[currentIndex];
    if (block.getAge() <= maxAge)
      return;

    // Leave a gap of 1000 numbers. For example, a block that has used numbers up to 57 reports 58,
    // so the next block starts at 1058.
    int firstNumber = 1000 + blocks[currentIndex].getNextImageNumber();
    blocks[++currentIndex] = new ImageBlock(firstNumber);
  }

  private void resetTo(int firstNumber) {
    if (firstNumber >= MAX_IMAGE_NUMBER)
      firstNumber = 1;
    blocks[0] = new ImageBlock(firstNumber);
    currentIndex = 0;
  }

  // Drops stale blocks and gets most current, writable block.
  private synchronized ImageBlock writableBlock() {
    // A block is stale after maxBlocks * maxAge seconds, 300 by default. The oldest blocks come
    // first, so the scan stops at the first fresh one.
    int lastStale = -1;
    for (int index = 0;
      index <= currentIndex && blocks[index].getAge() > maximumAge();
      ++index)
      lastStale = index;
    // When every block is stale, the store restarts with one block that continues from the last
    // number, or wraps to 1.
    if (lastStale == currentIndex)
      resetTo(blocks[lastStale].getNextImageNumber());
    else {
      if (lastStale >= 0) {
        // For example, with currentIndex 3 and blocks 0 and 1 stale, the offset is 2, blocks 2..3
        // move to 0..1, and currentIndex becomes 1.
        int offset = 1 + lastStale;
        for (int index = offset; index <= currentIndex; ++index)
          blocks[index - offset] = blocks[index];
        currentIndex -= offset;
      }
      advanceBlock();
    }
    return blocks[currentIndex];
  }

  private int maximumAge() {
    return maxBlocks * maxAge;
  }

  public int storeImage(String imageType, ByteArrayOutputStream
   binaryData) {
    return writableBlock().storeImage(imageType, binaryData);
  }
}
