package unnamed;

/** Told when a playlist change (create, rename, add a song) is done. */
public interface ActionCallback {

	void onCompleted();
}
