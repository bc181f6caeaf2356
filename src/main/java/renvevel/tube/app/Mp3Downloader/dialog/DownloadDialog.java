/*
 * Shows one Music item in a dialog that previews its mp3 URL with the hosting MainActivity's
 * MediaPlayer and downloads it to Utils.getSongDir(). newInstance stores the item in the
 * arguments, onCreate reads it back, and onCreateView builds the controls and starts preparing the
 * preview. A handler runnable reposted every 100 ms copies the player's position to the seek bar
 * and time labels until the view is destroyed. The isShow flag is shared by the player and
 * download callbacks, which skip UI work once the dialog is closed or destroyed, while a started
 * download keeps running.
 */
package renvevel.tube.app.Mp3Downloader.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

import renvevel.tube.app.Mp3Downloader.AdsManager.AdsControl;
import renvevel.tube.app.Mp3Downloader.MainActivity;
import renvevel.tube.app.Mp3Downloader.Music;
import renvevel.tube.app.Mp3Downloader.Utils;
import renvevel.tube.app.R;


public class DownloadDialog extends DialogFragment {
    /**
     * True from startDownload until an error or finished response arrives while the dialog is
     * still shown; the close icon uses it to tell the user the download continues.
     */
    public boolean isDownload = false;
    /**
     * Set in onCreate and cleared by the close icon and onDestroy; callbacks that arrive later
     * check it before touching views or the activity.
     */
    public boolean isShow = false;
    AdsControl adsControl;
    public Handler mHandler = new Handler();
    private ImageView ivClose;
    public ImageView iv_play;
    private TextView tvSongname;
    private TextView tvArtist;
    public LinearLayout ll_play;
    public SeekBar seek_play;
    public ProgressBar progress_loading;
    public ProgressBar progress_download;
    public TextView tvTime;
    public TextView tvTimeMax;
    private TextView tvQulity;
    private LinearLayout llOpen;
    public TextView tvOpen;
    /**
     * Stays null until a download finishes while the dialog is shown, so the open row does nothing
     * before then.
     */
    public File downloadFile;
    private Music music;

    public MediaPlayer player;
    public Button btDownload;

