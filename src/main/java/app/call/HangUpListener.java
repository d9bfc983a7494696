/*
 * Single-method callback that an implementer supplies to be told of a hang-up.
 */
package app.call;

public interface HangUpListener {
	public void handUp();
}
