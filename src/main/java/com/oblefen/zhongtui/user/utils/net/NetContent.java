/*
 * Wraps the baseokhttp callback API as RxJava Flowables for GET and POST, each with or without a
 * separate header Parameter. Each method builds a Flowable whose subscribe starts one request with
 * the application instance as context. The ResponseListener turns a success into one onNext
 * followed by onComplete, and an error into onError unless the subscriber has already cancelled.
 * The Flowable is cold, so every subscription sends a new request, and
 * subscribeOn(Schedulers.io()) makes that request start on an IO thread.
 */
package com.oblefen.zhongtui.user.utils.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.oblefen.zhongtui.user.MAppliction;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class NetContent {
    /**
     * 使用RXjava返回请求数据
     * @param url
     * @return
     */
    @SuppressLint("CheckResult")
    public static Flowable<String> httpGetRX(final String url, final Parameter headerParameter, final Parameter parameter) {
        // Logged when the Flowable is built, not when it is subscribed, so this line appears even
        // if nothing ever subscribes.
        Log.i("netlog","httpGetRX开始--->url:"+url);
        // BUFFER keeps the single response if the subscriber has not requested it yet, so it is
        // not lost to backpressure.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                // Runs once per subscription on the IO scheduler; the callback emits the single
                // result whenever the library delivers it.
                HttpRequest.GET(MAppliction.getInstance(), url, headerParameter, parameter, new ResponseListener() {
                    @Override
                    public void onResponse (String response, Exception error){
                        // A null error means success: the response is emitted once and the stream
                        // completes, so subscribers get exactly one value or one error.
                        if (error == null) {
                            Log.i("netlog","httpGetRX获取数据--->url:"+url);
                            // toParameterString() runs inside the callback, so a null parameter
                            // throws NullPointerException here, after the request was already
                            // sent.
                            Log.i("netlog","httpGetRX请求参数--->parameter:"+parameter.toParameterString());
                            Log.i("netlog","httpGetRX--->response:"+response);
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            // After a cancel the error is dropped instead of being pushed into an
                            // emitter that can no longer deliver it, which RxJava would route to
                            // its global error handler.
                            if (!emitter.isCancelled()) {
                                emitter.onError(error);
                            }
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());//生成Flowable
    }

    /**
     * 使用RXjava返回请求数据
     * @param url
     * @return
     */
    @SuppressLint("CheckResult")
    public static Flowable<String> httpGetRX(final String url,final Parameter parameter) {
        Log.i("netlog","httpGetRX开始--->url:"+url);
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                // Same flow as the header variant, only without a header Parameter.
                HttpRequest.GET(MAppliction.getInstance(), url, parameter, new ResponseListener() {
                    @Override
                    public void onResponse (String response, Exception error){
                        if (error == null) {
                            Log.i("netlog","httpGetRX获取数据--->url:"+url);
                            Log.i("netlog","httpGetRX请求参数--->parameter:"+parameter.toParameterString());
                            Log.i("netlog","httpGetRX--->response:"+response);
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            if (!emitter.isCancelled()) {
                                emitter.onError(error);
                            }
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());//生成Flowable
    }





    /**
     * 使用RXjava返回请求数据
     * @param url
     * @return
     */
    @SuppressLint("CheckResult")
    public static Flowable<String> httpPostRX(final String url, final Parameter headerParameter,final Parameter parameter) {
        Log.i("netlog","httpPostRX开始--->url:"+url);
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                HttpRequest.POST(MAppliction.getInstance(), url, headerParameter, parameter, new ResponseListener() {
                    @Override
                    public void onResponse (String response, Exception error){
                        // This variant logs before checking error, so failed requests are logged
                        // as well.
                        Log.i("netlog","httpPostRX获取数据--->url:"+url);
                        Log.i("netlog","httpPostRX请求参数--->parameter:"+parameter.toParameterString());
                        Log.i("netlog","httpPostRX--->url:"+url+"  ,response:"+response);
                        if (error == null) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            if (!emitter.isCancelled()) {
                                emitter.onError(error);
                            }
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());//生成Flowable
    }



    /**
     * 使用RXjava返回请求数据
     * @param url
     * @return
     */
    @SuppressLint("CheckResult")
    public static Flowable<String> httpPostRX(final String url, final Parameter parameter) {
        // The only variant with no log at call time; logging happens only on success inside the
        // callback.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                HttpRequest.POST(MAppliction.getInstance(), url, parameter, new ResponseListener() {
                    @Override
                    public void onResponse (String response, Exception error){
                        if (error == null) {
                            Log.i("netlog","httpPostRX获取数据--->url:"+url);
                            Log.i("netlog","httpPostRX请求参数--->parameter:"+parameter.toParameterString());
                            Log.i("netlog","httpPostRX--->response:"+response);
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            if (!emitter.isCancelled()) {
                                emitter.onError(error);
                            }
                        }
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());//生成Flowable
    }
}
