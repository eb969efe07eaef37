/*
 * Node in a tree of system codes: codeNo and codeName describe one entry, and codeList holds its
 * children. It implements Serializable with a fixed serialVersionUID, so a whole code tree can be
 * written out, for example into a Bundle.
 */
package com.gc.gc_android.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 系统代码(职称)
 */
public class SysCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String codeNo;// 代码
	private String codeName;// 名称
	private List<SysCode> codeList;// 下级代码

	public void setId(String id) {
		this.id = id;
	}

	public String getCodeNo() {
		return codeNo;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public List<SysCode> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<SysCode> codeList) {
		this.codeList = codeList;
	}
}
