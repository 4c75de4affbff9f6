/*
 * Sends every app request through one shared Retrofit client and delivers the results to a
 * subscriber on the Android main thread. getInstance lazily builds the single HttpManager, and its
 * constructor wires OkHttp timeouts, a common-parameter interceptor, a Gson converter and the
 * RxJava adapter into an HttpService proxy. Each request method takes a BaseEntity and stores it.
 * It then calls the matching HttpService method with the entity's params, maps the HttpResult
 * through the entity and passes the result to toSubscribeOn. Every call overwrites the shared
 * fields baseBar and observable, so cancle can only reach the most recent request.
 */
package com.priratix.ruanzuo.http;

import com.common.net.entity.BaseEntity;
import com.common.net.listener.ProgressListener;
import com.common.net.util.MyGsonConverter;
import com.common.net.util.UploadFileRequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    /**
     * Must be volatile for the double-checked locking in getInstance; without it another thread
     * could read a reference to a partly constructed HttpManager.
     */
    private static volatile HttpManager INSTANCE;
    /**
     * This Retrofit proxy is built once in the constructor and shared by every request method, so
     * all calls use the same client, interceptor and base URL.
     */
    private HttpService httpService;

    /**
     * Holds the pipeline of the latest request and is replaced on every call. cancle checks it
     * only to confirm that a request has been made since the last cancel.
     */
    private Observable observable;

    /**
     * The value is in seconds and sets both the connect and the read timeout. The write timeout is
     * never set here, so it keeps the OkHttp default.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Holds the entity of the latest request. cancle unsubscribes its subscriber, so a request
     * started earlier than the latest one can no longer be cancelled through this field.
     */
    private BaseEntity baseBar;

    /**
     * The constructor is private, so getInstance is the only way to get an HttpManager. That keeps
     * a single client and proxy for the whole process.
     */
    private HttpManager() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        //添加公共参数拦截器
        // Registered as an application interceptor, so it runs once per call, before redirects and
        // retries, on every request this client sends.
        httpClientBuilder.addInterceptor(new CommonParamInterceptor());
        // Every path in HttpService starts with "/", so Retrofit resolves it against the host of
        // this base URL. The converter parses response bodies, and the RxJava adapter lets the
        // service methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(MyGsonConverter.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://app-server.example/")
                .build();
        // Retrofit generates an implementation of the annotated interface here, and each method
        // call on it builds a new HTTP call.
        httpService = retrofit.create(HttpService.class);

    }

    /**
     * 单例模式
     *
     * @return
     */
    public static HttpManager getInstance() {
        // This first check skips the lock on every call after the instance exists.
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                // The check is repeated under the lock because another thread may have created the
                // instance while this one waited to enter.
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 登录
     *
     * @param
     */
    public void userLogin(BaseEntity baseBar) {
        // The entity is stored before subscribing so that cancle can reach this request's
        // subscriber. Passing baseBar to map means BaseEntity serves as the Rx mapping function
        // that turns the HttpResult into what the subscriber receives.
        this.baseBar = baseBar;
        observable = httpService.userLogin(baseBar.getParams())
                .map(baseBar);
        // The method returns as soon as the subscription is made. The response arrives later
        // through the entity's subscriber.
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 扣扣筛选图片
     *
     * @param
     */
    public void getImgList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getImgList(baseBar.getParams())
                .map(baseBar);
        // Like every request method here, this needs a non-null baseBar, because getParams and
        // getSubscirber are called on it.
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 扣扣记录人声
     *
     * @param
     */
    public void uploadRecord(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.uploadRecord(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取自律
     *
     * @param
     */
    public void getSelfDiscipline(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getSelfDiscipline(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取语音列表
     *
     * @param
     */
    public void getVoiceList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getVoiceList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取背景图片
     *
     * @param
     */
    public void getScreenBg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getScreenBg(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取banner图片
     *
     * @param
     */
    public void getBannerList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getBannerList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 添加自律
     *
     * @param
     */
    public void addSelf(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.addSelf(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 自律修改
     *
     * @param
     */
    public void editSelf(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.editSelf(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 添加事件
     *
     * @param
     */
    public void addEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.addEvent(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 个人信息
     *
     * @param
     */
    public void getUserMsg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getUserMsg(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取自律数量和时间
     *
     * @param
     */
    public void getSelfDisciplineNum(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getSelfDisciplineNum(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 创建订单
     *
     * @param
     */
    public void order(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.order(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 购买5天
     *
     * @param
     */
    public void getPayForm1(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // This goes to the orderPay endpoint (orderPay5), not to getPayForm.
        observable = httpService.orderPay(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 购买25天
     *
     * @param
     */
    public void getPayForm2(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // This goes to the orderPay2 endpoint (orderPay25).
        observable = httpService.orderPay2(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 订单支付
     *
     * @param
     */
    public void getPayForm(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // This goes to getPayForm5 under c=Order. getPPayForm uses the same action under c=Porder.
        observable = httpService.getPayForm(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 版本信息
     *
     * @param
     */
    public void version(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.version(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 历史订单
     *
     * @param
     */
    public void getOrderList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getOrderList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 自律扣钱
     *
     * @param
     */
    public void statistics(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.statistics(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 正计时停止扣钱
     *
     * @param
     */
    public void statistics2(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.statistics2(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取事件数量
     *
     * @param
     */
    public void getThingNum(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getThingNum(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 获取事件列表
     *
     * @param
     */
    public void getEventList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getEventList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 删除事件
     *
     * @param
     */
    public void delEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.delEvent(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 编辑事件
     *
     * @param
     */
    public void editEvent(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.editEvent(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 文章列表
     *
     * @param
     */
    public void getArticleList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getArticleList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 升级组别
     *
     * @param
     */
    public void OrderApplyPay(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.OrderApplyPay(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 日记添加
     *
     * @param
     */
    public void addDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.addDiary(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 日记删除
     *
     * @param
     */
    public void delDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.delDiary(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 日记编辑
     *
     * @param
     */
    public void editDiary(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.editDiary(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 日记列表
     *
     * @param
     */
    public void getDiaryList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getDiaryList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 文章信息
     *
     * @param
     */
    public void getArticleMsg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getArticleMsg(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * dmooo信息
     *
     * @param
     */
    public void getDmoooArticleMsg(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // This is the only request that posts to dmooo.php instead of app.php.
        observable = httpService.getDmoooArticleMsg(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 定投订单列表
     *
     * @param
     */
    public void getPorderList(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getPorderList(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 取消定投订单
     *
     * @param
     */
    public void cancelPorder(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.cancelPorder(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 定投付款
     *
     * @param
     */
    public void orderBill(BaseEntity baseBar) {
        this.baseBar = baseBar;
        // The public name orderBill maps to getOrderBill, which posts to Porder order rather than
        // to Order order.
        observable = httpService.getOrderBill(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 定投付支付
     *
     * @param
     */
    public void getPPayForm(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.getPPayForm(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 取消订单
     *
     * @param
     */
    public void cancelorder(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.cancelorder(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 删除账户
     *
     * @param
     */
    public void delAccount(BaseEntity baseBar) {
        this.baseBar = baseBar;
        observable = httpService.delAccount(baseBar.getParams())
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 上传头像
     *
     * @param
     */
    public void upUserAvatar(BaseEntity baseBar, ProgressListener listener, String token) {
        this.baseBar = baseBar;
        // The map is a raw type because the string keys are assembled by hand and the values are
        // RequestBody parts.
        Map map = new HashMap<>();

        // Wraps the file in a request body together with the listener passed in by the caller.
        // getFile must be non-null, because its name is read on the next line.
        UploadFileRequestBody imageRequestBody = new UploadFileRequestBody(baseBar.getFile(), listener);
        // Retrofit wraps a PartMap key as form-data; name="KEY", so the embedded quotes add a
        // filename. For example, photo.jpg gives form-data; name="user_avatar";
        // filename="photo.jpg".
        map.put("user_avatar\"; filename=\"" + baseBar.getFile().getName(), imageRequestBody);
        // With a null media type, OkHttp encodes the token string as UTF-8 and sends its part
        // without a Content-Type header.
        observable = httpService.upUserAvatar(map, RequestBody.create(null, token))
                .map(baseBar);
        toSubscribeOn(observable, baseBar.getSubscirber());
    }

    /**
     * 订阅事件
     *
     * @param observable
     * @param subscriber
     */
    private void toSubscribeOn(Observable observable, Subscriber subscriber) {
        // The HTTP call and the map step run on an IO thread, while onNext, onError and
        // onCompleted are delivered on the main thread. unsubscribeOn keeps the teardown that
        // unsubscribe triggers off the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 取消请求
     */
    public void cancle() {
        // The method does nothing until a request has been made since the last cancel. Because
        // both fields are cleared afterwards, calling it twice is harmless.
        if (baseBar != null && observable != null) {
            // Unsubscribing a subscriber that has already finished or been unsubscribed is
            // skipped.
            if (!baseBar.getSubscirber().isUnsubscribed()) {
                baseBar.getSubscirber().unsubscribe();
            }
            // Clearing the fields drops the references to the finished request and turns the next
            // cancle into a no-op.
            baseBar = null;
            observable = null;
        }
    }

}
