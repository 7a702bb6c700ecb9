/*
 * Posted after a single tap. When it runs, it calls PhotoView's click listener if one is set.
 */
package sg.bigo.game.widget.picture;

class ClickRunnable implements Runnable {

    final PhotoView photoView;

    ClickRunnable(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void run() {
        if (photoView.onClickListener != null) {
            photoView.onClickListener.onClick(photoView);
        }
    }
}
