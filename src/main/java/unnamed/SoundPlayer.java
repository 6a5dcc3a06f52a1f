package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.Midlet;

/**
 * Sound ids are 1 looping music, 3 goodie, 4 enemy hit and 5 scratch; other ids play nothing, and
 * so does a sound whose player the device could not create.
 */
public final class SoundPlayer {

    private Player musicPlayer;
    private Player goodiePlayer;
    private Player hitPlayer;
    private Player scratchPlayer;

    public SoundPlayer(Midlet midlet) {
        try {
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/music.mid"), "audio/midi");
            goodiePlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/goodie.wav"), "audio/x-wav");
            hitPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/enemyhit.wav"), "audio/x-wav");
            scratchPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/scratch.wav"), "audio/x-wav");
        } catch (IOException e) {
        } catch (MediaException mediaException) {
        }
        // Prefetching here moves resource loading out of the first play call.
        try {
            if (musicPlayer != null) {
                musicPlayer.prefetch();
            }
            if (hitPlayer != null) {
                hitPlayer.prefetch();
            }
            if (scratchPlayer != null) {
                scratchPlayer.prefetch();
            }
            if (goodiePlayer != null) {
                goodiePlayer.prefetch();
            }
        } catch (MediaException mediaException) {
        }
        // A loop count of -1 repeats the music until it is stopped.
        if (musicPlayer != null) {
            musicPlayer.setLoopCount(-1);
        }
    }

    /**
     * The music (id 1) plays only while Settings.musicOn is set and the effects only while
     * Settings.sfxOn is. Starting a player that is already playing returns at once, so a sound
     * does not restart mid-play.
     */
    public final void play(int i) {
        if (i == 1 ? Settings.musicOn : Settings.sfxOn) {
            if (i == 1 && musicPlayer != null) {
                try {
                    musicPlayer.start();
                } catch (MediaException mediaException) {
                }
            } else if (i == 4 && hitPlayer != null) {
                try {
                    hitPlayer.start();
                } catch (MediaException mediaException) {
                }
            } else if (i == 3 && goodiePlayer != null) {
                try {
                    goodiePlayer.start();
                } catch (MediaException mediaException) {
                }
            } else if (i == 5 && scratchPlayer != null) {
                try {
                    scratchPlayer.start();
                } catch (MediaException mediaException) {
                }
            }
        }
    }

    /**
     * The argument is not used.
     */
    public final void stopMusic(int i) {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
        } catch (MediaException mediaException) {
        }
    }
}
