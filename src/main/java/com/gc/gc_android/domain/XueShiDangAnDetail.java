/*
 * Plain holder for one course entry in a credit-hour record. Every field is a string except flag,
 * and each accessor stores and returns its value unchanged, so unset strings read as null. The
 * getters for c-prefixed fields keep the lowercase c after get, for example getcName, and the
 * capitalized fields Certhour and CertName are reached through getCerthour and getCertName. The
 * three per-category certificate states mirror the ones on the parent record but are stored
 * separately for each entry.
 */
package com.gc.gc_android.domain;

public class XueShiDangAnDetail {
	/**
	 * Counts, prices, times and durations are all kept as text, so any arithmetic needs parsing by
	 * the caller.
	 */
	private String cChooseCount;
	private String cCost;
	private String cCredithour;
	private String cDuration;
	private String cEndtime;
	private String cImage;
	private String cMode;
	private String cName;
	private String cNo;
	private String cOrdernum;
	private String cPeriod;
	private String cPrice;
	private String id;
	private String certState;
	/**
	 * Capitalized field names that are reached only through getCerthour/setCerthour and
	 * getCertName/setCertName.
	 */
	private String Certhour;
	private String CertName;
	private String zyCertState;
	private String xxCertState;
	private String gxCertState;
	/**
	 * The only non-string field. It starts false and changes only through setFlag.
	 */
	private boolean flag = false;
	
	public String getGxCertState() {
		return gxCertState;
	}
	public void setGxCertState(String gxCertState) {
		this.gxCertState = gxCertState;
	}
	public String getXxCertState() {
		return xxCertState;
	}
	public void setXxCertState(String xxCertState) {
		this.xxCertState = xxCertState;
	}
	public String getZyCertState() {
		return zyCertState;
	}
	public void setZyCertState(String zyCertState) {
		this.zyCertState = zyCertState;
	}
	public String getcChooseCount() {
		return cChooseCount;
	}
	public void setcChooseCount(String cChooseCount) {
		this.cChooseCount = cChooseCount;
	}
	public String getcCost() {
		return cCost;
	}
	public void setcCost(String cCost) {
		this.cCost = cCost;
	}
	public String getcCredithour() {
		return cCredithour;
	}
	public void setcCredithour(String cCredithour) {
		this.cCredithour = cCredithour;
	}
	public String getcDuration() {
		return cDuration;
	}
	public void setcDuration(String cDuration) {
		this.cDuration = cDuration;
	}
	public String getcEndtime() {
		return cEndtime;
	}
	public void setcEndtime(String cEndtime) {
		this.cEndtime = cEndtime;
	}
	public String getcImage() {
		return cImage;
	}
	public void setcImage(String cImage) {
		this.cImage = cImage;
	}
	public String getcMode() {
		return cMode;
	}
	public void setcMode(String cMode) {
		this.cMode = cMode;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcNo() {
		return cNo;
	}
	public void setcNo(String cNo) {
		this.cNo = cNo;
	}
	public String getcOrdernum() {
		return cOrdernum;
	}
	public void setcOrdernum(String cOrdernum) {
		this.cOrdernum = cOrdernum;
	}
	public String getcPeriod() {
		return cPeriod;
	}
	public void setcPeriod(String cPeriod) {
		this.cPeriod = cPeriod;
	}
	public String getcPrice() {
		return cPrice;
	}
	public void setcPrice(String cPrice) {
		this.cPrice = cPrice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCertState() {
		return certState;
	}
	public void setCertState(String certState) {
		this.certState = certState;
	}
	public String getCerthour() {
		return Certhour;
	}
	public void setCerthour(String certhour) {
		Certhour = certhour;
	}
	public String getCertName() {
		return CertName;
	}
	public void setCertName(String certName) {
		CertName = certName;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
}
