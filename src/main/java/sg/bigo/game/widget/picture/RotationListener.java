/*
 * Receives each rotation step in degrees, together with its focus point.
 */
package sg.bigo.game.widget.picture;

interface RotationListener {

    void onRotate(float degrees, float focusX, float focusY);
}
