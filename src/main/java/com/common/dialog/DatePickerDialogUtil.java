/*
 * Builds date and time pickers from the bigkoo pickerview TimePickerBuilder, all sharing one set
 * of texts, colours and a date range held on a single lazily created instance. Callers get that
 * instance from getInstance, optionally change texts and colours through the setters, call
 * initDatePicker to fix the range, and then call one of the show methods. Each show method applies
 * the same styling chain and differs only in which wheels its type array turns on. Because the
 * instance is shared, any setting a caller changes stays in place for every later picker built by
 * any caller.
 */
package com.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class DatePickerDialogUtil {

    /**
     * Defaults for the cancel text, confirm text and title; each show method reads these fields
     * when it builds, so a setter call affects only pickers built after it.
     */
    private String cancleStr="取消";
    private String okStr="确定";
    private String title="";

    private int titleColor=Color.BLACK;
    private int canclaColor=Color.BLUE;
    private int okColor=Color.BLUE;

    /**
     * Both stay null until initDatePicker runs, and every show method passes them to setRangDate
     * as they are at build time.
     */
    private Calendar startDate;
    private Calendar endDate;

    private static DatePickerDialogUtil datePickerDialogUtil;


    /**
     * Lazy singleton; synchronized so that two threads calling at the same time cannot each create
     * a separate instance with its own settings.
     */
    public static synchronized DatePickerDialogUtil getInstance(){

        if (datePickerDialogUtil==null){
            datePickerDialogUtil=new DatePickerDialogUtil();
        }
        return datePickerDialogUtil;
    }

    /**
     * Calendar months are zero-based, so startmonth 0 means January and 11 means December; by
     * Calendar's default lenient handling, month 12 rolls over into January of the next year.
     * Calendar.getInstance starts from the current moment, and set(year, month, day) leaves hour,
     * minute and second at their current values.
     */
    public void initDatePicker(int startyear,int startmonth,int startday,int endyear,int endmonth,int endday){
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        startDate.set(startyear, startmonth, startday);
        endDate.set(endyear, endmonth, endday);
    }
    /**
     * 显示DatePicker
     */
    public TimePickerView showDatePicker(Context context, ViewGroup group, OnTimeSelectListener listener, boolean isNeedHsowOutSide, boolean isNeedOtuSide){
        // The listener passed here receives the chosen date when the user confirms.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, listener);
        // The six flags follow the order year, month, day, hour, minute, second, as the inline
        // comment on each show method shows; this one turns on the first three.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})//显示年月日
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isNeedHsowOutSide)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(Calendar.getInstance())// 默认当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isNeedOtuSide)//是否显示为对话框样式
                .setDecorView(group)
                .build();
        return timePickerBuilder.build();
    }


    /**
     * 显示DatePicker
     */
    public TimePickerView showDateTimePicker(Context context, ViewGroup group, OnTimeSelectListener listener, boolean isNeedHsowOutSide, boolean isNeedOtuSide){
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, listener);
        // Only year and month are on here, so the day wheel is hidden even though the range still
        // carries a day from initDatePicker.
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false})//显示年月
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isNeedHsowOutSide)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(Calendar.getInstance())// 默认当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isNeedOtuSide)//是否显示为对话框样式
                .setDecorView(group)
                .build();
        return timePickerBuilder.build();
    }


    /**
     * 显示DatePicker
     */
    public TimePickerView showDateTimePicker2(Context context, ViewGroup group, OnTimeSelectListener listener, boolean isNeedHsowOutSide, boolean isNeedOtuSide){
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, listener);
        // Year through minute are on and seconds are off, so the value from the listener carries
        // whatever seconds value it starts with.
        timePickerBuilder.setType(new boolean[]{true, true, true, true, true, false})//显示年月日时分
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isNeedHsowOutSide)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(Calendar.getInstance())// 默认当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isNeedOtuSide)//是否显示为对话框样式
                .setDecorView(group)
                .build();
        return timePickerBuilder.build();
    }


    /**
     * 显示TimePicker
     */
    public TimePickerView showTimePicker(Context context, ViewGroup group, OnTimeSelectListener listener, boolean isNeedHsowOutSide, boolean isNeedOtuSide){
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, listener);
        // Only hour, minute and second are on. Unlike the other show methods, this chain has no
        // setDate call.
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, true})//显示时分秒
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isNeedHsowOutSide)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isNeedOtuSide)//是否显示为对话框样式
                .setDecorView(group)
                .build();
        return timePickerBuilder.build();
    }

    /**
     * 按参数选择显示月、日、时、分（年和秒不显示）
     */
    public TimePickerView showRadomTimePicker(Context context, boolean isNeedMonth, boolean isNeedDay, boolean isNeedHour, boolean isNeedMinute, ViewGroup group, OnTimeSelectListener listener, boolean isNeedHsowOutSide, boolean isNeedOtuSide){
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, listener);
        // Year and second are always off and the other four come from the flags, e.g. isNeedHour
        // and isNeedMinute true with the rest false gives {false, false, false, true, true,
        // false}, an hour and minute picker. This is also the only method here that sets
        // isCenterLabel(true).
        timePickerBuilder.setType(new boolean[]{false, isNeedMonth, isNeedDay, isNeedHour, isNeedMinute, false})//年和秒不显示
                .setCancelText(cancleStr)//取消按钮文字
                .setSubmitText(okStr)//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(isNeedHsowOutSide)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(titleColor)//标题文字颜色
                .setSubmitColor(okColor)//确定按钮文字颜色
                .setCancelColor(canclaColor)//取消按钮文字颜色
                .setDate(Calendar.getInstance())
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(isNeedOtuSide)//是否显示为对话框样式
                .setDecorView(group)
                .build();
        return timePickerBuilder.build();
    }

    /**
     * These setters change the shared singleton, so a new text or colour stays in effect for every
     * picker built afterwards by any caller until it is set again.
     */
    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setCanclaColor(int canclaColor) {
        this.canclaColor = canclaColor;
    }

    public void setOkColor(int okColor) {
        this.okColor = okColor;
    }

}
