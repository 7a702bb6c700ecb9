/*
 * Turns detected gestures into changes to PhotoView's shared fields: drawMatrix, translation,
 * rotation and the zoom and scroll flags. Scrolling edits drawMatrix directly and then calls
 * applyMatrix. Fling and double tap instead set a target rect with applyRect and start the view's
 * animator. A single tap posts a delayed click that the next down event removes. onDown resets the
 * per-gesture flags at the start of each gesture.
 */
package sg.bigo.game.widget.picture;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoView photoView;

    GestureListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (photoView.onLongClickListener != null) {
            photoView.onLongClickListener.onLongClick(photoView);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        photoView.hasScrolled = false;
        photoView.isAnimating = false;
        photoView.isRotating = false;

        // Removes a click still pending from the previous tap. Together with the 250 ms delay in
        // onSingleTapUp, a second touch within that time cancels the first tap's click.
        photoView.removeCallbacks(photoView.clickRunnable);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        if (!photoView.isAnimating && (photoView.scrollXAllowed || photoView.scrollYAllowed) && !photoView.animator.isRunning) {
            float aVelocityX = 0;
            float aVelocityY = 0;

            // Velocity is kept on an axis only when the image overhangs the view at both ends of
            // that axis, with its rounded left or top before the view's and its right or bottom
            // beyond it. Otherwise that axis gets zero velocity.
            if (!(Math.round(photoView.displayRect.left) >= photoView.viewRect.left) && !(Math.round(photoView.displayRect.right) <= photoView.viewRect.right)) {
                aVelocityX = velocityX;
            }

            if (!(Math.round(photoView.displayRect.top) >= photoView.viewRect.top) && !(Math.round(photoView.displayRect.bottom) <= photoView.viewRect.bottom)) {
                aVelocityY = velocityY;
            }

            // snap to 90 degree axis
            if (photoView.isRotating || photoView.rotation % 90 != 0) {
                // Snaps rotation to a multiple of 90. For example, 130 gives angle 90 and
                // remainder 40, so it stays 90. 140 gives remainder 50, so it becomes 180. -140
                // gives -90 with remainder -50, so it becomes -180. The field takes the target at
                // once while the animator turns the picture.
                float angle = (int) (photoView.rotation / 90) * 90;
                float remain = photoView.rotation % 90;
                if (remain > 45) {
                    angle += 90;
                } else if (remain < -45) {
                    angle -= 90;
                }
                photoView.animator.animateRotation((int) photoView.rotation, (int) angle);
                photoView.rotation = angle;
            }

            photoView.applyRect(photoView.displayRect);
            photoView.animator.animateTranslation(aVelocityX, aVelocityY);
            photoView.animator.start();
            handled = super.onFling(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (photoView.animator.isRunning) {
            photoView.animator.cancel();
        }

        // When the image can scroll horizontally, the step is capped at the edges. A rightward
        // drag (negative distance) is capped so the left edge ends at x 0. A leftward drag is
        // capped so the right edge ends on viewRect.right. For example, right edge 500, view right
        // 400 and distance 150 give a distance of 100.
        if (photoView.canScrollHorizontally(distanceX)) {

            if (distanceX < 0) {
                if (photoView.displayRect.left - distanceX > photoView.viewRect.left) {
                    distanceX = photoView.displayRect.left;
                }
            }

            if (distanceX > 0) {
                if (photoView.displayRect.right - distanceX < photoView.viewRect.right) {
                    distanceX = photoView.displayRect.right - photoView.viewRect.right;
                }
            }

            photoView.drawMatrix.postTranslate(-distanceX, 0);
            photoView.translationX -= distanceX;

        } else if (photoView.scrollXAllowed || photoView.isAnimating || photoView.hasScrolled) {
            photoView.constrainToBounds();

            if (!photoView.isAnimating) {

                if (distanceX < 0) {
                    if (photoView.displayRect.left - distanceX > photoView.overscrollRect.left) {
                        distanceX = photoView.rubberBandX(photoView.displayRect.left - photoView.overscrollRect.left, distanceX);
                    }
                }

                if (distanceX > 0) {
                    if (photoView.displayRect.right - distanceX < photoView.overscrollRect.right) {
                        distanceX = photoView.rubberBandX(photoView.displayRect.right - photoView.overscrollRect.right, distanceX);
                    }
                }
            }

            photoView.translationX -= distanceX;
            photoView.drawMatrix.postTranslate(-distanceX, 0);
            photoView.hasScrolled = true;
        }

        // Vertical movement takes the same two branches, using the top and bottom edges and
        // rubberBandY.
        if (photoView.canScrollVertically(distanceY)) {
            if (distanceY < 0) {
                if (photoView.displayRect.top - distanceY > photoView.viewRect.top) {
                    distanceY = photoView.displayRect.top;
                }
            }

            if (distanceY > 0) {
                if (photoView.displayRect.bottom - distanceY < photoView.viewRect.bottom) {
                    distanceY = photoView.displayRect.bottom - photoView.viewRect.bottom;
                }
            }

            photoView.drawMatrix.postTranslate(0, -distanceY);
            photoView.translationY -= distanceY;
        } else if (photoView.scrollYAllowed || photoView.hasScrolled || photoView.isAnimating) {
            photoView.constrainToBounds();

            if (!photoView.isAnimating) {
                if (distanceY < 0) {
                    if (photoView.displayRect.top - distanceY > photoView.overscrollRect.top) {
                        distanceY = photoView.rubberBandY(photoView.displayRect.top - photoView.overscrollRect.top, distanceY);
                    }
                }

                if (distanceY > 0) {
                    if (photoView.displayRect.bottom - distanceY < photoView.overscrollRect.bottom) {
                        distanceY = photoView.rubberBandY(photoView.displayRect.bottom - photoView.overscrollRect.bottom, distanceY);
                    }
                }
            }

            photoView.drawMatrix.postTranslate(0, -distanceY);
            photoView.translationY -= distanceY;

            photoView.hasScrolled = true;
        }

        // A single applyMatrix covers both axes. Every scroll is reported as handled.
        photoView.applyMatrix();

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        photoView.postDelayed(photoView.clickRunnable, 250);
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        photoView.animator.cancel();

        // Both centers start at the middle of the displayed image, and translation resets to zero.
        // Zooming in then moves the scale center to the tap point, which becomes the fixed point
        // of the scale.
        float centerX = photoView.displayRect.left + photoView.displayRect.width() / 2;
        float centerY = photoView.displayRect.top + photoView.displayRect.height() / 2;
        photoView.scaleCenter.set(centerX, centerY);
        photoView.rotationCenter.set(centerX, centerY);
        photoView.translationX = 0;
        photoView.translationY = 0;

        float fromScale;
        float toScale;

        // isZoomedIn chooses between scale 1 and getZoomInScale, and it is flipped only after the
        // target is set. onZoomIn fires only when zooming in.
        if (photoView.isZoomedIn) {
            fromScale = photoView.scale;
            toScale = 1.0F;
        } else {
            fromScale = photoView.scale;
            toScale = photoView.getZoomInScale();
            photoView.scaleCenter.set(e.getX(), e.getY());
            if (photoView.zoomListener != null) {
                photoView.zoomListener.onZoomIn();
            }
        }

        // Rebuilds the end-state transform from baseRect: move it to the origin, shift by the
        // rotation center less the center offsets, rotate, scale to toScale and translate.
        // baseRect is mapped through this into mappedRect, which is the animation target.
        photoView.tempMatrix.reset();
        photoView.tempMatrix.postTranslate(-photoView.baseRect.left, -photoView.baseRect.top);
        photoView.tempMatrix.postTranslate(photoView.rotationCenter.x, photoView.rotationCenter.y);
        photoView.tempMatrix.postTranslate(-photoView.centerOffsetX, -photoView.centerOffsetY);
        photoView.tempMatrix.postRotate(photoView.rotation, photoView.rotationCenter.x, photoView.rotationCenter.y);
        photoView.tempMatrix.postScale(toScale, toScale, photoView.scaleCenter.x, photoView.scaleCenter.y);
        photoView.tempMatrix.postTranslate(photoView.translationX, photoView.translationY);
        photoView.tempMatrix.mapRect(photoView.mappedRect, photoView.baseRect);

        photoView.applyRect(photoView.mappedRect);
        photoView.isZoomedIn = !photoView.isZoomedIn;

        photoView.animator.animateScale(fromScale, toScale);
        photoView.animator.start();
        return false;
    }
}
