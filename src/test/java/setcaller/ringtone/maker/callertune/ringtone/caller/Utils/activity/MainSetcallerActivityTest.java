/*
 * Runs MainSetcallerActivity, the song list, with small content providers registered under the
 * "media" and contacts authorities, so every insert and update the activity makes can be
 * inspected. Setup gives each media source a 2000 ms duration so MediaPlayer can prepare under
 * Robolectric, then lays out the list so rows exist as child views. The tests follow a song from
 * its row through play and pause with the wave and the copy made when the song is chosen. They
 * then cover the tone dialog's ringtone, notification, alarm, contact and caller tune buttons, and
 * the write-settings check.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import base.AudioVisualizer;
import setcaller.ringtone.maker.callertune.ringtone.caller.R;
import setcaller.ringtone.maker.callertune.ringtone.caller.Utils.SelectionState;

/**
 * Android's media and contacts providers are the host's; the small ones below stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSetcallerActivityTest {
    /**
     * Keeps every inserted row and answers with its 1-based count as the id, so the first insert
     * gets id 1 and the third id 3. Delete, query and update do nothing.
     */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();
        /** Makes insert throw, as newer platforms do for a _data path they refuse. */
        boolean refusing;

        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) {
            if (refusing) throw new IllegalArgumentException("refused: " + values.getAsString("_data"));
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        public String getType(Uri uri) { return null; }
    }

    /** Knows one phone, 555 0100, of the contact 7 with lookup key "k7". */
    public static class ContactsProvider extends ContentProvider {
        Uri updatedUri;
        ContentValues updatedValues;

        public boolean onCreate() { return true; }
        /**
         * Answers two kinds of query. A Data row by id returns one phone: id 1 gives 5550100, any
         * other id gives 5550199. A phone lookup, whose last path segment is the number, finds
         * contact 7 only for 5550100. So phone id 2 finds no contact.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (uri.getPathSegments().get(0).equals("data")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{uri.getLastPathSegment().equals("1") ? "5550100" : "5550199"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "lookup"});
            if (uri.getLastPathSegment().equals("5550100")) contacts.addRow(new Object[]{7L, "k7"});
            return contacts;
        }
        /**
         * Keeps only the last update. The test clears updatedUri itself before it checks that
         * nothing was updated.
         */
        public int update(Uri uri, ContentValues values, String s, String[] a) { updatedUri = uri; updatedValues = values; return 1; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public String getType(Uri uri) { return null; }
    }

    ActivityController<MainSetcallerActivity> controller;
    MainSetcallerActivity activity;
    MediaProvider media;
    ContactsProvider contacts;

    @Before
    public void openTheSongList() {
        // Duration 2000 ms and preparation delay 0, so preparing any asset song succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Registered before the activity is built, so calls made during its setup already reach
        // these providers.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        controller = Robolectric.buildActivity(MainSetcallerActivity.class).setup();
        activity = controller.get();
        // Lays out the rows, so getChildAt returns real row views.
        shadowOf(activity.songList).populateItems();
    }

    private View row(int position) {
        // Child index equals list position only while the first row is the first child. All three
        // rows are laid out here, so that holds.
        return activity.songList.getChildAt(position);
    }

    private Object field(Object object, String name) throws Exception {
        // Looks the field up on AudioVisualizer, where it is declared private, so it works for any
        // subclass instance.
        Field field = AudioVisualizer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private Dialog chooseSong(int position) {
        row(position).findViewById(R.id.img_select).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private File copied(int position) {
        String name = ((TextView) row(position).findViewById(R.id.txt_song_name)).getText().toString();
        // The chosen song's copy is expected under external storage in "Caller Tune", with the
        // name shown in its row.
        return new File(Environment.getExternalStorageDirectory(), "Caller Tune/" + name);
    }

    @Test
    public void listsTheSongsInReversedAssetOrderAndBackCloses() throws Exception {
        List<String> expected = new ArrayList<>(Arrays.asList(activity.getAssets().list("songs")));
        // The list shows the asset folder's songs in reverse order, so position 0 is the last
        // asset.
        Collections.reverse(expected);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.songList.getChildCount(); i++) {
            shown.add(((TextView) row(i).findViewById(R.id.txt_song_name)).getText().toString());
        }
        assertEquals(3, shown.size());
        assertEquals(expected, shown);
        activity.findViewById(R.id.backy).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playTapPlaysTheSongWithTheWaveAndASecondTapPauses() throws Exception {
        row(1).findViewById(R.id.img_play).performClick();
        // A play tap records the row's position in SelectionState.
        assertEquals(1, SelectionState.selectedPosition);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        // Lays the rows out again, so the pause icon set by notifyDataSetChanged can be read.
        shadowOf(activity.songList).populateItems();
        ImageView control = row(1).findViewById(R.id.img_play);
        assertEquals(R.drawable.pause, shadowOf(control.getDrawable()).getCreatedFromResId());
        // The wave view attaches its Visualizer when playback starts, so the field is set and
        // enabled.
        Visualizer visualizer = (Visualizer) field(activity.waveVisualizer, "visualizer");
        assertTrue(visualizer.getEnabled());
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            public int getWaveForm(byte[] waveform) { Arrays.fill(waveform, (byte) 5); return 0; }
        });
        // Pushes one capture through the listener. The array stored has the 1024-byte capture
        // size.
        shadowOf(visualizer).triggerDataCapture();
        assertEquals(1024, ((byte[]) field(activity.waveVisualizer, "rawAudioBytes")).length);

        row(1).findViewById(R.id.img_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void leavingStopsPlaybackAndHidesTheWave() throws Exception {
        row(0).findViewById(R.id.img_play).performClick();
        // Pausing the activity releases the player and the Visualizer and hides the wave.
        controller.pause();
        assertNull(activity.mediaPlayer);
        assertNull(field(activity.waveVisualizer, "visualizer"));
        assertEquals(View.GONE, activity.waveVisualizer.getVisibility());
        // In split screen the paused list still takes taps; its row still shows pause.
        row(0).findViewById(R.id.img_play).performClick();
        assertEquals(0, MainSetcallerActivity.playState);
    }

    @Test
    public void choosingASongCopiesItAndOpensTheToneDialog() {
        Dialog dialog = chooseSong(0);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.calltiune));
        // Choosing a song already writes its copy, before any dialog button is pressed.
        assertTrue(copied(0).length() > 0);
    }

    @Test
    public void ringtoneNotificationAndAlarmBecomeTheDefaultsUnlessTheInsertFails() {
        int[] buttons = {R.id.rings, R.id.notis, R.id.alarms};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] toasts = {"Set Ringtone Successfully", "Set Notification Tone Successfully", "Set Alarm tone Successfully"};
        for (int i = 0; i < 3; i++) {
            // Song i goes to button i, so its insert becomes media row i and gets id i + 1.
            chooseSong(i).findViewById(buttons[i]).performClick();
            ContentValues row = media.rows.get(i);
            assertEquals(copied(i).getAbsolutePath(), row.getAsString("_data"));
            // Only the ringtone row has is_ringtone true, and only the alarm row has is_alarm
            // true.
            assertEquals(i == 0, row.getAsBoolean("is_ringtone"));
            assertEquals(i == 2, row.getAsBoolean("is_alarm"));
            // The default for each type becomes the media URI for the copy's path with the id the
            // provider returned.
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copied(i).getAbsolutePath()), i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // With inserts throwing, the ringtone default stays on song 0 and no toast is shown.
        media.refusing = true;
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        int toastsShown = ShadowToast.shownToastCount();
        chooseSong(1).findViewById(R.id.rings).performClick();
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals(toastsShown, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutTheWriteSettingsGrantATapOpensItsScreen() {
        // MODE_ERRORED means the app lacks the write-settings grant. The ringtone tap then opens
        // that grant's screen for this package and inserts nothing.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        chooseSong(0).findViewById(R.id.rings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertTrue(media.rows.isEmpty());
    }

    private Intent pickContact(int position) {
        chooseSong(position).findViewById(R.id.contacts).performClick();
        // The contacts button starts a pick for a result, and the intent is taken from the
        // recorded request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * The result names a Data row whose last segment is the phone id, which ContactsProvider turns
     * into a number.
     */
    private void answer(Intent pick, String phoneId) {
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, phoneId)));
    }

    @Test
    public void contactRingtoneIsSetOnlyForAPhoneWithAContactAndAnExistingCopy() {
        answer(pickContact(0), "1");
        // Phone 1 is 5550100, which belongs to contact 7. The update goes to that contact's lookup
        // URI and sets only custom_ringtone, to the copy's media URI with id 1 from the first
        // insert.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "k7"), contacts.updatedUri);
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(copied(0).getAbsolutePath()) + "/1",
                contacts.updatedValues.getAsString("custom_ringtone"));
        assertEquals(1, contacts.updatedValues.size());
        assertEquals("Updated : Contact Ringtone ", ShadowToast.getTextOfLatestToast());

        contacts.updatedUri = null;
        // Phone 2 is 5550199, which belongs to no contact. Nothing is updated and media still
        // holds one row, so no insert was made for song 1.
        answer(pickContact(1), "2");
        assertNull(contacts.updatedUri);
        assertEquals(1, media.rows.size());

        Intent pick = pickContact(2);
        // The copy is deleted between the pick and the answer, so the answer finds no file and
        // only shows a toast.
        assertTrue(copied(2).delete());
        answer(pick, "1");
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(contacts.updatedUri);
    }

    @Test
    public void callerTuneOpensTheSimScreenWhichDialsTheOperator() {
        chooseSong(0).findViewById(R.id.calltiune).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The operator name is set before the SIM screen is built, because that screen reads it
        // once, in onCreate.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Acme Mobile");
        MainSimActivity sim = Robolectric.buildActivity(MainSimActivity.class, intent).setup().get();
        assertEquals("Acme Mobile", ((TextView) sim.findViewById(R.id.txt_operator)).getText().toString());
        sim.findViewById(R.id.btn_dial).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(sim).getNextStartedActivity().getAction());
    }
}
