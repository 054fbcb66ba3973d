/*
 * Lists the audio assets under the songs folder in a ListView and plays a tapped entry through a
 * MediaPlayer whose audio session feeds the wave visualizer. When a song is chosen, the asset is
 * copied into a folder named after the app on external storage, and a dialog offers to make that
 * copy the default ringtone, notification or alarm tone, or a contact's ringtone, or to open
 * MainSimActivity. onCreate and onResume each build a SongListAdapter with an anonymous
 * SongSelectionListener, and the onResume one replaces the adapter set in onCreate. Playback state
 * is held in mediaPlayer, the static playState and SelectionState.selectedPosition, and onPause
 * and onDestroy release the player and the visualizer. The contact path relies on
 * pickContactForRingtone storing pendingSongName before the picker result reaches onActivityResult
 * under request code 2015.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.nova.log.FB_And_Google_Intrestital_ADs;
import com.nova.log.FB_And_Google_Native_Samll_Banner;
import com.nova.log.FB_And_Google_banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import adapter.SongListAdapter;
import listener.SongSelectionListener;

import setcaller.ringtone.maker.callertune.ringtone.caller.R;
import setcaller.ringtone.maker.callertune.ringtone.caller.Utils.SelectionState;
import setcaller.ringtone.maker.callertune.ringtone.caller.Utils.Visualizer.visualizer.MainWaveVisualizer;

public class MainSetcallerActivity extends Activity {
    /**
     * Static, so it is shared by every instance of this activity: set to 1 after each play attempt
     * and to 0 after each pause toggle.
     */
    static int playState;
    SongListAdapter songAdapter;
    RelativeLayout adContainer;
    ImageView backButton;
    ListView songList;
    MainWaveVisualizer waveVisualizer;
    /**
     * Created empty in onCreate, replaced by a new player on each play, and set to null by
     * stopPlayback.
     */
    MediaPlayer mediaPlayer;
    AssetManager assetManager;
    /**
     * Hold the streams last opened by onSongSelected; copyStream closes them once the copy ends.
     */
    InputStream inputStream = null;
    OutputStream outputStream = null;

    /**
     * Returns external storage plus the app label, creating the directories when they are missing;
     * every exception is swallowed. If building the path throws, file stays null, the exists call
     * throws, that is caught, and null is returned. The other paths in this class are built from
     * R.string.app_name, so they point into this folder only when that string matches the label.
     */
    public static File getAppFolder(Context context) {
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getAppLabel(context));
        } catch (Exception e2) {
        }
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e3) {
        }
        return file;
    }

    /**
     * Stores the song name because onActivityResult receives only the picked phone row. The picker
     * lists phone numbers, and 2015 is the request code that onActivityResult checks.
     */
    private void pickContactForRingtone(String songName) {
        this.pendingSongName = songName;
        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 2015);
    }

    /**
     * Null until the first contact pick; read in onActivityResult to rebuild the copied file's
     * path.
     */
    String pendingSongName;

    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to "Unknown" when the package lookup fails; the label is cast straight to
        // String.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; both streams are closed after a complete
     * copy and after an exception too, but the caller gets no sign of failure.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the normal return too, so the streams are closed a second time there; any
            // exception from these closes is ignored.
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On API 23 and above, asks Settings.System.canWrite. When that is false, it opens the system
     * write-settings screen for this package and returns false, so every false result also
     * launches that screen and the user has to tap again after coming back. Below API 23 it
     * returns true with no check.
     */
    private boolean checkWriteSettingsPermission() {
        boolean canWrite;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(this);
            if (!canWrite) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } else {
            canWrite = true;
        }
        return canWrite;
    }

    /**
     * Stops, releases and clears the player, so it can be called when no player exists. The
     * visualizer is released even when mediaPlayer is already null.
     */
    private void stopPlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.waveVisualizer != null) {
            this.waveVisualizer.release();
        }
    }

    /**
     * Returns -1 as a sentinel when there is no player; the play paths skip the visualizer in that
     * case.
     */
    public int getAudioSessionId() {
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.getAudioSessionId();
    }


    /**
     * Returns the names under the asset path in reverse listing order, or null on any failure. The
     * play paths list again and index by adapter position, so both lists must come out in the same
     * order. For example, if list returns [a.mp3, b.mp3, c.mp3], the adapter shows c, b, a, and
     * position 0 plays c.mp3.
     */
    public ArrayList<String> listAssetFiles(Context context, String path) {
        try {
            ArrayList<String> assetNames = new ArrayList<String>(Arrays.asList(context.getAssets().list(path)));
            Collections.reverse(assetNames);
            return assetNames;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Registers the copied file in MediaStore and makes it a system default. The title, size and
     * duration are fixed values, not read from the file. toneType picks the slot: 1 sets the
     * ringtone, 2 the notification tone, and any other value the alarm. The dialog passes 3 for
     * the alarm, which reaches the else branch. The three booleans are written to the row
     * separately, and callers pass the set that matches toneType.
     */
    @SuppressLint("WrongConstant")
    public void setAsTone(String fileName, boolean isRingtone, boolean isNotification, boolean isAlarm, int toneType) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + fileName);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", "Song title");
        contentValues.put("_size", 215454);
        contentValues.put("mime_type", "audio/*");
        contentValues.put("duration", 230);
        contentValues.put("is_ringtone", Boolean.valueOf(isRingtone));
        contentValues.put("is_notification", Boolean.valueOf(isNotification));
        contentValues.put("is_alarm", Boolean.valueOf(isAlarm));
        contentValues.put("is_music", Boolean.valueOf(false));
        Log.i("TAG", "the absolute path of the file is :" + file.getAbsolutePath());
        // The table is chosen from where the path lies, and the same URI serves the delete and the
        // insert.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try {
            // Any existing row for the same path is removed before the insert; a failed delete is
            // ignored and the insert still runs.
            getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        } catch (Exception ignored) {
        }
        Uri toneUri;
        try {
            toneUri = getContentResolver().insert(contentUriForPath, contentValues);
        } catch (Exception ignored) {
            // If the insert throws, there is no row to use as the tone.
            toneUri = null;
        }
        System.out.println("uri==" + contentUriForPath);
        Log.i("TAG", "the ringtone uri is :" + toneUri);
        String message = "";
        // A null or failed insert sets nothing and shows no message.
        if (toneUri != null) {
            if (toneType == 1) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, toneUri);
                message = "Set Ringtone Successfully";
            } else if (toneType == 2) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, toneUri);
                message = "Set Notification Tone Successfully";
            } else {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, toneUri);
                message = "Set Alarm tone Successfully";
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles only the contact-picker result under code 2015 with RESULT_OK. It reads the picked
     * number, removes any MediaStore row for the copied file, inserts a new row flagged as a
     * ringtone, and writes that row's URI into the contact's custom_ringtone column.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2015 && resultCode == RESULT_OK) {
            String phoneNumber;
            // The returned data is the URI of the single phone row the user picked; data1 holds
            // the number for a phone data row.
            Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor.moveToFirst()) {
                phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
            } else {
                // With no row, the number is null, and the lookup below then runs with it.
                phoneNumber = null;
            }

            cursor.close();
            ContentValues contentValues = new ContentValues();
            ContentResolver contentResolver = getContentResolver();
            // Rebuilt from pendingSongName, so it is the file that onSongSelected copied for the
            // song whose dialog opened the picker.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + MainSetcallerActivity.this.pendingSongName);
            if (file.exists()) {
                contentResolver.delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), "_data=?", new String[]{file.getAbsolutePath()});
                // Finds the contact that owns the number. The projection order of _id then lookup
                // matches getLong(0) and getString(1) below, which build the contact's lookup URI.
                Cursor contactCursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber), new String[]{"_id", "lookup"}, null, null, null);
                if (contactCursor != null && contactCursor.moveToFirst()) {
                    contactCursor.moveToFirst();
                    Uri contactUri = ContactsContract.Contacts.getLookupUri(contactCursor.getLong(0), contactCursor.getString(1));
                    contentValues.put("_data", file.getAbsolutePath());
                    contentValues.put("title", "Beautiful");
                    contentValues.put("mime_type", "audio/mp3");
                    contentValues.put("is_ringtone", Boolean.valueOf(true));
                    Uri uri = null;
                    try {
                        uri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), contentValues);
                    } catch (Exception ex) {
                    }
                    // If the insert failed, the contact is left unchanged and no toast appears,
                    // but the cursor is still closed and the interstitial is still shown.
                    if (uri != null) {
                        contentValues.clear();
                        contentValues.put("custom_ringtone", uri.toString());
                        contentResolver.update(contactUri, contentValues, null, null);
                        Toast.makeText(MainSetcallerActivity.this, "Updated : Contact Ringtone ", Toast.LENGTH_LONG).show();
                    }
                    contactCursor.close();
                    FB_And_Google_Intrestital_ADs.showInterstitial(this);
                    return;
                }
                // No matching contact: the method returns with no message and no interstitial.
                if (contactCursor != null) {
                    contactCursor.close();
                }
                return;
            }
            // Reached only when the copied file is missing, which can happen when the asset copy
            // in onSongSelected failed.
            Toast.makeText(MainSetcallerActivity.this, "File does not exist", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Builds the layout, loads the banner into its container, and ensures the destination
        // folder exists before any song is copied into it.
        setContentView(R.layout.activity_edit_setcaller);
        adContainer = findViewById(R.id.adView);
        FB_And_Google_banner.loadBanner(MainSetcallerActivity.this, adContainer);

        backButton = findViewById(R.id.backy);

        this.songList = findViewById(R.id.list);
        this.waveVisualizer = findViewById(R.id.wave);
        getAppFolder(this);
        // A player with no data source, so a pause toggle before any play still has an object to
        // act on.
        this.mediaPlayer = new MediaPlayer();
        this.assetManager = getAssets();
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainSetcallerActivity.this.onBackPressed();
            }
        });

        // The adapter reports two events. onPlayToggle gets action -1 for pause and any other
        // value for play. onSongSelected gets the asset name and opens the action dialog.
        this.songAdapter = new SongListAdapter(this, listAssetFiles(this, "songs"), new SongSelectionListener() {
            @Override
            public void onPlayToggle(int position, int action) {
                // The position is stored in the shared SelectionState before either branch, and
                // the play branch reads it back from there.
                SelectionState.selectedPosition = position;
                if (action == -1) {

                    if (MainSetcallerActivity.this.mediaPlayer != null) {
                        MainSetcallerActivity.this.mediaPlayer.pause();
                    }
                    if (MainSetcallerActivity.this.mediaPlayer != null && MainSetcallerActivity.this.mediaPlayer.isPlaying()) {
                        MainSetcallerActivity.this.mediaPlayer.pause();
                    }
                    MainSetcallerActivity.playState = 0;
                    return;
                }
                // The old player and the visualizer are released before a new player is made, so
                // only one player is active at a time.
                MainSetcallerActivity.this.stopPlayback();
                try {
                    MainSetcallerActivity.this.mediaPlayer = new MediaPlayer();
                    // The position is mapped to a file name by listing the assets again; this
                    // works because listAssetFiles returns the same reversed order that the
                    // adapter was given.
                    AssetFileDescriptor assetFileDescriptor = MainSetcallerActivity.this.getAssets().openFd("songs/" + MainSetcallerActivity.this.listAssetFiles(MainSetcallerActivity.this, "songs").get(SelectionState.selectedPosition));
                    // An asset descriptor points into the APK file, so the start offset and length
                    // are needed to play only this entry.
                    MainSetcallerActivity.this.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    // The descriptor can be closed once setDataSource has returned; prepare runs
                    // synchronously on the UI thread.
                    assetFileDescriptor.close();
                    MainSetcallerActivity.this.mediaPlayer.prepare();
                    MainSetcallerActivity.this.mediaPlayer.start();
                    // The session id is passed to the visualizer only for a live player.
                    int audioSessionId = MainSetcallerActivity.this.getAudioSessionId();
                    if (audioSessionId != -1) {
                        MainSetcallerActivity.this.waveVisualizer.setAudioSessionId(audioSessionId);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Set after the catch, so it becomes 1 even when opening or starting the song
                // threw.
                MainSetcallerActivity.playState = 1;

            }

            @Override
            public void onSongSelected(final String songName) {

                try {
                    // Copies the asset before the dialog opens, overwriting any file with the same
                    // name. If this throws, the dialog still appears, and later actions refer to a
                    // file that may not exist.
                    inputStream = assetManager.open("songs/" + songName);
                    outputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + songName);
                    copyStream(inputStream, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final Dialog dialog = new Dialog(MainSetcallerActivity.this);
                // Requested before setContentView, as the window requires.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A zero colour is fully transparent, so only the layout's own shapes are visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.dialog_conform);
                ImageView ringsView = dialog.findViewById(R.id.rings);
                ImageView notisView = dialog.findViewById(R.id.notis);
                ImageView alarmView = dialog.findViewById(R.id.alarms);
                ImageView contactsView = dialog.findViewById(R.id.contacts);
                ImageView callView = dialog.findViewById(R.id.calltiune);
                RelativeLayout adContainer = dialog.findViewById(R.id.relative_google_ads);
                NativeAdLayout adView2 = dialog.findViewById(R.id.native_fb_ads);

                // Loads the native ad into the dialog's two containers.
                FB_And_Google_Native_Samll_Banner.loadNativeBanner(MainSetcallerActivity.this, adView2, adContainer);

                // When permission is granted, this sets the copy as the default ringtone, closes
                // the dialog, and shows an interstitial. Otherwise it opens the write-settings
                // screen.
                ringsView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        MainSetcallerActivity.this.checkWriteSettingsPermission();
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, true, false, false, 1);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainSetcallerActivity.this.getPackageName()));
                        MainSetcallerActivity.this.startActivity(intent);
                    }
                });
                // The same flow with toneType 2 and only the notification flag set.
                notisView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, false, true, false, 2);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainSetcallerActivity.this.getPackageName()));
                        MainSetcallerActivity.this.startActivity(intent);
                    }
                });


                // The same flow with toneType 3, which setAsTone treats as the alarm.
                alarmView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, false, false, true, 3);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainSetcallerActivity.this.getPackageName()));
                        MainSetcallerActivity.this.startActivity(intent);
                    }
                });
                // Closes the dialog before launching the contact picker; the ringtone is written
                // later, in onActivityResult.
                contactsView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            dialog.dismiss();
                            MainSetcallerActivity.this.pickContactForRingtone(songName);
                            return;
                        }
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainSetcallerActivity.this.getPackageName()));
                        MainSetcallerActivity.this.startActivity(intent);
                    }
                });

                // Starts MainSimActivity and then shows an interstitial.
                callView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            dialog.dismiss();
                            MainSetcallerActivity.this.startActivity(new Intent(MainSetcallerActivity.this, MainSimActivity.class));
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainSetcallerActivity.this.getPackageName()));
                        MainSetcallerActivity.this.startActivity(intent);
                    }
                });

                dialog.show();

            }
        });
        this.songList.setAdapter(this.songAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A paused or idle player is stopped and released too.
        if (this.mediaPlayer != null) {
            stopPlayback();
        }
    }

    /**
     * Releases the player only while it is playing. A paused player survives the pause and is
     * released in onDestroy or on the next play.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onPause() {
        super.onPause();
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        // The visualizer is released and hidden on every pause, even when nothing was playing.
        if (this.waveVisualizer != null) {
            this.waveVisualizer.release();
        }
        // Hidden here and made visible again by the onResume listener's play toggle.
        this.waveVisualizer.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreate and on every return to the activity. It refetches the visualizer view
     * and installs a new adapter with a listener that differs from onCreate's: it shows the
     * visualizer on toggle, loads the dialog ad before copying, and uses the ad helper to open
     * MainSimActivity. A tap without permission does nothing more than the settings screen opened
     * by checkWriteSettingsPermission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.waveVisualizer = findViewById(R.id.wave);
        // The asset list is read again on every resume, so the adapter always holds a freshly
        // reversed listing.
        this.songAdapter = new SongListAdapter(this, listAssetFiles(this, "songs"), new SongSelectionListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onPlayToggle(int position, int action) {
                SelectionState.selectedPosition = position;
                // Undoes the GONE set in onPause.
                MainSetcallerActivity.this.waveVisualizer.setVisibility(View.VISIBLE);
                if (action == -1) {
                    if (MainSetcallerActivity.this.mediaPlayer != null) {
                        MainSetcallerActivity.this.mediaPlayer.pause();
                    }
                    if (MainSetcallerActivity.this.mediaPlayer != null && MainSetcallerActivity.this.mediaPlayer.isPlaying()) {
                        MainSetcallerActivity.this.mediaPlayer.pause();
                    }
                    MainSetcallerActivity.playState = 0;
                    return;
                }

                MainSetcallerActivity.this.stopPlayback();
                try {
                    MainSetcallerActivity.this.mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor assetFileDescriptor = MainSetcallerActivity.this.getAssets().openFd("songs/" + MainSetcallerActivity.this.listAssetFiles(MainSetcallerActivity.this, "songs").get(SelectionState.selectedPosition));
                    MainSetcallerActivity.this.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    MainSetcallerActivity.this.mediaPlayer.prepare();
                    MainSetcallerActivity.this.mediaPlayer.start();
                    int audioSessionId = MainSetcallerActivity.this.getAudioSessionId();
                    if (audioSessionId != -1) {
                        MainSetcallerActivity.this.waveVisualizer.setAudioSessionId(audioSessionId);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                MainSetcallerActivity.playState = 1;

            }

            @Override
            public void onSongSelected(final String songName) {
                // This dialog uses a full-screen black theme without a title bar, unlike the plain
                // dialog built in onCreate.
                final Dialog dialog = new Dialog(MainSetcallerActivity.this, android.R.style.Theme_Black_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.dialog_conform);
                ImageView ringsView = dialog.findViewById(R.id.rings);
                ImageView notisView = dialog.findViewById(R.id.notis);
                ImageView alarmView = dialog.findViewById(R.id.alarms);
                ImageView contactsView = dialog.findViewById(R.id.contacts);
                ImageView callTuneView = dialog.findViewById(R.id.calltiune);
                RelativeLayout adContainer = dialog.findViewById(R.id.relative_google_ads);
                NativeAdLayout adView2 = dialog.findViewById(R.id.native_fb_ads);

                FB_And_Google_Native_Samll_Banner.loadNativeBanner(MainSetcallerActivity.this, adView2, adContainer);

                // If the FileOutputStream constructor throws, copyStream never runs, so the newly
                // opened asset stream is closed here. If open itself threw, the field still holds
                // the previous stream or null, and the exception from close is ignored.
                try {
                    inputStream = assetManager.open("songs/" + songName);
                    outputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + songName);
                    copyStream(inputStream, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }


                // Without permission, the listener adds nothing, because the check has already
                // opened the settings screen.
                ringsView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, true, false, false, 1);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }

                    }
                });
                notisView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, false, true, false, 2);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }

                    }
                });
                alarmView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            MainSetcallerActivity.this.setAsTone(songName, false, false, true, 3);
                            dialog.dismiss();
                            FB_And_Google_Intrestital_ADs.showInterstitial(MainSetcallerActivity.this);
                            return;
                        }

                    }
                });
                // Closes the dialog and launches the picker; onActivityResult finishes the work
                // using pendingSongName.
                contactsView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            dialog.dismiss();
                            MainSetcallerActivity.this.pickContactForRingtone(songName);
                            return;
                        }

                    }
                });
                callTuneView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (MainSetcallerActivity.this.checkWriteSettingsPermission()) {
                            dialog.dismiss();
                            // Passes MainSimActivity to the ad helper to open, instead of starting
                            // it directly as the onCreate listener does.
                            FB_And_Google_Intrestital_ADs.showInterstitialAndOpen(MainSetcallerActivity.this, MainSimActivity.class);
                            return;
                        }

                    }
                });
                dialog.show();

            }
        });
        // Replaces the adapter set in onCreate or in the previous resume.
        this.songList.setAdapter(this.songAdapter);
    }
}
