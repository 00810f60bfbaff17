/*
 * Runs the radio's now-playing screen: a play/pause control, two volume controls tied to the
 * system music stream, the current and next show, track and artist text, cover art, a sleep-timer
 * countdown, and buttons for sharing, an info dialog and outside pages. The host activity must
 * implement PlayPauseListener, which onAttach checks, and App_pause, which the timer receiver
 * casts to. The host feeds in new data through updatePlayList, volumeChange, infoUpdated and
 * coverUpdated. Show info comes from the upcoming list when it has entries, otherwise from a
 * static weekly schedule from the API, otherwise from a bundled JSON asset, matched by English
 * weekday name and HH:mm time. The matched title, or an empty string when nothing matches, is
 * written through SharedPrefsUtils. Timer broadcasts are received from onCreate to onDestroy, and
 * volume observation runs from onResume to onPause.
 */
package com.garvelio.radio.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvelio.radio.R;
import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.interfaces.App_pause;
import com.garvelio.radio.interfaces.CoverImageListener;
import com.garvelio.radio.interfaces.PlayPauseListener;
import com.garvelio.radio.interfaces.TrackInfoListener;
import com.garvelio.radio.interfaces.UpdatePlayListListener;
import com.garvelio.radio.interfaces.VolumeControllerListener;
import com.garvelio.radio.model.RadioScheduleEvent;
import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioUpcomingModel;
import com.garvelio.radio.services.MediaPlayerService;
import com.garvelio.radio.services.Timer_Service;
import com.garvelio.radio.utils.SharedPrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four implemented interfaces are the callbacks the host uses to push new schedule, volume,
 * track and cover data into an already created view, so each of them writes straight into the
 * views found in onCreateView.
 */
