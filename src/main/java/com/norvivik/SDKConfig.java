package com.norvivik;

class SDKConfig {
	public
	enum Factory {Undefined, Norvivik, BJDZ, CQLD, CJZSGC, AJBDYF, CQZXKJ, JYLY, SJT, YT}

	/**
	 * Defaults to Norvivik. Only BJDZ has auth and client IDs, and every other factory gets empty
	 * strings.
	 */
	private static Factory factory = Factory.Norvivik;

	public static String getFactoryAuthID() {
		switch(factory) {
			case BJDZ:
				return "FACTORY_AUTH_ID_PLACEHOLDER";

			default:
				return "";
		}
	}

	public static String getFactoryServerClientID() {
		switch(factory) {
			case BJDZ:
				return "FACTORY_SERVER_CLIENT_ID_PLACEHOLDER";

			default:
				return "";
		}
	}

	public static String getFactoryID() {
		return getFactoryIDByFactory(factory);
	}

	/**
	 * Norvivik and any unlisted value map to "norvivik". setManufacture takes the first factory
	 * whose ID matches, in enum order.
	 */
	public static String getFactoryIDByFactory(Factory f) {
		switch(f) {
			case Undefined:
				return "";

			case AJBDYF:
				return "ajbdyf";

			case BJDZ:
				return "bjdz";

			case CJZSGC:
				return "cjzsgc";

			case CQLD:
				return "cqld";

			case CQZXKJ:
				return "cqzxkj";

			case JYLY:
				return "jyly";

			case SJT:
				return "sjt";

			case YT:
				return "yt";

			case Norvivik:
			default:
				return "norvivik";
		}
	}

	public static String getFactoryUserClientID() {
		switch(factory) {
			case BJDZ:
				return "FACTORY_USER_CLIENT_ID_PLACEHOLDER";

			default:
				return "";
		}
	}

	public static void setFactory(Factory factory) {
		SDKConfig.factory = factory;
	}

}
