/*
 * Mutable holder for a PDF417 symbol's segment data, namely file id, segment index, last-segment
 * flag and optional data, each set through its own setter; the array is stored by reference.
 */
package pdf417;

public final class PDF417ResultMetadata {
  
  private boolean lastSegment;
  private String fileId;
  private int segmentIndex;
  private int[] optionalData;

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }
  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }
  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }
  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

}
