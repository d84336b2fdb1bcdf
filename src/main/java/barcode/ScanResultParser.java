package barcode;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/** Reads the ZXing scanner's activity result (request code IntentIntegrator.REQUEST_CODE, 49374). */
public final class ScanResultParser {

    private ScanResultParser() {
    }

    /** The scan's answer, or null when the result is not the scanner's. */
    public static ScanResult parse(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        return result == null ? null : new ScanResult(result);
    }
}
