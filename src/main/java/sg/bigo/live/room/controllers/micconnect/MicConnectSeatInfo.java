/*
 * Computes rectangles for video seats in a live room, either in screen pixels or in a fixed
 * 720×1280 portrait frame. Each instance is one rectangle with its edges, size, an optional crop
 * frame size and a label bottom. Static factories build them: three cached full-width screen
 * layouts, a two-row table of fixed seats, the broadcaster's small seat from orientation or crop
 * data, and grid layouts chosen by the room's multi-room type. Static fields hold the shared
 * dimensions, and isValidSeatInfo checks a result before use.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.text.TextUtilsCompat;

import com.yy.sdk.media.VideoController;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.Locale;

import sg.bigo.common.ScreenUtils;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;

public class MicConnectSeatInfo {

    /**
     * Reference frame for the fixed layouts. aspectRatio is computed once at class load from the
     * initial values (1280 / 720 ≈ 1.778), so later changes to these two fields do not update it.
     */
    public static int portraitWidth = 720;
    public static int portraitHeight = 1280;
    public static final float aspectRatio = (float) portraitHeight / (float) portraitWidth;
    private static int screenWidth, screenHeight;
    public static float scaleFactor;

    public static short seatWidth = 234;
    public static short seatHeightSmall = 312;
    public static short seatHeightLarge = 416;

    /**
     * Left and top of seat 1 and seat 2, indexed by seatNum - 1 in getSeatInfoBySize. With
     * seatWidth 234, both seats end at x = 720, the frame's right edge.
     */
    private static short[][] seatSizeTable = {
            {486, 768},
            {486, 456},
    };

    public static int broadcasterSeatWidth = 150;
    public static int broadcasterSeatHeight = 266;
    public static int broadcasterSeatTop = 150;
    public static int seatBottomMargin = 150;
    public static int topBarHeight = 79;
    public static int seatMarginTop = 44;
    public static int seatGapSmall = 90;
    public static float seatAspectRatio = 0.5625f;

    private static boolean flagUnused = false;

    /**
     * Read by the grid layouts: when true the grids start at y 0 instead of below the top bar.
     */
    private static boolean topBarHidden = false;

    private static int unusedCounter = 0;

    /**
     * Filled on first use. getDefaultSeatInfo and getSmallSeatInfo never recompute, so a later
     * change in screen width is not reflected in their results.
     */
    private static MicConnectSeatInfo cachedDefaultSeatInfo;
    private static MicConnectSeatInfo cachedSmallSeatInfo;
    private static MicConnectSeatInfo cachedBroadcasterSeatInfo;

    public short left;
    public short top;
    public short right;
    public short bottom;
    public short width;
    public short height;
    public short cropWidth;
    public short cropHeight;
    public short labelBottom;

    public static int pcTopOffset = 2;

    @Override
    public String toString() {
        return "[MicConnectSeatInfo scremamW:" + screenWidth +
                " screamH:" + screenHeight +
                " scaleFactor:" + scaleFactor +
                " left:" + left +
                " top:" + top +
                " right:" + right +
                " bottom:" + bottom +
                " width:" + width +
                " height:" + height + "]" + "\n";
    }

    /**
     * Full-width square below the top bar. A 1080 px wide screen gives width and height 1080, top
     * dpToPx(79), and a labelBottom equal to bottom.
     */
    public static MicConnectSeatInfo getDefaultSeatInfo(Context context) {
        if (cachedDefaultSeatInfo == null) {
            MicConnectSeatInfo mcsi = new MicConnectSeatInfo();

            mcsi.left = 0;
            mcsi.top = (short) ScreenUtils.dpToPx(topBarHeight);
            mcsi.width = (short) ScreenUtils.getScreenWidth();
            mcsi.height = mcsi.width;
            mcsi.right = (short) (mcsi.left + mcsi.width);
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
            mcsi.labelBottom = (short) (mcsi.height + mcsi.top);

            cachedDefaultSeatInfo = mcsi;
        }

        return cachedDefaultSeatInfo;
    }

    /**
     * Full-width seat whose height is 85% of the width, truncated: a width of 1080 px gives a
     * height of 918. Its top sits dpToPx(pcTopOffset) below the screen top.
     */
    public static MicConnectSeatInfo getSmallSeatInfo(Context context) {
        if (cachedSmallSeatInfo == null) {
            MicConnectSeatInfo mcsi = new MicConnectSeatInfo();

            mcsi.left = 0;
            mcsi.top = (short) ScreenUtils.dpToPx(pcTopOffset);
            mcsi.width = (short) ScreenUtils.getScreenWidth();
            mcsi.height = (short) ((double) mcsi.width * 0.85);
            mcsi.right = (short) (mcsi.left + mcsi.width);
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
            mcsi.labelBottom = (short) (mcsi.height + mcsi.top);

            cachedSmallSeatInfo = mcsi;
        }

        return cachedSmallSeatInfo;
    }


    /**
     * Unlike the other cached layouts, this one is rebuilt while the cached width or height is 0,
     * for example if the screen width read 0 on the first call. Height is two thirds of the width
     * with the division done first: 1080 gives 360 * 2 = 720. labelBottom adds a further 30 dp
     * below the seat.
     */
    public static MicConnectSeatInfo getBroadcasterSeatInfo() {
        if (cachedBroadcasterSeatInfo == null || cachedBroadcasterSeatInfo.width == 0 || cachedBroadcasterSeatInfo.height == 0) {
            MicConnectSeatInfo mcsi = new MicConnectSeatInfo();

            mcsi.left = 0;
            mcsi.top = (short) ScreenUtils.dpToPx(90.0F);
            mcsi.width = (short) ScreenUtils.getScreenWidth();
            mcsi.height = (short) ((mcsi.width / 3) * 2);
            mcsi.right = (short) (mcsi.left + mcsi.width);
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
            mcsi.labelBottom = (short) (mcsi.top + mcsi.height + ScreenUtils.dpToPx(30.0F));

            cachedBroadcasterSeatInfo = mcsi;
        }

        return cachedBroadcasterSeatInfo;
    }

    /**
     * Returns null unless seatNum is 1 or 2, the table's rows. Example: seatNum 2 with size type 1
     * reads row {486, 456} and yields left 486, top 456, right 720, bottom 768, width 234, height
     * 312.
     */
    public static MicConnectSeatInfo getSeatInfoBySize(short seatNum, int seatSizeType) {
        if (seatNum > 2 || seatNum <= 0 || seatNum > seatSizeTable.length) {
            return null;
        }

        // size type 0 selects the large seat height
        short h;
        if (seatSizeType == 0) {
            h = seatHeightLarge;
        } else {
            h = seatHeightSmall;
        }

        // Turns the 1-based seat number into a row index; only the local parameter changes.
        seatNum -= 1;
        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();
        mcsi.left = seatSizeTable[seatNum][0];
        mcsi.top = seatSizeTable[seatNum][1];

        mcsi.right = (short) (mcsi.left + seatWidth);
        mcsi.bottom = (short) (mcsi.top + h);
        mcsi.width = seatWidth;
        mcsi.height = h;
        LevelLogFacade.info("MicConnectSeatInfo", "getMicSeatInfoForSdk:" + mcsi.toString());
        return mcsi;
    }

    /**
     * Places the local seat at the frame's right edge, in frame units rather than screen pixels.
     * Landscape uses the 1280-wide frame: left 1130, top 150, right 1280, bottom 416. Portrait
     * swaps the seat's sides and anchors it to the bottom: left 720 - 150 - 266 = 304, top 1130,
     * right 570, bottom 1280, width 266, height 150.
     */
    public static MicConnectSeatInfo getLocalSeatInfo() {
        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();
        VideoController con = RoomConstants.videoController();
        if (con != null && con.isLandscape()) {
            mcsi.left = (short) (portraitHeight - broadcasterSeatWidth);
            mcsi.top = (short) broadcasterSeatTop;
            mcsi.right = (short) portraitHeight;
            mcsi.bottom = (short) (broadcasterSeatTop + broadcasterSeatHeight);
            mcsi.width = (short) (broadcasterSeatWidth);
            mcsi.height = (short) (broadcasterSeatHeight);
        } else {
            mcsi.left = (short) (portraitWidth - broadcasterSeatTop - broadcasterSeatHeight);
            mcsi.top = (short) (portraitHeight - broadcasterSeatWidth);
            mcsi.right = (short) (mcsi.left + broadcasterSeatHeight);
            mcsi.bottom = (short) (mcsi.top + broadcasterSeatWidth);
            mcsi.width = (short) (mcsi.right - mcsi.left);
            mcsi.height = (short) (mcsi.bottom - mcsi.top);
        }

        LevelLogFacade.info("MicConnectSeatInfo", "getMicSeatInfoForSdk:" + mcsi.toString());
        return mcsi;
    }

    /**
     * A null cropInfo gives null. Landscape offsets the seat from the crop, with top = cropTop +
     * 150 and the right edge at cropRight. Portrait maps the crop into the rotated frame. For
     * example, heightBase 720, cropTop 0 and cropRight 1279 give left 304, top 1279 - 150 + 1 =
     * 1130, right 570 and bottom 1280, which matches getLocalSeatInfo. cropWidth and cropHeight
     * record the frame size for the chosen orientation.
     */
    public static MicConnectSeatInfo getSmallSeatInfoByCrop(YYVideo.CropInfo cropInfo) {
        if (cropInfo == null) {
            return null;
        }
        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();
        LevelLogFacade.info("MicConnectSeatInfo", "videoOrientation:" + (RoomConstants.videoController() == null ?
                "" : RoomConstants.videoController().getVideoOrientation()) + "[cropInfo cropLeft:" + cropInfo.cropLeft
                + " cropTop:" + cropInfo.cropTop
                + " cropRight:" + cropInfo.cropRight
                + " cropBottom:" + cropInfo.cropBottom
                + " widthBase:" + cropInfo.widthBase
                + " heightBase:" + cropInfo.heightBase
                + "]");
        if (RoomConstants.videoController() != null && RoomConstants.videoController().isLandscape()) {
            mcsi.top = (short) (cropInfo.cropTop + broadcasterSeatTop);
            mcsi.left = (short) (cropInfo.cropRight - broadcasterSeatWidth);
            mcsi.right = (short) (mcsi.left + broadcasterSeatWidth);
            mcsi.bottom = (short) (mcsi.top + broadcasterSeatHeight);
            mcsi.width = (short) (broadcasterSeatWidth);
            mcsi.height = (short) (broadcasterSeatHeight);
            mcsi.cropWidth = (short) (portraitHeight);
            mcsi.cropHeight = (short) (portraitWidth);
        } else {
            mcsi.left = (short) (cropInfo.heightBase - (cropInfo.cropTop + broadcasterSeatTop) - broadcasterSeatHeight);
            mcsi.top = (short) (cropInfo.cropRight - broadcasterSeatWidth + 1);
            mcsi.right = (short) (mcsi.left + broadcasterSeatHeight);
            mcsi.bottom = (short) (mcsi.top + broadcasterSeatWidth);
            mcsi.width = (short) (mcsi.right - mcsi.left);
            mcsi.height = (short) (mcsi.bottom - mcsi.top);
            mcsi.cropWidth = (short) (portraitWidth);
            mcsi.cropHeight = (short) (portraitHeight);
        }

        LevelLogFacade.info("MicConnectSeatInfo", "getBroadcasterSmallSeatInfoInPCModeForSdkByCropInfo:" + mcsi.toString());
        return mcsi;
    }

    public static boolean isTopBarHidden() {
        return topBarHidden;
    }

    /**
     * Picks the grid by the room's multi-room type: 1 selects the dual grid, 2 the triple grid,
     * and 0 or any other value the 3×3 grid. location and size are the grid's total width and
     * height and pass through unchanged. Returns null when micNum is beyond the chosen grid.
     */
    @Nullable
    public static MicConnectSeatInfo getSeatInfo(short micNum, short location, short size) {
        MicConnectSeatInfo mcsi;
        switch (RoomConstants.roomState().getMultiRoomType()) {
            case 0: {
                mcsi = getMultiModeSeatInfo(micNum, location, size);
                break;
            }
            case 1: {
                mcsi = getDualModeSeatInfo(micNum, location, size);
                break;
            }
            case 2: {
                mcsi = getTripleModeSeatInfo(micNum, location, size);
                break;
            }
            default: {
                mcsi = getMultiModeSeatInfo(micNum, location, size);
                break;
            }
        }
        return mcsi;
    }

    /**
     * 3×3 grid of equal cells, with rows 0–2, 3–5 and 6–8; a micNum above 8 gives null. In
     * left-to-right layouts seats 1, 3 and 6 take the first column and 2, 5 and 8 the last;
     * right-to-left swaps those, while 0, 4 and 7 stay in the middle. Example: location and size
     * 720 with micNum 4 gives width and height 240, left 240, right 480, top at top+240 and bottom
     * at top+480.
     */
    private static MicConnectSeatInfo getMultiModeSeatInfo(short micNum, short location, short size) {
        if (micNum >= 9) {
            return null;
        }
        short lh = location;
        short lt = size;

        // layout direction 0 is left-to-right
        boolean fromLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0;

        short top;
        if (topBarHidden) {
            top = 0;
        } else {
            top = (short) (ScreenUtils.dpToPx(MicConnectSeatInfo.topBarHeight));
        }

        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();
        mcsi.width = (short) (lh / 3);
        mcsi.height = (short) (lt / 3);

        // A negative micNum matches no row and leaves top and bottom at 0, which isValidSeatInfo
        // then rejects.
        if (micNum <= 2) {
            mcsi.top = top;
            mcsi.bottom = (short) (top + mcsi.height);
        } else if (micNum <= 5) {
            mcsi.top = (short) (mcsi.height + top);
            mcsi.bottom = (short) (top + mcsi.height * 2);
        } else if (micNum <= 8) {
            mcsi.top = (short) (mcsi.height * 2 + top);
            mcsi.bottom = (short) (top + mcsi.height * 3);
        }

        if (fromLeft) {
            if (micNum == 1 || micNum == 3 || micNum == 6) {
                mcsi.left = 0;
                mcsi.right = mcsi.width;
            } else if (micNum == 0 || micNum == 4 || micNum == 7) {
                mcsi.left = mcsi.width;
                mcsi.right = (short) (mcsi.width * 2);
            } else {
                mcsi.left = (short) (mcsi.width * 2);
                mcsi.right = (short) (mcsi.width * 3);
            }
        } else {
            if (micNum == 2 || micNum == 5 || micNum == 8) {
                mcsi.left = 0;
                mcsi.right = mcsi.width;
            } else if (micNum == 0 || micNum == 4 || micNum == 7) {
                mcsi.left = mcsi.width;
                mcsi.right = (short) (mcsi.width * 2);
            } else {
                mcsi.left = (short) (mcsi.width * 2);
                mcsi.right = (short) (mcsi.width * 3);
            }
        }

        LevelLogFacade.debug("MicConnectSeatInfo", "getMultiModeMicSeatInfoForSdk:" + mcsi.toString() + ", fromLeft:" + fromLeft);
        return mcsi;
    }

    /**
     * Six-seat layout. Seat 0 fills two thirds of each side in a top corner, seats 1, 2 and 5
     * stack down the opposite column, and 3 and 4 fill the rest of the bottom row. Example with
     * 720×720, left-to-right: seat 0 spans x 0–480 and top to top+480; seat 1 spans x 480–720 at
     * the top; seat 2 is one cell lower; seats 3, 4 and 5 sit at x 0, 240 and 480 on the bottom
     * row. A micNum above 5 gives null.
     */
    private static MicConnectSeatInfo getDualModeSeatInfo(short micNum, short location, short size) {
        if (micNum >= 6) {
            return null;
        }
        short lh = location;
        short lt = size;

        boolean fromLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0;

        short top;
        if (topBarHidden) {
            top = 0;
        } else {
            top = (short) (ScreenUtils.dpToPx(MicConnectSeatInfo.topBarHeight));
        }

        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();

        // seat 0 is the large seat, the others take a third of each side
        if (micNum == 0) {
            mcsi.width = (short) (lh / 3 * 2);
            mcsi.height = (short) (lt / 3 * 2);
        } else {
            mcsi.width = (short) (lh / 3);
            mcsi.height = (short) (lt / 3);
        }

        if (micNum == 0) {
            mcsi.top = top;
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
            if (fromLeft) {
                mcsi.left = 0;
                mcsi.right = (short) (mcsi.left + mcsi.width);
            } else {
                mcsi.left = (short) (lh - mcsi.width);
                mcsi.right = lh;
            }
        } else if (micNum == 1 || micNum == 2 || micNum == 5) {
            if (fromLeft) {
                mcsi.left = (short) (lh - mcsi.width);
                mcsi.right = lh;
            } else {
                mcsi.left = 0;
                mcsi.right = (short) (mcsi.left + mcsi.width);
            }
        } else if (micNum == 3) {
            if (fromLeft) {
                mcsi.left = 0;
                mcsi.right = (short) (mcsi.left + mcsi.width);
            } else {
                mcsi.left = (short) (lh - mcsi.width);
                mcsi.right = lh;
            }
        } else if (micNum == 4) {
            mcsi.left = mcsi.width;
            mcsi.right = (short) (mcsi.left + mcsi.width);
        }

        // Bottom-row seats are placed from the total height, so they end exactly at top + size.
        // When size is not divisible by 3 the upper cells end earlier: size 721 gives height 240,
        // so seat 2 ends at top+480 while the bottom row starts at top+481.
        if (micNum == 3 || micNum == 4 || micNum == 5) {
            mcsi.top = (short) (lt - mcsi.height + top);
            mcsi.bottom = (short) (lt + top);
        } else if (micNum == 1) {
            mcsi.top = top;
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
        } else if (micNum == 2) {
            mcsi.top = (short) (mcsi.height + top);
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
        }
        return mcsi;
    }

    /**
     * 2×2 grid for seats 0–3; a micNum above 3 gives null. Seats 0 and 2 take the left column in
     * left-to-right layouts and the right column otherwise, and seats 0 and 1 form the top row.
     */
    private static MicConnectSeatInfo getTripleModeSeatInfo(short micNum, short location, short size) {
        if (micNum >= 4) {
            return null;
        }
        short lh = location;
        short lt = size;

        boolean fromLeft = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0;

        short top;
        if (topBarHidden) {
            top = 0;
        } else {
            top = (short) (ScreenUtils.dpToPx(MicConnectSeatInfo.topBarHeight));
        }

        MicConnectSeatInfo mcsi = new MicConnectSeatInfo();

        mcsi.width = (short) (lh / 2);
        mcsi.height = (short) (lt / 2);

        if (micNum == 0 || micNum == 2) {
            if (fromLeft) {
                mcsi.left = 0;
                mcsi.right = (short) (mcsi.left + mcsi.width);
            } else {
                mcsi.left = mcsi.width;
                mcsi.right = lh;
            }
        } else if (micNum == 1 || micNum == 3) {
            if (fromLeft) {
                mcsi.left = mcsi.width;
                mcsi.right = lh;
            } else {
                mcsi.left = 0;
                mcsi.right = (short) (mcsi.left + mcsi.width);
            }
        }

        // The lower row ends at top + size rather than top + 2 × height, so for odd sizes it is
        // one pixel taller than height says: size 721 gives height 360 but a span from top+360 to
        // top+721.
        if (micNum == 0 || micNum == 1) {
            mcsi.top = top;
            mcsi.bottom = (short) (mcsi.top + mcsi.height);
        } else if (micNum == 2 || micNum == 3) {
            mcsi.top = (short) (mcsi.height + top);
            mcsi.bottom = (short) (lt + top);
        }
        return mcsi;
    }

    /**
     * Requires non-negative left and top, and right and bottom strictly beyond them. A null seat
     * returns false without logging; any other failure is logged with its edges.
     */
    public static boolean isValidSeatInfo(MicConnectSeatInfo mcsi) {
        boolean isValid = false;
        if (mcsi != null) {
            if (mcsi.left >= 0 && mcsi.right > mcsi.left && mcsi.top >= 0 && mcsi.bottom > mcsi.top) {
                isValid = true;
            }
            if (!isValid) {
                LogFacade.error("MicConnectSeatInfo", "isVaildSeatInfo invalid "
                        + mcsi.left + "," + mcsi.top + "," + mcsi.right + "," + mcsi.bottom);
            }
        }
        return isValid;
    }
}
