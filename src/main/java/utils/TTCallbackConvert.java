/*
 * Adapts a TTResponseListener to an HTTP Callback: parseNetworkResponse reads the body as a string
 * and decodes it with Gson into ResponseDTO<T>. The supplied TypeToken keeps the generic payload
 * type, which erasure would otherwise lose. The library hands that result to onResponse, which
 * forwards it to the listener, while failures reach onError, which prints the stack trace and
 * forwards the exception.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import dto.ResponseDTO;

import okhttp3.Call;
import okhttp3.Response;

import cyrilix.network.TTResponseListener;

public class TTCallbackConvert <T>{

    /**
     * 获取一个实现了Callback的类
     * @param ttResponseListener 视情况，由调用者主动传入一个回调接口对象
     * @param typeToken 用于解析响应的类型
     * @return 返回一个封装过的Callback
     */
    public static  < T> Callback<ResponseDTO<T>> getTTCallBack(
            final TTResponseListener<T> ttResponseListener, final TypeToken<ResponseDTO<T>> typeToken) {
        return new Callback<ResponseDTO<T>>() {
            @Override
            public ResponseDTO<T> parseNetworkResponse(Response response, int id) throws Exception {
                // The response body can be read only once, so it is consumed here into a string.
                String json = response.body().string();

                Gson gson = new Gson();
                ResponseDTO<T> responseDTO = gson.fromJson(json, typeToken.getType());

                return responseDTO;
            }



            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ttResponseListener.onError(e);
            }

            @Override
            public void onResponse(ResponseDTO<T> response, int id) {

                ttResponseListener.getResult(response);

            }

        };
    }
}
