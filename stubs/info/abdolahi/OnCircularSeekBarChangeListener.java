// Stand-in for the listener of the circular music progress bar (outside code no registry serves).
package info.abdolahi;

public interface OnCircularSeekBarChangeListener {

    /** The value changed, to progress (0..100); fromUser is true when a touch drag moved it. */
    void onProgressChanged(CircularMusicProgressBar circularBar, int progress, boolean fromUser);

    /** A touch on the bar ended. */
    void onClick(CircularMusicProgressBar circularBar);

    /** A touch on the bar was held; the stand-in reports none. */
    void onLongPress(CircularMusicProgressBar circularBar);
}
