package policy;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.repository.PolicyRepository;

import java.util.ArrayList;
import java.util.List;

import theme.ApiError;

/**
 * Holds the user's policies: set from the building data, kept in the preferences, and answered
 * through the server. The application creates the one instance at start.
 */
public class PoliciesStore {

    private static PoliciesStore instance;

    private final AppPreferences preferences;
    private final PolicyRepository repository;
    private Policies policies;

    public PoliciesStore(AppPreferences preferences, PolicyRepository repository) {
        this.preferences = preferences;
        this.repository = repository;
        Policies stored = preferences.getPolicies();
        policies = stored != null ? stored : new Policies();
        instance = this;
    }

    public static PoliciesStore getInstance() {
        return instance;
    }

    public Policies getPolicies() {
        return policies;
    }

    public void setPolicies(Policies policies) {
        savePolicies(policies);
    }

    public void savePolicies(Policies policies) {
        this.policies = policies;
        preferences.savePolicies(policies);
    }

    /**
     * The building policies the user must answer before using the app: enforced and not answered
     * yet. A new list each call, so the caller may take items from it.
     */
    public List<Policy> getForceUpgradePolicies() {
        List<Policy> forced = new ArrayList<>();
        for (Policy policy : policies.policies) {
            if (policy.isEnforced && policy.isPending()) forced.add(policy);
        }
        return forced;
    }

    /**
     * The policies waiting for an answer at start: the ones the upgrade queue works through.
     */
    public List<Policy> getPendingPolicies() {
        return getForceUpgradePolicies();
    }

    public void updatePolicy(Policy policy, ResponseCallback<String> callback) {
        repository.updatePolicy(policy, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                replace(policy);
                callback.onSuccess(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }
        });
    }

    public void updatePolicies(Policies answered, ResponseCallback<String> callback) {
        repository.updatePolicies(new ArrayList<>(answered.vendorPolicies), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                savePolicies(answered);
                callback.onSuccess(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }
        });
    }

    /** Stores an answered policy in place of the held one with the same id. */
    private void replace(Policy answered) {
        for (Policy policy : policies.policies) {
            if (policy.id.equals(answered.id)) policy.userStatus = answered.userStatus;
        }
        for (Policy policy : policies.vendorPolicies) {
            if (policy.id.equals(answered.id)) policy.userStatus = answered.userStatus;
        }
        savePolicies(policies);
    }
}
