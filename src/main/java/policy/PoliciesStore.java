package policy;

import com.dalteza.fusionapplication.common.base.AppPreferences;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.repository.PolicyRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The building's policies for the user, kept in the preferences. CbreApplication creates the one
 * instance at start; the building data call sets the policies.
 */
public class PoliciesStore {

    private static PoliciesStore instance;

    private final AppPreferences preferences;
    private final PolicyRepository repository;

    public PoliciesStore(AppPreferences preferences, PolicyRepository repository) {
        this.preferences = preferences;
        this.repository = repository;
        instance = this;
    }

    public static PoliciesStore getInstance() {
        return instance;
    }

    public void setPolicies(Policies policies) {
        preferences.savePolicies(policies);
    }

    public Policies getPolicies() {
        return preferences.getPolicies();
    }

    /** The policies the user has yet to accept. */
    public List<Policy> getPendingPolicies() {
        Policies policies = getPolicies();
        return policies == null ? new ArrayList<>() : policies.getPendingPolicies();
    }

    /** The pending policies the user must accept before going on. */
    public List<Policy> getForceUpgradePolicies() {
        List<Policy> enforced = new ArrayList<>();
        for (Policy policy : getPendingPolicies()) {
            if (policy.isEnforced()) enforced.add(policy);
        }
        return enforced;
    }
}