    /**
     * The item travels in the fragment arguments, which requires Music to be Serializable, so
     * onCreate can read it back when the fragment is recreated.
     */
    public static DownloadDialog newInstance(Music music) {
        DownloadDialog downloadDialog = new DownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so music is set before initView reads it; this needs
        // the arguments that newInstance supplies.
        music = (Music) getArguments().getSerializable("music");
        isShow = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 90% of the screen width, e.g. 972 px on a 1080 px display, and the height
            // wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.90D), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither an outside touch nor the back key closes the dialog, so the close icon is the
        // way to stop the preview.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and the up event of the back key are consumed; other keys return
                // false and get normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The progress runnable writes to the seek bar and labels, so it must stop before those
        // views go away.
        mHandler.removeCallbacks(mPublishRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A dialog destroyed without the close icon, e.g. on rotation, has no activity left for
        // the download callbacks.
        isShow = false;
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void initView(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        adsControl = new AdsControl(view.getContext());
        adsControl.LoadFullAds();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random ran = new Random();
                // nextInt(4) gives 0 to 3, so the activity's ad load runs on about one close in
                // four.
                int RandomValues = ran.nextInt(4);
                if (RandomValues == 1) {
                    ((MainActivity) getActivity()).loadAD();
                }
                // The progress runnable reposts itself every 100 ms, so it is removed here and
                // again in onDestroyView.
                mHandler.removeCallbacks(mPublishRunnable);
                isShow = false;
                // The download call is not cancelled here; it keeps running, and its callbacks see
                // isShow false and skip the UI.
                if (isDownload) {
                    Toast.makeText(getActivity(), "Downloading in the background...", Toast.LENGTH_LONG).show();
                }
                player.pause();
                dismiss();
            }
        });
        iv_play = view.findViewById(R.id.iv_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the new state: play when paused, pause while playing.
                if (player.isPlaying()) {
                    player.pause();
                    iv_play.setImageResource(R.mipmap.play_icon);
                }
                else{
                    player.start();
                    iv_play.setImageResource(R.mipmap.pause_icon);
                }
            }
        });
        progress_download = view.findViewById(R.id.progress_download);
        seek_play = view.findViewById(R.id.seek_play);
        seek_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger is released; progress is in milliseconds
                // because onPrepared sets the maximum to the duration.
                player.seekTo(seekBar.getProgress());
            }
        });
        ll_play = view.findViewById(R.id.ll_play);
        progress_loading = view.findViewById(R.id.progress_loading);
        tvTime = view.findViewById(R.id.tv_time);
        tvTimeMax = view.findViewById(R.id.tv_time_max);
        tvQulity = view.findViewById(R.id.tv_qulity);
        tvOpen = view.findViewById(R.id.tv_open);
        llOpen = view.findViewById(R.id.ll_open);
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadFile != null) {
                    if (!downloadFile.exists()) {
                        Toast.makeText(getActivity(), "Mp3 files don't exist", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The authority must match the provider declared for the app, and the read
                    // grant lets the receiving player open the content URI.
                    Uri localUri = FileProvider.getUriForFile(getActivity(), "renvevel.tube.app.provider", downloadFile);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(localUri, "audio/mpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    }
                    // On API 23 and lower the NEW_TASK flag is added as well.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // resolveActivity returns null when no installed app handles audio/mpeg, and
                    // startActivity would then throw ActivityNotFoundException, so a toast is
                    // shown instead.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "No app installed to play this file", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The listeners set below replace any earlier ones on this player, since MediaPlayer keeps
        // one listener of each kind.
        player = ((MainActivity) getActivity()).getMediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A preview closed while it was still loading stays silent.
                if (!isShow) {
                    return;
                }
                ll_play.setVisibility(View.VISIBLE);
                progress_loading.setVisibility(View.GONE);
                iv_play.setImageResource(R.mipmap.pause_icon);
                tvTime.setText(Utils.formatTime("mm:ss", mp.getCurrentPosition()));
                tvTimeMax.setText(Utils.formatTime("mm:ss", mp.getDuration()));
                // Seek bar units are milliseconds: it restarts at 0 with the track duration as its
                // maximum, e.g. 215000 for a 3:35 track.
                mp.start();
                seek_play.setProgress(0);
                seek_play.setMax(mp.getDuration());
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Calling start after playback completes plays again from the beginning, so the
                // preview loops.
                mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (isShow) {
                    progress_loading.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Preview failed", Toast.LENGTH_LONG).show();
                }
                // Returning true keeps MediaPlayer from also calling the completion listener,
                // which would start the failed player again.
                return true;
            }
        });


        tvSongname = view.findViewById(R.id.tv_songname);
        tvArtist = view.findViewById(R.id.tv_artist);
        // Without a URL nothing is prepared, and the song and artist labels are left unset.
        if (music == null || TextUtils.isEmpty(music.getMp3url())) {
        } else {
            tvSongname.setText(music.getSongname());
            tvArtist.setText(music.getArtistname());
            // reset returns the player to the idle state, the only state where setDataSource is
            // allowed, and drops what it was playing; prepareAsync returns at once and onPrepared
            // starts playback later.
            player.reset();
            try {
                player.setDataSource(music.getMp3url());
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                progress_loading.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Preview failed", Toast.LENGTH_LONG).show();
            }
        }


        btDownload = view.findViewById(R.id.bt_download);
        btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested first, then the download starts at once without
                // waiting for the ad.
                adsControl.ShowInterstitialWithoutConuter();
                startDownload();
            }
        });

        // Starts the 100 ms progress loop, which keeps reposting itself until it is removed on
        // close or in onDestroyView.
        mHandler.post(mPublishRunnable);
    }

    /**
     * 定时器
     */
    public Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // The views update only while playing, and a position past the reported duration is
            // skipped; the repost at the end runs in every case.
            if (player.isPlaying()) {
                if (player.getCurrentPosition() <= player.getDuration()) {
                    seek_play.setProgress(player.getCurrentPosition());
                    tvTime.setText(Utils.formatTime("mm:ss", player.getCurrentPosition()));
                    tvTimeMax.setText(Utils.formatTime("mm:ss", player.getDuration()));
                }
            }
            mHandler.postDelayed(this, 100);
        }
    };

    public void startDownload() {

        Log.d("mp3dl", music.getMp3url());
        btDownload.setVisibility(View.GONE);
        progress_download.setVisibility(View.VISIBLE);
        isDownload = true;

        String fileName;
        // Example: song "Hello" by "AC/DC" becomes "Hello - AC_DC.mp3", and with no artist the
        // name is "Hello.mp3"; replacing slashes keeps the name from being read as a path.
        if (TextUtils.isEmpty(music.getArtistname())) {
            fileName = music.getSongname();
        } else {
            fileName = music.getSongname() + " - " + music.getArtistname();
        }
        fileName = fileName.replace('/', '_').replace('\\', '_');
        // Names already ending in .mp3, .m4a or .flac keep their extension; every other name gets
        // .mp3 appended.
        if (!fileName.endsWith(".mp3") && !fileName.endsWith(".m4a") && !fileName.endsWith(".flac")) {
            fileName = fileName + ".mp3";
        }
        // The request sends the device's default WebView user agent, and FileCallBack writes the
        // body to that file name in the song directory.
        OkHttpUtils.get().url(music.getMp3url()).addHeader("User-Agent", WebSettings.getDefaultUserAgent(getActivity())).build().execute(new FileCallBack(Utils.getSongDir(), fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress arrives as a fraction from 0 to 1 and is scaled to percent, e.g. 0.42
                // becomes 42.
                progress_download.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isShow) {
                    isDownload = false;
                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_LONG).show();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    // The download button comes back so the user can try again.
                    btDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if (isShow) {
                    isDownload = false;
                    Toast.makeText(getActivity(), "The download is complete", Toast.LENGTH_LONG).show();
                    if (response != null && response.exists()) {
                        // Only a file that exists becomes downloadFile and is announced to the
                        // media scanner, so it appears in media libraries.
                        downloadFile = response;
                        Intent musicintent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        musicintent.setData(Uri.fromFile(response));
                        getActivity().sendBroadcast(musicintent);
                    }
                    // The open label appears even when no file was recorded, and in that case the
                    // open row still does nothing.
                    tvOpen.setVisibility(View.VISIBLE);
                    progress_download.setVisibility(View.GONE);
                    // nextInt(10) gives 0 to 9, so about one finished download in ten asks for a
                    // rating, and only while Utils.getScoreStatus returns 0; Yes calls
                    // Utils.launchAppDetail with this package name and then Utils.setScoreStatus.
                    int score = new Random().nextInt(10);
                    if (score == 1) {
                        if (Utils.getScoreStatus(getActivity()) == 0) {

                            new AlertDialog.Builder(getActivity()).setMessage("Give us a five-star review on Google play?")
                                    .setPositiveButton("Yes,I do", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Utils.launchAppDetail(getActivity(), getActivity().getPackageName());
                                            Utils.setScoreStatus(getActivity());
                                        }
                                    }).setNegativeButton("No", null).create().show();
                        }
                    }
                }
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }
}
