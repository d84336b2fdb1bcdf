package barcode;

import com.google.zxing.integration.android.IntentResult;

/** A barcode scan's answer, as the ZXing scanner activity gave it back. */
public final class ScanResult {

    private final IntentResult result;

    ScanResult(IntentResult result) {
        this.result = result;
    }

    /** The scanned text, or null when the scan gave none. */
    public String getText() {
        return result.getContents();
    }
}
