package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.aztec.decoder.Decoder;

import com.google.zxing.aztec.detector.Detector;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

    /**
     * Locates and decodes a barcode in some format within an image. This method also accepts
     * hints, each possibly associated to some data, which may help the implementation decode.
     *
     * @param image image of barcode to decode
     * @param map hints passed as a {@link Map} from {@link DecodeHintType} to arbitrary data.
     *  The
     *   meaning of the data depends upon the hint type. The implementation may or may not do
     *   anything with these hints.
     *
     * @return {@link Result} encapsulating results of decoding a barcode in the image
     * @throws NotFoundException if an Aztec code cannot be found in the image
     * @throws FormatException if a barcode cannot be decoded in the image
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> map) throws NotFoundException, FormatException {
        // The black matrix is computed once and shared by both detection passes.
        Detector detector = new Detector(image.getBlackMatrix());
        ResultPoint[] points = null;
        DecoderResult decoded = null;
        // At most one of these is set, because each catch clause clears the other one.
        NotFoundException detectorException = null;
        FormatException decodeException = null;
        try {
            AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoded = new Decoder().decode(detectorResult);
        } catch (NotFoundException e) {
            detectorException = e;
            decodeException = null;
        } catch (FormatException e) {
            decodeException = e;
            detectorException = null;
        }

        // Retry with the mirrored image
        if (decoded == null) {
            // Runs only when the first pass produced no decoded result.
            try {
                AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoded = new Decoder().decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // A failure from the first pass takes precedence over the mirrored-pass failure,
                // so the caller sees why the unmirrored read failed.
                if (detectorException != null) {
                    throw detectorException;
                }
                if (decodeException != null) {
                    throw decodeException;
                }
                // Reached only when the first pass failed without throwing.
                throw e;
            }
        }

        // Points come from whichever pass succeeded and are reported only after decoding succeeds.
        if (map != null) {
            ResultPointCallback rpcb =
                (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }

        // The timestamp is taken when decoding finishes.
        Result result = new Result(decoded.getText(), decoded.getRawBytes(), decoded.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());

        // Metadata keys are added only when a value exists, so an absent key means no data.
        List<byte[]> byteSegments = decoded.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoded.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    /**
     * Locates and decodes an Aztec code in an image.
     *
     * @return a {@link Result} encapsulating the result of decoding a
     *   barcode in the image
     * @throws NotFoundException if an Aztec code cannot be found
     * @throws FormatException if an Aztec code cannot be decoded
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {
    	// do nothing
    }
}
