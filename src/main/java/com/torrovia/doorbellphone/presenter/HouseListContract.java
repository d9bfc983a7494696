/*
 * Presenter operations for loading the house list and picking a default house.
 */
package com.torrovia.doorbellphone.presenter;

public interface HouseListContract {
    void getHouseList();
    void setDeaultHouse(int position);

}
