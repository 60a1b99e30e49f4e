package jp.calberia.free.tudj;

/**
 * Receives a press on a soft label: 0 the left label, 1 the right one.
 */
public interface SoftListener {
	/**
	 * Gets the index checkPressSoft returns, as GameTest.labelHitTest checks.
	 */
	public void _pressSoft( int key );
}
