// Stand-in for the game SDK's PopItemBean (the SDK is not served): an item of the pop dialog.
package com.cmcm.cmgame.magicdialog.bean;

public class PopItemBean {
}
