/*
 * Converts dp to pixels with the display density: 8dp at density 2 gives 16px.
 */
package unnamed;

import android.content.Context;

/** Screen unit conversions. */
public class DisplayUtils {

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
