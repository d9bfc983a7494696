/*
 * Holds one community's settings as a nullable Long id plus a set of int flags, each with a getter
 * and setter. Two ways fill it: the full constructor takes every value in field order, while
 * setDefaultData resets all the int flags to fixed defaults on an existing instance and leaves id
 * alone. The class itself only ever writes 0 or 1 into a flag, but the setters accept any int.
 * Field names mix lower-case and capitalised forms, which changes how their setters have to be
 * written.
 */
package com.torrovia.doorbellphone.model;

public class CommunityConfig {

	/**
	 * Boxed so it can be null; the no-argument constructor leaves it null and setDefaultData never
	 * touches it.
	 */
	private Long id;

	/**
	 * Like every flag below, a plain int that accepts any value; nothing in this class limits the
	 * range.
	 */
	private int propertyMsg;          //物业信息

	private int feedback;    //意见反馈

	private int ajbCamera;

	private int ajbGateway;

	private int CQNanAn;

	private int telephone;

	private int propertyPay;

	private int market;

	private int home;

	private int medical;

	private int takeOut;

	private int shakeOpenDoor;

	private int smartHomeShop;

	private int closePasswordOpen;

	private int news;                 //资讯

	private int faceRecognition;       //人脸识别

	private int tempPassword;          //临时密码

	private int soundWaveOpenDoor;     //声波开门

	private int lubanyangche;

	private int benlai;

	private int unableAddUser;        //不可加人

	private int NFCCard;

	private int elevatorControl;      //远程电梯控制

	private int millinkSmartHome;

	private int qieziFresh;

	private int NetEaseYouLiao ;

	private int AppUpdateFace;        //APP提交人脸照片

	private int AppMonitor;           //APP监视功能

	private int elevatorQRControl;    //二维码电梯控制

	private int unableNetworkOpenDoor;//不允许网络开门

	private int APPAD;                //APP内部广告

	private int DJPropertyPay;

	private int JDPropertyPay;

	private int JDRepair;

	private int KeytopPark;

	/**
	 * Leaves every flag at 0, including propertyMsg, and id null, so a freshly built object
	 * differs from one reset with setDefaultData, where propertyMsg is 1.
	 */
	public CommunityConfig() {
	}

	public int getAPPAD() {
		return APPAD;
	}

	public int getAjbCamera() {
		return ajbCamera;
	}

	public int getAjbGateway() {
		return ajbGateway;
	}

	public int getAppMonitor() {
		return AppMonitor;
	}

	public int getAppUpdateFace() {
		return AppUpdateFace;
	}

	public int getBenlai() {
		return benlai;
	}

	public int getCQNanAn() {
		return CQNanAn;
	}

	public int getClosePasswordOpen() {
		return closePasswordOpen;
	}

	public int getDJPropertyPay() {
		return DJPropertyPay;
	}

	public int getElevatorControl() {
		return elevatorControl;
	}

	public int getElevatorQRControl() {
		return elevatorQRControl;
	}

	public int getFaceRecognition() {
		return faceRecognition;
	}

	public int getFeedback() {
		return feedback;
	}

	public int getHome() {
		return home;
	}

	public Long getId() {
		return id;
	}

	public int getJDPropertyPay() {
		return JDPropertyPay;
	}

	public int getJDRepair() {
		return JDRepair;
	}

	public int getKeytopPark() {
		return KeytopPark;
	}

	public int getLubanyangche() {
		return lubanyangche;
	}

	public int getMarket() {
		return market;
	}

	public int getMedical() {
		return medical;
	}

	public int getMillinkSmartHome() {
		return millinkSmartHome;
	}

	public int getNFCCard() {
		return NFCCard;
	}

	public int getNetEaseYouLiao() {
		return NetEaseYouLiao;
	}

	public int getNews() {
		return news;
	}

	public int getPropertyMsg() {
		return propertyMsg;
	}

	public int getPropertyPay() {
		return propertyPay;
	}

	public int getQieziFresh() {
		return qieziFresh;
	}

	public int getShakeOpenDoor() {
		return shakeOpenDoor;
	}

	public int getSmartHomeShop() {
		return smartHomeShop;
	}

