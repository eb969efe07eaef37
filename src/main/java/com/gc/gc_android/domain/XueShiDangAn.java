/*
 * Plain holder for a credit-hour record. Totals, per-category credits and certificate states are
 * strings, the three course lists are kept as single unparsed strings, and details holds one entry
 * per course. Accessors store and return values unchanged, so unset fields read as null.
 */
package com.gc.gc_android.domain;

import java.util.List;

/**
 * 学时学分档案实体bean
 */
public class XueShiDangAn {
	private String TOTALCREDIT;
	private String YEAR;
	private String GXCREDIT;
	private String XXCREDIT;
	private String ZYCREDIT;
	private String zyCertState;
	private String gxCertState;
	private String xxCertState;
	/**
	 * Each course list is one string, and nothing here splits or parses it.
	 */
	private String gxCourseList;
	private String zyCourseList;
	private String xxCourseList;
	private String GXStatue;
	/**
	 * The setter stores the caller's list by reference, so later changes the caller makes to that
	 * list show through getDetails.
	 */
	private List<XueShiDangAnDetail> details;
	
	public String getTOTALCREDIT() {
		return TOTALCREDIT;
	}
	public void setTOTALCREDIT(String tOTALCREDIT) {
		TOTALCREDIT = tOTALCREDIT;
	}
	public String getYEAR() {
		return YEAR;
	}
	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}
	public String getGXCREDIT() {
		return GXCREDIT;
	}
	public void setGXCREDIT(String gXCREDIT) {
		GXCREDIT = gXCREDIT;
	}
	public String getXXCREDIT() {
		return XXCREDIT;
	}
	public void setXXCREDIT(String xXCREDIT) {
		XXCREDIT = xXCREDIT;
	}
	public String getZYCREDIT() {
		return ZYCREDIT;
	}
	public void setZYCREDIT(String zYCREDIT) {
		ZYCREDIT = zYCREDIT;
	}
	public String getZyCertState() {
		return zyCertState;
	}
	public void setZyCertState(String zyCertState) {
		this.zyCertState = zyCertState;
	}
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
	public String getGxCourseList() {
		return gxCourseList;
	}
	public void setGxCourseList(String gxCourseList) {
		this.gxCourseList = gxCourseList;
	}
	public String getZyCourseList() {
		return zyCourseList;
	}
	public void setZyCourseList(String zyCourseList) {
		this.zyCourseList = zyCourseList;
	}
	public String getXxCourseList() {
		return xxCourseList;
	}
	public void setXxCourseList(String xxCourseList) {
		this.xxCourseList = xxCourseList;
	}
	public List<XueShiDangAnDetail> getDetails() {
		return details;
	}
	public void setDetails(List<XueShiDangAnDetail> details) {
		this.details = details;
	}
}
