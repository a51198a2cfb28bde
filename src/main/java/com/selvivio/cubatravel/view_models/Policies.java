/*
 * Holds one list of hotel Policy objects; the setter stores the caller's list reference itself, so
 * later changes to that list show through getPolicies.
 */
package com.selvivio.cubatravel.view_models;

import com.selvivio.cubatravel.api.models.hotels.Policy;

import java.util.List;

public class Policies {

    private List<Policy> policyList;

    public List<Policy> getPolicies() {
        return policyList;
    }

    public void setPolicies(List<Policy> policyList) {
        this.policyList = policyList;
    }
}
