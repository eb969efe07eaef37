/*
 * Holds a record's values as strings. Each getter turns a null field into "", so callers never
 * receive null. The two course-opening getters do not return a stored value. Instead they return
 * "合格" when the related course field (gongxuke or zhuanyeke) has been set to anything, and ""
 * otherwise.
 */
package com.gc.gc_android.domain;

public class HtmlParams {
	private String id;
	private String code;
	private String name;
	private String xsxs;// 学时学分
	private String xssj;// 学时时间
	private String zxs;// 要求总学分
	private String gongxuke;// 公修课
	private String zhuanyeke;// 专业课
	private String gxkxs;// 公修课学时
	private String zykxs;// 专业课学时
	private String gxkkh;// 公修课开课
	private String zykkh;// 专业课开课
	private String prixszj;// 必修课总学时
	private String zgbm;// 主管部门
	private String zbdw;// 主办单位
	private String fzsj;// 发证时间
	public String getName() {
		return returnString(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return returnString(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return returnString(code);
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getXsxs() {
		return returnString(xsxs);
	}
	public void setXsxs(String xsxs) {
		this.xsxs = xsxs;
	}
	public String getXssj() {
		return returnString(xssj);
	}
	public void setXssj(String xssj) {
		this.xssj = xssj;
	}
	public String getZxs() {
		return returnString(zxs);
	}
	public void setZxs(String zxs) {
		this.zxs = zxs;
	}
	public String getGongxuke() {
		return returnString(gongxuke);
	}
	public void setGongxuke(String gongxuke) {
		this.gongxuke = gongxuke;
	}
	public String getZhuanyeke() {
		return returnString(zhuanyeke);
	}
	public void setZhuanyeke(String zhuanyeke) {
		this.zhuanyeke = zhuanyeke;
	}
	public String getGxkxs() {
		return returnString(gxkxs);
	}
	public void setGxkxs(String gxkxs) {
		this.gxkxs = gxkxs;
	}
	public String getZykxs() {
		return returnString(zykxs);
	}
	public void setZykxs(String zykxs) {
		this.zykxs = zykxs;
	}
	/**
	 * Reads gongxuke, not gxkkh. For example, after setGongxuke("x") it returns "合格", and before
	 * any set it returns "".
	 */
	public String getGxkkh() {
		return returnString2(gongxuke);
	}
	public void setGxkkh(String gxkkh) {
		this.gxkkh = gxkkh;
	}
	/**
	 * Reads zhuanyeke the same way getGxkkh reads gongxuke.
	 */
	public String getZykkh() {
		return returnString2(zhuanyeke);
	}
	public void setZykkh(String zykkh) {
		this.zykkh = zykkh;
	}
	public String getPrixszj() {
		return returnString(prixszj);
	}
	public void setPrixszj(String prixszj) {
		this.prixszj = prixszj;
	}
	public String getZgbm() {
		return returnString(zgbm);
	}
	public void setZgbm(String zgbm) {
		this.zgbm = zgbm;
	}
	public String getZbdw() {
		return returnString(zbdw);
	}
	public void setZbdw(String zbdw) {
		this.zbdw = zbdw;
	}
	public String getFzsj() {
		return returnString(fzsj);
	}
	public void setFzsj(String fzsj) {
		this.fzsj = fzsj;
	}
	
	/**
	 * Maps null to "" and returns every other value unchanged, including an empty string.
	 */
	private String returnString(String str){
		return str==null?"":str;
	}
	/**
	 * Ignores the content of str. Any non-null value, even "", yields "合格".
	 */
	private String returnString2(String str){
		return str==null?"":"合格";
	}
}
