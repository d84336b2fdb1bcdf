package com.dalteza.fusionapplication.feature.settings;

import com.dalteza.fusionapplication.data.model.response.ResponseModel;

/** The answer to reading or uploading the user's profile picture. */
public class ProfilePicModel extends ResponseModel {
}
