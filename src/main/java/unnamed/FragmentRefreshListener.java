package unnamed;

/** The activity whose playlist page reloads after a change. */
public interface FragmentRefreshListener {

	void notifyFragment();
}
