/*
 * Holds one static int shared by every screen; it is 0 until set.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils;

/**
 * The list position of the song that was last played or paused.
 */
public class SelectionState {
    public static int selectedPosition;
}
