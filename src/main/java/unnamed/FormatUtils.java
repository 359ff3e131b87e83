package unnamed;

import android.content.Context;

import wd.mp3.musicplayer.R;

/** Text formats for the player: "time ago" and grouped numbers. */
public class FormatUtils {

	// seconds is the age: under a minute (or negative) gives "just now", then minutes, hours,
	// days, months (30 days) and years (365 days), whole units only.
	public static String getTimeAgo(Context context, long seconds) {
		if (seconds < 60) {
			return context.getString(R.string.time_just_now);
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return quantity(context, R.plurals.time_minutes_ago, minutes);
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return quantity(context, R.plurals.time_hours_ago, hours);
		}
		long days = hours / 24;
		if (days < 30) {
			return quantity(context, R.plurals.time_days_ago, days);
		}
		if (days < 365) {
			return quantity(context, R.plurals.time_months_ago, days / 30);
		}
		return quantity(context, R.plurals.time_years_ago, days / 365);
	}

	private static String quantity(Context context, int id, long count) {
		return context.getResources().getQuantityString(id, (int) count, count);
	}

	// 1234567 with "," gives "1,234,567".
	public static String formatNumber(long number, String separator) {
		String digits = String.valueOf(Math.abs(number));
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				out.append(separator);
			}
			out.append(digits.charAt(i));
		}
		return (number < 0 ? "-" : "") + out;
	}
}
