/*
 * Holds one global flag, off until setDebug or direct assignment changes it.
 */
package app.signaling;

public class DebugFlags {
	//记录流程的日志，使开发者更容易调试错误
	public static boolean debugEnabled = false;
	
	/**
	 * Any code in the process sees the new value after this call.
	 */
	public static void setDebug(boolean flag){
		debugEnabled=flag;
	}
}
