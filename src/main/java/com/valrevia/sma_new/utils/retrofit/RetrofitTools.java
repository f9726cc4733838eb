/*
 * Subscribes to request Observables so that the work runs on the IO scheduler and results arrive
 * on the main thread. Each subscription is added to the caller's CompositeDisposable so that all
 * of them can be cancelled together. Both methods send onNext to handleResponse, onError to
 * handleError followed by handleComplete, and onComplete to handleComplete. So handleComplete
 * fires once whether the call succeeds or fails. httpCommonRequest also reads the ResBaseModel
 * code and answers a few codes with a toast instead of passing them on.
 */
package com.valrevia.sma_new.utils.retrofit;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevia.sma_new.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RetrofitTools {
    /**
     * 网络请求-返回的对象没有Code状态
     *
     * @param compositeDisposable
     * @param observable
     * @param result
     */
    public static void httpRequest(CompositeDisposable compositeDisposable, Observable observable, final RetrofitResult result) {
       // The place of subscribeOn in the chain does not matter: the request itself runs on the IO
       // scheduler, while observeOn moves every callback below onto the main thread.
       compositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) throws Exception {
                        // A null item shows a fixed toast and skips handleResponse; handleComplete
                        // still follows when the stream completes.
                        if (t == null) {
                            ToastUtils.showShort("服务器数据异常，请稍后再试");
                        } else {
                            result.handleResponse(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("网络请求失败：:" + throwable.toString());
                        ToastUtils.showShort("与服务器通信异常，请稍后重试");
                        // handleError runs before handleComplete, so the result sees the failure
                        // first and can still treat handleComplete as the end of the call.
                        result.handleError(throwable);
                        result.handleComplete();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        result.handleComplete();
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                    }
                }));
    }

    /**
     * 网络请求-返回的对象带有Code状态
     *
     * @param compositeDisposable
     * @param observable
     * @param result
     * @param <T>
     */
    public static <T> void httpCommonRequest(CompositeDisposable compositeDisposable, Observable<ResBaseModel<T>> observable, final RetrofitResult<ResBaseModel<T>> result) {
        // Same threading and tracking as httpRequest, but typed, and the response code is checked
        // before the caller sees the response.
        compositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResBaseModel<T>>() {
                    @Override
                    public void accept(ResBaseModel<T> data) {
                        if (data == null) {
                            ToastUtils.showShort(R.string.server_not_data);
                        } else {
                            // Codes 4000, 1024 and 1025 get a toast here and never reach
                            // handleResponse; for example, code 1024 shows the long device-missing
                            // toast, then onComplete still calls handleComplete. Every other code,
                            // including other error codes, goes to handleResponse.
                            switch (data.getCode()) {
                                case 4000:
                                    ToastUtils.showShort(R.string.server_exception);
                                    break;
                                case 1024:
                                    //1024 设备不存在
                                    ToastUtils.showLong(R.string.device_no_exist);
                                    break;
                                case 1025:
                                    //1025 请求参数异常
                                    ToastUtils.showShort(R.string.request_parameter_exception);
                                    break;
                                default:
                                    result.handleResponse(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable data) {
                        LogUtils.d("网络请求失败：" + data.getMessage());
                        // Only a non-null message is shown as a toast; the log line above prints
                        // the message either way.
                        if (data.getMessage() != null) {
                            ToastUtils.showShort(data.getMessage());
                        }
                        result.handleError(data);
                        result.handleComplete();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        result.handleComplete();
                    }
                }, new Consumer<Disposable>() {
                    // Nothing is done on subscribe; tracking comes from adding the returned
                    // Disposable to the composite above.
                    @Override
                    public void accept(Disposable data) {
                    }
                }));
    }

}
