package unnamed;

/** Names a preference file and the key it is read under. */
public class PreferenceHelper {

	public final String name;
	public final String key;

	public PreferenceHelper(String name, String key) {
		this.name = name;
		this.key = key;
	}
}
