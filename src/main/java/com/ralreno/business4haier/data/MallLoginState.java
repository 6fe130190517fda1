package com.ralreno.business4haier.data;

/**
 * 类名称：MallLoginState
 * 类描述：用于描述商城用户登录后信息，与手机登录的信息相同
 * 
 */
public class MallLoginState extends LoginState {

}
