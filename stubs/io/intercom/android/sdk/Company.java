/*
 * Stand-in for Intercom's Android SDK (see Intercom.java): the company a user belongs to.
 */
package io.intercom.android.sdk;

/**
 * Intercom's Company.Builder sets more fields, such as a name; this one keeps only an id and a
 * plan.
 */
public class Company {

    private final String companyId;
    private final String plan;

    private Company(String companyId, String plan) {
        this.companyId = companyId;
        this.plan = plan;
    }

    public static class Builder {
        private String companyId;
        private String plan;

        public Builder withCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder withPlan(String plan) {
            this.plan = plan;
            return this;
        }

        public Company build() {
            return new Company(companyId, plan);
        }
    }
}
