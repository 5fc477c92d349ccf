package managers;

import com.obmelin.setmore.ApplicationContext;

import config.RemoteConfigHolder;
import session.UserSession;

/**
 * What the home screen may offer: a health account is restricted from this app, and the remote
 * configuration's prompt shows when it holds one.
 */
public class FeatureFlags {

	private static FeatureFlags instance;

	public static synchronized FeatureFlags getInstance() {
		if (instance == null)
			instance = new FeatureFlags();
		return instance;
	}

	public boolean isRestricted() {
		return UserSession.getInstance(ApplicationContext.getContext()).isHealthAccount();
	}

	public boolean isPromptEnabled() {
		String header = RemoteConfigHolder.remoteConfig.getString("prompt_header_msg");
		return header != null && !header.isEmpty();
	}

	// ---- The notification settings hub ----

	public static FeatureFlags get() {
		return getInstance();
	}

	private String planType() {
		return com.obmelin.setmore.util.GlobalVariables.getSharedPreference(ApplicationContext.getContext())
				.getString(com.obmelin.setmore.util.GlobalVariables.SM_PLAN_TYPE, "");
	}

	/** A plan from before the current ("_v3") plans. */
	public boolean isLegacyPlan() {
		String plan = planType();
		return !plan.isEmpty() && !plan.endsWith("_v3");
	}

	/** A trial plan. */
	public boolean isTrialPlan() {
		return planType().toLowerCase(java.util.Locale.ROOT).contains("trial");
	}
}
