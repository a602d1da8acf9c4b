package pdf417;

import barcode.BarcodeFormat;
import barcode.DecodeFailure;
import barcode.DecodeHint;
import barcode.ImageReader;
import barcode.LuminanceImage;
import barcode.NoResultException;
import barcode.ResultKey;
import barcode.ResultPoint;
import barcode.ScanException;
import barcode.ScanResult;

import common.ModuleResult;

import decoder.ModuleDecoder;

import detector.DetectionResult;
import detector.DetectorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PDF417Reader implements ImageReader {
  
  /**
   * Decodes every point set the detector found, using points 4 to 7 as the symbol corners and
   * attaching all points to the result. Nothing is caught, so a failure on any one set ends the
   * whole call.
   */
  private static ScanResult[] decodeAll(LuminanceImage image,
                                     Map<DecodeHint, ?> hints,
                                     boolean multiple) throws ScanException, DecodeFailure, NoResultException {

    List<ScanResult> results = new ArrayList<ScanResult>();
    DetectionResult detectorResult = DetectorUtil.detect(image, hints, multiple);
    for (ResultPoint[] points: detectorResult.getPointSets()) {
      ModuleResult decoderResult =
          ModuleDecoder.decodeModules(detectorResult.getImage(),
                           points[4],
                           points[5],
                           points[6],
                           points[7],
                           calculateMinWidth(points),
                           calculateMaxWidth(points));
      ScanResult result = new ScanResult(decoderResult.getText(),
      		decoderResult.getRawBytes(),points, BarcodeFormat.PDF_417);
      result.putMetadata(ResultKey.ERROR_CORRECTION_LEVEL,
    		  decoderResult.getErrorCorrectionLevel());
      PDF417ResultMetadata pdf417ResultMetadata = 
    		  (PDF417ResultMetadata) decoderResult.getExtraMetadata();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultKey.PDF417_EXTRA_METADATA, 
      		  pdf417ResultMetadata);
      }
      results.add(result);
    }
    
    return results.toArray(new ScanResult[results.size()]);
  }
  
  /**
   * Narrowest of four horizontal spans. The 6–2 and 7–3 spans are scaled by 17/18, so 180 becomes
   * 170. A missing point on the 0–4 or 1–5 pair gives Integer.MAX_VALUE.
   */
  private static int calculateMinWidth(ResultPoint[] p) {
    return Math.min(Math.min(distanceOrMax(p[0], p[4]), 
        distanceOrMax(p[6], p[2]) * 17 / 18), 
            Math.min(distanceOrMax(p[1], p[5]), 
                distanceOrMax(p[7], p[3]) * 17 / 18));
  }
  
  /**
   * Widest of the same four spans. A missing point counts as 0, so it can never raise the result.
   */
  private static int calculateMaxWidth(ResultPoint[] p) {
    return Math.max(Math.max(distanceOrZero(p[0], p[4]),
        distanceOrZero(p[6], p[2]) * 17 / 18), 
            Math.max(distanceOrZero(p[1], p[5]), 
                distanceOrZero(p[7], p[3]) * 17 / 18));
  }

  @Override
  public ScanResult decode(LuminanceImage image) {
    return decode(image, null);
  }

  @Override
  public ScanResult decode(LuminanceImage image, Map<DecodeHint, ?> hints) {
    try {
      ScanResult[] results = decodeAll(image, hints, false);
      // Only the first result is returned. A null or empty array becomes NoResultException.
      if (results == null || results.length == 0 || results[0] == null) {
        throw NoResultException.notFound();
      }
      return results[0];
    } catch (Throwable t) {
      // sneakyThrow does the throwing, so this outer throw is never reached. It only shows the
      // compiler that the block ends here.
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public void reset() {
    // do nothing
  }
  
  private static int distanceOrZero(ResultPoint a, ResultPoint b) {
    if (a != null && b != null) {
      return (int) Math.abs(a.getX() - b.getX());
    }
    return 0;
  }
  
  private static int distanceOrMax(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(a.getX() - b.getX());
  }

  // Rethrows checked exceptions without declaring them on decode.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
