/*
 * Maps numeric result codes to message strings. The table is filled once, when the class is first
 * loaded, and is read by ThirdpatyHttpResponseCallback to toast the message for a non-zero code.
 */
package com.torrovia.doorbellphone.net;

import android.util.SparseArray;

public class ThirdpartyErrorInfo {
    public static SparseArray<String> errors;
    static {
        // Keys are appended in ascending order. A code missing from the table, such as 2, makes
        // get return null.
        errors = new SparseArray<>();
        errors.append(0,"操作成功");
        errors.append(1,"操作失败");
        errors.append(300,"密码有误");
        errors.append(304,"该用户已存在");
        errors.append(308,"token已过时，请重新登陆！");
        errors.append(310,"没有该用户");
        errors.append(311,"没有Session");
        errors.append(312,"验证码错误");
        errors.append(313,"验证码失效 请重新获取");
        errors.append(315,"手机号码已存在");
        errors.append(316,"含有非法字符，请重新输入");
        errors.append(407,"没有该楼栋");
        errors.append(408,"没有该单元");
        errors.append(409,"该门牌已存在");
        errors.append(411,"操作太频繁,请稍后再试");
        errors.append(413,"没有该小区管理商");
        errors.append(414,"没有该小区");
        errors.append(500,"权限不足");
        errors.append(501,"没有该管理员");
    }
}
