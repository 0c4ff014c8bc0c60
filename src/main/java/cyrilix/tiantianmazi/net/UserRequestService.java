/*
 * Sends user account requests to the writer service through OkHttpUtils, with the user encoded as
 * JSON by Gson. Register and login post the user and pass the given callback straight to
 * OkHttpUtils. The profile update sends a PATCH that carries the stored auth token from
 * getHeaders, and it adapts a TTResponseListener through TTCallbackConvert.
 */
package cyrilix.tiantianmazi.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import dto.ResponseDTO;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import utils.TTCallbackConvert;

import cyrilix.dao.helper.TTDaoService;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.network.TTResponseListener;

public class UserRequestService {

    public final static String URL = "https://www.writer-service.example";

    public static final void registerUser(User user, Callback<ResponseDTO<User>> callback) {
        OkHttpUtils
                .postString()
                .url(URL + "/v1/users/register/")
                .content(new Gson().toJson(user))
                .build()
                .execute(callback);
    }

    public static final void loginUser(User user, Callback<ResponseDTO<JsonElement>> callback) {
        OkHttpUtils
                .postString()
                .url(URL + "/v1/users/login/")
                .content(new Gson().toJson(user))
                .build()
                .execute(callback);
    }

    /**
     * Unlike register and login, this request attaches getHeaders, so it carries the AuthToken
     * only when a user with a token is stored locally.
     */
    public static final void updateUser(User user, final TTResponseListener<User> userTTResponseListener){
        OkHttpUtils
                .patch()
                .url(URL + "/v1/users/info/")
                .requestBody(new Gson().toJson(user))
                .headers(getHeaders())
                .build()
                .execute(TTCallbackConvert.getTTCallBack(userTTResponseListener, new TypeToken<ResponseDTO<User>>() {}));
    }

    /**
     * Reads the first user from the local DAO. If there is none, or its token is null or empty,
     * the map comes back empty and no AuthToken header is sent.
     */
    public static Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        DMUser user = TTDaoService.getUserDao().getFirstUser();
        if (user != null && !StringUtils.isEmpty(user.getToken())) {
            headers.put("AuthToken", user.getToken());
        }
        return headers;
    }


}
