package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.net.URLEncoder;

import network.ApiRequest;

/**
 * Creates an account: posts the request's JSON body to the sign-up endpoint, the id (the Base64
 * email, or the social login type) in the path, and hands back the exchange with the reply.
 */
public class SignUpService {

	public SignUpService(Context context) {
	}

	public ApiRequest signUp(Context context, ApiRequest request, String id) {
		request.setRequestType("POST");
		try {
			request.setUrl(AccountApiClient.url("signup/" + URLEncoder.encode(id, "UTF-8")));
			request.setResponse(CustomHttpClient.executeHttpPost(request.getUrl(), request.getRequestBody(), CustomHttpClient.HTTP_CONTENTTYPE_JSON));
			request.setStatusCode(request.getResponse() == null ? 0 : 200);
		} catch (Exception e) {
			request.setStatusCode(0);
		}
		return request;
	}
}
