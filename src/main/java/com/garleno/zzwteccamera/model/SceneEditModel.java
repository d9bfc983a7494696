/*
 * Pairs an SDK scene entity with a selected flag. The constructor and setters store the entity
 * reference as given, so later changes to that entity show through getSceneEntity.
 */
package com.garleno.zzwteccamera.model;

import com.norvivik.SDKCommonDef;

/**
 * 场景编辑Model
 */
public class SceneEditModel {

    private SDKCommonDef.ScenceEntity sceneEntity;

    private boolean isSelected;

    public SceneEditModel(SDKCommonDef.ScenceEntity sceneEntity, boolean isSelected) {
        this.sceneEntity = sceneEntity;
        this.isSelected = isSelected;
    }

    public SDKCommonDef.ScenceEntity getSceneEntity() {
        return sceneEntity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSceneEntity(SDKCommonDef.ScenceEntity sceneEntity) {
        this.sceneEntity = sceneEntity;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
