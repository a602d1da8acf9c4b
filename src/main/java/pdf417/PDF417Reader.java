/*
 * Finds and decodes PDF417 barcodes in a binary image through the ZXing detector and scanning
 * decoder. decodeAll detects symbols, then for each set of eight result points derives a minimum
 * and maximum symbol width from horizontal distances and decodes the bits using points 4 to 7,
 * wrapping each symbol into a Result with its error correction level and any PDF417 metadata.
 * decode asks the detector for one symbol only and returns the first result, rethrowing ZXing's
 * checked exceptions without declaring them.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;

import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PDF417Reader implements Reader {
  
  private static Result[] decodeAll(BinaryBitmap image,
                                     Map<DecodeHintType, ?> hints,
                                     boolean multiple) throws ChecksumException, FormatException, NotFoundException {

    List<Result> results = new ArrayList<Result>();
    // multiple tells the detector whether to look for more than one symbol; decode always passes
    // false.
    PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
    for (ResultPoint[] points: detectorResult.getPoints()) {
      DecoderResult decoderResult =
          PDF417ScanningDecoder.decode(detectorResult.getBits(),
                           points[4],
                           points[5],
                           points[6],
                           points[7],
                           calculateMinWidth(points),
                           calculateMaxWidth(points));
      Result result = new Result(decoderResult.getText(),
      		decoderResult.getRawBytes(),points, BarcodeFormat.PDF_417);
      // The error correction level is always copied into the result metadata, while extra PDF417
      // metadata is added only when the decoder supplied some.
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL,
    		  decoderResult.getECLevel());
      PDF417ResultMetadata pdf417ResultMetadata = 
    		  (PDF417ResultMetadata) decoderResult.getOther();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, 
      		  pdf417ResultMetadata);
      }
      results.add(result);
    }
    
    return results.toArray(new Result[results.size()]);
  }
  
  /**
   * Smallest of four horizontal distances, two of them scaled by 17/18 with integer division; for
   * example distances 100, 90, 102 and 90 give min(100, 85, 102, 85) = 85.
   */
  private static int calculateMinWidth(ResultPoint[] p) {
    return Math.min(Math.min(distanceOrMax(p[0], p[4]), 
        distanceOrMax(p[6], p[2]) * 17 / 18), 
            Math.min(distanceOrMax(p[1], p[5]), 
                distanceOrMax(p[7], p[3]) * 17 / 18));
  }
  
  /**
   * Largest of the same four distances, with a pair that has a missing point counted as 0; with
   * the example above it gives 102.
   */
  private static int calculateMaxWidth(ResultPoint[] p) {
    return Math.max(Math.max(distanceOrZero(p[0], p[4]),
        distanceOrZero(p[6], p[2]) * 17 / 18), 
            Math.max(distanceOrZero(p[1], p[5]), 
                distanceOrZero(p[7], p[3]) * 17 / 18));
  }

  @Override
  public Result decode(BinaryBitmap image) {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) {
    try {
      Result[] results = decodeAll(image, hints, false);
      // Only the first result is returned. A null or empty array becomes NotFoundException.
      if (results == null || results.length == 0 || results[0] == null) {
        throw NotFoundException.getNotFoundInstance();
      }
      return results[0];
    } catch (Throwable t) {
      // Checked ChecksumException, FormatException and NotFoundException leave here unchanged,
      // although decode declares none of them.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * The reader holds no state between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {
    // do nothing
  }
  
  /**
   * Only the horizontal distance counts, truncated to int; a missing point yields 0 so it cannot
   * raise a maximum.
   */
  private static int distanceOrZero(ResultPoint a, ResultPoint b) {
    if (a != null && b != null) {
      return (int) Math.abs(a.getX() - b.getX());
    }
    return 0;
  }
  
  /**
   * Returns Integer.MAX_VALUE when either point is missing, otherwise the horizontal distance
   * truncated to int.
   */
  private static int distanceOrMax(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(a.getX() - b.getX());
  }

  // Rethrows checked exceptions without declaring them on decode.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable is thrown as it is; the RuntimeException return
    // type only lets callers write throw sneakyThrow(t), and the method never returns normally.
    throw (T) thrown;
  }

}
