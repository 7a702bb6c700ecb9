/*
 * Crop view that draws its bitmap through imageMatrix, dims the area outside a crop box and
 * outlines the box. initCropMatrix lazily builds the box and the matrix on the first draw or
 * settle: from setCropRect if all four values are set, else a square as wide as the view. One
 * finger drags the image and two fingers pinch-zoom about their midpoint. On release, settleImage
 * animates the translation back into bounds through the Translate listeners. getCroppedBitmap
 * copies the box from the drawing cache, and setImageBitmap applies EXIF rotation when the context
 * is a ClipImageActivity.
 */
package sg.bigo.game.profile.picture.clipimage;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import sg.bigo.game.activity.ClipImageActivity;
import sg.bigo.log.LevelLogFacade;

public class ClipImageView extends ImageView {
    private Context context = null;
    /**
     * Stays null until initCropMatrix succeeds; onDraw and settleImage use that null to trigger
     * setup. It is package-visible so the Translate update listeners can write to it.
     */
    Matrix imageMatrix = null;

    /**
     * bitmap is the possibly rotated image that onDraw draws and the crop math measures;
     * croppedBitmap holds the last getCroppedBitmap result.
     */
    private Bitmap bitmap, croppedBitmap;
    private Rect drawingRect = new Rect(); //绘制图片的区域
    private Paint borderPaint = new Paint(); //绘制剪切框的画笔
    private Path borderPath = new Path(); //裁切路径
    private Rect cropRect = new Rect(); //剪切框
    private RectF cropRectF = new RectF(); //剪切框的浮点精度
    private Paint maskPaint = new Paint(); //剪切框之外阴影区域的画笔

    private Rect topMask = new Rect(),//剪切框上方的阴影区域
            bottomMask = new Rect(),//剪切框下方的阴影区域
            leftMask = new Rect(),//剪切框左侧的阴影区域
            rightMask = new Rect();//剪切框右侧的阴影区域

    //剪切框的初始区域
    private int initialLeft = -1;
    /**
     * Together with initialLeft, a value of -1 means unset; initCropMatrix uses the preset box
     * only when all four are non-negative.
     */
    private int initialTop = -1;
    private int initialRight = -1;
    private int initialBottom = -1;

    //一些中间变量
    private int cropLeft, cropTop; //剪切框的坐标
    private float cropWidth, cropHeight;//剪切框的宽高
    private float imageWidth, imageHeight;//图片的宽高
    private float scaledWidth, scaledHeight;//缩放后的图片的宽高
    /**
     * Lower limit on the matrix scale during a pinch; a step that would reach it or go below is
     * dropped.
     */
    private float minScale; //图片的最小缩放比例
    /**
     * Translation limits used by settleImage. The max values put the image's left/top edge on the
     * box's left/top edge, and the min values put its right/bottom edge on the box's. updateBounds
     * recomputes only the min values.
     */
    private float minTransX, maxTransX, minTransY, maxTransY;//图片位移过程中的最大值与最小值

    /**
     * mode is set after each event is handled, so the first one-finger move after a pinch still
     * sees MODE_ZOOM and does not translate.
     */
    private static int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
    private int mode = MODE_NONE;

    //图片进行Matrix变换或移动过程中的中间变量
    private float pivotX, pivotY;
    /**
     * A prevX1 or prevX2 of -1 means there is no earlier two-finger position. The next move then
     * seeds them with the current points, which gives that move a scale of 1.
     */
    private float prevX1 = -1, prevX2 = -1, prevY1, prevY2;
    private float offsetX = -1, offsetY = -1;
    private float lastX, lastY;
    /**
     * Set by AnimationStateListener while a settle animation runs; onTouchEvent ignores input
     * while it is true.
     */
    boolean animating = false;
    private int activePointerId; //多点触摸时第一个触点的pointerId

