/*
 * Holds global music and sound-effect switches, both on at start, each flipped by a synchronized
 * toggle.
 */
package unnamed;

public final class Settings {

    public static boolean musicOn = true;
    public static boolean sfxOn = true;

    public synchronized static void toggleMusic() {
        musicOn = !musicOn;
    }

    public synchronized static void toggleSfx() {
        sfxOn = !sfxOn;
    }
}
