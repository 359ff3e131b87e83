package unnamed;

import java.text.Normalizer;
import java.util.Locale;

/** Text helpers. */
public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	// Lower case without accents, so "Đà Lạt" and "da lat" compare equal.
	public static String normalizeText(String text) {
		if (text == null) {
			return "";
		}
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.toLowerCase(Locale.US).replace('đ', 'd');
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("-?\\d+");
	}
}