    //构造方法
    public ClipImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ClipImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    //初始化剪切框的Rect和画笔，以及阴影区域
    private void initCropMatrix() {
        if (bitmap != null){
            borderPaint.setStrokeWidth(3);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(context.getResources().getColor(android.R.color.white));

            //绘制图片的区域
            this.getDrawingRect(drawingRect);

            //设置剪切框
            if (initialLeft >= 0 && initialTop >= 0 && initialRight >= 0 && initialBottom >= 0) {
                //若设置了初始的剪切框参数，则直接以该初始参数绘制剪切框
                cropRect.set(initialLeft, initialTop, initialRight, initialBottom);
                // A preset box is centred horizontally for the matrix math. For example, a width
                // of 1080 with a preset left of 100 and right of 980 gives cropLeft = (1080 - 880)
                // / 2 = 100, and cropTop comes from the preset top.
                cropLeft = (drawingRect.width() - cropRect.width()) / 2;
                cropTop = cropRect.top;
            } else {
                //否则，按照其最大范围来确定
                int cropSize = drawingRect.width(); //剪切框的边长
                // By default the box side equals the view width and the box is centred vertically.
                // For example, a 1080x1920 view gives cropTop 420 and cropRect (0, 420, 1080,
                // 1500), while cropLeft keeps its default of 0.
                cropTop = (drawingRect.height() - cropSize) / 2; //剪切框的top值
                cropRect.set(0, cropTop, cropSize, cropTop + cropSize);
            }

            cropRectF.set(cropRect);
            borderPath.addRect(cropRectF, Path.Direction.CW); //绘制剪切框区域

            //绘制剪切框之外的阴影区域
            maskPaint.setARGB(200, 0, 0, 0);
            // The four masks tile the view outside cropRect: full-width bands above and below the
            // box, and side pieces level with it.
            topMask = new Rect(drawingRect.left, drawingRect.top, drawingRect.right, cropRect.top);
            bottomMask = new Rect(drawingRect.left, cropRect.bottom, drawingRect.right, drawingRect.bottom);
            leftMask = new Rect(drawingRect.left, cropRect.top, cropRect.left, cropRect.bottom);
            rightMask = new Rect(cropRect.right, cropRect.top, drawingRect.right, cropRect.bottom);

            //计算Matrix的一些参数
            imageMatrix = new Matrix();
            cropWidth = cropRect.width();//剪切框的宽
            cropHeight = cropRect.height();//剪切框的高
            imageWidth = bitmap.getWidth();//图片宽
            imageHeight = bitmap.getHeight();//图片高

            //初始化时，图片的最小缩放比例（即最小的缩放值）是使用CENTER_CROP的方式处理（缩放后图片充满剪切框）
            float initScale = Math.max((cropWidth / imageWidth), (cropHeight / imageHeight));
            scaledWidth = initScale * imageWidth;
            scaledHeight = initScale * imageHeight;
            //图像居中时的偏移量
            offsetX = cropLeft + ((cropWidth - scaledWidth) / 2);
            offsetY = cropTop + ((cropHeight - scaledHeight) / 2);
            //通过源图片缩放后的初始位移，居中平移至剪切框的中心
            imageMatrix.setValues(new float[]{initScale, 0, offsetX, 0, initScale, offsetY, 0, 0, 1});

            //计算minScale
            if ((cropHeight / imageHeight > 1) || ((cropWidth / imageWidth) > 1)) {
                //处理特殊情况，即图片在剪切框内无法填满
                minScale = initScale;
            } else {
                //最小缩放比例为使图片完全填充到剪切框的最小值
                minScale = Math.max((cropWidth / imageWidth), (cropHeight / imageHeight));
            }

            //图片的最大平移位移就是图片的坐标刚好靠边剪切框的位置，即（left,top,left+scaledWidth,left+scaledHeight）
            maxTransX = cropLeft;
            maxTransY = cropTop;

            //图片的最小移动位移 ，即（right-scaledWidth,bottom-scaledHeight）
            minTransY = cropTop + cropHeight - imageHeight * initScale;
            minTransX = drawingRect.width() - (imageWidth * initScale) - cropLeft;
        }

    }

