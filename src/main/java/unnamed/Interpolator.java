package unnamed;

/**
 * Interpolation math for animations.
 *
 * <p>Pure math — returns values, doesn't touch the canvas.</p>
 *
 * <p>Supports 6 interpolation curves:</p>
 * <ul>
 *   <li>0 — sinusoidal easing</li>
 *   <li>1 — uniform speed</li>
 *   <li>2 — quadratic acceleration</li>
 *   <li>3 — quadratic deceleration</li>
 *   <li>4 — quadratic acceleration in thousandths</li>
 *   <li>5 — quadratic deceleration in thousandths</li>
 * </ul>
 */
public abstract class Interpolator {
    public static final Object LOCK = new Object();

    public static int interpolate(int from, int to, long elapsed,
	    long duration, int type) {
	// Past the end gives to, and before the start gives from. A zero duration returns to before
	// any division.
	if (elapsed >= duration) return to;
	if (elapsed <= 0) return from;
	int diff = to - from;
	switch (type) {
	    case 0: // sin
		return from + SineTable.sine(
			(int) (250 * elapsed / duration)) * diff / 1000;
	    case 1: // linear
		// elapsed is long, so the product does not overflow int.
		return (int) (from + diff * elapsed / duration);
	    case 2: // easeIn
	    case 3: // easeOut
		long sq = duration * duration;
		if (type == 3) return (int) (to - (duration - elapsed) * (duration - elapsed)
			* diff / sq);
		else return (int) (from + elapsed * elapsed * diff / sq);
	    case 4: // easeIn, in thousandths
		// Progress is rounded down to thousandths first, e.g. elapsed 1 of 100 gives 0 and so
		// from.
		return from + (int) ((1000 * elapsed * elapsed / (duration * duration))
			* diff / 1000);
	    case 5: // easeOut, in thousandths
		long remaining = duration - elapsed;
		return from + (int) ((1000 - 1000 * remaining * remaining / (duration *
			duration)) * diff / 1000);
	}
	// Only types 0 to 5 are accepted.
	throw new IllegalArgumentException();
    }
}
