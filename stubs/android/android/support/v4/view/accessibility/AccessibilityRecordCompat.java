// Stands in for the old support library's AccessibilityRecordCompat (com.android.support, not served here), which
// com.nispok:snackbar calls: sets the record's source view.
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord record;

    AccessibilityRecordCompat(AccessibilityRecord record) { this.record = record; }

    public void setSource(View source) { record.setSource(source); }
}
