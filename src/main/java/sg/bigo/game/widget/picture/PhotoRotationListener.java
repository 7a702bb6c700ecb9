/*
 * Applies two-finger rotation to PhotoView. Degrees add up in rotationAccumulator until their
 * absolute sum reaches rotationThreshold. That sets isRotating and clears the sum. Only after that
 * do steps change rotation and drawMatrix about the focus point.
 */
package sg.bigo.game.widget.picture;

class PhotoRotationListener implements RotationListener {
    final PhotoView photoView;

    PhotoRotationListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onRotate(float degrees, float focusX, float focusY) {
        photoView.rotationAccumulator += degrees;
        if (photoView.isRotating) {
            photoView.rotation += degrees;
            photoView.drawMatrix.postRotate(degrees, focusX, focusY);
        } else if (Math.abs(photoView.rotationAccumulator) >= photoView.rotationThreshold) {
            photoView.isRotating = true;
            photoView.rotationAccumulator = 0;
        }
    }
}
