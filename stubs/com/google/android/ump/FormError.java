// Stand-in for the consent SDK (not served here): a failed update or form.
package com.google.android.ump;

public final class FormError {
}
