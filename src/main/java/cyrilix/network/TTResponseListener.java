package cyrilix.network;

import dto.ResponseDTO;

/**
 * getResult gets the whole ResponseDTO, not just the payload; failures go to onError instead.
 */
public interface TTResponseListener<T> {

    /**
     * 对请求结果进行封装
     * @param dto
     */
    void getResult(ResponseDTO<T> dto);

    /**
     * 错误回调
     * @param e
     */
    void onError(Throwable e);

}