	public int getSoundWaveOpenDoor() {
		return soundWaveOpenDoor;
	}

	public int getTakeOut() {
		return takeOut;
	}

	public int getTelephone() {
		return telephone;
	}

	public int getTempPassword() {
		return tempPassword;
	}

	public int getUnableAddUser() {
		return unableAddUser;
	}

	public int getUnableNetworkOpenDoor() {
		return unableNetworkOpenDoor;
	}

	public void setAPPAD(int APPAD) {
		this.APPAD = APPAD;
	}

	public void setAjbCamera(int ajbCamera) {
		this.ajbCamera = ajbCamera;
	}

	public void setAjbGateway(int ajbGateway) {
		this.ajbGateway = ajbGateway;
	}

	/**
	 * The field is capitalised and the parameter is not, so the bare name on the left already
	 * refers to the field.
	 */
	public void setAppMonitor(int appMonitor) {
		AppMonitor = appMonitor;
	}

	public void setAppUpdateFace(int appUpdateFace) {
		AppUpdateFace = appUpdateFace;
	}

	public void setBenlai(int benlai) {
		this.benlai = benlai;
	}

	/**
	 * Here the parameter has exactly the field's name, so the this. prefix is required; without it
	 * the parameter would be assigned to itself and the field would keep its old value.
	 */
	public void setCQNanAn(int CQNanAn) {
		this.CQNanAn = CQNanAn;
	}

	public void setClosePasswordOpen(int closePasswordOpen) {
		this.closePasswordOpen = closePasswordOpen;
	}

	public void setDJPropertyPay(int DJPropertyPay) {
		this.DJPropertyPay = DJPropertyPay;
	}

	/**
	 * Sets propertyMsg to 1 and every other int flag to 0, whatever they held before. A newly
	 * added flag has to be listed here too, or it keeps its previous value across a reset.
	 */
	public void setDefaultData() {
		propertyMsg = 1;
		ajbCamera = 0;
		ajbGateway = 0;
		feedback = 0;
		CQNanAn = 0;
		telephone = 0;
		propertyPay = 0;

		market = 0;
		home = 0;
		medical = 0;
		takeOut = 0;
		shakeOpenDoor = 0;
		smartHomeShop = 0;
		closePasswordOpen = 0;
		news = 0;
		faceRecognition = 0;
		tempPassword = 0;
		soundWaveOpenDoor = 0;
		lubanyangche = 0;
		benlai = 0;
		unableAddUser = 0;
		NFCCard = 0;
		elevatorControl = 0;
		millinkSmartHome = 0;
		qieziFresh = 0;
		NetEaseYouLiao = 0;
		AppUpdateFace = 0;
		AppMonitor = 0;
		elevatorQRControl = 0;
		unableNetworkOpenDoor = 0;
		APPAD = 0;
		DJPropertyPay = 0;
		JDPropertyPay = 0;
		JDRepair = 0;
		KeytopPark = 0;
	}

	public void setElevatorControl(int elevatorControl) {
		this.elevatorControl = elevatorControl;
	}

	public void setElevatorQRControl(int elevatorQRControl) {
		this.elevatorQRControl = elevatorQRControl;
	}

