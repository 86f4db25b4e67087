/*
 * Wraps Retrofit's RxJava call adapter so a failed Observable call fails with an ApiException
 * instead of the raw throwable. The factory asks RxJavaCallAdapterFactory for a delegate, and the
 * wrapper adapts each call through it and then attaches an error handler. That handler classifies
 * the throwable, tries to parse the error body into a BaseResponse, passes the exception to the
 * app's ResultHandler, and re-emits it downstream.
 */
package com.ixronix.android.data.net;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

public class RxErrorCallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.create();

    private RxErrorCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null from the delegate means the RxJava factory does not handle this return type;
        // returning null lets Retrofit try its next adapter factory.
        CallAdapter<?> delegate = rxFactory.get(returnType, annotations, retrofit);
        return delegate == null ? null : new RxErrorCallAdapter(retrofit, delegate);
    }

    /**
     * A call adapter that wraps errors into {@link ApiException}.
     */
    private static class RxErrorCallAdapter implements CallAdapter {
        private final Retrofit retrofit;
        private final CallAdapter<?> delegate;

        @Override
        public Object adapt(Call call) {
            return adaptWithErrors(call);
        }

        public RxErrorCallAdapter(Retrofit retrofit, CallAdapter<?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // Reports the delegate's type, so the converter is chosen for the success body; the
            // same type is used below to parse error bodies.
            return delegate.responseType();
        }

        public <R> Observable<?> adaptWithErrors(Call<R> call) {
            // Only errors are intercepted; items and completion pass through unchanged.
            return ((Observable) delegate.adapt(call)).onErrorResumeNext(new Func1() {
                @Override
                public Object call(Object o) {
                    return resumeWithError((Throwable) o);
                }

                public Observable resumeWithError(Throwable throwable) {
                    final ApiException retrofitException = toRetrofitException(throwable);

                    try {

                        // The error body is parsed with the success response type and cast to
                        // BaseResponse. Any failure is swallowed and leaves getBaseResponse()
                        // null. This includes a null result when there is no response or error
                        // body, a null error, and a body that is not a BaseResponse.
                        BaseResponse baseResponse = (BaseResponse) retrofitException
                                .parseErrorBody(responseType());
                        baseResponse.getError().setUrl(retrofitException.getUrl());
                        retrofitException.setBaseResponse(baseResponse);

                    } catch (Exception e) {
                    }
                    // The handler runs for every failure before subscribers see the error.
                    APPConfig.getObject(ResultHandler.class).handle(retrofitException);
                    return Observable.error(retrofitException);
                }
            });
        }

        /**
         * Converts an {@link Throwable} to {@link ApiException}.
         */
        private ApiException toRetrofitException(Throwable throwable) {
            // We had non-200 http error
            if (throwable instanceof HttpException) {

                HttpException httpException = (HttpException) throwable;

                Response response = httpException.response();
                Logs.e("RetrofitException", response.raw().request().url().toString());

                return ApiException.httpError(response.raw().request().url().toString(), response, retrofit);
            }
            // A network error happened
            if (throwable instanceof IOException) {
                return ApiException.networkError((IOException) throwable);
            }

            // We don't know what happened. We need to simply convert to an unknown error
            return ApiException.unexpectedError(throwable);
        }
    }
}
