/*
 * Declares the server API as a Retrofit interface whose methods HttpManager calls. Most methods
 * POST a form-encoded map of fields to app.php, with the action chosen by the c and a query
 * values, and one of them posts to dmooo.php instead. Each form method returns
 * Observable<HttpResult<Object>>, so the converter leaves the payload as a generic Object for
 * BaseEntity's map step to interpret. Two methods break the pattern: the avatar upload sends
 * multipart parts, and downloadFile streams a raw body from a URL given at call time.
 */
package com.priratix.ruanzuo.http;

import com.common.net.entity.HttpResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {


    //登录
    @FormUrlEncoded
    @POST("/app.php?c=UserAccount&a=loginOauth")
    Observable<HttpResult<Object>> userLogin(@FieldMap Map<String, String> params);


    //扣扣筛选图片
    @FormUrlEncoded
    @POST("/app.php?c=Media&a=getImgList")
    Observable<HttpResult<Object>> getImgList(@FieldMap Map<String, String> params);


    //扣扣记录人声
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=uploadRecord")
    Observable<HttpResult<Object>> uploadRecord(@FieldMap Map<String, String> params);

    //获取自律
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getSelfDisciplineList")
    Observable<HttpResult<Object>> getSelfDiscipline(@FieldMap Map<String, String> params);
    //获取语音列表
    @FormUrlEncoded
    @POST("/app.php?c=Voice&a=getVoiceList")
    Observable<HttpResult<Object>> getVoiceList(@FieldMap Map<String, String> params);

    //获取背景图片
    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getScreenBg")
    Observable<HttpResult<Object>> getScreenBg(@FieldMap Map<String, String> params);

    //获取banner图片
    @FormUrlEncoded
    @POST("/app.php?c=Banner&a=getBannerList")
    Observable<HttpResult<Object>> getBannerList(@FieldMap Map<String, String> params);



    //添加自律
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=add")
    Observable<HttpResult<Object>> addSelf(@FieldMap Map<String, String> params);

    //自律修改
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=edit")
    Observable<HttpResult<Object>> editSelf(@FieldMap Map<String, String> params);

    //添加事件
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=add")
    Observable<HttpResult<Object>> addEvent(@FieldMap Map<String, String> params);
    //个人信息
    @FormUrlEncoded
    @POST("/app.php?c=User&a=getUserMsg")
    Observable<HttpResult<Object>> getUserMsg(@FieldMap Map<String, String> params);

    //获取自律数量和时间
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getNum")
    Observable<HttpResult<Object>> getSelfDisciplineNum(@FieldMap Map<String, String> params);

    //创建订单
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=order")
    Observable<HttpResult<Object>> order(@FieldMap Map<String, String> params);

    //购买5天
    @FormUrlEncoded
    @POST("/app.php?c=UserPay&a=orderPay5")
    Observable<HttpResult<Object>> orderPay(@FieldMap Map<String, String> params);

    //购买25天
    @FormUrlEncoded
    @POST("/app.php?c=UserPay&a=orderPay25")
    Observable<HttpResult<Object>> orderPay2(@FieldMap Map<String, String> params);

    //订单支付
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getPayForm5")
    Observable<HttpResult<Object>> getPayForm(@FieldMap Map<String, String> params);

    //版本信息
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=version1")
    Observable<HttpResult<Object>> version(@FieldMap Map<String, String> params);

    //历史订单
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=getOrderList")
    Observable<HttpResult<Object>> getOrderList(@FieldMap Map<String, String> params);

    //自律扣钱
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics")
    Observable<HttpResult<Object>> statistics(@FieldMap Map<String, String> params);

    //正计时停止扣钱
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=statistics2")
    Observable<HttpResult<Object>> statistics2(@FieldMap Map<String, String> params);

    //获取事件数量
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getNum")
    Observable<HttpResult<Object>> getThingNum(@FieldMap Map<String, String> params);

    //获取事件列表
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=getList")
    Observable<HttpResult<Object>> getEventList(@FieldMap Map<String, String> params);

    //删除事件
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=del")
    Observable<HttpResult<Object>> delEvent(@FieldMap Map<String, String> params);

    //编辑事件
    @FormUrlEncoded
    @POST("/app.php?c=Thing&a=edit")
    Observable<HttpResult<Object>> editEvent(@FieldMap Map<String, String> params);

    //文章列表
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleList")
    Observable<HttpResult<Object>> getArticleList(@FieldMap Map<String, String> params);

    //升级组别
    @FormUrlEncoded
    @POST("/app.php?c=UserGroup&a=upgrade")
    Observable<HttpResult<Object>> OrderApplyPay(@FieldMap Map<String, String> params);

    //日记添加
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=add")
    Observable<HttpResult<Object>> addDiary(@FieldMap Map<String, String> params);

    //日记删除
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=del")
    Observable<HttpResult<Object>> delDiary(@FieldMap Map<String, String> params);
    //日记编辑
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=edit")
    Observable<HttpResult<Object>> editDiary(@FieldMap Map<String, String> params);
    //日记列表
    @FormUrlEncoded
    @POST("/app.php?c=Diary&a=getList")
    Observable<HttpResult<Object>> getDiaryList(@FieldMap Map<String, String> params);
    //文章信息
    @FormUrlEncoded
    @POST("/app.php?c=Article&a=getArticleMsg")
    Observable<HttpResult<Object>> getArticleMsg(@FieldMap Map<String, String> params);

    //文章信息
    @FormUrlEncoded
    @POST("/dmooo.php?c=Article&a=edit")
    Observable<HttpResult<Object>> getDmoooArticleMsg(@FieldMap Map<String, String> params);

    //定投订单列表
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=getOrderList")
    Observable<HttpResult<Object>> getPorderList(@FieldMap Map<String, String> params);

    //取消定投订单
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=cancel")
    Observable<HttpResult<Object>> cancelPorder(@FieldMap Map<String, String> params);

    //定投付款
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=order")
    Observable<HttpResult<Object>> getOrderBill(@FieldMap Map<String, String> params);

    //定投支付
    @FormUrlEncoded
    @POST("/app.php?c=Porder&a=getPayForm5")
    Observable<HttpResult<Object>> getPPayForm(@FieldMap Map<String, String> params);

    //取消订单
    @FormUrlEncoded
    @POST("/app.php?c=Order&a=cancel")
    Observable<HttpResult<Object>> cancelorder(@FieldMap Map<String, String> params);

    //删除账户
    @FormUrlEncoded
    @POST("/app.php?c=User&a=cancel")
    Observable<HttpResult<Object>> delAccount(@FieldMap Map<String, String> params);


    /**
     * This endpoint follows the same form-encoded pattern at the SelfDiscipline getRecord action
     * and returns the same wrapped Object payload.
     */
    @FormUrlEncoded
    @POST("/app.php?c=SelfDiscipline&a=getRecord")
    Observable<HttpResult<Object>> getSelfRecord(@FieldMap Map<String, String> params);

    /**
     * Multipart: the token is sent as its own part next to the map entries, whose RequestBody
     * values are sent as parts.
     */
    @Multipart
    @POST("/app.php?c=User&a=editUserAvatar")
    Observable<HttpResult<Object>> upUserAvatar(@PartMap Map<String, RequestBody> params,
                                                @Part("token") RequestBody token);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