	public void setFaceRecognition(int faceRecognition) {
		this.faceRecognition = faceRecognition;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public void setHome(int home) {
		this.home = home;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJDPropertyPay(int JDPropertyPay) {
		this.JDPropertyPay = JDPropertyPay;
	}

	public void setJDRepair(int JDRepair) {
		this.JDRepair = JDRepair;
	}

	/**
	 * The only setter here that returns this, so unlike the others it can be chained, for example
	 * config.setKeytopPark(1).setHome(0) would not compile because setHome returns void.
	 */
	public CommunityConfig setKeytopPark(int keytopPark) {
		KeytopPark = keytopPark;
		return this;
	}

	public void setLubanyangche(int lubanyangche) {
		this.lubanyangche = lubanyangche;
	}

	public void setMarket(int market) {
		this.market = market;
	}

	public void setMedical(int medical) {
		this.medical = medical;
	}

	public void setMillinkSmartHome(int millinkSmartHome) {
		this.millinkSmartHome = millinkSmartHome;
	}

	public void setNFCCard(int NFCCard) {
		this.NFCCard = NFCCard;
	}

	public void setNetEaseYouLiao(int netEaseYouLiao) {
		NetEaseYouLiao = netEaseYouLiao;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public void setPropertyMsg(int propertyMsg) {
		this.propertyMsg = propertyMsg;
	}

	public void setPropertyPay(int propertyPay) {
		this.propertyPay = propertyPay;
	}

	public void setQieziFresh(int qieziFresh) {
		this.qieziFresh = qieziFresh;
	}

	public void setShakeOpenDoor(int shakeOpenDoor) {
		this.shakeOpenDoor = shakeOpenDoor;
	}

	public void setSmartHomeShop(int smartHomeShop) {
		this.smartHomeShop = smartHomeShop;
	}

	public void setSoundWaveOpenDoor(int soundWaveOpenDoor) {
		this.soundWaveOpenDoor = soundWaveOpenDoor;
	}

	public void setTakeOut(int takeOut) {
		this.takeOut = takeOut;
	}

	public void setTelephone(int telephone) {
		this.telephone = telephone;
	}

	public void setTempPassword(int tempPassword) {
		this.tempPassword = tempPassword;
	}

	public void setUnableAddUser(int unableAddUser) {
		this.unableAddUser = unableAddUser;
	}

	public void setUnableNetworkOpenDoor(int unableNetworkOpenDoor) {
		this.unableNetworkOpenDoor = unableNetworkOpenDoor;
	}

	/**
	 * Takes id first and then one int per flag in declaration order; since all the ints share a
	 * type, swapping two arguments still compiles and silently stores each value in the other's
	 * field.
	 */
	public CommunityConfig(Long id, int propertyMsg, int feedback, int ajbCamera, int ajbGateway, int CQNanAn, int
			telephone, int propertyPay, int market, int home, int medical, int takeOut, int shakeOpenDoor, int
			smartHomeShop, int closePasswordOpen, int news, int faceRecognition, int tempPassword, int
							   soundWaveOpenDoor, int lubanyangche, int benlai, int unableAddUser, int NFCCard, int
							   elevatorControl, int millinkSmartHome, int qieziFresh, int NetEaseYouLiao, int
							   AppUpdateFace, int AppMonitor, int elevatorQRControl, int unableNetworkOpenDoor, int
							   APPAD, int DJPropertyPay, int JDPropertyPay, int JDRepair, int KeytopPark) {
		this.id = id;
		this.propertyMsg = propertyMsg;
		this.feedback = feedback;
		this.ajbCamera = ajbCamera;
		this.ajbGateway = ajbGateway;
		this.CQNanAn = CQNanAn;
		this.telephone = telephone;
		this.propertyPay = propertyPay;

		this.market = market;
		this.home = home;
		this.medical = medical;
		this.takeOut = takeOut;
		this.shakeOpenDoor = shakeOpenDoor;
		this.smartHomeShop = smartHomeShop;
		this.closePasswordOpen = closePasswordOpen;
		this.news = news;
		this.faceRecognition = faceRecognition;
		this.tempPassword = tempPassword;
		this.soundWaveOpenDoor = soundWaveOpenDoor;
		this.lubanyangche = lubanyangche;
		this.benlai = benlai;
		this.unableAddUser = unableAddUser;
		this.NFCCard = NFCCard;
		this.elevatorControl = elevatorControl;
		this.millinkSmartHome = millinkSmartHome;
		this.qieziFresh = qieziFresh;
		this.NetEaseYouLiao = NetEaseYouLiao;
		this.AppUpdateFace = AppUpdateFace;
		this.AppMonitor = AppMonitor;
		this.elevatorQRControl = elevatorQRControl;
		this.unableNetworkOpenDoor = unableNetworkOpenDoor;
		this.APPAD = APPAD;
		this.DJPropertyPay = DJPropertyPay;
		this.JDPropertyPay = JDPropertyPay;
		this.JDRepair = JDRepair;
		this.KeytopPark = KeytopPark;
	}


}
