package com.ralreno.business4haier.data;

/**
 * 
 * 类名称：PayReqParam 类描述：用于连接快捷支付的参数元素
 * 
 */
public class PayReqParam {
	/**
	 * 协议号
	 */
	public static String partner;
	/**
	 * 网站订单号
	 */
	public static String orderId;
	/**
	 * 交易金额
	 */
	public static String totalFee;
	/**
	 * 币种
	 */
	public static String amtType;
	/**
	 * 订单标题
	 */
	public static String subject;
	/**
	 * 订单描述
	 */
	public static String body;
	/**
	 * 订单时间
	 */
	public static String time;
	/**
	 * 业务类型
	 */
	public static String busiType;
	/**
	 * 网银类型列表
	 */
	public static String bankType;
	/**
	 * 订单描述
	 */
	public static String orderDesc;
	/**
	 * 返回路径
	 */
	public static String ret_url;
	/**
	 * 公共业务参数
	 */
	public static String busiParameter;
	/**
	 * 实际交易金额
	 */
	public static String amount = "10000";
	/**
	 * 客户端 IP
	 */
	public static String clientIp;
}
