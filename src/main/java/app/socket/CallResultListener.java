package app.socket;

public interface CallResultListener {
	public void onConnectToCall(boolean b);
	
	public void onRusultCallBack(boolean b);
}