public class ViewPagerNowPlayingTab extends Fragment
        implements
        UpdatePlayListListener,
        VolumeControllerListener, TrackInfoListener, CoverImageListener {
    //Variable usada para almacenar la etiqueta con la que se imprimen trazas de depuración
    private final String DBG = "DBG " + this.getClass().getSimpleName();

    /**
     * All of these are looked up in onCreateView and only exist after it has run. running_time is
     * also written by the timer receiver, which is registered earlier, in onCreate.
     */
    private TextView mNextProgramTextView, mProgramNameTextView, mProgramTimeTextView, mTextNowPlaying, running_time
            , mTrackInfo, mArtistInfo;
    private ImageView mCoverImage;
    private ProgressBar progressBar;
    private View mInvisibleLayout;

    /**
     * Index 0 is treated as the show on air now and index 1 as the next show. Later entries are
     * never read here.
     */
    private List<RadioUpcomingModel> mRadioUpcomingModelList;

    /**
     * Static, so it is shared by every instance in the process. It is rebuilt from the asset only
     * when the API list is null or empty.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelList;
    /**
     * Static and shared as well. setRadioScheduleModelListFromAPI only ever replaces it with a
     * non-empty list, so once filled it keeps its last good value for the rest of the process.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;

    /**
     * SeekArc customizado
     */
    private SeekArc seekArc;

    private SeekBar volControl;

    /**
     * ProgressArc customizado
     */
    private ProgressArc progressArc;

    /**
     * Botón de Play / Pause customizado
     */
    private PlayPauseButton mPlayPauseButton;

    /**
     * TextView del texto de Play / Pause
     */
    private TextView mPlayPauseText;

    /**
     * TextView con el porcentaje del volumen
     */
    private TextView volView;

    /**
     * Listener a través del cual se envían los eventos de Play / Pause
     */
    private PlayPauseListener playPauseListener;

    /**
     * Administrador de audio de Android
     */
    private AudioManager mAudioManager;


    private ProgressDialog progress;
    private ProgressDialog progress1;
    private MediaPlayerService mediaPlayerService;

    // Variable con el contenedor de aplicación
    private Context context;

    /**
     * Static factory that hands both lists over through setters rather than an arguments Bundle.
     * An instance the system recreates through the no-argument constructor therefore starts with
     * mRadioUpcomingModelList null, while the static API schedule keeps whatever was stored last.
     */
    public static ViewPagerNowPlayingTab newInstance(List<RadioScheduleModel> scheduleModelList, List<RadioUpcomingModel> upcomingModelList) {
        ViewPagerNowPlayingTab nowPlayingFragment = new ViewPagerNowPlayingTab();
        nowPlayingFragment.setRadioUpcomingModelList(upcomingModelList);
        nowPlayingFragment.setRadioScheduleModelListFromAPI(scheduleModelList);
        return nowPlayingFragment;
    }

    public void setRadioUpcomingModelList(List<RadioUpcomingModel> modelList) {
        this.mRadioUpcomingModelList = modelList;
    }

    /**
     * A null or empty argument is ignored rather than clearing the static list. Passing an empty
     * list after a full one leaves the full one in place.
     */
    public void setRadioScheduleModelListFromAPI(List<RadioScheduleModel> scheduleModelList) {
        if (scheduleModelList != null && scheduleModelList.size() > 0) {
            ViewPagerNowPlayingTab.mRadioScheduleModelListFromAPI = scheduleModelList;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The timer receiver is registered here and unregistered in onDestroy, so the two calls
        // must stay paired. onCreate runs after onAttach, so getActivity is available. Broadcasts
        // can arrive before onCreateView has set running_time.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
    }

    /**
     * Método que carga la vista e inicializa las variables globales
     *
     * @param inflater  El Inflater con el que se crea la vista
     * @param container Contenedor con el que se construye la vista
     * @return La vista cargada y lista para usarse
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.view_pager_now_playing_tab, container, false);

        // Se obtiene el SeekArc
        seekArc = (SeekArc) rootView.findViewById(R.id.seekArc);
        volControl = (SeekBar) rootView.findViewById(R.id.volumebar);
        // Se obtiene el ProgressArc
        progressArc = (ProgressArc) rootView.findViewById(R.id.progressArc);
        // Se obtiene el Botón de Play / Pause
        mPlayPauseButton = (PlayPauseButton) rootView.findViewById(R.id.play_pause_view);
        // TextView de texto cambiante entre "Play" y "Pause"
        mPlayPauseText = (TextView) rootView.findViewById(R.id.playPauseText);
        volView = (TextView) rootView.findViewById(R.id.volView);
        mNextProgramTextView = (TextView) rootView.findViewById(R.id.nextProgramTextView);
        mTextNowPlaying = (TextView) rootView.findViewById(R.id.labelNowPlaying);
        mProgramNameTextView = (TextView) rootView.findViewById(R.id.programNameTextView);
        mProgramTimeTextView = (TextView) rootView.findViewById(R.id.programTimeTextView);

        running_time = (TextView) rootView.findViewById(R.id.running_time);

        mTrackInfo = (TextView) rootView.findViewById(R.id.radioTrack);
        mArtistInfo = (TextView) rootView.findViewById(R.id.radioArtist);

        // Logo circular
        mCoverImage = (ImageView) rootView.findViewById(R.id.radioLogo);
        context = getContext();
        progressBar = (ProgressBar) rootView.findViewById(R.id.coverImage_progress);

        mInvisibleLayout = rootView.findViewById(R.id.invisibleLayout);

        // Se obtiene el administrador de audio del sistema
        // Se ajusta el máximo del SeekArc y su progreso al volumen actual
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The arc's range is set to the stream's own 0..max index range, so one arc step equals
        // one system volume step and the progress can be passed to setStreamVolume unchanged.
        seekArc.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        mTextNowPlaying.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);
        mNextProgramTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.BOLD);

        // Listener con el que nos mantenemos al pendiente del cambio del volumen
        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Every arc change, from the user or from code, sets the music stream volume.
                // Flags 0 means no system volume panel and no feedback sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // The percentage is truncated, not rounded. For example, progress 7 with a max of
                // 15 gives 0.4666…, so the label reads 46%. The float cast on progress keeps the
                // division from being integer division, which would give 0.
                float div = (float) progress / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                volView.setText(getString(R.string.label_vol) + " " + (int) (div * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // The percentage label is shown only while the arc is being dragged and hidden
                // again when the touch ends.
                volView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                volView.setVisibility(View.INVISIBLE);
            }
        });

        // Se delega el clic en el PlayPauseListener junto con los elementos de vista ya inicializados
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the live views so the host can redraw the button, arc and
                // label itself. playPauseListener is set in onAttach, which always runs before
                // onCreateView, so it is present here.
                playPauseListener.playPauseClick(mPlayPauseButton, progressArc, seekArc, mPlayPauseText);
            }
        });

        // A second AudioManager reference drives the straight SeekBar, separate from
        // mAudioManager, which drives the arc. Both read and write the same music stream.
        final int maxVol, currentVol;

        AudioMgr = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVol = AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVol = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        volControl = (SeekBar) rootView.findViewById(R.id.volumebar);
        volControl.setMax(maxVol);
        volControl.setProgress(currentVol);
        // The SeekBar sets the volume directly and does not update volView. The two controls are
        // brought back in line by the content observer and by volumeChange.
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The Handler binds to the thread running onCreateView, the main thread, so onChange is
        // delivered there and may touch views safely.
        Handler mHandler = new Handler();
        // Only created here. It is registered in onResume, which the lifecycle runs after
        // onCreateView, so the field is set before use.
        mVolumeObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // This re-reads the current stream volume instead of trusting the change payload.
                // Any notification, related or not, just resyncs the bar to the real value.
                if (volControl != null && AudioMgr != null) {
                    int gVol = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volControl.setProgress(gVol);
                }
            }
        };

        // Clic inicial sobre el botón de play/pause
        mPlayPauseButton.performClick();

        // Each visible social or info button only forwards to a helper. The helpers pick between
        // an installed app, the in-app web view or a dialog.
        Button btnCom = (Button) rootView.findViewById(R.id.btnCom);
        btnCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        Button btnDia = (Button) rootView.findViewById(R.id.btnDia);
        btnDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                about();
            }
        });
        Button btnFacebook = (Button) rootView.findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verTimeline();
            }
        });
        Button btnTw = (Button) rootView.findViewById(R.id.btnTwitter);
        btnTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verTwitter();
            }
        });
        // The buttons set to GONE take no layout space and get no click handlers, so tapping them
        // cannot happen.
        Button btnIs = (Button) rootView.findViewById(R.id.btnInsta);
        btnIs.setVisibility(View.GONE);

        Button btnYo = (Button) rootView.findViewById(R.id.btnYoutube);
        btnYo.setVisibility(View.GONE);

        Button btnBeat = (Button) rootView.findViewById(R.id.btnBeatport);
        btnBeat.setVisibility(View.GONE);

        Button btnweb = (Button) rootView.findViewById(R.id.btnWeb);
        btnweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToWeb opens the page inside WebViewActivity rather than handing it to an
                // external browser.
                goToWeb("https://www.station.example/");
            }
        });

        Button btnWhats = (Button) rootView.findViewById(R.id.btnWhats);
        btnWhats.setVisibility(View.GONE);

        Button btnChat = (Button) rootView.findViewById(R.id.btnChat);
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWeb("https://my.cbox.ws/StationChat");
            }
        });

        Button btnTgram = (Button) rootView.findViewById(R.id.btnTelegram);
        btnTgram.setVisibility(View.GONE);

        // Mostrar el programa actual y siguiente
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
            if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 1) {
                // The "next" label is set only when a second entry exists and has a title.
                // Otherwise it keeps whatever text the layout or an earlier update gave it.
                if (mRadioUpcomingModelList.get(1).getShowTitle() != null) {
                    String nextProgramStr = getString(R.string.label_next) + mRadioUpcomingModelList.get(1).getShowTitle();
                    mNextProgramTextView.setText(nextProgramStr);
                }
            }

            // A null current title counts as "nothing on air": the placeholder layout is shown and
            // the now-playing label is hidden, and neither the show name nor the stored title is
            // changed.
            if (mRadioUpcomingModelList.get(0).getShowTitle() != null) {
                mInvisibleLayout.setVisibility(View.GONE);
                mTextNowPlaying.setVisibility(View.VISIBLE);
                mProgramNameTextView.setText(mRadioUpcomingModelList.get(0).getShowTitle());
                // The time range is shown only when both ends are present, so a show with just a
                // start time keeps the previous time text.
                if (mRadioUpcomingModelList.get(0).getShowTime() != null && mRadioUpcomingModelList.get(0).getShowTimeEnd() != null) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    String programTimeStr = mRadioUpcomingModelList.get(0).getShowTime() + "   -   " + mRadioUpcomingModelList.get(0).getShowTimeEnd();
                    mProgramTimeTextView.setText(programTimeStr);
                }

                // Store current show title
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + mRadioUpcomingModelList.get(0).getShowTitle());
            } else {
                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {
            // Get day of current date
            Calendar currentDate = Calendar.getInstance();

            // The Calendar weekday constant is turned into an English name that is compared
            // case-insensitively with each schedule entry's day, so "monday" in the data matches
            // too.
            String weekDay = "";
            switch (currentDate.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    weekDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    weekDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    weekDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    weekDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    weekDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    weekDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    weekDay = "Sunday";
                    break;
                default:
                    weekDay = "";
                    break;
            }

            // Get current time in HH:mm format
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // The current time is formatted to HH:mm and then parsed again further down. This way
            // the current time and the event times are all parsed by the same pattern on the same
            // epoch day, so only the time of day is compared.
            String currentTime = dateFormat.format(currentDate.getTime());

            // Iterate through schedule
            boolean isAtLeastOneItemAdded = false;
            // Every day entry is visited, not just the first match. Two entries for the same day
            // are both processed, and the later one's result wins.
            for (RadioScheduleModel scheduleModel : mRadioScheduleModelListFromAPI) {
                if (scheduleModel.getDay().equalsIgnoreCase(weekDay)) {
                    boolean isCurrentItem = false;
                    boolean isNextSchedule = false;
                    List<RadioScheduleEvent> eventList = scheduleModel.getEvents();
                    // Events are walked in list order, and that order is what defines "next": the
                    // next show is simply the event placed right after the current one in the
                    // list.
                    for (RadioScheduleEvent eventModel : eventList) {
                        String start = eventModel.getShowTime();
                        String end = eventModel.getShowTimeEnd();

                        // Parsing an HH:mm string gives a Date on the epoch day in the default
                        // time zone. For example, "14:30" gives 14:30 on that day, so differences
                        // are plain minute offsets.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                        try {
                            Date dateStart = timeFormat.parse(start);
                            Date dateEnd = timeFormat.parse(end);
                            Date date = timeFormat.parse(currentTime);

                            // timeStart is now minus start and timeEnd is end minus now. For a
                            // 14:00–15:00 event at 14:30, both are +30 minutes. At 15:10, timeEnd
                            // is −10 minutes and the event does not match. An event whose end is
                            // earlier than its start can never give both values as non-negative.
                            long timeStart = date.getTime() - dateStart.getTime();
                            long timeEnd = dateEnd.getTime() - date.getTime();

                            // This is checked before the current-event test on purpose, so the
                            // flag set by the previous event labels this event as "next". If the
                            // current event is the last one of the day, the flag is never used and
                            // the next label stays unchanged.
                            if (isNextSchedule) {
                                isNextSchedule = false;
                                mNextProgramTextView.setText(getString(R.string.label_next) + eventModel.getShowTitle());
                            }

                            // Both bounds are inclusive. At exactly 15:00 with 14:00–15:00 and
                            // 15:00–16:00 listed in that order, both match: the first sets the
                            // flag, the second becomes "next" and then also the current name. The
                            // flag it sets in turn makes the third event "next".
                            if (timeStart >= 0 && timeEnd >= 0) {
                                isCurrentItem = true;
                                isNextSchedule = true;
                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);
                                mProgramNameTextView.setText(eventModel.getShowTitle());
                                // Store current show title
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + eventModel.getShowTitle());

                                if (eventModel.getShowTime() != null && eventModel.getShowTimeEnd() != null) {
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mProgramTimeTextView.setText(eventModel.getShowTime() + "   -   " + eventModel.getShowTimeEnd());
                                }
                            }
                        } catch (ParseException e) {
                            // A time that fails to parse only skips that one event. The loop goes
                            // on with the rest of the day.
                            e.printStackTrace();
                        }
                    }

                    // For a matching day, the outcome depends on whether any of its events covered
                    // the current time, whichever event it was.
                    if (isCurrentItem) {
                        isAtLeastOneItemAdded = true;
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);
                    } else {
                        // A matching day with no current event resets the flag, shows the
                        // placeholder and stores an empty title. The show name and next labels
                        // keep their old text under the hidden label.
                        isAtLeastOneItemAdded = false;
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);

                        // Store current show title
                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                    }
                }

                // This block runs for every day entry, matching or not. Only matching entries
                // change the flag, so after the loop the visibility reflects the last matching
                // day. For example, with Monday matched and a current show, the later
                // Tuesday–Sunday entries keep re-applying the visible state.
                if (isAtLeastOneItemAdded) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    mTextNowPlaying.setVisibility(View.VISIBLE);
                } else {
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                }
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() >= 1) {
            // Placeholder state with an empty stored title when the API list has entries.
            mInvisibleLayout.setVisibility(View.VISIBLE);
            mTextNowPlaying.setVisibility(View.GONE);

            SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
        } else {    // Show schedule from local json
            // The asset is parsed here only because the API list is empty. The same day and time
            // matching as above is then applied to the static local list.
            setRadioScheduleModelListFromLocal();
            if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
                // Get day of current date
                Calendar currentDate = Calendar.getInstance();

                String weekDay = "";
                switch (currentDate.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        weekDay = "Monday";
                        break;
                    case Calendar.TUESDAY:
                        weekDay = "Tuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        weekDay = "Wednesday";
                        break;
                    case Calendar.THURSDAY:
                        weekDay = "Thursday";
                        break;
                    case Calendar.FRIDAY:
                        weekDay = "Friday";
                        break;
                    case Calendar.SATURDAY:
                        weekDay = "Saturday";
                        break;
                    case Calendar.SUNDAY:
                        weekDay = "Sunday";
                        break;
                    default:
                        weekDay = "";
                        break;
                }

                // Get current time in HH:mm format
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String currentTime = dateFormat.format(currentDate.getTime());

                // Iterate through schedule
                boolean isAtLeastOneItemAdded = false;
                // Same loop as the API branch, over the asset-built list, including the per-entry
                // visibility block at the end.
                for (RadioScheduleModel scheduleModel : mRadioScheduleModelList) {
                    if (scheduleModel.getDay().equalsIgnoreCase(weekDay)) {
                        boolean isCurrentItem = false;
                        boolean isNextSchedule = false;
                        List<RadioScheduleEvent> eventList = scheduleModel.getEvents();
                        for (RadioScheduleEvent eventModel : eventList) {
                            String start = eventModel.getShowTime();
                            String end = eventModel.getShowTimeEnd();

                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                            try {
                                Date dateStart = timeFormat.parse(start);
                                Date dateEnd = timeFormat.parse(end);
                                Date date = timeFormat.parse(currentTime);

                                long timeStart = date.getTime() - dateStart.getTime();
                                long timeEnd = dateEnd.getTime() - date.getTime();

                                if (isNextSchedule) {
                                    isNextSchedule = false;
                                    mNextProgramTextView.setText(getString(R.string.label_next) + eventModel.getShowTitle());
                                }

                                if (timeStart >= 0 && timeEnd >= 0) {
                                    isCurrentItem = true;
                                    isNextSchedule = true;
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mTextNowPlaying.setVisibility(View.VISIBLE);
                                    mProgramNameTextView.setText(eventModel.getShowTitle());
                                    // Store current show title
                                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + eventModel.getShowTitle());

                                    if (eventModel.getShowTime() != null && eventModel.getShowTimeEnd() != null) {
                                        mInvisibleLayout.setVisibility(View.GONE);
                                        mProgramTimeTextView.setText(eventModel.getShowTime() + "   -   " + eventModel.getShowTimeEnd());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (isCurrentItem) {
                            isAtLeastOneItemAdded = true;
                            mInvisibleLayout.setVisibility(View.GONE);
                            mTextNowPlaying.setVisibility(View.VISIBLE);
                        } else {
                            isAtLeastOneItemAdded = false;
                            mInvisibleLayout.setVisibility(View.VISIBLE);
                            mTextNowPlaying.setVisibility(View.GONE);

                            // Store current show title
                            SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                        }
                    }

                    if (isAtLeastOneItemAdded) {
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);
                    } else {
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);
                    }
                }
            } else {
                // No source gave any data: the placeholder is shown and an empty title is stored,
                // so readers of the preference see no show.
                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);

                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
            }
        }

        // Devolver la vista completamente inicializada
        return rootView;
    }

    /**
     * Se llama cuando el fragment es adjuntado a un Activity
     *
     * @param context Contexto al que se adjuntó el Fragment
     */
    @Override
    public void onAttach(Context context) {
        // The host check comes right after super. Any activity that hosts this fragment without
        // implementing PlayPauseListener fails at attach time, before onCreateView or performClick
        // can use the listener.
        super.onAttach(context);

        // Si el activity contenedor implementa el listener
        if (context instanceof PlayPauseListener) {
            // Se le implanta Listener
            playPauseListener = (PlayPauseListener) context;
        } else {        // El Listener no fue implementado
            // Se arroja una excepción y se relata el error
            throw new RuntimeException(context.toString()
                    + " must implement PlayPauseListener");
        }
    }

    /**
     * Se llama cuando el Fragment se desacoplado de su Activity
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference means the fragment does not keep the detached activity
        // reachable through this field.
        playPauseListener = null;
    }

    /**
     * Actualiza el programa actual y el siguiente
     *
     * @param playList la lista de reproducción.
     */
    @Override
    public void updatePlayList(List<RadioUpcomingModel> playList) {
        // Mostrar el programa actual y siguiente
        if (playList != null && playList.size() > 0) {
            // This upcoming-list branch works like the one in onCreateView but leaves
            // mInvisibleLayout and the stored now-playing title untouched. Only the now-playing
            // label's visibility and the name, time and next texts change here.
            if (playList != null && playList.size() > 1) {
                if (playList.get(1).getShowTitle() != null) {
                    String nextProgramStr = getString(R.string.label_next) + playList.get(1).getShowTitle();
                    mNextProgramTextView.setText(nextProgramStr);
                }
            }

            if (playList.get(0).getShowTitle() != null) {
                mTextNowPlaying.setVisibility(View.VISIBLE);
                mProgramNameTextView.setText(playList.get(0).getShowTitle());
                if (playList.get(0).getShowTime() != null && playList.get(0).getShowTimeEnd() != null) {
                    String programTimeStr = playList.get(0).getShowTime() + "   -   " + playList.get(0).getShowTimeEnd();
                    mProgramTimeTextView.setText(programTimeStr);
                }
            } else {
                mTextNowPlaying.setVisibility(View.GONE);
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {
            // Get day of current date
            Calendar currentDate = Calendar.getInstance();

            // This is reached when the host sends an empty or null list. The static API schedule
            // is then matched against the time of this call, so a late update can move the labels
            // to whatever show is on air now.
            String weekDay = "";
            switch (currentDate.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    weekDay = "Monday";
                    break;
                case Calendar.TUESDAY:
                    weekDay = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    weekDay = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    weekDay = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    weekDay = "Friday";
                    break;
                case Calendar.SATURDAY:
                    weekDay = "Saturday";
                    break;
                case Calendar.SUNDAY:
                    weekDay = "Sunday";
                    break;
                default:
                    weekDay = "";
                    break;
            }

            // Get current time in HH:mm format
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // The current time is taken once per call, so every event in this pass is compared
            // against the same minute.
            String currentTime = dateFormat.format(currentDate.getTime());

            // Iterate through schedule
            boolean isAtLeastOneItemAdded = false;
            for (RadioScheduleModel scheduleModel : mRadioScheduleModelListFromAPI) {
                if (scheduleModel.getDay().equalsIgnoreCase(weekDay)) {
                    boolean isCurrentItem = false;
                    boolean isNextSchedule = false;
                    List<RadioScheduleEvent> eventList = scheduleModel.getEvents();
                    for (RadioScheduleEvent eventModel : eventList) {
                        String start = eventModel.getShowTime();
                        String end = eventModel.getShowTimeEnd();

                        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                        try {
                            Date dateStart = timeFormat.parse(start);
                            Date dateEnd = timeFormat.parse(end);
                            Date date = timeFormat.parse(currentTime);

                            long timeStart = date.getTime() - dateStart.getTime();
                            long timeEnd = dateEnd.getTime() - date.getTime();

                            if (isNextSchedule) {
                                isNextSchedule = false;
                                mNextProgramTextView.setText(getString(R.string.label_next) + eventModel.getShowTitle());
                            }

                            // Same inclusive match as in onCreateView. A matching event also
                            // overwrites the stored now-playing title.
                            if (timeStart >= 0 && timeEnd >= 0) {
                                isCurrentItem = true;
                                isNextSchedule = true;
                                mInvisibleLayout.setVisibility(View.GONE);
                                mTextNowPlaying.setVisibility(View.VISIBLE);
                                mProgramNameTextView.setText(eventModel.getShowTitle());
                                // Store current show title
                                SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + eventModel.getShowTitle());

                                if (eventModel.getShowTime() != null && eventModel.getShowTimeEnd() != null) {
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mProgramTimeTextView.setText(eventModel.getShowTime() + "   -   " + eventModel.getShowTimeEnd());
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (isCurrentItem) {
                        isAtLeastOneItemAdded = true;
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);
                    } else {
                        isAtLeastOneItemAdded = false;
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);

                        // Store current show title
                        SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                    }
                }

                if (isAtLeastOneItemAdded) {
                    mInvisibleLayout.setVisibility(View.GONE);
                    mTextNowPlaying.setVisibility(View.VISIBLE);
                } else {
                    mInvisibleLayout.setVisibility(View.VISIBLE);
                    mTextNowPlaying.setVisibility(View.GONE);
                }
            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() >= 1) {
            mInvisibleLayout.setVisibility(View.VISIBLE);
            mTextNowPlaying.setVisibility(View.GONE);

            SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
        } else {    // Show schedule from local json
            // The local asset is parsed again on each update that reaches this branch. The static
            // list is rebuilt from scratch each time.
            setRadioScheduleModelListFromLocal();
            if (mRadioScheduleModelList != null && mRadioScheduleModelList.size() > 0) {
                // Get day of current date
                Calendar currentDate = Calendar.getInstance();

                String weekDay = "";
                switch (currentDate.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        weekDay = "Monday";
                        break;
                    case Calendar.TUESDAY:
                        weekDay = "Tuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        weekDay = "Wednesday";
                        break;
                    case Calendar.THURSDAY:
                        weekDay = "Thursday";
                        break;
                    case Calendar.FRIDAY:
                        weekDay = "Friday";
                        break;
                    case Calendar.SATURDAY:
                        weekDay = "Saturday";
                        break;
                    case Calendar.SUNDAY:
                        weekDay = "Sunday";
                        break;
                    default:
                        weekDay = "";
                        break;
                }

                // Get current time in HH:mm format
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String currentTime = dateFormat.format(currentDate.getTime());

                // Iterate through schedule
                boolean isAtLeastOneItemAdded = false;
                // Same weekday and time matching over the local list. The per-entry visibility
                // block at the end again leaves the state of the last matching day in place.
                for (RadioScheduleModel scheduleModel : mRadioScheduleModelList) {
                    if (scheduleModel.getDay().equalsIgnoreCase(weekDay)) {
                        boolean isCurrentItem = false;
                        boolean isNextSchedule = false;
                        List<RadioScheduleEvent> eventList = scheduleModel.getEvents();
                        for (RadioScheduleEvent eventModel : eventList) {
                            String start = eventModel.getShowTime();
                            String end = eventModel.getShowTimeEnd();

                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                            try {
                                Date dateStart = timeFormat.parse(start);
                                Date dateEnd = timeFormat.parse(end);
                                Date date = timeFormat.parse(currentTime);

                                long timeStart = date.getTime() - dateStart.getTime();
                                long timeEnd = dateEnd.getTime() - date.getTime();

                                if (isNextSchedule) {
                                    isNextSchedule = false;
                                    mNextProgramTextView.setText(getString(R.string.label_next) + eventModel.getShowTitle());
                                }

                                if (timeStart >= 0 && timeEnd >= 0) {
                                    isCurrentItem = true;
                                    isNextSchedule = true;
                                    mInvisibleLayout.setVisibility(View.GONE);
                                    mTextNowPlaying.setVisibility(View.VISIBLE);
                                    mProgramNameTextView.setText(eventModel.getShowTitle());
                                    // Store current show title
                                    SharedPrefsUtils.setNowPlayingTitle(getActivity(), getString(R.string.label_now_playing_on_radio) + eventModel.getShowTitle());

                                    if (eventModel.getShowTime() != null && eventModel.getShowTimeEnd() != null) {
                                        mInvisibleLayout.setVisibility(View.GONE);
                                        mProgramTimeTextView.setText(eventModel.getShowTime() + "   -   " + eventModel.getShowTimeEnd());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (isCurrentItem) {
                            isAtLeastOneItemAdded = true;
                            mInvisibleLayout.setVisibility(View.GONE);
                            mTextNowPlaying.setVisibility(View.VISIBLE);
                        } else {
                            isAtLeastOneItemAdded = false;
                            mInvisibleLayout.setVisibility(View.VISIBLE);
                            mTextNowPlaying.setVisibility(View.GONE);

                            // Store current show title
                            SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
                        }
                    }

                    if (isAtLeastOneItemAdded) {
                        mInvisibleLayout.setVisibility(View.GONE);
                        mTextNowPlaying.setVisibility(View.VISIBLE);
                    } else {
                        mInvisibleLayout.setVisibility(View.VISIBLE);
                        mTextNowPlaying.setVisibility(View.GONE);
                    }
                }
            } else {
                mInvisibleLayout.setVisibility(View.VISIBLE);
                mTextNowPlaying.setVisibility(View.GONE);

                // Store current show title
                SharedPrefsUtils.setNowPlayingTitle(getActivity(), "");
            }
        }
    }

    /**
     * Si algo cambia con respecto al volumen se modifica en el SeekArc
     */
    @Override
    public void volumeChange() {
        // The AudioManager is fetched again on each call, so this works even if the host calls it
        // before onCreateView has run.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Si existe el SeekArc
        if (seekArc != null)
            // Brindarle al SeekArc el progreso actual del volumen
            seekArc.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Both controls are pulled from the stream's current index, so a change made by hardware
        // keys or elsewhere shows on both.
        if (volControl != null)
            volControl.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true on the whole system-settings URI, so unrelated settings
        // changes also call onChange. That is harmless, because the handler only re-reads the
        // volume.
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with onResume, so the observer is never registered twice
        // across pause and resume cycles.
        getActivity().getContentResolver().unregisterContentObserver(mVolumeObserver);
    }

    /**
     * Observador que sincroniza la barra de volumen con el volumen actual
     */
    private ContentObserver mVolumeObserver;


    /**
     * Administrador de audio usado por la barra de volumen
     */
    private AudioManager AudioMgr;

    /**
     * {@inheritDoc}
     * Se elimina el receptor del temporizador cuando se destruye el fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (broadcastReceiver != null) {
            // Pairs with the registration in onCreate. getActivity is still set during onDestroy.
            getActivity().unregisterReceiver(broadcastReceiver);
        }

    }


    /**
     * Muestra el tiempo restante del temporizador y pausa la reproducción cuando termina
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver expects a "time" string extra, which is shown after the timer label.
            String value = intent.getStringExtra("time");
            running_time.setVisibility(View.VISIBLE);
            String running_time_string = getString(R.string.label_timer_running) + value;
            running_time.setText(running_time_string);
            // The timer is treated as finished on this exact string match. The host, cast to
            // App_pause, gets pause_method with the literal shown, and the label is removed with
            // GONE. A countdown that skips or formats this value differently never triggers the
            // pause.
            if (value.equalsIgnoreCase("00:00:01")) {
                ((App_pause) getActivity()).pause_method("0:0:0");
                running_time.setVisibility(View.GONE);
            }
        }
    };

    public void setTimer() {
        // INVISIBLE keeps the label's layout space. The next timer broadcast makes it visible
        // again.
        running_time.setVisibility(View.INVISIBLE);
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // The whole asset is read with one read call into a buffer sized by available(). On
            // IOException the method returns null instead of throwing.
            InputStream is = getActivity().getAssets().open("schedulez.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, so the asset must be stored in that encoding.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void setRadioScheduleModelListFromLocal() {
        // Only runs when the API list is null or empty, so a filled API schedule always takes
        // priority over the bundled file.
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                // Expected shape: a top-level "schedule" array of objects with "day" and an
                // "events" array. Each event needs "show_id", "show_time", "show_time_end" and
                // "show_title". If the JSON fails before the list below is assigned, the previous
                // static list stays as it was.
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                JSONArray scheduleArray = obj.getJSONArray("schedule");

                // A new list is assigned before the days are parsed. An error partway through
                // leaves only the days parsed so far, and the rest of the file is dropped.
                mRadioScheduleModelList = new ArrayList<>();
                for (int i = 0; i < scheduleArray.length(); i++) {
                    JSONObject scheduleObj = scheduleArray.getJSONObject(i);
                    Log.d("day-->", scheduleObj.getString("day"));

                    String day = scheduleObj.getString("day");

                    JSONArray eventsArray = scheduleObj.getJSONArray("events");

                    RadioScheduleModel radioScheduleModel = new RadioScheduleModel();
                    radioScheduleModel.setDay(day);
                    List<RadioScheduleEvent> radioScheduleEventList = new ArrayList<>();
                    for (int j = 0; j < eventsArray.length(); j++) {
                        JSONObject eventsObj = eventsArray.getJSONObject(j);

                        // getString throws JSONException for a missing key, so one event without a
                        // required field ends the whole parse at that point.
                        String showId = eventsObj.getString("show_id");
                        String showTime = eventsObj.getString("show_time");
                        String showTimeEnd = eventsObj.getString("show_time_end");
                        String showTitle = eventsObj.getString("show_title");

                        RadioScheduleEvent radioScheduleEvent = new RadioScheduleEvent();
                        radioScheduleEvent.setShowId(showId);
                        radioScheduleEvent.setShowTime(showTime);
                        radioScheduleEvent.setShowTimeEnd(showTimeEnd);
                        radioScheduleEvent.setShowTitle(showTitle);

                        radioScheduleEventList.add(radioScheduleEvent);
                    }
                    // Events keep file order, and that order is what the matching loops use to
                    // pick the "next" show.
                    radioScheduleModel.setEvents(radioScheduleEventList);

                    mRadioScheduleModelList.add(radioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void infoUpdated(String track, String artist) {
        // Update TrackInfoView
        Log.d(DBG, "Updating track and artist views ");
        // Both texts are set exactly as received, so a null argument reaches TextView.setText
        // unchanged.
        mArtistInfo.setText(artist);
        mTrackInfo.setText(track);
    }

    public void share() {
        // The bundled icon is written as a PNG into internal storage so it can be shared through a
        // content URI. The same file name is overwritten on each share.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.playstore_icon);
        File path = context.getFilesDir();
        File file = new File(path, "icono.png");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            // A write failure is only logged. The URI below is still built for the file, whatever
            // it holds.
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        // FileProvider needs this authority to match a provider declared in the manifest, with the
        // files directory covered by its paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(context,
                "com.example.streamapp.fileprovider",
                file);

        String shareVia, shareMsg, shareFooter, androidTitle, iosTitle, iosId, subjectInit, subjectEnd, appName;
        appName = getResources().getString(R.string.app_name);
        shareVia = getResources().getString(R.string.share_via);
        subjectInit = getResources().getString(R.string.share_subject_init);
        subjectEnd = getResources().getString(R.string.share_subject_end);
        shareMsg = getResources().getString(R.string.share_msj);
        shareFooter = getResources().getString(R.string.share_footer);
        androidTitle = getResources().getString(R.string.share_android_title);
        iosTitle = getResources().getString(R.string.share_ios_title);
        iosId = getResources().getString(R.string.share_ios_id);

        // This text/plain intent is only used to ask the package manager which apps accept
        // sharing. It is never started.
        Intent textIntent = new Intent(android.content.Intent.ACTION_SEND);
        textIntent.setType("text/plain");

        List<Intent> targetShareIntents = new ArrayList<Intent>();

        // Obtén una lista de las aplicaciones compatibles con el tipo de datos especificado en el contexto del paquete actual.
        List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(textIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            // One package is left out of the targets. Every other app found gets its own intent.
            if (!packageName.equals("com.facebook.katana")) {
                Intent targetSharedIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Each target receives the image stream along with subject and text. The read-URI
                // grant lets the receiving app open the content URI for the icon file.
                targetSharedIntent.setType("image/png");
                targetSharedIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                targetSharedIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectInit + " " + appName + " " + subjectEnd);
                targetSharedIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareMsg + " " + appName + " " + shareFooter + " " +
                                androidTitle + " https://play.google.com/store/apps/details?id=com.example.streamapp " +
                                iosTitle + " " + iosId);
                // setPackage pins each intent to one app, so the chooser lists exactly the apps
                // collected here.
                targetSharedIntent.setPackage(packageName);
                targetSharedIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                targetShareIntents.add(targetSharedIntent);
            }
        }
        // The first collected intent becomes the chooser's base and the rest are passed as extra
        // initial intents. This requires at least one app besides the excluded one, or remove(0)
        // throws IndexOutOfBoundsException.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), shareVia);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Builds the about dialog from R.layout.dialog. The link text shows the site address above the
     * contact string, and tapping it opens the site in WebViewActivity.
     */
    private void about() {
        final Dialog dialog = new Dialog(getContext());
        String contact = getResources().getString(R.string.contact);
        dialog.setTitle(R.string.about_us);
        dialog.setContentView(R.layout.dialog);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButton);
        TextView link = (TextView) dialog.findViewById(R.id.aboutLinkTextView);
        final String linkStr = "https://www.station.example/";
        link.setText(linkStr + "\n" + contact + "\n");
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWeb(linkStr);
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog. Nothing is kept, so each call builds
                // a new one.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void goToBeatport() {
    }

    private void goToWeb2() {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.cbox.ws/StationChat")));
    }

    /**
     * Every outside page opened through here is shown in WebViewActivity, which reads the address
     * from the "url" extra.
     */
    private void goToWeb(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * If the app's package is installed, it is opened directly with its own URI scheme. Otherwise
     * the public page opens in the in-app web view.
     */
    private void verTimeline() {
        if (isAppAvailable(context.getApplicationContext(), "com.facebook.katana")) {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.setPackage("com.facebook.katana");
            String facebookId = "000000000000000";
            String facebookUrl = "fb://page/" + facebookId;
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);
        } else {
            goToWeb("https://www.facebook.com/stationpage");
        }
    }

    /**
     * Same pattern as verTimeline: the installed app gets a scheme URI pinned by setPackage, and
     * the fallback is the web profile in WebViewActivity.
     */
    private void verTwitter() {
        if (isAppAvailable(context.getApplicationContext(), "com.twitter.android")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.twitter.android");
            intent.setData(Uri.parse("twitter://user?screen_name=StationHandle"));
            startActivity(intent);
        } else {
            goToWeb("https://twitter.com/StationHandle");
        }
    }

    private void verInsta() {
        if (isAppAvailable(context.getApplicationContext(), "com.instagram.android")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.instagram.android");
            intent.setData(Uri.parse("instagram://user?username="));
            startActivity(intent);
        } else {
            goToWeb("https://instagram.com/StationHandle");
        }
    }

    private void verYoutube() {
        if (isAppAvailable(context.getApplicationContext(), "com.google.android.youtube")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse("https://www.youtube.com/channel/"));
            startActivity(intent);
        } else {
            goToWeb("https://youtube.com/channel/StationHandle");
        }
    }

    void verWhats() {
        if (isAppAvailable(context.getApplicationContext(), "com.whatsapp")) {
            String googlenumber = "";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + googlenumber + "+" + "&text=Hola Radio Como Llama de Fuego a tu Vida!"));
            startActivity(intent);
        } else {
            Toast.makeText(context, "Debes instalar la aplicación de WhatsApp", Toast.LENGTH_LONG).show();
        }
    }

    private void verWhats2() {
        progress = ProgressDialog.show(getContext(), "",
                getResources().getString(R.string.loading),
                true);
        progress.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PackageManager packageManager = context.getPackageManager();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.whatsapp");
                    String phone = "";
                    String text = "Hola Radio Como Llama de Fuego a tu Vida!";
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + text));
                    if (intent.resolveActivity(packageManager) != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Debes instalar la aplicación de WhatsAPP", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }).start();
    }

    private void verTelegram() {
        if (isAppAvailable(context.getApplicationContext(), "org.telegram.messenger")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("org.telegram.messenger");
            intent.setData(Uri.parse("tg://resolve?domain="));
            startActivity(intent);
        } else {
            Toast.makeText(context, "Debes instalar la aplicación de Telegram", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws when the package is not installed. Any exception is swallowed and
     * reported as false, so the callers take their web fallback.
     */
    private static boolean isAppAvailable(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void coverUpdated(String uri) {
        // Update CoverImageView
        if (uri != null) {
            // A non-null address starts an asynchronous Glide load. Null restores the bundled icon
            // at once, with no progress bar.
            downloadCover(uri);
            Log.d(DBG, "Downloading cover image view");
        } else {
            mCoverImage.setImageResource(R.drawable.playstore_icon);
            Log.d(DBG, "Default cover image view");
        }
    }

    public void makeCoverImageCircular(final Bitmap bitmap) {
        // The output is always 800×800 pixels, whatever the source size.
        Bitmap bimage = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas c = new Canvas(bimage);

        Path path = new Path();
        float size = 800;
        // The center is (800 − 1) / 2 = 399.5 and the radius is 400, so the clip circle spans the
        // whole square.
        float center = (size - 1) / 2;
        path.addCircle(center,
                center,
                size / 2, Path.Direction.CCW);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.STROKE);
        // Clipping the canvas to the circle is what makes the result round. Pixels outside it stay
        // transparent in the ARGB_8888 bitmap.
        c.clipPath(path);

        // The whole source is scaled into 800×800 with no aspect correction. For example, a
        // 400×300 image is stretched 2× wide and about 2.67× high.
        c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, 800, 800), null);
        mCoverImage.setVisibility(View.VISIBLE);
        mCoverImage.setImageBitmap(bimage);
    }

    private void downloadCover(String uri) {
        // The spinner is shown before the request starts and hidden by the listener below, on
        // success or on error.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.playstore_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(90, 90)
                .centerCrop()
                .animate(R.anim.zoom_center)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.d(DBG, "Error: " + e.getLocalizedMessage());
                        progressBar.setVisibility(View.INVISIBLE);
                        // Returning false in both callbacks lets Glide carry on with its default
                        // handling, setting the loaded image or the error state on mCoverImage,
                        // after the spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(mCoverImage);
    }
}
