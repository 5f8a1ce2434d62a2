package unnamed;

import java.util.Collection;

/**
 * Viewport settings; the status flags are BitFlag constants numbered 0 to 17 in declaration order.
 */
public interface ViewportStatus
{
    /**
     * Perspective
     */
    public static final BitFlag PERSPECTIVE =
        new BitFlag(0, "valVIEWPORT_STATUS_FLAG_PERSPECTIVE");

    /**
     * Front clipping
     */
    public static final BitFlag FRONT_CLIPPING =
        new BitFlag(1, "valVIEWPORT_STATUS_FLAG_FRONTCLIPPING");

    /**
     * Back clipping
     */
    public static final BitFlag BACK_CLIPPING =
        new BitFlag(2, "valVIEWPORT_STATUS_FLAG_BACKCLIPPING");

    /**
     * UCS follow
     */
    public static final BitFlag UCS_FOLLOW =
        new BitFlag(3, "valVIEWPORT_STATUS_FLAG_UCS_FOLLOW");

    /**
     * The constants below continue the numbering; their order matches allFlags.
     */
    public static final BitFlag FRONT_CLIP_NOT_AT_EYE =
        new BitFlag(4, "valVIEWPORT_STATUS_FLAG_FRONTCLIP_NOT_AT_EYE");

    public static final BitFlag UCS_ICON_VISIBLE =
        new BitFlag(5, "valVIEWPORT_STATUS_FLAG_UCS_ICON_VISIBLE");

    public static final BitFlag UCS_ICON_AT_ORIGIN =
        new BitFlag(6, "valVIEWPORT_STATUS_FLAG_UCS_ICON_AT_ORIGIN");

    public static final BitFlag FAST_ZOOM =
        new BitFlag(7, "valVIEWPORT_STATUS_FLAG_FAST_ZOOM");

    public static final BitFlag SNAP_MODE =
        new BitFlag(8, "valVIEWPORT_STATUS_FLAG_SNAP_MODE");

    public static final BitFlag GRID_MODE =
        new BitFlag(9, "valVIEWPORT_STATUS_FLAG_GRID_MODE");

    public static final BitFlag ISOMETRIC_SNAP_STYLE =
        new BitFlag(10, "valVIEWPORT_STATUS_FLAG_ISOMETRIC_SNAP_STYLE");

    public static final BitFlag HIDE_PLOT_MODE =
        new BitFlag(11, "valVIEWPORT_STATUS_FLAG_HIDE_PLOT_MODE");

    public static final BitFlag KISO_PAIR_TOP =
        new BitFlag(12, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_TOP");

    public static final BitFlag KISO_PAIR_RIGHT =
        new BitFlag(13, "valVIEWPORT_STATUS_FLAG_KISO_PAIR_RIGHT");

    public static final BitFlag ZOOM_LOCKING =
        new BitFlag(14, "valVIEWPORT_STATUS_FLAG_ZOOM_LOCKING");

    public static final BitFlag CURRENTLY_ALWAYS =
        new BitFlag(15, "valVIEWPORT_STATUS_FLAG_CURRENTLY_ALWAYS");

    public static final BitFlag NONRECT_CLIPPING =
        new BitFlag(16, "valVIEWPORT_STATUS_FLAG_NONRECT_CLIPPING");

    /**
     * This is the last flag, number 17. A new flag needs the next number and an entry in allFlags.
     */
    public static final BitFlag VIEWPORT_TURNED_OFF =
        new BitFlag(17, "valVIEWPORT_STATUS_FLAG_VIEWPORT_TURNED_OFF");

    /**
     * The set of all status flags.
     */
    public static final BitFlag[] allFlags =
    {
        PERSPECTIVE,
        FRONT_CLIPPING,
        BACK_CLIPPING,
        UCS_FOLLOW,
        FRONT_CLIP_NOT_AT_EYE,
        UCS_ICON_VISIBLE,
        UCS_ICON_AT_ORIGIN,
        FAST_ZOOM,
        SNAP_MODE,
        GRID_MODE,
        ISOMETRIC_SNAP_STYLE,
        HIDE_PLOT_MODE,
        KISO_PAIR_TOP,
        KISO_PAIR_RIGHT,
        ZOOM_LOCKING,
        CURRENTLY_ALWAYS,
        NONRECT_CLIPPING,
        VIEWPORT_TURNED_OFF
    };

    /**
     * Returns the view center point for this view.
     * @return the view center point for this view
     * @see #getTargetPoint
     */
    public Transform3 getViewCenter();

    /**
     * Returns the view height value for the viewport.
     * @return the view height
     */
    public double getViewHeight();

    /**
     * Returns the front clipping plane offset.
     * @return the front clipping plane offset
     */
    public double getFrontClip();

    /**
     * Returns the UCS of the viewport.
     * @return the UCS per viewport
     */
    public Position2Constants getUcs();

    /**
     * Returns the render mode.
     * @return the render mode
     */
    public Vector3Op getRenderMode();

    /**
     * Returns the target point.
     * @return the target point
     * @see #getViewCenter
     */
    public Transform3 getTargetPoint();

    /**
     * Returns the lens length for the perspective viewing.
     * @return the lens length for the perspective viewing
     */
    public double getLensLength();

    /**
     * Returns the back clipping plane offset.
     * @return the back clipping plane offset
     */
    public double getBackClip();

    /**
     * Returns the snap angle.
     * @return the snap angle
     */
    public double getSnapAngle();

    /**
     * Returns the snap/grid increments.
     * @return the snap/grid increments
     */
    public double getSnapIncrement();

    /**
     * Returns the aspect ratio.
     * @return the aspect ratio
     */
    public double getAspectRatio();

    /**
     * Returns the circle zoom value.
     * @return the circle zoom value
     */
    public int getCircleZoom();

    /**
     * Reports whether UCS follow is enabled.
     * @return <CODE>true</CODE> if UCS follow is enabled
     */
    public boolean isUcsFollowEnabled();

    /**
     * Returns the status flags of this view.
     * @return a collection containing flag objects of {@link #allFlags}
     */
    public Collection getStatusFlags();
}
// End of ViewportStatus.java
