/*
 * Static factories that set up ready-made popups from two libraries and return them to the caller:
 * two-button message dialogs in Material and iOS style, a bottom text-list sheet, and three option
 * pickers. The message dialogs turn off cancelling by touching outside, so they close through
 * their buttons; the sheet allows it. The three option pickers share one styling chain and differ
 * only in how their lists are joined: side by side and independent, or nested so that each
 * first-level item owns its own sub-list.
 */
package com.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import top.limuyang2.customldialog.BottomTextListDialog;
import top.limuyang2.customldialog.IOSMsgDialog;
import top.limuyang2.customldialog.MaterialMsgDialog;
import top.limuyang2.customldialog.adapter.BottomTextListAdapter;

/**
 * 弹出框
 */

public class MyDialog {

    /**
     * Each button's click goes to its own listener; the returned dialog is given back to the
     * caller.
     */
    public static MaterialMsgDialog showMaterialDialog(FragmentManager fragmentManager, String title, String msg, String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener){
        return MaterialMsgDialog.Companion.init(fragmentManager)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelableOutside(false);
    }

    /**
     * Same inputs and outside-touch setting as showMaterialDialog, only drawn in iOS style.
     */
    public static IOSMsgDialog showIOSDialog(FragmentManager fragmentManager, String title, String msg, String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener){
        return IOSMsgDialog.Companion.init(fragmentManager)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelableOutside(false);
    }

    /**
     * Items come from textList in order; the item click listener handles the tap, and a touch
     * outside cancels the sheet.
     */
    public static BottomTextListDialog showSheetDialog(FragmentManager fragmentManager, BottomTextListAdapter.OnItemClickListener onItemClickListener, List<String> textList){
        return BottomTextListDialog.Companion.init(fragmentManager)
                .setOnItemClickListener(onItemClickListener)
                .setTextList(textList)
                .setCancelableOutside(true);
    }

    public static OptionsPickerView showOptionsPickView(Context context, ViewGroup viewGroup, String title, String dw1, String dw2, List<String> list1, List<String> list2, OnOptionsSelectListener onOptionsSelectListener){
        // setSelectOptions(0, 1) starts the first wheel on its first item and the second wheel on
        // its second item. setLabels gives units dw1 and dw2 to the first two wheels and an empty
        // unit to the third.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setTitleText(title)//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLACK)//取消按钮颜色
                .setSubmitColor(Color.BLUE)//确认按钮颜色
                .setLabels(dw1, dw2, "")//设置选中项的单位
                .setTextColorCenter(Color.LTGRAY)//设置选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView(viewGroup)//把Dialog 以内部显示的方式添加到你设置的这个容器里。
                .build();
        // The lists are given separately and the third is null, so two independent wheels are
        // shown and moving one does not change the other.
        pvOptions.setNPicker(list1, list2, null);
        return pvOptions;
    }


    public static OptionsPickerView showTwoLD(Context context, ViewGroup viewGroup, String title, String dw1, String dw2, List<String> list1, List<List<String>> list2, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setTitleText(title)//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLACK)//取消按钮颜色
                .setSubmitColor(Color.BLUE)//确认按钮颜色
                .setLabels(dw1, dw2, "")//设置选中项的单位
                .setTextColorCenter(Color.LTGRAY)//设置选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView(viewGroup)//把Dialog 以内部显示的方式添加到你设置的这个容器里。
                .build();
        // list2 is nested by position: list2.get(i) holds the choices shown when item i of list1
        // is selected, e.g. list1 [A, B] with list2 [[A1, A2], [B1]] shows only B1 once B is
        // picked.
        pvOptions.setPicker(list1, list2);
        return pvOptions;
    }

    public static OptionsPickerView showThreeLD(Context context, ViewGroup viewGroup, String title, String dw1, String dw2, List<String> list1, List<List<String>> list2, List<List<List<String>>> list3, OnOptionsSelectListener onOptionsSelectListener){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setTitleText(title)//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.GRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLACK)//取消按钮颜色
                .setSubmitColor(Color.BLUE)//确认按钮颜色
                .setLabels(dw1, dw2, "")//设置选中项的单位
                .setTextColorCenter(Color.LTGRAY)//设置选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView(viewGroup)//把Dialog 以内部显示的方式添加到你设置的这个容器里。
                .build();
        // Three-level version of the same nesting: list3.get(i).get(j) holds the choices for item
        // j of list2.get(i) under item i of list1. The third wheel still gets the empty unit.
        pvOptions.setPicker(list1, list2, list3);
        return pvOptions;
    }
}
