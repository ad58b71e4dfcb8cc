// Stands in for the old support library's AccessibilityEventCompat (com.android.support, not served here), which
// com.nispok:snackbar calls: the event seen as its record.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public class AccessibilityEventCompat {
    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
