/*
 * Holds the one BuildingRepository handed in at construction. BuildingPinPresenter fetches it
 * through getBuildingRepository on each validatePin call.
 */
package com.dalteza.fusionapplication.feature.registration;

import com.dalteza.fusionapplication.data.repository.BuildingRepository;

/**
 * What the registration presenters need from the data layer.
 */
public class PresenterDependencies {
    private final BuildingRepository buildingRepository;

    public PresenterDependencies(BuildingRepository buildingRepository) {
        this.buildingRepository = buildingRepository;
    }

    public BuildingRepository getBuildingRepository() {
        return buildingRepository;
    }
}
