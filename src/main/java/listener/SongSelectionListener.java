/*
 * Receives a row's play or pause toggle and the chosen song's name.
 */
package listener;

public interface SongSelectionListener {
    /**
     * action is -1 for a pause; any other value plays the song at position.
     */
    void onPlayToggle(int position, int action);

    void onSongSelected(String songName);
}
