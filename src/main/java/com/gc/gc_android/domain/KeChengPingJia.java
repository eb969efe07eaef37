/*
 * Plain holder of seven string fields. Each getter and setter stores and returns its value
 * unchanged, so unset fields read as null.
 */
package com.gc.gc_android.domain;

/**
 * 课程评价
 */
public class KeChengPingJia {
	/**
	 * Field names are uppercase, and each accessor keeps that exact spelling after get or set, for
	 * example getCNANME.
	 */
	private String CCREDITHOUR;
	private String CIMAGE;
	private String CNANME;
	private String CNO;
	private String COURSEID;
	private String ORDERID;
	private String YEAR;
	public String getCCREDITHOUR() {
		return CCREDITHOUR;
	}
	public void setCCREDITHOUR(String cCREDITHOUR) {
		CCREDITHOUR = cCREDITHOUR;
	}
	public String getCIMAGE() {
		return CIMAGE;
	}
	public void setCIMAGE(String cIMAGE) {
		CIMAGE = cIMAGE;
	}
	public String getCNANME() {
		return CNANME;
	}
	public void setCNANME(String cNANME) {
		CNANME = cNANME;
	}
	public String getCNO() {
		return CNO;
	}
	public void setCNO(String cNO) {
		CNO = cNO;
	}
	public String getCOURSEID() {
		return COURSEID;
	}
	public void setCOURSEID(String cOURSEID) {
		COURSEID = cOURSEID;
	}
	public String getORDERID() {
		return ORDERID;
	}
	public void setORDERID(String oRDERID) {
		ORDERID = oRDERID;
	}
	public String getYEAR() {
		return YEAR;
	}
	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}
}
