// Stand-in for the listener of the circular music progress bar (outside code no registry serves).
package unnamed;

import info.abdolahi.CircularMusicProgressBar;

public interface nx3 {

    /** A touch on the bar starts. */
    void a(CircularMusicProgressBar bar);

    /** The value changed, to progress (0..100); fromUser is true when a touch drag moved it. */
    void a(CircularMusicProgressBar bar, int progress, boolean fromUser);

    /** The touch on the bar ends. */
    void b(CircularMusicProgressBar bar);
}