    //setImageBitmap函数
    @Override
    public void setImageBitmap(Bitmap paramBitmap) {
        // Stores the bitmap, then swaps it for a rotated copy when the EXIF orientation at
        // ClipImageActivity's image path is 90, 180 or 270. Other orientations, including a
        // missing tag (-1), keep it as is. super receives the unrotated input, while onDraw and
        // the crop math use the field. The geometry is built once, so a later call does not
        // rebuild it.
        this.bitmap = paramBitmap;

        try {
            // ExifInterface reads the rotation attribute from image
            ExifInterface exifInterface = new ExifInterface(((ClipImageActivity) context).getImagePath());
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                //rotate to 90 degree
                Matrix mat = new Matrix();
                // createBitmap applies the rotation about the centre with filtering and sizes the
                // result to the rotated bounds, so a 90 or 270 turn swaps width and height.
                mat.setRotate(90, paramBitmap.getWidth() / 2, paramBitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), mat, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                //rotate to 180 degree
                Matrix mat = new Matrix();
                mat.setRotate(180, paramBitmap.getWidth() / 2, paramBitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), mat, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                //rotate to 270 degree
                Matrix mat = new Matrix();
                mat.setRotate(270, paramBitmap.getWidth() / 2, paramBitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), mat, true);
            }
        } catch (Exception e) {
            // Any failure, such as a context that is not a ClipImageActivity or an unreadable
            // file, keeps the unrotated bitmap.
            LevelLogFacade.warn("ClipImageView", "error while get image rotation:" + e);
        }

        super.setImageBitmap(paramBitmap);
    }

    //绘制图片
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the bitmap field is drawn. The layers are the
        // transformed bitmap, the four black masks at alpha 200, and the white outline on top.
        // Exceptions, such as one from a draw before any bitmap is set, are caught and printed.
        try {
            if (imageMatrix == null) {
                initCropMatrix();
            }

            canvas.drawBitmap(bitmap, imageMatrix, null); //绘制源图片（Matrix变换后的）
            canvas.drawRect(topMask, maskPaint);
            canvas.drawRect(bottomMask, maskPaint);
            canvas.drawRect(leftMask, maskPaint);
            canvas.drawRect(rightMask, maskPaint);
            canvas.drawPath(borderPath, borderPaint);//绘制剪切框
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only stores the values; they take effect in initCropMatrix, which runs once, so call this
     * before the first draw that has a bitmap. Any negative value keeps the default square.
     */
    public void setCropRect(int left, int top, int right, int bottom) {
        this.initialLeft = left;
        this.initialTop = top;
        this.initialRight = right;
        this.initialBottom = bottom;
    }

    //从ImageView上根据Cliprect抠图
    public Bitmap getCroppedBitmap(boolean exportAsBlurred) {
        // Insets by the 3 px stroke on each side to leave out the white border; an 880 box gives
        // an 874x874 result.
        int strokeWidth = (int) borderPaint.getStrokeWidth();
        int width = cropRect.width() - strokeWidth * 2;
        int height = cropRect.height() - strokeWidth * 2;

		/*-----create bitmap from ImageView------*/
        Rect drawnRectSrc = new Rect();
        drawnRectSrc.set(cropRect.left + strokeWidth, cropRect.top + strokeWidth, cropRect.right - strokeWidth, cropRect.bottom - strokeWidth);
        croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(croppedBitmap);
        // Turning the cache off and on again drops any earlier cached frame, so the copy shows the
        // current matrix.
        this.setDrawingCacheEnabled(false);
        this.setWillNotCacheDrawing(false);
        this.setDrawingCacheEnabled(true);

        Rect drawnRectDst = new Rect();
        drawnRectDst.set(0, 0, width, height);

        Bitmap viewBitmap = getDrawingCache();
        if (viewBitmap != null) {
            canvas.drawBitmap(viewBitmap, drawnRectSrc, drawnRectDst, null);
        } else {
            // If the cache cannot be built, the method returns null instead of a blank bitmap.
            croppedBitmap = null;
        }
        return croppedBitmap;
    }

    //处理触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pointer count picks the handler, and the event is always consumed. During a settle
        // animation every event is dropped, including an UP, so no new settle follows it.
        // One-finger events clear the pinch history so the next pinch starts fresh.
        if (!animating) {
            if (event.getPointerCount() == 1) {
                prevX1 = -1;
                prevX2 = -1;
                handleSingleTouch(event);
                mode = MODE_DRAG;
            } else {
                handleMultiTouch(event);
                mode = MODE_ZOOM;
            }
        }

        return true;
    }

    //处理单指触屏事件
    private void handleSingleTouch(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN records the start point and the id of the first pointer for later moves.
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // The delta is added to the translation with no bounds check, and settleImage
                // brings it back on UP.
                if (event.getPointerId(0) == activePointerId) { //第一触点相同
                    if (mode != MODE_ZOOM && imageMatrix != null) {
                        float[] m = new float[9];
                        imageMatrix.getValues(m);

                        m[Matrix.MTRANS_X] += currentX - lastX;
                        m[Matrix.MTRANS_Y] += currentY - lastY;

                        imageMatrix.setValues(m);
                    }
                }
                //第一触点一旦变化后，需要重新定义
                if (activePointerId != event.getPointerId(0)) {
                    activePointerId = event.getPointerId(0);
                }
                lastX = currentX;
                lastY = currentY;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                settleImage();
                break;

            default:
                break;
        }
    }

    //处理多指触屏事件
    private void handleMultiTouch(MotionEvent event) {
        // Only pointers 0 and 1 are read; extra fingers are ignored.
        int action = event.getAction();
        float x0, y0, x1, y1;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);
                if (prevX1 < 0 || prevX2 < 0) {
                    prevX1 = x0;
                    prevY1 = y0;
                    prevX2 = x1;
                    prevY2 = y1;
                }

                pivotX = 0f; //两个触点x坐标的中心位置即为缩放中心
                pivotY = 0f; //两个触点y坐标的中心位置即为缩放中心
                //计算x,y移动所带来的缩放比例
                float scaleX = (float) (Math.hypot(x1 - x0, y1 - y0) / Math.hypot(prevX2 - prevX1, prevY2 - prevY1));
                float scale = scaleX;

                // The previous midpoint is mapped through the inverse matrix into bitmap
                // coordinates, so the same image point stays under the fingers. If the matrix
                // cannot be inverted, the pivot stays at (0, 0).
                float[] pts = {prevX1, prevY1, prevX2, prevY2};
                if (imageMatrix != null) {
                    Matrix mapMatrix = new Matrix();
                    //将现有Matrix的逆矩阵传递给mapMatrix
                    boolean isMatrixInvertible = imageMatrix.invert(mapMatrix);
                    if (isMatrixInvertible) {
                        //通过逆矩阵将在变换后的视图中触点的坐标点映射到未变换视图中的坐标点
                        mapMatrix.mapPoints(pts);
                        //缩放的中心应当固定为两个触点的相对位置pts[0,1]/pts[2,3]
                        pivotX = (pts[0] + pts[2]) / 2f;
                        pivotY = (pts[1] + pts[3]) / 2f;
                    }
                    /*缩放*/
                    // Get the current Matrix position values
                    float[] m = new float[9];
                    imageMatrix.getValues(m);
                    // A step that would reach minScale or go below is dropped. The break also
                    // skips saving the new finger positions, so the next step measures from the
                    // older spread.
                    if (scale * m[Matrix.MSCALE_X] <= minScale) {
                        break;
                    }
                    // Keeping image point p fixed on screen needs trans' = trans + (1 - scale) * p
                    // * s, computed while s is still the old scale. For example, with s = 1, scale
                    // = 1.1 and pivotX = 500, transX moves by -50.
                    m[Matrix.MTRANS_X] += (1 - scale) * pivotX * m[Matrix.MSCALE_X];
                    m[Matrix.MTRANS_Y] += (1 - scale) * pivotY * m[Matrix.MSCALE_Y];
                    m[Matrix.MSCALE_X] *= scale;
                    m[Matrix.MSCALE_Y] *= scale;
                    // Only the min limits depend on scale; the max limits stay at the box's
                    // top-left.
                    updateBounds(m[Matrix.MSCALE_X]); //调整图片位置边界
                    imageMatrix.setValues(m); //将变化后的Matrix值传递给imageMatrix
                }
                //记录x,y的前置移动
                prevX1 = x0;
                prevY1 = y0;
                prevX2 = x1;
                prevY2 = y1;

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the history makes the next pinch reseed from its own first move.
                prevX1 = prevX2 = -1;
                settleImage();
                break;
            default:
                break;
        }
    }

    //当手指释放后，对图片位置微调，使得图片更加充满剪切框
    private void settleImage() {
        // Clamps each axis's translation into [minTrans, maxTrans] and animates from the current
        // value to the clamped one over 200 ms; when both axes are inside, nothing runs.
        float sTransX = 0, sTransY = 0, eTransX = 0, eTransY = 0;
        boolean needSettle = false;
        float[] values = new float[9];
        //通过如下申明将将当前imageMatrix的值传递给values
        if (imageMatrix == null) {
            // This covers an UP that arrives before the first draw.
            this.initCropMatrix();
        }
        imageMatrix.getValues(values);
        sTransX = values[Matrix.MTRANS_X];
        eTransX = values[Matrix.MTRANS_X];
        sTransY = values[Matrix.MTRANS_Y];
        eTransY = values[Matrix.MTRANS_Y];

        //修正图片的移动边界
        if (values[Matrix.MTRANS_X] >= maxTransX) {
            eTransX = maxTransX;
            needSettle = true;
        } else if (values[Matrix.MTRANS_X] <= minTransX) {
            eTransX = minTransX;
            needSettle = true;
        }
        if (values[Matrix.MTRANS_Y] >= maxTransY) {
            eTransY = maxTransY;
            needSettle = true;
        } else if (values[Matrix.MTRANS_Y] <= minTransY) {
            eTransY = minTransY;
            needSettle = true;
        }

        //调整图片
        if (needSettle) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new AnimationStateListener(this));
            ValueAnimator animatorX = ValueAnimator.ofFloat(sTransX, eTransX);
            // Both update listeners write into this one values array, each setting only its own
            // slot. X and Y frames therefore combine instead of overwriting each other, and the
            // scale stays fixed during the animation.
            animatorX.addUpdateListener(new TranslateXUpdateListener(this, values));

            ValueAnimator animatorY = ValueAnimator.ofFloat(sTransY, eTransY);
            animatorY.addUpdateListener(new TranslateYUpdateListener(this, values));
            animatorSet.play(animatorX).with(animatorY);

            //启动动画
            animatorSet.start();
        }
    }

    //动态更新图片的位移边界
    private void updateBounds(float scale) {
        minTransY = cropTop + cropHeight - imageHeight * scale;
        minTransX = drawingRect.width() - (imageWidth * scale) - cropLeft;
    }
}
