package cz.talriria.bor3;

/**
 * The app's text-to-speech holder; nothing is called on it yet.
 */
public class AndroidAcaTTS {
}
