package unnamed;

/**
 * The text effect of the group owner's row. No caller asks more of it than the plain text drawing
 * of TextPainter.
 */
public class OwnerBadge extends TextPainter {
}
