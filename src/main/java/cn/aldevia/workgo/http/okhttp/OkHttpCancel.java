package cn.aldevia.workgo.http.okhttp;

import cn.aldevia.workgo.http.interfaces.ICancel;

import okhttp3.Call;

/**
 * Cancels an OkHttp call; OkHttp then reports it to the call's onFailure.
 */
public class OkHttpCancel implements ICancel {

    private final Call call;

    public OkHttpCancel(Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
