package sg.bigo.game.sound;

/**
 * Package-private class with no fields or methods.
 */
class SoundPlaceholder {
}
