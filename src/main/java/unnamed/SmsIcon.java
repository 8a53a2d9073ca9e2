package unnamed;

/**
 * The text effect of the SMS notification styles. No caller asks more of it than the plain text
 * drawing of TextPainter.
 */
public class SmsIcon extends TextPainter {
}
