/*
 * Lists the states a call can be in, as passed to onStatusChange.
 */
package app.call;

public enum CallState
{
	CALL_WAITING,
	CALL_IS_FULL,
	CALL_NOROOM,
	CALL_NOBODY,
	CALL_BEGIN,
	CAll_BUSY,
	CALL_FINISH,
	CALL_HANGUP;
	

}
