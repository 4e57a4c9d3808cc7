/*
 * Gathers, in one flat serializable holder, the fields that several unrelated screens exchange:
 * home-page share parameters, WeChat login results, waybill tracking details with a list of
 * TransportChildren entries, in-app message fields, payment and order fields, user profile data
 * and search keywords. Every method is a one-line getter or setter on a single field, so nothing
 * is checked, converted or derived here. Many fields have a getter but no setter; within this
 * class those stay null unless something fills the field itself, such as a reflective deserializer
 * or, for package-private fields, another class in this package.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * 
 * 多处公用对象
 * 此对象请勿暴力修改，在您修改前，请看一下注释哈
 * 
 * 
 * 
 */

public class CommonBean implements Serializable{
	//首页参数
	private String shareCode;
	private String id;
	
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	//微信返回参数
	 private String wxAuthToken;

	 /**
	  * wxAuthToken and wxopenid only have getters, so no caller can assign them through methods;
	  * they stay null until filled at field level.
	  */
	 private String wxopenid;

	public String getWxAuthToken() {
		return wxAuthToken;
	}

	public String getWxopenid() {
		return wxopenid;
	}
	//随机数据
	private String  data;
	//运单详情goodsDescZh
	String goodsDescZh;
	/**
	 * infos is the only non-String field; setInfos stores the caller's list reference and getInfos
	 * hands back that same list, so changes made through either side show up in this bean.
	 */
	private List<TransportChildren> infos;
	/**
	 * Details, StatusDescription and Date start with a capital letter while their getters use the
	 * usual getX form, so a mapper working on fields sees the capitalised names and one working on
	 * getters sees details, statusDescription and date.
	 */
	private String Details;
	private String StatusDescription;
	private String Date;
	private String canSearch;
	private String expressNumber;
	private String expressCompany;

	//以下内容为APP的参数
	//基础code
	String code;
	String name;
	//模板id
	private String pkId;
	//发信人
	private String sendId;
	//收信人
	private String receiveId;
	//内容
	private String content;
	//标题
	private String title;
	//发信时间
	private String sendTime;
	//阅读时间
	private String readTime;
	//推送状态：
	private String state;
	private String linkurl;

	public String getGoodsDescZh() {
		return goodsDescZh;
	}

	public String getData() {
		return data;
	}

	public String getDetails() {
		return Details;
	}

	public String getStatusDescription() {
		return StatusDescription;
	}

	public String getDate() {
		return Date;
	}

	public String getCanSearch() {
		return canSearch;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * msg, respCode and respMessage have getters only; respCode and respMessage are
	 * package-private and can still be written directly from within the package.
	 */
	private String msg;
	String respCode;
	String respMessage;
	/** 交易金额 */
	private String tranAmt;
	/** 商户订单号 */
	private String merOrderNum;
	/** 银行编码*/
	private String bankCode;
	/** 交易时间*/
	private String tranDateTime;
	/** 信用卡有效期*/
	private String creditCardExpired;
	/** CVV2*/
	private String cvn2;
	/** 验证码*/
	private String verificationCode;
	/** 支付页面内容类型*/
	String type;
	//商品名CH
	String goodsNameCh;
	//商品描述CH
	String goodsDescCh;
	//时间
	private String time;


	public String getGoodsNameCh() {
		return goodsNameCh;
	}

	public String getGoodsDescCh() {
		return goodsDescCh;
	}

	public String getTime() {
		return time;
	}

	public String getMsg() {
		return msg;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMessage() {
		return respMessage;
	}

	public String getTranAmt() {
		return tranAmt;
	}

	public String getMerOrderNum() {
		return merOrderNum;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getTranDateTime() {
		return tranDateTime;
	}

	public String getCreditCardExpired() {
		return creditCardExpired;
	}

	public String getCvn2() {
		return cvn2;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	/**
	 * state and linkurl are the only message fields with setters; pkId, sendId, receiveId,
	 * content, title, sendTime and readTime can only be read through methods.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public String getOrderId() {
		return orderId;
	}

	String orderId;

	public String getBody() {
		return body;
	}

	/**
	 * Getter names keep the underscores of the payment fields declared below, so bean
	 * introspection derives property names such as enable_pay_channels; none of these nine fields
	 * has a setter.
	 */
	public String getEnable_pay_channels() {
		return enable_pay_channels;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getProduct_code() {
		return product_code;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimeout_express() {
		return timeout_express;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	String body;
	String enable_pay_channels;
	String goods_type;
	String out_trade_no;
	String product_code;
	String seller_id;
	String subject;
	String timeout_express;
	String total_amount;

	///////// 基础参数，有用,请勿修改  修改后可能不可控//////////

	/**
	 * 用户信息
	 * */

	/**用户编号*/
	private String userId;
	/**用户名*/
	private String userName;
	/**真实姓名*/
	private String realName;
	/**手机号*/
	private String mobile;
	/**register_time 注册时间*/
	private String regTime;

	/**
	 * The user fields are the group where every member has both a getter and a setter, so a full
	 * user record can be built or changed through methods alone.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	//SearchKeywords 模型
	/**搜索关键词*/
	 private String  keywordname;
	/**搜索类型参数*/
	private String searchType;

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}




	public String getKeywordname() {
		return keywordname;
	}

	public void setKeywordname(String keywordname) {
		this.keywordname = keywordname;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getPkId() {
		return pkId;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public String getSendId() {
		return sendId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getState() {
		return state;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public List<TransportChildren> getInfos() {
		return infos;
	}

	public void setInfos(List<TransportChildren> infos) {
		this.infos = infos;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**手机验证码*/
	private String smsAuthCode;

}
