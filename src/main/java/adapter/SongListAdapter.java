/*
 * Turns a list of song names into rows and reports taps on them to a SongSelectionListener. Only
 * one row plays at a time. playingPosition records that row. A tap on a play control updates it,
 * tells the listener, then calls notifyDataSetChanged so every row redraws and the row that was
 * playing goes back to the play icon. The choose control only passes the song name on and leaves
 * the playing row as it is.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import listener.SongSelectionListener;
import setcaller.ringtone.maker.callertune.ringtone.caller.R;

/**
 * One row per song name: a play/pause control, the name and a control that chooses the song.
 */
public class SongListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> songNames;
    SongSelectionListener listener;
    /**
     * The row that plays, or -1 when none does; its control shows pause.
     */
    int playingPosition = -1;

    public SongListAdapter(Context context, ArrayList<String> songNames, SongSelectionListener listener) {
        this.context = context;
        this.songNames = songNames;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return songNames.size();
    }

    @Override
    public Object getItem(int position) {
        return songNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row comes back with its old content. So the lines below reset the text, the
        // icon and both click handlers on every bind, or the row would keep another song's state.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt_song_name)).setText(songNames.get(position));
        ImageView playView = view.findViewById(R.id.img_play);
        playView.setImageResource(position == playingPosition ? R.drawable.pause : R.drawable.play);
        playView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap on the playing row pauses it; a tap on any other row plays that one.
                if (position == playingPosition) {
                    playingPosition = -1;
                    // The listener gets -1 for a pause and 1 for a play. Only one call is made per
                    // tap: with row 2 playing, a tap on row 0 sends (0, 1) and sends no pause for
                    // row 2.
                    listener.onPlayToggle(position, -1);
                } else {
                    playingPosition = position;
                    listener.onPlayToggle(position, 1);
                }
                // Redraws all visible rows, so the row that was playing before shows play again.
                notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.img_select).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // position is the one captured at bind time, so the name is read from songNames at
                // that index when the tap happens.
                listener.onSongSelected(songNames.get(position));
            }
        });
        return view;
    }
}
