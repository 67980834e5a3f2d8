package com.ixderen.read.noveltells.http;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import ixderen.read.lib_common.net.BaseResponse;
import retrofit2.HttpException;

/**
 * Observer of a server call: an answer with code 0 goes to onSuccess; any other code, or a failed
 * call, goes to onError with an error type and a message ("nonet" when the network failed).
 */
public abstract class BaseObserver<T extends BaseResponse<?>> implements Observer<T> {

    public static final String NO_NET = "nonet";

    protected abstract void onSuccess(T response);

    protected abstract void onError(Throwable e, String errorType, String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            // errorType is the server's code, message the server's msg.
            onError(new IllegalStateException(response.getMsg()), String.valueOf(response.getCode()), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            onError(e, NO_NET, NO_NET);
        } else if (e instanceof HttpException) {
            onError(e, String.valueOf(((HttpException) e).code()), e.getMessage());
        } else {
            onError(e, "error", e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
