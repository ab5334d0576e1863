/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the
 * members the app calls. error() makes a plain Toast with the message, without Toasty's styling.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * withIcon is ignored here; Toasty would add an error icon.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
