package app.access;

import io.reactivex.Single;

import java.io.IOException;

import model.AccessPayloads;
import model.AccessRights;

/**
 * Fetches the account's access rights and the payloads of a right.
 */
interface RightsService {
  Single<AccessRights> fetchRights(AccessRightsPullRequest request) throws IOException;

  Single<AccessPayloads> fetchPayloads(AccessPayloadsRequest request) throws IOException;
}
