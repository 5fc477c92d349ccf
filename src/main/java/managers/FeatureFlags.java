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
}
