/*
 * Shows one song's recording for review. newInstance stores the song's index5 and name as
 * arguments. onCreateView builds the view and creates a MyPlayer whose callbacks update the status
 * text and the play button. If the activity's networkSocket is connected, it requests
 * record/<index5> into rootPath/RECORD/<index5>. The host then calls onRecordFile with whether the
 * machine had the file, which starts playback of that local copy. Back and onDestroyView both
 * release the player.
 */
package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

/**
 * The recording review screen: asks the machine for its recording of the song (file "record/<song index5>",
 * kept in rootPath/RECORD/), plays it through MyPlayer and shows whether it plays, ended or failed. The back
 * button reports OnBackReviewKaraoke to the host.
 */
public class ReviewKaraokeFragment extends Fragment {
    private OnReviewKaraokeFragmentListener listener;
    private MainActivity mainActivity;
    private MyPlayer player;
    private TextView textStatus;
    private Button btnPlay;
    private int index5;

    public static ReviewKaraokeFragment newInstance(Song song) {
        ReviewKaraokeFragment f = new ReviewKaraokeFragment();
        Bundle args = new Bundle();
        args.putInt("index5", song.getIndex5());
        args.putString("name", song.getName());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements neither type leaves both fields null: back then only releases the
        // player, and no file is requested.
        if (context instanceof OnReviewKaraokeFragmentListener) listener = (OnReviewKaraokeFragmentListener) context;
        if (context instanceof MainActivity) mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_karaoke, container, false);
        Bundle args = getArguments();
        // Missing arguments fall back to index 0 and an empty title.
        index5 = args != null ? args.getInt("index5") : 0;
        ((TextView) view.findViewById(R.id.reviewTitle)).setText(args != null ? args.getString("name") : "");
        textStatus = (TextView) view.findViewById(R.id.reviewStatus);
        btnPlay = (Button) view.findViewById(R.id.reviewPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and resume; resume also starts again a recording that has
                // played to the end.
                if (player.isPlaying()) player.pause();
                else player.resume();
            }
        });
        view.findViewById(R.id.reviewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing first stops playback before the host leaves this screen.
                player.release();
                if (listener != null) listener.OnBackReviewKaraoke(false);
            }
        });
        player = new MyPlayer(new OnPlayerListener() {
            @Override
            public void onPlayerReadyToPlay(MyPlayer myplayer) {
                btnPlay.setEnabled(true);
                textStatus.setText(R.string.review_playing);
            }

            @Override
            public void onPlayerStop(MyPlayer myplayer) {
                textStatus.setText(R.string.review_end);
            }

            @Override
            public void onPlayerError(String msg, int what, int extra) {
                btnPlay.setEnabled(false);
                textStatus.setText(R.string.review_error);
            }
        });
        // With no connected socket the status shows that there is no recording, and nothing is
        // requested or played.
        if (mainActivity != null && mainActivity.networkSocket != null && mainActivity.networkSocket.isConnected()) {
            mainActivity.networkSocket.requestFile(getRecordName(), getRecordFile());
        } else {
            textStatus.setText(R.string.review_none);
        }
        return view;
    }

    /** The name the machine knows the recording by. */
    public String getRecordName() {
        return "record/" + index5;
    }

    public File getRecordFile() {
        return new File(MyApplication.rootPath, "RECORD/" + index5);
    }

    /** The host passes the machine's answer to the file request: found or not. */
    public void onRecordFile(boolean found) {
        // A reply that arrives before onCreateView has created the player is ignored.
        if (player == null) return;
        // Plays the same path that requestFile was given as its target, since both come from
        // getRecordFile.
        if (found) player.play(getRecordFile().getAbsolutePath());
        else textStatus.setText(R.string.review_none);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) player.release();
    }
}
